// Stand-in for XUtil's ViewUtils (com.xuexiang.xutil.display): null-safe setText and
// VISIBLE/GONE visibility.
package com.xuexiang.xutil.display;

import android.view.View;
import android.widget.TextView;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setVisibility(View view, boolean isShow) {
        if (view != null) {
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
