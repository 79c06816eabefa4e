/*
 * View contract for a store list screen: it supplies a type string, receives the list of stores,
 * and shows a hint text when there is nothing to list.
 */
package com.beldalin.th.driver.views.store;

import com.beldalin.th.common.model.bean.StoreBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IStoresView extends  ILoadingDialog, IShowToast, IContextSupport{

    String getType();

    //设置仓库集合
    void setStoresData (List<StoreBean> list);

    void noDataHintStr (String str);
}
