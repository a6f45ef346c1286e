/*
 * Drives the app under Robolectric against the StubServer seed data, covering the sign-up list and
 * its tabs, the sign-success page, the employer and support chats, the Messages tab and the notice
 * list. setUp restores the seed data and logs the IM SDK out before each test. Most tests then
 * call login(), which returns only once the IM login has also finished. signUp, startNext and
 * assertStarted follow the intents the app queues, and tab finds ViewPager pages by their adapter
 * tag. send types into a ChatView and waits until the text is shown, and each wait idles the main
 * looper for a bounded time.
 */
package com.garrevex.mengpin;

import static com.garrevex.mengpin.TestSupport.findText;
import static com.garrevex.mengpin.TestSupport.texts;
import static com.garrevex.mengpin.TestSupport.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.garrevex.mengpin.adapter.ListRvAdapter;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.dialog.InfoDialog;
import com.garrevex.mengpin.dialog.SignSuccessDialog;
import com.garrevex.mengpin.fragment.MsgFragment;
import com.garrevex.mengpin.thirdapi.tim.TimUtils;
import com.garrevex.mengpin.utils.ApiUtils;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.tuichat.ui.view.ChatView;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import server.StubServer;

/** My sign-ups, the sign-success page, chats, the Messages tab and system notices. */
@RunWith(RobolectricTestRunner.class)
public class SignupChatMsgTest {
    /**
     * The employer's three opening messages, in sending order. Index 2 is the last one, which the
     * Messages tab shows as the chat row's latest text.
     */
    private static final List<String> OPENINGS = asList("你好，我是张女士，已经看到你的报名了。",
            "周六早上9点半在万达广场一楼大门口集合。", "工资当天下班时现结，记得准时到哦。");
    /**
     * The application's shadow records intents started through the application context, which is
     * where nextStarted, assertStarted and signUp look for them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears every failing and held api path and restores the seed data, so the counts
        // asserted below, such as three unread notices or one opening-message request, hold in any
        // test order.
        TestSupport.resetServer();
        TimUtils.logout(); // the IM stand-in's login is static
    }

    /** Logs in the seeded user (signup 1 on job 12); after the app's login it logs into the IM. */
    private static void login() {
        TestSupport.login("13800138000");
        // Chat and message tests send through the IM SDK, so waiting for the token alone would
        // leave them racing the app's IM login.
        waitFor(() -> "mp_user_1".equals(TUILogin.getLoginUser()));
    }

    /** Signs up for the job as the app does, and returns the page the app then starts. */
    private Activity signUp(int jobId) {
        // The callback is empty because the test only needs the page the app starts afterwards,
        // which is read from the application's queue.
        ApiUtils.addSign(app, jobId, () -> {
        });
        // peek leaves the intent queued so that startNext below can take it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The blank activity has no started intents of its own, so startNext falls back to the
        // application's queue, where the sign-up's intent waits.
        return TestSupport.startNext(Robolectric.setupActivity(Activity.class));
    }

    /**
     * Removes the intent it returns, so successive calls walk the queue in order, and gives null
     * when nothing was started.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Compares by class name so the intent needs no resolving, and returns the intent so callers
     * can check its extras.
     */
    private Intent assertStarted(Class<? extends Activity> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Advances the looper's clock and runs everything due in that span, so delayed posts such as
     * the dialer launch or polling timers fire without real waiting.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static View tab(SignListActivity list, int i) {
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so i is
        // the tab position, and the page must already exist for getView to be reached.
        return list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getView();
    }

    @Test
    public void signListCancelMovesTheSignupToEnded() {
        login();
        signUp(17);
        MainActivity main = TestSupport.launchToHome();
        main.binding.nav3.performClick();
        // The condition holds at once, but waitFor still idles the looper, which lets the tab
        // switch and its list load start.
        waitFor(() -> true);
        main.findViewById(R.id.line_baoming).performClick();
        SignListActivity list = (SignListActivity) TestSupport.startNext(main);
        // Tab 2 must list the seeded sign-up, and the next assert checks that it leaves out the
        // new one on job 17.
        waitFor(() -> findText(tab(list, 1), "朝阳快递分拣员") != null && findText(tab(list, 0), "少儿编程助教") != null
                && findText(tab(list, 2), "少儿编程助教") != null);
        assertNull(findText(tab(list, 2), "朝阳快递分拣员"));

        // Tapping the job title on tab 0 opens the detail page with the job id 17 passed as the id
        // extra.
        findText(tab(list, 0), "朝阳快递分拣员").performClick();
        assertEquals(17, assertStarted(JobDetailActivity.class).getIntExtra("id", 0));
        findText(tab(list, 1), "联系商家").performClick();
        assertStarted(SignSuccessActivity.class);
        findText(tab(list, 1), "投诉反馈").performClick();
        assertStarted(WebActivity.class);

        // Cancelling first asks for confirmation, and only the positive button sends the request,
        // after which tab 1 shows its empty text.
        findText(tab(list, 1), "取消报名").performClick();
        InfoDialog ask = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认取消该报名信息？", ask.binding.txtContent.getText().toString());
        ask.binding.btnPositive.performClick();
        waitFor(() -> "已取消报名".equals(ShadowToast.getTextOfLatestToast()) && findText(tab(list, 1), "暂无相关信息") != null);

        // A fresh list page reloads from the server, so tab 3 reflects the cancelled state and
        // offers no cancel button.
        SignListActivity again = Robolectric.setupActivity(SignListActivity.class);
        waitFor(() -> findText(tab(again, 3), "朝阳快递分拣员") != null);
        assertTrue(texts(tab(again, 3)).contains("已取消"));
        assertNull(findText(tab(again, 3), "取消报名"));
        // A row that showed an ended sign-up, bound again to an open one, offers the cancel again.
        RecyclerView rows = tab(again, 0).findViewById(R.id.recycler_view);
        ListRvAdapter adapter = (ListRvAdapter) rows.getAdapter();
        // View type 0 gives a NormalHolder, which is reused for both binds below just as recycling
        // would reuse it.
        ListRvAdapter.NormalHolder row = (ListRvAdapter.NormalHolder) adapter.onCreateViewHolder(rows, 0);
        adapter.bindData(row, 0, new Record().set("status", 3));
        adapter.bindData(row, 1, new Record().set("status", 1));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void droppedSignListShowsTheErrorAndStopsTheSpinner() throws Exception {
        login();
        // Every signlist request now throws an IOException, and the page still shows its footer
        // and toasts the exception text.
        TestSupport.failPaths("signup/signlist");
        SignListActivity list = Robolectric.setupActivity(SignListActivity.class);
        waitFor(() -> findText(tab(list, 0), "上拉加载更多") != null);
        assertTrue(ShadowToast.showedToast("java.io.IOException: network down"));
        SwipeRefreshLayout refresh = tab(list, 0).findViewById(R.id.refreshLayout);
        // Turns the spinner on by hand, then calls the listener, so the test can check that the
        // failure path turns it off again.
        refresh.setRefreshing(true);
        refresh(refresh);
        waitFor(() -> !refresh.isRefreshing() && findText(tab(list, 0), "上拉加载更多") != null);
    }

    @Test
    public void aPullWhileTheSignListLoadsShowsItOnce() throws Exception {
        login();
        // One latch holds the answers to all first-page requests until it is counted down.
        CountDownLatch firstPages = new CountDownLatch(1);
        TestSupport.holdPaths(firstPages, "signup/signlist");
        SignListActivity list = Robolectric.setupActivity(SignListActivity.class);
        // Waits for four signlist requests to be sent, with their answers still held by
        // firstPages.
        waitFor(() -> StubServer.requests("signup/signlist").size() == 4);
        // A null release stops holding new requests, so the pull's request is answered at once
        // while the four earlier ones still wait.
        TestSupport.holdPaths(null, "signup/signlist");
        SwipeRefreshLayout refresh = tab(list, 0).findViewById(R.id.refreshLayout);
        refresh.setRefreshing(true);
        refresh(refresh);
        waitFor(() -> !refresh.isRefreshing());
        RecyclerView rows = tab(list, 0).findViewById(R.id.recycler_view);
        int shown = rows.getAdapter().getItemCount();
        // Releasing the late first-page answers must leave the row count that the pull produced.
        firstPages.countDown();
        // waitForAnswerTo posts one more request and returns after its answer, by which time the
        // released answers have been delivered as well.
        TestSupport.waitForAnswerTo("signup/signlist");
        assertEquals(shown, rows.getAdapter().getItemCount());
        assertNotNull(findText(tab(list, 0), "少儿编程助教"));
    }

    /** Calls the refresh listener, as the end of a pull does. */
    private static void refresh(SwipeRefreshLayout layout) throws Exception {
        // mListener is SwipeRefreshLayout's private listener field, and reading it reflectively
        // avoids simulating the drag. A renamed field makes getDeclaredField throw
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void signSuccessCopiesThePhoneAndOpensTheDialer() {
        login();
        // Signing up for job 17 lands on the sign-success page, which shows its dialog once the
        // signup detail has arrived.
        SignSuccessActivity page = (SignSuccessActivity) signUp(17);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);
        assertEquals("手机号：13698765432", page.binding.txtContract2.getText().toString());
        // 48 hours from addtime, just after signing up.
        assertTrue(page.binding.txtTimedown.getText().toString().startsWith("1天23时"));

        ((SignSuccessDialog) ShadowDialog.getLatestDialog()).binding.btnPositive.performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13698765432", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("商家手机号已复制，即将打开拨号页面", ShadowToast.getTextOfLatestToast());
        // The dialer is started after a delay that follows the toast, so one second of looper time
        // is needed before its intent appears.
        idle(1);
        // The page starts the dialer through its own context, so the intent is read from the
        // page's shadow rather than the application's.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13698765432", dial.getDataString());

        page.binding.btnOnline.performClick();
        assertStarted(ChatActivity.class);
        // While the page still offers contact, back asks for confirmation and leaves the page
        // open.
        page.binding.navBack.performClick();
        assertEquals("联系确认", ((InfoDialog) ShadowDialog.getLatestDialog()).binding.txtTitle.getText().toString());
        assertFalse(page.isFinishing());
        assertTrue(page.binding.recommendList.getAdapter().getItemCount() > 1);
    }

    @Test
    public void resumeDeliveryHidesContactAndLeavesAtOnce() {
        login();
        // Signup 1 is the seeded one that login() describes. On the page it is shown as a resume
        // delivery, which hides every contact control.
        Intent intent = new Intent(app, SignSuccessActivity.class).putExtra("signup_id", "1");
        SignSuccessActivity page = Robolectric.buildActivity(SignSuccessActivity.class, intent).setup().get();
        waitFor(() -> page.binding.txtTip.getText().toString().startsWith("简历投递成功"));
        assertEquals(View.GONE, page.binding.btnContract.getVisibility());
        assertEquals(View.GONE, page.binding.btnOnline.getVisibility());
        assertEquals(View.GONE, page.binding.lineTimedown.getVisibility());
        // Without contact controls, back closes the page at once, with no confirmation dialog.
        page.binding.navBack.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void contactAndJobTapsWaitForTheSignupDetail() {
        // No login, and the signup detail never arrives, so every tap below finds the detail
        // missing.
        TestSupport.failPaths("signup/signdetail");
        Intent chatIntent = new Intent(app, ChatActivity.class).putExtra("signup_id", "1");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        chat.binding.lineJob.performClick();
        chat.binding.lineContract.performClick();
        Intent pageIntent = new Intent(app, SignSuccessActivity.class).putExtra("signup_id", "1");
        SignSuccessActivity page = Robolectric.buildActivity(SignSuccessActivity.class, pageIntent).setup().get();
        page.binding.btnContract.performClick();
        page.binding.btnOnline.performClick();
        // Flushes anything the taps posted before the checks that nothing was started and no
        // contact was requested.
        waitFor(() -> true);
        assertNull(nextStarted());
        assertTrue(StubServer.requests("tim/getcontract").isEmpty());
    }

    @Test
    public void chatSendsOpeningMessagesAndTheTypedMessage() {
        login();
        // Signing up for job 2 lands directly on the chat page rather than the sign-success page.
        ChatActivity chat = (ChatActivity) signUp(2);
        waitFor(() -> "张女士".equals(chat.binding.navTitle.getText().toString()));
        assertEquals("张女士", chat.binding.navTitle2.getText().toString());
        assertEquals(View.VISIBLE, chat.binding.imgStatus.getVisibility());
        assertEquals("获取联系方式", chat.binding.txtContract.getText().toString());

        // The contact, the greeting and the employer's three opening messages arrive in the chat.
        MessageRecyclerView messages = chat.binding.chatView.getMessageLayout();
        // The message count before the automatic messages, against which the five additions are
        // checked.
        int before = messages.getAdapter().getItemCount();
        chat.binding.lineContract.performClick();
        waitFor(() -> findText(messages, "手机号：13912345678") != null);
        // The contact request names both IM accounts: the shop's and the logged-in user's.
        assertEquals("shop_3", StubServer.requests("tim/getcontract").get(0).get("shop_tim"));
        assertEquals("mp_user_1", StubServer.requests("tim/getcontract").get(0).get("user_tim"));
        chat.binding.lineJob.performClick();
        assertStarted(JobDetailActivity.class);

        waitFor(() -> findText(messages, "您好，我报名了【商场周末传单派发】，请问什么时候可以开始？") != null);
        for (String opening : OPENINGS) waitFor(() -> findText(messages, opening) != null);
        // Six sendtimmsg2 requests, whose last carries index 6, while the list grows by the five
        // messages named above.
        waitFor(() -> StubServer.requests("tim/sendtimmsg2").size() == 6 && messages.getAdapter().getItemCount() == before + 5);
        assertEquals(1, StubServer.requests("tim/sendtimmsg1").size());
        assertEquals("6", StubServer.requests("tim/sendtimmsg2").get(5).get("index"));
        // The opening messages are sent once: the next visit gets send_status 1.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup().get();
        waitFor(() -> "张女士".equals(again.binding.navTitle.getText().toString()));
        // Eleven seconds of looper time give any delayed send the chance to fire, and the single
        // sendtimmsg1 request shows that the second visit sent nothing.
        idle(11);
        assertEquals(1, StubServer.requests("tim/sendtimmsg1").size());

        send(chat.binding.chatView, "你好，请问还招人吗");
        // Sending a typed message creates the one-to-one conversation with the shop in the IM SDK.
        assertNotNull(conversation("shop_3"));

        chat.binding.navBack.performClick();
        assertEquals("您是否已跟商家取得联系", ((InfoDialog) ShadowDialog.getLatestDialog()).binding.txtContent.getText().toString());
        assertFalse(chat.isFinishing());

        chat.binding.navMore.performClick();
        // The more button opens the complaint settings, where report asks for confirmation and
        // then opens the support chat.
        TousuSetActivity tousu = (TousuSetActivity) TestSupport.startNext(chat);
        tousu.binding.lineJubao.performClick();
        ((InfoDialog) ShadowDialog.getLatestDialog()).binding.btnPositive.performClick();
        assertStarted(KefuActivity.class);
    }

    @Test
    public void kefuWelcomeIsPostedOnceAndMessagesSend() {
        login();
        Intent intent = new Intent(app, KefuActivity.class).putExtra("im_user", "kefu");
        KefuActivity kefu = Robolectric.buildActivity(KefuActivity.class, intent).setup().get();
        // The answer to the welcome is what the throttle waits for.
        waitFor(() -> MMKVUtils.containsKey("KEFU_LAST_SEND")
                && findText(kefu.binding.chatView.getMessageLayout(), "您好，这里是在线客服。报名后遇到任何问题，都可以在这里留言，我们会尽快为您处理。") != null);
        send(kefu.binding.chatView, "报名后商家没有回复");

        // A second visit shows the earlier message from the conversation history, and the welcome
        // request count stays at one.
        KefuActivity again = Robolectric.buildActivity(KefuActivity.class, intent).setup().get();
        waitFor(() -> findText(again.binding.chatView.getMessageLayout(), "报名后商家没有回复") != null);
        assertEquals(1, StubServer.requests("tim/sendkefuwelcome").size());
        assertEquals("kefu", StubServer.requests("tim/sendkefuwelcome").get(0).get("im_user"));
    }

    private static MsgFragment msgTab(MainActivity main) {
        // waitFor with a true condition only idles the looper once, which lets the tab switch
        // attach the fragment.
        main.binding.nav2.performClick();
        waitFor(() -> true);
        // The fragment is found by type among the attached ones, and the helper fails if the tab
        // never created it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) return (MsgFragment) f;
        }
        throw new AssertionError("no MsgFragment");
    }

    @Test
    public void messagesListChatsNoticesAndRefreshesOnSend() {
        login();
        ChatActivity chat = (ChatActivity) signUp(2);
        waitFor(() -> "张女士".equals(chat.binding.navTitle.getText().toString()));
        // Sending a message first makes sure a conversation exists for the Messages tab to list.
        send(chat.binding.chatView, "明天几点到岗？");

        // The row shows the employer's nickname and, once they arrive, the last opening message.
        MsgFragment msg = msgTab(TestSupport.launchToHome());
        View list = msg.binding.recyclerView;
        String last = OPENINGS.get(2);
        // Three unread notices come from the seed data, and the support line appears only for a
        // logged-in user.
        waitFor(() -> findText(list, last) != null && "3".equals(msg.binding.txtNoticeNoread.getText().toString())
                && msg.binding.lineService.getVisibility() == View.VISIBLE);
        List<String> row = texts(list);
        assertTrue(row.toString(), row.containsAll(asList("张女士", "(张女士)", "[商场周末传单派发]", "刚刚")));
        assertEquals("节假日兼职安全提醒", msg.binding.txtNoticeMsg.getText().toString());
        assertEquals(View.GONE, msg.binding.linePush.getVisibility());

        ((View) findText(list, last).getParent().getParent()).performClick();
        Intent open = assertStarted(ChatActivity.class);
        assertEquals(chat.getIntent().getStringExtra("signup_id"), open.getStringExtra("signup_id"));
        msg.binding.lineService.performClick();
        assertEquals("kefu", assertStarted(KefuActivity.class).getStringExtra("im_user"));

        send(chat.binding.chatView, "好的，收到");
        waitFor(() -> findText(list, "好的，收到") != null);

        // Two messages at once reload the list twice at once: the chat is still listed once.
        ListRvAdapter adapter = (ListRvAdapter) msg.binding.recyclerView.getAdapter();
        int count = adapter.getItemCount();
        V2TIMManager.sendC2CTextMessageFromServer("shop_3", "mp_user_1", "到了吗？");
        V2TIMManager.sendC2CTextMessageFromServer("shop_3", "mp_user_1", "在门口等你");
        waitFor(() -> findText(list, "在门口等你") != null);
        assertEquals(count, adapter.getItemCount());

        // A row bound again before its first chat's details arrive shows none of them.
        ListRvAdapter.NormalHolder reused = (ListRvAdapter.NormalHolder) adapter.onCreateViewHolder(msg.binding.recyclerView, 0);
        ListRvAdapter.NormalHolder other = (ListRvAdapter.NormalHolder) adapter.onCreateViewHolder(msg.binding.recyclerView, 0);
        adapter.bindData(reused, 0, new Record().set("user_id", "shop_3"));
        adapter.bindData(reused, 0, new Record().set("user_id", "shop_6"));
        adapter.bindData(other, 0, new Record().set("user_id", "shop_3"));
        waitFor(() -> findText(other.itemView, "[商场周末传单派发]") != null);
        assertNull(findText(reused.itemView, "[商场周末传单派发]"));
    }

    @Test
    public void aClosedMessagesTabStopsPollingAndListening() {
        login();
        MainActivity main = TestSupport.launchToHome();
        MsgFragment msg = msgTab(main);
        // Two unread-count requests before closing. The closed tab must add none.
        waitFor(() -> findText(msg.binding.recyclerView, "以上为当前沟通信息") != null && StubServer.requests("notice/noread").size() == 2);
        // commitNow removes the fragment synchronously, so its view and listeners are torn down
        // before the message below arrives.
        main.getSupportFragmentManager().beginTransaction().remove(msg).commitNow();
        V2TIMManager.sendC2CTextMessageFromServer("shop_3", "mp_user_1", "消息页关闭后的消息");
        // Sixty-one seconds of looper time let any timer the tab left behind fire.
        idle(61);
        // The detached adapter's data must not have picked up the message received after the tab
        // closed.
        for (Record chat : ((ListRvAdapter) msg.binding.recyclerView.getAdapter()).getDataList()) {
            assertNotEquals("消息页关闭后的消息", chat.getStr("text"));
        }
        // A request sent now is the only one since the tab closed.
        TestSupport.waitForAnswerTo("notice/noread");
        // Two requests before closing plus the one just posted make three, so none came from the
        // closed tab.
        assertEquals(3, StubServer.requests("notice/noread").size());
    }

    private static void send(ChatView view, String text) {
        // Types into the input box and taps send, as a user would, then waits until the message
        // list shows the text.
        view.getInputLayout().getInputText().setText(text);
        view.getInputLayout().getSendButton().performClick();
        waitFor(() -> findText(view.getMessageLayout(), text) != null);
    }

    @Test
    public void noticesAreListedAndThenCountAsRead() {
        login();
        MainActivity main = TestSupport.launchToHome();
        MsgFragment msg = msgTab(main);
        waitFor(() -> "3".equals(msg.binding.txtNoticeNoread.getText().toString()));
        // Opening the notice list marks the notices read, which the tab shows after it is
        // reloaded.
        msg.binding.lineNotice.performClick();
        NoticeActivity notices = (NoticeActivity) TestSupport.startNext(main);
        waitFor(() -> findText(notices.binding.recyclerView, "已经到底了") != null);
        assertTrue(texts(notices.binding.recyclerView).containsAll(asList("节假日兼职安全提醒", "在线沟通功能上线", "欢迎使用兼职招聘")));

        // Switching to the first tab and back makes the Messages tab load its unread count again,
        // and the badge is then hidden.
        main.binding.nav1.performClick();
        msgTab(main);
        waitFor(() -> msg.binding.txtNoticeNoread.getVisibility() == View.GONE);
        assertEquals("暂无系统消息", msg.binding.txtNoticeMsg.getText().toString());
    }

    @Test
    public void loggedOutMessagesAskToLoginAndReportOpensLogin() {
        // No login in this test, so the chat list shows the login prompt and report opens the
        // login page instead of support.
        MsgFragment msg = msgTab(TestSupport.launchToHome());
        waitFor(() -> findText(msg.binding.recyclerView, "请登录后再沟通~") != null);
        TousuSetActivity tousu = Robolectric.setupActivity(TousuSetActivity.class);
        tousu.binding.lineJubao.performClick();
        assertStarted(LoginActivity.class);
    }

    private static V2TIMConversation conversation(String peer) {
        V2TIMConversation[] found = new V2TIMConversation[1];
        // The IM SDK names one-to-one conversations with the c2c_ prefix before the peer's id.
        V2TIMManager.getConversationManager().getConversation("c2c_" + peer, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation c) {
                found[0] = c;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        // The callback is delivered on the main looper, so one idle is enough. found stays null if
        // onError ran or no answer came.
        shadowOf(Looper.getMainLooper()).idle();
        return found[0];
    }
}
