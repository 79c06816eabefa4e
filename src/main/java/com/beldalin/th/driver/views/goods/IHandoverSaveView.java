/*
 * Contract for a handover-save screen: it supplies containers, order ids, the waybill, images and
 * the store id to a presenter, which reports back through setHandoverSuccessStr.
 */
package com.beldalin.th.driver.views.goods;

import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

//提货交接界面
public interface IHandoverSaveView extends ILoadingDialog, IShowToast, IContextSupport {
    List<WaybillBean> getLogisticContainerList();

    void setHandoverSuccessStr(String msg);
    String getOrders();
    String getAllOrderIds();
    String getWaybillId();
    List<String> getImageList();
    String getStoreId();
}
