/*
 * Contract for a screen that saves a reverse order: it supplies the waybill id, order ids, plate
 * number and store id, and shows the message passed to setSuccessStr.
 */
package com.beldalin.th.store.view.reverse;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

public interface IReverseOrderSaveView extends ILoadingDialog, IShowToast, IContextSupport {

	/**
	 * 运单id
	 * 
	 * @return
	 */
	public String getWaybillId();

	public String getOrderIds();

	/***
	 * 获取车牌号码
	 * 
	 * @return 车牌号码
	 */

	public String getPlateNum();

	/**
	 * 所在网点id
	 * @return
	 */
	public String getStoreId();

	/**
	 * 处理成功后的成功提示
	 * 
	 * @param msg
	 */
	public void setSuccessStr(String msg);

}
