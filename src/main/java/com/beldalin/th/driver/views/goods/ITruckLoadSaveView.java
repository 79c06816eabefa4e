/*
 * Contract for loading confirmation: the presenter reads getOrders and reports a save through
 * setZcSuccessStr.
 */
package com.beldalin.th.driver.views.goods;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

/**
 * 装车确认
 */
public interface ITruckLoadSaveView extends ILoadingDialog,IShowToast,IContextSupport {
    String getOrders();
    void setZcSuccessStr(String msg);
}
