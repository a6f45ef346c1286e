// Stand-in for IM SDK v2's V2TIMManager: the in-memory IM of this JVM (no server). The user is the
// one logged in through TUILogin; a text sent to userID lands in both users' conversations. Two
// static entries play the service's server side, which the server stand-in calls in this JVM.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tuicore.TUILogin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class V2TIMManager {
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    /**
     * user id -> nickname, set by a server.
     */
    static final Map<String, String> nicknames = new ConcurrentHashMap<>();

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
     * The service's server side: sends text from one named account to another, as if fromUser had
     * sent it. It is delivered on the main looper, where the app reads the IM; a server alone in
     * its JVM (no main looper) delivers at once.
     */
    public static void sendC2CTextMessageFromServer(String fromUser, String toUser, String text) {
        Runnable deliver = () -> conversationManager.deliver(fromUser, toUser, new V2TIMMessage(fromUser, text));
        if (Looper.getMainLooper() == null) {
            deliver.run();
        } else {
            post(deliver);
        }
    }

    /**
     * The service's server side: sets the nickname that conversations with userID show.
     */
    public static void setNicknameFromServer(String userID, String nickname) {
        nicknames.put(userID, nickname);
    }

    /**
     * The SDK answers on the main thread.
     */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
