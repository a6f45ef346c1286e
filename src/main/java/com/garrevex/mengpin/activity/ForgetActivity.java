/*
 * Lets a user reset a password by phone: one button asks "index/sendsms" (type 4) for an SMS code
 * and starts a 60-second countdown on the button, and the other validates the form and posts it to
 * "login/findpwd". timeTotal links the timer to getVerifyCode: it stays 60 while idle, drops to
 * the remaining seconds during a countdown and so blocks repeat sends, and returns to 60 when the
 * countdown ends. The timer is cancelled in onDestroy so it cannot keep ticking after the screen
 * closes.
 */
package com.garrevex.mengpin.activity;

import android.os.CountDownTimer;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.ActivityForgetBinding;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.resource.ResUtils;

import java.util.regex.Pattern;

public class ForgetActivity extends BaseActivity<ActivityForgetBinding> {

    private CountDownTimer timer; // 定义 timer
    private int timeTotal = 60;   // 验证码发送时间间隔（s）

    @Override
    protected void initActivity() {
        initListeners();
    }

    private void initListeners() {
        binding.navBack.setOnClickListener(view -> finish());
        // 验证码
        binding.btnSend.setOnClickListener(view -> {
            if(!ClickUtils.isFastDoubleClick(view)) {
                getVerifyCode(binding.txtTel.getText().toString().trim());
            }
        });
        // 提交
        binding.btnSubmit.setOnClickListener(view -> {
            if (!ClickUtils.isFastDoubleClick(view)) {
                findPwd();
            }
        });
    }

    private void getVerifyCode(String tel) {
        if(!Pattern.matches(ResUtils.getString(R.string.regex_phone_number), tel)) {
            ToastUtils.showCenter(mContext, "请输入正确的手机号", 2000);
            return;
        }
        // While a countdown runs, timeTotal holds the remaining seconds, so a tap at 45 seconds
        // left returns here without a request.
        if (timeTotal < 60) return;
        // The timer is built before the request but started only after a status of 1, so a failed
        // send leaves the button usable.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // For example, l = 45300 gives 45300 / 1000 = 45, so the button shows "45s" and
                // timeTotal becomes 45.
                binding.btnSend.setText(Math.round((float) (l / 1000)) + "s");
                timeTotal = Math.round((float) (l / 1000));
            }
            @Override
            public void onFinish() {
                binding.btnSend.setText("获取验证码");
                timeTotal = 60;
            }
        };
        Record param = new Record();
        param.set("tel", tel);
        // Both fields go to the SMS service; the code the user receives is checked later by
        // login/findpwd.
        param.set("type", 4);
        HttpUtils.obtain().post("index/sendsms", param, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record data) {
                ToastUtils.showCenter(mContext, data.getStr("msg"), 2000);
                if(data.getInt("status") == 1) {
                    if (timer != null) {
                        timer.start();
                    }
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showCenter(mContext, message, 2000);
            }
        });
    }

    private void findPwd() {
        String tel = binding.txtTel.getText().toString().trim();
        String code = binding.txtCode.getText().toString().trim();
        String pwd = binding.txtPwd.getText().toString().trim();
        String pwd2 = binding.txtPwd2.getText().toString().trim();
        // The checks run in order and stop at the first failure, so only one message is shown per
        // tap.
        if(!Pattern.matches(ResUtils.getString(R.string.regex_phone_number), tel)) {
            ToastUtils.showCenter(mContext, "请输入正确的手机号", 2000);
            return;
        }
        if(!Pattern.matches(ResUtils.getString(R.string.regex_verify_code), code)) {
            ToastUtils.showCenter(mContext, "请输入6位验证码", 2000);
            return;
        }
        if(!Pattern.matches(ResUtils.getString(R.string.regex_password), pwd)) {
            ToastUtils.showCenter(mContext, "请输入6~20位字母和数字的组合！", 2000);
            return;
        }
        // The second password is checked against the pattern before being compared with the first.
        if(!Pattern.matches(ResUtils.getString(R.string.regex_password), pwd2)) {
            ToastUtils.showCenter(mContext, "请输入6~20位字母和数字的组合！", 2000);
            return;
        }
        if(!pwd.equals(pwd2)) {
            ToastUtils.showCenter(mContext, "两次输入密码不一致！", 2000);
            return;
        }
        // Both password fields are sent, even after they were found equal here.
        Record param = new Record().set("tel", tel)
                .set("code", code)
                .set("pwd", pwd)
                .set("pwd2", pwd2);
        HttpUtils.obtain().post("login/findpwd", param, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record data) {
                if (data.getInt("status") == 1) {
                    ToastUtils.showCenter(mContext, data.getStr("msg"), 2000);
                    // The screen closes after 2000 ms, the length of the toast, so the success
                    // message is seen first.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                } else {
                    ToastUtils.showCenter(mContext, data.getStr("msg"), 2000);
                }
            }
            @Override
            public void onError(String message) {
                ToastUtils.showCenter(mContext, message, 2000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The field is null if no code was ever requested, since the timer is only created in
        // getVerifyCode.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
