/*
 * Runs a one-to-one chat screen for a signup. It reads the signup id from the intent extras and
 * sets up the chat widget with a C2C presenter, then asks signup/signdetail for the counterpart.
 * That answer fills chatUser, which sets the chat target, the header, the online icon, the
 * contract row and the back-confirm flag, and it may schedule a timed series of tim message posts.
 * The contract and job buttons read chatUser, and the nav back button and the hardware back key
 * share the same isShowBack rule.
 */
package com.garrevex.mengpin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.PermissionChecker;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.ActivityChatBinding;
import com.garrevex.mengpin.dialog.InfoDialog;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.ui.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.ui.view.input.InputView;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageRecyclerView;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.resource.ResUtils;

import java.util.HashMap;

public class ChatActivity extends BaseActivity<ActivityChatBinding> {
    /**
     * Signup id sent with every request in this class; it stays "0" when the intent has no extras
     * or no signup_id key.
     */
    private String signupId = "0";
    /**
     * Created empty in initChatView. It only gets an id, the counterpart's im_user, when
     * signdetail succeeds, and only then is it handed to presenter and chatView.
     */
    private ChatInfo chatInfo;
    private C2CChatPresenter presenter;
    /**
     * Counterpart record parsed from the signdetail data field; it supplies im_user, job_id,
     * is_pay and the display fields.
     */
    private Record chatUser;

    /**
     * 1 means leaving asks for confirmation first, and any other value finishes at once. It stays
     * 0, so back finishes directly, until signdetail sets it from is_show_back.
     */
    private int isShowBack = 0;

    @Override
    protected void initActivity() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            signupId = bundle.containsKey("signup_id") ? bundle.getString("signup_id") : "0";
        }

        // Order matters: initChatView creates chatInfo and presenter, which the bindChatInfo
        // callback fills in. Listeners are attached before the data arrives, so the contract and
        // job handlers do nothing until a successful signdetail response sets chatUser.
        initChatView();
        initListeners();
        bindChatInfo();
    }

    private void initListeners() {
        // The dialog's onSuccess only dismisses, keeping the user on this screen; onFail dismisses
        // and also finishes the activity.
        binding.navBack.setOnClickListener(view -> {
            if (isShowBack == 1) {
                InfoDialog dialog = new InfoDialog(mContext);
                dialog.setContent("您是否已跟商家取得联系")
                        .setNegtive("我已添加")
                        .setPositive("去添加")
                        .setOnCallBack(
                                new BaseDialog.OnCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        dialog.dismiss();
                                    }
                                    @Override
                                    public void onFail() {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }
                        ).show();
            } else {
                finish();
            }
        });
        binding.navMore.setOnClickListener(view -> {
            // A tap that ClickUtils counts as a fast double click is ignored, so one quick double
            // tap opens TousuSetActivity only once.
            if (!ClickUtils.isFastDoubleClick(view)) {
                ActivityUtils.startActivity(TousuSetActivity.class);
            }
        });
        binding.lineContract.setOnClickListener(view -> {
            if (chatUser == null) return;
            // Sends the counterpart's IM id, the logged-in IM user and the signup id to
            // tim/getcontract. Both callbacks are empty, so the screen does not change on either
            // result.
            Record params = new Record();
            params.set("shop_tim", chatUser.getStr("im_user"));
            params.set("user_tim", TUILogin.getLoginUser());
            params.set("id", signupId);
            HttpUtils.obtain().post("tim/getcontract",params, new HttpUtils.OnCallBack() {
                @Override
                public void onSuccess(Record result) {}
                @Override
                public void onError(String errorMsg) {}
            });
        });
        binding.lineJob.setOnClickListener(view -> {
            if (chatUser == null) return;
            HashMap<String, Object> param = new HashMap<>();
            // The job id goes to the detail screen. An is_pay of 1 opens JobPdetailActivity, and
            // any other value, 0 included, opens JobDetailActivity.
            param.put("id", chatUser.getInt("job_id"));
            if (chatUser.getInt("is_pay").equals(1)) {
                ActivityUtils.startActivity(JobPdetailActivity.class, param);
            } else {
                ActivityUtils.startActivity(JobDetailActivity.class, param);
            }
        });
    }

    private void initChatView() {
        // Builds the chat widget, then creates the presenter, starts its listener and attaches it.
        // The widget's own title bar is hidden because navTitle and navTitle2 in this layout show
        // the header instead.
        binding.chatView.initDefault();
        chatInfo = new ChatInfo();
        presenter = new C2CChatPresenter();
        presenter.initListener();
        binding.chatView.setPresenter(presenter);
        binding.chatView.getTitleBar().setVisibility(View.GONE);

        MessageRecyclerView messageLayout = binding.chatView.getMessageLayout();
        messageLayout.setAvatarRadius(50);
        messageLayout.setBackgroundColor(ResUtils.getColor(R.color.bg_default));

        InputView inputLayout = binding.chatView.getInputLayout();
        inputLayout.disableAudioInput(true);
        inputLayout.setBackgroundColor(ResUtils.getColor(R.color.white));

        binding.chatView.getMessageLayout().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, TUIMessageBean messageBean) {
                // Opens the item menu for position - 1, one lower than the position the callback
                // reports. The other item callbacks are left empty.
                binding.chatView.getMessageLayout().showItemPopMenu(position - 1, messageBean, view);
            }

            @Override
            public void onUserIconClick(View view, int position, TUIMessageBean messageBean) {
            }

            @Override
            public void onUserIconLongClick(View view, int position, TUIMessageBean messageBean) {
            }

            @Override
            public void onReEditRevokeMessage(View view, int position, TUIMessageBean messageBean) {
            }

            @Override
            public void onRecallClick(View view, int position, TUIMessageBean messageBean) {
            }
        });
    }

    private void bindChatInfo() {
        Record param = new Record();
        param.set("id", signupId);
        // Posts the signup id with send set to 1. The response's data field is a string that
        // ToolUtils.toRecord turns into chatUser.
        param.set("send", 1);
        HttpUtils.obtain().post("signup/signdetail", param, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record bean) {
                Log.e("mengpinErr", bean.getStr("data"));
                // Only status 1 with data that parses to a non-null record changes the screen. Any
                // other status, a null parse or onError leaves the title, the icon and the chat
                // target unset.
                if (bean.getInt("status") == 1) {
                    chatUser = ToolUtils.toRecord(bean.getStr("data"));
                    if (chatUser != null) {
                        binding.navTitle.setText(chatUser.getStr("nickname"));
                        binding.navTitle2.setText(chatUser.getStr("shop_name"));
                        binding.imgStatus.setVisibility(View.VISIBLE);

                        // The chat target is the counterpart's im_user, and presenter and view
                        // receive chatInfo only after that id is set.
                        chatInfo.setId(chatUser.getStr("im_user"));
                        presenter.setChatInfo(chatInfo);
                        binding.chatView.setChatInfo(chatInfo);

                        // The online icon shows only when im_status is exactly the string "true";
                        // any other value shows the offline icon.
                        if (chatUser.getStr("im_status").equals("true")) {
                            binding.imgStatus.setImageResource(R.drawable.im_online);
                        } else {
                            binding.imgStatus.setImageResource(R.drawable.im_offline);
                        }

                        isShowBack = chatUser.getInt("is_show_back");
                        // sign_type picks the contract icon: 1 and 4 show ic_chat_weixin, 2 shows
                        // ic_chat_tel, and 5 and 6 show ic_chat_qq, all with the same label. 3
                        // hides the row, and any other value leaves the row as the layout set it.
                        if (chatUser.getInt("sign_type").equals(1)) {
                            binding.lineContract.setVisibility(View.VISIBLE);
                            binding.imgContract.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_chat_weixin));
                            binding.txtContract.setText("获取联系方式");
                        } else if (chatUser.getInt("sign_type").equals(2)) {
                            binding.lineContract.setVisibility(View.VISIBLE);
                            binding.imgContract.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_chat_tel));
                            binding.txtContract.setText("获取联系方式");
                        } else if (chatUser.getInt("sign_type").equals(3)) {
                            binding.lineContract.setVisibility(View.GONE);
                        } else if (chatUser.getInt("sign_type").equals(4)) {
                            binding.lineContract.setVisibility(View.VISIBLE);
                            binding.imgContract.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_chat_weixin));
                            binding.txtContract.setText("获取联系方式");
                        } else if (chatUser.getInt("sign_type").equals(5)) {
                            binding.lineContract.setVisibility(View.VISIBLE);
                            binding.imgContract.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_chat_qq));
                            binding.txtContract.setText("获取联系方式");
                        } else if (chatUser.getInt("sign_type").equals(6)) {
                            binding.lineContract.setVisibility(View.VISIBLE);
                            binding.imgContract.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_chat_qq));
                            binding.txtContract.setText("获取联系方式");
                        }

                        // When send_status is 0, one sendtimmsg1 post is scheduled 1000 ms after
                        // this response, and six sendtimmsg2 posts follow it.
                        if (chatUser.getInt("send_status").equals(0)) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    HttpUtils.obtain().post(
                                            "tim/sendtimmsg1",
                                            new Record().set("id", signupId), new HttpUtils.OnCallBack() {
                                                @Override
                                                public void onSuccess(Record bean) {
                                                }

                                                @Override
                                                public void onError(String errMsg) {

                                                }
                                            }
                                    );
                                }
                            }, 1000);

                            // Index i runs at 1000 + i * 1500 ms, giving 2500, 4000, 5500, 7000,
                            // 8500 and 10000 ms for indexes 1 to 6. Each post comes 1500 ms after
                            // the one before, and the first comes 1500 ms after sendtimmsg1.
                            for (int i = 1; i < 7; i++) {
                                // The anonymous Runnable can only capture an effectively final
                                // value, and i keeps changing, so each pass copies its index into
                                // finalI.
                                final int finalI = i;
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpUtils.obtain().post(
                                                "tim/sendtimmsg2",
                                                new Record().set("id", signupId).set("index", finalI),
                                                new HttpUtils.OnCallBack() {
                                                    @Override
                                                    public void onSuccess(Record b) {
                                                    }

                                                    @Override
                                                    public void onError(String errMsg) {

                                                    }
                                                });
                                    }
                                }, 1000 + i * 1500);
                            }
                        }
                    }

                }
            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                switch (grantResults[i]) {
                    case PermissionChecker.PERMISSION_GRANTED:
                        break;
                    case PermissionChecker.PERMISSION_DENIED:
                        break;
                    case PermissionChecker.PERMISSION_DENIED_APP_OP:
                        break;
                    default:
                        break;
                }
            }
        }

        if (requestCode == 2) {
            for (int i = 0; i < permissions.length; i++) {
                switch (grantResults[i]) {
                    case PermissionChecker.PERMISSION_GRANTED:
                        break;
                    case PermissionChecker.PERMISSION_DENIED:
                        break;
                    case PermissionChecker.PERMISSION_DENIED_APP_OP:
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Back is consumed and acted on, with the same confirm-or-finish rule as navBack. Every other
     * key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowBack == 1) {
                InfoDialog dialog = new InfoDialog(mContext);
                dialog.setContent("您是否已跟商家取得联系")
                        .setNegtive("我已添加")
                        .setPositive("去添加")
                        .setOnCallBack(
                                new BaseDialog.OnCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onFail() {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }
                        ).show();
            } else {
                finish();
            }
        }

        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
