/*
 * Contract for a paged waybill list. The view supplies type, page index and size, order code and
 * id, a begin and end date, order status, store id and time. It receives rows through
 * setLstResult, flagged with the isMore value that initLstData took. It also receives a total
 * through setTotalCount, a string list through setNodataResult, and save messages through
 * saveDataSuccessStr.
 */
package com.beldalin.th.home.view;

import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IHomeOrderLstView extends IShowToast, IContextSupport, IPageLoading, ILoadingDialog {
    String getType();

    int getPageIndex();

    int getPageSize();

    String getOrderCode();

    String getBeginDate();

    String getOrderId();

    String getEndDate();

    String getOrderStatus(); //订单状态

    String getStorgeId();

    void saveDataSuccessStr(String msg);

    String getTime();

    void initLstData(boolean isMore);

    void setLstResult(boolean isMore, List<WaybillBean> lstMore);

    void setNodataResult(List<String> lstMore);

    void finishXlstRefresh();

    void setTotalCount(int totalCount);
}
