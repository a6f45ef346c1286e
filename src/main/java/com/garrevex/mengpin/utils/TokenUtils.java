/*
 * Keeps the login token and the privacy-consent flag in MMKV through MMKVUtils, under the keys
 * "userToken" and "agree_privacy". Login state is judged by whether the token key exists, not by
 * its value. HttpUtils reads the token through getToken for every post body.
 */
package com.garrevex.mengpin.utils;

import android.content.Context;

import com.xuexiang.xutil.common.StringUtils;

/**
 * 用户信息TOKEN存储工具类
 */
public class TokenUtils {

    /**
     * Throws even when reached by reflection, so the class holds only static helpers.
     */
    private TokenUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * @return 是否登录
     */
    public static boolean hasLogin() {
        // Checks only that the key exists, whatever value is stored under it.
        return MMKVUtils.containsKey("userToken");
    }

    public static void setToken(String token) {
        MMKVUtils.put("userToken", token);
    }

    public static void clearToken() {
        MMKVUtils.remove("userToken");
    }

    /**
     * @return 获取用户信息TOKEN
     */
    public static String getToken() {
        return MMKVUtils.getString("userToken", null);
    }

    /**
     * 检验登录是否成功，当登录成功，且返回的Token字段不为空时，说明已登录
     *
     * @param token
     * @return 是否登录成功
     */
    public static boolean loginSuccess(String token) {
        // A token that StringUtils.isEmpty rejects is not stored, leaving any earlier token in
        // place, and the method returns false.
        if (!StringUtils.isEmpty(token)) {
            setToken(token);
            return true;
        }
        return false;
    }

    /**
     * 退出登录成功
     */
    public static void handleLogoutSuccess() {
        clearToken();
    }

    /**
     * When no token key exists, it sends the user to login through ToolUtils.goLogin and returns
     * false.
     */
    public static boolean checkLogin(Context context) {
        if (MMKVUtils.containsKey("userToken")) {
            return true;
        } else {
            ToolUtils.goLogin(context);
        }
        return false;
    }

    public static void init(Context context) {
        MMKVUtils.init(context);
    }

    public static boolean isAgreePrivacy() {
        // Reads false until setIsAgreePrivacy(true) has stored consent.
        return MMKVUtils.getBoolean("agree_privacy", false);
    }

    public static void setIsAgreePrivacy(boolean isAgreePrivacy) {
        MMKVUtils.put("agree_privacy", isAgreePrivacy);
    }
}
