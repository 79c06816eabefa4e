/*
 * View contract for a waybill status list, combining toast, context, page loading and
 * loading-dialog support with one callback that takes the status beans.
 */
package com.beldalin.th.driver.views.waybill;

import com.beldalin.th.common.model.bean.WaybillStatusBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IWaybillStatusLstView extends IShowToast,IContextSupport,
		IPageLoading,ILoadingDialog {
	void setWaybillStatusLst(List<WaybillStatusBean> lst);

}
