/*
 * View contract for a waybill detail list. It supplies the waybill id and a search string, and
 * takes list results together with their refresh flag, a no-data list and the end of a refresh.
 * Toast, context, page-loading and loading-dialog support come from the parent interfaces.
 */
package com.beldalin.th.driver.views.waybill;

import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IDriverWaybillDetailView extends IShowToast,IContextSupport,
		IPageLoading,ILoadingDialog {

	String getWaybillId();

	void initLstData(boolean isRefresh);

	/**
	 * 设置列表数据
	 * */
	void setLstResult(boolean isRefresh,List<WaybillBean> lst);
	/**
	 * 设置列表无数据
	 * */
	void setNodataResult(List<String> lst);

	void finishXlstRefresh();

	String getSearchStr();
}
