/*
 * Contract for a paged container list with page-loading support. The view supplies waybill,
 * carrier, store and start-point IDs. It receives WaybillBean results through setContainerResult,
 * whose isRefresh flag tells it whether the list is being refreshed, or a string list through
 * setNoContainerData.
 */
package com.beldalin.th.manage.views;

import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IManageContainerLstView extends IShowToast,IContextSupport,IPageLoading,ILoadingDialog {
    void setContainerResult(boolean isRefresh, List<WaybillBean> lst);

    void setNoContainerData(List<String> nodataLst);

    String getWaybillId();

    String getCarrierId();

    String getStoreId();

    String getStartPointId();
}
