/*
 * Shows the user's favorites as a paged list fetched from "favorite/index", reloading the whole
 * list on a swipe and fetching the next page when the scroll view reaches its bottom. initActivity
 * sets up the adapter, whose setup also starts the first load, and then attaches the listeners.
 * Every request goes through loadData: "init" resets page to 1 and empties the list, while "load"
 * keeps the current page. The page counter, the adapter's footer state and loadCount are shared
 * between the scroll listener and the request callbacks; a "loading" or "nomore" footer stops the
 * listener from asking again.
 */
package com.garrevex.mengpin.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.adapter.ListRvAdapter;
import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.ActivityFavoriteBinding;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.display.DensityUtils;
import com.xuexiang.xutil.resource.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteActivity extends BaseActivity<ActivityFavoriteBinding> {

    private ListRvAdapter mDataAdapter;
    /**
     * Next page to request, starting at 1; it rises by one only after a page arrives with a
     * positive status.
     */
    private int page = 1;
    /**
     * Page size sent as "num" with each request.
     */
    private int num = 10;
    /**
     * Counts the requests sent; only the latest one's answer is shown, so a page that was still
     * loading when a swipe reloaded the list is not added to it.
     */
    private int loadCount = 0;

    @Override
    protected void initActivity() {
        initListView();
        initListeners();
    }

    private void initListView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mDataAdapter = new ListRvAdapter(mContext, new ArrayList<>()) {
            @Override
            public void bindData(NormalHolder holder, int position, Record bean) {
                if(bean != null) {
                    holder.text(R.id.txt_title, bean.getStr("title"));
                    holder.text(R.id.txt_price, bean.getStr("price"));
                    holder.text(R.id.txt_per, "元/"+bean.getStr("per"));
                    // A tag string like "a,b" yields two chips; an empty string still yields one
                    // empty chip, because split returns one element.
                    String[] tags = bean.getStr("tag").split(",");
                    LinearLayout lineTag = holder.findView(R.id.line_tag);
                    // Holders are reused for other rows, so the old chips must be removed or the
                    // tags would pile up.
                    lineTag.removeAllViews();
                    for (int j = 0; j < tags.length; j++) {
                        TextView tv = new TextView(mContext);
                        tv.setText(tags[j]);
                        // The view is added before its layout params are read: until it has a
                        // parent, getLayoutParams is null, and addView gives it
                        // LinearLayout.LayoutParams, which makes the cast valid.
                        lineTag.addView(tv);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                        layoutParams.setMargins(0, 0, DensityUtils.dip2px(10), 0);
                        tv.setLayoutParams(layoutParams);
                        tv.setBackground(ResUtils.getDrawable(R.drawable.bg_tag));
                        tv.setTextColor(ResUtils.getColor(R.color.txt_main));
                        tv.setTextSize(11);
                        tv.setPadding(DensityUtils.dip2px(8), DensityUtils.dip2px(4), DensityUtils.dip2px(8), DensityUtils.dip2px(4));
                    }
                    holder.click(R.id.item_view, view -> {
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("id", bean.getInt("job_id"));
                        // An is_pay of 1 opens JobPdetailActivity and any other value opens
                        // JobDetailActivity; both get the job_id as "id".
                        if(bean.getInt("is_pay").equals(1)) {
                            ActivityUtils.startActivity(JobPdetailActivity.class, param);
                        } else {
                            ActivityUtils.startActivity(JobDetailActivity.class, param);
                        }
                    });
                }
            }

            @Override
            public int bindView() {
                return R.layout.item_favorite;
            }
        };
        binding.recyclerView.setAdapter(mDataAdapter);
        page = 1;
        loadData("init");
    }

    private void initListeners() {
        binding.navBack.setOnClickListener(view -> finish());
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads from page 1; loadCount makes any page still in flight be ignored when it
                // returns.
                loadData("init");
            }
        });
        binding.scrollLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = nestedScrollView.getChildAt(0);
                int viewMeasuredHeight = contentView.getMeasuredHeight();
                int scrollViewMeasuredHeight = nestedScrollView.getMeasuredHeight();
                // This fires only when scrollY equals the content height minus the viewport
                // height. For example, 2000 px of content in a 1200 px view triggers at scrollY
                // 800. No page is asked for while one is loading or after the last one.
                if (scrollY == viewMeasuredHeight - scrollViewMeasuredHeight
                        && !mDataAdapter.getFoot().equals("loading") && !mDataAdapter.getFoot().equals("nomore")) {
                    loadData("load");
                }
            }
        });
    }

    private void loadData(final String type) {
        // An "init" load empties the list before sending, so the list shows nothing until the
        // reply arrives.
        if(type.equals("init")) {
            page = 1;
            mDataAdapter.clear();
        }
        Record param = new Record();
        param.set("page", page);
        param.set("num", num);
        // This footer state makes the scroll listener skip further requests until a reply sets it
        // to "loadmore" or "nomore".
        mDataAdapter.setFoot("loading", "加载中...");
        // The request number is captured so both callbacks can tell whether a newer request has
        // replaced this one.
        int sent = ++loadCount;
        HttpUtils.obtain().post("favorite/index", param, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record data) {
                if (sent != loadCount) return;
                if(type.equals("init")) {
                    binding.refreshLayout.setRefreshing(false);
                }
                // With a status of 0 or less, the footer becomes "nomore", which stops paging
                // until a swipe reloads.
                if(data.getInt("status") > 0) {
                    List<Record> list = ToolUtils.toRecordList(data.getStr("data"));
                    mDataAdapter.loadMore(list);
                    mDataAdapter.setFoot("loadmore", data.getStr("msg"));
                    page++;
                } else {
                    mDataAdapter.setFoot("nomore", "暂无收藏信息");
                }
            }

            @Override
            public void onError(String message) {
                if (sent != loadCount) return;
                ToastUtils.showCenter(mContext, message, 2000);
                binding.refreshLayout.setRefreshing(false);
                // The footer returns to "loadmore", so reaching the bottom again retries the same
                // page, which was not advanced.
                mDataAdapter.setFoot("loadmore", "");
            }
        });
    }
}
