/*
 * Robolectric tests drive the account screens against StubServer and check the toasts, texts,
 * started activities and recorded requests that follow. The screens covered are login by SMS code
 * or password, the slider captcha shown before a code is sent, password reset, the Me page,
 * settings, and the phone, password and log-off screens. Each test begins from a reset server. tap
 * waits past a one-second click guard before clicking. slide calls the captcha SeekBar's listener
 * directly at an offset from the gap.
 */
package com.garrevex.mengpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.garrevex.mengpin.activity.ChangePwdActivity;
import com.garrevex.mengpin.activity.ChangeTelActivity;
import com.garrevex.mengpin.activity.ForgetActivity;
import com.garrevex.mengpin.activity.LogOffActivity;
import com.garrevex.mengpin.activity.LoginActivity;
import com.garrevex.mengpin.activity.MainActivity;
import com.garrevex.mengpin.activity.SecurityActivity;
import com.garrevex.mengpin.activity.SetActivity;
import com.garrevex.mengpin.dialog.InfoDialog;
import com.garrevex.mengpin.dialog.SmsCheckDialog;
import com.garrevex.mengpin.fragment.UserFragment;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.garrevex.mengpin.utils.TokenUtils;
import com.garrevex.mengpin.view.captcha.Captcha;
import com.tencent.qcloud.tuicore.TUILogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String TEL = "13800138000"; // the seeded user, password abc12345

    @Before
    public void setUp() {
        // Clears what earlier tests recorded, so checks such as requests(...).isEmpty() see only
        // this test's calls.
        TestSupport.resetServer();
    }

    @Test
    public void loginByCodeMakesNewUser() {
        // This number is not the seeded user, so a code login has to create an account for it.
        TestSupport.login("13900001111");
        // The login screen sends type "1", the same type that smsCode(TEL, 1) reads below.
        assertEquals("1", StubServer.requests("index/sendsms").get(0).get("type"));
        assertTrue(MMKVUtils.getBoolean("is_new_main", false));
        // The IM login finishes after the app login, so the test polls for the id the new account
        // gets.
        TestSupport.waitFor(() -> "mp_user_2".equals(TUILogin.getLoginUser()));
        TestSupport.waitFor(() -> !StubServer.requests("index/uploaddevice").isEmpty());
        assertEquals("login", StubServer.requests("index/uploaddevice").get(0).get("type"));
        // After login the device report is of type "login" and carries the token just stored.
        assertEquals(TokenUtils.getToken(), StubServer.requests("index/uploaddevice").get(0).get("userToken"));
    }

    @Test
    public void wrongSlidesFailThenLock() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.loginTxtTel.setText(TEL);
        login.binding.loginBtnSend.performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SmsCheckDialog);
        Captcha captcha = ((SmsCheckDialog) ShadowDialog.getLatestDialog()).binding.captCha;
        // Captcha adds its image frame, SeekBar and tip in that order, so child 1 is the SeekBar.
        SeekBar bar = (SeekBar) captcha.getChildAt(1);
        // An offset of 30 px lies outside Captcha's tolerance of 10 px, so this counts as one
        // failure.
        slide(captcha, -30);
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        // After a failure the slider is back at its start.
        assertEquals(0, bar.getProgress());
        slide(captcha, -30);
        slide(captcha, -30);
        // The third failure reaches Captcha's limit of 3 failures, which disables the bar.
        assertEquals("验证超过次数，暂无法操作", ShadowToast.getTextOfLatestToast());
        assertFalse(bar.isEnabled());
        // No code was sent, because no slide passed.
        assertTrue(StubServer.requests("index/sendsms").isEmpty());
    }

    @Test
    public void loginRulesToastAndSendNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.loginTxtTel.setText(TEL);
        tap(login.binding.loginBtnSend);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SmsCheckDialog);
        // An offset of 0 lands on the gap and passes. The send button then counts down, which the
        // "s" ending shows.
        slide(((SmsCheckDialog) ShadowDialog.getLatestDialog()).binding.captCha, 0);
        TestSupport.waitFor(() -> login.binding.loginBtnSend.getText().toString().endsWith("s"));
        String code = StubServer.smsCode(TEL, 1);
        // Only the agreement box is wrong here, so this toast alone answers the submit.
        submitCode(login, TEL, code, "请勾选同意协议");
        login.binding.loginCheck.setChecked(true);
        // Ten digits, one short of a phone number.
        submitCode(login, "1380013800", code, "请输入正确的手机号");
        // Dropping the first character leaves five digits.
        submitCode(login, TEL, code.substring(1), "请输入6位验证码");
        // None of the three rejections above reached the server.
        assertTrue(StubServer.requests("login/loginbycode").isEmpty());
        // Chooses a six-digit code that differs from the issued one, so only the server can reject
        // it.
        submitCode(login, TEL, code.equals("000000") ? "000001" : "000000", "验证码错误或已失效");
        assertFalse(TokenUtils.hasLogin());
        login.binding.loginTxtCode.setText(code);
        tap(login.binding.loginSubmit);
        TestSupport.waitFor(login::isFinishing);
        // The same code a second time is refused.
        TokenUtils.clearToken();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.binding.loginCheck.setChecked(true);
        submitCode(again, TEL, code, "验证码错误或已失效");
        assertFalse(TokenUtils.hasLogin());
    }

    @Test
    public void loginByPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the screen from the code line to the password line.
        login.binding.loginPwd.performClick();
        assertEquals(View.VISIBLE, login.binding.loginLinePwd.getVisibility());
        assertEquals(View.GONE, login.binding.loginLineCode.getVisibility());
        passwordLogin(login, TEL, "abc12345", "登录成功");
        TestSupport.waitFor(() -> TokenUtils.hasLogin() && login.isFinishing());
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.loginPwd.performClick();
        login.binding.loginTxtForget.performClick();
        ForgetActivity forget = (ForgetActivity) TestSupport.startNext(login);
        forget.binding.txtTel.setText(TEL);
        tap(forget.binding.btnSend);
        // The reset code is type 4 and is sent asynchronously, so the test waits until it exists.
        TestSupport.waitFor(() -> StubServer.smsCode(TEL, 4) != null);
        forget.binding.txtCode.setText(StubServer.smsCode(TEL, 4));
        forget.binding.txtPwd.setText("new12345");
        // The single findpwd request counted below shows that this mismatch was refused before any
        // request.
        forget.binding.txtPwd2.setText("new54321");
        tap(forget.binding.btnSubmit);
        assertEquals("两次输入密码不一致！", ShadowToast.getTextOfLatestToast());
        forget.binding.txtPwd2.setText("new12345");
        tap(forget.binding.btnSubmit);
        TestSupport.waitFor(forget::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StubServer.requests("login/findpwd").size());
        // The login screen is still open behind the finished reset screen and is reused for the
        // new password.
        passwordLogin(login, TEL, "new12345", "登录成功");
        TestSupport.waitFor(TokenUtils::hasLogin);
    }

    @Test
    public void goLoginFallsBackToLoginActivity() {
        MainActivity main = TestSupport.launchToHome();
        // The key is set before the Me tab opens. The wait below shows that opening the tab
        // removes it.
        MMKVUtils.put("AuthPreLogin", true); // as if one-tap login had been available before
        main.binding.nav3.performClick();
        TestSupport.waitFor(() -> !MMKVUtils.containsKey("AuthPreLogin"));
        // Drops intents started so far, so the next one read is the one caused by the tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(main.findViewById(R.id.line_set));
        assertTrue(TestSupport.startNext(main) instanceof LoginActivity);
    }

    @Test
    public void mePageFollowsLogin() {
        MainActivity main = TestSupport.launchToHome();
        UserFragment user = mePage(main);
        // The ad row becomes visible once the page has loaded, and the logged-out values are
        // checked after that.
        TestSupport.waitFor(() -> user.binding.lineAd.getVisibility() == View.VISIBLE);
        assertEquals("点击登录", user.binding.txtName.getText().toString());
        assertEquals("0.00", user.binding.txtMoney.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(user.binding.lineFavorite);
        // While logged out, tapping a row opens LoginActivity instead of the row's own screen.
        assertEquals(LoginActivity.class.getName(), nextStarted());
        TestSupport.login(TEL);
        TestSupport.waitFor(() -> TEL.equals(user.binding.txtName.getText().toString()));
        // The first 20 texts of the page in view order after login, filled from the seeded user's
        // data.
        assertEquals("[我的, " + TEL + ", 四川大学, 12.50, 余额(元), 20, 金币, 我的报名, 1, 全部, 0, 已报名, 1, 已录取, 0, 已结束, 我的简历, 完善度 , 100, %]",
                TestSupport.texts(user.binding.getRoot()).subList(0, 20).toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        String[] opened = new String[5];
        View[] rows = {user.binding.lineResume, user.binding.lineBaoming, user.binding.lineFavorite, user.binding.lineSet, user.binding.lineXieyi};
        for (int i = 0; i < rows.length; i++) {
            // Each tap starts one activity, which nextStarted consumes before the next row is
            // tapped.
            tap(rows[i]);
            opened[i] = nextStarted();
        }
        assertEquals("[ResumeActivity, SignListActivity, FavoriteActivity, SetActivity, WebActivity]",
                java.util.Arrays.toString(opened).replace("com.garrevex.mengpin.activity.", ""));
    }

    @Test
    public void aClosedMePageNoLongerFollowsLogin() {
        MainActivity closed = TestSupport.launchToHome();
        UserFragment old = mePage(closed);
        TestSupport.waitFor(() -> "点击登录".equals(old.binding.txtName.getText().toString()));
        // The old page is removed from its activity before the login that would update it.
        closed.getSupportFragmentManager().beginTransaction().remove(old).commitNow();
        UserFragment user = mePage(Robolectric.buildActivity(MainActivity.class).setup().get());
        TestSupport.login(TEL);
        TestSupport.waitFor(() -> TEL.equals(user.binding.txtName.getText().toString()));
        // A request sent now is answered after any the closed page would have sent.
        TestSupport.waitForAnswerTo("user/info");
        assertEquals("点击登录", old.binding.txtName.getText().toString());
    }

    @Test
    public void settingsShowCacheGexingAndLogOut() throws Exception {
        MainActivity main = TestSupport.launchToHome();
        UserFragment user = mePage(main);
        TestSupport.login(TEL);
        TestSupport.waitFor(() -> TEL.equals(user.binding.txtName.getText().toString()));
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "img.cache"))) {
            // 3072 bytes, which the settings screen shows as 3072 / 1024 = "3K".
            out.write(new byte[3072]);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(user.binding.lineSet);
        SetActivity set = (SetActivity) TestSupport.startNext(main);
        assertEquals("3K", set.binding.txtCache.getText().toString());
        assertEquals("v1.0.0", set.binding.txtVersion.getText().toString());
        assertEquals("已开启", set.binding.txtPush.getText().toString());
        // The switch starts checked once the settings are loaded.
        TestSupport.waitFor(set.binding.switchGexing::isChecked);
        set.binding.switchGexing.performClick();
        // The click adds a second editgexing request, and that second one carries the switch
        // turned off.
        TestSupport.waitFor(() -> StubServer.requests("user/editgexing").size() == 2);
        assertEquals("0", StubServer.requests("user/editgexing").get(1).get("is_gexing"));
        tap(set.binding.lineCache);
        // Clearing the cache removes the file just written, and the toast reports the 3K freed.
        assertEquals("0K", set.binding.txtCache.getText().toString());
        assertEquals("已为您腾出3K空间", ShadowToast.getTextOfLatestToast());
        tap(set.binding.lineLoginOut);
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确认退出当前账号？", dialog.binding.txtContent.getText().toString());
        // Confirming the dialog closes settings and clears the token. The IM logout and the Me
        // page reset follow asynchronously.
        tap(dialog.binding.btnPositive);
        assertTrue(set.isFinishing());
        assertFalse(TokenUtils.hasLogin());
        TestSupport.waitFor(() -> TUILogin.getLoginUser() == null && "点击登录".equals(user.binding.txtName.getText().toString()));
    }

    @Test
    public void changeTel() {
        ChangeTelActivity change = (ChangeTelActivity) securityRow(R.id.line_tel);
        // The old number is shown with its middle four digits hidden.
        TestSupport.waitFor(() -> "138****8000".equals(change.binding.txtOldTel.getText().toString()));
        change.binding.txtNewTel.setText("13900002222");
        tap(change.binding.btnSend);
        // The change-phone code is type 2 and goes to the new number.
        TestSupport.waitFor(() -> StubServer.smsCode("13900002222", 2) != null);
        change.binding.txtCode.setText(StubServer.smsCode("13900002222", 2));
        tap(change.binding.btnSubmit);
        TestSupport.waitFor(change::isFinishing);
        assertTrue(ShadowToast.showedToast("手机号修改成功"));
        ChangeTelActivity again = Robolectric.buildActivity(ChangeTelActivity.class).setup().get();
        // A fresh screen shows the new masked number, which shows that the server stored the
        // change.
        TestSupport.waitFor(() -> "139****2222".equals(again.binding.txtOldTel.getText().toString()));
    }

    @Test
    public void changePwd() {
        ChangePwdActivity change = (ChangePwdActivity) securityRow(R.id.line_pwd);
        TestSupport.waitFor(() -> "138****8000".equals(change.binding.txtTel.getText().toString()));
        tap(change.binding.btnSend);
        // The change-password code is type 3 and goes to the current number.
        TestSupport.waitFor(() -> StubServer.smsCode(TEL, 3) != null);
        change.binding.txtCode.setText(StubServer.smsCode(TEL, 3));
        change.binding.txtPwd.setText("pwd2024x");
        tap(change.binding.btnSubmit);
        TestSupport.waitFor(change::isFinishing);
        assertTrue(ShadowToast.showedToast("密码修改成功"));
        TokenUtils.clearToken();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.loginPwd.performClick();
        // The new password is accepted after logging out, which shows that the server kept it.
        passwordLogin(login, TEL, "pwd2024x", "登录成功");
        TestSupport.waitFor(TokenUtils::hasLogin);
    }

    @Test
    public void logOff() {
        LogOffActivity off = (LogOffActivity) securityRow(R.id.line_off);
        // The IM login has to finish first, so that the null checked below comes from the log-off.
        TestSupport.waitFor(() -> TUILogin.getLoginUser() != null);
        tap(off.binding.btnOff);
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        tap(dialog.binding.btnPositive);
        TestSupport.waitFor(() -> !TokenUtils.hasLogin() && off.isFinishing());
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertNull(TUILogin.getLoginUser());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.loginPwd.performClick();
        // The seeded password now fails, because the account is gone.
        passwordLogin(login, TEL, "abc12345", "手机号或密码错误");
    }

    private static UserFragment mePage(MainActivity main) {
        main.binding.nav3.performClick();
        // The nav3 tab puts a UserFragment into main_container, and the wait covers the fragment
        // transaction.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserFragment);
        return (UserFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Logs the seeded user in, opens Settings, then Account security, then taps the row. */
    private static Activity securityRow(int row) {
        TestSupport.login(TEL);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        tap(set.binding.lineAccount);
        SecurityActivity security = (SecurityActivity) TestSupport.startNext(set);
        tap(security.findViewById(row));
        // Returns the activity opened by the tapped security row.
        return TestSupport.startNext(security);
    }

    /** Drags the captcha piece to the gap plus dx and lets go. */
    private static void slide(Captcha captcha, int dx) {
        View gap = ((ViewGroup) captcha.getChildAt(0)).getChildAt(1);
        // gap is the frame's second child. Its translation becomes positive only once a puzzle is
        // built, since its x is at least one piece width.
        TestSupport.waitFor(() -> gap.getTranslationX() > 0);
        SeekBar bar = (SeekBar) captcha.getChildAt(1);
        // Calling the listener by hand runs Captcha's timer start and its release check, which
        // setProgress alone does not trigger.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // setProgress moves the piece through onProgressChanged. The release then compares this
        // progress with the gap's x.
        bar.setProgress((int) gap.getTranslationX() + dx);
        listener.onStopTrackingTouch(bar);
        TestSupport.waitFor(() -> true);
    }

    private static void submitCode(LoginActivity login, String tel, String code, String toast) {
        login.binding.loginTxtTel.setText(tel);
        login.binding.loginTxtCode.setText(code);
        // Clearing old toasts keeps a repeated message, such as "验证码错误或已失效", from matching an
        // earlier submit.
        ShadowToast.reset();
        tap(login.binding.loginSubmit);
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void passwordLogin(LoginActivity login, String tel, String pwd, String toast) {
        login.binding.loginTxtTel.setText(tel);
        login.binding.loginTxtPwd.setText(pwd);
        // The box is ticked each time, so the agreement rule never decides a password attempt.
        login.binding.loginCheck.setChecked(true);
        ShadowToast.reset();
        tap(login.binding.loginSubmit);
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps like a user: past the one-second double-tap guard, then waits for the answer. */
    private static void tap(View view) {
        // Advancing the clock 1100 ms clears the one-second guard left by the previous tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        TestSupport.waitFor(() -> true);
    }

    private static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when nothing was started, so comparisons with a class name fail instead of
        // throwing.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
