package com.beldalin.global.jni;

import android.util.Log;

/**
 * 增量升级的 native 接口：把 patch 合并到旧 apk 生成新 apk。
 * <p>
 * The native patch library (libE6Upgrade.so) is not part of this source tree. It is loaded lazily on
 * the first call, inside a try/catch, so loading this class never fails; without the library
 * {@link #applyPatchToOldApk} returns {@link #ERROR_NO_LIBRARY} instead of patching.
 */
public class E6UpgradeJni {

    private static final String TAG = "E6UpgradeJni";
    private static final String LIBRARY = "E6Upgrade";

    /** native 库无法加载时的返回值 */
    public static final int ERROR_NO_LIBRARY = -1;

    private static Boolean sLoaded;

    private static synchronized boolean loadLibrary() {
        if (sLoaded == null) {
            try {
                System.loadLibrary(LIBRARY);
                sLoaded = Boolean.TRUE;
            } catch (Throwable t) {
                Log.e(TAG, "load lib" + LIBRARY + ".so failed: " + t.getMessage());
                sLoaded = Boolean.FALSE;
            }
        }
        return sLoaded;
    }

    /**
     * @param oldApkPath 旧安装包路径
     * @param newApkPath 新安装包保存路径(含文件名)
     * @param patchPath  增量补丁路径
     * @return native 合并的结果码；库不可用时为 {@link #ERROR_NO_LIBRARY}
     */
    public static int applyPatchToOldApk(String oldApkPath, String newApkPath, String patchPath) {
        if (!loadLibrary()) {
            return ERROR_NO_LIBRARY;
        }
        return patch(oldApkPath, newApkPath, patchPath);
    }

    private static native int patch(String oldApkPath, String newApkPath, String patchPath);
}
