/*
 * Shows a city picker and reports the chosen city. A pick is saved under LOCAL_CITY in MMKV and
 * posted as a CityEvent on the RxBus, then the activity finishes. initCity runs on every resume
 * and again after a granted location request. When the picker asks to locate, getCity starts
 * location updates. getAddress then stores the coordinates, geocodes them, asks area/getinfo for
 * the matching city and hands the result back to the picker's listener.
 */
package com.garrevex.mengpin.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.bean.CityEvent;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.ActivityCityBinding;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.LocationUtils;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.garrevex.mengpin.utils.PermissionUtils;
import com.garrevex.mengpin.utils.RxBusUtils;
import com.garrevex.mengpin.utils.TimeUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.citypicker.CityPicker;
import com.xuexiang.citypicker.adapter.OnLocationListener;
import com.xuexiang.citypicker.adapter.OnPickListener;
import com.xuexiang.citypicker.model.City;
import com.xuexiang.citypicker.model.HotCity;
import com.xuexiang.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity<ActivityCityBinding> {

    private OnLocationListener onLocationListener;

    @Override
    protected void initActivity() {
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initCity runs on each resume, so the picker is built again after the user returns from
        // the settings page that onPick can open.
        initCity();
    }

    private void initListeners() {
        binding.navBack.setOnClickListener(v -> finish());
    }

    private void initCity() {
        // The MMKV key holds today's date as yyyyMMdd, so this branch can run at most once per
        // day. If it has not run today and checkOrRequestPermission returns false, the day is
        // marked and no picker is shown.
        if (!MMKVUtils.containsKey("ACCESS_LOCATION_" + TimeUtils.getCurrentTime("yyyyMMdd")) &&
                !PermissionUtils.checkOrRequestPermission(
                        (Activity) mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        "为了更好地给您展示城市周边的岗位，需获取您的定位权限。在点击同意后，将切换到定位城市。",
                        true)) {
            MMKVUtils.put("ACCESS_LOCATION_" + TimeUtils.getCurrentTime("yyyyMMdd"), true);
            return;
        }

        // These hot cities are shown in the picker. Each carries a name, a province and a code,
        // and the 重庆 entry has an empty code.
        List<HotCity> hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("重庆", "重庆", ""));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));

        // Animation is off. A pick or a cancel always finishes this activity.
        CityPicker cityPicker = CityPicker.from((FragmentActivity) mContext)
                .enableAnimation(false)
                .setHotCities(hotCities)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // The placeholder located city set below uses this name. Picking it opens
                        // this app's system details settings page instead of saving a city.
                        if (data.getName().equals("打开定位权限")) {
                            Uri packageUri = Uri.parse("package:" + mContext.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                            mContext.startActivity(intent);
                        } else {
                            // A real pick is saved and posted as CityEvent(2, name) before the
                            // activity finishes.
                            MMKVUtils.put("LOCAL_CITY", data.getName());
                            RxBusUtils.get().post(new CityEvent(2, data.getName()));
                        }
                        ((FragmentActivity) mContext).finish();
                    }

                    @Override
                    public void onCancel() {
                        ((FragmentActivity) mContext).finish();
                    }

                    @Override
                    public void onLocate(final OnLocationListener onLocationListener) {
                        getCity(onLocationListener);
                    }
                });

        // Without the location permission, the located slot shows the placeholder that leads to
        // settings; with the permission, the slot is set to null.
        if (!PermissionUtils.checkPermission(
                (Activity) mContext,
                Manifest.permission.ACCESS_FINE_LOCATION,
                "为了更好地给您展示城市周边的岗位，需获取您的定位权限。在点击同意后，将切换到定位城市。", false)) {
            cityPicker.setLocatedCity(new LocatedCity("打开定位权限", "", ""));
        } else {
            cityPicker.setLocatedCity(null);
        }

        cityPicker.show();
    }
    
    private void getCity(OnLocationListener onLocationListener) {
        if (!PermissionUtils.checkPermission(
                (Activity) mContext,
                Manifest.permission.ACCESS_FINE_LOCATION,
                "为了更好地给您展示城市周边的岗位，需获取您的定位权限。在点击同意后，将切换到定位城市。", false)) {
            // When the permission is missing, this returns without calling the listener, so
            // nothing is reported.
            return;
        }

        // The last known location and each update both go to getAddress with the same listener.
        // Several answers can therefore reach the picker before unregister runs.
        LocationUtils.register(mContext, 60 * 60 * 1000, 5000,
                new LocationUtils.OnLocationChangeListener() {
                    @Override
                    public void getLastKnownLocation(Location location) {
                        getAddress(mContext, location.getLongitude(), location.getLatitude(), onLocationListener);
                    }

                    @Override
                    public void onLocationChanged(Location location) {
                        getAddress(mContext, location.getLongitude(), location.getLatitude(), onLocationListener);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }
                });
    }

    private void getAddress(Context mContext, double lng, double lat, OnLocationListener onLocationListener) {
        // Coordinates are stored before geocoding, so they are kept even when no address is found.
        // The geocoder call takes lat before lng, the reverse of this method's parameter order.
        MMKVUtils.put("LOCATION_LNG", lng);
        MMKVUtils.put("LOCATION_LAT", lat);

        Address address = LocationUtils.getAddress(mContext, lat, lng);
        // A null address stops here: no request is sent and the listener gets nothing.
        if (address != null) {
            String city  = address.getLocality();
            HttpUtils.obtain().post("area/getinfo", new Record().set("city", city), new HttpUtils.OnCallBack() {
                @Override
                public void onSuccess(Record bean) {
                    // Status 1 saves the city, resume_province and resume_city, then reports the
                    // server's city and province. An exception in that block is swallowed and
                    // nothing is reported. Any other status reports 成都 in 四川 instead.
                    if (bean.getInt("status") == 1){
                        try {
                            Record data = ToolUtils.toRecord(bean.getStr("data"));
                            MMKVUtils.put("LOCAL_CITY", data.getStr("city"));
                            MMKVUtils.put("resume_province", data.getStr("resume_province"));
                            MMKVUtils.put("resume_city", data.getStr("resume_city"));
                            onLocationListener.onLocationChanged(new LocatedCity(data.getStr("city"), data.getStr("province"), ""), 132);
                        } catch (Exception ignored) {

                        }
                    } else {
                        onLocationListener.onLocationChanged(new LocatedCity("成都", "四川", ""), 132);
                    }
                    // Updates stop after any successful response. When there is no address or the
                    // request fails they keep running until this screen is destroyed.
                    LocationUtils.unregister(mContext);
                }

                @Override
                public void onError(String errMsg) {
                    // Shows errMsg through ToastUtils.showCenter with a duration of 2000.
                    ToastUtils.showCenter(mContext, errMsg, 2000);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates that getCity started and no answer has stopped yet.
        LocationUtils.unregister(mContext);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // initCity runs once for each granted permission in this request.
        if (requestCode == 10081) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    initCity();
                }
            }
        }
    }
}
