/*
 * Interface for a history-track screen: it supplies the vehicle id and time range to query, and
 * receives either the located points with the range used or a no-data message.
 */
package com.beldalin.th.store.view.locus;

import com.beldalin.th.common.model.bean.LocationBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

/**
 * 历史轨迹view
 */

public interface IHistoryLocusView extends ILoadingDialog, IShowToast, IContextSupport {
    String getVehicleId();
    String getBeginTime();
    String getEndTime();
    void noHistoryLocusData(String msg);
    void setHistoryLocusData(List<LocationBean> orderlist, String starttime, String endtime, String vehicleId);

}
