/*
 * Contract for a lookup by order number. initOrderData is the entry point and getOrderNo supplies
 * the number. Results come back as WaybillBean rows, or as a string list through setNodataResult.
 */
package com.beldalin.th.home.view;

import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

/**
 * 根据运单扫码查询
 */
public interface IMyOrderByCodeView extends IShowToast, IContextSupport, ILoadingDialog {
    void initOrderData();

    String getOrderNo();

    void setLstResult(List<WaybillBean> lstMore);

    void setNodataResult(List<String> lstMore);

}
