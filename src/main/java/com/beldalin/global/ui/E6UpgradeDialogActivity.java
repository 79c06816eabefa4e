/*
 * Shows an upgrade prompt and talks to the rest of the upgrade flow only through EventBus Message
 * objects whose what field is an E6UpgradeEventType ordinal. On create it takes the shared core,
 * binds views looked up by resource name, shows the release notes from the intent and then
 * registers for events; onDestroy unregisters. The first OK press switches the dialog to a
 * progress view and posts a download-start message, and a second press closes it. Cancel reports
 * result 4 when the update is mandatory, posts a stop-service message and closes. Incoming
 * progress messages move the bar, and download-over or stop-activity messages close the dialog.
 */
package com.beldalin.global.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldalin.global.core.E6UpgradeCore;
import com.beldalin.global.event.E6UpgradeEventType;

import de.greenrobot.event.EventBus;

public class E6UpgradeDialogActivity extends Activity {
	/**
	 * False until the first OK press; it decides whether OK starts the download or just closes the
	 * dialog.
	 */
	private boolean mFlagDownload;
	private E6UpgradeCore mCore;
	
	private TextView mTvTitle;
	private ScrollView mSvContent;
	private TextView mTvContent;
	private LinearLayout mLlayDownload;
	private TextView mTvProgress;
	private ProgressBar mPbDownload;
	private Button mBtnOk;
	private Button mBtnCancel;
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int vid = v.getId();
			// Ids are found by name in the core's package at click time; getIdentifier returns 0
			// for an unknown name, so a missing id matches neither branch.
			if (vid == getResources().getIdentifier("btn_upgrade_ok", "id", mCore.getmPackageName())) {// 确定
				if(!mFlagDownload) {
					mFlagDownload = true;
					swichUiForDownload();
					sendMsgToDownload();
				} else {
					finish();
				}
			} else if (vid == getResources().getIdentifier("btn_upgrade_cancel", "id", mCore.getmPackageName())) {// 取消
				// Result 4 goes to the listener only for a mandatory update with a listener set;
				// the stop-service message and finish happen in every case.
				if(mCore.ismIsMustUpdate() == true && mCore.getmUpgradeListener()!=null) {
					mCore.getmUpgradeListener().onUpgradeResult(4);
				}
				sendMsgToStopService();
				finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(getResources().getIdentifier("e6_dialog_upgrade_alert", "layout", getPackageName()));
		// initData must run first, because initUI and setVersionRemark read mCore for the package
		// name.
		initData();
		initUI();
		setVersionRemark();
		// Registered only after the views are bound, so the event handler never sees null views.
		EventBus.getDefault().register(this);
		mCore.printd(E6UpgradeDialogActivity.class.getSimpleName() + " is onCreate.");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mCore.printd(E6UpgradeDialogActivity.class.getSimpleName() + " is onDestroy.");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the Activity's own Back handling, so Back
		// does not close the dialog; only the buttons or an event can.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initUI() {
		mTvTitle = (TextView) findViewById(getResources().getIdentifier("tv_upgrade_title", "id", mCore.getmPackageName()));
		mSvContent = (ScrollView) findViewById(getResources().getIdentifier("sv_upgrade_content", "id", mCore.getmPackageName()));
		mTvContent = (TextView) findViewById(getResources().getIdentifier("tv_upgrade_content", "id", mCore.getmPackageName()));
		mLlayDownload = (LinearLayout) findViewById(getResources().getIdentifier("llay_upgrade_download", "id", mCore.getmPackageName()));
		mTvProgress = (TextView) findViewById(getResources().getIdentifier("tv_upgrade_progress", "id", mCore.getmPackageName()));
		mPbDownload = (ProgressBar) findViewById(getResources().getIdentifier("pb_upgrade_progress", "id", mCore.getmPackageName()));
		mBtnOk = (Button) findViewById(getResources().getIdentifier("btn_upgrade_ok", "id", mCore.getmPackageName()));
		mBtnCancel = (Button) findViewById(getResources().getIdentifier("btn_upgrade_cancel", "id", mCore.getmPackageName()));
		
		mBtnOk.setOnClickListener(mOnClickListener);
		mBtnCancel.setOnClickListener(mOnClickListener);
	}

	private void initData() {
		mFlagDownload = false;
		mCore = E6UpgradeCore.the();
	}
	/**设置版本更新说明*/
	private void setVersionRemark() {
		Bundle bd = getIntent().getBundleExtra("versionRemark");
		// An empty remark keeps whatever text the layout already gives the content view.
		if(!bd.getString("remark").equals("")) {
			mTvContent.setText(bd.getString("remark"));
		}
	}
	/**切换UI的样式为下载*/
	private void swichUiForDownload() {
		// Hides the release notes, shows the progress area and relabels the title and both buttons
		// for the download state.
		mSvContent.setVisibility(View.GONE);
		mLlayDownload.setVisibility(View.VISIBLE);
		mTvTitle.setText(getString(getResources().getIdentifier("str_upgrade_updatting", "string", mCore.getmPackageName())));
		mBtnOk.setText(getString(getResources().getIdentifier("str_upgrade_update_background", "string", mCore.getmPackageName())));
		mBtnCancel.setText(getString(getResources().getIdentifier("str_upgrade_update_stop", "string", mCore.getmPackageName())));
	}
	/**发送消息EventBus开始下载*/
	private void sendMsgToDownload() {
		Message msg = new Message();
		// The receiver turns the ordinal back into an enum with values()[what], so reordering the
		// enum constants changes what every sent message means.
		msg.what = E6UpgradeEventType.APP_DO_DOWNLOAD_START.ordinal();
		EventBus.getDefault().post(msg);
}
	/**发送消息EventBus停止更新服务*/
	private void sendMsgToStopService(){
		Message msg = new Message();
		msg.what = E6UpgradeEventType.APP_DO_STOP_SERVICE.ordinal();
		EventBus.getDefault().post(msg);
	}
	/**使用EventBus来处理线程间的消息传递
	 * 下载进度条显示
	 * 下载完成
	 * 结束当前Activity
	 * */
	public void onEventMainThread(Message msg) {
		int what = msg.what;
		Bundle bd = msg.getData();
		// Every Message posted on the bus arrives here, including the ones this activity posts
		// itself; what must be a valid ordinal or the array index fails.
		E6UpgradeEventType type = E6UpgradeEventType.values()[what];
		switch (type) {
		case APP_DO_DOWNLOAD_PROGRESS://下载进度
			int progress = bd.getInt("updateProgress");
			mPbDownload.setProgress(progress);
			// A progress of 42 sets the bar to 42 and shows "42%".
			mTvProgress.setText(new StringBuilder(progress+"").append("%").toString());
			break;
		case APP_DO_DOWNLOAD_OVER://下载完成
		// Falls through, so a finished download and an explicit stop request both just close the
		// dialog.
		case APP_DO_STOP_ACTIVITY:
			finish();
			break;

		default:
			break;
		}
	}
}
