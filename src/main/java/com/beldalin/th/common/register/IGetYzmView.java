/*
 * View contract for the code request screen, which supplies the phone number and is handed the
 * returned code through setYzmSuccess.
 */
package com.beldalin.th.common.register;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

/**
 * Description:获取验证码视图
 */
public interface IGetYzmView extends ILoadingDialog,IShowToast,IContextSupport{
    String getPhone();
    void setYzmSuccess(String yzm);
}
