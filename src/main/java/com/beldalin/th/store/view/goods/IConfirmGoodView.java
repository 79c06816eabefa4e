/*
 * Contract for a goods-confirmation screen: callers read the goods id from it and pass back the
 * confirmation result text, on top of the inherited loading-dialog, toast and context support.
 */
package com.beldalin.th.store.view.goods;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

public interface IConfirmGoodView extends ILoadingDialog, IShowToast, IContextSupport {
    /**
     * 返回商品id
     * @return
     */
    public String getGoodId();

    /**
     * 功能描述:确认商品的返回结果
     *
     */
    public void setConfirmGoodSuccessStr(String str);

}
