/*
 * Contract that the waybill search presenter uses to drive its screen: read the trimmed query,
 * start a first or appending load, and deliver waybill rows or no-data strings. Toasts, context,
 * page loading and dialogs come from the parent interfaces.
 */
package com.beldalin.th.driver.views.search;

import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IDriverSearchLstView extends IShowToast, IContextSupport, IPageLoading, ILoadingDialog {

    String getSearchStr();

    public void initLstData(boolean isAdd);

    public void setLstResult(boolean add,List<WaybillBean> lst);
    void setNodataResult (List<String> lst);
    void finishXlstRefresh();
}
