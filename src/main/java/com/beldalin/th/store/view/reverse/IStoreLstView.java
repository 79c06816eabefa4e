/*
 * Minimal list contract with no page loading: it receives a list of WaybillBean to show, or a
 * single hint string when there is nothing to show.
 */
package com.beldalin.th.store.view.reverse;

import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IStoreLstView extends ILoadingDialog, IShowToast, IContextSupport {

	/**
	 * 结果集
	 * @param result
	 */
	public void setData(List<WaybillBean> result);

	/**
	 * 无数据展示字符串
	 * @param result
	 */
	public void noDataHintStr(String result);

}
