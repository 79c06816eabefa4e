package com.beldalin.th.store.view.reverse;

import com.beldalin.th.common.model.bean.StoreBean;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

/**
 * Contract for the container list screen. The carrier, start point, destination store and waybill
 * ids are the query filters. Results come back as waybill pages, a store list, or message lists
 * when nothing is found.
 */
public interface IContainerLstView extends IShowToast, IContextSupport, IPageLoading, ILoadingDialog {

    /**
     * 运力公司id
     *
     * @return
     */
    String getCarrierId();

    /**
     * 首发网点id
     *
     * @return
     */
    String getStartPointId();

    /**
     * 目的网点id
     *
     * @return
     */
    String getStoreId();

    /**
     * 运单id
     *
     * @return
     */
    String getWaybillId();


    /**
     * 设置列表数据并展示
     * @param list
     */
    void setContainerResult(boolean isMore,List<WaybillBean> list);

    /**
     * 设置网点id名称列表 目的网点使用 allId;全部id
     * @param result
     */
    void setDbList(List<StoreBean> result);

    /**
     * 运单接口返回数据为空
     * @param msg
     */
    void setNoContainerdata(List<String> msg);

    /**
     * 无数据调拨
     * @param msg
     */
    void noMddbData(List<String> msg);

    /**
     * 获取全部id
     * @return
     */
    String getAllStoreId();



}
