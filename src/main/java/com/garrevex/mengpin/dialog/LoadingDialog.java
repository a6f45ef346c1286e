/*
 * Full loading dialog that animates a coin image's X scale through 1, 0 and 1 in an endless linear
 * loop. Cancelling is turned on 1.5 seconds after the dialog is shown.
 */
package com.garrevex.mengpin.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.databinding.DialogLoadingBinding;
import com.garrevex.mengpin.utils.AnimUtils;

public class LoadingDialog extends BaseDialog<DialogLoadingBinding> {

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        AnimUtils.createAnimator().play(binding.loadingImgCoin, "ScaleX", new LinearInterpolator(), ValueAnimator.INFINITE, 800, 1f, 0, 1f).playAnimDelay(0);
    }

    @Override
    public void show() {
        super.show();
        // Runs on the inherited mHandler, so every call to show posts a new 1500 ms delay before
        // setCancelable(true).
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCancelable(true);
            }
        }, 1500);
    }
}
