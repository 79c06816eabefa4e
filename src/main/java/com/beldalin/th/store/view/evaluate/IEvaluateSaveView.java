/*
 * Contract for saving an evaluation. Getters supply the score, selected label ids, remark, and
 * store, driver and waybill ids; setSuccessStr reports a finished save.
 */
package com.beldalin.th.store.view.evaluate;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

public interface IEvaluateSaveView extends ILoadingDialog, IShowToast,IContextSupport {

    public int getScore();
    public String getScoreTips();
    public String getRemark();
    public String getStoreId();
    public String getDriverId();
    public String getWaybillId();

    public void setSuccessStr(String msg);

}
