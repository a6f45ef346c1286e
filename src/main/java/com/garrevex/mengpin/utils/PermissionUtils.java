/*
 * Checks one Android runtime permission. When it is missing, checkPermission shows an InfoDialog
 * with the given message, while checkOrRequestPermission asks the system directly. Below API 23
 * the check reports the permission as granted, so both methods return true there. Every request
 * uses code 10081, so results reach the Activity's onRequestPermissionsResult under that code.
 * Declining the dialog for fine location posts a fixed CityEvent through RxBusUtils.
 */
package com.garrevex.mengpin.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.core.bean.CityEvent;
import com.garrevex.mengpin.dialog.InfoDialog;

public class PermissionUtils {
    /**
     * Only controls the separator log line in checkSelfPermission.
     */
    public static boolean debug = true;

    private static final String TAG = "PermissionUtils";

    /**
     * 检查是否已经授权
     *
     * @param message  提示内容
     * @param isDialog 是否提示手动授权
     */
    public static boolean checkPermission(Activity context, String permission, String message, boolean isDialog) {
        // Returns true only when the permission is already granted. When a dialog is shown it
        // still returns false, because the user's answer arrives later. Both rationale branches
        // behave the same; only the log line differs.
        int self = checkSelfPermission(context, permission);
        if (self != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 如果app之前请求被用户拒绝, 这里会提示用户为何要申请权限
                if (shouldShowRequestPermissionRationale(context, permission)) {
                    Log.w(TAG, "shouldShowRequestPermissionRationale call");
                    // 用户已拒绝之前的申请, 这里可以提示了
                    if (isDialog) {
                        showPermissionDialog(context, permission, message);
                    }
                } else {
                    Log.w(TAG, "shouldShowRequestPermissionRationale not-call");
                    if (isDialog) {
                        showPermissionDialog(context, permission, message);
                    }
                }
            } else {
                Log.w(TAG, "low api not request permissions");
            }
            return false;
        }
        return true;
    }

    /**
     * 检查是否已经授权
     *
     * @param message  提示内容
     * @param isRequest 是否直接申请授权
     */
    public static boolean checkOrRequestPermission(Activity context, String permission, String message, boolean isRequest) {
        // Same check as checkPermission, but with isRequest true it calls the system request
        // directly instead of showing a dialog first. The return value reflects only the state
        // before any request.
        int self = checkSelfPermission(context, permission);
        if (self != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 如果app之前请求被用户拒绝, 这里会提示用户为何要申请权限
                if (shouldShowRequestPermissionRationale(context, permission)) {
                    Log.w(TAG, "shouldShowRequestPermissionRationale call");
                    // 用户已拒绝之前的申请, 这里可以提示了
                    if (isRequest) {
                        String[] permissions = {permission};
                        requestPermissions(context, permissions, 10081);
                    }
                } else {
                    Log.w(TAG, "shouldShowRequestPermissionRationale not-call");
                    if (isRequest) {
                        String[] permissions = {permission};
                        requestPermissions(context, permissions, 10081);
                    }
                }
            } else {
                Log.w(TAG, "low api not request permissions");
            }
            return false;
        }
        return true;
    }

    /**
     * 检查权限
     */
    public static int checkSelfPermission(Activity activity, String permission) {
        if (debug) Log.w(TAG, "=========================================");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.checkSelfPermission(permission);
        } else {
            // Before API 23, permissions are granted at install time, so this reports them as
            // granted.
            return PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 请求权限
     */
    public static void requestPermissions(Activity activity, String[] permission, int requestCode) {
        // Does nothing below API 23, where there is no runtime request to make.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permission, requestCode);
        }
    }

    /**
     * 是否需要向用户说明申请权限的理由
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    /**
     * Confirming requests the permission with code 10081 and then dismisses the dialog. Cancelling
     * only dismisses it, except that for ACCESS_FINE_LOCATION it first posts CityEvent(2, "北京") so
     * subscribers still receive a city.
     */
    private static void showPermissionDialog(Activity context, String permission, String content) {
        InfoDialog dialog = new InfoDialog(context);
        dialog.setContent(content);
        dialog.setOnCallBack(new BaseDialog.OnCallBack() {
            @Override
            public void onSuccess() {
                PermissionUtils.requestPermissions(context, new String[]{permission}, 10081);
                dialog.dismiss();
            }

            @Override
            public void onFail() {
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    RxBusUtils.get().post(new CityEvent(2, "北京"));
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
