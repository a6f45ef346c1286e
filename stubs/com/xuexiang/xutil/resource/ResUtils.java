// Stand-in for XUtil's ResUtils (com.xuexiang.xutil.resource): strings, colours and drawables
// from the application context.
package com.xuexiang.xutil.resource;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.xuexiang.xutil.XUtil;

public final class ResUtils {

    private ResUtils() {
    }

    public static String getString(int resId) {
        return XUtil.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(XUtil.getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(XUtil.getContext(), resId);
    }
}
