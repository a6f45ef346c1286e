// Stand-in for XUtil's BarUtils (com.xuexiang.xutil.display): the status bar height from the
// framework dimension status_bar_height.
package com.xuexiang.xutil.display;

import android.content.res.Resources;

import com.xuexiang.xutil.XUtil;

public final class BarUtils {

    private BarUtils() {
    }

    public static int getStatusBarHeight() {
        Resources res = XUtil.getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
