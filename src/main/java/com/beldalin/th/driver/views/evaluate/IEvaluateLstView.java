/*
 * Contract through which the evaluation presenter sends list, grid, empty-state and rating data to
 * a screen, alongside loading-dialog, toast and context support.
 */
package com.beldalin.th.driver.views.evaluate;

import com.beldalin.th.common.model.bean.EvaluateBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

/**
 * 评价列表View
 */
public interface IEvaluateLstView extends IShowToast, IContextSupport,
        ILoadingDialog {

    /**
     * 初始化列表数据
     *
     * @param isMore
     */
    public void initLstData(boolean isMore);

    /**
     * 设置回传回去的对象数据
     *
     * @param lst
     */
    public void setRemarkLstResult(boolean isMore, List<EvaluateBean> lst);

    /**
     * 设置回传回去的对象数据
     *
     * @param lst
     */
    public void setLstResult(boolean isMore, List<EvaluateBean> lst);

    /**
     * 没有数据提示
     *
     * @param lst
     */
    public void setNodataResult(List<String> lst);


    /**
     * Has no Javadoc; EvaluateLookActivity implements it as an empty method because refresh is
     * disabled there.
     */
    public void finishXlstRefresh();

    /**
     * 设置等级
     *
     * @param level
     */
    void setLevel(int level);
}
