/*
 * Contract for a view that supplies order, waybill and driver ids, a type, time, latitude,
 * longitude, remark and a list of image strings. It receives a success message through
 * setSuccessStr.
 */
package com.beldalin.th.home.view;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface ISaveSignView extends ILoadingDialog, IShowToast,IContextSupport {
    String getOrderId();

    String getWaybillId();

    String getType();

    String getTime();

    String getDriverId();

    String getLat();

    String getLon();

    String getRemark();

    List<String> getImageList();
    void setSuccessStr(String msg);

}
