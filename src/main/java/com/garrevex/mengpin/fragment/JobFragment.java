/*
 * Paged job list: a RecyclerView inside a NestedScrollView, filled from the job/index endpoint ten
 * records at a time. initListView builds the adapter and requests page 1. Pull-to-refresh calls
 * loadData("init"), which resets page and clears the list; reaching the bottom calls
 * loadData("load") for the next page. The adapter footer state ("loading", "loadmore", "nomore")
 * gates scroll loads, and loadCount decides which answer is applied. Each row opens one of two
 * detail activities, chosen by the job's is_pay flag.
 */
package com.garrevex.mengpin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.garrevex.mengpin.R;
import com.garrevex.mengpin.activity.JobDetailActivity;
import com.garrevex.mengpin.activity.JobPdetailActivity;
import com.garrevex.mengpin.adapter.ListRvAdapter;
import com.garrevex.mengpin.core.base.BaseFragment;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.FragmentJobBinding;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JobFragment extends BaseFragment<FragmentJobBinding> {

    private ListRvAdapter mDataAdapter;


    private int page = 1;
    // Counts the requests sent. Only the latest one's answer is shown, so a page still loading
    // when the list is reloaded is not added to it.
    private int loadCount = 0;
    /**
     * Page size, sent as num with every request.
     */
    private int num = 10;

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static JobFragment newInstance() {
        Bundle args = new Bundle();
        JobFragment fragment = new JobFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initFragment() {
        initListView();
        initListeners();
    }

    private void initListView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are recycled, so the tag row, logo and address row are set on every bind and keep
        // nothing from an earlier job.
        mDataAdapter = new ListRvAdapter(mContext, new ArrayList<Record>()) {
            @Override
            public int bindView() {
                return R.layout.item_job;
            }

            @Override
            public void bindData(final NormalHolder holder, int position, Record item) {
                if (item != null) {
                    holder.text(R.id.txt_title, item.getStr("title"));
                    holder.text(R.id.txt_price, item.getStr("price"));
                    holder.text(R.id.txt_per, "元/" + item.getStr("per"));
                    holder.text(R.id.txt_shop_name, item.getStr("shop_name"));

                    ImageView logo = holder.findView(R.id.img_shop_logo);

                    if (!item.getStr("logo").isEmpty()) {
                        // A non-empty logo URL is loaded with Glide; otherwise real_type 2 picks
                        // the company default icon and any other value the person icon.
                        Glide.with(mContext).load(item.getStr("logo")).skipMemoryCache(true).into(logo);// 不做内存缓存
                    } else {
                        if (item.getInt("real_type").equals(2)) {
                            logo.setImageResource(R.drawable.ic_default_company);
                        } else {
                            logo.setImageResource(R.drawable.ic_default_person);
                        }

                    }

                    LinearLayout lineTag = holder.findView(R.id.line_tag);
                    // Clearing first stops a recycled row's tags from stacking; a tag value
                    // "a,b,c" inflates three tag views.
                    lineTag.removeAllViews();
                    if (!item.getStr("tag").isEmpty()) {
                        String[] tags = item.getStr("tag").split(",");
                        lineTag.setVisibility(View.VISIBLE);
                        for (String s : tags) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.item_job_tag, null);
                            TextView txtTag = view.findViewById(R.id.txt_tag);
                            txtTag.setText(s);
                            lineTag.addView(view);
                        }
                    } else {
                        lineTag.setVisibility(View.GONE);
                    }

                    if (item.get("address") != null) {
                        holder.text(R.id.txt_addr, item.getStr("address"));
                        holder.visible(R.id.line_addr, View.VISIBLE);
                        // Distance shows only when above zero: 3.2 is shown as "3.2km", built from
                        // the raw string, while 0 hides it.
                        if (item.getFloat("distance").compareTo(new Float(0)) > 0) {
                            holder.visible(R.id.txt_distance, View.VISIBLE);
                            holder.text(R.id.txt_distance, item.getStr("distance") + "km");
                        } else {
                            holder.visible(R.id.txt_distance, View.GONE);
                        }
                    } else {
                        holder.visible(R.id.line_addr, View.GONE);
                    }
                    // Type "1" hides the address row even when an address was set just above, so
                    // this check must stay after that block.
                    if (item.getStr("type").equals("1")) {
                        holder.visible(R.id.line_addr, View.GONE);
                    }

                    holder.click(R.id.item_view, v -> {
                        // Drops a second tap that comes too soon, so the detail screen is not
                        // opened twice.
                        if (ClickUtils.isFastDoubleClick(v)) {
                            return;
                        }
                        HashMap<String, Object> extras = new HashMap<>();
                        extras.put("id", item.getInt("id"));
                        // is_pay 1 opens JobPdetailActivity and any other value opens
                        // JobDetailActivity; both receive the job id under "id".
                        if (item.getInt("is_pay").equals(1)) {
                            ActivityUtils.startActivity(JobPdetailActivity.class, extras);
                        } else {
                            ActivityUtils.startActivity(JobDetailActivity.class, extras);
                        }
                    });


                }
            }
        };

        binding.recyclerView.setAdapter(mDataAdapter);

        // The first request uses "load", so nothing is cleared, and page is set to 1 by hand
        // instead.
        page = 1;
        loadData("load");

    }

    private void initListeners() {


        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData("init");
            }
        });

        binding.scrollLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only at the exact bottom, where scrollY equals content height minus
                // viewport height, e.g. 2400 − 1800 = 600, and not while a page is loading or
                // after the last one.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()
                        && !mDataAdapter.getFoot().equals("loading") && !mDataAdapter.getFoot().equals("nomore")) {
                    //滑动到了底部
                    loadData("load");
                }
            }
        });

    }

    private void loadData(final String type) {
        // Only a refresh restarts from page 1 and empties the list before the request goes out.
        if (type.equals("init")) {
            page = 1;
            mDataAdapter.clear();
        }

        Record params = new Record();
        params.set("page", page);
        params.set("num", num);
        params.set("flag", "t");
        // Location and city values come from MMKV, falling back to 1, empty text and 0.0 when
        // unset.
        params.set("job_random", MMKVUtils.getInt("job_random",1));
        params.set("city", MMKVUtils.getString("LOCAL_CITY", ""));
        params.set("ip_city", MMKVUtils.getString("IP_CITY", ""));
        params.set("lng", MMKVUtils.getDouble("LOCATION_LNG", 0.0));
        params.set("lat", MMKVUtils.getDouble("LOCATION_LAT", 0.0));

        // Setting "loading" before sending stops the scroll listener from firing a second request
        // for the same page.
        mDataAdapter.setFoot("loading", "加载中...");
        // The pre-increment gives each request its own token: page 3 may be sent as 5, then a
        // refresh as 6.
        int sent = ++loadCount;

        HttpUtils.obtain().post("job/index", params, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record data) {
                // With those numbers, the page-3 answer carries 5 while loadCount is 6, so it is
                // dropped and the footer stays on "loading" until the refresh answers.
                if (sent != loadCount) return;
                if (type.equals("init")) {
                    // Only a refresh started the spinner, so only a refresh answer stops it here.
                    binding.refreshLayout.setRefreshing(false);
                }

                if (data.getInt("status") > 0) {
                    List<Record> recordList = ToolUtils.toRecordList(data.getStr("data"));

                    // page advances only after a positive status, so an error asks for the same
                    // page again at the next scroll to the bottom.
                    mDataAdapter.loadMore(recordList);
                    mDataAdapter.setFoot("loadmore", data.getStr("msg"));
                    page++;

                    // A status of 2 is appended like any positive status, and the load tip is also
                    // shown.
                    if (data.getInt("status").equals(2)) {
                        ToolUtils.jobLoadTip(mContext);
                    }

                } else {
                    // A non-positive status ends paging: "nomore" blocks further scroll loads
                    // until a refresh sets the footer back to "loading".
                    mDataAdapter.setFoot("nomore", "暂无相关信息");
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (sent != loadCount) return;
                // After a failure, the footer returns to "loadmore" with no text, so the next
                // scroll to the bottom asks for the same page again.
                ToastUtils.showCenter(mContext, errorMsg, 2000);
                binding.refreshLayout.setRefreshing(false);
                mDataAdapter.setFoot("loadmore", "");
            }
        });
    }


}
