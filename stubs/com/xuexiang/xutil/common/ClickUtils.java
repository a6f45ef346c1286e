// Stand-in for XUtil's ClickUtils (com.xuexiang.xutil.common): a click counts as a fast double
// click when the same view was clicked less than the interval ago (SystemClock.elapsedRealtime).
package com.xuexiang.xutil.common;

import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ClickUtils {

    private static final long DEFAULT_INTERVAL_MILLIS = 1000;

    private static WeakReference<View> sLastView = new WeakReference<>(null);
    private static long sLastClickTime;

    private ClickUtils() {
    }

    public static boolean isFastDoubleClick(View v) {
        return isFastDoubleClick(v, DEFAULT_INTERVAL_MILLIS);
    }

    public static boolean isFastDoubleClick(View v, long intervalMillis) {
        long time = SystemClock.elapsedRealtime();
        if (sLastView.get() == v && time - sLastClickTime < intervalMillis) {
            return true;
        }
        sLastView = new WeakReference<>(v);
        sLastClickTime = time;
        return false;
    }
}
