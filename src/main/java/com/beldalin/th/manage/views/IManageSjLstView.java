/*
 * Contract that LjpdActivity uses for Sj selection: it supplies the waybill ID and cysId and can
 * start a load through getSjData. The list comes back in setSjLstResult, or a message comes back
 * in setNodataSelect.
 */
package com.beldalin.th.manage.views;

import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IManageSjLstView  extends IShowToast,IContextSupport,ILoadingDialog {
    void setSjLstResult(List<CommonBean> lst);

    void setNodataSelect(String nodataSelect);

    void getSjData();

    String getWaybillId();

    String getCysId();
}
