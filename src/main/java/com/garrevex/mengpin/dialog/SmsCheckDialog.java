/*
 * Slider-captcha dialog that loads one of four drawables picked at random and reports success to a
 * caller-set OnCheckCallback. The Captcha view drives the flow through its listener. A pass
 * notifies the callback and dismisses, a failure resets the slider and swaps in a new random
 * image, and reaching the failure limit only shows a message. setOnCheckCallBack must be called
 * before the user can pass, because onAccess calls the callback without a null check.
 */
package com.garrevex.mengpin.dialog;

import android.content.Context;

import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.databinding.DialogSmsCheckBinding;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.view.captcha.Captcha;

import java.util.Random;

/**
 * 滑块验证码
 */
public class SmsCheckDialog extends BaseDialog<DialogSmsCheckBinding> {

    public OnCheckCallback onCheckCallback;

    public SmsCheckDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {

        try {
            Random random = new Random();// 创建一个Random类对象实例
            int idx = random.nextInt(4);// 生成一个0-3之间随机数，对应图片imgcode1-imgcode4
            // getIdentifier finds the drawable by name at run time; any exception here is
            // swallowed and the dialog still opens.
            int imageId = mContext.getResources().getIdentifier("imgcode" + (idx+1), "drawable", mContext.getPackageName());
            binding.captCha.setBitmap(imageId);
        }catch (Exception e){

        }

        binding.captCha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                ToastUtils.showCenter(mContext, "验证成功", 2000);
                onCheckCallback.onPositive();
                dismiss();
                return "验证通过";
            }

            @Override
            public String onFailed(int failCount) {
                ToastUtils.showCenter(mContext, "验证失败", 2000);
                binding.captCha.reset(false);

                try {
                    Random random = new Random();// 创建一个Random类对象实例
                    // The index is drawn again independently, so the same image can come up after
                    // a failure.
                    int idx = random.nextInt(4);// 生成一个0-3之间随机数，对应图片imgcode1-imgcode4
                    int imageId = mContext.getResources().getIdentifier("imgcode" + (idx+1), "drawable", mContext.getPackageName());
                    binding.captCha.setBitmap(imageId);
                }catch (Exception e){

                }
                return "验证失败";
            }

            @Override
            public String onMaxFailed() {
                // Unlike onFailed, this neither resets the slider nor changes the image.
                ToastUtils.showCenter(mContext, "验证超过次数，暂无法操作", 2000);
                return "验证失败";
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // These are set again after super.show() on every showing, so the dialog can be closed by
        // back or by touching outside.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public SmsCheckDialog setOnCheckCallBack(OnCheckCallback onCheckCallback){
        this.onCheckCallback = onCheckCallback;
        return this;
    }

    public interface OnCheckCallback {

        void onPositive();
    }
}
