/*
 * Deletes the user's account after the user confirms in a dialog. A confirmed dialog posts
 * "login/logoff". If the reply has status 1, the app logs out of IM and shows the server's
 * message, then one second later it clears the stored token and exits the app.
 */
package com.garrevex.mengpin.activity;

import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.ActivityLogOffBinding;
import com.garrevex.mengpin.dialog.InfoDialog;
import com.garrevex.mengpin.thirdapi.tim.TimUtils;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.TokenUtils;
import com.xuexiang.xutil.app.AppUtils;

public class LogOffActivity extends BaseActivity<ActivityLogOffBinding> {

    @Override
    protected void initActivity() {
        initListeners();
    }

    private void initListeners() {
        binding.navBack.setOnClickListener(view -> finish());
        binding.btnOff.setOnClickListener(view -> logOff());
    }

    private void logOff() {
        InfoDialog dialog = new InfoDialog(mContext);
        dialog.setTitle("温馨提示").setContent("您确定注销当前账号吗？注销后不可再次使用").setOnCallBack(new BaseDialog.OnCallBack() {
            @Override
            public void onSuccess() {
                // Runs only on the dialog's positive callback. Cancelling goes to onFail below,
                // which just dismisses the dialog.
                HttpUtils.obtain().post("login/logoff", new HttpUtils.OnCallBack() {
                    @Override
                    public void onSuccess(Record res) {
                        // Any other status is ignored here: no toast is shown and the user stays
                        // logged in.
                        if (res.getInt("status") == 1) {
                            TimUtils.logout();
                            ToastUtils.showCenter(mContext, res.getStr("msg"), 2000);
                            // Clearing the token and exiting wait 1000 ms, while the 2000 ms toast
                            // is still on screen.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TokenUtils.clearToken();
                                    AppUtils.exitApp();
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
            public void onFail() {
                dialog.dismiss();
            }
        }).show();
    }
}
