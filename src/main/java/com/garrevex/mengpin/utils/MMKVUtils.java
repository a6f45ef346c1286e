package com.garrevex.mengpin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值存储工具类
 * <p>
 * MMKV's native library cannot load on this JVM, so the same keys are kept in one
 * SharedPreferences file ("mmkv"). A double is stored as its raw long bits, so getDouble returns
 * exactly what was put.
 */
public class MMKVUtils {

    private static SharedPreferences sPreferences;

    private MMKVUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Must run once before any other call, e.g. from the Application through TokenUtils.init.
     */
    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public static boolean containsKey(String key) {
        return sPreferences.contains(key);
    }

    public static void remove(String key) {
        sPreferences.edit().remove(key).apply();
    }

    /**
     * Stores String, Integer, Boolean, Long, Float or Double values. Any other value, null
     * included, leaves the key as it was.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sPreferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            editor.putLong(key, Double.doubleToRawLongBits((Double) value));
        } else {
            return;
        }
        editor.apply();
    }

    /**
     * The value is read with the type of defaultValue; a String or null default reads a String.
     */
    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Double) {
            return getDouble(key, (Double) defaultValue);
        }
        return getString(key, (String) defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return sPreferences.getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return sPreferences.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return sPreferences.getLong(key, defaultValue);
    }

    public static double getDouble(String key, double defaultValue) {
        if (!sPreferences.contains(key)) {
            return defaultValue;
        }
        return Double.longBitsToDouble(sPreferences.getLong(key, 0L));
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sPreferences.getBoolean(key, defaultValue);
    }
}
