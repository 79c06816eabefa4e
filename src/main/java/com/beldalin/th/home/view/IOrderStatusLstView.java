/*
 * Contract for a view that receives a list of OrderStatusBean values through setOrderStatusLst,
 * and inherits toast, context, page-loading and dialog support.
 */
package com.beldalin.th.home.view;

import com.beldalin.th.common.model.bean.OrderStatusBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IOrderStatusLstView extends IShowToast, IContextSupport, IPageLoading, ILoadingDialog {

    void setOrderStatusLst(List<OrderStatusBean> lstStatus);
}
