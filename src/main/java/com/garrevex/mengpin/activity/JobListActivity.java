/*
 * Shows a paged list of jobs from the "job/index" endpoint, filtered by ids, a flag and a keyword
 * read from the launching intent, plus city values stored in MMKV. initActivity reads the extras,
 * builds the adapter (which loads page one straight away), then wires back, pull-to-refresh and
 * scroll-to-bottom listeners. Refresh and scroll both call loadData: "init" resets the list, and
 * "load" appends to it. The shared page and loadCount fields and the adapter's footer state
 * ("loading", "loadmore", "nomore") keep the two paths from clashing.
 */
package com.garrevex.mengpin.activity;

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
import com.garrevex.mengpin.adapter.ListRvAdapter;
import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.ActivityJobListBinding;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JobListActivity extends BaseActivity<ActivityJobListBinding> {

    private ListRvAdapter mDataAdapter;
    /**
     * page is the next page to request and num the page size; cid, special_id and shop_id stay 0
     * when the intent lacks them, and every request still sends them.
     */
    private int page = 1 ,num = 10 ,cid = 0,special_id = 0 ,shop_id=0;
    private String keyword = "" ,flag = "";
    // Counts the requests sent. Only the latest one's answer is shown, so a page still loading
    // when a pull reloads the list is not added to it.
    private int loadCount = 0;

    @Override
    protected void initActivity() {
        Bundle bundle =getIntent().getExtras();
        if (bundle != null) {
            // Each id must be stored as a numeric string extra; parseInt throws
            // NumberFormatException on anything else, while an absent key gives 0.
            cid =  bundle.containsKey("cid") ? Integer.parseInt(bundle.getString("cid") ) : 0;
            special_id =  bundle.containsKey("special_id") ? Integer.parseInt(bundle.getString("special_id") ) : 0;
            shop_id =  bundle.containsKey("shop_id") ? Integer.parseInt(bundle.getString("shop_id") ) : 0;
            // Absent flag or keyword keys become empty strings, which are still sent with each
            // request.
            flag = bundle.containsKey("flag") ? bundle.getString("flag") : "";
            keyword = bundle.containsKey("keyword") ? bundle.getString("keyword") : "";
            if(bundle.containsKey("title")) {
                binding.navTitle.setText(bundle.getString("title"));
            }
        }
        // initListView creates the adapter and starts the first request, so mDataAdapter exists
        // before any listener can read its footer.
        initListView();
        initListeners();
    }
    private void initListeners() {
        binding.navBack.setOnClickListener(view -> finish());
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page one; the spinner is stopped in loadData's
                // callbacks.
                loadData("init");
            }
        });
        binding.scrollLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 子视图的高度
                int childHeight = nestedScrollView.getChildAt(0).getMeasuredHeight();
                // 父视图的高度
                int parentHeight = nestedScrollView.getMeasuredHeight();
                // Fires only when scrollY equals the largest possible offset, so the view must sit
                // exactly at its bottom. For example, a 2400px child in an 1800px view triggers at
                // 600. No page is asked for while one is loading or after the last one.
                if (scrollY == childHeight - parentHeight
                        && !mDataAdapter.getFoot().equals("loading") && !mDataAdapter.getFoot().equals("nomore")) {
                    // 滚动到底部，可以获取下一页的动态接口
                    loadData("load");
                }
            }
        });
    }
    private void initListView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mDataAdapter = new ListRvAdapter(mContext, new ArrayList<Record>()) {
            @Override
            public void bindData(NormalHolder holder, int position, Record item) {
                // Every view touched here is set for both outcomes of each branch, so a recycled
                // row keeps nothing from the job it showed before.
                if (item != null) {
                    holder.text(R.id.txt_title, item.getStr("title") );
                    holder.text(R.id.txt_price, item.getStr("price") );
                    holder.text(R.id.txt_per, "元/" + item.getStr("per"));
                    holder.text(R.id.txt_shop_name, item.getStr("shop_name") );
                    ImageView logoImg = holder.findView(R.id.img_shop_logo);
                    // With no logo URL a default image is picked: real_type 2 gets the company
                    // icon, any other value the person icon.
                    if (item.getStr("logo").isEmpty()) {
                        if (item.getInt("real_type").equals(2)){
                            logoImg.setImageResource(R.drawable.ic_default_company);
                        }else{
                            logoImg.setImageResource(R.drawable.ic_default_person);
                        }
                    } else {
                        // skipMemoryCache(true) keeps the decoded logo out of Glide's memory
                        // cache, so each bind reloads it from the disk cache or network.
                        Glide.with(mContext)
                                .load(item.getStr("logo"))
                                .skipMemoryCache(true)
                                .into(logoImg);
                    }
                    LinearLayout tagLine = holder.findView(R.id.line_tag);
                    // Old tag views are removed first; a tag string of "a,b" then adds two tag
                    // views.
                    tagLine.removeAllViews();
                    if (!item.getStr("tag").isEmpty()){
                        String[] tags = item.getStr("tag").split(",");
                        tagLine.setVisibility(View.VISIBLE);
                        for (String txt : tags) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.item_job_tag,null);
                            TextView textView = view.findViewById(R.id.txt_tag);
                            textView.setText(txt);
                            tagLine.addView(view);
                        }
                    }else{
                        tagLine.setVisibility(View.GONE);
                    }

                    // Without an address the row is hidden, so a recycled row shows no earlier
                    // job's address.
                    if (item.get("address") != null ){
                        holder.text(R.id.txt_addr, item.getStr("address") );
                        holder.visible(R.id.line_addr,View.VISIBLE);
                        // The distance shows only when above zero: 1.5 becomes "1.5km", while 0
                        // hides the label.
                        if (item.getFloat("distance").compareTo(new Float("0")) > 0 ){
                            holder.visible(R.id.txt_distance,View.VISIBLE);
                            holder.text(R.id.txt_distance, item.getStr("distance") + "km" );
                        }else{
                            holder.visible(R.id.txt_distance,View.GONE);
                        }
                    }else{
                        holder.visible(R.id.line_addr,View.GONE);
                    }
                    // Type "1" hides the address row even when an address exists; this runs after
                    // the address branch so it overrides it.
                    if(item.getStr("type").equals("1")){
                        holder.visible(R.id.line_addr,View.GONE);
                    }
                    holder.click(R.id.item_view, view -> {
                        // Rapid repeated taps are dropped, so one tap opens one detail screen.
                        if (!ClickUtils.isFastDoubleClick(view)) {
                            HashMap<String,Object> params = new HashMap<>();
                            params.put("id",item.getInt("id"));
                            // Jobs with is_pay equal to 1 open JobPdetailActivity and all others
                            // JobDetailActivity; both receive the job id.
                            if (item.getInt("is_pay").equals(1)){
                                ActivityUtils.startActivity(JobPdetailActivity.class, params);
                            }else{
                                ActivityUtils.startActivity(JobDetailActivity.class, params);
                            }
                        }
                    });
                }
            }

            @Override
            public int bindView() {
                return R.layout.item_job;
            }
        };
        binding.recyclerView.setAdapter(mDataAdapter);
        page = 1;
        loadData("init");
    }
    private void loadData(String type) {
        // "init" empties the list before sending, so it stays blank until the answer arrives; any
        // other type appends the current page.
        if (type.equals("init")){
            page = 1;
            mDataAdapter.clear();
        }
        Record params = new Record();
        params.set("page",page);
        params.set("num",num);
        params.set("cid",cid);
        params.set("flag",flag);
        params.set("special_id",special_id);
        params.set("shop_id",shop_id);
        params.set("keyword",keyword);
        // The city falls back to "成都" when none is stored, and ip_city to an empty string.
        params.set("city", MMKVUtils.get("LOCAL_CITY","成都"));
        params.set("ip_city", MMKVUtils.get("IP_CITY",""));
        // Setting the footer to "loading" before sending makes the scroll listener ignore bottom
        // hits until a callback changes it.
        mDataAdapter.setFoot("loading","加载中...");
        // Example: a scroll sends request 3, then a pull sends 4; when 3 answers, sent is 3 and
        // loadCount is 4, so its list, footer and spinner are left for request 4 to set.
        int sent = ++loadCount;
        HttpUtils.obtain().post("job/index", params, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record res) {
                if (sent != loadCount) return;
                if (type.equals("init")){
                    binding.refreshLayout.setRefreshing(false);
                }
                // A status of zero or less sets the footer to "nomore", which stops scroll loading
                // until a refresh resets it; on a refresh the empty list then shows "暂无岗位信息".
                if (res.getInt("status") > 0 ){
                    List<Record> list  = ToolUtils.toRecordList(res.getStr("data")) ;
                    mDataAdapter.loadMore(list);
                    // The footer returns to "loadmore" with the server's message, re-enabling
                    // scroll loading even if the page came back empty.
                    mDataAdapter.setFoot("loadmore",res.getStr("msg"));
                    // The page advances only after a successful response, so a failed request
                    // asks for the same page again on the next scroll.
                    page++;
                }else{
                    mDataAdapter.setFoot("nomore","暂无岗位信息");
                }
            }
            @Override
            public void onError(String errorMsg) {
                if (sent != loadCount) return;
                // On an error the message shows for 2000 ms and the spinner stops for either type.
                // The footer goes back to "loadmore" with empty text, so the next scroll to the
                // bottom retries.
                ToastUtils.showCenter(mContext, errorMsg, 2000);
                binding.refreshLayout.setRefreshing(false);
                mDataAdapter.setFoot("loadmore","");
            }
        });
    }

}
