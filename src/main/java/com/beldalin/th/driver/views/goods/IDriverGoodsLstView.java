/*
 * Contract between the goods-list presenter and its screen: the getters supply order, waybill,
 * store and search values, and the setters deliver the list page, the empty-state texts and the
 * image string.
 */
package com.beldalin.th.driver.views.goods;

import com.beldalin.th.common.model.bean.GoodsBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IDriverGoodsLstView extends IShowToast, IContextSupport, IPageLoading {
    String getOrderId();
    String getOrderIdStr();
    void setNodataResult(List<String> list);
    String getWaybillId();
    void finishXlstRefresh();
    String getStoreId();
    void initLstData(boolean isMore);
    /**
     * isMore false replaces the shown list; true appends to it.
     */
    void setLstResult(boolean isMore, List<GoodsBean> lst);
    String getScanStr();
    /**
     * DriverGoodsLstActivity reads this as comma-separated image paths.
     */
    void setInamge(String iamgeStr);
}
