/*
 * View contract for a paged list of TempBean records. The screen supplies a vehicle id and two
 * time strings. setLstResult delivers each batch with flags for append, isPhone, first page, last
 * page and more data, while setNodataResult and noDataHintStr cover empty results.
 */
package com.beldalin.th.driver.views.temp;

import com.beldalin.th.common.model.bean.TempBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface ITempLstView extends IShowToast, IContextSupport, IPageLoading, ILoadingDialog {

    String getLeaveTime();

    String getFinalTime();

    String getVehicleId();

    void noDataHintStr (String str);

    public void initLstData(boolean isAdd);

    public void setLstResult(boolean add, List<TempBean> lst, boolean isPhone, boolean isFirstPage, boolean
            isLastPage, boolean isMoreData);

    void setNodataResult (List<String> lst);
    void finishXlstRefresh();
}
