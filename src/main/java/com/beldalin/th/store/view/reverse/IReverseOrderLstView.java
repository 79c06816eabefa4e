/*
 * Contract for a paged waybill list screen: the implementer supplies carrier, waybill, store and
 * start-point ids and a date range, all as strings, and receives a page of WaybillBean results,
 * marked first or further page by isMore, or no-data strings.
 */
package com.beldalin.th.store.view.reverse;

import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IReverseOrderLstView extends IShowToast, IContextSupport, IPageLoading, ILoadingDialog {

    /**
     * 运力公司id
     *
     * @return
     */
    String getCarrierId();

    /**
     * 运单id
     *
     * @return
     */
    String getWaybillId();

    String getStoreId();

    /**
     * Both ends of the date range are plain strings, and this contract fixes no format for them.
     */
    String getBeginDate();

    String getEndDate();

    String getStartPointId();
    /**
     * 初始化列表
     */
    void initLstData(boolean isMore);

    /**
     * 设置列表数据并展示
     *
     * @param lst
     */
    void setLstResult(boolean isMore,List<WaybillBean> lst);

    /**
     * 数据加载完数据为空时的处理
     *
     * @param lst
     */
    void setNodataResult(List<String> lst);

    void finishXlstRefresh();
}
