/*
 * Contract that LjpdActivity uses for Cph selection: it supplies the waybill ID and cysId and can
 * start a load through getCphData. The list comes back in setCphLstResult, or a message comes back
 * in setNodataSelect.
 */
package com.beldalin.th.manage.views;

import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IManageCphLstView  extends IShowToast,IContextSupport,ILoadingDialog {
    void setCphLstResult(List<CommonBean> lst);

    void setNodataSelect(String nodataSelect);

    void getCphData();

    String getWaybillId();

    String getCysId();
}
