/*
 * Account-security menu. Back closes the screen, and the three rows open the phone-change,
 * password-change and account-cancellation screens without passing any data.
 */
package com.garrevex.mengpin.activity;

import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.databinding.ActivitySecurityBinding;
import com.xuexiang.xutil.app.ActivityUtils;

public class SecurityActivity extends BaseActivity<ActivitySecurityBinding> {

    @Override
    protected void initActivity() {
        initListeners();
    }

    private void initListeners() {
        binding.navBack.setOnClickListener(view -> finish());

        binding.lineTel.setOnClickListener(view -> {
            ActivityUtils.startActivity(ChangeTelActivity.class);
        });

        binding.linePwd.setOnClickListener(view -> {
            ActivityUtils.startActivity(ChangePwdActivity.class);
        });

        binding.lineOff.setOnClickListener(view -> {
            ActivityUtils.startActivity(LogOffActivity.class);
        });
    }
}
