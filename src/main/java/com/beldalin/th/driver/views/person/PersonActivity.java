/*
 * Shows the driver's personal page and its settings. onCreate builds the views and wires click
 * handlers, then starts a version check through UpdateVersionPresenter and a profile load through
 * PersonInfoPresenter; both receive this activity as their view. onClick sends taps to logout
 * confirmation, password change, evaluations, the about page, cache clearing or phone dialing. One
 * back press shows a hint, and a second press within three seconds closes the app. The cache clear
 * posts a delayed re-check on clearCacheHandler, and onDestroy removes that callback and dismisses
 * the loading dialog.
 */
package com.beldalin.th.driver.views.person;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beldalin.th.R;
import com.beldalin.th.common.about.AboutActitivy;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.clearCache.DataCleanManager;
import com.beldalin.th.common.login.LoginActivity;
import com.beldalin.th.common.model.bean.UserBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.DialPhone;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.exit.AppExit;
import com.beldalin.th.common.views.image.CircleImageView;
import com.beldalin.th.common.views.update.IUpdateVersionView;
import com.beldalin.th.common.views.update.UpdateVersionPresenter;
import com.beldalin.th.common.views.update.VersionBean;
import com.beldalin.th.driver.presenter.PersonInfoPresenter;
import com.beldalin.th.driver.views.changepsd.ModifyPwdActivity;
import com.beldalin.th.driver.views.evaluate.EvaluateLookActivity;
import com.beldalin.th.driver.views.store.IPersonView;
import com.mic.etoast2.EToastUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PersonActivity extends FinalActivity implements  IUpdateVersionView, IPersonView, View.OnClickListener {
	private static final String TAG = "PersonActivity";
	@ViewInject(id = R.id.tv_name)
	private TextView tv_name;
	@ViewInject(id = R.id.tv_sex)
	private TextView tv_sex;
	@ViewInject(id = R.id.tv_date)
	private TextView tv_date;
	@ViewInject(id = R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(id = R.id.tv_cys)
	private TextView tv_cys;
    @ViewInject(id = R.id.tv_login_type)
	private TextView loginTypeTv;

	@ViewInject(id = R.id.the_phonenum)
	private TextView the_phonenum;

	@ViewInject(id = R.id.btn_exit)
	private Button btn_exit;
	@ViewInject(id = R.id.tv_versonName)
	private TextView tv_versonName;
	@ViewInject(id = R.id.tv_hc)
	private TextView tv_hc;
	@ViewInject(id = R.id.img_head)
	private CircleImageView img_head;
	@ViewInject(id = R.id.tv_welcome_info)
	private TextView tv_welcome_info;
	@ViewInject(id = R.id.tv_hasNewVerson)
	private TextView tv_hasNewVerson;
	@ViewInject(id = R.id.relative_version)
	private RelativeLayout relative_version;
	@ViewInject(id = R.id.relative_changePsw)
	private RelativeLayout relative_changePsw;
	@ViewInject(id = R.id.relative_hc)
	private RelativeLayout relative_hc;
	@ViewInject(id = R.id.relative_sjpj)
	private RelativeLayout relative_sjpj;
	@ViewInject(id = R.id.tbtn_voice)
	private ToggleButton voiceTbtn;

	private UpdateVersionPresenter updateVersionPresenter;
	private PersonInfoPresenter pPresenter;

	private Dialog loadingDialog;
	private final Handler clearCacheHandler = new Handler();
	/**
	 * This is the delay in milliseconds before the cache size is read again after clearing.
	 */
	private int SPLASH_DISPLAY_LENGHT = 3000; // 延迟三秒
	/**
	 * This holds the time of the last hinted back press. Starting at 0 makes the first press
	 * always show the hint.
	 */
	private long firstime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			long secondtime = System.currentTimeMillis();
			// Trace: a press at 10000 with firstime 0 gives 10000 > 3000, so the hint is shown,
			// firstime becomes 10000 and the key is consumed. A press at 12000 gives 2000 ≤ 3000,
			// so AppExit.close runs and the event is not consumed.
			if (secondtime - firstime > 3000) {
				ToastUtils.show(this, getString(R.string.str_back_again), 0);
				firstime = secondtime;
				return true;
			} else {
				AppExit.close(this, false);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		E6Log.printi(TAG, "onCreate");
		setContentView(R.layout.activity_person);
		ActivityManager.getScreenManager().pushActivity(this);
		// initViews must run before the presenters, because it assigns userMsg, which
		// saveVersionInfo reads.
		initViews();
		updateVersionPresenter = new UpdateVersionPresenter(this);
		updateVersionPresenter.doUpdateVersion();
		pPresenter = new PersonInfoPresenter(this);
		pPresenter.getPersonInfo();
	}

	@SuppressLint("ResourceType")
	public void initViews() {

		the_phonenum.setOnClickListener(this);
		relative_changePsw.setOnClickListener(this);
		relative_version.setOnClickListener(this);
		relative_sjpj.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		relative_hc.setOnClickListener(this);
		img_head.setOnClickListener(this);
		// userMsg is assigned here, and the watermark and the voice toggle below read it.
		userMsg = new UserSharedPreferences(this);
		Watermark.getInstance(this).show(this,userMsg.getUb().getUserCode());
		tv_welcome_info.setText(getString(R.string.str_welcom) + userMsg.getUb().getDriverName());
		tv_versonName.setText("V" + CommonUtil.getVersionName(this));
		// The cache size lookup may throw. It is caught so the page still loads, with the cache
		// label left unset.
		try {
			tv_hc.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
		}catch (Exception e){
			e.printStackTrace();
		}
		// The toggle's state comes from the current user's stored flag. It is set before the
		// listener is attached, so this initial set does not write the preference back.
		voiceTbtn.setChecked(userMsg.isTakeVoiceNotice(userMsg.getUb().getUserId()));
		voiceTbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each change is stored under the current user's id.
				new UserSharedPreferences(PersonActivity.this).setTakeVoiceNotice(userMsg.getUb().getUserId(),isChecked);
			}
		});
	}

	/**
	 * This field is assigned in initViews and used by the click, toggle and version callbacks.
	 */
	private UserSharedPreferences userMsg;

	@Override
	public void onClick(View v) {
		Intent intent = null;
         switch (v.getId()){
			 case R.id.btn_exit:{
				 // On confirm, the dialog clears the stored token and password, opens
				 // LoginActivity with type "1" and pops every activity tracked by ActivityManager.
				 final CommonAlertDialog builder = new CommonAlertDialog(this, getString(R.string.exit_account),
						 getString(R.string.exit_account_affirm), "确定", "取消");
				 builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
					 @Override
					 public void onSubmitClick() {
						 builder.hidden();
						 userMsg.setToken("");
						 userMsg.setPassword("");
						 Intent intent = new Intent(PersonActivity.this, LoginActivity.class);
						 intent.putExtra("type", "1");
						 startActivity(intent);
						 ActivityManager.getScreenManager().popAllActivity();
					 }
				 });
				 builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
					 @Override
					 public void onCancleClick() {
						 builder.hidden();
					 }
				 });
				 builder.show();
				 break;
			 }
			 case R.id.relative_changePsw:
				 intent = new Intent(this, ModifyPwdActivity.class);
				 startActivity(intent);
				 break;
			 case R.id.relative_hc:
				 // The progress dialog is shown first. Each branch below hides it, either at once
				 // or after the delayed re-check.
				 showProgressDialog("缓存清理中，请稍后...");
				 try {
					 // An empty size string is taken to mean there is nothing to clear.
					 if(!"".equals(DataCleanManager.getTotalCacheSize(getApplicationContext()))) {
						 DataCleanManager.clearAllCache(getApplicationContext());
						 clearCacheHandler.postDelayed(new Runnable() {
							 public void run() {
								 try {
									 // After the delay, the size is read again. An empty result
									 // counts as done; otherwise the remaining size is shown and
									 // the user is asked to retry.
									 String size = DataCleanManager.getTotalCacheSize(getApplicationContext());
									 if ("".equals(size)) {
										 tv_hc.setText("");
										 showLongToast("缓存清理完成！");
									 } else {
										 tv_hc.setText(size);
										 showLongToast("缓存清理未完成，请稍后重试！");
									 }
								 }catch (Exception e){
									 e.printStackTrace();
								 }
								 // The dialog is hidden whether or not the re-check threw.
								 hideProgressDialog();
							 }
						 },  SPLASH_DISPLAY_LENGHT);
					 }else{
						 hideProgressDialog();
						 showLongToast("缓存数据很干净，无需清理！");
					 }
				 }catch (Exception e){
					 e.printStackTrace();
				 }
				 break;
			 case R.id.relative_sjpj:
				 intent = new Intent(this, EvaluateLookActivity.class);
				 startActivity(intent);
				 break;
			 case R.id.relative_version:
				 intent = new Intent(this, AboutActitivy.class);
				 startActivity(intent);
				 break;
			 case R.id.the_phonenum:
				 // This asks for confirmation, then dials the number currently shown in
				 // the_phonenum.
				 DialPhone.dial(this, "拨打电话", "确定拨打司机电话 "+the_phonenum.getText().toString()+"？",the_phonenum.getText().toString());
				 break;
			 default:
		 	 break;
		 }
	}
	@Override
	public void showProgressDialog(String messageString) {
		// The dialog is built once with the first message. Later calls reuse it, so a different
		// messageString is not shown.
		if (loadingDialog == null) {
			loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, messageString, true);
		}
		loadingDialog.show();
	}

	@Override
	public void hideProgressDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			// hide keeps the dialog for reuse, and onDestroy dismisses it for good.
			loadingDialog.hide();
		}
	}

	@Override
	public void showLongToast(String msg) {
		EToastUtils.show(msg);
	}

	@Override
	public void showShortToast(String msg) {
		EToastUtils.show(msg);
	}

	@Override
	public Context getViewContext() {
		return this;
	}

	@Override
	public void onDestroy() {
		// Removing pending callbacks stops a queued cache re-check from touching views after the
		// activity is destroyed.
		clearCacheHandler.removeCallbacksAndMessages(null);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public String getLocalVersion() {
		// The installed version code is returned as a string.
		return String.valueOf(CommonUtil.getVersionCode(this));
	}

	@Override
	public void saveVersionInfo(VersionBean version) {
		// The new-version badge is shown only when the version code stored in preferences is
		// greater than the installed one, for example stored 12 against installed 11.
		if (userMsg.getNewVersionCode() > CommonUtil.getVersionCode(this)) {
			tv_hasNewVerson.setVisibility(View.VISIBLE);
		} else {
			tv_hasNewVerson.setVisibility(View.GONE);
		}
	}
	@Override
	public void setUserData(UserBean userBean) {
		// This overwrites the welcome text that initViews set from the cached user.
		tv_welcome_info.setText(getString(R.string.str_welcom) + userBean.getDriverName());
		tv_name.setText(userBean.getDriverName());
		tv_sex.setText(userBean.getSexStr());
		tv_date.setText(userBean.getBirthdayStr());
		tv_phone.setText(userBean.getMobilephone());
		tv_cys.setText(userBean.getCarrierName());
		loginTypeTv.setText(userBean.getUserLoginType());
	}
}
