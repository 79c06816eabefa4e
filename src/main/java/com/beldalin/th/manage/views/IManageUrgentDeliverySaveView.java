/*
 * Save contract: the view gives a type and an order ID and gets the result text in
 * setDataSuccessStr, with loading, toast and context support.
 */
package com.beldalin.th.manage.views;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

/**
 * 紧急配送保存
 */
public interface IManageUrgentDeliverySaveView extends ILoadingDialog, IShowToast, IContextSupport {

    void setDataSuccessStr(String s);

    String getType();

    String getOrderId();
}
