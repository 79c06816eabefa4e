/*
 * Defines what the login presenter needs from its screen: the typed credentials, progress and
 * toast display, and callbacks for a logged-in user or a failure.
 */
package com.beldalin.th.common.login;

import com.beldalin.th.common.model.bean.UserBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

public interface ILoginView extends ILoadingDialog, IShowToast,
		IContextSupport {

	String getUserName();

	String getPassword();
	
	void gotoMainActivity();
	
	void setUb(UserBean ub);
	
	void loginFailure();
	
}
