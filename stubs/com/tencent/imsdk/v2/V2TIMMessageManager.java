// Stand-in for IM SDK v2's V2TIMMessageManager: reads and marks read the logged-in user's
// one-to-one messages held by the in-memory V2TIMConversationManager.
package com.tencent.imsdk.v2;

import com.tencent.qcloud.tuicore.TUILogin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMMessageManager {
    V2TIMMessageManager() {
    }

    /**
     * Up to count messages with userID sent before lastMsg (null: the newest), newest first.
     */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = TUILogin.getLoginUser();
        if (user == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        V2TIMConversation conversation = V2TIMManager.getConversationManager().find(user, userID);
        List<V2TIMMessage> page = new ArrayList<>();
        if (conversation != null) {
            List<V2TIMMessage> messages = conversation.messages;
            int end = lastMsg == null ? messages.size() : Math.max(messages.indexOf(lastMsg), 0);
            page.addAll(messages.subList(Math.max(end - count, 0), end));
            Collections.reverse(page);
        }
        V2TIMManager.post(() -> callback.onSuccess(page));
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String user = TUILogin.getLoginUser();
        if (user == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        V2TIMManager.getConversationManager().markRead(user, userID);
        V2TIMManager.post(callback::onSuccess);
    }
}
