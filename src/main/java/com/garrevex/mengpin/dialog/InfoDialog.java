/*
 * Confirm dialog whose title, message, button labels, single-button mode and left alignment are
 * collected through chained setters. initDialog applies them to the bound views in one pass. Both
 * buttons go through the inherited onCallback when one is set, so the caller decides whether to
 * close. With no callback, either button just dismisses.
 */
package com.garrevex.mengpin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.databinding.DialogInfoBinding;

public class InfoDialog extends BaseDialog<DialogInfoBinding> {

    /**
     * A null or empty string leaves the layout's own text in place, except the title, whose view
     * is hidden instead.
     */
    private String strTitle, strContent, strPositive, strNegtive;
    private boolean isSingle = false;
    private boolean isLeft = false;

    public InfoDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        if (!TextUtils.isEmpty(strTitle)) {
            binding.txtTitle.setText(strTitle);
        } else {
            binding.txtTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(strContent)) {
            binding.txtContent.setText(strContent);
        }
        // Only after setLeft(true) is the message moved to the top-left; otherwise the layout's
        // gravity is kept.
        if (isLeft) {
            binding.txtContent.setGravity(Gravity.TOP | Gravity.LEFT);
        }
        if (!TextUtils.isEmpty(strPositive)) {
            binding.btnPositive.setText(strPositive);
        }
        if (!TextUtils.isEmpty(strNegtive)) {
            binding.btnNegtive.setText(strNegtive);
        }
        // Single mode hides the negative button, so only the positive one stays.
        if (isSingle) {
            binding.btnNegtive.setVisibility(View.GONE);
        }
        // A set callback replaces the default dismiss, so onFail and onSuccess must close the
        // dialog themselves if that is wanted.
        binding.btnNegtive.setOnClickListener(view -> {
            if (onCallback != null) {
                onCallback.onFail();
            } else {
                dismiss();
            }
        });
        binding.btnPositive.setOnClickListener(view -> {
            if (onCallback != null) {
                onCallback.onSuccess();
            } else {
                dismiss();
            }
        });
    }

    public InfoDialog setTitle(String title) {
        this.strTitle = title;
        return this;
    }

    public InfoDialog setContent(String content) {
        this.strContent = content;
        return this;
    }

    public InfoDialog setPositive(String positive) {
        this.strPositive = positive;
        return this;
    }

    public InfoDialog setNegtive(String negtive) {
        this.strNegtive = negtive;
        return this;
    }

    public InfoDialog setIsSingle(boolean single) {
        this.isSingle = single;
        return this;
    }

    public InfoDialog setLeft(boolean left) {
        this.isLeft = left;
        return this;
    }
}
