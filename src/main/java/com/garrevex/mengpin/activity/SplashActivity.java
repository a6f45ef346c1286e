/*
 * Runs the app's launch sequence once per process-wide flag: onCreate stores a random number and
 * posts startSplash, which gates everything behind privacy consent. Once consent exists,
 * loginOrGoMainPage initialises libraries, caches the IP-derived city and, after a 600 ms delay,
 * opens MainActivity. Logged-out users go there after 500 ms. Logged-in users first see a logo
 * layout built by initView, and a finishTime countdown ends in MainActivity. The static sIsCreated
 * flag and the isFirst and splashState fields steer which of these steps run.
 */
package com.garrevex.mengpin.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garrevex.mengpin.MyApp;
import com.garrevex.mengpin.R;
import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.dialog.InfoDialog;
import com.garrevex.mengpin.dialog.PrivacyDialog;
import com.garrevex.mengpin.thirdapi.tim.TimUtils;
import com.garrevex.mengpin.utils.ApiUtils;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.garrevex.mengpin.utils.TokenUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.app.AppUtils;
import com.xuexiang.xutil.common.logger.Logger;
import com.xuexiang.xutil.display.DensityUtils;
import com.xuexiang.xutil.resource.ResUtils;
import com.xuexiang.xutil.system.KeyboardUtils;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import java.util.Random;

public class SplashActivity extends AppCompatActivity {
    /**
     * Shared by every instance; set on first creation and cleared in onDestroy, so a second
     * instance created while one is alive skips the startup flow.
     */
    private static boolean sIsCreated = false; //静态变量判断是否已经创建
    protected Context mContext;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread after the current message
     * finishes.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private LinearLayout splashContainer;
    private FrameLayout mSplashContainer;
    private CountDownTimer timer;
    private boolean splashState = false;
    private boolean isFirst = false;
    /**
     * Length in milliseconds of the logged-in countdown; with a 1000 ms tick interval the default
     * gives one tick before onFinish.
     */
    private int finishTime = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = this;

        //透明状态栏
        UltimateBarX.statusBarOnly(this)
                .fitWindow(false)
                .colorRes(R.color.transparent)
                .light(true)

                .lvlColorRes(R.color.black)
                .apply();

        splashContainer = findViewById(R.id.splash_container);


        // The flow is started only when no other instance has already claimed the static flag.
        if (!sIsCreated) {
            sIsCreated = true;

            //参数存储
            MMKVUtils.put("job_random", new Random().nextInt(100)+1);

            //开始启动流程
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // A zero delay still defers the call until after onCreate returns, so dialogs
                    // are shown on a window that is already set up.
                    startSplash();
                }
            }, 0);


        }

    }

    private void startSplash() {
        Log.e("mengpinErr", "执行方法：startSplash");
        // Without recorded consent nothing else is initialised; the privacy dialog must be
        // accepted before loginOrGoMainPage runs.
        if(!TokenUtils.isAgreePrivacy()){
            PrivacyDialog privacyDialog = new PrivacyDialog(mContext);
            privacyDialog.setOnCallBack(new BaseDialog.OnCallBack() {
                @Override
                public void onSuccess() {
                    // Marks this launch as the first accepted one, so loginOrGoMainPage reports an
                    // "active" device event in addition to the normal flow.
                    isFirst = true;

                    privacyDialog.dismiss();
                    TokenUtils.setIsAgreePrivacy(true);
                    loginOrGoMainPage();
                }

                @Override
                public void onFail() {
                    privacyDialog.dismiss();
                    // Declining opens a second prompt: its positive button re-shows the same
                    // privacy dialog, and its negative button exits the app, so the user cannot
                    // proceed without agreeing.
                    InfoDialog infoDialog = new InfoDialog(mContext);
                    infoDialog.setContent("您需要同意《"+ResUtils.getString(R.string.app_name)+"用户协议》、《"+ResUtils.getString(R.string.app_name)+"隐私政策》\n才能继续使用我们的服务。")
                            .setNegtive("退出应用")
                            .setPositive("去同意")
                            .setOnCallBack(new BaseDialog.OnCallBack() {
                                @Override
                                public void onSuccess() {
                                    privacyDialog.show();
                                    infoDialog.dismiss();
                                }

                                @Override
                                public void onFail() {
                                    infoDialog.dismiss();
                                    AppUtils.exitApp();
                                }
                            })
                            .show();
                }
            })
                    .show();

        }else{
            loginOrGoMainPage();
        }

    }



    private void loginOrGoMainPage() {
        //初始化各三方SDK
        MyApp.getInstance().initLib();
        if(isFirst){
            //上传激活
            ApiUtils.uploadDeviceInfo("active");
        }

        // The city lookup runs only until IP_CITY has been stored once; afterwards the cached
        // value is reused on every launch.
        if(!MMKVUtils.containsKey("IP_CITY")){
            //获取IP城市接口
            ToolUtils.getIP(0, new ToolUtils.OnIPCallbackListener() {
                @Override
                public void success(String ip) {
                    HttpUtils.obtain().post("area/iptocity", new Record().set("ip", ip), new HttpUtils.OnCallBack() {
                        @Override
                        public void onSuccess(Record result) {
                            // The city is saved only when status equals 1; the data field is
                            // itself a string that is parsed into a Record before "city" is read,
                            // and network errors leave the key absent so the lookup retries next
                            // launch.
                            if(result.getInt("status").equals(1)){
                                MMKVUtils.put("IP_CITY", ToolUtils.toRecord(result.getStr("data")).getStr("city"));
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {

                        }
                    });
                }
            });
        }

        // The 600 ms delay gives the splash screen a minimum visible time before either branch
        // navigates.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!TokenUtils.hasLogin()) {
                    // A single 500 ms interval means onFinish fires once after half a second,
                    // giving a logged-out user about 1100 ms in total before MainActivity opens.
                    new CountDownTimer(500, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            ActivityUtils.startActivity(MainActivity.class);
                        }
                    }.start();
                } else {
                    //加载开屏布局
                    initView();

                    // The logo layout is added first so it is visible while TIM login and the
                    // countdown run.
                    TimUtils.login();
                    //倒计时
                    timer = new CountDownTimer(finishTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Logger.e("splash timer " + millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {
                            // Navigation is skipped when splashState is true or the context is
                            // already destroyed, which avoids starting MainActivity from a
                            // finished activity.
                            if(!splashState && !ToolUtils.isDestroy(mContext)){
                                ActivityUtils.startActivity(MainActivity.class);
                            }
                        }
                    };
                    timer.start();
                    //上传登录
                    ApiUtils.uploadDeviceInfo("login");
                }
            }
        }, 600);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //阻止返回键
        return KeyboardUtils.onDisableBackKeyDown(keyCode) && super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //再次启动时重新执行启动流程
        sIsCreated = false;
    }

    private void initView() {
        mSplashContainer = new FrameLayout(mContext);
        splashContainer.addView(mSplashContainer);
        // The cast works because addView on a LinearLayout gives the child default
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSplashContainer.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Weight 1 lets this frame take all height left over by the logo strip below it.
        layoutParams.weight = 1;
        mSplashContainer.setBackgroundColor(ResUtils.getColor(R.color.white));
        mSplashContainer.setLayoutParams(layoutParams);

        LinearLayout logoView = new LinearLayout(mContext);
        splashContainer.addView(logoView);
        layoutParams = (LinearLayout.LayoutParams) logoView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The logo strip is one fifth of the screen height, e.g. a 1920 px display gives a 384 px
        // strip.
        layoutParams.height = DensityUtils.getDisplayMetrics().heightPixels / 5;
        logoView.setLayoutParams(layoutParams);
        logoView.setGravity(Gravity.CENTER);
        logoView.setBackgroundColor(ResUtils.getColor(R.color.white));
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.ic_logo);
        logoView.addView(imageView);
        layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = DensityUtils.dip2px(50);
        // The image is fixed at 50 dp tall and, with adjusted bounds, its width follows the
        // drawable's aspect ratio.
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(layoutParams);
    }


}
