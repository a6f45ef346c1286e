/*
 * Opens a one-to-one chat screen built on the Tencent TUIChat kit, then asks the server to send a
 * support welcome message. initActivity fixes the chat target id first, because initViews copies
 * it into the ChatInfo. initViews then wires one C2CChatPresenter and one ChatInfo into the chat
 * view. initChatView styles the message list and input, and sendKefuWelcome makes the server call.
 */
package com.garrevex.mengpin.activity;

import android.os.Bundle;
import android.view.View;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.ActivityKefuBinding;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.garrevex.mengpin.utils.TimeUtils;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.ui.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.ui.view.input.InputView;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageRecyclerView;
import com.xuexiang.xutil.resource.ResUtils;

public class KefuActivity extends BaseActivity<ActivityKefuBinding> {
    /**
     * Chat target id. It is taken from the "im_user" extra, or is "kefu" when the intent has no
     * extras at all.
     */
    private String userId = "";
    private C2CChatPresenter presenter;
    private ChatInfo chatInfo;

    @Override
    protected void initActivity() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("im_user");
        } else {
            userId = "kefu";
        }
        // Must run after userId is assigned, since chatInfo.setId reads it.
        initViews();
        initChatView();
        initListeners();
        sendKefuWelcome();
    }

    private void initViews() {
        binding.chatView.initDefault();

        // The presenter and the chat view share this same ChatInfo instance, so both point at
        // userId.
        chatInfo = new ChatInfo();
        presenter = new C2CChatPresenter();
        presenter.initListener();
        binding.chatView.setPresenter(presenter);
        chatInfo.setId(userId);
        presenter.setChatInfo(chatInfo);
        binding.chatView.setChatInfo(chatInfo);
    }

    private void initChatView() {
        binding.chatView.getTitleBar().setVisibility(View.GONE);
        //设置聊天消息的头像
        MessageRecyclerView messageLayout = binding.chatView.getMessageLayout();
        // Icon rounding and colours are set here; audio input is switched off below, leaving text
        // and other inputs.
        messageLayout.setAvatarRadius(50);
        messageLayout.setBackgroundColor(ResUtils.getColor(R.color.bg_default));

        InputView inputLayout = binding.chatView.getInputLayout();
        inputLayout.disableAudioInput(true);
        inputLayout.setBackgroundColor(ResUtils.getColor(R.color.white));
        binding.chatView.getMessageLayout().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, TUIMessageBean messageBean) {
                binding.chatView.getMessageLayout().showItemPopMenu(position - 1, messageBean, view);
            }

            // Icon clicks, re-editing revoked messages and recall taps are received but do nothing
            // on this screen.
            @Override
            public void onUserIconClick(View view, int position, TUIMessageBean messageBean) {

            }

            @Override
            public void onUserIconLongClick(View view, int position, TUIMessageBean messageBean) {

            }

            @Override
            public void onReEditRevokeMessage(View view, int position, TUIMessageBean messageBean) {

            }

            @Override
            public void onRecallClick(View view, int position, TUIMessageBean messageBean) {

            }
        });
    }

    private void initListeners() {
        binding.navBack.setOnClickListener(v -> finish());
    }

    private void sendKefuWelcome() {
        // Defaults to 0 when no welcome has been recorded, so the first opening always passes the
        // interval check.
        long lastSendTime = MMKVUtils.getLong("KEFU_LAST_SEND", 0L);
        long nowTime = TimeUtils.getUnixTime();

        // 1800 is measured in the units TimeUtils.getUnixTime() returns. The key is shared across
        // all userId values, so one welcome throttles every chat target.
        if (nowTime - lastSendTime > 1800) {
            HttpUtils.obtain().post("tim/sendkefuwelcome", new Record().set("im_user", userId), new HttpUtils.OnCallBack() {
                @Override
                public void onSuccess(Record res) {
                    // The time is stored only on success, so a failed request leaves the old value
                    // and the next opening tries again.
                    MMKVUtils.put("KEFU_LAST_SEND", nowTime);
                }

                @Override
                public void onError(String msg) {

                }
            });
        }
    }
}
