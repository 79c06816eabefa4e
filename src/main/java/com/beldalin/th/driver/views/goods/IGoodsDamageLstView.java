/*
 * Contract for a damage-info screen: the presenter reads the goods id, then delivers damage
 * entries, a no-data message or an image string.
 */
package com.beldalin.th.driver.views.goods;

import com.beldalin.th.common.model.bean.GoodsDamageBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

/**
 * 货损
 */
public interface IGoodsDamageLstView extends IShowToast, IContextSupport, IPageLoading,ILoadingDialog {

    void setDamageData(List<GoodsDamageBean> lst);

    String getGoodsId();
    void setNoDataRemind(String msg);
    void setImages(String imagesStr);
}
