/*
 * Contract for a view with getDictionaryData as its entry point that supplies a key id. It
 * receives either a CommonBean list through setDIcLstResult or a string list through
 * setNoDictionaryataResult.
 */
package com.beldalin.th.home.view;

import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IDictionaryView extends IContextSupport, IShowToast, ILoadingDialog {
    void getDictionaryData();

    String getKeyId();

    void setDIcLstResult(List<CommonBean> lstMore);

    void setNoDictionaryataResult(List<String> lstMore);
}
