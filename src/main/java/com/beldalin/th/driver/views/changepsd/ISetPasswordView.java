/*
 * Contract that a password-setting screen fulfils, so a presenter can read the entered verify
 * code, password type, old and new passwords and phone, show loading and toasts, and send the user
 * back to login.
 */
package com.beldalin.th.driver.views.changepsd;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

public interface ISetPasswordView extends ILoadingDialog, IShowToast,
		IContextSupport {
	public String getVerifyCode();// 验证码

	public String getPasswordType();// 密码类型

	public String getOldPwd();// 旧密码

	public String getNewPwd();// 新密码

	public String getPhone();// 手机号码
	
	public void toLogin();// 到登录页面
}
