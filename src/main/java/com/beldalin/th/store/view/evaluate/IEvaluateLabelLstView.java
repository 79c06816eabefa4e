/*
 * Contract for loading evaluation labels. getLevel supplies the star level, and setLstResult,
 * setNoResult and finishXlstRefresh report outcomes, alongside toast, context, page-loading and
 * loading-dialog support.
 */
package com.beldalin.th.store.view.evaluate;

import com.beldalin.th.common.model.bean.EvaluateBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IEvaluateLabelLstView extends IShowToast,IContextSupport, IPageLoading, ILoadingDialog {


    public void initLstData(boolean flag);

    public void setLstResult(boolean flag, List<EvaluateBean> lst);

    public void finishXlstRefresh();

    public void setNoResult(String result);

    public int getLevel();

}
