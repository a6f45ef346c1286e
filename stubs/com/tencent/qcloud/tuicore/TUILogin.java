// Stand-in for TUICore's TUILogin: logs in to the in-memory IM of this JVM (no server). The
// logged-in user owns the conversations that V2TIMManager keeps. Callbacks come on the main looper.
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tuicore.interfaces.TUICallback;

public class TUILogin {
    private static String loginUser;

    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        loginUser = userId;
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public static void logout(TUICallback callback) {
        loginUser = null;
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    /**
     * The logged-in user id, or null when logged out.
     */
    public static String getLoginUser() {
        return loginUser;
    }
}
