/*
 * Contract that a goods-allocation list screen fulfils: it supplies the goods code, name and
 * quantity, shows a result list through setLstResult or no-data strings through setNodataResult,
 * and gets toast, context, page-loading and loading-dialog support from its four parent
 * interfaces.
 */
package com.beldalin.th.store.view.reverse;

import com.beldalin.th.common.model.bean.GoodsBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IAllocationGoodsView extends IShowToast, IContextSupport, IPageLoading, ILoadingDialog {

    /**
     * 需要调拨的货品id
     *
     * @return
     */
    String getGoodsCode();

    /**
     * 货品名称
     *
     * @return
     */
    String getGoodsName();


    /**
     * 货品数量
     *
     * @return
     */
    double getGoodsNum();





    /**
     * 初始化列表
     */
    void initLstData();

    /**
     * 设置列表数据并展示
     *
     * @param lst
     */
    void setLstResult(List<GoodsBean> lst);

    /**
     * 数据加载完数据为空时的处理
     *
     * @param lst
     */
    void setNodataResult(List<String> lst);

    void finishXlstRefresh();
}
