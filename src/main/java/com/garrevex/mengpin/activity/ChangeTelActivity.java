/*
 * Lets a signed-in user move the account to a new phone number verified by an SMS code sent to
 * that new number. On start it wires the buttons and posts to user/info only to show the current
 * number masked. Requesting a code reads the typed new number, posts it to index/sendsms and, on
 * status 1, starts a 60-second countdown on the send button. Submitting re-validates the number
 * and code, posts them to user/changetel and closes the screen two seconds after success.
 */
package com.garrevex.mengpin.activity;

import android.os.CountDownTimer;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.ActivityChangeTelBinding;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.display.ViewUtils;
import com.xuexiang.xutil.resource.ResUtils;

import java.util.regex.Pattern;

/**
 * 修改绑定手机
 */
public class ChangeTelActivity extends BaseActivity<ActivityChangeTelBinding> {
    /**
     * Filled only from user/info and used here just to show the current number.
     */
    private Record userInfo;
    private CountDownTimer timer;
    /**
     * Seconds left before another code may be requested; 60 means idle and lower values block new
     * requests.
     */
    private int timeTotal = 60;

    @Override
    protected void initActivity() {
        initListeners();
        loadUserInfo();
    }

    private void initListeners(){
        //返回
        binding.navBack.setOnClickListener(v -> finish());
        //发送验证码
        binding.btnSend.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                // Unlike the password screen, the code is sent to the number typed in the
                // new-number field, so sending does not wait for user info.
                getVerifyCode(binding.txtNewTel.getText().toString().trim());
            }
        });
        //提交修改
        binding.btnSubmit.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                changeTel();
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        HttpUtils.obtain().post("user/info", new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                if (result.getInt("status") == 1) {
                    userInfo = ToolUtils.toRecord(result.getStr("data"));
                    // Masks the middle four of eleven digits, e.g. 13812345678 becomes
                    // 138****5678.
                    ViewUtils.setText(binding.txtOldTel, userInfo.getStr("tel")
                            .replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                }
            }

            // Errors are not shown here, so the current-number field stays blank when loading
            // fails.
            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(String tel){
        if (!Pattern.matches(ResUtils.getString(R.string.regex_phone_number), tel)) {
            ToastUtils.showCenter(mContext, "请输入正确的手机号", 2000);
            return;
        }
        // A running countdown has lowered this below 60, so further taps return until onFinish
        // restores it.
        if (timeTotal < 60) {
            return;
        }
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Whole seconds come from integer division, so 42700 ms left shows "42s".
                binding.btnSend.setText(Math.round((float) (l / 1000)) + "s");
                timeTotal = Math.round((float) (l / 1000));
            }

            @Override
            public void onFinish() {
                binding.btnSend.setText("获取验证码");
                timeTotal = 60;
            }
        };
        // The timer above is started only when the server answers status 1, so a failed send
        // leaves the button ready.
        Record params = new Record();
        params.set("type", 2);
        params.set("tel", tel);
        HttpUtils.obtain().post("index/sendsms", params, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                ToastUtils.showCenter(mContext, result.getStr("msg"), 2000);
                if (result.getInt("status") == 1) {
                    if (timer != null) {
                        timer.start();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showCenter(mContext, errorMsg, 2000);
            }
        });
    }

    /**
     * 修改手机号提交
     */
    private void changeTel() {
        String newTel = binding.txtNewTel.getText().toString().trim();
        String code = binding.txtCode.getText().toString().trim();
        // The number is checked again because the field may have been edited after the code was
        // sent.
        if (!Pattern.matches(ResUtils.getString(R.string.regex_phone_number), newTel)) {
            ToastUtils.showCenter(mContext, "请输入正确的手机号", 2000);
            return;
        }
        if (!Pattern.matches(ResUtils.getString(R.string.regex_verify_code), code)) {
            ToastUtils.showCenter(mContext, "请输入6位验证码", 2000);
            return;
        }
        Record params = new Record();
        params.set("tel", newTel);
        params.set("code", code);
        // The server receives the new number with the code, so it can match the code to the number
        // it was sent to.
        HttpUtils.obtain().post("user/changetel", params, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                if (result.getInt("status") == 1) {
                    ToastUtils.showCenter(mContext, result.getStr("msg"), 2000);
                    // The screen closes after 2000 ms, letting the success toast show first.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                } else {
                    ToastUtils.showCenter(mContext, result.getStr("msg"), 2000);
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showCenter(mContext, errorMsg, 2000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks from updating the button once the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
