/*
 * Tests the home page, the Jobs tab, search, the job list and the city picker under Robolectric,
 * and checks which requests StubServer recorded. Location is set up in three layers: permissions
 * granted or denied on the application shadow, a LocationManager with GPS enabled and perhaps a
 * last known location, and the FixGeocoder shadow, whose static found list is what every Geocoder
 * returns for a non-zero position. setUp resets the server and found, and tearDown restores the
 * default time zone that one test moves. Helpers read the laid-out rows and footers, drive scrolls
 * and drags, and call the private refresh listener and scroll dispatch by reflection where
 * Robolectric draws no frames.
 */
package com.garrevex.mengpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrevex.mengpin.activity.CityActivity;
import com.garrevex.mengpin.activity.JobDetailActivity;
import com.garrevex.mengpin.activity.JobListActivity;
import com.garrevex.mengpin.activity.JobPdetailActivity;
import com.garrevex.mengpin.activity.MainActivity;
import com.garrevex.mengpin.activity.SearchActivity;
import com.garrevex.mengpin.activity.WebActivity;
import com.garrevex.mengpin.adapter.ListRvAdapter;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.core.bean.CityEvent;
import com.garrevex.mengpin.dialog.AdDialog;
import com.garrevex.mengpin.dialog.InfoDialog;
import com.garrevex.mengpin.dialog.JobRecommendDialog;
import com.garrevex.mengpin.fragment.JobFragment;
import com.garrevex.mengpin.fragment.MainFragment;
import com.garrevex.mengpin.utils.RxBusUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import io.reactivex.disposables.Disposable;
import server.StubServer;

/** Home, Jobs tab, search, job list and city choice, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeSearchCityTest.FixGeocoder.class)
public class HomeSearchCityTest {
    /** Robolectric's ShadowGeocoder answers per instance; LocationUtils makes a new Geocoder per lookup. */
    @Implements(Geocoder.class)
    public static class FixGeocoder {
        /**
         * Static, so every new Geocoder sees the same answer; geocodeTo sets it and setUp empties
         * it.
         */
        static List<Address> found = Collections.emptyList();

        /** As a real geocoder, it finds no address at 0, 0 (open sea). */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // max is ignored, and the whole found list is returned.
            return lat == 0 && lng == 0 ? Collections.<Address>emptyList() : found;
        }
    }

    /**
     * Captured when the class loads, so tearDown can undo the TimeZone.setDefault done in the Jobs
     * tab test.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private Application app;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        app = RuntimeEnvironment.getApplication();
        // Clears a locality left by an earlier test, so lookups find nothing unless the test sets
        // one.
        FixGeocoder.found = Collections.emptyList();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(ZONE);
    }

    /** Grants location and gives a GPS fix that geocodes to the locality. */
    private void locateIn(String locality) {
        // The last known GPS location is 30.66, 104.07, which is non-zero, so FixGeocoder answers
        // with found.
        shadowOf(gps()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix());
        geocodeTo(locality);
    }

    private static void geocodeTo(String locality) {
        Address address = new Address(Locale.CHINA);
        address.setLocality(locality);
        FixGeocoder.found = Collections.singletonList(address);
    }

    /** Grants location and enables GPS, with no fix known yet. */
    private LocationManager gps() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled on the manager's shadow, whether or not a location is known yet.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return lm;
    }

    private static Location fix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.66);
        fix.setLongitude(104.07);
        return fix;
    }

    /** Launches the app with 成都 chosen before (LOCAL_CITY) and waits for the first tab's first page. */
    private MainActivity homeInChengdu() {
        // The city is stored under LOCAL_CITY in the mmkv preferences file, the same place the
        // picker test reads back after a choice.
        app.getSharedPreferences("mmkv", Context.MODE_PRIVATE).edit().putString("LOCAL_CITY", "成都").commit();
        MainActivity main = TestSupport.launchToHome();
        // tabList can be null until the pager's first page is laid out, hence the null check
        // before reading rows.
        TestSupport.waitFor(() -> tabList(main) != null && rows(tabList(main)).contains("春熙路奶茶店兼职店员"));
        return main;
    }

    private static RecyclerView tabList(MainActivity main) {
        return main.findViewById(R.id.view_pager).findViewById(R.id.recycler_view);
    }

    /** The titles of the job rows laid out in the list. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txt_title);
            // Children without a txt_title view are skipped.
            if (title != null) out.add(title.getText().toString());
        }
        return out;
    }

    /** Scrolls to the end (fullScroll would animate, and Robolectric draws no frames). */
    private static void toBottom(NestedScrollView scroll) {
        // The child's height is past the largest scroll offset; NestedScrollView.scrollTo clamps
        // it to the bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    /** Taps the row showing the job title. */
    private static void tapRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView txt = list.getChildAt(i).findViewById(R.id.txt_title);
            // Only rows that are laid out can be tapped, so callers scroll a row into view first;
            // every matching row is tapped.
            if (txt != null && title.contentEquals(txt.getText())) list.getChildAt(i).performClick();
        }
    }

    /** The list's scroll listeners hear that scrolling stopped, as after a fling. */
    private static void scrollStopped(RecyclerView list) throws Exception {
        // dispatchOnScrollStateChanged is not public, so it is called by reflection to notify the
        // scroll listeners.
        Method dispatch = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        dispatch.setAccessible(true);
        dispatch.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    /** The footer text, once the footer is laid out. */
    private static String footer(RecyclerView list) {
        // getChildAt(-1) on an empty list returns null, so an empty list gives a null footer.
        View last = list.getChildAt(list.getChildCount() - 1);
        TextView txt = last == null ? null : last.findViewById(R.id.foot_txt);
        return txt == null ? null : txt.getText().toString();
    }

    /** The activity the app asked for last, or null; the earlier ones are dropped. */
    private Intent started() {
        Intent last = null;
        // Drains the whole queue, so later checks see only activities started after this call.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) last = i;
        return last;
    }

    private static <T> T dialog(Class<T> type) {
        // Returns the first dialog of that type in shown order, or null.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) return type.cast(d);
        return null;
    }

    private static List<Map<String, String>> jobIndex(String field, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        // A request without the field gives null, which never equals value, so it is left out.
        for (Map<String, String> r : StubServer.requests("job/index")) if (value.equals(r.get(field))) out.add(r);
        return out;
    }

    /** A finger drags over the view by dy pixels (down from its top, or up from its bottom). */
    private static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        // A downward drag starts 20 px from the top and an upward one 20 px above the bottom, so
        // the finger stays inside the view.
        float x = view.getWidth() / 2f, y = dy > 0 ? 20 : view.getHeight() - 20;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of dy/10 each; for dy 600 the finger goes from 20 to 620 in steps of 60.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * dy / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * The pull starts the spinner. Its end, which calls the listener, comes from a view animation
     * that Robolectric never draws, so the listener is called as that end would.
     */
    private static void pullToRefresh(SwipeRefreshLayout refresh) throws Exception {
        drag(refresh, 600);
        // Confirms that the drag itself started the spinner before the listener is called.
        assertTrue(refresh.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void homeShowsCityTabsAndPagesTheList() throws Exception {
        MainActivity main = homeInChengdu();
        assertEquals("成都", ((TextView) main.findViewById(R.id.txt_city)).getText().toString());
        // The first eleven texts of the app bar in layout order: the city, the arrow, the search
        // hint, five entries and three tabs.
        assertEquals(Arrays.asList("成都", "▾", "搜索兼职岗位", "日结兼职", "家教辅导", "高薪专区", "线上兼职", "新手指南", "推荐", "日结", "线上"),
                TestSupport.texts(main.findViewById(R.id.appbar_layout)).subList(0, 11));
        RecyclerView list = tabList(main);
        assertEquals(Arrays.asList("春熙路奶茶店兼职店员", "商场周末传单派发"), rows(list).subList(0, 2));
        // Counts the requests with flag r before the pull, so the wait below sees the refresh's
        // own request.
        int loads = jobIndex("flag", "r").size();
        pullToRefresh(main.getMainFragment().binding.refreshLayout);
        TestSupport.waitFor(() -> jobIndex("flag", "r").size() > loads && list.getAdapter().getItemCount() == 11);
        assertEquals("春熙路奶茶店兼职店员", rows(list).get(0));
        // Scrolling stops at the bottom twice before page 2 arrives: it is asked for once.
        list.scrollToPosition(10);
        // Lets the scroll lay out the last rows before the stop notices are sent.
        TestSupport.waitFor(() -> true);
        scrollStopped(list);
        scrollStopped(list);
        list.smoothScrollToPosition(10);
        // Fifteen items once page two has arrived.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 15);
        list.scrollToPosition(14);
        TestSupport.waitFor(() -> "岗位已全部加载，换个城市看看吧".equals(footer(list)));
        assertTrue(rows(list).contains("线上客服（居家）"));
        // A drag past the end of the list changes the footer text, while the count stays at 15 and
        // only one page=2 request was sent.
        drag(list, -300);
        TestSupport.waitFor(() -> "暂无相关信息".equals(footer(list)));
        assertEquals(1, jobIndex("page", "2").size());
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void homeLocatesTheCityThenShowsRecommendAndAdOnce() {
        locateIn("成都市");
        MainActivity main = TestSupport.launchToHome();
        TextView city = main.findViewById(R.id.txt_city);
        // Waits for both the located city and the ad dialog.
        TestSupport.waitFor(() -> "成都".equals(city.getText().toString()) && dialog(AdDialog.class) != null);
        // The first area/getinfo request sends the locality exactly as geocoded, while the home
        // shows 成都.
        assertEquals("成都市", StubServer.requests("area/getinfo").get(0).get("city"));
        RecyclerView recommend = dialog(JobRecommendDialog.class).binding.recommendList;
        assertEquals(Arrays.asList("春熙路奶茶店兼职店员", "商场周末传单派发", "小学数学家教", "在线打字录入员"), rows(recommend));
        // Tapping the ad image sends abill/addhits with the ad's id and opens a job list for its
        // special id.
        dialog(AdDialog.class).binding.imgBg.performClick();
        TestSupport.waitFor(() -> StubServer.requests("abill/addhits").size() == 1);
        assertEquals("1", StubServer.requests("abill/addhits").get(0).get("id"));
        Intent ad = started();
        assertEquals(JobListActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("1", ad.getStringExtra("special_id"));
        assertEquals("高薪专区", ad.getStringExtra("title"));
        // The next start goes to the home again: neither dialog comes back.
        int shown = ShadowDialog.getShownDialogs().size();
        // A second MainActivity is built; its abill/index request is the second one, and the
        // dialog count must not grow.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> StubServer.requests("abill/index").size() == 2);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withNoKnownLocationTheFirstFixSwitchesToTheLocatedCity() {
        // The geocoder answer is set but no location is known, so the home starts in 北京 and
        // switches only when a location arrives.
        geocodeTo("成都市");
        LocationManager lm = gps();
        MainActivity main = TestSupport.launchToHome();
        TextView city = main.findViewById(R.id.txt_city);
        TestSupport.waitFor(() -> rows(tabList(main)).contains("国贸写字楼传单派发"));
        assertEquals("北京", city.getText().toString());
        // The first location update is what makes the home look up the city and switch.
        shadowOf(lm).simulateLocation(fix());
        TestSupport.waitFor(() -> "成都".equals(city.getText().toString()));
        assertEquals("成都市", StubServer.requests("area/getinfo").get(0).get("city"));
    }

    @Test
    public void grantingLocationOnTheHomePromptSwitchesToTheLocatedCity() {
        locateIn("成都市");
        // Location and locality exist but the permission is denied, so the home prompts with
        // InfoDialog.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The first lists, for 北京, are still loading when the city changes.
        CountDownLatch firstLists = new CountDownLatch(1);
        // The first job/index replies are held on firstLists until it counts down.
        TestSupport.holdPaths(firstLists, "job/index");
        MainActivity main = TestSupport.launchToHome();
        TestSupport.waitFor(() -> dialog(InfoDialog.class) != null);
        dialog(InfoDialog.class).binding.btnPositive.performClick();
        // The positive button asks for the permission; until the answer the city stays 北京 and no
        // area lookup has been sent.
        assertEquals(10081, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals("北京", ((TextView) main.findViewById(R.id.txt_city)).getText().toString());
        assertTrue(StubServer.requests("area/getinfo").isEmpty());
        // Later job/index requests are no longer held; only the first ones still wait on the
        // latch.
        TestSupport.holdPaths(null, "job/index");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Delivers the permission answer as the system would; 0 in grantResults is
        // PERMISSION_GRANTED.
        main.onRequestPermissionsResult(10081, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        TestSupport.waitFor(() -> "成都".equals(((TextView) main.findViewById(R.id.txt_city)).getText().toString()));
        assertEquals("成都市", StubServer.requests("area/getinfo").get(0).get("city"));
        TestSupport.waitFor(() -> rows(tabList(main)).contains("春熙路奶茶店兼职店员"));
        int shown = tabList(main).getAdapter().getItemCount();
        firstLists.countDown();
        TestSupport.waitForAnswerTo("job/index");
        // The held replies for 北京 arrive after the 成都 list is shown, and the item count must stay
        // the same.
        assertEquals(shown, tabList(main).getAdapter().getItemCount());
    }

    @Test
    public void homeNavAndJobTapsOpenTheirPages() {
        MainActivity main = homeInChengdu();
        ViewGroup nav = main.findViewById(R.id.top_nav);
        // The first entry opens JobListActivity with cid 2 and its label as title.
        nav.getChildAt(0).performClick();
        Intent page = started();
        assertEquals(JobListActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("cid"));
        assertEquals("日结兼职", page.getStringExtra("title"));
        // The fifth entry opens a web page instead of a list.
        nav.getChildAt(4).performClick();
        page = started();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://web.service.example/web/mengpin/guide.html", page.getStringExtra("web_url"));
        RecyclerView list = tabList(main);
        tapRow(list, "春熙路奶茶店兼职店员");
        assertEquals(JobDetailActivity.class.getName(), (page = started()).getComponent().getClassName());
        assertEquals(1, page.getIntExtra("id", 0));
        // Job 5 sits further down, so it is scrolled into view before the tap.
        list.scrollToPosition(5);
        TestSupport.waitFor(() -> rows(list).contains("高端酒店宴会服务员"));
        tapRow(list, "高端酒店宴会服务员");
        assertEquals(JobPdetailActivity.class.getName(), (page = started()).getComponent().getClassName());
        assertEquals(5, page.getIntExtra("id", 0));
    }

    @Test
    public void jobsTabPagesAndGivesTheTipOnTheLastPage() throws Exception {
        // jobLoadTip speaks only outside 9:00-18:59 (or on Sundays): the clock is put at 22:xx.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Sets an offset that makes the local hour 22: with UTC hour h the offset is ((22 - h +
        // 36) mod 24) - 12, which lies in -12..11. For h = 3 that is (55 mod 24) - 12 = -5, and 3
        // - 5 = -2, which is 22 on the previous day; for h = 20 it is 14 - 12 = 2. The +36 keeps
        // the left operand positive.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+d", (22 - hour + 36) % 24 - 12)));
        MainActivity main = homeInChengdu();
        main.findViewById(R.id.nav1).performClick();
        // Runs the tab switch so the JobFragment is attached before the fragment list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        JobFragment jobs = null;
        // If several JobFragments were found, the loop keeps the last one.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof JobFragment) jobs = (JobFragment) f;
        RecyclerView list = jobs.binding.recyclerView;
        NestedScrollView scroll = jobs.binding.scrollLayout;
        TestSupport.waitFor(() -> rows(list).size() == 10);
        assertEquals("春熙路奶茶店兼职店员", rows(list).get(0));
        assertEquals("上拉加载更多", footer(list));
        // Clears toasts so the check below sees the tip sent with the last page.
        ShadowToast.reset();
        toBottom(scroll);
        // The bottom is reached again before page 2 arrives: it is asked for once.
        scroll.scrollTo(0, 0);
        toBottom(scroll);
        TestSupport.waitFor(() -> rows(list).size() == 15);
        assertEquals("小红书笔记撰写", rows(list).get(14));
        assertEquals("岗位已全部加载，换个城市看看吧", footer(list));
        // The last page comes with a toast whose text contains 岗位较少.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("岗位较少"));
        toBottom(scroll);
        TestSupport.waitFor(() -> "暂无相关信息".equals(footer(list)));
        // After the end, the bottom asks for nothing more.
        scroll.scrollTo(0, 0);
        toBottom(scroll);
        // A bottom reached after the end leaves the adapter's foot state at nomore.
        assertEquals("nomore", ((ListRvAdapter) list.getAdapter()).getFoot());
        scroll.scrollTo(0, 0);
        pullToRefresh(jobs.binding.refreshLayout);
        TestSupport.waitFor(() -> rows(list).size() == 10);
        // The pull reloaded page one, and only one page=2 request has been sent in total.
        assertEquals(1, jobIndex("page", "2").size());
        // A pull while page 2 is still loading: the late page is not added to the new list.
        CountDownLatch page2 = new CountDownLatch(1);
        TestSupport.holdPaths(page2, "job/index");
        toBottom(scroll);
        // The second page=2 request has gone out and its reply is held.
        TestSupport.waitFor(() -> jobIndex("page", "2").size() == 2);
        TestSupport.holdPaths(null, "job/index");
        scroll.scrollTo(0, 0);
        SwipeRefreshLayout refresh = jobs.binding.refreshLayout;
        pullToRefresh(refresh);
        // The refresh finishes with page one while page 2 is still held.
        TestSupport.waitFor(() -> !refresh.isRefreshing());
        page2.countDown();
        TestSupport.waitForAnswerTo("job/index");
        // Page 2 is released and answered after the refresh; the list keeps its 11 items, so the
        // late page was not appended.
        assertEquals(11, list.getAdapter().getItemCount());
        assertAddressHidden(list);
        assertAddressHidden(tabList(main));
    }

    /** A row that showed a job's address, bound again to a job without one, hides the address. */
    private static void assertAddressHidden(RecyclerView list) {
        // The holder for view type 0 is bound directly with two made-up records, the first with an
        // address and the second without one.
        ListRvAdapter adapter = (ListRvAdapter) list.getAdapter();
        ListRvAdapter.NormalHolder row = (ListRvAdapter.NormalHolder) adapter.onCreateViewHolder(list, 0);
        adapter.bindData(row, 0, new Record().set("title", "a").set("address", "成都市锦江区春熙路"));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.line_addr).getVisibility());
        adapter.bindData(row, 1, new Record().set("title", "b"));
        assertEquals(View.GONE, row.itemView.findViewById(R.id.line_addr).getVisibility());
    }

    @Test
    public void droppedJobListsShowTheErrorAndStopTheSpinner() throws Exception {
        MainActivity main = homeInChengdu();
        SwipeRefreshLayout refresh = main.getMainFragment().binding.refreshLayout;
        // From here job/index requests fail.
        TestSupport.failPaths("job/index");
        pullToRefresh(refresh);
        // After the failure the spinner stops and the footer goes back to 上拉加载更多.
        TestSupport.waitFor(() -> !refresh.isRefreshing() && "上拉加载更多".equals(footer(tabList(main))));
        assertTrue(ShadowToast.showedToast("java.io.IOException: network down"));
        main.findViewById(R.id.nav1).performClick();
        // Lets the tab switch run before the fragments are searched.
        TestSupport.waitFor(() -> true);
        JobFragment jobs = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof JobFragment) jobs = (JobFragment) f;
        RecyclerView list = jobs.binding.recyclerView;
        TestSupport.waitFor(() -> "上拉加载更多".equals(footer(list)));
        pullToRefresh(jobs.binding.refreshLayout);
        SwipeRefreshLayout jobsRefresh = jobs.binding.refreshLayout;
        TestSupport.waitFor(() -> !jobsRefresh.isRefreshing() && "上拉加载更多".equals(footer(list)));
        // With the server reset, the next pull loads ten rows again.
        TestSupport.resetServer();
        pullToRefresh(jobsRefresh);
        TestSupport.waitFor(() -> rows(list).size() == 10);
    }

    @Test
    public void searchByHotKeywordTypedKeywordOrButton() {
        MainActivity main = homeInChengdu();
        main.findViewById(R.id.line_search).performClick();
        SearchActivity search = (SearchActivity) TestSupport.startNext(main);
        ViewGroup cells = search.binding.lineList;
        // Six cells are expected, one per hot keyword.
        TestSupport.waitFor(() -> cells.getChildCount() == 6);
        assertEquals(Arrays.asList("传单派发", "奶茶店", "家教", "快递分拣", "打字录入", "礼仪模特"), TestSupport.texts(cells));
        // The second cell sends the keyword 奶茶, while the title uses its label 奶茶店.
        cells.getChildAt(1).performClick();
        JobListActivity result = (JobListActivity) TestSupport.startNext(search);
        assertEquals("奶茶", result.getIntent().getStringExtra("keyword"));
        assertEquals("搜索\"奶茶店\"的结果", result.binding.navTitle.getText().toString());
        TestSupport.waitFor(() -> rows(result.binding.recyclerView).size() == 2);
        assertEquals(Arrays.asList("春熙路奶茶店兼职店员", "奶茶外卖打包员"), rows(result.binding.recyclerView));
        // Surrounding spaces are trimmed, and the send action searches as the button does.
        search.binding.txtSearchInput.setText(" 家教 ");
        search.binding.txtSearchInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Intent typed = started();
        assertEquals("家教", typed.getStringExtra("keyword"));
        assertEquals("搜索\"家教\"的结果", typed.getStringExtra("title"));
        search.binding.txtSearchInput.setText("传单");
        search.binding.btnSearch.performClick();
        assertEquals("传单", started().getStringExtra("keyword"));
    }

    @Test
    public void emptyKeywordGivesToast() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Input of only spaces counts as empty, so a toast is shown and no activity starts.
        search.binding.txtSearchInput.setText("  ");
        search.binding.btnSearch.performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void jobListFiltersByItsExtrasAndPages() throws Exception {
        MainActivity main = homeInChengdu();
        ((ViewGroup) main.findViewById(R.id.top_nav)).getChildAt(0).performClick();
        JobListActivity page = (JobListActivity) TestSupport.startNext(main);
        RecyclerView list = page.binding.recyclerView;
        assertEquals("日结兼职", page.binding.navTitle.getText().toString());
        // cid 2 gives four jobs, one page that already shows the end footer.
        TestSupport.waitFor(() -> rows(list).size() == 4);
        assertEquals(Arrays.asList("商场周末传单派发", "仓库快递分拣员（夜班）", "地铁口传单发放", "图书馆图书整理员"), rows(list));
        assertEquals("岗位已全部加载，换个城市看看吧", footer(list));
        toBottom(page.binding.scrollLayout);
        // Reaching the bottom still asks for page 2, which brings no rows, and the footer changes.
        TestSupport.waitFor(() -> "暂无岗位信息".equals(footer(list)));
        // The second cid=2 request asked for page 2.
        assertEquals("2", jobIndex("cid", "2").get(1).get("page"));
        page.binding.scrollLayout.scrollTo(0, 0);
        pullToRefresh(page.binding.refreshLayout);
        TestSupport.waitFor(() -> jobIndex("cid", "2").size() == 3 && "岗位已全部加载，换个城市看看吧".equals(footer(list)));
        // The pull asks for page 1 again as the third request and restores the end footer with
        // four rows.
        assertEquals("1", jobIndex("cid", "2").get(2).get("page"));
        assertEquals(4, rows(list).size());
    }

    @Test
    public void jobListAsksEachPageOnceAndTellsADroppedNetwork() throws Exception {
        Intent intent = new Intent(app, JobListActivity.class).putExtra("cid", "2");
        JobListActivity page = Robolectric.buildActivity(JobListActivity.class, intent).setup().get();
        RecyclerView list = page.binding.recyclerView;
        NestedScrollView scroll = page.binding.scrollLayout;
        TestSupport.waitFor(() -> rows(list).size() == 4);
        toBottom(scroll);
        // Moves up 1 px, so the next toBottom is a fresh scroll change.
        scroll.scrollTo(0, scroll.getScrollY() - 1);
        toBottom(scroll); // the bottom again before page 2 answers
        TestSupport.waitFor(() -> "暂无岗位信息".equals(footer(list)));
        scroll.scrollTo(0, 0);
        toBottom(scroll); // and after the last page
        TestSupport.waitFor(() -> true);
        // Only two requests went out, page 1 and one page 2, although the bottom was reached three
        // times.
        assertEquals(2, jobIndex("cid", "2").size());

        TestSupport.failPaths("job/index");
        scroll.scrollTo(0, 0);
        pullToRefresh(page.binding.refreshLayout);
        TestSupport.waitFor(() -> ShadowToast.showedToast("java.io.IOException: network down"));
        assertFalse(page.binding.refreshLayout.isRefreshing());
        // After the failure the spinner is off and the footer shows 上拉加载更多.
        assertEquals("上拉加载更多", footer(list));
    }

    @Test
    public void pickedCityIsStoredAndTheHomeFollows() {
        locateIn("成都市");
        MainActivity main = homeInChengdu();
        main.findViewById(R.id.line_city).performClick();
        CityActivity cityPage = (CityActivity) TestSupport.startNext(main);
        // The picker is a dialog shown by CityActivity; its texts are read from the dialog's
        // window.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestSupport.waitFor(() -> TestSupport.texts(picker).contains("成都"));
        assertEquals(Arrays.asList("选择城市", "取消", "当前定位", "成都", "热门城市", "北京", "上海", "重庆", "广州", "深圳", "杭州"), TestSupport.texts(picker));
        TestSupport.findText(picker, "北京").performClick();
        assertTrue(cityPage.isFinishing());
        // The picked city is saved under LOCAL_CITY, the home's label changes and the list reloads
        // for 北京.
        assertEquals("北京", app.getSharedPreferences("mmkv", Context.MODE_PRIVATE).getString("LOCAL_CITY", null));
        assertEquals("北京", ((TextView) main.findViewById(R.id.txt_city)).getText().toString());
        TestSupport.waitFor(() -> rows(tabList(main)).contains("国贸写字楼传单派发"));
        // A home that was closed no longer follows the city.
        MainFragment home = main.getMainFragment();
        // After the fragment is removed, a posted CityEvent must not change its city text.
        main.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        RxBusUtils.get().post(new CityEvent(2, "上海"));
        assertEquals("北京", home.binding.txtCity.getText().toString());
    }

    @Test
    public void withoutLocationTheHomeFallsBackAndThePickerOpensSettings() {
        List<CityEvent> events = new ArrayList<>();
        // Records every CityEvent posted while the home starts, until dispose.
        Disposable listening = RxBusUtils.get().toObservable(CityEvent.class).subscribe(events::add);
        MainActivity main = TestSupport.launchToHome();
        TestSupport.waitFor(() -> dialog(InfoDialog.class) != null);
        // Declining the location prompt makes the home post a type 2 event for 北京 and show it.
        dialog(InfoDialog.class).binding.btnNegtive.performClick();
        listening.dispose();
        assertEquals("北京", events.get(0).getCity());
        assertEquals(2, events.get(0).getType());
        assertEquals("北京", ((TextView) main.findViewById(R.id.txt_city)).getText().toString());
        main.findViewById(R.id.line_city).performClick();
        CityActivity cityPage = (CityActivity) TestSupport.startNext(main);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Without the permission the picker offers a link that opens the app's settings page and
        // finishes the picker.
        TestSupport.findText(picker, "打开定位权限").performClick();
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app's package.
        assertEquals("package:com.garrevex.mengpin", settings.getDataString());
        assertTrue(cityPage.isFinishing());
    }
}
