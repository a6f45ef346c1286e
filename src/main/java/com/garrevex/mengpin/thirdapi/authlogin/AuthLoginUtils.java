package com.garrevex.mengpin.thirdapi.authlogin;

import android.content.Context;

import com.garrevex.mengpin.activity.LoginActivity;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.xuexiang.xutil.app.ActivityUtils;

/**
 * 一键登录（运营商本机号码登录）
 * <p>
 * This machine has no carrier one-tap login SDK, so one-tap login is always unavailable here:
 * preLogin clears "AuthPreLogin" (so ToolUtils.goLogin opens LoginActivity), showActivity opens
 * LoginActivity, and close has no one-tap screen to close.
 */
public class AuthLoginUtils {

    /**
     * 一键登录预取号
     * <p>
     * Safe on any thread. A non-null listener is told that one-tap login is unavailable.
     */
    public static void preLogin(Context context, OnPreLoginListener listener) {
        MMKVUtils.remove("AuthPreLogin");
        if (listener != null) {
            listener.onPreLogin(false);
        }
    }

    /**
     * 打开登录页
     */
    public static void showActivity(Context context) {
        ActivityUtils.startActivity(LoginActivity.class);
    }

    /**
     * 关闭一键登录页
     */
    public static void close() {
        // No one-tap login screen is ever opened here.
    }

    public interface OnPreLoginListener {
        /**
         * @param available 一键登录是否可用
         */
        void onPreLogin(boolean available);
    }
}
