/*
 * Contract for a paged waybill list filtered by status, storage ID, time and a begin/end date. The
 * view reports its page size and index and receives WaybillBean pages through setLstResult, whose
 * isRefresh flag marks a refresh. It is also given a string list on no data and the total count
 * separately, and it can be told to reload, with or without a dialog, and to finish its pull
 * refresh.
 */
package com.beldalin.th.manage.views;

import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IManageOrderLstView  extends IShowToast,IContextSupport,IPageLoading {
    void setLstResult(boolean isRefresh, List<WaybillBean> lst);

    void finishXlstRefresh();

    void setNodataResult(List<String> nodataLst);

    String getWaybillStatus();

    String getStorgeId();

    String getTime();

    String getBeginDate();

    String getEndDate();

    int getPageSize();

    int getPageIndex();

    void initLstData(boolean showDialog);

    /**
     * 提示总条数
     * @param totalCount
     */
    void setTotalCount(int totalCount);
}
