/*
 * Drives the favorites list, the shop page and the web pages through Robolectric, checking what
 * the screens show and what StubServer recorded. Starring and the favorites list need a token, so
 * most tests first log in through TestSupport.passwordLogin. star() then taps a job page's
 * favorite button and waits for its toast. Pages are built either directly with
 * Robolectric.buildActivity or from the next started intent. assertStarted and assertWeb each take
 * one intent off the application's queue of started activities, so they must follow the clicks in
 * the same order.
 */
package com.garrevex.mengpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrevex.mengpin.activity.FavoriteActivity;
import com.garrevex.mengpin.activity.JobDetailActivity;
import com.garrevex.mengpin.activity.JobListActivity;
import com.garrevex.mengpin.activity.JobPdetailActivity;
import com.garrevex.mengpin.activity.LoginActivity;
import com.garrevex.mengpin.activity.MainActivity;
import com.garrevex.mengpin.activity.ShopActivity;
import com.garrevex.mengpin.activity.WebActivity;
import com.garrevex.mengpin.adapter.ListRvAdapter;
import com.garrevex.mengpin.core.base.BaseRvHolder;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.TokenUtils;
import com.garrevex.mengpin.utils.ToolUtils;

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
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import server.StubServer;

/** Favorites, the shop page and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteShopWebTest {
    @Before
    public void setUp() {
        // Runs before every test, so the lists and the request logs asserted below start from the
        // server's initial data.
        TestSupport.resetServer();
    }

    @Test
    public void starredJobsAreListedAndOpenTheirDetail() {
        JobDetailActivity detail = openJob(1);
        detail.binding.navFavorite.performClick(); // logged out: the login screen opens
        // The login page is the one the star tap started; after a password login the same detail
        // page can star job 1.
        login((LoginActivity) TestSupport.startNext(detail));
        star(detail);
        // Job 5 is opened in JobPdetailActivity, the other job page type, so the favorites list
        // later holds rows for both activities.
        JobPdetailActivity paid = Robolectric.buildActivity(JobPdetailActivity.class, jobIntent(JobPdetailActivity.class, 5)).setup().get();
        TestSupport.waitFor(() -> paid.binding.txtTitle.length() > 0);
        star(paid);

        MainActivity main = TestSupport.launchToHome();
        main.binding.nav3.performClick();
        // A condition that is always true only lets queued main-looper work run, so the tab's
        // views exist before line_favorite is looked up.
        TestSupport.waitFor(() -> true);
        main.findViewById(R.id.line_favorite).performClick();
        FavoriteActivity favorites = (FavoriteActivity) TestSupport.startNext(main);
        RecyclerView list = favorites.binding.recyclerView;
        TestSupport.waitFor(() -> list.getChildCount() == 3);
        List<String> texts = TestSupport.texts(list);
        // Job 5, starred after job 1, comes first; each row gives title, pay, unit and then tags,
        // in that order.
        assertEquals(Arrays.asList("高端酒店宴会服务员", "200", "元/天", "高薪", "包餐",
                "春熙路奶茶店兼职店员", "120", "元/天", "日结", "包餐"), texts.subList(0, 10));
        // The 日结 tag text must be drawn with a background drawable, not as plain text.
        assertNotNull(TestSupport.findText(list, "日结").getBackground());

        // Each row opens the page type of its own job: row 0 (job 5) starts JobPdetailActivity,
        // row 1 (job 1) starts JobDetailActivity, read off the started-intent queue in that order.
        list.getChildAt(0).performClick();
        assertStarted(JobPdetailActivity.class, 5);
        list.getChildAt(1).performClick();
        assertStarted(JobDetailActivity.class, 1);
    }

    @Test
    public void unstarringRemovesTheJobOnRefresh() {
        // Logging in first means the job page opened next already has a token, so star() stars it
        // directly.
        login(Robolectric.buildActivity(LoginActivity.class).setup().get());
        star(openJob(2));
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = favorites.binding.recyclerView;
        TestSupport.waitFor(() -> TestSupport.findText(list, "商场周末传单派发") != null);

        list.getChildAt(0).performClick();
        // startNext builds the JobDetailActivity for job 2 from the intent the row tap started, so
        // its star can be tapped.
        JobDetailActivity detail = (JobDetailActivity) TestSupport.startNext(favorites);
        TestSupport.waitFor(() -> detail.binding.txtTitle.length() > 0);
        // Job 2 is already starred, so this tap unstars it.
        detail.binding.navFavorite.performClick();
        TestSupport.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        detail.binding.navBack.performClick();

        // The favorites list is refreshed by calling the refresh listener, as a pull would.
        refresh(favorites.binding.refreshLayout);
        TestSupport.waitFor(() -> TestSupport.findText(list, "暂无收藏信息") != null);
        assertNull(TestSupport.findText(list, "商场周末传单派发"));
        // refresh() turned the spinner on, so this checks that the page turns it off once the
        // reply is handled.
        assertFalse(favorites.binding.refreshLayout.isRefreshing());
    }

    @Test
    public void scrollingToTheBottomLoadsTheNextPage() {
        login(Robolectric.buildActivity(LoginActivity.class).setup().get());
        star(openJob(1));
        // A one-element array lets the anonymous callback count successes; waitFor keeps running
        // the looper until all ten callbacks have counted.
        int[] stars = {0};
        for (int id : new int[]{2, 3, 4, 6, 7, 9, 10, 11, 12, 13}) { // the star's call, sent directly
            // Stars ten more jobs by calling favorite/addfavorite directly, which gives eleven
            // favorites with job 1 starred earliest.
            HttpUtils.obtain().post("favorite/addfavorite", new Record().set("id", id), new HttpUtils.OnCallBack() {
                @Override
                public void onSuccess(Record result) {
                    stars[0]++;
                }

                @Override
                public void onError(String message) {
                }
            });
        }
        TestSupport.waitFor(() -> stars[0] == 10);
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = favorites.binding.recyclerView;
        // After the first page the adapter counts 11 items, and job 1, the earliest star, is not
        // among the rows shown.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertNull(TestSupport.findText(list, "春熙路奶茶店兼职店员"));

        View content = favorites.binding.scrollLayout.getChildAt(0);
        // Scrolls to the last position, computed as content height minus viewport height; reaching
        // the bottom asks for the next page.
        favorites.binding.scrollLayout.scrollTo(0, content.getMeasuredHeight() - favorites.binding.scrollLayout.getMeasuredHeight());
        // One more item means page two has brought job 1 into the list.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        TestSupport.waitFor(() -> TestSupport.findText(list, "春熙路奶茶店兼职店员") != null);
        // The second favorite/index request carried page=2.
        assertEquals("2", StubServer.requests("favorite/index").get(1).get("page"));
    }

    @Test
    public void shopPageShowsTheCompanyAndItsJobs() {
        JobDetailActivity detail = openJob(1);
        detail.binding.lineShop.performClick();
        ShopActivity shop = (ShopActivity) TestSupport.startNext(detail);
        // Waits for both the last text field and more than one list item before anything is
        // asserted.
        TestSupport.waitFor(() -> shop.binding.txtJyfw.length() > 0 && shop.binding.recyclerView.getAdapter().getItemCount() > 1);

        // fields and expected are parallel arrays, compared index by index in the loop below.
        TextView[] fields = {shop.binding.txtShopName, shop.binding.txtJjzt, shop.binding.txtClrq, shop.binding.txtZcdz,
                shop.binding.txtXydm, shop.binding.txtJgdm, shop.binding.txtJyfw};
        String[] expected = {"成都味道餐饮管理有限公司", "存续", "2016-05-12", "成都市锦江区红星路三段1号",
                "91510104MA61XY2K3B", "MA61XY2K3", "餐饮服务；餐饮管理；食品销售"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(expected[i], fields[i].getText().toString());
        }
        List<String> texts = TestSupport.texts(shop.binding.recyclerView);
        // The listed jobs include all six titles, while the title of job 2 must be absent.
        for (String title : new String[]{"春熙路奶茶店兼职店员", "周末超市促销导购", "高端酒店宴会服务员", "火锅店传菜员", "咖啡店周末店员", "奶茶外卖打包员"}) {
            assertTrue(title, texts.contains(title));
        }
        assertFalse(texts.contains("商场周末传单派发"));
        // The latest job/index request is the one the shop page sent, filtered by shop_id 1.
        assertEquals("1", StubServer.requests("job/index").get(StubServer.requests("job/index").size() - 1).get("shop_id"));

        // A row that showed a job's address, bound again to a job without one, shows no address.
        ListRvAdapter jobs = (ListRvAdapter) shop.binding.recyclerView.getAdapter();
        BaseRvHolder row = jobs.createViewHolder(shop.binding.recyclerView, 0);
        jobs.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.line_addr).getVisibility());
        // Deletes the address key from item 1's data, so the second bind sees a job without an
        // address.
        jobs.getData(1).getData().remove("address");
        jobs.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.line_addr).getVisibility());
    }

    @Test
    public void aDroppedNetworkIsToldAndStopsTheRefresh() {
        login(Robolectric.buildActivity(LoginActivity.class).setup().get());
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = favorites.binding.recyclerView;
        // The empty list must show first, so the request that fails below is the one the refresh
        // sends.
        TestSupport.waitFor(() -> TestSupport.findText(list, "暂无收藏信息") != null);
        // From here favorite/index requests fail, and the page shows the exception text as a
        // toast.
        TestSupport.failPaths("favorite/index");
        refresh(favorites.binding.refreshLayout);
        TestSupport.waitFor(() -> ShadowToast.showedToast("java.io.IOException: network down"));
        assertFalse(favorites.binding.refreshLayout.isRefreshing());
        // After the failure the adapter's foot state still reads loadmore rather than an end
        // state.
        assertEquals("loadmore", ((ListRvAdapter) list.getAdapter()).getFoot());
    }

    @Test
    public void webPageLoadsItsUrlAndBackGoesBackThenCloses() {
        // openWeb starts the page through ToolUtils.goWeb, checks the intent and builds
        // WebActivity from it.
        WebActivity web = openWeb("http://web.service.example/a.html", "标题");
        // The WebView is the first child of webLayout.
        WebView webView = (WebView) web.binding.webLayout.getChildAt(0);
        assertEquals("标题", web.binding.headerTxt.getText().toString());
        assertEquals("http://web.service.example/a.html", shadowOf(webView).getLastLoadedUrl());

        // With two history entries the WebView can go back, so the first back tap goes back
        // instead of closing the page.
        shadowOf(webView).pushEntryToHistory("http://web.service.example/a.html");
        shadowOf(webView).pushEntryToHistory("http://web.service.example/b.html"); // the page followed a link
        web.binding.iconBack.performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(web.isFinishing());
        // One goBack leaves a single entry in the history, so this tap finishes the page.
        web.binding.iconBack.performClick();
        assertTrue(web.isFinishing());

        WebActivity other = openWeb("http://web.service.example/a.html", "标题");
        // The close icon finishes the page whatever its history holds.
        other.binding.iconClose.performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void jsBridgeAnswersThePage() {
        WebActivity web = openWeb("http://web.service.example/a.html", "标题");
        // The object registered under the name android is what the page's JavaScript calls.
        WebActivity.AndroidInterface js = (WebActivity.AndroidInterface) shadowOf((WebView) web.binding.webLayout.getChildAt(0)).getJavascriptInterface("android");

        js.toast("你好");
        TestSupport.waitFor(() -> "你好".equals(ShadowToast.getTextOfLatestToast()));
        // Type 1 takes an activity name and a query string; each key=value pair becomes a string
        // extra of the started activity.
        js.navigateTo(1, "JobListActivity", "keyword=x&title=y");
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JobListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("x", list.getStringExtra("keyword"));
        assertEquals("y", list.getStringExtra("title"));
        // Type 2 takes a URL and opens it in a new WebActivity under the web_url extra.
        js.navigateTo(2, "http://web.service.example/b.html");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://web.service.example/b.html", page.getStringExtra("web_url"));
        js.finish();
        assertTrue(web.isFinishing());
    }

    @Test
    public void meLoginAndPrivacyLinksOpenWebPagesWithTheirTitle() {
        // The splash shows the privacy dialog, whose text carries clickable spans.
        TestSupport.launchSplash();
        TextView content = TestSupport.privacyDialog().binding.txtContent;
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart)); // 《…用户协议》、《…隐私政策》
        // After sorting by start position, the first span opens the agreement page and the second
        // opens the privacy page.
        spans[0].onClick(content);
        assertWeb("用户协议", "http://app.example/agreement");
        spans[1].onClick(content);
        // The privacy intent is also used to build the page, which must show its title in the
        // header.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, assertWeb("隐私政策", "http://app.example/privacy")).setup().get();
        assertEquals("隐私政策", web.binding.headerTxt.getText().toString());

        MainActivity main = TestSupport.launchToHome();
        main.binding.nav3.performClick();
        TestSupport.waitFor(() -> true);
        // pages[i] holds the title and URL expected for links[i]; the first four links are rows of
        // the home's third tab, the last three are on the login page.
        String[][] pages = {
                {"商务合作", "http://web.service.example/web/mengpin/business.html"},
                {"预留信息填写", "http://web.service.example/web/mengpin/shop.html"},
                {"隐私政策", "http://web.service.example/wap.php/mengpin/yinsi"},
                {"用户协议", "http://web.service.example/wap.php/mengpin/xieyi"},
                {"用户协议", "http://tpc.vendor.example/wap.php/mengpin/xieyi"},
                {"隐私政策", "http://tpc.vendor.example/wap.php/mengpin/yinsi"},
                {"意见反馈", "http://tpc.vendor.example/kefuv2/pinduoduo/#/pages/kefu/feedback2?app_id=7"}};
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View[] links = {main.findViewById(R.id.line_hezuo), main.findViewById(R.id.line_service), main.findViewById(R.id.line_yinsi),
                main.findViewById(R.id.line_xieyi), login.binding.loginTxtXieyi, login.binding.loginTxtYinsi, login.binding.txtFeedback};
        for (int i = 0; i < links.length; i++) {
            links[i].performClick();
            assertWeb(pages[i][0], pages[i][1]);
        }
    }

    /**
     * Logs in with a fixed phone number and password, then checks that a token is kept.
     */
    private static void login(LoginActivity login) {
        TestSupport.passwordLogin(login, "13800138000", "abc12345");
        assertTrue(TokenUtils.hasLogin());
    }

    /**
     * Both job page types read the job id from the int extra id.
     */
    private static Intent jobIntent(Class<? extends Activity> cls, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", id);
    }

    /**
     * A non-empty title means the detail reply has been bound to the page.
     */
    private static JobDetailActivity openJob(int id) {
        JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, jobIntent(JobDetailActivity.class, id)).setup().get();
        TestSupport.waitFor(() -> detail.binding.txtTitle.length() > 0);
        return detail;
    }

    /** Taps the star of a job page (JobDetail or JobPdetail) and waits for "收藏成功". */
    private static void star(Activity page) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-tap guard
        // Clears earlier toasts so a previous 收藏成功 cannot satisfy the wait below.
        ShadowToast.reset();
        page.findViewById(R.id.nav_favorite).performClick();
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Pulls the list down, as the swipe does: SwipeRefreshLayout calls its OnRefreshListener. */
    private static void refresh(SwipeRefreshLayout layout) {
        try {
            // mListener is private in SwipeRefreshLayout, so it is read by reflection.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // The spinner is turned on first so the tests can later see the page turn it off.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A field that cannot be found or read fails the test instead of being ignored.
            throw new AssertionError(e);
        }
    }

    private static WebActivity openWeb(String url, String title) {
        ToolUtils.goWeb(RuntimeEnvironment.getApplication(), url, title);
        return Robolectric.buildActivity(WebActivity.class, assertWeb(title, url)).setup().get();
    }

    private static void assertStarted(Class<? extends Activity> cls, int id) {
        // Takes one intent off the started-activity queue; if the queue is empty the intent is
        // null and getComponent throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("id", 0));
    }

    /** Checks the next started page is WebActivity with this title and URL. */
    private static Intent assertWeb(String title, String url) {
        // Consumes the next started intent and returns it, so a caller can build the page from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("web_url"));
        return intent;
    }
}
