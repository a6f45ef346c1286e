package com.garrevex.mengpin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrevex.mengpin.activity.LoginActivity;
import com.garrevex.mengpin.activity.MainActivity;
import com.garrevex.mengpin.activity.SplashActivity;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.dialog.PrivacyDialog;
import com.garrevex.mengpin.dialog.SmsCheckDialog;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.garrevex.mengpin.utils.TokenUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import server.StubServer;

/**
 * Shared by the tests and the start class: one server stand-in per JVM, bounded waits on the main
 * looper, and ways to find what a user sees.
 */
public final class TestSupport {
    static {
        // HttpUtils reads its base URL once, so the property is set before its first use.
        System.setProperty("mengpin.api", StubServer.start());
    }

    /** Api paths whose requests fail as on a dropped network; see failPaths. */
    private static final Set<String> FAILING = ConcurrentHashMap.newKeySet();

    /** Api paths whose answers wait for a latch; see holdPaths. */
    private static final Map<String, CountDownLatch> HELD = new ConcurrentHashMap<>();

    private TestSupport() {
    }

    /** Puts the server stand-in back to its seed data, and lets every api path through again. */
    public static void resetServer() {
        FAILING.clear();
        HELD.clear();
        StubServer.reset();
    }

    /**
     * Makes the app's requests to these api paths (e.g. "favorite/index") fail with an
     * IOException, as on a dropped network, until the next resetServer(). HttpUtils' one client
     * gets an interceptor for it.
     */
    public static void failPaths(String... paths) {
        intercept();
        FAILING.addAll(Arrays.asList(paths));
    }

    /**
     * Holds the answers to the requests for these api paths that are sent from now on until
     * release is counted down, as on a slow network; a null release holds no further requests.
     */
    public static void holdPaths(CountDownLatch release, String... paths) {
        intercept();
        for (String path : paths) {
            if (release == null) HELD.remove(path);
            else HELD.put(path, release);
        }
    }

    /** Gives HttpUtils' one client the interceptor that fails and holds the requests. */
    private static void intercept() {
        try {
            HttpUtils.obtain();
            Field field = HttpUtils.class.getDeclaredField("client");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            if (client.interceptors().isEmpty()) {
                field.set(null, client.newBuilder().addInterceptor(chain -> {
                    String path = chain.request().url().encodedPath();
                    for (String failing : FAILING) {
                        if (path.endsWith("/" + failing)) {
                            throw new IOException("network down");
                        }
                    }
                    CountDownLatch release = null;
                    for (Map.Entry<String, CountDownLatch> held : HELD.entrySet()) {
                        if (path.endsWith("/" + held.getKey())) release = held.getValue();
                    }
                    Response response = chain.proceed(chain.request());
                    try {
                        if (release != null) release.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                    return response;
                }).build());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Launches SplashActivity as the launcher would, agrees to the privacy dialog and returns the
     * MainActivity that the app then starts.
     */
    public static MainActivity launchToHome() {
        SplashActivity splash = launchSplash();
        privacyDialog().binding.btnPositive.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return (MainActivity) startNext(splash);
    }

    /** Launches SplashActivity and waits for its privacy dialog. */
    public static SplashActivity launchSplash() {
        try {
            // The splash flow runs once per process; every test is a new launch of the app.
            Field created = SplashActivity.class.getDeclaredField("sIsCreated");
            created.setAccessible(true);
            created.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The IP lookup answers from its cache, pointed at this machine, instead of outside hosts.
        MMKVUtils.put("CACHE_IP", "127.0.0.1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> privacyDialog() != null);
        return splash;
    }

    /**
     * The privacy dialog on screen, or null. Looked up among all shown dialogs, since an answer
     * that a page of an earlier test was still waiting for may show another dialog after it.
     */
    public static PrivacyDialog privacyDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PrivacyDialog && dialog.isShowing()) {
                return (PrivacyDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Logs tel in through LoginActivity's SMS-code flow as a user does: the slider captcha, the
     * code from the server stand-in, the agreement and submit. Returns once the token is stored.
     */
    public static void login(String tel) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.loginTxtTel.setText(tel);
        login.binding.loginBtnSend.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SmsCheckDialog);
        LinearLayout captcha = ((SmsCheckDialog) ShadowDialog.getLatestDialog()).binding.captCha;
        View gap = ((ViewGroup) captcha.getChildAt(0)).getChildAt(1);
        waitFor(() -> gap.getTranslationX() > 0);
        SeekBar bar = (SeekBar) captcha.getChildAt(1);
        SeekBar.OnSeekBarChangeListener slide = shadowOf(bar).getOnSeekBarChangeListener();
        slide.onStartTrackingTouch(bar);
        bar.setProgress((int) gap.getTranslationX());
        slide.onStopTrackingTouch(bar);
        waitFor(() -> login.binding.loginBtnSend.getText().toString().endsWith("s"));
        login.binding.loginTxtCode.setText(StubServer.smsCode(tel, 1));
        login.binding.loginCheck.setChecked(true);
        login.binding.loginSubmit.performClick();
        waitFor(() -> TokenUtils.hasLogin() && login.isFinishing());
    }

    /** Logs in on the given login page in password mode, as a user would, and waits until it closes. */
    public static void passwordLogin(LoginActivity login, String tel, String pwd) {
        login.binding.loginPwd.performClick();
        login.binding.loginTxtTel.setText(tel);
        login.binding.loginTxtPwd.setText(pwd);
        login.binding.loginCheck.setChecked(true);
        login.binding.loginSubmit.performClick();
        waitFor(login::isFinishing);
    }

    /** Runs the main looper, advancing its clock, until the condition holds or 15 s pass. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Posts to the api path and waits for its answer, by which time the answers to the requests
     * sent before it have come too.
     */
    public static void waitForAnswerTo(String path) {
        boolean[] answered = {false};
        HttpUtils.obtain().post(path, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record data) {
                answered[0] = true;
            }

            @Override
            public void onError(String msg) {
                answered[0] = true;
            }
        });
        waitFor(() -> answered[0]);
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    public static Activity startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first visible TextView under root showing exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
