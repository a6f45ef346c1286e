/*
 * Drives the user profile tab: it fits the header under the status bar, wires the menu rows, loads
 * one banner ad and fills the profile from the user info endpoint. The profile is fetched again on
 * every onStart, whenever the tab is shown after being hidden, and whenever a UserEvent with
 * status 1 or 2 arrives on the RxBus. Each fetch either fills the counters and links name and
 * avatar to the resume screen, or, on status -1, shows zero values and links them to login. While
 * no login token is held, the fragment also starts the pre-login step from AuthLoginUtils. The
 * RxBus subscription made in initFragment is disposed in onDestroyView.
 */
package com.garrevex.mengpin.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrevex.mengpin.activity.FavoriteActivity;
import com.garrevex.mengpin.activity.ResumeActivity;
import com.garrevex.mengpin.activity.SetActivity;
import com.garrevex.mengpin.activity.SignListActivity;
import com.garrevex.mengpin.core.base.BaseFragment;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.core.bean.UserEvent;
import com.garrevex.mengpin.databinding.FragmentUserBinding;
import com.garrevex.mengpin.thirdapi.authlogin.AuthLoginUtils;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.RxBusUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.TokenUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.display.BarUtils;
import com.xuexiang.xutil.display.DensityUtils;
import com.xuexiang.xutil.display.ViewUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class UserFragment extends BaseFragment<FragmentUserBinding> {

    /**
     * Holds an empty arguments Bundle, since the fragment reads no arguments.
     */
    public static UserFragment newInstance() {
        Bundle args = new Bundle();
        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initFragment() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.lineHeaderBar.getLayoutParams();
        // The header height is 40dp plus the status bar height, and the same status bar height
        // becomes top padding, so the 40dp of content sits below the status bar. For example, at
        // density 3 with a 24px status bar, the height is 120 + 24 = 144px with 24px of padding.
        layoutParams.height = DensityUtils.dip2px(40.0F) + BarUtils.getStatusBarHeight();
        binding.lineHeaderBar.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);

        // Subscribes before the first onStart so that user events sent while the tab exists
        // refresh it.
        this.initRxBus();

        //控件事件
        this.initListeners();

        //广告媒体
        this.initUserAd();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so values changed in other screens, such as the resume, show when
        // the user comes back.
        this.initUserInfo();

        if(!TokenUtils.hasLogin()) {
            AuthLoginUtils.preLogin(mContext, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        userDisposable.dispose();
    }

    /**
     * A fragment switched by show and hide gets no new onStart, so this path repeats the refresh
     * and pre-login when the tab becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(!hidden){
            this.initUserInfo();
            if(!TokenUtils.hasLogin()) {
                AuthLoginUtils.preLogin(mContext, null);
            }
        }
    }

    /**
     * The last profile returned with status 1. It is replaced on every successful fetch and not
     * cleared when a later fetch reports status -1.
     */
    private Record userInfo;
    private void initUserInfo(){
        HttpUtils.obtain().post("user/info", new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record record) {
                // Status 1 means a logged-in profile and -1 a logged-out one; any other status
                // leaves the views and click handlers as they were.
                if(record.getInt("status") == 1){
                    userInfo = ToolUtils.toRecord(record.getStr("data"));

                    ViewUtils.setText(binding.txtName, userInfo.getStr("tel"));
                    ViewUtils.setText(binding.txtMoney, userInfo.getStr("money"));
                    ViewUtils.setText(binding.txtCoin, userInfo.getStr("coin"));
                    ViewUtils.setText(binding.txtCount1, userInfo.getStr("sign_count1"));
                    ViewUtils.setText(binding.txtCount2, userInfo.getStr("sign_count2"));
                    ViewUtils.setText(binding.txtCount3, userInfo.getStr("sign_count3"));
                    ViewUtils.setText(binding.txtCount4, userInfo.getStr("sign_count4"));
                    ViewUtils.setText(binding.txtResumeRate, userInfo.getStr("resume_rate"));
                    ViewUtils.setVisibility(binding.txtTip, true);
                    ViewUtils.setText(binding.txtTip, userInfo.getStr("school_name"));

                    // Click handlers are reassigned on each fetch, so the name and avatar follow
                    // the most recent login state.
                    binding.txtName.setOnClickListener(view -> {
                        if (!ClickUtils.isFastDoubleClick(view)) {
                            ActivityUtils.startActivity(ResumeActivity.class);
                        }
                    });
                    binding.imgAvatar.setOnClickListener(view -> {
                        if (!ClickUtils.isFastDoubleClick(view)) {
                            ActivityUtils.startActivity(ResumeActivity.class);
                        }
                    });
                }else if(record.getInt("status") == -1){
                    // In the logged-out state the counters reset to zero and the school tip is
                    // hidden.
                    ViewUtils.setText(binding.txtName, "点击登录");
                    ViewUtils.setText(binding.txtMoney, "0.00");
                    ViewUtils.setText(binding.txtCoin, "0");
                    ViewUtils.setText(binding.txtCount1, "0");
                    ViewUtils.setText(binding.txtCount2, "0");
                    ViewUtils.setText(binding.txtCount3, "0");
                    ViewUtils.setText(binding.txtCount4, "0");
                    ViewUtils.setText(binding.txtResumeRate, "0");
                    ViewUtils.setVisibility(binding.txtTip, false);

                    binding.txtName.setOnClickListener(view -> {
                        if (!ClickUtils.isFastDoubleClick(view)) {
                            ToolUtils.goLogin(mContext);
                        }
                    });
                    binding.imgAvatar.setOnClickListener(view -> {
                        if (!ClickUtils.isFastDoubleClick(view)) {
                            ToolUtils.goLogin(mContext);
                        }
                    });
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showCenter(mContext, msg, 2000);
            }
        });
    }

    protected void initListeners(){
        binding.lineResume.setOnClickListener(view -> {
            if(!ClickUtils.isFastDoubleClick(view)) {
                // checkLogin gates the screens that need an account; the cooperation, service,
                // privacy and agreement pages open without it.
                if (TokenUtils.checkLogin(mContext)) {
                    ActivityUtils.startActivity(ResumeActivity.class);
                }
            }
        });
        binding.lineBaoming.setOnClickListener(view -> {
            if(!ClickUtils.isFastDoubleClick(view)) {
                if (TokenUtils.checkLogin(mContext)) {
                    ActivityUtils.startActivity(SignListActivity.class);
                }
            }
        });
        binding.lineFavorite.setOnClickListener(view -> {
            if(!ClickUtils.isFastDoubleClick(view)){
                if(TokenUtils.checkLogin(mContext)) {
                    ActivityUtils.startActivity(FavoriteActivity.class);
                }
            }
        });
        binding.lineHezuo.setOnClickListener(view -> {
            if(!ClickUtils.isFastDoubleClick(view)) {
                String url = "http://web.service.example/web/mengpin/business.html";
                ToolUtils.goWeb(mContext, url, "商务合作");
            }
        });
        binding.lineSet.setOnClickListener(view -> {
            if(!ClickUtils.isFastDoubleClick(view)) {
                if (TokenUtils.checkLogin(mContext)) {
                    ActivityUtils.startActivity(SetActivity.class);
                }
            }
        });
        // Unlike the rows above, these three web pages have no fast double-click guard.
        binding.lineService.setOnClickListener(view -> {
            String url = "http://web.service.example/web/mengpin/shop.html";
            ToolUtils.goWeb(mContext, url, "预留信息填写");
        });
        binding.lineYinsi.setOnClickListener(view -> {
            String url = "http://web.service.example/wap.php/mengpin/yinsi";
            ToolUtils.goWeb(mContext, url, "隐私政策");
        });
        binding.lineXieyi.setOnClickListener(view -> {
            String url = "http://web.service.example/wap.php/mengpin/xieyi";
            ToolUtils.goWeb(mContext, url, "用户协议");
        });
    }

    /**
     * Requests the ads for the placement code lr_user_ad.
     */
    private void initUserAd(){
        Record record = new Record();
        record.set("code", "lr_user_ad");

        HttpUtils.obtain().post("abill/index", record, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record record) {
                try {
                    if (record.getInt("status").equals(1)) {
                        List<Record> adList = ToolUtils.toRecordList(record.getStr("data"));
                        // Returns without touching the views when there is no ad or the host is
                        // already destroyed, so Glide is not started on a finished context.
                        if (adList == null || adList.isEmpty() || ToolUtils.isDestroy(mContext)) {
                            return;
                        }
                        binding.lineAd.setVisibility(View.VISIBLE);
                        // Only the first ad is used; the rest of the list is ignored.
                        Record item = adList.get(0);
                        Glide.with(mContext).load(item.getStr("picurl")).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(binding.imgAd);
                        binding.lineAd.setOnClickListener(v -> {
                            Record params = new Record();
                            params.set("id", item.getStr("id"));
                            // The hit counter is posted with no callback, so its result is not
                            // checked before the page opens.
                            HttpUtils.obtain().post("abill/addhits", params);

                            // flag, linkurl and param are passed exactly as the server returned
                            // them; openPage decides how to open them.
                            ToolUtils.openPage(mContext, item.getStr("flag"), item.getStr("linkurl"), item.getStr("param"));
                        });
                    } else {
                        // A status other than 1 hides the ad area; a failed request leaves it as
                        // it was.
                        binding.lineAd.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private Disposable userDisposable;
    private void initRxBus(){
        // Drops any earlier subscription, so a second call does not leave two listeners refreshing
        // the profile.
        if (userDisposable != null) userDisposable.dispose();

        userDisposable = RxBusUtils.get().toObservable(UserEvent.class).subscribe(new Consumer<UserEvent>() {
            @Override
            public void accept(UserEvent userEvent) throws Exception {
                // Status 1 only refreshes the profile. Status 2 also retries pre-login on a new
                // background thread when there is still no token. Other statuses are ignored.
                if (userEvent.getStatus() == 1) {
                    initUserInfo();
                } else if (userEvent.getStatus() == 2) {
                    initUserInfo();
                    if(!TokenUtils.hasLogin()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AuthLoginUtils.preLogin(mContext, null);
                            }
                        }).start();
                    }
                }
            }
        });
    }

}
