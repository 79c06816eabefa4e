/*
 * Contract for a view that supplies an order id and a type as strings and receives a success
 * message through saveDataSuccessStr.
 */
package com.beldalin.th.home.view;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

public interface IOrderStatusSaveView extends IShowToast, IContextSupport, IPageLoading, ILoadingDialog {

    String getOrderId();

    String getType();


    void saveDataSuccessStr(String msg);

}
