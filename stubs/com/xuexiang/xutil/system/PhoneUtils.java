// Stand-in for XUtil's PhoneUtils (com.xuexiang.xutil.system): the IMEI from TelephonyManager,
// "" when there is none or the READ_PHONE_STATE permission is missing.
package com.xuexiang.xutil.system;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.xuexiang.xutil.XUtil;

public final class PhoneUtils {

    private PhoneUtils() {
    }

    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) XUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
