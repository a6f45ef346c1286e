/*
 * Static helpers that open the app's screens, read device identifiers, convert JSON text into maps
 * and Record objects, and show a job-list tip. The identifier getters share one pattern: they
 * return a value cached in MMKV under a fixed key, and otherwise query the platform or a library
 * and store a non-empty result. Once a value is cached, nothing in these helpers refreshes it.
 * openPage selects a destination from a type code and calls goWeb or Activity launches. The JSON
 * converters build on toMap and toRecord, and failures produce null, empty or partial results
 * instead of exceptions.
 */
package com.garrevex.mengpin.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.garrevex.mengpin.MyApp;
import com.garrevex.mengpin.activity.ChatActivity;
import com.garrevex.mengpin.activity.LoginActivity;
import com.garrevex.mengpin.activity.MainActivity;
import com.garrevex.mengpin.activity.SignSuccessActivity;
import com.garrevex.mengpin.activity.WebActivity;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.thirdapi.authlogin.AuthLoginUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.system.DeviceUtils;
import com.xuexiang.xutil.system.PhoneUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用工具
 */
public class ToolUtils {

    /**
     * The presence of the AuthPreLogin key decides the screen, whatever its stored value. The key
     * sends the user to the one-tap auth screen, and its absence sends the user to LoginActivity.
     * The context is used only on the auth path.
     */
    public static void goLogin(Context context) {
        if (MMKVUtils.containsKey("AuthPreLogin")) {
            // 本机登录
            AuthLoginUtils.showActivity(context);
        } else {
            ActivityUtils.startActivity(LoginActivity.class);
        }
    }

    /**
     * Delegates with a null title, so no title extra is added to the intent.
     */
    public static void goWeb(Context context, String url) {
        goWeb(context, url, null);
    }

    public static void goWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_url", url);
        // NEW_TASK lets the launch succeed from a non-Activity context such as the Application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (title != null) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转页面
     */
    public static void openPage(Context context, String type, String formClass, String route) {
        // Every exception is swallowed here, including a null type or formClass and a null
        // MainActivity instance. In those cases the call returns without opening anything.
        try {
            // A type of 1 is a native screen, 2 opens formClass as a URL in WebActivity with an
            // empty title, and 3 opens formClass as a URL in an external app. Any other type does
            // nothing.
            if (type.equals("1")) {
                // 原生
                if (formClass.equals("MainFragment")) {
                    MainActivity.getInstance().switchPage(0);
                } else if (formClass.equals("TaskFragment")) {
                    MainActivity.getInstance().switchPage(1);
                } else if (formClass.equals("MsgFragment")) {
                    MainActivity.getInstance().switchPage(2);
                } else if (formClass.equals("UserFragment")) {
                    MainActivity.getInstance().switchPage(3);
                } else {
                    // For a name that is not a tab, formClass "ChatActivity" resolves to
                    // context.getPackageName() + ".activity.ChatActivity". A class that is not
                    // found leaves cls null, and then nothing is started.
                    Class cls = null;
                    try {
                        cls = Class.forName(context.getPackageName() + ".activity." + formClass);
                    } catch (Exception e) {

                    }
                    if (cls != null) {
                        if (route == null || route.equals("")) {
                            ActivityUtils.startActivity(cls);
                        } else {
                            // route is query-style: "id=5&from=push" gives {id="5", from="push"},
                            // and every value is a String; a key without a value gets "".
                            Map<String, Object> map = new HashMap<>();
                            String[] pairs = route.split("&");
                            // String.split drops trailing empty strings, so a route made only of
                            // '&' characters yields zero pairs and falls to the else branch.
                            if (pairs.length > 0) {
                                for (int i = 0; i < pairs.length; i++) {
                                    // For "a=b=c" the value is "b", and anything after a second
                                    // '=' is dropped. For a duplicate key, the later pair
                                    // overwrites the earlier one in the HashMap.
                                    String[] keyValue = pairs[i].split("=");
                                    if (keyValue.length > 0) {
                                        map.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                                    }
                                }
                            } else {
                                String[] keyValue = route.split("=");
                                if (keyValue.length > 0) {
                                    map.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                                }
                            }
                            ActivityUtils.startActivity(cls, map);
                        }
                    }
                }
            } else if (type.equals("2")) {
                // 内链
                goWeb(context, formClass, "");
            } else if (type.equals("3")) {
                // 外链 暂弹出浏览器
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(formClass));
                // The chooser makes the user pick a handler for the URL each time instead of using
                // a default app.
                context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
            }
        } catch (Exception e) {

        }
    }

    /**
     * A redirect of 1 opens SignSuccessActivity. Every other value, 3 included, opens
     * ChatActivity. Both screens receive signup_id as the only parameter.
     */
    public static void signupRedirect(int redirect, String signupId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("signup_id", signupId);
        if (redirect == 1) {
            ActivityUtils.startActivity(SignSuccessActivity.class, params);
        } else if (redirect == 3) {
            ActivityUtils.startActivity(ChatActivity.class, params);
        } else {
            ActivityUtils.startActivity(ChatActivity.class, params);
        }
    }

    public static String getIMEI() {
        try {
            // A cached value is returned even if it is empty, so the platform is queried at most
            // once after a successful store.
            String CACHE_IMEI = MMKVUtils.getString("CACHE_IMEI", null);
            if (CACHE_IMEI != null) {
                return CACHE_IMEI;
            }
            // Without READ_PHONE_STATE the result is "" and nothing is cached, so a later call
            // checks again after the permission is granted.
            if (ActivityCompat.checkSelfPermission(MyApp.getInstance().getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String IMEI = PhoneUtils.getIMEI();
                // Unlike the other getters, the IMEI is stored without an emptiness check.
                MMKVUtils.put("CACHE_IMEI", IMEI);
                return IMEI;
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId() {
        try {
            String CACHE_ANDROIDID = MMKVUtils.getString("CACHE_ANDROIDID", null);
            if (CACHE_ANDROIDID != null) {
                return CACHE_ANDROIDID;
            }
            String AndroidID = DeviceUtils.getAndroidID();
            // An empty ANDROID_ID is not cached, so each call queries DeviceUtils until a
            // non-empty value appears.
            if (!StringUtils.isEmpty(AndroidID)) {
                MMKVUtils.put("CACHE_ANDROIDID", AndroidID);
                return AndroidID;
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Works like getAndroidId but caches under CACHE_MAC. Any exception yields "".
     */
    public static String getMAC() {
        try {
            String CACHE_MAC = MMKVUtils.getString("CACHE_MAC", null);
            if (CACHE_MAC != null) {
                return CACHE_MAC;
            }
            String MAC = DeviceUtils.getMacAddress();
            if (!StringUtils.isEmpty(MAC)) {
                MMKVUtils.put("CACHE_MAC", MAC);
                return MAC;
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUA() {
        try {
            String CACHE_UA = MMKVUtils.getString("CACHE_UA", null);
            if (CACHE_UA != null) {
                return CACHE_UA;
            }
            // Builds a throwaway WebView only to read its default user-agent string. Any exception
            // thrown while creating it ends in "".
            String UA = new WebView(MyApp.getInstance().getContext()).getSettings().getUserAgentString();
            if (!StringUtils.isEmpty(UA)) {
                MMKVUtils.put("CACHE_UA", UA);
                return UA;
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemUA() {
        try {
            String CACHE_UA2 = MMKVUtils.getString("CACHE_UA2", null);
            if (CACHE_UA2 != null) {
                return CACHE_UA2;
            }
            // Reads the JVM http.agent property and caches it under CACHE_UA2, separately from the
            // WebView user agent cached under CACHE_UA.
            String UA = System.getProperty("http.agent");
            if (!StringUtils.isEmpty(UA)) {
                MMKVUtils.put("CACHE_UA2", UA);
                return UA;
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A cached OAID reaches the callback synchronously, before this method returns.
     */
    public static void getOAID(final OnOAIDCallbackListener callback) {
        String CACHE_OAID = MMKVUtils.getString("CACHE_OAID", null);
        if (CACHE_OAID != null) {
            callback.success(CACHE_OAID);
            return;
        }
        // This path only reads CACHE_OAID. The OAID from UMConfigure is passed straight to the
        // callback, on whatever thread the listener is invoked.
        UMConfigure.getOaid(MyApp.getInstance().getContext(), new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                callback.success(oaid);
            }
        });
    }

    /**
     * The index selects one endpoint from ipPlatforms, and each index has its own parser. A cache
     * hit calls the listener on the caller's thread. Otherwise the lookup runs on a new thread,
     * and the listener is called there.
     */
    public static void getIP(int index, OnIPCallbackListener onIPCallbackListener) {
        String CACHE_IP = MMKVUtils.getString("CACHE_IP", null);
        if (CACHE_IP != null) {
            onIPCallbackListener.success(CACHE_IP);
            return;
        }
        // The order matters because the parsing branches below are matched to positions 0, 1 and
        // 2.
        final String[] ipPlatforms = new String[]{"https://ip.useragentinfo.com/json", "http://ip.json-json.com", "https://whois.pconline.com.cn/ipJson.jsp?callback=getip"};
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An index outside 0 to 2 reports "" without any network request.
                if (index < ipPlatforms.length) {
                    HttpURLConnection connection = null;
                    try {
                        URL url = new URL(ipPlatforms[index]);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        connection.setReadTimeout(5000);
                        connection.setConnectTimeout(5000);
                        connection.setDoInput(true);
                        connection.setUseCaches(false);
                        // Only a 200 response is read and reported. The timeouts are 5000 ms each
                        // for connecting and reading.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream inputStream = connection.getInputStream();
                            BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                            StringBuilder sbResult = new StringBuilder();
                            String temp = null;
                            while ((temp = buffer.readLine()) != null) {
                                sbResult.append(temp);
                            }
                            buffer.close();
                            connection.disconnect();
                            String result = "";
                            // Every successful parse overwrites CACHE_IP, so all later calls
                            // return that value, whatever index they pass.
                            if (index == 0) {
                                JSONObject object = new JSONObject(sbResult.toString());
                                result = object.getString("ip");
                                MMKVUtils.put("CACHE_IP", result);
                            } else if (index == 1) {
                                // Index 1 treats the whole body, with its lines joined and no
                                // separators, as the address.
                                result = sbResult.toString();
                                MMKVUtils.put("CACHE_IP", result);
                            } else if (index == 2) {
                                // 截取 JSONP 回调中的 JSON 对象
                                String sub = sbResult.substring(sbResult.indexOf("({") + 1, sbResult.indexOf("})") + 1);
                                JSONObject object = new JSONObject(sub);
                                result = object.getString("ip");
                                MMKVUtils.put("CACHE_IP", result);
                            }
                            if (onIPCallbackListener != null) {
                                onIPCallbackListener.success(result);
                            }
                        }
                    } catch (Exception e) {
                        // Network, JSON and substring failures all report "" to the listener, and
                        // nothing is cached.
                        e.printStackTrace();
                        if (onIPCallbackListener != null) {
                            onIPCallbackListener.success("");
                        }
                    } finally {
                        // Disconnecting also closes the reader's stream on every path.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                } else {
                    if (onIPCallbackListener != null) {
                        onIPCallbackListener.success("");
                    }
                }
            }
        }).start();
    }

    /**
     * 根据Context获取Activity
     */
    public static Activity getActivity(Context ctx) {
        // Walks down the ContextWrapper chain until it reaches an Activity. For example, an
        // Application context ends at its base context, which is neither an Activity nor a
        // wrapper, and so returns null.
        if (ctx == null) {
            return null;
        } else if (ctx instanceof Activity) {
            return (Activity) ctx;
        } else if (ctx instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) ctx;
            return getActivity(contextWrapper.getBaseContext());
        }

        return null;
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * entry.
     */
    public static void openWeixin() {
        ActivityUtils.startActivity(MyApp.getInstance().getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));
    }

    public static void openQQ() {
        ActivityUtils.startActivity(MyApp.getInstance().getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq"));
    }

    /**
     * The context must be an Activity or null. A null context counts as destroyed.
     */
    public static boolean isDestroy(Context mContext) {
        Activity mActivity = (Activity) mContext;
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
    }

    /**
     * Converts a JSON object string into a map of its top-level keys.
     */
    public static Map<String, Object> toMap(String jsonString) {
        Map<String, Object> resultMap = null;
        JSONObject jsonObject;
        // An empty string or invalid JSON returns null. A null string throws a
        // NullPointerException, because the catch covers only JSONException.
        try {
            if (!jsonString.equals("")) {
                jsonObject = new JSONObject(jsonString);
                Iterator<String> it = jsonObject.keys();
                resultMap = new HashMap<String, Object>();
                while (it.hasNext()) {
                    String key = it.next();
                    // The values stay as org.json types, so nested objects and arrays remain
                    // JSONObject or JSONArray, and JSON null becomes JSONObject.NULL.
                    resultMap.put(key, jsonObject.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * The input "[{\"a\":1}]" gives a list holding one map, {a=1}.
     */
    public static List<Map<String, Object>> toMapList(String jsonString) {
        List<Map<String, Object>> list = null;
        try {
            // An empty string returns null here, while toRecordList returns an empty list.
            if (jsonString.equals("")) {
                return null;
            } else {
                JSONArray jsonArray = new JSONArray(jsonString);
                list = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An element that is not an object throws. The catch then returns the maps
                    // built so far, and if the array itself fails to parse, it returns null.
                    list.add(toMap(jsonArray.getJSONObject(i).toString()));
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Copies the top-level keys into a map and wraps it in a new Record. An empty string or
     * invalid JSON returns null.
     */
    public static Record toRecord(String jsonString) {
        JSONObject jsonObject;
        try {
            if (!jsonString.equals("")) {
                jsonObject = new JSONObject(jsonString);
                Iterator<String> it = jsonObject.keys();
                Map<String, Object> map = new HashMap<String, Object>();
                while (it.hasNext()) {
                    String key = it.next();
                    map.put(key, jsonObject.get(key));
                }
                return new Record().setData(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Never returns null. An empty string gives an empty list, and a parse failure gives the
     * records built before the failure.
     */
    public static List<Record> toRecordList(String jsonString) {
        List<Record> list = new ArrayList<Record>();
        try {
            if (jsonString.equals("")) {
                return new ArrayList<Record>();
            } else {
                JSONArray jsonArray = new JSONArray(jsonString);
                list = new ArrayList<Record>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is turned back into text and parsed again by toRecord.
                    list.add(toRecord(jsonArray.getJSONObject(i).toString()));
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据时间判断每天提示
     */
    public static void jobLoadTip(Context context) {
        // The counter key includes the date, for example JOB_LOAD_TIP_20240101, so the count
        // restarts each day and older keys stay in MMKV.
        int count = MMKVUtils.containsKey("JOB_LOAD_TIP_" + TimeUtils.getCurrentTime("yyyyMMdd")) ? MMKVUtils.getInt("JOB_LOAD_TIP_" + TimeUtils.getCurrentTime("yyyyMMdd"), 0) : 0;
        // At most three tips are shown per day. The counter rises only when a tip is shown.
        if (count < 3) {
            Calendar calendar = Calendar.getInstance();
            // This branch covers all of Sunday regardless of hour.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                MMKVUtils.put("JOB_LOAD_TIP_" + TimeUtils.getCurrentTime("yyyyMMdd"), count + 1);
                ToastUtils.showCenter(context, "当前为周日时间岗位较少，如果没有合适的岗位，请明天再来哦~", 3000);
            } else {
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // The range 9 to 18 is inclusive, so 18:59 on a Monday shows nothing. At 19:00
                // with a count of 0, the count becomes 1 and the tip appears.
                if (hour >= 9 && hour <= 18) {

                } else {
                    MMKVUtils.put("JOB_LOAD_TIP_" + TimeUtils.getCurrentTime("yyyyMMdd"), count + 1);
                    ToastUtils.showCenter(context, "当前为夜间岗位较少，如果没有合适的岗位，请工作时间再来哦~", 3000);
                }
            }
        }
    }

    /**
     * The success callback also receives "" on failure, so an empty string means no address.
     */
    public interface OnIPCallbackListener {
        void success(String ip);
    }

    /**
     * The callback receives the OAID from the cache or from UMConfigure.
     */
    public interface OnOAIDCallbackListener {
        void success(String oaid);
    }
}
