/*
 * Screen for resetting a forgotten password, acting as the view for two presenters. The "get code"
 * button checks the phone number, then asks GetYzmPresenter for a verification code. On success,
 * setYzmSuccess starts a countdown on that button. Saving checks the inputs in order, then hands
 * off to ForgetPswPresenter.doResetPsw, which reads the values back through the IForgetPswView
 * getters. After success, toLogin opens the login screen and clears every activity registered with
 * ActivityManager.
 */
package com.beldalin.th.common.forgetpsw;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.login.LoginActivity;
import com.beldalin.th.common.register.IGetYzmView;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.CountDownTimerUtils;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.driver.presenter.ForgetPswPresenter;
import com.beldalin.th.driver.presenter.GetYzmPresenter;
import com.mic.etoast2.EToastUtils;

import net.tsz.afinal.FinalActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPswActivity extends FinalActivity implements
		IForgetPswView, IGetYzmView, View.OnClickListener {

	@ViewInject(R.id.btn_back)
	private Button backBtn;

	@ViewInject(R.id.tv_title)
	private TextView titleTv;

	@ViewInject(R.id.et_new_pwd)
	private EditText et_new_pwd;

	@ViewInject(R.id.et_repeat_new_pwd)
	private EditText et_repeat_new_pwd;

	@ViewInject(R.id.et_sjh)
	private EditText et_sjh;

	@ViewInject(R.id.et_yzm)
	private EditText et_yzm;

	@ViewInject(R.id.tv_getYzm)
	private Button tv_getYzm;

	@ViewInject(R.id.et_userCode)
	private EditText et_userCode;
	
	@ViewInject(R.id.bt_save)
	private Button saveBtn;

	private String TAG = "ForgetPswActivity";

	private ForgetPswPresenter fPresenter;
	private GetYzmPresenter yzmPresenter;

	// 加载dialog
	private Dialog loadingDialog;
	private CountDownTimerUtils yzmTimer;
	private UserSharedPreferences userMsg;


	/**
	 * The back key goes to onBackPressed and the method returns false; all other keys fall through
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed(); // 返回键操作
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_psw);
		x.view().inject(this);
		ActivityManager.getScreenManager().pushActivity(this);
		userMsg = new UserSharedPreferences(ForgetPswActivity.this);
		yzmPresenter = new GetYzmPresenter(this);
		// The lookaheads require at least one digit, one uppercase letter and one lowercase
		// letter, and .{8,16} bounds the whole length. For example, "Abcdefg1" matches, but
		// "abcdefg1" does not because it has no uppercase letter.
		Pattern p = Pattern
				.compile("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,16}$");
		String newPwd = et_new_pwd.getText().toString();
		Matcher m = p.matcher(newPwd);
		if (!m.matches()) {
			showLongToast("密码必须包含大小写字母和数字6-16位。");
		}
		fPresenter = new ForgetPswPresenter(this);
		initUi();
	}

	/**
	 * All three buttons share this activity as their listener, and onClick dispatches on the view
	 * id.
	 */
	private void initUi() {
		backBtn.setVisibility(View.VISIBLE);
		titleTv.setText(getString(R.string.str_forgetPassword));
		tv_getYzm.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	/**
	 * Each watcher recomputes whether the save button is enabled once its field's text has
	 * changed.
	 */
	private TextWatcher oldPswWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			setSaveButtonStatus();
		}
	};

	private TextWatcher newPswWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			setSaveButtonStatus();
		}
	};

	private TextWatcher newAgainPswWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			setSaveButtonStatus();
		}
	};

	/**
	 * The button is enabled only when phone, code, new password and repeat are all non-empty after
	 * trim; the user code is not checked here. For example, a phone field of "  " trims to "" and
	 * disables the button.
	 */
	public void setSaveButtonStatus() {
		String sjh = et_sjh.getText().toString().trim();
		String yzm = et_yzm.getText().toString().trim();
		String new_pwd = et_new_pwd.getText().toString().trim();
		String repeat_new_pwd = et_repeat_new_pwd.getText().toString().trim();
		if (!("".equals(sjh)) && !("".equals(yzm)) && !("".equals(new_pwd)) && !("".equals(repeat_new_pwd))) {
			saveBtn.setEnabled(true);
		} else {
			saveBtn.setEnabled(false);
		}
	}

	/**
	 * Checks run in a fixed order and the first failure shows a toast and returns, so only one
	 * message appears at a time. On a mismatch both password fields are cleared. The length rule
	 * is 6 to 15 inclusive on the trimmed text, so a 16-character password is rejected. The
	 * presenter then reads the values itself through the getters, not from these locals.
	 */
	private void doSave() {
		String userCode = et_userCode.getText().toString().trim();
		String sjh = et_sjh.getText().toString().trim();
		String yzm = et_yzm.getText().toString().trim();
		String new_pwd = et_new_pwd.getText().toString().trim();
		String repeat_new_pwd = et_repeat_new_pwd.getText().toString().trim();
		if ("".equals(userCode)) {
			Toast.makeText(ForgetPswActivity.this, "请输入登录账户名", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if ("".equals(sjh)) {
			Toast.makeText(ForgetPswActivity.this, "请输入手机号", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if ("".equals(yzm)) {
			Toast.makeText(ForgetPswActivity.this, "验证码不能为空", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if ("".equals(new_pwd)) {
			Toast.makeText(ForgetPswActivity.this, "请输入密码", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if ("".equals(repeat_new_pwd)) {
			Toast.makeText(ForgetPswActivity.this, "请确认输入密码", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (!new_pwd.equals(repeat_new_pwd)) {
			Toast.makeText(ForgetPswActivity.this, "两次输入新密码不一致，请重新输入" , Toast.LENGTH_LONG).show();
					et_new_pwd.setText("");
					et_repeat_new_pwd.setText("");
			return;
		}
		if (new_pwd.length() < 6 || new_pwd.length() > 15) {
			Toast.makeText(ForgetPswActivity.this, "密码长度必须在6-15位之间，请重新输入" , Toast.LENGTH_LONG).show();
			return;
		} else {
			fPresenter.doResetPsw();
		}

	}

	/**
	 * The dialog is built once with the first msg. Later calls only show the existing instance, so
	 * a different msg passed later is not applied.
	 */
	@Override
	public void showProgressDialog(String msg) {
		if (loadingDialog == null) {
			loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
		}
		loadingDialog.show();
	}

	/**
	 * hide keeps the dialog for reuse; it is dismissed only in onDestroy.
	 */
	@Override
	public void hideProgressDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.hide();
		}
	}

	/**
	 * The countdown is cancelled so it stops updating the button after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		if (yzmTimer != null) {
			yzmTimer.cancel();
			yzmTimer = null;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Both toast methods call the same EToastUtils.show, so short and long toasts look the same
	 * here.
	 */
	@Override
	public void showLongToast(String message) {
		EToastUtils.show(message);
	}

	@Override
	public void showShortToast(String message) {
		EToastUtils.show(message);
	}

	@Override
	public Context getViewContext() {
		return this;
	}

	/**
	 * Returned untrimmed, unlike getPhone; getUserCode and getNewPwd are also untrimmed.
	 */
	@Override
	public String getVerifyCode() {
		return et_yzm.getText().toString();
	}

	@Override
	public String getUserCode() {
		return et_userCode.getText().toString();
	}

	@Override
	public String getPhone() {
		return et_sjh.getText().toString().trim();
	}

	/**
	 * Any running countdown is cancelled first so that two timers never drive the same button. The
	 * new one runs for 60000 ms with 1000 ms ticks, which gives 60 ticks.
	 */
	@Override
	public void setYzmSuccess(String message) {
		EToastUtils.show(message);
		if (yzmTimer != null) {
			yzmTimer.cancel();
		}
		yzmTimer = new CountDownTimerUtils(tv_getYzm, 60000L, 1000L);
		yzmTimer.start();
	}

	@Override
	public String getNewPwd() {
		return et_new_pwd.getText().toString();
	}

	/**
	 * The "type" extra is passed as the string "1". popAllActivity runs after startActivity and
	 * closes every registered activity, including this one.
	 */
	@Override
	public void toLogin() {
		Intent intent = new Intent(ForgetPswActivity.this, LoginActivity.class);
		intent.putExtra("type", "1");
		startActivity(intent);
		ActivityManager.getScreenManager().popAllActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The phone must be non-empty and pass CommonUtil.isMobileNO before a code is requested;
		// each failure shows its own toast.
		case R.id.tv_getYzm:
			String sjh = et_sjh.getText().toString().trim();
			if ("".equals(sjh)) {
				Toast.makeText(ForgetPswActivity.this, "请输入手机号",
						Toast.LENGTH_LONG).show();
				return;
			}

			if (!CommonUtil.isMobileNO(sjh)) {
				Toast.makeText(ForgetPswActivity.this, "请输入正确的手机号",
						Toast.LENGTH_LONG).show();
				return;
			}
			yzmPresenter.getYzm();
			break;
		case R.id.bt_save:
			doSave();
			break;
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}
}
