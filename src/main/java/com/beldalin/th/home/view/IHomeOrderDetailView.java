/*
 * Contract for a list view keyed by order id and a search string. initLstData takes an isMore flag
 * and setLstResult receives WaybillBean rows with the same flag. setNodataResult receives a string
 * list, and finishXlstRefresh ends a refresh.
 */
package com.beldalin.th.home.view;

import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

/**
 * 首页的运单详情数据视图的接口
 */

public interface IHomeOrderDetailView extends IShowToast, IContextSupport, IPageLoading, ILoadingDialog {

    String getOrderId();

    String getSearchStr();

    void initLstData(boolean isMore);

    void setLstResult(boolean isMore, List<WaybillBean> lstMore);

    void setNodataResult(List<String> lstMore);

    void finishXlstRefresh();

}
