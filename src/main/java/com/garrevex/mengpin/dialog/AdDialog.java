/*
 * Shows one image with a close button, loads the picture through Glide, and reports taps on the
 * picture to an optional callback. The setters return the dialog so calls can be chained. They
 * must run before initDialog, because initView reads the image value only once.
 */
package com.garrevex.mengpin.dialog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.databinding.DialogAdBinding;
import com.garrevex.mengpin.utils.ToolUtils;

public class AdDialog extends BaseDialog<DialogAdBinding> {

    private String strImage;
    private OnCallBack onCallBack;

    public AdDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        initView();
        initListeners();
    }

    protected void initView() {
        // Skips loading when no image is set or ToolUtils.isDestroy reports the context as gone,
        // since Glide cannot start a request for a destroyed activity.
        if (!TextUtils.isEmpty(strImage) && !ToolUtils.isDestroy(mContext)) {
            Glide.with(mContext).load(strImage).into(binding.imgBg);
        }
    }

    protected void initListeners() {
        binding.imgClose.setOnClickListener(view -> dismiss());
        // Tapping the image only notifies the callback, so the dialog stays open unless the
        // callback dismisses it.
        binding.imgBg.setOnClickListener(view -> {
            if (onCallBack != null) {
                onCallBack.onSuccess();
            }
        });
    }

    public AdDialog setImage(String image) {
        this.strImage = image;
        return this;
    }

    public AdDialog setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
        return this;
    }

    public interface OnCallBack {
        void onSuccess();
    }

}
