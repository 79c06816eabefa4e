/*
 * View contract for a route trace: the view supplies start and end longitude-latitude strings and
 * receives a LocationBean list with a lonLat string, or a hint.
 */
package com.beldalin.th.driver.views.navigate;

import com.beldalin.th.common.model.bean.LocationBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface ILocusView  extends ILoadingDialog,IShowToast,IContextSupport{

	public String getStartLonLat();
	public String getEndLonLat();

	public void setLocusData(List<LocationBean> ndrb, String lonLat);

	public void noDataHintStr(String msg);

}
