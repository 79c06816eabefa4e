/*
 * Contract shaped like IHomeHistoryLocusView with latitude and longitude added. It supplies an
 * order id, begin and end times and a position, and receives LocationBean points with an end time,
 * or only the end time.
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

public interface IHomePlanLocusView extends ILoadingDialog, IShowToast, IContextSupport {
    String getOrderId();

    String getBeginTime();

    String getEndTime();

    void setLocusData(List<LocationBean> lstMore, String endTime);

    void noLocusData(String endTime);

    String getLat();

    String getLon();
}
