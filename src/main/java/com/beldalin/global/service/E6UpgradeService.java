/*
 * Runs an app self-update as a started service: on creation it sends the current version code to
 * the check URL on a worker thread and hands the JSON reply back to the main thread through
 * EventBus. Each EventBus Message carries an E6UpgradeEventType ordinal in its what field. A newer
 * version with a valid patch or full APK URL opens the upgrade dialog activity with a remark text,
 * and an APP_DO_DOWNLOAD_START event then starts a download thread that writes the file into the
 * core's APK directory and posts progress. In delta mode a further thread merges the patch with
 * the installed APK into newVersion.apk before APP_DO_DOWNLOAD_OVER launches the installer and
 * stops the service. mNewApkName and mFlagIntercept are shared between the main thread and these
 * workers, and the core's listener receives 1 when a newer version is found, 2 when already
 * latest, and 3 on the failure paths that report it.
 */
package com.beldalin.global.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.beldalin.global.api.E6UpgradeInterface;
import com.beldalin.global.core.E6UpgradeCore;
import com.beldalin.global.event.E6UpgradeEventType;
import com.beldalin.global.ui.E6UpgradeDialogActivity;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类是一个服务类:
 * 查询最新版本，下载并安装新版本
 */
public class E6UpgradeService extends Service {
	private Context mContext;// 上下文环境
	private E6UpgradeCore mCore;
	/**
	 * Set to the check URL by initData, then replaced by patchUrl or fullUrl from the reply before
	 * any download starts.
	 */
	private String mUrlDownload;// 升级下载网址
	/**
	 * Volatile because the main thread sets it on APP_DO_STOP_SERVICE while the download thread
	 * reads it as its loop condition.
	 */
	private volatile boolean mFlagIntercept;// 停止标记
	/**
	 * Name of the downloaded file inside mCore.getApkPath(); the patch thread renames it to
	 * newVersion.apk so the install step picks up the merged APK.
	 */
	private String mNewApkName;
	/**
	 * Used only in delta mode as the progress denominator, after multiplying by 1024 to get bytes.
	 */
	private int mPatchLength;		// 增量更新的差包大小（单位：kbyte）
	private boolean mIsDeltaUpdate;	// 是否开启增量更新

	@Override
	public void onCreate() {
		super.onCreate();
		// Registration must come before doExamineUpdate, or the messages posted by the check
		// thread would have no receiver here.
		EventBus.getDefault().register(this);
		initData();
		doExamineUpdate();
		mCore.printd("E6UpgradeService is onCreate.");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mCore.printd("E6UpgradeService is onDestroy.");
		// Runs after unregistering, so no later bus message can reach this service once the core
		// is cleared.
		mCore.clear();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null because the service is only started, never bound.
		return null;
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		mContext = this;
		mCore = E6UpgradeCore.the();
		mUrlDownload = mCore.getmUrlExamineUpdate();
		mFlagIntercept = false;
		mNewApkName = "";
		mPatchLength = 0;
		mIsDeltaUpdate = mCore.ismIsDeltaUpdate();
		// Stored in the core because doProgressExamineResult resolves its string resources through
		// mCore.getmPackageName().
		mCore.setmPackageName(getPackageName());
	}


	/**
	 * 获取版本号失败则关闭服务，否则开启线程请求查询最新版本
	 */
	private void doExamineUpdate() {
		// A version code of -1 reports 3 to the listener and stops without any network call.
		if (E6UpgradeCore.the().getmVersionCode() == -1) {
			mCore.printd("It is failured to get code version.");
			if(mCore.getmUpgradeListener() != null){
				mCore.getmUpgradeListener().onUpgradeResult(3);
			}
			stopSelf();
			return;
		}else {
			ThreadExamineUpdate thread = new ThreadExamineUpdate();
			thread.start();
		}
		
	}

	/**
	 * 网络连接获得数据的方法
	 */
	private String doConnectHttpToExamineUpdate(int versionCode) {
		String result = "";
		URL url = null;
		// Sent as the request body, e.g. "versionCode=12".
		String params = "versionCode=" + versionCode;
		HttpURLConnection httpConn = null;
		BufferedReader in = null;
		try {
			url = new URL(mCore.getmUrlExamineUpdate());
			mCore.printd("HttpConnecttion:  " + url.toString());
			httpConn = (HttpURLConnection) url
					.openConnection();
			// Enabling output on a connection left at the default method makes HttpURLConnection
			// send a POST.
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.setConnectTimeout(20 * 1000);
			PrintWriter out = new PrintWriter(httpConn.getOutputStream());
			out.print(params);
			out.flush();
			out.close();
			in = new BufferedReader(new InputStreamReader(
					httpConn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// Lines are joined with no separator, which the JSON parser later accepts.
				result += line;
			}
			in.close();
		} catch (Exception e) {
			sendMsgToCallbackFailure();
			mCore.printd("HttpConnecttion" + e.toString());
			mCore.printd("Internet error.");
			Message msg = new Message();
			msg.what = E6UpgradeEventType.APP_DO_STOP_SERVICE.ordinal();
			EventBus.getDefault().post(msg);
			// Returns "", and ThreadExamineUpdate still posts it, so doProgressExamineResult gets
			// a JSONException from new JSONObject("") and calls stopSelf.
			return result;
		} finally {
			closeQuietly(in);
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		// An empty body that read without error reports failure and stops the service, yet it is
		// still returned and posted.
		if (result.equals("")) {
			sendMsgToCallbackFailure();
			mCore.printd("The examine update result is null.");
			stopSelf();
		}
		return result;
	}

	/**
	 * 执行查询版本结果<br>
	 * 
	 * @param result
	 */
	private void doProgressExamineResult(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			mCore.printd("the result of examine update version is "
					+ obj.toString());
			// state is compared as the string "0"; a missing or other state reports 3 and stops.
			if (obj.has("state") && obj.getString("state").equals("0")) {
				mCore.printd("state:" + obj.getString("state"));
				if (obj.has("latestVersion")
						&& Integer.parseInt(obj.getString("latestVersion")) > mCore.getmVersionCode()) {
					if(mCore.getmUpgradeListener() != null){
						mCore.getmUpgradeListener().onUpgradeResult(1);
					}
					if (mCore.ismIsDeltaUpdate()) {
						if (obj.has("patchUrl")
								&& !"".equals(obj.getString("patchUrl"))) {
							mUrlDownload = obj.getString("patchUrl");
							// A patch URL must end in ".patch"; otherwise the service stops before
							// the dialog is shown.
							if (!mUrlDownload.endsWith(".patch")) {
								mCore.printd("The url of download is invalid.");
								stopSelf();
								return;
							}
							// For "a/b/app_v2.patch" the text after the last "/" gives
							// "app_v2.patch".
							mNewApkName = mUrlDownload.substring(mUrlDownload
									.lastIndexOf("/") + 1);	//获取下载url最后"/"后面的字符串，即新包的名称
							// A current code below minVersion marks the update as mandatory, which
							// adds a reminder line here and later makes doInstallApk exit the
							// process.
							if (mCore.getmVersionCode() < Integer.parseInt(obj
									.getString("minVersion"))) {
								mCore.setmIsMustUpdate(true);
							}
							
							Bundle bd = new Bundle();
							StringBuffer sb = new StringBuffer(256);
							if(mCore.ismIsMustUpdate()){
								sb.append(getString(getResources().getIdentifier("str_upgrade_remind_min_version", "string", mCore.getmPackageName())) + "\n");
							}
							mPatchLength = Integer.parseInt(obj.getString("patchSize"));
							JSONArray array = obj.getJSONArray("characters");
							JSONObject objs;
							// For characters [{"character":"A"},{"character":"B"}] the remark is
							// the heading line, then "A\n", then "B", with no newline after the
							// last entry.
							if (array.length() > 0) {
								sb.append(getString(getResources().getIdentifier("str_upgrade_new_version_remark", "string", mCore.getmPackageName())) + "\n");
								for (int i = 0; i < array.length(); i++) {
									if(i == array.length() - 1){
										
										sb.append(array.getJSONObject(i).getString("character"));
									}else {
										objs = (JSONObject) array.getJSONObject(i);
										sb.append(objs.getString("character") + "\n");
									}
									
								}
							}
							
							bd.putString("remark", sb.toString());
							enterUpgradeActivity(bd);
						} else {
							mCore.printd("The url of download is invalid.");
							stopSelf();
						}
					} else {
						// Same flow as the delta branch, but needs fullUrl ending in ".apk" and
						// leaves mPatchLength at 0.
						if (obj.has("fullUrl") && !"".equals(obj.getString("fullUrl"))) {
							mUrlDownload = obj.getString("fullUrl");
							if (!mUrlDownload.endsWith(".apk")) {
								mCore.printd("The url of download is invalid.");
								stopSelf();
								return;
							}
							mNewApkName = mUrlDownload.substring(mUrlDownload.lastIndexOf("/") + 1);
							if (mCore.getmVersionCode() < Integer.parseInt(obj.getString("minVersion"))) {
								mCore.setmIsMustUpdate(true);
							}
							
							Bundle bd = new Bundle();
							StringBuffer sb = new StringBuffer(256);
							if(mCore.ismIsMustUpdate()){
								sb.append(getString(getResources().getIdentifier("str_upgrade_remind_min_version", "string", mCore.getmPackageName())) + "\n");
							}
							JSONArray array = obj.getJSONArray("characters");
							JSONObject objs;
							if (array.length() > 0) {
								sb.append(getString(getResources().getIdentifier("str_upgrade_new_version_remark", "string", mCore.getmPackageName())) + "\n");
								for (int i = 0; i < array.length(); i++) {
									if(i == array.length() - 1){
										
										sb.append(array.getJSONObject(i).getString("character"));
									}else {
										objs = (JSONObject) array.getJSONObject(i);
										sb.append(objs.getString("character") + "\n");
									}
									
								}
							}
							
							bd.putString("remark", sb.toString());
							enterUpgradeActivity(bd);
						} else {
							mCore.printd("The url of download is invalid.");
							stopSelf();
						}
					}
				} else {
					mCore.printd("It is latest.");
					if(mCore.getmUpgradeListener() != null){
						mCore.getmUpgradeListener().onUpgradeResult(2);
					}
					stopSelf();
				}
			} else {
				mCore.printd("state:" + obj.getString("state"));
				if(mCore.getmUpgradeListener() != null){
					mCore.getmUpgradeListener().onUpgradeResult(3);
				}
				stopSelf();
			}
		} catch (JSONException e) {
			mCore.printd(e.getMessage());
			stopSelf();
		}	
	}

	/**
	 * 
	 * 开启下载Apk线程
	 */
	private void doDownLoadApkFile() {
		Thread threadDownload = new ThreadDownLoadApkFile();
		threadDownload.start();
	}

	/**
	 * 在工作线程中查询最新版本，结果通过消息发回
	 */
	private class ThreadExamineUpdate extends Thread {
		public void run() {
			// Blocks this worker thread on the network call, keeping it off the main thread.
			String result = doConnectHttpToExamineUpdate(E6UpgradeCore.the().getmVersionCode());

			// 发消息
			Message msg = new Message();
			Bundle bd = new Bundle();
			bd.putString("examineResult", result);
			msg.setData(bd);
			// The result is posted even when empty, so onEventMainThread always receives an
			// APP_DO_GET_NEW_VERSION after a check.
			msg.what = E6UpgradeEventType.APP_DO_GET_NEW_VERSION.ordinal();
			EventBus.getDefault().post(msg);
		}
	}

	/**
	 * 下载apk
	 */
	private class ThreadDownLoadApkFile extends Thread {
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(mUrlDownload);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// Returns -1 when the server gives no length, and full mode then reports progress
				// 0.
				int length = conn.getContentLength();
				is = conn.getInputStream();
				String apkFile = mCore.getApkPath() + mNewApkName;
				File ApkFile = new File(apkFile);
				fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				int progressUpdate;
				do {
					// read returns -1 at end of stream; progress is posted before that check.
					int numread = is.read(buf);
					count += numread;
					// progressUpdate是百分比
					if (mCore.ismIsDeltaUpdate()) {
						// With patchSize 500 and count 256000 bytes: 256000 / 512000 = 0.5, giving
						// 50.
						progressUpdate = (int) (((float) count / (mPatchLength * 1024)) * 100);
					} else {
						// With length 2000000 and count 1000000 the result is 50.
						progressUpdate = length > 0 ? (int) (((float) count / length) * 100) : 0;
					}
					// 更新进度
					sendMsgUpdateProgress(progressUpdate);
					// End of stream is the only exit that triggers install or patching; leaving
					// through mFlagIntercept posts nothing further.
					if (numread <= 0) {
						// 下载完成通知安装
						sendMsgDownloadOver();
						break;
					}
					fos.write(buf, 0, numread);
				} while (!mFlagIntercept);
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				mCore.printd("MalformedURLException" + e.toString());
				sendMsgToStopActivity();
				Message msg = new Message();
				msg.what = E6UpgradeEventType.APP_DO_STOP_SERVICE.ordinal();
				EventBus.getDefault().post(msg);
			} catch (IOException e) {
				mCore.printd("HttpConnecttion" + e.toString());
				mCore.printd("Internet_error.");
				sendMsgToStopActivity();
				Message msg = new Message();
				msg.what = E6UpgradeEventType.APP_DO_STOP_SERVICE.ordinal();
				EventBus.getDefault().post(msg);
			} finally {
				closeQuietly(fos);
				closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

	}

	/**
	 * 更改文件权限
	 * 
	 * @param args
	 * @return
	 */
	public String changeFilePermissions(String[] args) {
		String result = "";
		ProcessBuilder processBuilder = new ProcessBuilder(args);
		Process process = null;
		InputStream errIs = null;
		InputStream inIs = null;
		try {
			int read = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			process = processBuilder.start();
			errIs = process.getErrorStream();
			// Reads all of stderr first, appends a newline, then all of stdout, and returns them
			// as one string, or "" if an exception is thrown.
			while ((read = errIs.read()) != -1) {
				baos.write(read);
			}
			baos.write('\n');
			inIs = process.getInputStream();
			while ((read = inIs.read()) != -1) {
				baos.write(read);
			}
			byte[] data = baos.toByteArray();
			result = new String(data);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (errIs != null) {
					errIs.close();
				}
				if (inIs != null) {
					inIs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}

	/**
	 * 安装apk 提示用户安装
	 */
	private void doInstallApk(String newApkPath) {
		File apkfile = new File(newApkPath); // apkPath为要安装的apk路径
		// Returns silently when the file is absent, and the caller still calls stopSelf.
		if (!apkfile.exists())
			return;

		// The directory gets 755 and the file 644, so the package installer, running outside this
		// app, can read the APK.
		String args1[] = { "chmod", "755", apkfile.getParent() };
		changeFilePermissions(args1);// 设置apk父目录权限为755
		String args2[] = { "chmod", "644", newApkPath };
		changeFilePermissions(args2);// 设置文件权限为644
		mCore.printd("The apk path : " + apkfile.toString());
		Intent it = new Intent(Intent.ACTION_VIEW);  

        // 由于没有在Activity环境下启动Activity,设置下面的标签  
        if (Build.VERSION.SDK_INT >= 24) {
        	it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        	// The authority is the package name plus ".fileprovider" and must match a FileProvider
        	// declared under that name.
        	Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkfile);
        	mCore.printd("provider uri : " + contentUri.toString());
        	it.setDataAndType(contentUri,"application/vnd.android.package-archive");
        } else {
        	it.setDataAndType(Uri.parse("file://" + apkfile.toString()),"application/vnd.android.package-archive");
        	it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
        // Needs FLAG_ACTIVITY_NEW_TASK in both branches because it is started from a service, not
        // an activity.
        startActivity(it);
        if(mCore.ismIsMustUpdate()){
        	// For a mandatory update the process ends right after the installer is launched.
        	System.exit(0);
        }
  
	}

	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void sendMsgToCallbackFailure() {
		Message msg = new Message();
		msg.what = E6UpgradeEventType.APP_DO_FAILURE_GET_VERSION.ordinal();
		EventBus.getDefault().post(msg);
	}

	private void sendMsgToStopActivity() {
		Message msg = new Message();
		msg.what = E6UpgradeEventType.APP_DO_STOP_ACTIVITY.ordinal();
		EventBus.getDefault().post(msg);
	}

	private void sendMsgUpdateProgress(int progress) {
		Message msg = new Message();
		Bundle bd = new Bundle();
		bd.putInt("updateProgress", progress);
		msg.setData(bd);
		msg.what = E6UpgradeEventType.APP_DO_DOWNLOAD_PROGRESS.ordinal();
		if (mIsDeltaUpdate) {
			// In delta mode only values up to 98 are posted, so 99 and 100 never reach listeners
			// before the patch is merged.
			if (progress <= 98) {
				EventBus.getDefault().post(msg);
			}
		} else {
			EventBus.getDefault().post(msg);
		}
	}
	
	private void sendMsgDownloadOver() {
		// In delta mode the finished download is a patch, so merging runs on its own thread before
		// APP_DO_DOWNLOAD_OVER is posted.
		if (mIsDeltaUpdate) {
			ThreadApplyPatchApk thread = new ThreadApplyPatchApk(); 
			thread.start();
		} else {
			Message msg = new Message();
			msg.what = E6UpgradeEventType.APP_DO_DOWNLOAD_OVER.ordinal();
			EventBus.getDefault().post(msg);
		}
	}

	/**
	 * greenrobot EventBus calls methods named onEventMainThread on the main thread for every
	 * posted Message, whatever its source.
	 */
	public void onEventMainThread(Message msg) {
		int what = msg.what;
		Bundle bd = msg.getData();
		// what is mapped back by ordinal, so posters and this switch depend on the same enum
		// order.
		switch (E6UpgradeEventType.values()[what]) {
		case APP_DO_DOWNLOAD_START:
			doDownLoadApkFile();
			break;
		case APP_DO_STOP_SERVICE:
			// Setting the flag ends an active download loop at its next check.
			mFlagIntercept = true;
			stopSelf();
			break;
		case APP_DO_DOWNLOAD_OVER:
			// Uses mNewApkName as it stands at this point, which the patch thread may have set to
			// newVersion.apk.
			doInstallApk(mCore.getApkPath() + mNewApkName);
			stopSelf();
			break;
		case APP_DO_GET_NEW_VERSION:
			String result = bd.getString("examineResult");
			doProgressExamineResult(result);
			break;
		case APP_DO_FAILURE_GET_VERSION:
			if(mCore.getmUpgradeListener() != null){
				mCore.getmUpgradeListener().onUpgradeResult(3);
			}
			break;
		default:
			break;
		}
	}
	
	public class ThreadApplyPatchApk extends Thread {
		public void run() {
			// sourceDir is the installed APK, the base that the patch is applied to.
			String loacalApkPath = mContext.getApplicationInfo().sourceDir;
			mCore.printd(loacalApkPath);
			String newApkPath = mCore.getApkPath() + "newVersion.apk";
			String patchPath = mCore.getApkPath() + mNewApkName;
			int returnCode = E6UpgradeInterface.applyPatchApk(loacalApkPath, newApkPath, patchPath);
			mCore.printd("apply patch return code:" + String.valueOf(returnCode));
			// Only a return code of 0 counts as success; any other value closes the activity and
			// stops the service.
			if (returnCode == 0) {
				mNewApkName = "newVersion.apk";
				Message msg = new Message();
				msg.what = E6UpgradeEventType.APP_DO_DOWNLOAD_OVER.ordinal();
				EventBus.getDefault().post(msg);
			} else {
				mCore.printd("Synthesis of the new version of the APK failure.");
				Message msg = new Message();
				msg.what = E6UpgradeEventType.APP_DO_STOP_ACTIVITY.ordinal();
				EventBus.getDefault().post(msg);
				stopSelf();
			}
		}

	}
	
	private void enterUpgradeActivity(Bundle bd){
		// Uses the core's context, and NEW_TASK is needed because the activity is started from a
		// service.
		Intent it = new Intent(mCore.getmContext(),E6UpgradeDialogActivity.class);
		it.putExtra("versionRemark", bd);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it);
	}
	
}
