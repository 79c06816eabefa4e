/* Stand-in for the UpdateAppUtils app-updater library (not served by any registry): written from this app's calls. */
package util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

/**
 * App updater: compares the server version with the installed one and, when the server's is
 * newer, downloads the apk with DownloadManager or opens its url in the browser.
 * This stand-in shows no prompt dialog, so forced and optional updates both start at once;
 * the force flag is only kept.
 */
public class UpdateAppUtils {

    /** Compare by version code (default). */
    public static final int CHECK_BY_VERSION_CODE = 1001;
    /** Compare by version name: any different name counts as an update. */
    public static final int CHECK_BY_VERSION_NAME = 1002;
    /** Download inside the app with DownloadManager (default). */
    public static final int DOWNLOAD_BY_APP = 1003;
    /** Open the apk url in the browser. */
    public static final int DOWNLOAD_BY_BROWSER = 1004;

    private final Activity mActivity;
    private int mServerVersionCode;
    private String mServerVersionName = "";
    private String mApkPath;
    private int mCheckBy = CHECK_BY_VERSION_CODE;
    private int mDownloadBy = DOWNLOAD_BY_APP;
    private boolean mIsForce;

    private UpdateAppUtils(Activity activity) {
        this.mActivity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils serverVersionCode(int serverVersionCode) {
        this.mServerVersionCode = serverVersionCode;
        return this;
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        this.mServerVersionName = serverVersionName;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.mApkPath = apkPath;
        return this;
    }

    public UpdateAppUtils checkBy(int checkBy) {
        this.mCheckBy = checkBy;
        return this;
    }

    public UpdateAppUtils downloadBy(int downloadBy) {
        this.mDownloadBy = downloadBy;
        return this;
    }

    public UpdateAppUtils isForce(boolean isForce) {
        this.mIsForce = isForce;
        return this;
    }

    /**
     * Starts the download when the server version is newer than the installed one.
     */
    @SuppressWarnings("deprecation")
    public void download() {
        PackageInfo info;
        try {
            info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        boolean newer = mCheckBy == CHECK_BY_VERSION_NAME
                ? mServerVersionName != null && !mServerVersionName.equals(info.versionName)
                : mServerVersionCode > info.versionCode;
        if (!newer || mApkPath == null || mApkPath.length() == 0) {
            return;
        }
        if (mDownloadBy == DOWNLOAD_BY_BROWSER) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mApkPath)));
            return;
        }
        String title = mActivity.getApplicationInfo().loadLabel(mActivity.getPackageManager()).toString();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mApkPath))
                .setTitle(title + " " + mServerVersionName)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(mActivity, Environment.DIRECTORY_DOWNLOADS,
                        mActivity.getPackageName() + "_" + mServerVersionName + ".apk");
        DownloadManager manager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
