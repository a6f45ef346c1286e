/*
 * Phone-number login screen with two modes: SMS code (loginType 1) and password (loginType 2). The
 * two switch links swap which input row is visible. Sending a code first asks the server whether
 * an extra check dialog is needed, then requests the SMS and starts a 60 s countdown on the
 * button. Submit checks the agreement box and the input formats locally. It then posts to the
 * login endpoint for the current mode. On success it stores the token, logs into IM, uploads
 * device info, closes the one-tap login screen and finishes.
 */
package com.garrevex.mengpin.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.ActivityLoginBinding;
import com.garrevex.mengpin.dialog.SmsCheckDialog;
import com.garrevex.mengpin.thirdapi.authlogin.AuthLoginUtils;
import com.garrevex.mengpin.thirdapi.tim.TimUtils;
import com.garrevex.mengpin.utils.ApiUtils;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.TokenUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.app.AppUtils;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.display.BarUtils;
import com.xuexiang.xutil.resource.ResUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity<ActivityLoginBinding> {
    /**
     * Only 1 (SMS code) and 2 (password) are ever assigned. The submit handler treats any value
     * other than 1 as password mode.
     */
    private int loginType = 1;
    /**
     * Created anew on every getVerifyCode call and cancelled in onDestroy.
     */
    private CountDownTimer timer;

    @Override
    protected void initActivity() {
        setFullScreen();
        // Adds the status bar height as the app bar's top margin so the bar sits below the status
        // bar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.appbar.getLayoutParams();
        params.topMargin = BarUtils.getStatusBarHeight();
        initListeners();
    }

    private void initListeners() {
        binding.navBack.setOnClickListener(view -> finish());
        // Each mode hides its own switch link and shows the other, so the visible link always
        // offers the mode not in use.
        binding.loginSms.setOnClickListener(view -> {
            loginType = 1;
            binding.loginPwd.setVisibility(View.VISIBLE);
            binding.loginSms.setVisibility(View.GONE);

            binding.loginLineCode.setVisibility(View.VISIBLE);
            binding.loginLinePwd.setVisibility(View.GONE);

            // In SMS mode the hint says that an unknown number is registered automatically.
            binding.loginTxtTel.setHint("请输入手机号(新号码将自动注册)");
        });
        binding.loginPwd.setOnClickListener(view -> {
            loginType = 2;
            binding.loginSms.setVisibility(View.VISIBLE);
            binding.loginPwd.setVisibility(View.GONE);

            binding.loginLinePwd.setVisibility(View.VISIBLE);
            binding.loginLineCode.setVisibility(View.GONE);

            binding.loginTxtTel.setHint("请输入手机号");
        });
        binding.loginBtnSend.setOnClickListener(view -> {
            // The fast-double-click guard keeps a quick second tap from firing a second
            // check-and-send round.
            if (!ClickUtils.isFastDoubleClick(view)) {
                // The server's status decides the flow. With 1, a SmsCheckDialog must be confirmed
                // before the code is requested. With any other status, the code is requested at
                // once.
                HttpUtils.obtain().post("index/checksmscode", new HttpUtils.OnCallBack() {
                    @Override
                    public void onSuccess(Record res) {
                        if (res.getInt("status") == 1) {
                            new SmsCheckDialog(mContext).setOnCheckCallBack(new SmsCheckDialog.OnCheckCallback() {
                                @Override
                                public void onPositive() {
                                    // The phone number is read when the dialog is confirmed, not
                                    // when the send button was tapped.
                                    getVerifyCode(binding.loginTxtTel.getText().toString().trim());
                                }
                            }).show();
                        } else {
                            getVerifyCode(binding.loginTxtTel.getText().toString().trim());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showCenter(mContext, msg, 2000);
                    }
                });
            }
        });
        binding.loginSubmit.setOnClickListener(view -> {
            if (!ClickUtils.isFastDoubleClick(view)) {
                if (loginType == 1) {
                    loginByVerifyCode(binding.loginTxtTel.getText().toString().trim(), binding.loginTxtCode.getText().toString().trim());
                } else {
                    loginByPassword(binding.loginTxtTel.getText().toString().trim(), binding.loginTxtPwd.getText().toString().trim());
                }
            }
        });
        binding.loginTxtForget.setOnClickListener(view -> {
            ActivityUtils.startActivity(ForgetActivity.class);
        });
        binding.loginTxtXieyi.setOnClickListener(view -> {
            ToolUtils.goWeb(mContext, "http://tpc.vendor.example/wap.php/mengpin/xieyi", "用户协议");
        });
        binding.loginTxtYinsi.setOnClickListener(view -> {
            ToolUtils.goWeb(mContext, "http://tpc.vendor.example/wap.php/mengpin/yinsi", "隐私政策");
        });
        binding.loginTxtExit.setOnClickListener(view -> {
            AppUtils.exitApp();
        });
        binding.txtFeedback.setOnClickListener(v ->
                ToolUtils.goWeb(mContext, "http://tpc.vendor.example/kefuv2/pinduoduo/#/pages/kefu/feedback2?app_id=7", "意见反馈"));
    }

    /**
     * 获取验证码
     */
    final void getVerifyCode(String phoneNumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("tel", phoneNumber);
        // The analytics event is logged before validation, so malformed numbers are recorded too.
        MobclickAgent.onEventObject(this, "get_verify_code", map);
        // The pattern comes from a string resource. Pattern.matches needs the whole trimmed input
        // to match, not just a part of it.
        if (!Pattern.matches(ResUtils.getString(R.string.regex_phone_number), phoneNumber)) {
            ToastUtils.showCenter(mContext, "请输入正确的手机号", 2000);
            return;
        }
        // 60 s countdown in 1 s ticks. It is started only after the server answers with status 1,
        // and the send button stays disabled while it runs.
        // Example: 59400 ms left shows "59s", because integer division drops the remainder.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                binding.loginBtnSend.setText(Math.round(l / 1000) + "s");
            }

            @Override
            public void onFinish() {
                binding.loginBtnSend.setText("获取验证码");
                binding.loginBtnSend.setEnabled(true);
            }
        };
        // type 1 is sent together with the number. The reply's msg is shown as a toast whatever
        // the status.
        HttpUtils.obtain().post("index/sendsms", new Record().set("type", 1).set("tel", phoneNumber), new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record res) {
                ToastUtils.showCenter(mContext, res.getStr("msg"), 2000);
                if (res.getInt("status") == 1) {
                    //倒计时
                    if (timer != null) {
                        // Disabling the button until onFinish blocks repeat sends during the
                        // countdown.
                        binding.loginBtnSend.setEnabled(false);
                        timer.start();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Network errors only show a toast; no countdown starts.
                ToastUtils.showCenter(mContext, msg, 2000);
            }
        });
    }

    /**
     * 验证码登录
     *
     * @param phoneNumber 手机号
     * @param verifyCode  验证码
     */
    private void loginByVerifyCode(String phoneNumber, String verifyCode) {
        // Checks run in order: agreement box, phone format, code format. The first failure shows
        // its toast and returns without any request.
        if (!binding.loginCheck.isChecked()) {
            ToastUtils.showCenter(mContext, "请勾选同意协议", 2000);
            return;
        }
        if (!Pattern.matches(ResUtils.getString(R.string.regex_phone_number), phoneNumber)) {
            ToastUtils.showCenter(mContext, "请输入正确的手机号", 2000);
            return;
        }
        if (!Pattern.matches(ResUtils.getString(R.string.regex_verify_code), verifyCode)) {
            ToastUtils.showCenter(mContext, "请输入6位验证码", 2000);
            return;
        }
        HttpUtils.obtain().post("login/loginbycode", new Record().set("tel", phoneNumber).set("code", verifyCode), new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record res) {
                if (res.getInt("status") == 1) {
                    // "data" comes back as a string and is parsed into a Record before the token
                    // is read.
                    Record resdata = ToolUtils.toRecord(res.getStr("data"));
                    // The follow-up steps run only when TokenUtils.loginSuccess returns true.
                    // Otherwise nothing else happens and this screen stays open.
                    if (TokenUtils.loginSuccess(resdata.getStr("userToken"))) {
                        // Only the key's presence is checked, not its value, so any "is_new" entry
                        // sets the flag.
                        if (resdata.containsKey("is_new")) {
                            //新用户 记录下
                            MMKVUtils.put("is_new_main", true);
                        }
                        //登录im
                        TimUtils.login();
                        //上传设备信息
                        ApiUtils.uploadDeviceInfo("login");

                        //关掉activity
                        AuthLoginUtils.close();
                        finish();
                    }
                } else {
                    // A failed login shows the server's own message.
                    ToastUtils.showCenter(mContext, res.getStr("msg"), 2000);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Same checks and success path as loginByVerifyCode, with the password pattern in place of the
     * code pattern. It does not look at "is_new", and it shows a success toast before the token is
     * checked.
     */
    private void loginByPassword(String phoneNumber, String password) {
        if (!binding.loginCheck.isChecked()) {
            ToastUtils.showCenter(mContext, "请勾选同意协议", 2000);
            return;
        }
        if (!Pattern.matches(ResUtils.getString(R.string.regex_phone_number), phoneNumber)) {
            ToastUtils.showCenter(mContext, "请输入正确的手机号", 2000);
            return;
        }
        if (!Pattern.matches(ResUtils.getString(R.string.regex_password), password)) {
            ToastUtils.showCenter(mContext, "密码必须是8~18位字母和数字的组合！", 2000);

            return;
        }
        HttpUtils.obtain().post("login/loginbypwd", new Record().set("tel", phoneNumber).set("pwd", password), new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record res) {
                if (res.getInt("status") == 1) {
                    // Shown as soon as status is 1, even if the later token step returns false.
                    ToastUtils.showCenter(mContext, "登录成功", 2000);
                    Record resdata = ToolUtils.toRecord(res.getStr("data"));
                    if (TokenUtils.loginSuccess(resdata.getStr("userToken"))) {
                        //登录im
                        TimUtils.login();
                        //上传设备信息
                        ApiUtils.uploadDeviceInfo("login");

                        //关掉一键登录activity
                        AuthLoginUtils.close();
                        finish();
                    }
                } else {
                    ToastUtils.showCenter(mContext, res.getStr("msg"), 2000);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer update the send button after the screen
        // is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
