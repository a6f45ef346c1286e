// Stand-in for TUIChat's C2CChatPresenter: loads the one-to-one chat of ChatInfo from the in-memory
// IM into the chat view's message list, marks it read, and reloads it when the conversation changes.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class C2CChatPresenter {
    private ChatInfo chatInfo;
    private MessageRecyclerView messageRecyclerView;

    public void initListener() {
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                onChanged(conversationList);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                onChanged(conversationList);
            }
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    /**
     * Called by ChatView.setPresenter: the list this presenter fills.
     */
    public void setMessageRecyclerView(MessageRecyclerView messageRecyclerView) {
        this.messageRecyclerView = messageRecyclerView;
    }

    /**
     * Marks the chat read and shows all its messages, oldest first.
     */
    public void loadMessage() {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), Integer.MAX_VALUE, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        List<TUIMessageBean> beans = new ArrayList<>();
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            TUIMessageBean bean = new TUIMessageBean();
                            bean.setCommonAttribute(messages.get(i));
                            beans.add(bean);
                        }
                        messageRecyclerView.setMessages(beans);
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
    }

    /**
     * Only a chat on screen reloads (and so marks read); a closed chat's presenter stays quiet.
     */
    private void onChanged(List<V2TIMConversation> conversationList) {
        if (chatInfo == null || !messageRecyclerView.isAttachedToWindow()) {
            return;
        }
        for (V2TIMConversation conversation : conversationList) {
            if (conversation.getUserID().equals(chatInfo.getId())) {
                loadMessage();
                return;
            }
        }
    }
}
