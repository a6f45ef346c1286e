package com.garrevex.mengpin.utils;

import android.content.Context;

import com.garrevex.mengpin.core.bean.Record;
import com.xuexiang.xutil.common.logger.Logger;

/**
 * 公共接口
 */
public class ApiUtils {

    /**
     * 上传设备信息
     * <p>
     * The device fields are read on the calling thread (the UA needs a WebView, so the main
     * thread); the OAID may arrive later on another thread, and the post goes out then. The reply
     * is not read.
     *
     * @param type "active" 激活 / "login" 登录
     */
    public static void uploadDeviceInfo(String type) {
        final Record params = new Record();
        params.set("type", type);
        params.set("imei", ToolUtils.getIMEI());
        params.set("androidid", ToolUtils.getAndroidId());
        params.set("mac", ToolUtils.getMAC());
        params.set("ua", ToolUtils.getUA());
        ToolUtils.getOAID(new ToolUtils.OnOAIDCallbackListener() {
            @Override
            public void success(String oaid) {
                params.set("oaid", oaid);
                HttpUtils.obtain().post("index/uploaddevice", params);
            }
        });
    }

    /**
     * 报名
     * <p>
     * On status 1 the message is shown, callBack runs, and the new sign-up opens through
     * ToolUtils.signupRedirect with data.redirect_type and data.id. Any other status only shows
     * the message.
     */
    public static void addSign(Context context, int jobId, OnSignCallBack callBack) {
        HttpUtils.obtain().post("signup/addsign", new Record().set("id", jobId), new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                ToastUtils.showCenter(context, result.getStr("msg"), 2000);
                if (result.getInt("status").equals(1)) {
                    callBack.onSuccess();
                    Record data = ToolUtils.toRecord(result.getStr("data"));
                    ToolUtils.signupRedirect(data.getInt("redirect_type"), data.getStr("id"));
                }
            }

            @Override
            public void onError(String msg) {
                Logger.eTag("http", msg);
            }
        });
    }

    public interface OnSignCallBack {
        void onSuccess();
    }
}
