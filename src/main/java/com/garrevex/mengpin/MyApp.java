package com.garrevex.mengpin;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.garrevex.mengpin.utils.MMKVUtils;
import com.garrevex.mengpin.utils.TokenUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.umeng.commonsdk.UMConfigure;
import com.xuexiang.xutil.XUtil;

public class MyApp extends Application {
    // 友盟AppKey与渠道
    private static final String UMENG_APPKEY = "UMENG_APPKEY";
    private static final String UMENG_CHANNEL = "43";

    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        TokenUtils.init(this);
        XUtil.init(this);
    }

    /**
     * 同意隐私政策后初始化三方SDK，并取得OAID与IP供接口公共参数(oaid、ip)使用
     */
    public void initLib() {
        UMConfigure.init(this, UMENG_APPKEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Both answer on a worker thread (or at once when cached). Empty answers are not stored,
        // so HttpUtils leaves the field out.
        ToolUtils.getOAID(oaid -> {
            if (!TextUtils.isEmpty(oaid)) {
                MMKVUtils.put("oaid", oaid);
            }
        });
        ToolUtils.getIP(0, ip -> {
            if (!TextUtils.isEmpty(ip)) {
                MMKVUtils.put("ip", ip);
            }
        });
    }
}
