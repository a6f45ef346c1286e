/*
 * Small loading indicator that rotates an image from 0 to 360 degrees in an endless linear loop.
 * It sits in a window with no title, a transparent background and no dimming behind it.
 */
package com.garrevex.mengpin.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.databinding.DialogLoadingMinBinding;
import com.garrevex.mengpin.utils.AnimUtils;

public class LoadingMinDialog extends BaseDialog<DialogLoadingMinBinding> {

    public LoadingMinDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These window calls must come before super.onCreate, because requestFeature fails once
        // content has been added and the base onCreate may set the content.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // A dim amount of 0 leaves the screen behind the indicator fully visible.
        getWindow().setDimAmount(0f);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initDialog() {
        AnimUtils.createAnimator().play(binding.imgLoad, "Rotation", new LinearInterpolator(), ValueAnimator.INFINITE, 1200, 0, 360f).playAnimDelay(0);
    }
}
