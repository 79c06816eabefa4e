/*
 * View contract for a list of common phrases: it adds calls to end a list refresh, load list data
 * and receive a result list to toast, context and loading-dialog support.
 */
package com.beldalin.th.driver.views.exception;

import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

/**
 * 类说明： 常用语列表的基类
 */
public interface ICommonLstView extends IShowToast, IContextSupport, ILoadingDialog {

    public void finishXlstRefresh();

    public void initLstData(boolean showLoading);

    public void setCommonLstResult(boolean asDefalt, List<CommonBean> resultLst);
}
