/*
 * View contract for registration: it exposes each form value as a string, from phone and password
 * to carrier id, and can switch to the login screen.
 */
package com.beldalin.th.common.register;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

/**
 * Description:注册用户视图
 */
public interface IRegisterView extends ILoadingDialog,IShowToast,IContextSupport {
    String getPhone();
    String getPwd();
    String getName();
    String getSex();
    String getDate();
    String getVerifyCode();
    String getCarrierId();
    //跳转到登录界面
    void toLogin();
}
