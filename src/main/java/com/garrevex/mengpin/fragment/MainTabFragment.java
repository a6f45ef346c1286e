package com.garrevex.mengpin.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrevex.mengpin.R;
import com.garrevex.mengpin.activity.JobDetailActivity;
import com.garrevex.mengpin.activity.JobPdetailActivity;
import com.garrevex.mengpin.activity.MainActivity;
import com.garrevex.mengpin.adapter.ListRvAdapter;
import com.garrevex.mengpin.core.base.BaseFragment;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.FragmentMainTabBinding;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainTabFragment extends BaseFragment<FragmentMainTabBinding> {

    private ListRvAdapter mDataAdapter;
    private String flag = "";
    private LinearLayoutManager layoutManager;
    private int page = 1;
    private int num = 10;
    // Counts the requests sent. Only the latest one's answer is shown, so a page still loading
    // when the list is reloaded is not added to it.
    private int loadCount = 0;

    public MainTabFragment() {
        // Required empty public constructor
    }

    @Override
    public void initFragment() {
        initListView();
    }

    /**
     * Returns this so it can be chained after construction. The flag is sent with every request,
     * so set it before initFragment loads the first page.
     */
    public MainTabFragment setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    /**
     * 从第一页重新加载
     */
    public void refresh() {
        // A tab whose view is not created yet has no list; it loads page 1 when it is created.
        if (mDataAdapter == null) return;
        // Resets to the first page before an "init" load clears the list.
        page = 1;
        loadListData("init");
    }

    protected void initListView() {
        try {
            layoutManager = new LinearLayoutManager(getContext());
            binding.recyclerView.setLayoutManager(layoutManager);
            binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (recyclerView == null) return;
                    //可以上拉滑动标识
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    int childCount = layoutManager.getChildCount();
                    int itemCount = layoutManager.getItemCount();
                    // Fires only when the list is non-empty, scrolling has stopped and the last
                    // visible position is the last adapter index, and not while a page is loading
                    // or after the last one. The pre-decrement turns the count into an index: 10
                    // items gives 9.
                    if (childCount > 0 && lastItemPosition == --itemCount && newState == RecyclerView.SCROLL_STATE_IDLE
                            && !mDataAdapter.getFoot().equals("loading") && !mDataAdapter.getFoot().equals("nomore")) {
                        //上拉加载
                        loadListData("load");
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

            });
            mDataAdapter = new ListRvAdapter(mContext, new ArrayList<Record>()) {
                @Override
                public int bindView() {
                    return R.layout.item_job;
                }

                @Override
                public void bindData(final NormalHolder holder, int position, Record item) {
                    if (item == null) return;
                    holder.text(R.id.txt_title, item.getStr("title"));
                    holder.text(R.id.txt_price, item.getStr("price"));
                    // The price unit is shown as a "元/" prefix followed by the per value.
                    holder.text(R.id.txt_per, "元/" + item.getStr("per"));
                    holder.text(R.id.txt_shop_name, item.getStr("shop_name"));
                    ImageView imageView = holder.findView(R.id.img_shop_logo);
                    // An empty logo falls back to a default image. A real_type of 2 gets the
                    // company image, and any other value gets the person image.
                    if (!item.getStr("logo").isEmpty()) {
                        Glide.with(mContext).load(item.getStr("logo")).skipMemoryCache(true).into(imageView);
                    } else {
                        if (item.getInt("real_type").equals(2))
                            imageView.setImageResource(R.drawable.ic_default_company);
                        else
                            imageView.setImageResource(R.drawable.ic_default_person);
                    }
                    // 创建标签
                    LinearLayout lineTag = holder.findView(R.id.line_tag);
                    // Holders are recycled, so tags from the previous row must be removed first or
                    // they pile up.
                    lineTag.removeAllViews();
                    if (!item.getStr("tag").isEmpty()) {
                        // The tag field is comma-separated, and each piece becomes its own
                        // inflated tag view. "a,b" gives two tags.
                        String[] tags = item.getStr("tag").split(",");
                        lineTag.setVisibility(View.VISIBLE);
                        for (String tag : tags) {
                            // 用布局解析器 创建标签
                            View view = LayoutInflater.from(mContext).inflate(R.layout.item_job_tag, null);
                            TextView tvTag = view.findViewById(R.id.txt_tag);
                            tvTag.setText(tag);
                            lineTag.addView(view);
                        }
                    } else {
                        lineTag.setVisibility(View.GONE);
                    }
                    if (item.get("address") != null) {
                        holder.text(R.id.txt_addr, item.getStr("address"));
                        holder.visible(R.id.line_addr, View.VISIBLE);
                        //判断距离是否大于0 显示距离
                        if (item.getFloat("distance").compareTo(new Float(0)) > 0) {
                            holder.visible(R.id.txt_distance, View.VISIBLE);
                            holder.text(R.id.txt_distance, item.getStr("distance") + "km");
                        } else
                            holder.visible(R.id.txt_distance, View.GONE);
                    } else
                        holder.visible(R.id.line_addr, View.GONE);
                    // Runs after the address block so that type "1" always hides the address line,
                    // even when an address was just shown.
                    if (item.getStr("type").equals("1")) {
                        holder.visible(R.id.line_addr, View.GONE);
                    }
                    holder.click(R.id.item_view, view -> {
                        if (!ClickUtils.isFastDoubleClick(view)) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("id", item.getInt("id"));
                            // An is_pay value of 1 opens JobPdetailActivity. Every other value
                            // opens JobDetailActivity, and both receive only the id.
                            if (item.getInt("is_pay").equals(1))
                                ActivityUtils.startActivity(JobPdetailActivity.class, map);
                            else
                                ActivityUtils.startActivity(JobDetailActivity.class, map);
                        }
                    });
                }
            };
            binding.recyclerView.setAdapter(mDataAdapter);
            Log.e("RecycleErr", "初始化+" + flag);
            page = 1;
            loadListData("init");
        } catch (Exception e) {
            Log.e("RecycleErr", e.getMessage());
        }
    }

    private void loadListData(final String type) {

        Record param = new Record();
        param.set("page", page);
        param.set("num", num);
        param.set("flag", flag);
        param.set("job_random", MMKVUtils.getInt("job_random", 1));
        param.set("city", MMKVUtils.getString("LOCAL_CITY", ""));
        param.set("ip_city", MMKVUtils.getString("IP_CITY", ""));
        // Coordinates fall back to 0 when no location has been stored.
        param.set("lng", MMKVUtils.getDouble("LOCATION_LNG", 0.000000));
        param.set("lat", MMKVUtils.getDouble("LOCATION_LAT", 0.000000));
        if (type.equals("init") && mDataAdapter != null)
            mDataAdapter.clear();
        mDataAdapter.setFoot("loading", "加载中...");
        int sent = ++loadCount;
        HttpUtils.obtain().post("job/index", param, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record data) {
                if (sent != loadCount) return;
                // Only a first-page load ends the pull-to-refresh spinner on the main fragment.
                if (type.equals("init"))
                    MainActivity.getInstance().getMainFragment().stopRefresh();
                // Any positive status appends data. A status of 2 also shows the job tip dialog.
                if (data.getInt("status") > 0) {
                    List<Record> dataList = ToolUtils.toRecordList(data.getStr("data"));
                    mDataAdapter.loadMore(dataList);
                    mDataAdapter.setFoot("loadmore", data.getStr("msg"));
                    // The page advances only after a successful page. A "nomore" reply or an error
                    // leaves it unchanged; after an error the next scroll to the bottom asks for
                    // the same page again.
                    page += 1;
                    //弹窗提示
                    if (data.getInt("status").equals(2))
                        ToolUtils.jobLoadTip(mContext);
                } else
                    mDataAdapter.setFoot("nomore", "暂无相关信息");
            }

            @Override
            public void onError(String errorMsg) {
                if (sent != loadCount) return;
                ToastUtils.showCenter(mContext, errorMsg, 2000);
                if (type.equals("init"))
                    MainActivity.getInstance().getMainFragment().stopRefresh();
                mDataAdapter.setFoot("loadmore", "");
            }
        });

    }
}
