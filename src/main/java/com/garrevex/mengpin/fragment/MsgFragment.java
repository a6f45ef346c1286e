package com.garrevex.mengpin.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrevex.mengpin.R;
import com.garrevex.mengpin.activity.KefuActivity;
import com.garrevex.mengpin.activity.NoticeActivity;
import com.garrevex.mengpin.adapter.ListRvAdapter;
import com.garrevex.mengpin.core.base.BaseFragment;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.FragmentMsgBinding;
import com.garrevex.mengpin.thirdapi.authlogin.AuthLoginUtils;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.NotificationsUtils;
import com.garrevex.mengpin.utils.TimeUtils;
import com.garrevex.mengpin.utils.TokenUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationManager;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.display.BarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgFragment extends BaseFragment<FragmentMsgBinding> {

    private ListRvAdapter mNoticeAdapter;

    private V2TIMConversationManager conversationManager;
    private V2TIMConversationListener conversationListener;

    private static String TAG = "NoticeList";
    /**
     * Cursor for conversation paging. 0 means start from the beginning, and each successful result
     * replaces it with the value to use for the next page.
     */
    private long nextSeq = 0;

    public MsgFragment() {
        // Required empty public constructor
    }

    public static MsgFragment newInstance() {
        Bundle args = new Bundle();
        MsgFragment fragment = new MsgFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private Handler handlerNotice = new Handler();
    /**
     * Re-posts itself after 60 000 ms, so the unread-notice request repeats every minute until its
     * callbacks are removed from handlerNotice, which onDestroyView does.
     */
    private Runnable runnableNotice = new Runnable() {
        @Override
        public void run() {
            //调取接口
            getNoticeUnread();
            //每隔1分钟执行一次
            handlerNotice.postDelayed(this, 1000 * 60);
        }
    };

    @Override
    public void initFragment() {
        //高度
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.lineHeaderBar.getLayoutParams();
        layoutParams.topMargin = BarUtils.getStatusBarHeight();
        conversationManager = V2TIMManager.getConversationManager();
        initNoticeView();
        initListeners();
        checkNotification();
        loadData("init");
        getKefuConversation();
        // A zero delay runs the first unread-notice request at once and starts the one-minute
        // cycle.
        handlerNotice.postDelayed(runnableNotice, 0);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handlerNotice.removeCallbacks(runnableNotice);
        conversationManager.removeConversationListener(conversationListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkNotification();
        getNoticeUnread();
        isServiceShow();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab is shown, a logged-out user always gets a reload, which shows the login
        // prompt. A logged-in user gets a reload only if the footer is still "nomore", which the
        // logged-out path sets.
        if (!hidden) {
            if (!TokenUtils.hasLogin())
                loadData("init");
            else if (mNoticeAdapter.getFoot().equals("nomore"))
                loadData("init");
            checkNotification();
            getNoticeUnread();
            isServiceShow();

            if (!TokenUtils.hasLogin())
                AuthLoginUtils.preLogin(mContext, null);

        }
    }

    protected void initListeners() {

        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData("init");
            }
        });
        binding.lineKefu.setOnClickListener(view -> {
            if (!ClickUtils.isFastDoubleClick(view)) {
                ToolUtils.goWeb(mContext, "https://service.example/kefuv2/pinduoduo/#/pages/kefu/index?userToken=" + TokenUtils.getToken() + "&app_id=7", "服务中心");
            }
        });
        binding.lineService.setOnClickListener(view -> {
            if (!ClickUtils.isFastDoubleClick(view)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("im_user", "kefu");
                ActivityUtils.startActivity(KefuActivity.class, params);
            }
        });
        binding.lineNotice.setOnClickListener(view -> {
            if (!ClickUtils.isFastDoubleClick(view)) {
                ActivityUtils.startActivity(NoticeActivity.class);
            }
        });

        //上拉加载事件
        binding.scrollLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height. A 2400px child in an 1800px view hits bottom at scrollY 600. Each exact
                // match triggers another page load, unless a page is loading or the footer says
                // "nomore".
                if (scrollY == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())
                        && !mNoticeAdapter.getFoot().equals("loading") && !mNoticeAdapter.getFoot().equals("nomore")) {
                    //到底部加载更多数据
                    loadData("load");
                }
            }
        });

        // Any new or changed conversation reloads the list from the first page and refreshes the
        // badge for the c2c_preservice conversation, until onDestroyView removes the listener.
        conversationManager.addConversationListener(conversationListener = new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                super.onNewConversation(conversationList);
                //收到消息重新渲染
                loadData("init");
                getKefuConversation();
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                super.onConversationChanged(conversationList);
                //刷新消息重新渲染
                loadData("init");
                getKefuConversation();
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                super.onTotalUnreadMessageCountChanged(totalUnreadCount);
            }
        });
    }

    private void initNoticeView() {

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mNoticeAdapter = new ListRvAdapter(mContext, new ArrayList<Record>()) {
            @Override
            public int bindView() {
                return R.layout.item_msg;
            }

            @Override
            public void bindData(final NormalHolder holder, int position, Record item) {
                if (item == null) return;
                holder.text(R.id.txt_nickname, item.getStr("nickname"));
                holder.text(R.id.txt_receive_msg, item.getStr("text"));
                if (item.getStr("avatar") != null && !item.getStr("avatar").isEmpty()) {
                    ShapeableImageView imgAvatar = holder.findView(R.id.img_avatar);
                    if (!ToolUtils.isDestroy(mContext))
                        Glide.with(mContext)
                                .load(item.getStr("avatar"))
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(imgAvatar);
                }
                if (item.getInt("unread_count") > 0) {
                    holder.visible(R.id.txt_unread, View.VISIBLE);
                    holder.text(R.id.txt_unread, item.getStr("unread_count"));
                } else {
                    // INVISIBLE keeps the badge's space, so row text does not shift when the count
                    // drops to zero.
                    holder.visible(R.id.txt_unread, View.INVISIBLE);
                }
                holder.text(R.id.txt_date, TimeUtils.timeFormat(item.getInt("addtime")));
                // Non-"kefu" rows fill the job title, shop name, price and click action from a
                // network reply that arrives after binding. Rows for "kefu" get fixed text and
                // open KefuActivity.
                if (!item.getStr("user_id").equals("kefu")) {
                    getChatInfo(item, holder);
                } else {
                    holder.text(R.id.txt_job_title, "报名后有任何问题请联系售后客服解决。");
                    holder.click(R.id.item_view, view -> {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("im_user", "kefu");
                        ActivityUtils.startActivity(KefuActivity.class, params);
                    });
                }
            }
        };

        binding.recyclerView.setAdapter(mNoticeAdapter);
    }

    private void loadData(final String type) {
        // Without a login there is nothing to page. This stops the spinner, empties the list and
        // shows the login prompt instead.
        if (!TokenUtils.hasLogin()) {
            binding.refreshLayout.setRefreshing(false);
            mNoticeAdapter.clear();
            mNoticeAdapter.setFoot("nomore", "请登录后再沟通~");
            return;
        }
        // An "init" load restarts from the first conversation and clears the current rows.
        if (type.equals("init")) {
            nextSeq = 0;
            mNoticeAdapter.clear();
        }
        mNoticeAdapter.setFoot("loading", "加载中...");
        // Requests up to 50 conversations starting at nextSeq.
        conversationManager.getConversationList(nextSeq, 50, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                // Only a first-page load stops the refresh spinner, but any error stops it.
                if (type.equals("init"))
                    binding.refreshLayout.setRefreshing(false);
                List<Record> dataList = new ArrayList<>();
                nextSeq = v2TIMConversationResult.getNextSeq();
                List<V2TIMConversation> conversationList = v2TIMConversationResult.getConversationList();
                for (V2TIMConversation conversation : conversationList) {
                    //过滤客服会话
                    if (!conversation.getUserID().equals("kefu")) {
                        Record record = new Record();
                        record.set("user_id", conversation.getUserID());
                        // The unread count is stored under both "unread_count" and "unread". The
                        // row badge reads "unread_count".
                        record.set("unread_count", conversation.getUnreadCount());
                        record.set("nickname", conversation.getShowName());
                        record.set("unread", conversation.getUnreadCount());
                        record.set("avatar", conversation.getFaceUrl());
                        if (conversation.getLastMessage() != null) {
                            //设置时间戳
                            record.set("addtime", conversation.getLastMessage().getTimestamp());
                            // Only text, image and custom messages set "text". Other message
                            // types, or a conversation with no last message, leave the row text
                            // unset.
                            if (conversation.getLastMessage().getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                                record.set("text", conversation.getLastMessage().getTextElem().getText());
                            } else if (conversation.getLastMessage().getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                                record.set("text", "[图片]");
                            } else if (conversation.getLastMessage().getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                                record.set("text", conversation.getLastMessage().getCustomElem().getDescription());
                            }
                        }
                        dataList.add(record);
                    }
                }
                // Another "init" load may have overlapped this one and appended already; an "init"
                // reply replaces the rows.
                if (type.equals("init"))
                    mNoticeAdapter.clear();
                // Appends whenever the SDK returned any conversations, even if all of them were
                // filtered out, leaving dataList empty. The footer is set to "loadmore" regardless
                // of the result.
                if (conversationList.size() > 0)
                    mNoticeAdapter.loadMore(dataList);
                mNoticeAdapter.setFoot("loadmore", "以上为当前沟通信息");
            }

            @Override
            public void onError(int code, String desc) {
                binding.refreshLayout.setRefreshing(false);
                mNoticeAdapter.setFoot("loadmore", "");
            }
        });
    }


    private void getChatInfo(Record item, ListRvAdapter.NormalHolder holder) {
        // A holder recycled from another conversation shows nothing of it, and a reply fills the
        // row only while the holder still shows this conversation.
        if (!item.getStr("user_id").equals(holder.itemView.getTag(R.id.item_view))) {
            holder.text(R.id.txt_shopname, "").text(R.id.txt_price, "").text(R.id.txt_job_title, "").click(R.id.item_view, null);
            holder.itemView.setTag(R.id.item_view, item.getStr("user_id"));
        }
        HttpUtils.obtain().post("signup/signdetail2", new Record().set("im_user", item.getStr("user_id")), new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record data) {
                if (data.getInt("status") == 1 && item.getStr("user_id").equals(holder.itemView.getTag(R.id.item_view))) {
                    Record signData = ToolUtils.toRecord(data.getStr("data"));
                    holder.text(R.id.txt_shopname, "(" + signData.getStr("shop_name") + ")");
                    holder.text(R.id.txt_price, signData.getStr("price") + "元/" + signData.getStr("per"));
                    holder.text(R.id.txt_job_title, "[" + signData.getStr("title") + "]");
                    holder.click(R.id.item_view, view -> {
                        //判断报名类型
                        ToolUtils.signupRedirect(2, signData.getStr("id"));
                    });
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    private void getKefuConversation() {
        // Formats to the conversation ID "c2c_preservice". Its unread count drives the txtUnread
        // badge.
        conversationManager.getConversation(String.format("c2c_%s", "preservice"), new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                // Exceptions while updating the badge are swallowed, so this callback never
                // throws.
                try {
                    if (v2TIMConversation.getUnreadCount() > 0) {
                        binding.txtUnread.setVisibility(View.VISIBLE);
                        binding.txtUnread.setText(v2TIMConversation.getUnreadCount() + "");
                    } else {
                        binding.txtUnread.setVisibility(View.INVISIBLE);
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    private void checkNotification() {
        // This only ever hides the push prompt. When notifications are off, the prompt keeps
        // whatever visibility it already had.
        if (NotificationsUtils.isNotifyEnabled(mContext)) {
            binding.linePush.setVisibility(View.GONE);
        }
        binding.linePushOpen.setOnClickListener(view -> {
            NotificationsUtils.goSetting(mContext);
        });
        binding.imgPushClose.setOnClickListener(view -> {
            binding.linePush.setVisibility(View.GONE);
        });

    }

    private void getNoticeUnread() {
        HttpUtils.obtain().post("notice/noread", new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record data) {
                // Status 1 with a positive count shows the badge and the latest message. Any other
                // outcome hides the badge and shows the empty text.
                if (data.getInt("status").equals(1)) {
                    Record noticeData = ToolUtils.toRecord(data.getStr("data"));
                    if (noticeData != null) {
                        if (noticeData.getInt("count") > 0) {
                            binding.txtNoticeNoread.setVisibility(View.VISIBLE);
                            binding.txtNoticeNoread.setText(noticeData.getStr("count"));
                            binding.txtNoticeMsg.setText(noticeData.getStr("msg"));
                        } else {
                            binding.txtNoticeNoread.setVisibility(View.GONE);
                            binding.txtNoticeMsg.setText("暂无系统消息");
                        }
                    }
                } else {
                    binding.txtNoticeNoread.setVisibility(View.GONE);
                    binding.txtNoticeMsg.setText("暂无系统消息");
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });

    }

    /**
     * 判断是否显示服务中心（客诉中心）
     */
    private void isServiceShow() {
        HttpUtils.obtain().post("tousu/count", new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record data) {
                if (data.getInt("status").equals(1)) {
                    Record countData = ToolUtils.toRecord(data.getStr("data"));
                    // A positive complaint count shows the service entry. Anything else hides it.
                    if (countData.getInt("count") > 0)
                        binding.lineService.setVisibility(View.VISIBLE);
                    else
                        binding.lineService.setVisibility(View.GONE);
                } else {
                    binding.lineService.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
}
