/*
 * A tabbed home screen that hosts four child activities, switched by a row of radio buttons above
 * which a shared title bar shows the current tab's name. During creation it reads the saved user's
 * id, token and password, builds the tabs, asks the update presenter for version data and sends
 * the user to the password change screen if the saved password is too weak. The presenter reports
 * back through saveVersionInfo, which keeps the server's download path, version code and name in
 * fields that the update methods later read. As the presenter's view it also supplies toasts, a
 * reused progress dialog, a context and the local version code.
 */
package com.beldalin.th.manage;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.dialog.UpdateDialogBuilder;
import com.beldalin.th.common.views.update.IUpdateVersionView;
import com.beldalin.th.common.views.update.UpdateVersionPresenter;
import com.beldalin.th.common.views.update.VersionBean;
import com.beldalin.th.driver.views.changepsd.ModifyPwdActivity;
import com.beldalin.th.driver.views.message.MsgLstActivity;
import com.beldalin.th.driver.views.search.DriverSearchLstActivity;
import com.beldalin.th.manage.views.ManageUrgentDeliveryLstActivity;
import com.beldalin.th.manage.views.ManageWaybillLstActivity;
import com.beldalin.th.store.view.person.StorePersonActivity;
import com.beldalin.th.store.view.statistics.DatastatisticsActivity;

import util.UpdateAppUtils;

/**
 * 管理首页
 */
public class MainManageActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener, IUpdateVersionView {
	private static final String TAG = "MainManageActivity";

	private TabHost mTabHost;
	private static final String INDEX_MENU_1 = "INDEX_MENU_1";// 首页
	private static final String INDEX_MENU_2 = "INDEX_MENU_2";// 运单
	private static final String INDEX_MENU_3 = "INDEX_MENU_3";// 统计
	private static final String INDEX_MENU_4 = "INDEX_MENU_4";// 我
	private static final String INDEX_MENU_CB = "INDEX_MENU_CB";// 承保
	private RadioButton radio_menu_1, radio_menu_2, radio_menu_3, radio_menu_4;
	private ImageView radio_car;

 	private String type = "1";
	private String userId = "";
	private String token = "";
	@SuppressWarnings("unused")
	private long firstime = 0;
	private LinearLayout lay_left;
	private RelativeLayout lay_right;
	private TextView titleTv;
	private int level = 1;
	// 登录信息.
	private UserSharedPreferences userMsg;
	private String mUsername = "";
	private String mPassword = "";
	private String dwdm;// 企业代码
	private String corpName;
	private String userName;
	private ImageView rightMenuImg, searchMenuImg;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back presses return false without calling super.onKeyDown, so the superclass's default
		// back handling is not started from here; all other keys go through as usual.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/* 组件点击监听 */
	View.OnClickListener leftClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	/**
	 * Shared by both title bar icons and routed by view id: the message icon opens the message
	 * list, and the search icon opens the search list.
	 */
	View.OnClickListener rightClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
	            case R.id.img_right_menu:
	                Intent intent = new Intent(MainManageActivity.this, MsgLstActivity.class);
	                MainManageActivity.this.startActivity(intent);
	                break;
	            case R.id.img_search:
	                Intent intent1 = new Intent(MainManageActivity.this, DriverSearchLstActivity.class);
	                MainManageActivity.this.startActivity(intent1);
	                break;
	        }
		}
	};
	/**
	 * loadingDialog is created once by showProgressDialog and then reused; onDestroy dismisses it.
	 */
	private Dialog prodia, loadingDialog;
	private MyApplication application;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		E6Log.printi(TAG, "onCreate");
		
		setContentView(R.layout.activity_manage_main);
		ActivityManager.getScreenManager().pushActivity(this);
		application = MyApplication.getInstance();
		// Must be created before toModifyPwd runs at the end of onCreate, since that method reads
		// the saved password from it.
		userMsg = new UserSharedPreferences(this);
		//从sp中获取userId、token
		userId = userMsg.getUb().getUserId();
		token = userMsg.getUb().getToken();


		// The presenter has to exist before startUpgrade, which calls it directly.
		presenter = new UpdateVersionPresenter(this);
		localVersion = CommonUtil.getVersionName(this);

		initViews();

		startUpgrade();

		toModifyPwd();
	}

	public void toModifyPwd(){
		// The lookaheads need at least one digit, one uppercase and one lowercase letter anywhere,
		// and the length must be 8 to 16. For example, "abcDEF12" passes and the screen stays,
		// while "abcdefgh" fails and the password change screen opens after the toast.
		if (!userMsg.getUb().getPassword().matches("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,16}$")){//如果密码不符合要求则跳转到密码修改页
			showShortToast("密码必须包含大小写字母和数字8-16位。");
			Intent intent = new Intent(MainManageActivity.this, ModifyPwdActivity.class);
        	startActivity(intent);
		}
	}

	/* 初始化控件 */
	public void initViews() {
		titleTv = (TextView) findViewById(R.id.tv_title);
		lay_right = (RelativeLayout) findViewById(R.id.lay_right);
		lay_left = (LinearLayout) findViewById(R.id.lay_left);
		rightMenuImg = (ImageView) findViewById(R.id.img_right_menu);
		searchMenuImg = (ImageView) findViewById(R.id.img_search);

		lay_left.setOnClickListener(leftClick);
		rightMenuImg.setOnClickListener(rightClick);
		searchMenuImg.setOnClickListener(rightClick);

		radio_menu_1 = (RadioButton) findViewById(R.id.radio_1);
		radio_menu_2 = (RadioButton) findViewById(R.id.radio_2);
		radio_menu_3 = (RadioButton) findViewById(R.id.radio_3);
		radio_menu_4 = (RadioButton) findViewById(R.id.radio_4);
		// 默认显示第一页
		titleTv.setText(getResources().getString(R.string.str_2_2));
		radio_menu_1.setChecked(true);
		radio_menu_2.setChecked(false);
		radio_menu_3.setChecked(false);
		radio_menu_4.setChecked(false);
		// 设定按钮选择事件监听器
		radio_menu_1.setOnCheckedChangeListener(this);
		radio_menu_2.setOnCheckedChangeListener(this);
		radio_menu_3.setOnCheckedChangeListener(this);
		radio_menu_4.setOnCheckedChangeListener(this);

		searchMenuImg.setVisibility(View.GONE);

		// Each intent becomes a tab's content in order: urgent deliveries, waybills, statistics
		// and the personal page.
		Intent intent1 = new Intent(this, ManageUrgentDeliveryLstActivity.class);
		Intent intent2 = new Intent(this, ManageWaybillLstActivity.class);
		Intent intent3 = new Intent(this, DatastatisticsActivity.class);
		Intent intent4 = new Intent(this, StorePersonActivity.class);

		// The first tab added becomes the current one, which matches the title and the radio
		// button set above. Every tab is given the same icon, R.mipmap.nav_home.
		mTabHost = getTabHost();

		//添加tab
		mTabHost.addTab(buildTabSpec(INDEX_MENU_1, getResources().getString(R.string.str_2_2), R.mipmap.nav_home, intent1));
		mTabHost.addTab(buildTabSpec(INDEX_MENU_2, getResources().getString(R.string.str_2_yd), R.mipmap.nav_home, intent2));
		mTabHost.addTab(buildTabSpec(INDEX_MENU_3, getResources().getString(R.string.str_3_tj), R.mipmap.nav_home, intent3));
		mTabHost.addTab(buildTabSpec(INDEX_MENU_4, getResources().getString(R.string.str_4), R.mipmap.nav_home, intent4));
	}
	private UpdateVersionPresenter presenter;
	private String localVersion;
	private String loadPath = "";
	private String loadContent = "";
	private String serverVersionCode = "0";
	private String serverVersionName = "1.0";




	/**
	 * Uses the path, code and name stored by saveVersionInfo. serverVersionCode must be a numeric
	 * string, or Integer.valueOf throws NumberFormatException; before any server data arrives the
	 * defaults "0" and "1.0" are used.
	 */
	private void updat1() {
		UpdateAppUtils
				.from(this)
				.serverVersionCode(Integer.valueOf(serverVersionCode))
				.serverVersionName(serverVersionName)
				.apkPath(loadPath)
				.download();
	}
	/**
	 * Same as updat1, with downloadBy(1004) also passed to the builder.
	 */
	private void update2() {
		UpdateAppUtils
				.from(this)
				.serverVersionCode(Integer.valueOf(serverVersionCode))
				.serverVersionName(serverVersionName)
				.apkPath(loadPath)
				.downloadBy(1004)
				.download();
	}
	/**
	 * Same as updat1, with isForce(true) also passed to the builder.
	 */
	private void update3() {
		UpdateAppUtils
				.from(this)
				.serverVersionCode(Integer.valueOf(serverVersionCode))
				.serverVersionName(serverVersionName)
				.apkPath(loadPath)
				.isForce(true)
				.download();
	}
	/**
	 * Passes a fixed name "2.0" and code 2 rather than the stored server values, along with
	 * checkBy(1001), downloadBy(1004) and isForce(true).
	 */
	private void update4() {
		UpdateAppUtils
				.from(this)
				.checkBy(1001)
				.serverVersionName("2.0")
				.serverVersionCode(2)
				.apkPath(loadPath)
				.downloadBy(1004)
				.isForce(true)
				.download();
	}

	private void startUpgrade() {
		presenter.doUpdateVersion();
	}

	/* 当选中状态改变时调用 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button is handled. Unchecking the other three fires this listener
		// again with isChecked false, and those calls are ignored, so there is no loop. Calling
		// setChecked(true) on the button that is already checked changes no state and fires
		// nothing.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_1:
				mTabHost.setCurrentTabByTag(INDEX_MENU_1);
				titleTv.setText(getString(R.string.str_2_2));
				radio_menu_1.setChecked(true);
				radio_menu_3.setChecked(false);
				radio_menu_2.setChecked(false);
				radio_menu_4.setChecked(false);
				// The search icon is hidden on every tab, so at present it only shows if code
				// elsewhere makes it visible.
				searchMenuImg.setVisibility(View.GONE);
				break;
			case R.id.radio_2:
				mTabHost.setCurrentTabByTag(INDEX_MENU_2);
				titleTv.setText(getString(R.string.str_2_yd));
				radio_menu_1.setChecked(false);
				radio_menu_2.setChecked(true);
				radio_menu_3.setChecked(false);
				radio_menu_4.setChecked(false);
				searchMenuImg.setVisibility(View.GONE);
				break;
			case R.id.radio_3:
				mTabHost.setCurrentTabByTag(INDEX_MENU_3);
				titleTv.setText(getString(R.string.str_3_tj));
				radio_menu_1.setChecked(false);
				radio_menu_2.setChecked(false);
				radio_menu_3.setChecked(true);
				radio_menu_4.setChecked(false);
				searchMenuImg.setVisibility(View.GONE);
				break;
			case R.id.radio_4:
				mTabHost.setCurrentTabByTag(INDEX_MENU_4);
				titleTv.setText(getString(R.string.str_4));
				radio_menu_1.setChecked(false);
				radio_menu_2.setChecked(false);
				radio_menu_3.setChecked(false);
				radio_menu_4.setChecked(true);
				searchMenuImg.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	private TabHost.TabSpec buildTabSpec(String tag, String resLabel, int resIcon, final Intent content) {
		// Tags are later matched by setCurrentTabByTag, so each tag must be unique and must match
		// the constant used in onCheckedChanged.
		return mTabHost.newTabSpec(tag).setIndicator(resLabel, getResources().getDrawable(resIcon)).setContent(content);
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	// 进度对话框显示
	public void showProgressDialog(String title) {
		// The title only takes effect on the first call. Later calls show the same dialog again
		// and ignore any new title.
		if (loadingDialog == null) {
			loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, title, true);
		}
		loadingDialog.show();
	}

	// 进度对话框隐藏
	public void hideProgressDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			// hide() keeps the dialog so showProgressDialog can reuse it.
			loadingDialog.hide();
		}
	}

	@Override
	public void showLongToast(String msg) {
		ToastUtils.show(this, msg, Toast.LENGTH_LONG);
	}

	@Override
	public void showShortToast(String msg) {
		ToastUtils.show(this, msg, Toast.LENGTH_SHORT);
	}

	@Override
	public Context getViewContext() {
		return this;
	}

	@Override
	public String getLocalVersion() {
		// Returns the numeric version code as a string, not the version name stored in
		// localVersion at creation.
		return String.valueOf(CommonUtil.getVersionCode(this));
	}

	@Override
	public void saveVersionInfo(VersionBean bean) {

		// These fields are kept so that updat1 can run later from the dialog's submit button.
		loadPath = bean.getPath();
		loadContent = bean.getContent();
		serverVersionCode = bean.getNewVersionCode();
		serverVersionName = bean.getNewVersionName();

		Log.d(TAG, "服务器版本号："+bean.getNewVersionCode() + "==" + bean.getNewVersionName());
		Log.d(TAG, "本地版本号："+CommonUtil.getVersionCode(this) + "==" + CommonUtil.getVersionName(this));

		// Compares version codes as integers. For example, server "12" against local 11 shows the
		// dialog, while an equal or lower code shows nothing. A code that is not numeric makes
		// parseInt throw NumberFormatException.
		if(Integer.parseInt(bean.getNewVersionCode()) > CommonUtil.getVersionCode(this)){
			UpdateDialogBuilder updateDialogBuilder = new UpdateDialogBuilder(this,bean.getPath(),bean.getContent(),bean.getNewVersionName(),getString(R.string.str_ljgx),getString(R.string.str_btn_cancle));
			updateDialogBuilder.show();
			// The listener is attached after show(). Submitting runs updat1 with the fields that
			// were just assigned above.
			updateDialogBuilder.setOnSubmitClickListener(new UpdateDialogBuilder.OnSubmitClickListener() {
				@Override
				public void onSubmitClick() {
					updat1();
				}
			});
		}

	}



}
