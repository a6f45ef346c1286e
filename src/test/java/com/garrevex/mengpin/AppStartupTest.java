/*
 * Robolectric tests cover the path from the splash screen to the home screen: accepting the
 * privacy dialog, declining it, launching again and switching the bottom tabs. They also check the
 * device report that reaches StubServer. Each test starts from a reset server and either goes
 * straight to home with TestSupport.launchToHome or stops at the splash with launchSplash.
 */
package com.garrevex.mengpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.garrevex.mengpin.activity.MainActivity;
import com.garrevex.mengpin.activity.SplashActivity;
import com.garrevex.mengpin.dialog.InfoDialog;
import com.garrevex.mengpin.dialog.PrivacyDialog;
import com.garrevex.mengpin.fragment.JobFragment;
import com.garrevex.mengpin.fragment.MainFragment;
import com.garrevex.mengpin.fragment.MsgFragment;
import com.garrevex.mengpin.fragment.UserFragment;
import com.garrevex.mengpin.utils.TokenUtils;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.StubServer;

/** The start: privacy consent, the home screen and the bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {
    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    @Test
    public void agreeingOpensHomeWithTheJobList() {
        MainActivity main = TestSupport.launchToHome();
        View screen = main.getWindow().getDecorView();
        // A job title from the list appears only after the server's data has been shown.
        TestSupport.waitFor(() -> TestSupport.findText(screen, "国贸写字楼传单派发") != null);

        // Reaching home means the privacy consent was stored.
        assertTrue(TokenUtils.isAgreePrivacy());
        assertTrue(TestSupport.texts(screen).containsAll(Arrays.asList("北京", "推荐", "日结", "线上")));
        // Without a login the first device report has type "active", whereas a code login in
        // AccountTest sends "login".
        assertEquals("active", StubServer.requests("index/uploaddevice").get(0).get("type"));
        // Umeng's init fails (and toasts) when its asms package is missing.
        TestSupport.waitFor(UMConfigure::getInitStatus);
    }

    @Test
    public void grantedPhoneStateSendsTheImei() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The permission is granted and the IMEI is set on the telephony shadow before launch, so
        // the app can read the IMEI at start.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setImei("860000000000001");
        TestSupport.launchToHome();
        TestSupport.waitFor(() -> !StubServer.requests("index/uploaddevice").isEmpty());
        // The first device report carries exactly the IMEI set above.
        assertEquals("860000000000001", StubServer.requests("index/uploaddevice").get(0).get("imei"));
    }

    @Test
    public void decliningAsksAgainAndGoesBackToThePrivacyDialog() {
        TestSupport.launchSplash();
        PrivacyDialog privacy = TestSupport.privacyDialog();
        // Declining hides the privacy dialog and opens an info dialog that explains the consent is
        // needed.
        privacy.binding.btnNegtive.performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);

        InfoDialog info = (InfoDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.binding.txtContent.getText().toString().startsWith("您需要同意"));
        assertFalse(privacy.isShowing());
        // Confirming the info dialog brings the privacy dialog back without recording consent.
        info.binding.btnPositive.performClick();
        TestSupport.waitFor(() -> true);
        assertTrue(privacy.isShowing());
        assertFalse(info.isShowing());
        assertFalse(TokenUtils.isAgreePrivacy());
    }

    @Test
    public void launchingAgainAfterLeavingRunsTheStartAgain() {
        SplashActivity splash = TestSupport.launchSplash();
        TestSupport.privacyDialog().binding.btnPositive.performClick();
        // getNextStartedActivity consumes the intent from accepting, so the peek below sees only
        // the second launch.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        // The user leaves the app; its process lives on, and the launcher opens the splash again.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(splash);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits for any intent to be started, and then reads which one it was.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Consent was stored on the first launch, so the second splash goes straight to
        // MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bottomTabsShowEachPage() {
        MainActivity main = TestSupport.launchToHome();
        // The tabs and pages are paired by index. nav0 comes last, so MainFragment is also checked
        // after another tab has been shown.
        View[] navs = {main.binding.nav1, main.binding.nav2, main.binding.nav3, main.binding.nav0};
        Class<?>[] pages = {JobFragment.class, MsgFragment.class, UserFragment.class, MainFragment.class};
        for (int i = 0; i < navs.length; i++) {
            navs[i].performClick();
            TestSupport.waitFor(() -> true);
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.getId() == R.id.main_container) {
                    // A fragment in main_container is visible only when it belongs to the clicked
                    // tab. Its class name labels any failure.
                    assertEquals(fragment.getClass().getSimpleName(), pages[i].isInstance(fragment), fragment.isVisible());
                }
            }
        }
        // MainActivity.getInstance returns this same activity.
        assertSame(main, MainActivity.getInstance());
    }
}
