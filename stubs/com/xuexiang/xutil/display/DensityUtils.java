// Stand-in for XUtil's DensityUtils (com.xuexiang.xutil.display): dp to px and the display
// metrics of the app's resources.
package com.xuexiang.xutil.display;

import android.util.DisplayMetrics;

import com.xuexiang.xutil.XUtil;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return XUtil.getContext().getResources().getDisplayMetrics();
    }
}
