/*
 * Shows the screen reached after a signup: it fetches the signup detail for the id passed in the
 * intent, fills the contact area according to sign_type, and lists recommended jobs below it.
 * initViews starts both network requests, and they complete independently. The signup callback
 * stores signupData, which the click handlers, back handling and openDialog all read, treating
 * null as not yet loaded. For every sign_type except 7, a 48-hour countdown runs from the signup's
 * addtime and a one-time instruction dialog opens. onDestroy cancels that timer.
 */
package com.garrevex.mengpin.activity;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.garrevex.mengpin.R;
import com.garrevex.mengpin.adapter.ListRvAdapter;
import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.ActivitySignSuccessBinding;
import com.garrevex.mengpin.dialog.InfoDialog;
import com.garrevex.mengpin.dialog.SignSuccessDialog;
import com.garrevex.mengpin.utils.AnimUtils;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.TimeUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.TokenUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignSuccessActivity extends BaseActivity<ActivitySignSuccessBinding> {

    /**
     * Parsed from the "signup_id" extra in initActivity and sent as "id" to the detail request.
     */
    private int signupId = 0;
    /**
     * Stays null until the detail request returns status 1. Every reader checks for null first, so
     * an unloaded or failed detail turns contact actions into no-ops.
     */
    private Record signupData;
    private ListRvAdapter mJobRecommendAdapter;
    /**
     * Created only for sign_type values other than 7, so it can still be null when onDestroy runs.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void initActivity() {
        // The extra goes through toString before Integer.valueOf, so both an int extra and a
        // numeric string extra parse, for example "123" gives 123. This must run before initViews,
        // because loadSignData sends signupId.
        signupId = Integer.valueOf(getIntent().getExtras().get("signup_id").toString());
        initViews();
        initListeners();
    }

    private void initViews() {
        loadSignData();
        // The adapter has to exist before loadRecommendData starts, because that callback writes
        // straight into mJobRecommendAdapter.
        initRecommendView();
        loadRecommendData();

        // Pulses the copy button by scaling both axes 1.0 → 0.9 → 1.0 over 1200 ms with a linear
        // curve, repeating indefinitely and starting with no delay.
        AnimUtils.createAnimator()
                .play(binding.btnContract, "ScaleX", new LinearInterpolator(), ValueAnimator.INFINITE, 1200, 1.0f, 0.9f, 1.0f)
                .with(binding.btnContract, "ScaleY", new LinearInterpolator(), ValueAnimator.INFINITE, 1200, 1.0f, 0.9f, 1.0f)
                .playAnimDelay(0);
    }

    private void initListeners() {
        // 返回
        binding.navBack.setOnClickListener(v -> {
            if (signupData != null) {
                if (signupData.getInt("sign_type").equals(7)) {
                    finish();
                } else {
                    showDialog();
                }
            } else {
                finish();
            }
        });

        // 更多
        binding.navMore.setOnClickListener(v -> {
            if (TokenUtils.hasLogin()) {
                // When logged in, the current token is appended as a query parameter so the
                // service page can identify the user. Otherwise the user is sent to login.
                ToolUtils.goWeb(mContext, "https://tpc.example/kefuv2/pinduoduo/#/pages/kefu/index?userToken=" + TokenUtils.getToken() + "&app_id=7", "服务中心");
            } else {
                ToolUtils.goLogin(mContext);
            }
        });

        // 复制联系方式
        binding.btnContract.setOnClickListener(v -> {
            if (signupData == null) return;
            // Each branch copies the contact to the clipboard first and then waits 1000 ms on
            // mHandler before launching the matching app, which gives the centered toast time to
            // show. A sign_type without a branch, such as 7, only copies.
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", signupData.getStr("contract")));
            if (signupData.getInt("sign_type").equals(1)) {
                ToastUtils.showCenter(mContext, "商家微信号已复制，即将打开微信", 2000);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToolUtils.openWeixin();
                    }
                }, 1000);
            } else if (signupData.getInt("sign_type").equals(2)) {
                ToastUtils.showCenter(mContext, "商家手机号已复制，即将打开拨号页面", 2000);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // ACTION_DIAL only opens the dialer with the number filled in from a
                        // "tel:" URI, so no call is placed without the user confirming.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + signupData.getStr("contract"));
                        intent.setData(data);
                        mContext.startActivity(intent);
                    }
                }, 1000);
            } else if (signupData.getInt("sign_type").equals(4)) {
                ToastUtils.showCenter(mContext, "商家公众号已复制，即将打开微信", 2000);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToolUtils.openWeixin();
                    }
                }, 1000);
            } else if (signupData.getInt("sign_type").equals(5)) {
                ToastUtils.showCenter(mContext, "商家QQ号已复制，即将打开QQ", 2000);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToolUtils.openQQ();
                    }
                }, 1000);
            } else if (signupData.getInt("sign_type").equals(6)) {
                ToastUtils.showCenter(mContext, "商家QQ群号已复制，即将打开QQ", 2000);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToolUtils.openQQ();
                    }
                }, 1000);
            }
        });

        // 在线联系
        binding.btnOnline.setOnClickListener(v -> {
            if (signupData == null) return;
            Map<String, Object> map = new HashMap<>();
            // ChatActivity receives the signup record's own "id" as a string under "signup_id".
            // The button is hidden whenever "contract_tim" is empty.
            map.put("signup_id", signupData.getStr("id"));
            ActivityUtils.startActivity(ChatActivity.class, map);
        });
    }

    // 获取报名信息
    private void loadSignData() {
        HttpUtils.obtain().post("signup/signdetail", new Record().set("id", signupId), new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                // Only status 1 fills signupData. On any other status or an error it stays null,
                // the contact buttons do nothing and the back handlers just finish.
                if (result.getInt("status") == 1) {

                    // The "data" field arrives as a string and is converted into a Record here.
                    // Everything below reads sign_type and contract from it.
                    signupData = ToolUtils.toRecord(result.getStr("data"));

                    // With no "contract_tim" value, online chat is not offered, and only the copy
                    // button stays available.
                    if (signupData.getStr("contract_tim").isEmpty()) {
                        binding.btnOnline.setVisibility(View.GONE);
                    }

                    // Only types 1, 2, 4, 5 and 6 get label text. Any other value keeps whatever
                    // the layout shows by default.
                    if (signupData.getInt("sign_type").equals(1)) {
                        binding.txtContract1.setText("点击复制商家微信号");
                        binding.txtContract2.setText("微信号：" + signupData.getStr("contract"));
                    } else if (signupData.getInt("sign_type").equals(2)) {
                        binding.txtContract1.setText("点击复制商家电话号码");
                        binding.txtContract2.setText("手机号：" + signupData.getStr("contract"));
                    } else if (signupData.getInt("sign_type").equals(4)) {
                        binding.txtContract1.setText("点击复制商家公众号");
                        binding.txtContract2.setText("公众号：" + signupData.getStr("contract"));
                    } else if (signupData.getInt("sign_type").equals(5)) {
                        binding.txtContract1.setText("点击复制商家QQ号");
                        binding.txtContract2.setText("QQ：" + signupData.getStr("contract"));
                    } else if (signupData.getInt("sign_type").equals(6)) {
                        binding.txtContract1.setText("点击复制商家QQ群号");
                        binding.txtContract2.setText("QQ：" + signupData.getStr("contract"));
                    }

                    if (signupData.getInt("sign_type").equals(7)) { // 简历投递
                        binding.txtTip.setText("简历投递成功，请耐心等待雇主联系您～");
                        binding.btnContract.setVisibility(View.GONE);
                        binding.btnOnline.setVisibility(View.GONE);
                        binding.lineTimedown.setVisibility(View.GONE);
                    } else {
                        // Both addtime and getUnixTime are in seconds, and the deadline is 48
                        // hours (172800 s) after addtime. Example: a signup made an hour ago gives
                        // 172800 − 3600 = 169200 s remaining. A past deadline is clamped to 0.
                        long countDown = signupData.getLong("addtime") + (48 * 60 * 60) - TimeUtils.getUnixTime();
                        if (countDown <= 0) {
                            countDown = 0;
                        }

                        // The seconds are converted to milliseconds and the timer ticks once a
                        // second. With 0 ms, CountDownTimer goes straight to onFinish, which is
                        // empty, so txtTimedown keeps its layout text.
                        countDownTimer = new CountDownTimer(countDown * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // 计算天数、小时、分钟和秒数
                                long days = millisUntilFinished / (1000 * 60 * 60 * 24);
                                // Each unit takes away the larger units before dividing. For
                                // 169,200,000 ms this gives days 1, hours (169,200,000 −
                                // 86,400,000) / 3,600,000 = 23, and minutes and seconds 0, shown
                                // as "1天23时0分0秒". The day part is left out when days is 0.
                                long hours = (millisUntilFinished - (DateUtils.DAY_IN_MILLIS * days)) / (60 * 60 * 1000);
                                long minutes = (millisUntilFinished - (DateUtils.DAY_IN_MILLIS * days) - (DateUtils.HOUR_IN_MILLIS * hours)) / (60 * 1000);
                                long seconds = (millisUntilFinished - (DateUtils.DAY_IN_MILLIS * days) - (DateUtils.HOUR_IN_MILLIS * hours) - (DateUtils.MINUTE_IN_MILLIS * minutes)) / 1000;
                                // 转换为字符串格式
                                String countdownText = (days > 0 ? days + "天" : "") +
                                        hours + "时" + minutes + "分" + seconds + "秒";
                                // 更新UI
                                binding.txtTimedown.setText(countdownText);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countDownTimer.start();
                        // The instruction dialog opens right after the timer starts, so it appears
                        // once per successful detail load and never for type 7.
                        openDialog();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // On failure signupData stays null, so the page shows only the error toast and
                // back leaves without confirmation.
                ToastUtils.showCenter(mContext, errorMsg, 2000);
            }
        });
    }

    /**
     * Builds one SignSuccessDialog whose title, steps and button text match the contact kind,
     * passing the raw contact so the dialog can copy it. Types outside 1, 2, 4, 5 and 6 show
     * nothing.
     */
    private void openDialog() {
        if (signupData == null) {
            return;
        }
        if (signupData.getInt("sign_type").equals(1)) {
            SignSuccessDialog dialog = new SignSuccessDialog(mContext);
            dialog.setType(1)
                    .setTitle("微信号：" + signupData.getStr("contract"))
                    .setContent("点击复制微信号->进入微信后轻触右上角的【+】->【添加好友】->粘贴微信添加")
                    .setContract(signupData.getStr("contract"))
                    .setPositive("复制微信号")
                    .show();
        } else if (signupData.getInt("sign_type").equals(2)) {
            SignSuccessDialog dialog = new SignSuccessDialog(mContext);
            dialog.setType(2)
                    .setTitle("手机号：" + signupData.getStr("contract"))
                    .setContent("点击复制手机号，打开拨号界面拨打电话")
                    .setContract(signupData.getStr("contract"))
                    .setPositive("复制手机号")
                    .show();
        } else if (signupData.getInt("sign_type").equals(4)) {
            SignSuccessDialog dialog = new SignSuccessDialog(mContext);
            dialog.setType(4)
                    .setTitle("微信公众号：" + signupData.getStr("contract"))
                    .setContent("点击复制公众号号->进入微信后轻触右上角的【+】->【添加好友】->下方选择【公众号】->粘贴公众号添加")
                    .setContract(signupData.getStr("contract"))
                    .setPositive("复制公众号")
                    .show();
        } else if (signupData.getInt("sign_type").equals(5)) {
            SignSuccessDialog dialog = new SignSuccessDialog(mContext);
            dialog.setType(5)
                    .setTitle("QQ号：" + signupData.getStr("contract"))
                    .setContent("点击复制QQ号，进入QQ后轻触右上角的【+】->【添加好友/群】->粘贴QQ添加")
                    .setContract(signupData.getStr("contract"))
                    .setPositive("复制QQ号")
                    .show();
        } else if (signupData.getInt("sign_type").equals(6)) {
            SignSuccessDialog dialog = new SignSuccessDialog(mContext);
            dialog.setType(5)
                    .setTitle("QQ群号：" + signupData.getStr("contract"))
                    .setContent("点击复制QQ群号，进入QQ后轻触右上角的【+】->【添加好友/群】->切换至【找群】->粘贴QQ群添加")
                    .setContract(signupData.getStr("contract"))
                    .setPositive("复制QQ群号")
                    .show();
        }
    }

    private void initRecommendView() {
        // 推荐岗位
        binding.recommendList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with an empty list, and rows arrive later through loadMore in
        // loadRecommendData.
        mJobRecommendAdapter = new ListRvAdapter(mContext, new ArrayList<>()) {
            @Override
            public void bindData(NormalHolder holder, int position, Record item) {
                if (item == null) {
                    return;
                }
                holder.text(R.id.txt_title, item.getStr("title"));
                holder.text(R.id.txt_price, item.getStr("price"));
                holder.text(R.id.txt_per, "元/" + item.getStr("per"));
                holder.text(R.id.txt_shop_name, item.getStr("shop_name"));

                // A non-empty logo URL is loaded with the memory cache skipped. Otherwise a
                // default icon is chosen, the company one when real_type is 2 and the person one
                // for any other value.
                ImageView img = holder.findView(R.id.img_shop_logo);
                if (!item.getStr("logo").isEmpty()) {
                    Glide.with(mContext).load(item.getStr("logo")).skipMemoryCache(true).into(img);
                } else {
                    if (item.getInt("real_type").equals(2)) {
                        img.setImageResource(R.drawable.ic_default_company);
                    } else {
                        img.setImageResource(R.drawable.ic_default_person);
                    }
                }

                LinearLayout view_tag = holder.findView(R.id.line_tag);
                // Rows are recycled, so earlier tag views must be removed first or the tags would
                // pile up across binds. A value like "a,b" becomes two tag chips, and an empty
                // value hides the row.
                view_tag.removeAllViews();
                if (!item.getStr("tag").isEmpty()) {
                    String[] tags = item.getStr("tag").split(",");
                    view_tag.setVisibility(View.VISIBLE);
                    for (String tag : tags) {
                        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_job_tag, null);
                        TextView txtTag = inflate.findViewById(R.id.txt_tag);
                        txtTag.setText(tag);
                        view_tag.addView(inflate);
                    }
                } else {
                    view_tag.setVisibility(View.GONE);
                }

                // The address row is filled only when the record has an "address" key. The
                // distance shows, for example as "3.2km", only when it is above 0.
                if (item.get("address") != null) {
                    holder.text(R.id.txt_addr, item.getStr("address"));
                    holder.visible(R.id.line_addr, View.VISIBLE);
                    if (item.getFloat("distance").compareTo(0f) > 0) {
                        holder.visible(R.id.txt_distance, View.VISIBLE);
                        holder.text(R.id.txt_distance, item.getStr("distance") + "km");
                    } else {
                        holder.visible(R.id.txt_distance, View.GONE);
                    }
                }
                // Type "1" hides the address row even after the block above has made it visible.
                if (item.getStr("type").equals("1")) {
                    holder.visible(R.id.line_addr, View.GONE);
                }
                holder.click(R.id.item_view, v -> {
                    // Fast double taps are ignored so the detail screen opens only once. Records
                    // with is_pay equal to 1 open JobPdetailActivity, and all others open
                    // JobDetailActivity.
                    if (!ClickUtils.isFastDoubleClick(v)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", item.getInt("id"));
                        if (item.getInt("is_pay").equals(1)) {
                            ActivityUtils.startActivity(JobPdetailActivity.class, map);
                        } else {
                            ActivityUtils.startActivity(JobDetailActivity.class, map);
                        }
                    }
                });
            }

            @Override
            public int bindView() {
                return R.layout.item_job;
            }
        };
        binding.recommendList.setAdapter(mJobRecommendAdapter);
    }

    // 猜你喜欢
    private void loadRecommendData() {
        // Requests the first page with 8 jobs. Results are appended through loadMore, and the
        // footer shows the server's msg.
        HttpUtils.obtain().post("job/index", new Record().set("page", 1).set("num", 8), new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                if (result.getInt("status") > 0) {
                    List<Record> jobList = ToolUtils.toRecordList(result.getStr("data"));
                    mJobRecommendAdapter.loadMore(jobList);
                    mJobRecommendAdapter.setFoot("loadmore", result.getStr("msg"));
                } else {
                    // A status of 0 or below shows the empty-list footer. Network errors are
                    // ignored, which leaves the list empty.
                    mJobRecommendAdapter.setFoot("nomore", "暂无岗位信息");
                }
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same rule as the nav back button: leave at once when the detail has not loaded or
            // the type is 7, otherwise ask for confirmation. Other keys get the default handling.
            if (signupData == null || signupData.getInt("sign_type").equals(7)) {
                finish();
            } else {
                showDialog();
            }
        }
        // The back key is always consumed here by returning true, so the system never finishes the
        // activity on its own. Any other key falls through to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the user to confirm they have contacted the merchant. onSuccess only dismisses and
     * keeps the user on the page, while onFail dismisses and then finishes the activity.
     */
    private void showDialog() {
        InfoDialog infoDialog = new InfoDialog(mContext);
        infoDialog.setTitle("联系确认")
                .setContent("主动联系商家，增加成功率，请确认已联系商家？")
                .setNegtive("我已联系")
                .setPositive("立即联系")
                .setOnCallBack(new BaseDialog.OnCallBack() {
                    @Override
                    public void onSuccess() {
                        infoDialog.dismiss();
                    }

                    @Override
                    public void onFail() {
                        infoDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the pending ticks, which would otherwise keep writing to txtTimedown
        // after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
