/*
 * Contract for showing a stored evaluation: getWaybillId and getStoreId identify the record.
 * setLevel, setRemark and setLstResult fill in the star rating, remark and label list, and
 * setNodataResult handles missing data.
 */
package com.beldalin.th.store.view.evaluate;

import com.beldalin.th.common.model.bean.EvaluateBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IStoreEvaluateInfoView extends IShowToast,IContextSupport , ILoadingDialog {


    public void initLstData(boolean flag);

    public void setLstResult(boolean flag, List<EvaluateBean> lst);


    public void setNodataResult(List<String> sigleList);


    public String getWaybillId();

    public String getStoreId();

    public void setLevel(int level);

    public void setRemark(String remark);

}
