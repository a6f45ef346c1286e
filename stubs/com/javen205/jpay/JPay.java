// Stand-in for JPay (com.javen205.jpay), the Alipay/WeChat Pay client: a billing service that is
// not rebuilt here. Nothing can pay on this machine, so every payment answers unpaid: Alipay
// through onPayCancel(), WeChat Pay through onPayError(). It never calls onPaySuccess().
package com.javen205.jpay;

import android.app.Activity;

public class JPay {

    private static final int WX_PAY_UNAVAILABLE = 1;

    private JPay() {
    }

    public static JPay getIntance(Activity context) {
        return new JPay();
    }

    public void toAliPay(String payParameters, JPayListener listener) {
        listener.onPayCancel();
    }

    public void toWxPay(String appId, String partnerId, String prepayId, String nonceStr,
                        String timeStamp, String sign, JPayListener listener) {
        listener.onPayError(WX_PAY_UNAVAILABLE, "微信支付不可用");
    }

    public interface JPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String message);

        void onPayCancel();
    }
}
