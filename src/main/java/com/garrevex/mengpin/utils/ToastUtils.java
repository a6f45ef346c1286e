package com.garrevex.mengpin.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中提示
 */
public class ToastUtils {

    /**
     * A toast has only two lengths: more than 2000 ms shows LENGTH_LONG, anything else
     * LENGTH_SHORT.
     */
    public static void showCenter(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
