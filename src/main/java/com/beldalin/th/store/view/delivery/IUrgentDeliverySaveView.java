/*
 * Contract for a save screen: it supplies an order id and type, receives a success message, and
 * adds loading-dialog and toast support.
 */
package com.beldalin.th.store.view.delivery;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

public interface IUrgentDeliverySaveView extends  ILoadingDialog, IShowToast,IContextSupport {

    public String getOrderId();
    public String getType();
    public void setDataSuccessStr(String msg);

}
