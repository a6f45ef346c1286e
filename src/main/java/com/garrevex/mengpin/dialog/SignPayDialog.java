/*
 * Bottom-sheet dialog that pays for a job signup with Alipay or WeChat Pay. Tapping a pay row sets
 * payType. For a logged-in user, the confirm button chains requests keyed by jobId:
 * signup/paycheck must answer status 1, then pay/job returns the order data for the chosen method,
 * and the payment is confirmed through signup/payresult. Alipay checks that once after the SDK
 * reports success, while WeChat Pay starts a CountDownTimer that polls every second. A confirmed
 * payment closes the dialog and, one second later, redirects using the reply's data. The shared
 * timer is cancelled before a new poll starts, when Alipay is used, and on every dismiss.
 */
package com.garrevex.mengpin.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.javen205.jpay.JPay;
import com.garrevex.mengpin.R;
import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.DialogSignPayBinding;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.TokenUtils;
import com.garrevex.mengpin.utils.ToolUtils;

public class SignPayDialog extends BaseDialog<DialogSignPayBinding> {

    private static final String TAG = "SignPayDialog";
    /**
     * Set from getContext() in initDialog and used for toasts, the login jump and the payment SDK
     * calls.
     */
    private Context mContext;
    /**
     * Sent as "id" in every request; stays 0 until setJobId is called.
     */
    private int jobId = 0;
    /**
     * Either "alipay" or "wxpay". It is sent as pay_type and decides which branch handles the
     * pay/job reply.
     */
    private String payType = "wxpay";
    /**
     * The WeChat Pay polling timer; null until the first WeChat payment starts.
     */
    private CountDownTimer timer;
    public SignPayDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        mContext = getContext();
        setGravity();//设置底部弹出动画与宽度
        // The calls below make the dialog closable by the back key and by touches outside it.
        setKeyCancel(true);
        //是否可以按“返回键”消失
        setCancelable(true);
        //点击加载框以外的区域
        setOutsideCancel(true);
        //点击边框以外的区域
        setCanceledOnTouchOutside(true);
        initData();
        initListeners();
    }

    /**
     * Anchors the window to the bottom with the slide animation, full screen width and height
     * fitted to the content; returns this for chaining.
     */
    public SignPayDialog setGravity() {
        Window window = getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_animation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        return this;
    }


    private void initData(){
        HttpUtils.obtain().post("job/detail",new Record().set("id",jobId),new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record r) {
                if(r.getInt("status")>0){
                    ToolUtils.toRecord(r.getStr("data"));
                }
            }
            @Override
            public void onError(String msg) {

            }
        });
    }

    private void initListeners(){

        // The two rows act as a radio pair: the tapped row's mark is shown and the other's is
        // hidden with INVISIBLE, so the layout keeps its space and does not shift.
        binding.lineAlipay.setOnClickListener(v -> {
            binding.imgAlipay.setVisibility(View.VISIBLE);
            binding.imgWxpay.setVisibility(View.INVISIBLE);
            payType = "alipay";
        });

        binding.lineWxpay.setOnClickListener(v -> {
            binding.imgAlipay.setVisibility(View.INVISIBLE);
            binding.imgWxpay.setVisibility(View.VISIBLE);
            payType = "wxpay";
        });

        binding.btnPayConfirm.setOnClickListener(v -> {

            // Without a login, the user is sent to the login screen and no request is made.
            if(TokenUtils.hasLogin()){

                //先验证报名
                HttpUtils.obtain().post("signup/paycheck",new Record().set("id",jobId),new HttpUtils.OnCallBack() {
                    @Override
                    public void onSuccess(Record r) {

                        // A null reply is treated as a failed check; status 1 is required before
                        // any order is created.
                        if(r==null){
                            ToastUtils.showCenter(mContext,"验证失败",2000);
                            return;
                        }

                        if(r.getInt("status").equals(1)){

                            // For Alipay, the reply's data is the order string passed straight to
                            // the SDK. For WeChat Pay, it is a JSON object whose fields are read
                            // one by one below.
                            HttpUtils.obtain().post("pay/job",new Record().set("id",jobId).set("pay_type",payType),new HttpUtils.OnCallBack() {
                                @Override
                                public void onSuccess(Record r) {
                                    if(r==null){
                                        return;
                                    }

                                    if(r.getInt("status").equals(1)){

                                        if(payType.equals("alipay")){

                                            //停止循环
                                            if(timer!=null){
                                                timer.cancel();
                                            }

                                            // Only a success reported by the SDK triggers the
                                            // single signup/payresult check; cancel and error do
                                            // nothing here.
                                            JPay.getIntance(ToolUtils.getActivity(mContext)).toAliPay(r.getStr("data"), new JPay.JPayListener() {
                                                @Override
                                                public void onPaySuccess() {
                                                    //验证支付状态
                                                    HttpUtils.obtain().post("signup/payresult",new Record().set("id",jobId),new HttpUtils.OnCallBack() {
                                                        @Override
                                                        public void onSuccess(Record res) {
                                                            if(res==null){
                                                                return;
                                                            }

                                                            if(res.getInt("status").equals(1)){
                                                                // On confirmation the dialog closes and the server
                                                                // message is shown. The redirect runs 1000 ms later
                                                                // using redirect_type and id from the reply's data.
                                                                dismiss();
                                                                initData();
                                                                ToastUtils.showCenter(mContext,res.getStr("msg"),2000);
                                                                mHandler.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {

                                                                        Record redirect = ToolUtils.toRecord(res.getStr("data"));
                                                                        ToolUtils.signupRedirect(redirect.getInt("redirect_type"), redirect.getStr("id"));
                                                                    }
                                                                },1000);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(String msg) {

                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onPayCancel() {

                                                }

                                                @Override
                                                public void onPayError(int i, String s) {

                                                }
                                            });

                                        }else if (payType.equals("wxpay")){

                                            // The reply's data must hold appId, partnerId,
                                            // prepayId, nonceStr, timeStamp and sign under exactly
                                            // these key names.
                                            Record wxRecord = ToolUtils.toRecord(r.getStr("data"));
                                            JPay.getIntance(ToolUtils.getActivity(mContext)).toWxPay(
                                                    wxRecord.getStr("appId"),
                                                    wxRecord.getStr("partnerId"),
                                                    wxRecord.getStr("prepayId"),
                                                    wxRecord.getStr("nonceStr"),
                                                    wxRecord.getStr("timeStamp"),
                                                    wxRecord.getStr("sign"),
                                                    new JPay.JPayListener() {
                                                @Override
                                                public void onPaySuccess() {
                                                    // This callback only logs; whether the WeChat
                                                    // payment went through is decided by the polling
                                                    // below.
                                                    Log.e("微信支付回调","是否有回调");
                                                }

                                                @Override
                                                public void onPayCancel() {

                                                }

                                                @Override
                                                public void onPayError(int i, String s) {

                                                }
                                            });

                                            //停止之前的轮询
                                            if(timer!=null){
                                                // Cancelling first keeps a second confirm tap from
                                                // leaving two timers polling at once.
                                                timer.cancel();
                                            }

                                            //半小时倒计时 每秒1次
                                            timer = new CountDownTimer(1800000,1000) {
                                                @Override
                                                public void onTick(long l) {

                                                    //轮询验证
                                                    HttpUtils.obtain().post("signup/payresult",new Record().set("id",jobId),new HttpUtils.OnCallBack() {
                                                        @Override
                                                        public void onSuccess(Record res) {
                                                            if(res==null){
                                                                return;
                                                            }

                                                            // dismiss cancels the timer, so polling stops at the
                                                            // first status 1; replies still in flight then find
                                                            // the dialog closed and are ignored.
                                                            if(res.getInt("status").equals(1) && isShowing()){
                                                                dismiss();
                                                                ToastUtils.showCenter(mContext,res.getStr("msg"),2000);
                                                                initData();

                                                                mHandler.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {

                                                                        // Runs on mHandler after the dialog has closed,
                                                                        // reading the redirect type and target id from the
                                                                        // reply's data.
                                                                        Record redirect = ToolUtils.toRecord(res.getStr("data"));
                                                                        ToolUtils.signupRedirect(redirect.getInt("redirect_type"), redirect.getStr("id"));
                                                                    }
                                                                },1000);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(String msg) {

                                                        }
                                                    });
                                                }

                                                // Nothing happens when the countdown ends, so
                                                // polling simply stops without a message.
                                                @Override
                                                public void onFinish() {

                                                }
                                            }.start();
                                        }
                                    }else {
                                        // A status other than 1 from pay/job shows the server's
                                        // msg, and no payment is started.
                                        ToastUtils.showCenter(mContext,r.getStr("msg"),2000);
                                    }

                                }

                                @Override
                                public void onError(String msg) {

                                }
                            });

                        }else{
                            // A failed signup check shows the server's reason, while request
                            // errors in this chain are ignored silently.
                            ToastUtils.showCenter(mContext,r.getStr("msg"),2000);
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            }else{
                ToolUtils.goLogin(mContext);
            }
        });
    }

    /**
     * Returns this so it can be chained with the other setup calls.
     */
    public SignPayDialog setJobId(int id) {
        this.jobId = id;
        return this;
    }

    /**
     * Cancelling here stops further ticks, so closing the dialog by any route, including the back
     * key or an outside touch, ends WeChat Pay polling.
     */
    @Override
    public void dismiss() {
        if(timer!=null){
            timer.cancel();
        }
        super.dismiss();
    }
}
