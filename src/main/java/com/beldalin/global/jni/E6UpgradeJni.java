package com.beldalin.global.jni;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.sigpipe.jbsdiff.Patch;

/**
 * 增量升级：把 bsdiff 格式的 patch 合并到旧 apk 生成新 apk。
 * <p>
 * The native patch library (libE6Upgrade.so) is not part of this source tree; the patch is applied
 * with the bsdiff package io.sigpipe:jbsdiff instead.
 */
public class E6UpgradeJni {

    private static final String TAG = "E6UpgradeJni";

    /** 合并失败时的返回值 */
    public static final int ERROR_PATCH = -1;

    /**
     * @param oldApkPath 旧安装包路径
     * @param newApkPath 新安装包保存路径(含文件名)
     * @param patchPath  增量补丁路径
     * @return 0 合并成功；失败为 {@link #ERROR_PATCH}
     */
    public static int applyPatchToOldApk(String oldApkPath, String newApkPath, String patchPath) {
        try {
            byte[] oldApk = read(oldApkPath);
            byte[] patch = read(patchPath);
            OutputStream out = new FileOutputStream(newApkPath);
            try {
                Patch.patch(oldApk, patch, out);
            } finally {
                out.close();
            }
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "apply patch failed: " + e);
            return ERROR_PATCH;
        }
    }

    private static byte[] read(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
