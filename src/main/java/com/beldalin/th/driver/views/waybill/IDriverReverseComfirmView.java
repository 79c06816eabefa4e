/*
 * View contract for a reverse confirmation: it supplies the waybill id, the start point id and a
 * type string, takes the success result, and adds loading, toast and context support.
 */
package com.beldalin.th.driver.views.waybill;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

public interface IDriverReverseComfirmView extends ILoadingDialog, IShowToast, IContextSupport {

    String getWaybillId();

    String getStartPointId();

    String getType();

    void setSuccessStr(String result);
}
