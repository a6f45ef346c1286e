package com.garrevex.mengpin.thirdapi.tim;

import com.garrevex.mengpin.MyApp;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.core.bean.UserEvent;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.RxBusUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.xuexiang.xutil.common.logger.Logger;

/**
 * 腾讯 IM 登录
 */
public class TimUtils {

    /**
     * A placeholder SDKAppID: the IM stand-in (stubs/com/tencent/) does not check it.
     */
    private static final int SDK_APP_ID = 1400000000;

    /**
     * Asks the server for the IM account ("tim/usersig": data{im_user, usersig}) and logs in with
     * it, then posts UserEvent status 1. Failures are only logged.
     */
    public static void login() {
        HttpUtils.obtain().post("tim/usersig", new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                if (result.getInt("status").equals(1)) {
                    Record data = ToolUtils.toRecord(result.getStr("data"));
                    TUILogin.login(MyApp.getInstance(), SDK_APP_ID, data.getStr("im_user"), data.getStr("usersig"), new TUICallback() {
                        @Override
                        public void onSuccess() {
                            // The home and Me pages reload for the logged-in user on status 1.
                            RxBusUtils.get().post(new UserEvent().setStatus(1));
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            Logger.eTag("tim", "login " + errorCode + " " + errorMessage);
                        }
                    });
                } else {
                    Logger.eTag("tim", "usersig " + result.getStr("msg"));
                }
            }

            @Override
            public void onError(String msg) {
                Logger.eTag("tim", "usersig " + msg);
            }
        });
    }

    public static void logout() {
        TUILogin.logout(new TUICallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.eTag("tim", "logout " + errorCode + " " + errorMessage);
            }
        });
    }
}
