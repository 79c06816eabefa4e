/*
 * Callbacks an alarm-list presenter uses to drive its screen: no-data rows, ending the refresh, a
 * reload request, delivering AlarmBean rows, and the driver id. Toasts, context and loading come
 * from the parent interfaces.
 */
package com.beldalin.th.driver.views.alarm;

import com.beldalin.th.common.model.bean.AlarmBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IDriverAlarmLstView extends IShowToast,IContextSupport,IPageLoading {

    public void setNodataResult(List<String> list);

    public void finishXlstRefresh();

    public void initLstData(boolean isMore);

    /**
     * When isMore is true the rows are appended to the current list; when false they replace it.
     */
    public void setLstResult(boolean isMore, List<AlarmBean> lst);

    String getDriverId();
}
