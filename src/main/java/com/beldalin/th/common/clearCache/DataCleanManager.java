/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * its external cache directory. Both sizing and deletion walk the directories recursively.
 * getTotalCacheSize adds the two byte counts and turns the sum into a two-decimal KB, MB, GB or TB
 * label.
 */
package com.beldalin.th.common.clearCache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小统计与清理：应用内部缓存目录和外部缓存目录。
 */
public class DataCleanManager {

    /**
     * 缓存总大小的显示文字，如 "12.5KB"、"3.2MB"；不足 1KB 时视为没有缓存，返回 ""。
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache counts only while storage is mounted. getExternalCacheDir can still
        // return null, and getFolderSize treats null as 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清空内部缓存目录和外部缓存目录下的内容(目录本身保留)。
     */
    public static void clearAllCache(Context context) {
        deleteDirContent(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDirContent(context.getExternalCacheDir());
        }
    }

    /**
     * Works depth first: each subdirectory is emptied before its own delete, because File.delete
     * fails on a non-empty directory. A failed delete makes the result false, but the loop keeps
     * going. A null or missing dir returns true.
     */
    private static boolean deleteDirContent(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    ok &= deleteDirContent(child);
                }
                ok &= child.delete();
            }
        }
        return ok;
    }

    /** 目录(含子目录)下所有文件的字节数 */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or a permission problem, and such a directory
        // counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 字节数格式化：KB / MB / GB / TB，保留两位小数；不足 1KB 返回 "" */
    public static String getFormatSize(double size) {
        // Example: 1536 bytes is 1.5 KB, which is under 1 MB, so the result is "1.50KB". For 512
        // bytes, kiloByte is 0.5 and the result is "".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "GB";
        }
        // There is no larger unit, so 2048 TB shows as "2048.00TB".
        return scale(teraBytes) + "TB";
    }

    /**
     * Converting through Double.toString lets BigDecimal see the short decimal form instead of the
     * binary double. For example, 2.345 rounds half up to "2.35".
     */
    private static String scale(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
