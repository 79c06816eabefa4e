/*
 * Contract for a view that supplies an order id, reason id, delay time, remark and type as
 * strings, and receives a success message through saveDataSuccessStr.
 */
package com.beldalin.th.home.view;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

public interface IDelayDeliveryView extends IShowToast, IContextSupport, IPageLoading, ILoadingDialog {

    String getOrderId();
    String getReasonId();
    String getDelayTime();
    String getRemark();
    String getType();

    void saveDataSuccessStr(String msg);

}
