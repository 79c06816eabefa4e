/*
 * Contract for a searchable waybill list: the implementer supplies the search string, starts a
 * load with initLstData, and receives results through setLstResult, where isMore separates a first
 * page from a further page, or no-data strings.
 */
package com.beldalin.th.store.view.search;

import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IWaybillDetailSearchLstView extends IShowToast, IContextSupport, IPageLoading, ILoadingDialog {

    /**
     * 获取查询字符串
     *
     * @return
     */
    public String getSearchStr();

    /**
     * 初始化列表
     */
    void initLstData(boolean isMore);

    /**
     * 设置列表数据并展示
     *
     * @param lst
     */
    void setLstResult(boolean isMore, List<WaybillBean> lst);

    /**
     * 数据加载完数据为空时的处理
     *
     * @param lst
     */
    void setNodataResult(List<String> lst);

    void finishXlstRefresh();
}
