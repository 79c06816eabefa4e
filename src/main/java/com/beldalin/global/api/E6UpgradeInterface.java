package com.beldalin.global.api;

import android.content.Context;

import com.beldalin.global.core.E6UpgradeCore;
import com.beldalin.global.jni.E6UpgradeJni;
import com.beldalin.global.listener.E6UpgradeListener;

/**
 * You must call
 * <p>
 * for your usual update: setUrlExamineUpdate/init
 * <p>
 * for your delta update: a) call setUrlExamineUpdate/setDeltaUpdate/init b) call applyPatchApk
 *
 */
public class E6UpgradeInterface {

	/** 1 A new version is available. */
	public static final int HAS_NEW_VERSION = 1;

    /** 2 No need to upgrade. */
    public static final int NO_NEW_VERSION = 2;

    /** 3 Failed to get the version number. */
    public static final int FAILURE_GET_VERSION = 3;

    /** 4 Not support the current version. */
    public static final int NO_SUPPORT_THIS_VERSION = 4;

	/**
	 * init e6 upgrader and start the upgrade service; set the examine update URL before calling this.
	 *
	 * @param context
	 */
	public static void init(Context context) {
		// The context must be stored first, because starting the service builds its intent from
		// it.
		E6UpgradeCore.the().setmContext(context);
		// If the examine update URL is still empty, FAILURE_GET_VERSION goes to the listener and
		// no service starts. So set the URL and listener before calling this.
		E6UpgradeCore.the().startUpgradeService();
	}

	/**
	 * mandatory.
	 *
	 * Set URL for query if it has new version.
	 *
	 * @param urlExamineUpdate the address to query update.
	 */
	public static void setUrlExamineUpdate(String urlExamineUpdate) {
		E6UpgradeCore.the().setmUrlExamineUpdate(urlExamineUpdate);
	}

	/**
	 * optional.
	 *
	 * @param whetherUseDeltaUpdate if it used delta update method for save the cellular bandwidth.
	 */
	public static void setDeltaUpdate(boolean whetherUseDeltaUpdate) {
		E6UpgradeCore.the().setmIsDeltaUpdate(whetherUseDeltaUpdate);
	}

	/**
	 * optional.
	 *
	 * @param isShowDebug if to show the debug info.
	 */
	public static void setDebugMode(boolean isShowDebug) {
		E6UpgradeCore.the().setmIsShowLog(isShowDebug);
	}

	/**
	 *
	 * @param oldapk_filepath
	 *            Old installation APK path
	 * @param newapk_savepath
	 *            New installation APK save path (including file name, such as xxx/abc.apk)
	 * @param patchpath
	 *            Incremental patch file path
	 */
	public static int applyPatchApk(String oldapk_filepath, String newapk_savepath, String patchpath) {
		// The result code comes straight from the patch call (0 on success) and is not checked here.
		return E6UpgradeJni.applyPatchToOldApk(oldapk_filepath, newapk_savepath, patchpath);
	}

	/**
	 * Set the callback that receives the upgrade result.
	 *
	 * Do remember updating UI components in the main thread.
	 *
	 * @param listener
	 */
	public static void setUpgradeListener(E6UpgradeListener listener) {
		// The listener is read when init runs, so set it before init to receive the empty-URL
		// failure.
		E6UpgradeCore.the().setmUpgradeListener(listener);
	}
}
