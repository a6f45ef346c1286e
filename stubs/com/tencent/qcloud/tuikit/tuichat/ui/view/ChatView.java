// Stand-in for TUIChat's ChatView: a one-to-one chat screen part, built in code: a title bar, the
// message list and the text input. Sending puts a text from the logged-in user into the in-memory
// IM conversation "c2c_" + ChatInfo.getId().
package com.tencent.qcloud.tuikit.tuichat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.ui.view.input.InputView;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageRecyclerView;

public class ChatView extends LinearLayout {
    private final TextView titleBar;
    private final MessageRecyclerView messageLayout;
    private final InputView inputLayout;
    private C2CChatPresenter presenter;
    private ChatInfo chatInfo;

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TextView(context);
        titleBar.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        titleBar.setPadding(padding, padding, padding, padding);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageLayout = new MessageRecyclerView(context);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputLayout = new InputView(context);
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Wires the send button.
     */
    public void initDefault() {
        inputLayout.getSendButton().setOnClickListener(view -> sendTextMessage());
    }

    public View getTitleBar() {
        return titleBar;
    }

    public MessageRecyclerView getMessageLayout() {
        return messageLayout;
    }

    public InputView getInputLayout() {
        return inputLayout;
    }

    public void setPresenter(C2CChatPresenter presenter) {
        this.presenter = presenter;
        presenter.setMessageRecyclerView(messageLayout);
    }

    /**
     * Shows the chat with chatInfo.getId(), marking it read.
     */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        // The title bar shows the chat's id in this stub, while TUIChat's ChatView titles the chat
        // with its name.
        titleBar.setText(chatInfo.getId());
        presenter.loadMessage();
    }

    private void sendTextMessage() {
        String text = inputLayout.getInputText().getText().toString();
        if (chatInfo == null || text.trim().isEmpty()) {
            return;
        }
        inputLayout.getInputText().setText("");
        // This stub sends the text straight through V2TIMManager.sendC2CTextMessage and reloads
        // the whole list on success, whereas TUIChat's ChatView sends through its presenter.
        V2TIMManager.getInstance().sendC2CTextMessage(text, chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                presenter.loadMessage();
            }

            @Override
            public void onError(int code, String desc) {
                Toast.makeText(getContext(), "发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
