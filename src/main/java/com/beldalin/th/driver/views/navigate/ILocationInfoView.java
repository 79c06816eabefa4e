/*
 * View contract for showing location records: the view supplies a waybill id and receives a
 * LocationBean list or a no-data hint.
 */
package com.beldalin.th.driver.views.navigate;

import com.beldalin.th.common.model.bean.LocationBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface ILocationInfoView  extends ILoadingDialog,IShowToast,IContextSupport{

	public String getWaybillId();

	public void setLocationData(List<LocationBean> ndrb);

	public void noDataHintStr(String msg);

}
