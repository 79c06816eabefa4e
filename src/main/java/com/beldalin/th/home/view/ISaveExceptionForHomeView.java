/*
 * Contract for a view that supplies order, waybill, reason and driver ids, a reason name, content
 * text, a delay time and a list of image strings. It receives a success message through
 * setSuccessStr.
 */
package com.beldalin.th.home.view;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface ISaveExceptionForHomeView extends ILoadingDialog, IShowToast,IContextSupport {
    String getOrderId();

    String getWaybillId();

    String getReasonId();

    String getReasonName();

    String getExceptionContent();

    String getDelayTime();

    String getDriverId();

    List<String> getImageList();
    void setSuccessStr(String msg);

}
