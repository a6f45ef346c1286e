/*
 * Shows one tab of the user's sign-up records as a paged list, filtered by the status type given
 * through init. initFragment builds the adapter and fetches page 1. Pull-to-refresh and reaching
 * the bottom of the scroll view both call loadData, which posts page, page size 8 and type to the
 * sign list endpoint and appends each answer to the adapter. The adapter's footer state
 * ("loading", "loadmore", "nomore") is shared by loadData and the scroll listener and decides
 * whether another page may be requested. Each row's cancel button opens a confirmation dialog
 * whose callback reaches back into the fragment to cancel the sign-up and reload from page 1.
 */
package com.garrevex.mengpin.fragment;

import android.content.Context;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.activity.JobDetailActivity;
import com.garrevex.mengpin.activity.JobPdetailActivity;
import com.garrevex.mengpin.adapter.ListRvAdapter;
import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.core.base.BaseFragment;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.FragmentSignTabBinding;
import com.garrevex.mengpin.dialog.InfoDialog;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.TokenUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.app.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignTabFragment extends BaseFragment<FragmentSignTabBinding> {

    /**
     * Status filter sent as "type"; it stays -1 unless init is called before the fragment is set
     * up.
     */
    private int statusType = -1;
    /**
     * Next page to request. It is reset to 1 before each full reload and incremented only after a
     * page with a positive status arrives, so a failed request retries the same page.
     */
    private int page = 1;
    // Counts the requests sent. Only the latest one's answer is shown, so a page still loading
    // when the list is reloaded is not added to it.
    private int loadCount = 0;

    private ListRvAdapter mSignAdapter;

    public SignTabFragment(){

    }

    /**
     * Returns this so the call can be chained after the constructor. It must run before
     * initFragment, since loadData reads statusType.
     */
    public SignTabFragment init(int type){
        this.statusType = type;
        return this;
    }

    @Override
    public void initFragment() {
        this.initViews();

        this.initListeners();
    }

    protected void initViews(){
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds a reference back to this fragment so its cancel dialogs can call
        // signCancel.
        mSignAdapter = new SignAdapter(this, mContext, new ArrayList<>());
        binding.recyclerView.setAdapter(mSignAdapter);

        page = 1;
        this.loadData("init");
    }

    protected void initListeners(){
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData("init");
            }
        });
        binding.scrollLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrolled to the bottom: load the next page
                // not while a page is loading, nor after the last one
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())
                        && !mSignAdapter.getFoot().equals("loading") && !mSignAdapter.getFoot().equals("nomore")) {
                    loadData("load");
                }
            }
        });
    }

    /**
     * "init" clears the list first and stops the refresh spinner when the answer arrives; any
     * other type, such as "load", appends to what is already shown.
     */
    private void loadData(String type){
        if(type.equals("init")) {
            mSignAdapter.clear();
        }

        Record params = new Record();
        params.set("page", page);
        params.set("num", 8);
        params.set("type", statusType);

        // Setting the footer to "loading" here is what stops the scroll listener from firing a
        // second request for the same page.
        mSignAdapter.setFoot("loading", "加载中...");
        // Captures this request's sequence number. For example, a load for page 3 gets sent 3; a
        // refresh then makes loadCount 4, so page 3's late answer fails the check below and is
        // dropped.
        int sent = ++loadCount;
        HttpUtils.obtain().post("signup/signlist", params, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record record) {
                if (sent != loadCount) return;
                if(type.equals("init")) {
                    binding.refreshLayout.setRefreshing(false);
                }
                // A status of zero or less is taken as the end of the list, so the footer turns to
                // "nomore" and scrolling no longer loads.
                if(record.getInt("status") > 0) {
                    List<Record> records = ToolUtils.toRecordList(record.getStr("data"));
                    mSignAdapter.loadMore(records);
                    mSignAdapter.setFoot("loadmore", record.getStr("msg"));
                    // Advanced only here, so page always names the next page not yet received.
                    page++;
                }else{
                    mSignAdapter.setFoot("nomore", "暂无相关信息");
                }
            }

            @Override
            public void onError(String msg) {
                if (sent != loadCount) return;
                ToastUtils.showCenter(mContext, msg, 2000);
                binding.refreshLayout.setRefreshing(false);
                // The footer goes back to "loadmore", so reaching the bottom again retries the
                // same page.
                mSignAdapter.setFoot("loadmore", "");
            }
        });
    }

    /**
     * position is passed in, but the result is applied by reloading the whole list from page 1
     * rather than by removing that one row.
     */
    final void signCancel(int position, String id){
        Record params = new Record();
        params.set("id", id);
        HttpUtils.obtain().post("signup/signcancel", params, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record record) {
                ToastUtils.showCenter(mContext, record.getStr("msg"), 2000);
                // Only status 1 counts as cancelled; any other answer only shows its message.
                if(record.getInt("status").equals(1)) {
                    page = 1;
                    loadData("init");
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showCenter(mContext, msg, 2000);
            }
        });
    }

    /**
     * A static nested class, so it reaches the fragment only through the explicit fragment field.
     */
    static class SignAdapter extends ListRvAdapter {
        final SignTabFragment fragment;

        SignAdapter(SignTabFragment fragment, Context context, List<Record> list) {
            super(context, list);
            this.fragment = fragment;
        }

        @Override
        public int bindView() {
            return R.layout.item_tab_sign;
        }

        @Override
        public void bindData(ListRvAdapter.NormalHolder holder, int position, Record item) {
            if(item!=null) {
                holder.text(R.id.txt_title, item.getStr("title"));
                holder.text(R.id.txt_status, item.getStr("status_name"));

                // is_pay of 1 opens JobPdetailActivity and any other value opens
                // JobDetailActivity; both get job_id under "id".
                holder.click(R.id.txt_title, v -> {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("id", item.getInt("job_id"));
                    if(item.getInt("is_pay").equals(1)){
                        ActivityUtils.startActivity(JobPdetailActivity.class, params);
                    }else{
                        ActivityUtils.startActivity(JobDetailActivity.class, params);
                    }
                });

                holder.click(R.id.btn_kefu, v -> {
                    ToolUtils.signupRedirect(item.getInt("redirect_type"), item.getStr("id"));
                });
                holder.click(R.id.btn_tousu, v -> {
                    // The current token is read when the button is tapped, not when the row is
                    // bound.
                    String url = "https://web.service.example/kefuv2/pinduoduo/#/pages/kefu/index?userToken=" + TokenUtils.getToken() + "&app_id=YOUR_APP_ID";
                    ToolUtils.goWeb(mContext, url, "客服小助手");
                });
                // Visibility is set in both branches because a recycled row keeps whatever state
                // the last bound item left.
                if(!item.getInt("status").equals(1)) {
                    holder.visible(R.id.btn_cancel, View.GONE);
                }else{
                    holder.visible(R.id.btn_cancel, View.VISIBLE);
                }

                holder.click(R.id.btn_cancel, v -> {
                    InfoDialog infoDialog = new InfoDialog(mContext);
                    infoDialog.setContent("确认取消该报名信息？")
                            .setOnCallBack(new CancelCallBack(this, infoDialog, position, item)).show();
                });
            }
        }

    }

    /**
     * Carries the row's item and its dialog so the confirm action knows which sign-up id to send.
     * Both buttons dismiss the dialog first.
     */
    static class CancelCallBack implements BaseDialog.OnCallBack {
        final SignAdapter adapter;
        final InfoDialog infoDialog;
        final int position;
        final Record item;

        CancelCallBack(SignAdapter adapter, InfoDialog infoDialog, int position, Record item) {
            this.adapter = adapter;
            this.infoDialog = infoDialog;
            this.position = position;
            this.item = item;
        }

        @Override
        public void onSuccess() {
            infoDialog.dismiss();

            adapter.fragment.signCancel(position, item.getStr("id"));
        }

        @Override
        public void onFail() {
            infoDialog.dismiss();
        }
    }

}
