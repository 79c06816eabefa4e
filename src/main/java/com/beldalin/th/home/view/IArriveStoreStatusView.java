/*
 * Contract for a view that supplies an order id, latitude, longitude and type as strings. It
 * receives result text through setArriveStoreStatus and unloadLocationDataSuccessStr, and inherits
 * toast, context, page-loading and dialog support.
 */
package com.beldalin.th.home.view;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

public interface IArriveStoreStatusView extends IShowToast, IContextSupport, IPageLoading, ILoadingDialog  {
    String getOrderId();

    String getLat();

    String getLon();
    String getType();

    void setArriveStoreStatus(String msg);
    void unloadLocationDataSuccessStr(String msg);

}
