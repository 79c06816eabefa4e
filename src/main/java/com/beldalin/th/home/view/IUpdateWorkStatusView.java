/*
 * Contract that HomePersonActivity implements for saving a work status. getStatusId gives the
 * status to save, and saveDataSuccessStr receives the success message, which that activity uses to
 * refresh its status labels.
 */
package com.beldalin.th.home.view;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

public interface IUpdateWorkStatusView extends IShowToast, IContextSupport, IPageLoading, ILoadingDialog {

    String getStatusId();

    void saveDataSuccessStr(String msg);

}
