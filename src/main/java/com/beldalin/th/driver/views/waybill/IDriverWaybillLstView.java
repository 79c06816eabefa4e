/*
 * View contract for the driver's waybill list, with paged results, a total count and refresh
 * handling, plus toast, context and page-loading support.
 */
package com.beldalin.th.driver.views.waybill;

import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IDriverWaybillLstView extends IShowToast,IContextSupport,IPageLoading {

	void initLstData(boolean isRefresh);
	void finishXlstRefresh();

	/**
	 * 设置列表数据
	 * */
	void setLstResult(boolean isRefresh,List<WaybillBean> lst);
	/**
	 * 设置列表无数据
	 * */
	void setNodataResult(List<String> lst);
	/**
	 * Filter getters: status, time, name, date range, store, sign status and store code, with page
	 * index and size for paging.
	 */
	String getWaybillStatus();
	String getTime();
	String getRegname();

	String getBeginDate();

	String getEndDate();

	String getStorgeId();

	void setTotalCount(int totalCount);

	int getPageIndex();

	int getPageSize();

    String getSignStatus();

    String getStoreCodeName();
}
