/*
 * Declares the same members as IMyOrderByCodeView: initOrderData as entry point, getOrderNo for
 * the number, and WaybillBean rows or a string list as the result.
 */
package com.beldalin.th.home.view;

import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

/**
 * 根据二维码获取订单详情
 *
 */
public interface IOrderByCodeView extends IShowToast, IContextSupport, ILoadingDialog {

    void initOrderData();

    String getOrderNo();

    void setLstResult(List<WaybillBean> lstMore);

    void setNodataResult(List<String> lstMore);

}
