/*
 * Defines what a container-save screen gives its presenter: ids, remarks and totals as strings, a
 * store list and the container counts. setSuccessStr reports a finished save. The loading dialog,
 * toasts and context come from the three parent interfaces.
 */
package com.beldalin.th.store.view.container;

import com.beldalin.th.common.model.bean.StoreBean;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IContainerManageSaveView extends ILoadingDialog, IShowToast, IContextSupport {
	public String getStartStoreId();
	public String getAllStoreId();
	public String getWarehouseId();
	public String getStoreBackWarehouse();
	public String getWaybillId();
	public String getUserId_2();
	public String getSealNum();
	public String getRemark();
	public String getHcRemark();
	public String getJfbs();
	/**
	 * Called with the message to show once the save has succeeded.
	 */
	public void setSuccessStr(String msg);
	public String getOrderIds();
	public String getTotalPlates();
	public String getTotalNum();
	public List<StoreBean> getDbList();

	public List<WaybillBean> getLogisticContainerList();

}
