/*
 * Robolectric tests drive the job detail pages, the sign-up and pay dialogs and the resume screens
 * against StubServer, whose state TestSupport.resetServer sets up before each test. Each test
 * checks rendered text, drawable resource ids, toasts, started intents and the parameters the app
 * sent, read back through StubServer.requests. Asynchronous work is drained with
 * TestSupport.waitFor. Mutable state is shared across steps: MMKV values, the toast and
 * started-activity queues of the shadows, and, in one test, HttpUtils' static client, which is
 * swapped through reflection and restored in a finally block.
 */
package com.garrevex.mengpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.core.widget.NestedScrollView;

import com.garrevex.mengpin.activity.JobDetailActivity;
import com.garrevex.mengpin.activity.JobPdetailActivity;
import com.garrevex.mengpin.activity.LoginActivity;
import com.garrevex.mengpin.activity.MainActivity;
import com.garrevex.mengpin.activity.ResumeActivity;
import com.garrevex.mengpin.activity.ShopActivity;
import com.garrevex.mengpin.activity.SignSuccessActivity;
import com.garrevex.mengpin.dialog.LoadingMinDialog;
import com.garrevex.mengpin.dialog.ResumeDialog;
import com.garrevex.mengpin.dialog.SignPayDialog;
import com.garrevex.mengpin.dialog.SignTipDialog;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.MMKVUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import server.StubServer;

/** Job detail, favorites, free and paid sign-up, and the resume. */
@RunWith(RobolectricTestRunner.class)
public class JobSignupTest {
    /**
     * SEEDED logs in with a password and, as the paid tests show, already has a resume, so no
     * resume/add is sent for it; NO_RESUME has none, so the resume form is shown first.
     */
    private static final String SEEDED = "13800138000", NO_RESUME = "13700137000";

    @Before
    public void setUp() {
        // Runs before every test, so counts such as exactly one signup/addsign depend on the state
        // this call leaves.
        TestSupport.resetServer();
    }

    @Test
    public void jobRowOpensTheFilledDetail() {
        // Stored before the home page launches, so the list it loads is the one searched below for
        // this row's title.
        MMKVUtils.put("LOCAL_CITY", "成都");
        MainActivity main = TestSupport.launchToHome();
        View home = main.getWindow().getDecorView();
        TestSupport.waitFor(() -> TestSupport.findText(home, "春熙路奶茶店兼职店员") != null);
        // The match is the title text view, so the loop climbs its parents to the item_view row,
        // which carries the click that opens the detail.
        View row = TestSupport.findText(home, "春熙路奶茶店兼职店员");
        while (row.getId() != R.id.item_view) row = (View) row.getParent();
        row.performClick();
        JobDetailActivity d = (JobDetailActivity) TestSupport.startNext(main);
        // Waits for both the hit count and more than one recommendation item, so the detail reply
        // and the first list page have both been applied.
        TestSupport.waitFor(() -> d.binding.txtHits.length() > 0 && d.binding.recyclerView.getAdapter().getItemCount() > 1);

        assertTrue(TestSupport.texts(d.binding.getRoot()).containsAll(Arrays.asList("春熙路奶茶店兼职店员", "120", "元/天",
                "浏览：327", "日结", "包餐", "18", "长期有效", "10:00-18:00", "成都市锦江区春熙路", "王经理", "查看更多",
                "企业信息", "成都味道餐饮管理有限公司", "企业认证", "立即报名")));
        // Two tag children and five sign-up avatars are the counts the stub's job 1 yields.
        assertEquals(2, d.binding.lineTag.getChildCount());
        assertEquals(5, d.binding.baomingLayout.getChildCount());
        // Each avatar image loads asynchronously, so the loop waits until every one of the five
        // has a drawable.
        for (int i = 0; i < 5; i++) {
            ImageView avatar = d.binding.baomingLayout.getChildAt(i).findViewById(R.id.img_job_sign);
            TestSupport.waitFor(() -> avatar.getDrawable() != null);
        }
        assertEquals(R.drawable.ic_company, icon(d.binding.imgShopLogo));
        NestedScrollView scroll = d.binding.scrollLayout;
        // The largest scroll offset is the content height minus the viewport height, for example
        // 3000 - 1800 = 1200. Reaching it must request job/index page 2 with num 8.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        TestSupport.waitFor(() -> StubServer.requests("job/index").stream().anyMatch(r -> "2".equals(r.get("page")) && "8".equals(r.get("num"))));

        // The shop line starts ShopActivity with the shop's id, which is 1 for this job.
        d.binding.lineShop.performClick();
        Intent shop = next();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(1, shop.getIntExtra("id", 0));
    }

    @Test
    public void personalClosedAndMissingJobs() {
        // Job 2 is posted by a person, so the header reads as recruiter information, shows the
        // real-name icon and hides the more button.
        JobDetailActivity person = open(JobDetailActivity.class, 2).get();
        TestSupport.waitFor(() -> person.binding.txtTitle.length() > 0);
        assertEquals("招聘者信息", person.binding.txtRealTitle.getText().toString());
        assertEquals(R.drawable.ic_realname, icon(person.binding.imgRealType));
        assertEquals(View.GONE, person.binding.btnMore.getVisibility());

        // A full job shows the filled label, and the button has no listener, so taps do nothing.
        JobDetailActivity full = open(JobDetailActivity.class, 8).get();
        TestSupport.waitFor(() -> full.binding.btnBaoming.getText().toString().equals("已招满"));
        assertFalse(full.binding.btnBaoming.hasOnClickListeners());

        // An unknown id makes the page finish itself after showing the not-found toast.
        JobDetailActivity gone = open(JobDetailActivity.class, 999).get();
        TestSupport.waitFor(gone::isFinishing);
        assertEquals("岗位不存在或已下架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starTogglesTheFavorite() {
        JobDetailActivity d = open(JobDetailActivity.class, 16).get();
        TestSupport.waitFor(() -> d.binding.txtTitle.length() > 0);
        // Logged out, the star opens LoginActivity instead of toggling. After login, the star is
        // tapped again on the same page.
        d.binding.navFavorite.performClick();
        TestSupport.passwordLogin((LoginActivity) TestSupport.startNext(d), SEEDED, "abc12345");

        // tap waits out the click guard, because a plain performClick right after the earlier
        // click could be ignored.
        tap(d.binding.navFavorite);
        TestSupport.waitFor(() -> icon(d.binding.imgFavorite) == R.drawable.ic_favorite2);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A fresh page for the same job must show the saved state from the server. Tapping it
        // again removes the favorite and restores the plain icon.
        JobDetailActivity again = open(JobDetailActivity.class, 16).get();
        TestSupport.waitFor(() -> again.binding.txtTitle.length() > 0);
        assertEquals(R.drawable.ic_favorite2, icon(again.binding.imgFavorite));
        tap(again.binding.navFavorite);
        TestSupport.waitFor(() -> icon(again.binding.imgFavorite) == R.drawable.ic_favorite);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpAfterLoginRunsOnce() {
        // The controller is kept so the page can be paused and resumed, as when returning from
        // login.
        ActivityController<JobDetailActivity> page = open(JobDetailActivity.class, 1);
        JobDetailActivity d = page.get();
        TestSupport.waitFor(() -> d.binding.btnBaoming.getText().toString().equals("立即报名"));
        d.binding.btnBaoming.performClick();
        // The logged-out tap records AUTH_SIGN_FLAG, so the sign-up can run once the user comes
        // back from login.
        assertTrue(MMKVUtils.getBoolean("AUTH_SIGN_FLAG", false));
        TestSupport.passwordLogin((LoginActivity) TestSupport.startNext(d), SEEDED, "abc12345");
        // Resuming after login performs the pending sign-up, then shows the toast and starts
        // SignSuccessActivity with signup_id 2.
        page.pause().resume();
        TestSupport.waitFor(() -> d.binding.btnBaoming.getText().toString().equals("已报名(联系商家)"));

        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        Intent success = next();
        assertEquals(SignSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("2", success.getStringExtra("signup_id"));
        // A second resume, with waitFor draining its work, must not sign up again: exactly one
        // addsign request in total.
        page.pause().resume();
        TestSupport.waitFor(() -> true);
        assertEquals(1, StubServer.requests("signup/addsign").size());
        // Once signed up, the button opens the success page for the existing sign-up id.
        tap(d.binding.btnBaoming);
        assertEquals("2", next().getStringExtra("signup_id"));
    }

    @Test
    public void confirmDialogThenSignUpAndOtherJobOfTheShop() {
        TestSupport.login(SEEDED);
        JobDetailActivity d = open(JobDetailActivity.class, 3).get();
        TestSupport.waitFor(() -> d.binding.btnBaoming.getText().toString().equals("立即报名"));
        // Job 3 has requirements, so the tap first shows SignTipDialog, and nothing is sent until
        // it is confirmed.
        d.binding.btnBaoming.performClick();
        SignTipDialog tip = (SignTipDialog) ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> tip.binding.lineSignTip.getVisibility() == View.VISIBLE);
        assertTrue(TestSupport.texts(tip.binding.getRoot()).containsAll(Arrays.asList("年龄要求", "18-35周岁", "性别要求", "男女不限",
                "请确认您满足以上条件后再报名，报名后请及时联系商家。")));
        assertTrue(StubServer.requests("signup/addsign").isEmpty());

        // Confirming closes the dialog, sends the sign-up and opens the success page.
        tip.binding.btnSignConfirm.performClick();
        TestSupport.waitFor(() -> d.binding.btnBaoming.getText().toString().equals("已报名(联系商家)"));
        assertFalse(tip.isShowing());
        assertEquals("2", next().getStringExtra("signup_id"));

        // Job 1 belongs to the same shop, so its button carries the other-job label and only shows
        // a toast pointing to the sign-up records.
        JobDetailActivity sameShop = open(JobDetailActivity.class, 1).get();
        TestSupport.waitFor(() -> sameShop.binding.btnBaoming.getText().toString().equals("已报名该商家其他职位"));
        sameShop.binding.btnBaoming.performClick();
        assertEquals("请进入报名记录联系商家", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidSignUpWithoutResumeStaysUnpaid() {
        TestSupport.login(NO_RESUME);
        JobPdetailActivity p = open(JobPdetailActivity.class, 5).get();
        // The loading dialog shown on open stays up after the data arrives. It closes only when
        // the WebView client reports the page finished.
        LoadingMinDialog loading = (LoadingMinDialog) ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> p.binding.btnBaoming.getText().toString().equals("同意并立即抢购"));
        assertTrue(loading.isShowing());
        // A real WebView reports the loaded content later, to the client set just after the load.
        shadowOf(p.binding.jobTxtContent).getWebViewClient().onPageFinished(p.binding.jobTxtContent, null);
        assertFalse(loading.isShowing());
        assertEquals("9.9", p.binding.txtPayMoney.getText().toString());
        assertEquals("￥39.9", p.binding.txtPayOldmoney.getText().toString());
        // The old price is drawn struck through, checked through the strike-thru bit of the paint
        // flags.
        assertTrue((p.binding.txtPayOldmoney.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // Without a resume, the sign-up tap shows ResumeDialog before any payment.
        p.binding.btnBaoming.performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResumeDialog);
        ResumeDialog resume = (ResumeDialog) ShadowDialog.getLatestDialog();
        resume.binding.txtName.setText("王芳");
        resume.binding.btnSexWoman.performClick();
        resume.binding.txtBirthday.performClick();
        // The birthday picker offers years; the address needs two pickers in turn, province and
        // then city.
        pick("2003");
        resume.binding.btnWorker2.performClick();
        resume.binding.lineAddress.performClick();
        pick("四川省");
        pick("绵阳市");
        resume.binding.btnNext.performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignPayDialog);
        assertFalse(resume.isShowing());
        // The first resume/add carries each chosen value, with the second worker button sent as
        // its label.
        Map<String, String> sent = StubServer.requests("resume/add").get(0);
        assertEquals(Arrays.asList("王芳", "女", "2003", "非学生", "四川省", "绵阳市"), Arrays.asList(sent.get("name"),
                sent.get("sex"), sent.get("birthday"), sent.get("worker"), sent.get("province"), sent.get("city")));

        SignPayDialog pay = (SignPayDialog) ShadowDialog.getLatestDialog();
        pay.binding.btnPayConfirm.performClick(); // WeChat Pay is preselected; its result is polled
        // While the payment is unpaid, the dialog keeps polling payresult; at least three polls
        // prove the repeat.
        TestSupport.waitFor(() -> StubServer.requests("signup/payresult").size() >= 3);
        // Switching to Alipay and confirming again sends a second pay/job with pay_type alipay.
        // There is one paycheck per confirm, two in all, and the dialog stays open until back is
        // pressed.
        pay.binding.lineAlipay.performClick();
        pay.binding.btnPayConfirm.performClick();
        TestSupport.waitFor(() -> StubServer.requests("pay/job").size() == 2);
        assertEquals("alipay", StubServer.requests("pay/job").get(1).get("pay_type"));
        assertEquals(2, StubServer.requests("signup/paycheck").size());
        assertTrue(pay.isShowing());
        pay.onBackPressed();
        assertFalse(pay.isShowing());

        // The abandoned payment leaves the reopened page offering the purchase again.
        JobPdetailActivity reopened = open(JobPdetailActivity.class, 5).get();
        TestSupport.waitFor(() -> reopened.binding.btnBaoming.length() > 0);
        assertEquals("同意并立即抢购", reopened.binding.btnBaoming.getText().toString());
    }

    @Test
    public void paidDetailAsksEachRecommendedPageOnceAndTellsADroppedNetwork() {
        JobPdetailActivity p = open(JobPdetailActivity.class, 5).get();
        // Nine items is the first loaded list; the second page adds eight more, for 17.
        TestSupport.waitFor(() -> p.binding.txtTitle.length() > 0 && p.binding.recyclerView.getAdapter().getItemCount() == 9);
        NestedScrollView scroll = p.binding.scrollLayout;
        int bottom = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        scroll.scrollTo(0, bottom);
        // Leaving the bottom and reaching it again before page 2 answers must not send a second
        // request for that page.
        scroll.scrollTo(0, bottom - 1);
        scroll.scrollTo(0, bottom); // the bottom again before page 2 answers
        TestSupport.waitFor(() -> p.binding.recyclerView.getAdapter().getItemCount() == 17);
        assertEquals(1, StubServer.requests("job/index").stream().filter(r -> "2".equals(r.get("page"))).count());

        // With job/detail failing, the toast shows the exception's string, and the loading dialog
        // must be closed.
        TestSupport.failPaths("job/detail");
        open(JobPdetailActivity.class, 5);
        LoadingMinDialog loading = (LoadingMinDialog) ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> ShadowToast.showedToast("java.io.IOException: network down"));
        assertFalse(loading.isShowing());
    }

    @Test
    public void paidSignUpWithResumeOpensPayAtOnce() {
        // SEEDED already has a resume, so the pay dialog opens at once and no resume/add is sent.
        signUpForPaidJob(SEEDED);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignPayDialog);
        assertTrue(StubServer.requests("resume/add").isEmpty());
    }

    @Test
    public void slowPaidPollRepliesFinishThePaymentOnce() throws Exception {
        signUpForPaidJob(SEEDED);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignPayDialog);
        SignPayDialog pay = (SignPayDialog) ShadowDialog.getLatestDialog();
        // The payment arrives: payresult answers paid, and each reply is held until 3 polls are out.
        CountDownLatch polls = new CountDownLatch(3);
        // HttpUtils keeps its OkHttpClient in a static field named client. It is replaced with a
        // copy carrying an interceptor, and the finally block puts the original back so later
        // tests see the unmodified client.
        Field field = HttpUtils.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        field.set(null, client.newBuilder().addInterceptor(chain -> {
            // The real call is made first, so StubServer still records each poll. Its response is
            // then closed and replaced with a paid reply.
            Response real = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith("/signup/payresult")) return real;
            real.close();
            // Each poll counts down, then waits up to 10 seconds for the count to reach zero, so
            // three paid replies are released together. If fewer polls ever come, the wait times
            // out and the reply is sent anyway.
            polls.countDown();
            try {
                polls.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return real.newBuilder().body(ResponseBody.create(MediaType.parse("application/json"),
                    "{\"status\":1,\"msg\":\"报名成功\",\"data\":{\"redirect_type\":1,\"id\":9}}")).build();
        }).build());
        try {
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
            pay.binding.btnPayConfirm.performClick();
            TestSupport.waitFor(() -> polls.getCount() == 0 && !pay.isShowing());
            TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // lets any further redirect run
        } finally {
            field.set(null, client);
        }
        // Three paid replies must lead to exactly one SignSuccessActivity start and no second one.
        assertEquals(SignSuccessActivity.class.getName(), next().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void resumeDialogChecksNameSexBirthdayIdentityInOrder() {
        // The checks run in a fixed order: name, sex, birthday, identity. Each tap below fixes one
        // field and expects the next message.
        signUpForPaidJob(NO_RESUME);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResumeDialog);
        ResumeDialog resume = (ResumeDialog) ShadowDialog.getLatestDialog();

        tap(resume.binding.btnNext);
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        resume.binding.txtName.setText("王芳");
        tap(resume.binding.btnNext);
        assertEquals("请选择您的性别", ShadowToast.getTextOfLatestToast());
        resume.binding.btnSexMan.performClick();
        resume.binding.txtBirthday.setText(""); // the dialog starts at 2000; the check still guards it
        tap(resume.binding.btnNext);
        assertEquals("请选择您的生日", ShadowToast.getTextOfLatestToast());
        resume.binding.txtBirthday.setText("2000");
        tap(resume.binding.btnNext);
        assertEquals("请选择您的身份", ShadowToast.getTextOfLatestToast());
        // No resume is sent while any check fails.
        assertTrue(StubServer.requests("resume/add").isEmpty());
    }

    @Test
    public void resumeFormLoadsPicksAndSaves() {
        TestSupport.login(SEEDED);
        // For SEEDED, the activity loads the stored resume; the phone is shown masked, with its
        // middle four digits as stars.
        ResumeActivity r = Robolectric.buildActivity(ResumeActivity.class).setup().get();
        TestSupport.waitFor(() -> r.binding.txtName.length() > 0);
        assertEquals("138****8000", r.binding.txtTel.getText().toString());
        assertEquals("四川大学", r.binding.txtSchool.getText().toString());

        r.binding.lineSex.performClick();
        pick("女");
        r.binding.lineBirthday.performClick();
        pick("1999");
        r.binding.lineEdu.performClick();
        pick("硕士");
        r.binding.lineWork.performClick();
        pick("非学生");
        r.binding.lineAddress.performClick();
        pick("广东省");
        pick("深圳市");
        r.binding.btnNext.performClick();
        TestSupport.waitFor(r::isFinishing);
        assertEquals("简历保存成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = StubServer.requests("resume/edit").get(0);
        // The name is the stored one and was not edited. County is empty because only province and
        // city were picked.
        assertEquals(Arrays.asList("李明", "女", "1999", "硕士", "非学生", "广东省", "深圳市", ""), Arrays.asList(sent.get("name"),
                sent.get("sex"), sent.get("birthday"), sent.get("edu"), sent.get("worker"), sent.get("province"),
                sent.get("city"), sent.get("county")));
    }

    @Test
    public void newResumeTakesTheLocatedProvinceAndNeedsNameSexBirthday() {
        TestSupport.login(NO_RESUME);
        // For a user with no resume, the form fills its address from these MMKV values.
        MMKVUtils.put("resume_province", "四川省");
        MMKVUtils.put("resume_city", "成都市");
        ResumeActivity r = Robolectric.buildActivity(ResumeActivity.class).setup().get();
        TestSupport.waitFor(() -> r.binding.txtCity.length() > 0);
        assertEquals("四川省", r.binding.txtProvince.getText().toString());

        tap(r.binding.btnNext);
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        r.binding.txtName.setText("王芳");
        tap(r.binding.btnNext);
        assertEquals("请选择您的性别", ShadowToast.getTextOfLatestToast());
        r.binding.lineSex.performClick();
        pick("女");
        tap(r.binding.btnNext);
        assertEquals("请选择您的生日", ShadowToast.getTextOfLatestToast());
        // Failing checks send no resume/edit.
        assertTrue(StubServer.requests("resume/edit").isEmpty());
    }

    /** Builds the page the way the app starts it: an int "id" extra. */
    /** Logs in, opens paid job 5 and taps its sign-up button once the detail has loaded. */
    private static void signUpForPaidJob(String phone) {
        TestSupport.login(phone);
        JobPdetailActivity p = open(JobPdetailActivity.class, 5).get();
        // The button reads this label only after the detail has loaded, so the tap waits for it.
        TestSupport.waitFor(() -> p.binding.btnBaoming.getText().toString().equals("同意并立即抢购"));
        p.binding.btnBaoming.performClick();
    }

    /**
     * setup takes the activity through create, start and resume. The returned controller lets
     * callers pause and resume it later.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> cls, int jobId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", jobId);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Taps after the click guard's interval has passed. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        // Drains the work the click queued before the caller asserts.
        TestSupport.waitFor(() -> true);
    }

    private static Intent next() {
        // getNextStartedActivity removes the intent from the queue, so each call returns the next
        // start, and the assertion fails when none is left.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static int icon(ImageView view) {
        // Returns the resource id the drawable was created from, for comparison with R.drawable
        // values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Picks the item in the picker shown last and confirms it. */
    private static void pick(String item) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = picker.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by their toString. If none matches, nothing is selected, but the
            // positive button is still pressed.
            if (item.equals(items.getItem(i).toString())) shadowOf(picker).clickOnItem(i);
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
    }
}
