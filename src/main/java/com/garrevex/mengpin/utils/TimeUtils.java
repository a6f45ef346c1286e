/*
 * Static helpers turn the system clock into text or numbers: a current time in a caller's pattern,
 * whole seconds since the epoch, the current year, and a label for a message list. The label
 * compares a seconds timestamp with now and with local midnight, in that order.
 */
package com.garrevex.mengpin.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 当前时间，按 pattern 格式化，如 "yyyyMMdd"
     */
    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * 当前 unix 时间戳（秒）
     */
    public static long getUnixTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 消息列表时间：刚刚 / N分钟前 / 今天 HH:mm / 昨天 / 今年 MM-dd / yyyy-MM-dd
     *
     * @param time unix 时间戳（秒）
     */
    public static String timeFormat(int time) {
        // Both sides are in seconds, and a timestamp in the future gives a negative diff, so it
        // also reads "刚刚".
        long diff = getUnixTime() - time;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            // Integer division drops the remainder, so a diff of 150 seconds gives "2分钟前".
            return diff / 60 + "分钟前";
        }
        // Multiplying by a long keeps the milliseconds from overflowing int, which would happen
        // for any time above 2147483 seconds.
        Date date = new Date(time * 1000L);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Local midnight of today in seconds. For example, at 10:00 a message from 08:30 has a
        // diff of 5400, which is not under 3600, lies after midnight and so shows "08:30".
        long todayStart = today.getTimeInMillis() / 1000;
        if (time >= todayStart) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        // Yesterday is the fixed 86400 seconds before today's midnight, not a calendar lookup.
        if (time >= todayStart - 24 * 3600) {
            return "昨天";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // today still holds the current year, because only its time-of-day fields were cleared.
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
