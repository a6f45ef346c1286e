/*
 * Measures and empties the app's internal and external cache folders. getTotalCacheSize adds the
 * recursive byte counts of both folders and formats the sum through formatSize. clearAllCache
 * walks the same two folders and deletes files and subfolders bottom-up, leaving the folders in
 * place.
 */
package com.garrevex.mengpin.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存工具类：内部缓存 getCacheDir() 与外部缓存 getExternalCacheDir()
 */
public class CacheUtils {

    /**
     * 缓存大小，如 "0K"、"12.5K"、"1.2M"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Deletes what the two cache folders hold; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    // getExternalCacheDir() is null when external storage is not available.
    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        // A plain file counts by its length; a folder sums its children recursively.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null on an I/O error, and such a folder then counts as zero.
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    // Emptied first because File.delete fails on a non-empty directory; a failed
                    // delete is ignored.
                    deleteContents(child);
                }
                child.delete();
            }
        }
    }

    private static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.#");
        // For example, 1536 bytes gives "1.5K" and 512 bytes gives "0.5K". 1048576 bytes is 1024
        // K, which is not below 1024, so it becomes "1M".
        double kb = size / 1024.0;
        if (kb < 1024) {
            return format.format(kb) + "K";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return format.format(mb) + "M";
        }
        return format.format(mb / 1024) + "G";
    }
}
