/*
 * Contract for a view that supplies an order id and begin and end times as strings. It receives
 * LocationBean points with an end time, or only the end time through noHistoryLocusData.
 */
package com.beldalin.th.home.view;

import com.beldalin.th.common.model.bean.LocationBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

/**
 * 介面：轨迹数据视图的接口
 */

public interface IHomeHistoryLocusView extends ILoadingDialog, IShowToast, IContextSupport {
    String getOrderId();

    String getBeginTime();

    String getEndTime();

    void setHistoryLocusData(List<LocationBean> lstMore, String endTime);

    void noHistoryLocusData(String endTime);
}
