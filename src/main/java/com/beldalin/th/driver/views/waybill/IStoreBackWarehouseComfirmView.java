/*
 * View contract that HcConfirmActivity implements: it gives the waybill id, the store id and the
 * type ("2" refuse, "3" accept) and takes the success result.
 */
package com.beldalin.th.driver.views.waybill;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

public interface IStoreBackWarehouseComfirmView extends ILoadingDialog, IShowToast, IContextSupport {
    String getWaybillId();

    String getStoreId();

	String getType();
    void setSuccessStr(String result);
}
