/*
 * Runs the home screen: it settles which city to show, then fills a server-defined navigation
 * strip and a set of job tabs, each tab backed by a MainTabFragment, and shows one-off dialogs.
 * initFragment starts everything. initCity either reuses a stored or IP-derived city, or stores a
 * default and tries device location, which is reverse-geocoded and resolved by the server before
 * loadFirstData runs. Two RxBus subscriptions react to city and login events by refreshing the
 * selected tab, or by requesting the tabs if none exist yet. App bar offsets and pager touches
 * switch pull-to-refresh on and off so its gesture does not fight scrolling or paging.
 */
package com.garrevex.mengpin.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.garrevex.mengpin.R;
import com.garrevex.mengpin.activity.CityActivity;
import com.garrevex.mengpin.activity.SearchActivity;
import com.garrevex.mengpin.adapter.MainFragmentAdapter;
import com.garrevex.mengpin.core.base.BaseFragment;
import com.garrevex.mengpin.core.bean.CityEvent;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.core.bean.UserEvent;
import com.garrevex.mengpin.databinding.FragmentMainBinding;
import com.garrevex.mengpin.dialog.AdDialog;
import com.garrevex.mengpin.dialog.JobRecommendDialog;
import com.garrevex.mengpin.thirdapi.authlogin.AuthLoginUtils;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.LocationUtils;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.garrevex.mengpin.utils.PermissionUtils;
import com.garrevex.mengpin.utils.RxBusUtils;
import com.garrevex.mengpin.utils.TimeUtils;
import com.garrevex.mengpin.utils.TokenUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.display.BarUtils;
import com.xuexiang.xutil.display.DensityUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * titleList and fragmentList are parallel: the tab at position i shows titleList[i] and is backed
 * by fragmentList[i], so the selected tab position can index fragmentList directly. lng and lat
 * both at 0 means no location fix has arrived yet.
 */
public class MainFragment extends BaseFragment<FragmentMainBinding> {
    /**
     * Both disposables are kept so initRxBus can drop an older subscription before making a new
     * one, and so onDestroyView can end them.
     */
    private Disposable disposableCity;
    private Disposable disposableUser;
    private MainFragmentAdapter mPageAdapter;
    private List<String> titleList = new ArrayList<>();
    private List<MainTabFragment> fragmentList = new ArrayList<>();
    private double lng = 0.00;
    private double lat = 0.00;

    /**
     * @return 返回一个新的实例
     */
    public static MainFragment newInstance() {
        // The bundle is empty, but it makes getArguments return a non-null value.
        Bundle bundle = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 实现布局View的初始化
     */
    @Override
    public void initFragment() {
        // The view bound as toolbar takes the status bar's height as its own.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                binding.toolbar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight();
        // Listeners and bus subscriptions are set up before any request starts. loadNav runs here
        // and again in loadFirstData, so the strip may be requested twice at startup. updateTab
        // inside loadFirstData refreshes only the tabs that exist at that moment: if job/tablist
        // has not answered yet, fragmentList is empty and no tab is refreshed there.
        initListeners();
        initRxBus();
        loadNav();
        initTab();
        initCity();
        if (!TokenUtils.hasLogin()) {
            AuthLoginUtils.preLogin(mContext, null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, a pre-login is started if the user is
        // still logged out.
        if (!hidden) {
            if (!TokenUtils.hasLogin()) {
                AuthLoginUtils.preLogin(mContext, null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends both bus subscriptions with the view, so events that arrive later do not touch the
        // binding.
        disposableCity.dispose();
        disposableUser.dispose();
    }

    /**
     * Reloads the strip, refreshes every tab, shows the first-run recommendation dialog and, 500
     * ms later through mHandler, requests the ad dialog. initCity and getAddress call it once a
     * city is settled.
     */
    private void loadFirstData() {
        loadNav();
        updateTab();
        loadJobRecommendDialog();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdDialog();
            }
        },500);

    }

    private void initListeners() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) binding.appbarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        // canDrag always returns true, so the app bar can be dragged by touches that start on it.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return true;
            }
        });

        binding.appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. Any negative value, such as
                // -40 after a partial collapse, disables pull-to-refresh, so a downward pull
                // expands the bar instead.
                if (verticalOffset >= 0) {//顶部
                    binding.refreshLayout.setEnabled(true);
                } else {
                    binding.refreshLayout.setEnabled(false);
                }
            }
        });
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("RecycleErr", "当前index：" + binding.tabLayout.getSelectedTabPosition());
                // getSelectedTabPosition is -1 while no tab exists, and the check keeps
                // fragmentList.get from receiving -1. The listener only starts a refresh of the
                // selected tab; the spinner keeps going until stopRefresh is called.
                if (binding.tabLayout.getSelectedTabPosition() >= 0) {
                    fragmentList.get(binding.tabLayout.getSelectedTabPosition()).refresh();
                }
            }
        });
        binding.lineSearch.setOnClickListener(view -> ActivityUtils.startActivity(SearchActivity.class));
        binding.lineCity.setOnClickListener(view -> ActivityUtils.startActivity(CityActivity.class));
    }

    public void stopRefresh() {
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * 加载自定义导航
     */
    private void loadNav() {
        // On any success the strip is cleared first, so a status other than 1 leaves it empty.
        // onError does nothing, so the existing items stay.
        HttpUtils.obtain().post("nav/index", new Record().set("type", 1), new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record response) {
                binding.topNav.removeAllViews();
                if (response.getInt("status") == 1) {
                    List<Record> list = ToolUtils.toRecordList(response.getStr("data"));
                    for (Record record : list) {
                        // Every item gets weight 1, so topNav splits its remaining space evenly
                        // among them.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        // The item is inflated without a parent, so its layout params are set by
                        // hand below.
                        View navView = LayoutInflater.from(mContext).inflate(R.layout.item_index_nav, null);
                        params.setMargins(DensityUtils.dip2px(2), 0, DensityUtils.dip2px(2), 0);
                        navView.setLayoutParams(params);
                        TextView title = navView.findViewById(R.id.txt_nav);
                        title.setText(record.getStr("title"));
                        ImageView img = navView.findViewById(R.id.img_nav);
                        // The response can arrive after the host is destroyed, and Glide.with
                        // fails for a destroyed activity, so the image load is skipped in that
                        // case.
                        if (!ToolUtils.isDestroy(mContext)) {
                            Glide.with(mContext).load(record.getStr("picurl")).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(img);
                        }
                        navView.setOnClickListener(view -> {
                            // Fast repeated taps are ignored. A tap opens whatever the record's
                            // flag, linkurl and param describe.
                            if (!ClickUtils.isFastDoubleClick(view)) {
                                ToolUtils.openPage(mContext, record.getStr("flag"), record.getStr("linkurl"), record.getStr("param"));
                            }
                        });
                        binding.topNav.addView(navView);
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private void initTab() {
        HttpUtils.obtain().post("job/tablist", new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record response) {
                try {
                    // On status 1 the titles and fragments are rebuilt from scratch, one
                    // MainTabFragment per record, each given that record's flag.
                    if (response.getInt("status").equals(1)) {
                        titleList.clear();
                        fragmentList.clear();
                        fragmentList = new ArrayList<>();
                        List<Record> tabList = ToolUtils.toRecordList(response.getStr("data"));
                        for (Record record : tabList) {
                            titleList.add(record.getStr("title"));
                            fragmentList.add(new MainTabFragment().setFlag(record.getStr("flag")));
                        }
                        // The adapter is built with an empty fragment list, attached, and only
                        // then given fragmentList.
                        mPageAdapter = new MainFragmentAdapter(getChildFragmentManager(), titleList, new ArrayList<>());
                        binding.viewPager.setAdapter(mPageAdapter);
                        mPageAdapter.setFragments(fragmentList);
                        binding.viewPager.setOffscreenPageLimit(1);
                        // setupWithViewPager creates the tabs from the adapter's titles, which
                        // keeps tab positions equal to fragmentList indices.
                        binding.tabLayout.setupWithViewPager(binding.viewPager);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String msg) {

            }
        });

        // While a finger moves on the pager, pull-to-refresh is disabled so horizontal paging is
        // not read as a pull. UP or CANCEL re-enables it. Returning false lets the pager still
        // handle every event.
        binding.viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        binding.refreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        binding.refreshLayout.setEnabled(false);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Refreshes every tab fragment, not just the visible one.
     */
    private void updateTab() {
        for (MainTabFragment fragment : fragmentList) {
            fragment.refresh();
        }
    }

    /**
     * A stored LOCAL_CITY always wins. Otherwise IP_CITY is copied into LOCAL_CITY and data loads
     * at once. With neither key, the default city is stored and shown, and getCity then tries the
     * device location.
     */
    private void initCity() {
        if (!MMKVUtils.containsKey("LOCAL_CITY")) {
            String ipCity = MMKVUtils.getString("IP_CITY",null);
            if (ipCity == null){
                MMKVUtils.put("LOCAL_CITY", "北京");
                binding.txtCity.setText("北京");
                getCity();
            } else {
                MMKVUtils.put("LOCAL_CITY", ipCity);
                binding.txtCity.setText(ipCity);
                loadFirstData();
            }
        } else {
            String city = MMKVUtils.getString("LOCAL_CITY", "北京");
            binding.txtCity.setText(city);
            loadFirstData();
        }
    }

    private void getCity() {
        // 当天首次检查时带提示申请定位权限，未获授权则记录当天已提示
        if (!MMKVUtils.containsKey("ACCESS_LOCATION_" + TimeUtils.getCurrentTime("yyyyMMdd"))
                && !PermissionUtils.checkPermission((Activity) mContext, Manifest.permission.ACCESS_FINE_LOCATION, "为了更好地给您展示城市周边的岗位，需获取您的定位权限。在点击同意后，将切换到定位城市。", true)) {
            // The key ends in the date formatted as yyyyMMdd, so the prompting check above runs at
            // most once per calendar day. When the key already exists, the && short-circuits and
            // the prompting check is skipped.
            MMKVUtils.put("ACCESS_LOCATION_" + TimeUtils.getCurrentTime("yyyyMMdd"), true);
            return;
        }
        // This second check, with false as its last argument, decides whether location is read. It
        // is reached when today's prompt was already made or when the first check passed.
        if (PermissionUtils.checkPermission((Activity) mContext, Manifest.permission.ACCESS_FINE_LOCATION, "为了更好地给您展示城市周边的岗位，需获取您的定位权限。在点击同意后，将切换到定位城市。", false)) {
            boolean result = LocationUtils.register(mContext, 3600000, 5000, new LocationUtils.OnLocationChangeListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Without a last known location the lookup below ran with 0, 0; the first fix
                    // looks the city up again.
                    boolean firstFix = lng == 0 && lat == 0;
                    // Every fix updates the fields, but only the first one triggers a lookup. Once
                    // the fields are non-zero, firstFix stays false.
                    lng = location.getLongitude();
                    lat = location.getLatitude();
                    if (firstFix) {
                        getAddress(mContext, lng, lat);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void getLastKnownLocation(Location location) {
                    lng = location.getLongitude();
                    lat = location.getLatitude();
                }
            });
            if (result) {
                // lng and lat are read when register returns, so the lookup uses the last known
                // position if getLastKnownLocation has already set it.
                getAddress(mContext, lng, lat);
            }
        }
    }

    /**
     * Takes longitude first, but LocationUtils.getAddress is passed latitude first. The
     * coordinates are stored before geocoding, so 0, 0 is also saved when no fix is known.
     */
    private void getAddress(Context mContext, double lng, double lat) {
        MMKVUtils.put("LOCATION_LNG", lng);
        MMKVUtils.put("LOCATION_LAT", lat);
        Address address = LocationUtils.getAddress(mContext, lat, lng);
        // When the geocoder finds no address, no server request is made and data loads with the
        // city already shown.
        if (address != null) {
            String city = address.getLocality();
            // The geocoder's locality is only sent as a query. The city in the server's reply is
            // what gets shown and saved as LOCAL_CITY, along with resume_province and resume_city.
            HttpUtils.obtain().post("area/getinfo", new Record().set("city", city), new HttpUtils.OnCallBack() {
                @Override
                public void onSuccess(Record response) {
                    if (response.getInt("status") == 1) {
                        try {
                            Record record = ToolUtils.toRecord(response.getStr("data"));
                            binding.txtCity.setText(record.getStr("city"));
                            MMKVUtils.put("LOCAL_CITY", record.getStr("city"));
                            MMKVUtils.put("resume_province", record.getStr("resume_province"));
                            MMKVUtils.put("resume_city", record.getStr("resume_city"));
                        } catch (Exception e) {

                        }
                    }
                    // This runs whatever the status is. Location updates stop after the first
                    // server answer, and on a network error too.
                    loadFirstData();
                    LocationUtils.unregister(mContext);
                }

                @Override
                public void onError(String msg) {
                    // A network error still loads the home data with the city already shown, and
                    // stops location updates.
                    loadFirstData();
                    LocationUtils.unregister(mContext);
                }
            });
        } else {
            loadFirstData();
        }
    }

    private void initRxBus() {
        // Disposing first means repeated calls leave one subscription for each event type.
        if (disposableCity != null) {
            disposableCity.dispose();
        }
        disposableCity = RxBusUtils.get().toObservable(CityEvent.class).subscribe(new Consumer<CityEvent>() {
            @Override
            public void accept(CityEvent cityEvent) throws Exception {
                // Type 1 asks for a fresh location lookup. Any other type carries a city name,
                // which is shown directly.
                if (cityEvent.getType() == 1) {
                    getCity();
                } else {
                    binding.txtCity.setText(cityEvent.getCity());
                    // With no tabs loaded yet, the tab list is requested. Otherwise only the
                    // selected tab refreshes for the new city.
                    if (fragmentList.isEmpty()) {
                        initTab();
                    } else {
                        fragmentList.get(binding.tabLayout.getSelectedTabPosition()).refresh();
                    }
                }
            }
        });

        if (disposableUser != null) {
            disposableUser.dispose();
        }
        disposableUser = RxBusUtils.get().toObservable(UserEvent.class).subscribe(new Consumer<UserEvent>() {
            @Override
            public void accept(UserEvent userEvent) throws Exception {
                // Only status 1 reacts, using the same rule: request the tabs if none exist, or
                // refresh the selected one.
                if (userEvent.getStatus() == 1) {
                    if (fragmentList.isEmpty()) {
                        initTab();
                    } else {
                        fragmentList.get(binding.tabLayout.getSelectedTabPosition()).refresh();
                    }
                }
            }
        });
    }

    /**
     * 岗位推荐弹窗
     */
    private void loadJobRecommendDialog() {
        // The is_new_main key persists in MMKV, so the recommendation dialog shows only while that
        // key has never been written.
        if (!MMKVUtils.containsKey("is_new_main")) {
            MMKVUtils.put("is_new_main", 1);
            new JobRecommendDialog(mContext).show();
        }
    }

    /**
     * 首页浮窗广告弹窗
     */
    private void loadAdDialog() {
        HttpUtils.obtain().post("abill/index", new Record().set("code", "index_ad"), new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record response) {
                try {
                    if (response.getInt("status").equals(1)) {
                        List<Record> list = ToolUtils.toRecordList(response.getStr("data"));
                        // Only the first record is used. An empty list makes get(0) throw, and the
                        // outer catch absorbs it, so no dialog appears.
                        if (list == null || ToolUtils.isDestroy(mContext)) {
                            return;
                        } else {
                            Record record = list.get(0);
                            // When is_check is 1, the ad shows only once, because index_ad_bag is
                            // written right after showing. Otherwise it shows on every call that
                            // has a non-empty picurl.
                            if (record.getInt("is_check").equals(1)) {
                                if (!MMKVUtils.containsKey("index_ad_bag") && !record.getStr("picurl").isEmpty()) {
                                    AdDialog dialog = new AdDialog(mContext);
                                    dialog.setImage(record.getStr("picurl")).setOnCallBack(new AdDialog.OnCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            // The dialog's callback reports a hit for the record's
                                            // id, opens the linked page and closes the dialog.
                                            HttpUtils.obtain().post("abill/addhits", new Record().set("id", record.getStr("id")));
                                            ToolUtils.openPage(mContext, record.getStr("flag"), record.getStr("linkurl"), record.getStr("param"));
                                            dialog.dismiss();
                                        }
                                    }).show();
                                    MMKVUtils.put("index_ad_bag", 1);
                                }
                            } else {
                                if (!record.getStr("picurl").isEmpty()) {
                                    AdDialog dialog = new AdDialog(mContext);
                                    dialog.setImage(record.getStr("picurl")).setOnCallBack(new AdDialog.OnCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            HttpUtils.obtain().post("abill/addhits", new Record().set("id", record.getStr("id")));
                                            ToolUtils.openPage(mContext, record.getStr("flag"), record.getStr("linkurl"), record.getStr("param"));
                                            dialog.dismiss();
                                        }
                                    }).show();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
