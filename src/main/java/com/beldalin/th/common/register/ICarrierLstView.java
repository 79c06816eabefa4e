/*
 * View contract for a carrier list screen: besides loading dialog, toast and context support, it
 * receives the carrier list or a text hint when there is no data.
 */
package com.beldalin.th.common.register;

import com.beldalin.th.common.model.bean.CarrierBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

/**
 * Description:运营商
 */
public interface ICarrierLstView extends ILoadingDialog,IShowToast,IContextSupport{
    void setCarrierData(List<CarrierBean> carriers);

    void noDataHintStr(String str);
}
