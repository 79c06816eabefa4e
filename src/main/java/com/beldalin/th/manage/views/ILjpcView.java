/*
 * Contract that LjpdActivity implements: it hands over vehicle ID, driver ID, Dcsj and waybill ID
 * as strings and receives the success message through saveDataSuccessStr.
 */
package com.beldalin.th.manage.views;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

public interface ILjpcView extends ILoadingDialog,IShowToast,IContextSupport {
    //获取车牌ID
    String getVehicleId();

    //获取司机ID
    String getDriverId();

    //获取调车车辆调车时间
    String getDcsj();

    //获取运单号
    String getWaybillId();

    //操作成功
    void saveDataSuccessStr(String retStr);
}
