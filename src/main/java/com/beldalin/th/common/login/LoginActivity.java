/*
 * Login screen that pre-fills the user name and saved password from preferences, enables the login
 * button only while both fields are non-empty, and requests storage, camera, phone and
 * coarse-location permissions on start. Tapping login creates a LoginPresenter, which reads the
 * fields back through getUserName and getPassword and later calls setUb on success or loginFailure
 * on error. setUb stores the token, password and user in UserSharedPreferences, and setConfig then
 * opens one of four main screens by user type and registers the push alias. Click handlers are
 * bound by the method-name strings in the ViewInject attributes, so those strings must match the
 * method names.
 */
package com.beldalin.th.common.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.forgetpsw.ForgetPswActivity;
import com.beldalin.th.common.jpush.JPushSetting;
import com.beldalin.th.common.model.bean.UserBean;
import com.beldalin.th.common.register.RegisterActivity;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.exit.AppExit;
import com.beldalin.th.common.views.update.UpdateVersionPresenter;
import com.beldalin.th.driver.MainDriverActivity;
import com.beldalin.th.home.MainHomeActivity;
import com.beldalin.th.manage.MainManageActivity;
import com.beldalin.th.store.MainStoreActivity;
import com.mic.etoast2.EToastUtils;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class LoginActivity extends FinalActivity implements ILoginView {
	/**
	 * Used both as the log tag and as the page name reported to the analytics agent in onPause and
	 * onResume.
	 */
	private String TAG = "LoginActivity";

	@ViewInject(id = R.id.et_userName)
	private EditText userNameEt;

	@ViewInject(id = R.id.et_password)
	private EditText passwordEt;
	
	@ViewInject(id = R.id.tv_phoneNum_error)
	private TextView tv_phoneNum_error;

	@ViewInject(id = R.id.tv_password_error)
	private TextView tv_password_error;

	@ViewInject(id = R.id.btn_click_comfirm, click = "toLogin")
	private Button loginBtn;
	
	@ViewInject(id = R.id.iv_clear_userName, click = "clearUserName")
	private ImageView clearUserName;
	
	@ViewInject(id = R.id.tv_forgetPassword, click = "toforgetPassword")
	private TextView tv_forgetPassword;

	@ViewInject(id = R.id.tv_register, click = "toRegister")
	private TextView tv_register;
	
	@ViewInject(id = R.id.img_visible, click = "hideShowEye")
	private ImageView img_visible;
	
	private Dialog loadingDialog;

	private LoginPresenter loginPresenter;
	
	private UserSharedPreferences userMsg;

	/**
	 * Time in milliseconds of the last back press that showed the exit prompt; starting at 0 makes
	 * the first press always take the prompt branch.
	 */
	private long firstime = 0;
	
	private static final int MY_PERMISSIONS_PHONE = 17;
	/**
	 * Request code for the permission request, matched again in onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSIONS_LST = 0x2104;
	
	private UpdateVersionPresenter updateVersionPresenter;

	private String imei;

	private String loadPath = "";

	private String loadContent = "";

	private String serverVersionCode = "0";

	private String serverVersionName = "1.0";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		ActivityManager.getScreenManager().pushActivity(this);
		userMsg=new UserSharedPreferences(this);
		initViews();
	}

	public void initViews() {
		// Type 1 marks the user-name watcher, which also toggles the clear icon; both watchers
		// re-evaluate the login button.
		userNameEt.addTextChangedListener(new MyTextWatcher(1,tv_phoneNum_error));
		passwordEt.addTextChangedListener(new MyTextWatcher(2,tv_password_error));
		// Setting the cursor to userCode's length puts it after the pre-filled name.
		String userCode = userMsg.getUb().getUserCode();
		
		String type = getIntent().getStringExtra("type");
		// A "1" type extra wipes the stored password and leaves the field empty, forcing re-entry;
		// otherwise the saved password is filled in.
		if("1".equals(type))
		{
			userMsg.setPassword("");
			userNameEt.setText(userCode);
			passwordEt.setText("");
			userNameEt.setSelection(userCode.length());
		}
		else
		{
			String password = userMsg.getPassword();
			userNameEt.setText(userCode);
			passwordEt.setText(password);
			userNameEt.setSelection(userCode.length());
		}
		getPermission();
	}

	public void getPermission()
	{
		// If any one of the four permissions is missing, all four are requested together.
		if ((ContextCompat.checkSelfPermission(this,  Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED)
				||(ContextCompat.checkSelfPermission(this,  Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED)
				||(ContextCompat.checkSelfPermission(this,  Manifest.permission.CALL_PHONE)
				!= PackageManager.PERMISSION_GRANTED)
			    ||(ContextCompat.checkSelfPermission(this,  Manifest.permission.ACCESS_COARSE_LOCATION)
			    != PackageManager.PERMISSION_GRANTED))
		{
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,
							Manifest.permission.CALL_PHONE,Manifest.permission.ACCESS_COARSE_LOCATION },
					MY_PERMISSIONS_LST);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// a cancelled request delivers empty result arrays
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			// Only the first result, the storage permission, decides which toast is shown.
			switch (requestCode)
			{
				case MY_PERMISSIONS_LST:
					showShortToast(getString(R.string.str_get_user_per));
					break;
			}

		} else {
			showShortToast(getString(R.string.str_close_user_per));
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void toLogin(View view) {
		// Each tap builds a new presenter bound to this view, so no state carries over between
		// attempts.
		loginPresenter=new LoginPresenter(this);
		loginPresenter.doLogin();
	}
	
	public void toforgetPassword(View view)
	{
		Intent intent = new Intent(this, ForgetPswActivity.class);
		startActivity(intent);
	}

	public void toRegister(View view)
	{
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}
	
	public void clearUserName(View v)
	{
		// Clearing the text also fires the watcher, which disables the login button.
		userNameEt.setText("");
		clearUserName.setVisibility(View.GONE);
	}
	
	public void hideShowEye(View view)
	{
		// Compares against the shared singleton, so any other transformation, including the
		// initial one, falls to the reveal branch.
		if(this.passwordEt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance())
		{
			this.img_visible.setImageResource(R.mipmap.login_eye_1);
			this.passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		else
		{
			this.img_visible.setImageResource(R.mipmap.login_eye_2);
			this.passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		// Keeps the cursor at the end of the password after the display mode changes.
		this.passwordEt.setSelection(this.getPassword().length());
	}

	class MyTextWatcher implements TextWatcher {

		private int type;
		
		private TextView tv;
		
		public MyTextWatcher(int type,TextView tv) {
			this.type = type;
			this.tv = tv;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only the user-name watcher shows the clear icon, and only while the name is
			// non-empty.
			if(1==type){
				if("".equals(getUserName()))
				{
					clearUserName.setVisibility(View.GONE);
				}else
				{
					clearUserName.setVisibility(View.VISIBLE);
				}
			}
			updateUI();
		}

	}
	
	private void updateUI()
	{
		// The button stays disabled until both fields hold at least one character.
		if(TextUtils.isEmpty(getUserName()) || TextUtils.isEmpty(getPassword()))
		{
			loginBtn.setEnabled(false);
		}else
		{
			loginBtn.setEnabled(true);
		}
	}

	@Override
	public void showProgressDialog(String msg) {
		// The dialog is built once with the first message; later calls reuse it and keep that
		// original text.
		if (loadingDialog == null) {
			loadingDialog = ProgressLoadingDialog.createLoadingDialog(this,
					msg, true);
		}
		loadingDialog.show();
	}

	@Override
	public void hideProgressDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			// hide rather than dismiss keeps the dialog reusable; onDestroy dismisses it.
			loadingDialog.hide();
		}
	}

	@Override
	public void showLongToast(String msg) {
		EToastUtils.show(msg);
	}

	@Override
	public void showShortToast(String msg) {
		// Both toast lengths go through the same EToastUtils.show call, so they look the same.
		EToastUtils.show(msg);
	}

	@Override
	public Context getViewContext() {
		return this;
	}

	@Override
	public String getUserName() {
		return this.userNameEt.getText().toString();
	}

	@Override
	public String getPassword() {
		return this.passwordEt.getText().toString();
	}
	
	@Override
	public void gotoMainActivity()
	{
		// Always opens the driver screen and closes login, whereas setConfig chooses the screen by
		// user type and leaves login open.
		Intent intent = new Intent(LoginActivity.this,MainDriverActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(KeyEvent.KEYCODE_BACK == keyCode)
		{
			long secondtime = System.currentTimeMillis();
			
			// Example: prompt shown at 8000 ms, next press at 10000 ms gives 2000, which is not
			// over 3000, so the app exits; a press at 12000 ms would prompt again.
			if(secondtime - firstime > 3000)
			{
				this.showShortToast("再按一次返回键退出");
				firstime = secondtime;
				return true;
			}
			else
			{
				// The second press within three seconds closes the app through AppExit.
				AppExit.close(this, false);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setUb(UserBean u) {
		// Called by the presenter on success; the dialog is hidden here as well as in the
		// presenter.
		hideProgressDialog();
		userMsg.setToken(u.getToken());
		userMsg.setPassword(u.getPassword());
		// The bean is stored before setConfig, which reads it back from preferences.
		userMsg.setUb(u);
		setConfig();
	}
	
	@Override
	public void loginFailure() {
	}
	/**
	 * User type "1" opens the driver screen with alias "d_" plus userId, for example "d_42"; "2"
	 * opens the store screen, "3" the home screen, and any other value, empty included, the manage
	 * screen, each with the bare userId as alias.
	 */
	public void setConfig()
	{
		UserBean u=userMsg.getUb();
		String alia = "";
		Intent intent = null;
		if("1".equals(u.getUserType())){
			alia="d_"+u.getUserId();
			intent = new Intent(LoginActivity.this,MainDriverActivity.class);
		}else if("2".equals(u.getUserType())){
			alia=u.getUserId();
			intent = new Intent(LoginActivity.this,MainStoreActivity.class);
		}else if("3".equals(u.getUserType())){
			alia=u.getUserId();
			intent = new Intent(LoginActivity.this,MainHomeActivity.class);
		}else{
			alia=u.getUserId();
			intent = new Intent(LoginActivity.this,MainManageActivity.class);
		}
		Log.d(TAG,"消息推送别名===="+alia);
		startActivity(intent);
		// The push alias is registered after the target screen is started; this activity is not
		// finished here.
		JPushSetting.setJpushOn(LoginActivity.this,alia);
	}

	public void onPause() {
		super.onPause();
		// Ends the analytics page before the session pause, mirroring the start order in onResume.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);

	}

	protected void onDestroy() {
		// Dismissing releases the dialog window before the activity is torn down.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
		hideProgressDialog();
		// Balances the pushActivity call made in onCreate.
		ActivityManager.getScreenManager().popActivity(this);
	}

	
}
