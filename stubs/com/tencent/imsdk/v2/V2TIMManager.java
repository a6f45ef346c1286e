// Stand-in for IM SDK v2's V2TIMManager: the in-memory IM of this JVM (no server). The user is the
// one logged in through TUILogin; a text sent to userID lands in both users' conversations.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tuicore.TUILogin;

public class V2TIMManager {
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    /**
     * Sends text from the logged-in user to userID.
     */
    public V2TIMMessage sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        String sender = TUILogin.getLoginUser();
        if (sender == null) {
            post(() -> callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return null;
        }
        V2TIMMessage message = new V2TIMMessage(sender, text);
        conversationManager.deliver(sender, userID, message);
        post(() -> callback.onSuccess(message));
        return message;
    }

    /**
     * The SDK answers on the main thread.
     */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
