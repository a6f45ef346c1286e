// Stand-in for XUtil's DeviceUtils (com.xuexiang.xutil.system): ANDROID_ID from Settings.Secure
// and the MAC address of wlan0 ("" when either is unavailable).
package com.xuexiang.xutil.system;

import android.provider.Settings;

import com.xuexiang.xutil.XUtil;

import java.net.NetworkInterface;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getAndroidID() {
        String id = Settings.Secure.getString(XUtil.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
