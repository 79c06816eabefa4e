/*
 * The view supplies Jfbs, order IDs, start point, store, waybill, warehouse content and type, all
 * as strings. It receives either a list of ConfirmOrderItemBean through setConfirmOrderDataRet or
 * a message through setSuccessStr, and it also has loading-dialog, toast and context support.
 */
package com.beldalin.th.manage.views;

import com.beldalin.th.common.model.bean.ConfirmOrderItemBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IManageTcComfirmView extends ILoadingDialog,IShowToast,IContextSupport{
    String getJfbs();
    String getOrderIds();
    String getStartPointId();
    String getStoreId();
    String getWaybillId();
    String getWarehouseContent();
    String getType();

    void setSuccessStr(String retStr);
    void setConfirmOrderDataRet(List<ConfirmOrderItemBean> lst);
}
