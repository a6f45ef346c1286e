/*
 * Shows a screen with a back button and a complaint/report row; tapping the row as a logged-in
 * user opens a dialog pointing to customer service, and otherwise sends the user to login.
 */
package com.garrevex.mengpin.activity;

import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.databinding.ActivityTousuSetBinding;
import com.garrevex.mengpin.dialog.InfoDialog;
import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.utils.TokenUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.app.ActivityUtils;

public class TousuSetActivity extends BaseActivity<ActivityTousuSetBinding> {


    @Override
    protected void initActivity() {

        initListeners();
    }

    private void initListeners() {
        binding.navBack.setOnClickListener(view->{
            finish();
        });

        // The report dialog is offered only to logged-in users; a logged-out tap goes to the login
        // flow instead.
        binding.lineJubao.setOnClickListener(view->{
            if(TokenUtils.hasLogin()){
                InfoDialog dialog = new InfoDialog(mContext);
                dialog.setTitle("投诉举报")
                        .setContent("如遇收费、薪资纠纷、广告、身份信息不实、人身攻击等问题请联系客服核实处理")
                        .setPositive("联系客服")
                        .setOnCallBack(new BaseDialog.OnCallBack() {
                            @Override
                            public void onSuccess() {
                                // The customer-service activity is started before the dialog is
                                // dismissed; cancelling only dismisses it.
                                ActivityUtils.startActivity(KefuActivity.class);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFail() {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }else{
                ToolUtils.goLogin(mContext);
            }
        });
    }
}
