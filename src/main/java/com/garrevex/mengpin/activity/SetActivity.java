/*
 * Settings screen that shows the cache size and app version, clears the cache, signs the user out
 * after a confirmation dialog, opens the system notification settings, and keeps a server-side
 * "is_gexing" flag in step with a switch. The switch is first set from the "user/info" response.
 * Each later toggle posts the new value to "user/editgexing". A rejected or failed post flips the
 * switch back while gexingReverting is true, so that the revert itself is not posted. The
 * notification label is refreshed on every onStart.
 */
package com.garrevex.mengpin.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.core.bean.UserEvent;
import com.garrevex.mengpin.databinding.ActivitySetBinding;
import com.garrevex.mengpin.dialog.InfoDialog;
import com.garrevex.mengpin.thirdapi.authlogin.AuthLoginUtils;
import com.garrevex.mengpin.thirdapi.tim.TimUtils;
import com.garrevex.mengpin.utils.CacheUtils;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.NotificationsUtils;
import com.garrevex.mengpin.utils.RxBusUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.TokenUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.app.AppUtils;

/**
 * 系统设置
 */
public class SetActivity extends BaseActivity<ActivitySetBinding> {
    // True while a change the server did not save is undone, so the switch does not post it.
    private boolean gexingReverting = false;

    @Override
    protected void initActivity() {
        initViews();
        initListeners();
        bindGexing();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running the check in onStart rather than once at creation lets the label catch up when
        // the user comes back from the system settings page opened by linePush.
        checkNotification();
    }

    private void initViews() {
        // A signed-out user has nothing to sign out of, so the logout row is removed from the
        // layout.
        if(!TokenUtils.hasLogin()) {
            binding.lineLoginOut.setVisibility(View.GONE);
        }
        // Both reads share one try with an empty catch, so if the cache size throws, the version
        // text is skipped too and both keep their layout defaults.
        try {
            String cache = CacheUtils.getTotalCacheSize(mContext);
            binding.txtCache.setText(cache);

            String version = AppUtils.getAppVersionName();
            // For example, a version name of "1.2.0" is shown as "v1.2.0".
            binding.txtVersion.setText("v" + version);

        } catch (Exception e) {

        }
        //一键登录预加载
        AuthLoginUtils.preLogin(mContext, null);
    }

    private void initListeners() {

        binding.navBack.setOnClickListener(view -> finish());
        binding.lineAccount.setOnClickListener(view -> {
            // When checkLogin returns false, the security screen is not opened.
            if(!TokenUtils.checkLogin(mContext)) return;
            ActivityUtils.startActivity(SecurityActivity.class);
        });
        binding.lineCache.setOnClickListener(view -> {
            try {
                // The size is read before clearing so the toast can report it. The whole pre-clear
                // total is shown as the space freed, while the label gets the size measured
                // afterwards.
                String cache = CacheUtils.getTotalCacheSize(mContext);
                CacheUtils.clearAllCache(mContext);
                String new_cache = CacheUtils.getTotalCacheSize(mContext);
                binding.txtCache.setText(new_cache);
                ToastUtils.showCenter(mContext, "已为您腾出" + cache + "空间", 2000);
            } catch (Exception e) {

            }
        });
        binding.lineLoginOut.setOnClickListener(view -> {

            InfoDialog dialog = new InfoDialog(mContext);
            dialog.setTitle("退出提示").setContent("您确认退出当前账号？")
                .setOnCallBack(new BaseDialog.OnCallBack() {
                    @Override
                    public void onSuccess() {
                        // The token is cleared and TIM is logged out before the UserEvent with
                        // status 2 goes out on RxBus, so subscribers reacting to it already see
                        // the signed-out state.
                        TokenUtils.clearToken();
                        TimUtils.logout();//注销tim
                        dialog.dismiss();
                        RxBusUtils.get().post(new UserEvent().setStatus(2));
                        finish();
                    }

                    @Override
                    public void onFail() {
                        dialog.dismiss();
                    }
                }).show();

        });
        binding.linePush.setOnClickListener(view -> {

            NotificationsUtils.goSetting(mContext);
        });

        binding.switchGexing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // setChecked on a CompoundButton calls this listener synchronously, so this guard
                // is what stops the undo in setGexing from being posted as a new change.
                if (!gexingReverting) setGexing(b);
            }
        });
    }

    private void checkNotification() {
        //检查通知是否开启
        if(NotificationsUtils.isNotifyEnabled(mContext)) {
            binding.txtPush.setText("已开启");
        } else {
            binding.txtPush.setText("已关闭");
        }
    }

    private void bindGexing() {
        //获取用户数据
        HttpUtils.obtain().post("user/info", new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record obj) {
                // Any status other than 1, or an error, leaves the switch as it is, with no
                // message to the user.
                if(obj.getInt("status") == 1) {

                    Record user_info = ToolUtils.toRecord(obj.getStr("data"));

                    if(user_info.getInt("is_gexing").equals(1)) {

                        binding.switchGexing.setChecked(true);
                    } else {
                        binding.switchGexing.setChecked(false);
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private void setGexing(boolean b) {
        Record record = new Record();

        // The boolean is sent as 1 for on and 0 for off.
        record.set("is_gexing", b ? 1 : 0);
        HttpUtils.obtain().post("user/editgexing", record, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record obj) {
                // A reply with a status other than 1 goes through onError with the server's msg,
                // so it gets the same toast and revert as a network failure.
                if(obj.getInt("status") != 1) {
                    onError(obj.getStr("msg"));
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showCenter(mContext, msg, 2000);
                // The flag is raised only for the synchronous setChecked call. Setting it back to
                // !b restores the state from before the user's tap.
                gexingReverting = true;
                binding.switchGexing.setChecked(!b);
                gexingReverting = false;
            }
        });
    }
}
