/*
 * Contract for a container confirm-and-save screen. The getters supply waybill, carrier, store,
 * start-point and user IDs plus a list of WaybillBean items. Results come back either as a success
 * message through setSuccessStr or as a string list through setNoContainerData.
 */
package com.beldalin.th.manage.views;

import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IManageContainerConfirmSaveView extends ILoadingDialog,IShowToast,IContextSupport {
     void setSuccessStr(String retStr);
     void setNoContainerData(List<String> nodateLst);
     String getIds();
     String getWaybillId();
     String getCarrierId();
     String getStoreId();
     String getStartPointId();
     String getUserId_2();
     List<WaybillBean> getLogisticContainerList();
}
