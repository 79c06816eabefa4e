package com.beldalin.global.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.beldalin.global.api.E6UpgradeInterface;
import com.beldalin.global.listener.E6UpgradeListener;
import com.beldalin.global.service.E6UpgradeService;

import java.io.File;

/**
 * Single shared holder of the upgrade settings, read by the API facade and the upgrade service.
 */
public class E6UpgradeCore {

	private static E6UpgradeCore mCore = null;

	private Context mContext;

	private String mUrlExamineUpdate; // Inspection update interface address
	private boolean mIsShowLog; // If you need to display log log
	private boolean mIsDeltaUpdate; // Whether the need for incremental updates
	private String mPackageName; // Package name
	private boolean mIsMustUpdate; // Whether forced update

	private E6UpgradeListener mUpgradeListener;

	/**
	 * Created lazily on first use. After clear() drops the instance, the next call builds a fresh
	 * one with default settings, so earlier settings are lost.
	 */
	public static E6UpgradeCore the() {
		if (mCore == null)
			mCore = new E6UpgradeCore();
		return mCore;
	}

	private static final String TAG = "E6UpgradeCore";

	public E6UpgradeCore() {
		initData();
	}

	/**
	 * Zero means not read yet. getmVersionCode loads it on first access.
	 */
	private int mVersionCode = 0; // read lazily from the package info

	public void initData() {
		mUrlExamineUpdate = "";
		mIsShowLog = false;
		mIsDeltaUpdate = false;
		mIsMustUpdate = false;
		mPackageName = "";
		mUpgradeListener = null;
		mVersionCode = 0;
	}

	public void close() {
	}

	/**
	 * Only the static reference is dropped. Objects that still hold this instance keep its context
	 * and flags.
	 */
	public void clear() {
		mUrlExamineUpdate = "";
		mPackageName = "";
		mCore = null;
		mUpgradeListener = null;
	}

	public void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	public void printd(String msg) {
		if (mIsShowLog)
			Log.d(TAG, msg);
	}

	/** Get the version number * */
	public int getVersionCodeInit() {
		// Stays -1 when no context is set or the package lookup fails.
		int versionCode = -1;
		try {
			if (mContext != null) {
				// Get the packageManager from the Context
				PackageManager packageManager = mContext.getPackageManager();

				// Get packageInfo from the packageManager the package's information
				PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);

				// Get the version code
				versionCode = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			mCore.printd(e.toString());
			e.printStackTrace();
		}

		return versionCode;
	}

	public void startUpgradeService() {
		// The URL must not be null here, since equals is called on it.
		if (mUrlExamineUpdate.equals("")) {
			mCore.printd("The examine update url is null.");

			if (mUpgradeListener != null) {
				// return "failure get version".
				mUpgradeListener.onUpgradeResult(E6UpgradeInterface.FAILURE_GET_VERSION);
			}

			return;
		}
		// Needs mContext, which init sets before calling this.
		Intent it = new Intent(mContext, E6UpgradeService.class);
		mContext.startService(it);
	}

	public void stopUpgradeService() {
		Intent it = new Intent(mContext, E6UpgradeService.class);
		mContext.stopService(it);
	}

	/**
	 * Get the directory on the SD card where the delta update files are saved
	 *
	 * @return the delta update directory on the SD card, or the cache directory without an SD card
	 */
	@SuppressLint("SdCardPath")
	public String getApkPathSdcard() {
		// With external storage mounted, the path ends with "/". The cache-dir fallback below has
		// no trailing slash, so callers must not assume one.
		String path = Environment.getExternalStorageDirectory().toString() + "/e6gps/deltaUpdate/";

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		} else {
			// If there is no SDCard, use the cache directory to store
			path = mContext.getCacheDir().getPath();
		}
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

	/**
	 * Get a temporary directory storage patch merged into APK
	 *
	 * @return Temporary directory storage patch merged into APK
	 */
	public String getApkPath() {
		File cacheDir = mContext.getExternalCacheDir();
		if (cacheDir == null) {
			// Falls back to a "cache" folder beside the external files dir when there is no
			// external cache dir, or to the internal files dir (shared by the FileProvider) when neither exists.
			File filesDir = mContext.getExternalFilesDir("");
			cacheDir = filesDir != null ? new File(filesDir.getParentFile(), "cache") : mContext.getFilesDir();
		}
		if (cacheDir != null) {
			cacheDir.mkdirs();
		}
		// Always ends with "/" so a file name can be appended directly.
		return cacheDir.getPath() + "/";
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public String getmUrlExamineUpdate() {
		return mUrlExamineUpdate;
	}

	public void setmUrlExamineUpdate(String mUrlExamineUpdate) {
		this.mUrlExamineUpdate = mUrlExamineUpdate;
	}

	public boolean ismIsShowLog() {
		return mIsShowLog;
	}

	public void setmIsShowLog(boolean mIsShowLog) {
		this.mIsShowLog = mIsShowLog;
	}

	public boolean ismIsDeltaUpdate() {
		return mIsDeltaUpdate;
	}

	public void setmIsDeltaUpdate(boolean mIsDeltaUpdate) {
		this.mIsDeltaUpdate = mIsDeltaUpdate;
	}

	public String getmPackageName() {
		return mPackageName;
	}

	public void setmPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}

	public boolean ismIsMustUpdate() {
		return mIsMustUpdate;
	}

	public void setmIsMustUpdate(boolean mIsMustUpdate) {
		this.mIsMustUpdate = mIsMustUpdate;
	}

	public E6UpgradeListener getmUpgradeListener() {
		return mUpgradeListener;
	}

	public void setmUpgradeListener(E6UpgradeListener mUpgradeListener) {
		this.mUpgradeListener = mUpgradeListener;
	}

	public int getmVersionCode() {
		// A failed lookup yields -1, which is kept and never retried. Only 0 triggers a reload.
		if (mVersionCode == 0) {
			mVersionCode = getVersionCodeInit();
		}
		return mVersionCode;
	}

	public void setmVersionCode(int mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

}
