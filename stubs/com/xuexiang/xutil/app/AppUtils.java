// Stand-in for XUtil's AppUtils (com.xuexiang.xutil.app): exits the app by finishing every live
// activity (tracked by XUtil.init) and reads the app's version name from the PackageManager.
package com.xuexiang.xutil.app;

import android.content.Context;

import com.xuexiang.xutil.XUtil;

public final class AppUtils {

    private AppUtils() {
    }

    public static void exitApp() {
        XUtil.exitApp();
    }

    public static String getAppVersionName() {
        try {
            Context context = XUtil.getContext();
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
