// Stand-in for XUtil's Logger (com.xuexiang.xutil.common.logger): error logs through
// android.util.Log.
package com.xuexiang.xutil.common.logger;

import android.util.Log;

public final class Logger {

    private static final String TAG = "XUtil";

    private Logger() {
    }

    public static void e(String msg) {
        eTag(TAG, msg);
    }

    public static void eTag(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
