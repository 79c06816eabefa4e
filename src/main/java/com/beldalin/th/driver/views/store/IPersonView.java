/*
 * View contract for a screen that shows one user's data, with dialog, toast and context support
 * from its parent interfaces.
 */
package com.beldalin.th.driver.views.store;

import com.beldalin.th.common.model.bean.UserBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

public interface IPersonView extends  ILoadingDialog, IShowToast, IContextSupport{

    //设置用户数据
    void setUserData (UserBean bean);
}
