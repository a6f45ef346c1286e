package com.garrevex.mengpin.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位工具类
 * <p>
 * One listener at a time: a new register replaces the previous listener. Updates arrive on the
 * thread that registered (it needs a Looper, so the main thread).
 */
public class LocationUtils {

    private static OnLocationChangeListener sListener;

    private static final LocationListener sLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (sListener != null) {
                sListener.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (sListener != null) {
                sListener.onStatusChanged(provider, status, extras);
            }
        }

        // Abstract before API 30, so they are implemented for older devices.
        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * 注册定位
     * <p>
     * Returns false, registering nothing, without ACCESS_FINE_LOCATION or when no location
     * provider is enabled. Otherwise the last known fix, if any, is handed to
     * getLastKnownLocation before this returns, and updates are requested from the best enabled
     * provider.
     *
     * @param minTime     最小时间间隔（毫秒）
     * @param minDistance 最小距离间隔（米）
     */
    public static boolean register(Context context, long minTime, long minDistance, OnLocationChangeListener listener) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        String provider = locationManager.getBestProvider(criteria, true);
        if (provider == null) {
            return false;
        }
        sListener = listener;
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            listener.getLastKnownLocation(location);
        }
        locationManager.requestLocationUpdates(provider, minTime, minDistance, sLocationListener);
        return true;
    }

    /**
     * 注销定位
     */
    public static void unregister(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(sLocationListener);
        sListener = null;
    }

    /**
     * 根据经纬度获取地址，失败返回 null
     */
    public static Address getAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface OnLocationChangeListener {
        /**
         * 最后一次已知位置
         */
        void getLastKnownLocation(Location location);

        void onLocationChanged(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);
    }
}
