/*
 * Declares what a seal-confirm view supplies (start point, waybill id, seal remark and seal
 * number) and how it receives a success message.
 */
package com.beldalin.th.store.view.waybill;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

public interface IStoreSealComfirmView extends ILoadingDialog, IShowToast, IContextSupport {
    String getStartPointId();

    String getWaybillId();

    String getSealRemark();

    String getSealNumber();

    void setSuccessStr(String msg);
}
