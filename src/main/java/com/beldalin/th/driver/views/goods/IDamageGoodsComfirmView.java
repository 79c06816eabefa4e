/*
 * Contract between the damage-confirmation presenter and its screen: the presenter reads the
 * decision type and goods id, then reports a save through setSuccessStr.
 */
package com.beldalin.th.driver.views.goods;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

/**
 * 货损
 */
public interface IDamageGoodsComfirmView extends ILoadingDialog,IShowToast,IContextSupport {
    /**
     * DriverGoodsLstActivity returns "2" for accept and "3" for refuse.
     */
    String getType();
    //商品id
    String getGoodsId();

    void setSuccessStr(String msg);
}
