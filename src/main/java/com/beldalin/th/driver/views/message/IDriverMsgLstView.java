/*
 * View contract for a paged message list. The screen starts loads, takes first-page or appended
 * results, shows a no-data list, ends pull-to-refresh and supplies the user id.
 */
package com.beldalin.th.driver.views.message;

import com.beldalin.th.common.model.bean.MsgBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IDriverMsgLstView extends IShowToast,IContextSupport,IPageLoading{

	public void initLstData(boolean isMore);

	public void setLstResult(boolean isMore, List<MsgBean> carList);

    void setNodataResult(List<String> list);

    public void finishXlstRefresh();

	public String getUserId_2();

}
