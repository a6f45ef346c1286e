package com.garrevex.mengpin;

import static com.garrevex.mengpin.TestSupport.findText;
import static com.garrevex.mengpin.TestSupport.texts;
import static com.garrevex.mengpin.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garrevex.mengpin.activity.ChatActivity;
import com.garrevex.mengpin.activity.JobDetailActivity;
import com.garrevex.mengpin.activity.KefuActivity;
import com.garrevex.mengpin.activity.LoginActivity;
import com.garrevex.mengpin.activity.MainActivity;
import com.garrevex.mengpin.activity.NoticeActivity;
import com.garrevex.mengpin.activity.SignListActivity;
import com.garrevex.mengpin.activity.SignSuccessActivity;
import com.garrevex.mengpin.activity.TousuSetActivity;
import com.garrevex.mengpin.activity.WebActivity;
import com.garrevex.mengpin.dialog.InfoDialog;
import com.garrevex.mengpin.dialog.SignSuccessDialog;
import com.garrevex.mengpin.fragment.MsgFragment;
import com.garrevex.mengpin.fragment.SignTabFragment;
import com.garrevex.mengpin.utils.ApiUtils;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.tuichat.ui.view.ChatView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.StubServer;

/** My sign-ups, the sign-success page, chats, the Messages tab and system notices. */
@RunWith(RobolectricTestRunner.class)
public class SignupChatMsgTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.resetServer();
        TUILogin.logout(new TUICallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    /** Logs in 13800138000 through LoginActivity's password mode; the app then logs into the IM. */
    private void login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.loginPwd.performClick();
        login.binding.loginTxtTel.setText("13800138000");
        login.binding.loginTxtPwd.setText("abc12345");
        login.binding.loginCheck.setChecked(true);
        login.binding.loginSubmit.performClick();
        waitFor(() -> "mp_user_1".equals(TUILogin.getLoginUser()));
    }

    /** Signs up for the job as the app does, and returns the page the app then starts. */
    private Activity signUp(int jobId) {
        ApiUtils.addSign(app, jobId, () -> {
        });
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return TestSupport.startNext(Robolectric.setupActivity(Activity.class));
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static View tab(SignListActivity list, int i) {
        return list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getView();
    }

    @Test
    public void signListCancelMovesTheSignupToEnded() {
        login();
        signUp(17);
        SignListActivity list = Robolectric.setupActivity(SignListActivity.class);
        waitFor(() -> findText(tab(list, 1), "朝阳快递分拣员") != null && findText(tab(list, 0), "少儿编程助教") != null);
        assertNull(findText(tab(list, 2), "朝阳快递分拣员"));
        assertNotNull(findText(tab(list, 2), "少儿编程助教"));

        findText(tab(list, 0), "朝阳快递分拣员").performClick();
        assertEquals(17, nextStarted().getIntExtra("id", 0));
        findText(tab(list, 1), "联系商家").performClick();
        Intent chat = nextStarted();
        assertEquals(SignSuccessActivity.class.getName(), chat.getComponent().getClassName());
        findText(tab(list, 1), "投诉反馈").performClick();
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());

        findText(tab(list, 1), "取消报名").performClick();
        InfoDialog ask = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认取消该报名信息？", ask.binding.txtContent.getText().toString());
        ask.binding.btnPositive.performClick();
        waitFor(() -> "已取消报名".equals(ShadowToast.getTextOfLatestToast()) && findText(tab(list, 1), "暂无相关信息") != null);

        SignListActivity again = Robolectric.setupActivity(SignListActivity.class);
        waitFor(() -> findText(tab(again, 3), "朝阳快递分拣员") != null);
        assertTrue(texts(tab(again, 3)).contains("已取消"));
        assertNull(findText(tab(again, 3), "取消报名"));
    }

    @Test
    public void signSuccessCopiesThePhoneAndOpensTheDialer() {
        login();
        SignSuccessActivity page = (SignSuccessActivity) signUp(17);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);
        assertEquals("手机号：13698765432", page.binding.txtContract2.getText().toString());
        assertTrue(page.binding.txtTimedown.getText().toString(), page.binding.txtTimedown.getText().toString().startsWith("47时59分"));

        ((SignSuccessDialog) ShadowDialog.getLatestDialog()).binding.btnPositive.performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13698765432", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("商家手机号已复制，即将打开拨号页面", ShadowToast.getTextOfLatestToast());
        idle(1);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13698765432", dial.getDataString());

        page.binding.btnOnline.performClick();
        assertEquals(ChatActivity.class.getName(), nextStarted().getComponent().getClassName());
        page.binding.navBack.performClick();
        assertEquals("联系确认", ((InfoDialog) ShadowDialog.getLatestDialog()).binding.txtTitle.getText().toString());
        assertFalse(page.isFinishing());
        assertTrue(page.binding.recommendList.getAdapter().getItemCount() > 1);
    }

    @Test
    public void resumeDeliveryHidesContactAndLeavesAtOnce() {
        login();
        Intent intent = new Intent(app, SignSuccessActivity.class).putExtra("signup_id", "1");
        SignSuccessActivity page = Robolectric.buildActivity(SignSuccessActivity.class, intent).setup().get();
        waitFor(() -> page.binding.txtTip.getText().toString().startsWith("简历投递成功"));
        assertEquals(View.GONE, page.binding.btnContract.getVisibility());
        assertEquals(View.GONE, page.binding.btnOnline.getVisibility());
        assertEquals(View.GONE, page.binding.lineTimedown.getVisibility());
        page.binding.navBack.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void chatSendsOpeningMessagesAndTheTypedMessage() {
        login();
        ChatActivity chat = (ChatActivity) signUp(2);
        waitFor(() -> "张女士".equals(chat.binding.navTitle.getText().toString()));
        assertEquals("张女士", chat.binding.navTitle2.getText().toString());
        assertEquals(View.VISIBLE, chat.binding.imgStatus.getVisibility());
        assertEquals("获取联系方式", chat.binding.txtContract.getText().toString());

        chat.binding.lineContract.performClick();
        waitFor(() -> StubServer.requests("tim/getcontract").size() == 1);
        assertEquals("shop_3", StubServer.requests("tim/getcontract").get(0).get("shop_tim"));
        assertEquals("mp_user_1", StubServer.requests("tim/getcontract").get(0).get("user_tim"));
        chat.binding.lineJob.performClick();
        assertEquals(JobDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

        waitFor(() -> StubServer.requests("tim/sendtimmsg2").size() == 6);
        assertEquals(1, StubServer.requests("tim/sendtimmsg1").size());
        assertEquals("6", StubServer.requests("tim/sendtimmsg2").get(5).get("index"));

        ChatView view = chat.binding.chatView;
        view.getInputLayout().getInputText().setText("你好，请问还招人吗");
        view.getInputLayout().getSendButton().performClick();
        waitFor(() -> findText(view.getMessageLayout(), "你好，请问还招人吗") != null);
        assertNotNull(conversation("shop_3"));

        chat.binding.navBack.performClick();
        assertEquals("您是否已跟商家取得联系", ((InfoDialog) ShadowDialog.getLatestDialog()).binding.txtContent.getText().toString());
        assertFalse(chat.isFinishing());
    }

    private static V2TIMConversation conversation(String peer) {
        V2TIMConversation[] found = new V2TIMConversation[1];
        V2TIMManager.getConversationManager().getConversation("c2c_" + peer, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation c) {
                found[0] = c;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return found[0];
    }
}
