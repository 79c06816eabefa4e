/*
 * Contract for a view that exposes getDelayOrderData as an entry point, supplies an order id, and
 * receives a DelayOrderBean list through setDelayOrderDataRet.
 */
package com.beldalin.th.home.view;

import com.beldalin.th.common.model.bean.DelayOrderBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IDelayOrderView extends IContextSupport, IShowToast, ILoadingDialog {

    void getDelayOrderData();

    String getOrderId();

    void setDelayOrderDataRet(List<DelayOrderBean> deliveryOrderModelLst);
}
