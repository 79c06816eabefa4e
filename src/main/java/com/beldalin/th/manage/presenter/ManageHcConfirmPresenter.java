/*
 * Sends the manager's sign-off on a warehouse return for a waybill. saveData posts the waybill and
 * start point ids, the warehouse content, the getJfbs value as plateNum, the selected order ids
 * and the type, with a saving dialog shown. onSuccess hides the dialog and reports the standard
 * saved text; onFailure hides it and toasts the server message. It shares IManageTcComfirmView
 * with ConfirmOrderQuePresenter, which loads the orders for the same waybill and store.
 */
package com.beldalin.th.manage.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.manage.views.IManageTcComfirmView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 管理端退仓签收
 */
public class ManageHcConfirmPresenter implements IHttpResponse {

	final String TAG="ManageHcConfirmPresenter";
	private IManageTcComfirmView iView;

	public ManageHcConfirmPresenter(IManageTcComfirmView iView) {
		super();
		this.iView = iView;
	}

	/**
	 * Signs for (type 3) or refuses (type 2) the warehouse return; reverseOrderIds carries the
	 * orders the view has selected.
	 */
	public void saveData() {
		try {
			RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "confirmReverseByManage",
					HttpUrlHelper.confirmTcByManage());

			JSONObject dataObj = new JSONObject();
			
			dataObj.put("waybillId", iView.getWaybillId());
			dataObj.put("storeId", iView.getStartPointId());
			dataObj.put("warehouseContent", iView.getWarehouseContent());
			dataObj.put("plateNum", iView.getJfbs());
			dataObj.put("reverseOrderIds", iView.getOrderIds());
			// type is taken from the view unchecked, so the view alone decides which action is
			// sent.
			dataObj.put("type", iView.getType());
			
			params.setBodyContent(dataObj.toString());
			E6Log.printd(TAG, "管理端退仓签收参数"+params.toString());
			iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
			MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String ret) {
		E6Log.printd(TAG, "管理端退仓签收数据返回:"+ret);
		iView.hideProgressDialog();
		// The same saved text is reported for either type; the reply body is only logged.
		iView.setSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
	}

	@Override
	public void onFailure(String strMsg) {
		iView.hideProgressDialog();
		iView.showShortToast(strMsg);
	}


}
