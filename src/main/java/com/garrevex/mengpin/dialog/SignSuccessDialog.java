/*
 * Configurable one- or two-button dialog that hands the user a merchant contact. The setters only
 * store values in fields. initDialog copies the title, content, button texts and layout flags into
 * the views when it runs, while type and strContract are read only when the positive button is
 * tapped. The negative button either calls onCallback.onFail or closes the dialog. The positive
 * button either calls onCallback.onSuccess, or copies strContract to the clipboard, shows a hint
 * and, one second later, opens WeChat, QQ or the dialer according to type.
 */
package com.garrevex.mengpin.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.databinding.DialogSignSuccessBinding;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.ToolUtils;

public class SignSuccessDialog extends BaseDialog<DialogSignSuccessBinding> implements View.OnClickListener {


    private String strTitle;
    private String strContent;
    /**
     * Contact value copied to the clipboard, and for type 2 also placed in the dialer.
     */
    private String strContract;
    private String strPositive;
    private String strNegtive;
    /**
     * Chooses the action after copying; values with no branch below only copy and close.
     */
    private int type;
    private boolean isSingle = false;   //单按钮
    /**
     * When true, the content text is aligned to the top left instead of the layout's gravity.
     */
    private boolean isLeft = false;
    public SignSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        // An empty title hides its view, while empty content or button texts keep what the layout
        // defines.
        if(!TextUtils.isEmpty(strTitle)){
            binding.txtTitle.setText(strTitle);
        }else{
            binding.txtTitle.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(strContent)){
            binding.txtContent.setText(strContent);
        }

        if(isLeft){
            binding.txtContent.setGravity(Gravity.TOP|Gravity.LEFT);
        }

        if(!TextUtils.isEmpty(strPositive)){
            binding.btnPositive.setText(strPositive);
        }

        if(!TextUtils.isEmpty(strNegtive)){
            binding.btnNegtive.setText(strNegtive);
        }

        if(isSingle){
            binding.btnNegtive.setVisibility(View.GONE);
        }


        binding.btnNegtive.setOnClickListener(this);
        binding.btnPositive.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_negtive:
                // A set callback takes over both buttons and the dialog is not closed here;
                // without one, the negative button just closes it.
                if(onCallback!=null){
                    onCallback.onFail();
                }else{
                    dismiss();
                }
                break;
            case R.id.btn_positive:
                if(onCallback!=null){
                    onCallback.onSuccess();
                }else{
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copy happens for every type, before any branch is chosen.
                    ClipData clip = ClipData.newPlainText("Label",strContract);
                    cmb.setPrimaryClip(clip);

                    //type  1微信 2拨打电话 4微信公众号  5qq 6qq群
                    if(type==1){

                        ToastUtils.showCenter(mContext,"商家微信号已复制，即将打开微信",2000);
                        // The app launch is delayed 1000 ms so the toast is seen first; the
                        // dismiss below runs right away, before this fires.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToolUtils.openWeixin();
                            }
                        },1000);

                    }else if(type==2){

                        ToastUtils.showCenter(mContext,"商家手机号已复制，即将打开拨号页面",2000);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                // ACTION_DIAL opens the dialer with the number filled in and waits
                                // for the user to place the call, so no call permission is needed.
                                intent.setData(Uri.parse("tel:"+strContract));
                                mContext.startActivity(intent);
                            }
                        },1000);

                    }else if(type==4){

                        ToastUtils.showCenter(mContext,"商家公众号已复制，即将打开微信",2000);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToolUtils.openWeixin();
                            }
                        },1000);


                    }else if(type==5){

                        ToastUtils.showCenter(mContext,"商家QQ号已复制，即将打开QQ",2000);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToolUtils.openQQ();
                            }
                        },1000);

                    }else if(type==6){

                        ToastUtils.showCenter(mContext,"商家QQ群已复制，即将打开QQ",2000);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToolUtils.openQQ();
                            }
                        },1000);

                    }
                    // Runs for every type, including values without a branch such as 3, which just
                    // copy and close.
                    dismiss();
                }
                break;
        }
    }

    public SignSuccessDialog setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Title, content, button texts and the two flags reach the views only through initDialog, so
     * they need to be set before it runs.
     */
    public SignSuccessDialog setTitle(String title) {
        this.strTitle = title;
        return this;
    }

    public SignSuccessDialog setContent(String content) {
        this.strContent = content;
        return this;
    }

    public SignSuccessDialog setContract(String contract) {
        this.strContract = contract;
        return this;
    }

    public SignSuccessDialog setPositive(String positive) {
        this.strPositive = positive;
        return this;
    }

    public SignSuccessDialog setNegtive(String negtive) {
        this.strNegtive = negtive;
        return this;
    }

    public SignSuccessDialog setIsSingle(boolean single) {
        this.isSingle = single;
        return this;
    }

    public SignSuccessDialog setLeft(boolean left) {
        this.isLeft = left;
        return this;
    }


}
