/*
 * Declares what an urgent-delivery list screen must offer: hooks for list loading, results,
 * no-data and refresh completion. Getters supply the start time, end time and storage id that
 * filter the list.
 */
package com.beldalin.th.store.view.delivery;

import com.beldalin.th.common.model.bean.UrgentDeliveryBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IUrgentDeliveryLstView extends IShowToast,IContextSupport, IPageLoading {


    public void initLstData(boolean flag);

    public void setLstResult(boolean flag, List<UrgentDeliveryBean> lst);
    public void setNodataResult(List<String> sigleList);
    public void finishXlstRefresh();

    /**
     * The time range and storage id are read from the screen on demand rather than passed in, so
     * they reflect whatever the screen currently holds.
     */
    public String getStartTime();
    public String getEndTime();
    public String getStorgeId();

}
