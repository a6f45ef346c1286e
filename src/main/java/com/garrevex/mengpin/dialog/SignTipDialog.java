/*
 * Bottom-sheet dialog that fetches one job's detail by id and shows up to two limit rows and a
 * sign tip from it. A confirm tap is reported through the base class's callback only for a
 * logged-in user. initDialog fixes the window placement and cancel behaviour, then sends the
 * request and wires the button. The request uses jobId as it stands at that moment, so setJobId
 * must be called before that point or id 0 is sent.
 */
package com.garrevex.mengpin.dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.DialogSignTipBinding;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.TokenUtils;
import com.garrevex.mengpin.utils.ToolUtils;

public class SignTipDialog extends BaseDialog<DialogSignTipBinding> {

    private static final String TAG = "SignTipDialog";

    private Context mContext;

    private int jobId = 0;

    public SignTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        mContext = getContext();

        setGravity();
        setKeyCancel(true);
        setCancelable(true);
        setOutsideCancel(true);
        setCanceledOnTouchOutside(true);

        initData();
        initListeners();

    }

    /**
     * 底部弹出，宽度铺满
     */
    public SignTipDialog setGravity() {
        // Returns this so it can be chained with setJobId; the height follows the content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_animation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        return this;
    }

    private void initData() {

        HttpUtils.obtain().post("job/detail", new Record().set("id", jobId), new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record data) {
                // Only a positive status fills the view; any other status, and onError, leave
                // every row as the layout defines it.
                if (data.getInt("status") > 0) {

                    Record record = ToolUtils.toRecord(data.getStr("data"));
                    if (!record.getStr("sign_tip_limit1").isEmpty()) {
                        // Each limit is a name|value pair split on a literal pipe. "A|B" gives two
                        // parts and shows the row, while "A|B|C" gives 3 parts and "A|" gives 1
                        // (split drops the trailing empty part), so the row stays as it was.
                        String[] parts = record.getStr("sign_tip_limit1").split("\\|");
                        Log.e("job", parts.length + "长度");
                        if (parts.length == 2) {
                            binding.lineLimit1.setVisibility(View.VISIBLE);
                            binding.txtLimit1Name.setText(parts[0]);
                            binding.txtLimit1Value.setText(parts[1]);
                        }
                    }
                    if (!record.getStr("sign_tip_limit2").isEmpty()) {
                        String[] parts = record.getStr("sign_tip_limit2").split("\\|");
                        if (parts.length == 2) {
                            binding.lineLimit2.setVisibility(View.VISIBLE);
                            binding.txtLimit2Name.setText(parts[0]);
                            binding.txtLimit2Value.setText(parts[1]);
                        }
                    }
                    if (!record.getStr("sign_tip").isEmpty()) {
                        binding.lineSignTip.setVisibility(View.VISIBLE);
                        binding.txtSignTip.setText(record.getStr("sign_tip"));
                    }
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }


    private void initListeners() {

        binding.btnSignConfirm.setOnClickListener(view -> {
            // The confirm callback fires only when checkLogin returns true.
            if (TokenUtils.checkLogin(mContext)) {
                onCallback.onSuccess();
            }

        });
    }


    /**
     * Takes effect only if called before initDialog sends the detail request; returns this for
     * chaining.
     */
    public SignTipDialog setJobId(int id) {
        this.jobId = id;
        return this;
    }
}
