package com.garrevex.mengpin.activity;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.adapter.ListRvAdapter;
import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.ActivityNoticeBinding;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.TimeUtils;
import com.garrevex.mengpin.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the system notices from "notice/index" page by page; a swipe reloads from page 1 and
 * reaching the bottom of the scroll view appends the next page.
 */
public class NoticeActivity extends BaseActivity<ActivityNoticeBinding> {

    private ListRvAdapter mDataAdapter;
    // The next page to request, starting at 1; num is the page size sent with each request.
    private int page = 1;
    private int num = 10;

    @Override
    protected void initActivity() {
        binding.navTitle.setText("系统消息");
        initListView();
        initListeners();
    }

    private void initListView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mDataAdapter = new ListRvAdapter(mContext, new ArrayList<>()) {
            @Override
            public void bindData(NormalHolder holder, int position, Record bean) {
                if (bean != null) {
                    holder.text(R.id.txt_title, bean.getStr("title"));
                    holder.text(R.id.txt_content, bean.getStr("content"));
                    // addtime is in unix seconds.
                    holder.text(R.id.txt_date, TimeUtils.timeFormat(bean.getInt("addtime")));
                }
            }

            @Override
            public int bindView() {
                return R.layout.item_notice;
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
                loadData("init");
            }
        });
        binding.scrollLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = nestedScrollView.getChildAt(0);
                // Fires only at the exact bottom: content height minus viewport height.
                if (scrollY == contentView.getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
                    loadData("load");
                }
            }
        });
    }

    private void loadData(final String type) {
        // "init" restarts at page 1 with an empty list; any other type appends to what is shown.
        if (type.equals("init")) {
            page = 1;
            mDataAdapter.clear();
        }
        Record param = new Record();
        param.set("page", page);
        param.set("num", num);
        mDataAdapter.setFoot("loading", "加载中...");
        HttpUtils.obtain().post("notice/index", param, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record data) {
                if (type.equals("init")) {
                    binding.refreshLayout.setRefreshing(false);
                }
                // A status above 0 appends the list and advances the page. Otherwise the footer
                // shows the empty notice and the page stays as it was.
                if (data.getInt("status") > 0) {
                    List<Record> list = ToolUtils.toRecordList(data.getStr("data"));
                    mDataAdapter.loadMore(list);
                    mDataAdapter.setFoot("loadmore", data.getStr("msg"));
                    page++;
                } else {
                    mDataAdapter.setFoot("nomore", "暂无系统消息");
                }
            }

            @Override
            public void onError(String message) {
                binding.refreshLayout.setRefreshing(false);
            }
        });
    }
}
