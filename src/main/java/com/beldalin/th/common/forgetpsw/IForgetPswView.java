/*
 * Contract between the password-reset screen and its presenters: getters for the inputs, dialog,
 * toast and context support from the parent interfaces, and navigation to login after a successful
 * reset.
 */
package com.beldalin.th.common.forgetpsw;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

public interface IForgetPswView  extends ILoadingDialog, IShowToast, IContextSupport{
	  /**
     * 获取新密码
     * @return
     */
	String getNewPwd();
    /**
     * 获取验证码
     * @return
     */
	String getVerifyCode();
	
	/**
	 * 获取手机号码
	 * @return
	 */
	String getPhone();
	
	/**
	 * 获取用户名
	 * @return
	 */
	String getUserCode();
	
	/**
	 * 忘记密码成功，跳转登录
	 */
	void toLogin();
}
