/*
 * View contract for a driver-arrival screen: it supplies the waybill and area ids, takes the
 * success result, and adds loading, toast and context support.
 */
package com.beldalin.th.driver.views.waybill;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

public interface IDriverArriveView extends ILoadingDialog, IShowToast, IContextSupport {

    String getWaybillId();

    String getAreaId();

    void setSuccessStr(String result);

}
