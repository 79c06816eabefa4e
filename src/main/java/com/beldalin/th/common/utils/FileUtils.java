/*
 * Two path helpers: one picks the app's cache directory, preferring external storage, and one
 * pulls the bare file name out of a URL.
 */
package com.beldalin.th.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件相关工具
 */
public class FileUtils {

    /**
     * 应用缓存目录：SD卡可用时为外部缓存目录，否则为内部缓存目录。不以分隔符结尾。
     */
    public static String getCachePath(Context context) {
        File dir = null;
        // External cache is only tried when storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can still return null, so the internal cache is the fallback either
        // way.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 取地址中的文件名：最后一个 "/" 之后、"?" 之前的部分，例如 http://a/b/c.jpg?x=1 得到 c.jpg。
     */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        return name;
    }
}
