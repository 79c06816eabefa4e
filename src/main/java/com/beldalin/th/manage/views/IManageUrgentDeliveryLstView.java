/*
 * Paged list contract: the view supplies a storage ID and a start and end time, and it receives
 * UrgentDeliveryBean pages through setLstResult with an isRefresh flag or a string list through
 * setNodataResult. It can be asked to reload, with or without a dialog, and to finish its pull
 * refresh.
 */
package com.beldalin.th.manage.views;

import com.beldalin.th.common.model.bean.UrgentDeliveryBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

/**
 * 紧急配送列表
 */
public interface IManageUrgentDeliveryLstView extends IShowToast,IContextSupport,IPageLoading {
    void setLstResult(boolean isRefresh, List<UrgentDeliveryBean> lst);

    void finishXlstRefresh();

    void setNodataResult(List<String> nodataLst);

    String getStorgeId();

    String getEndTime();

    String getStartTime();

    void initLstData(boolean showDialog);
}
