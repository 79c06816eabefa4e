/*
 * Submits the edited order set of a waybill on the management side. doSaveEditData posts the given
 * waybill ID and order-ID string as a JSON body and shows a progress dialog; onSuccess hides it
 * and notifies the view through setWaybillEidtSaveRet without reading the reply text, while
 * onFailure hides it and shows the message as a long toast.
 */
package com.beldalin.th.manage.presenter;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.manage.views.IManangeWaybillEditView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ManageWaybillEditSavePresenter implements IHttpResponse {
	private IManangeWaybillEditView waybillEditView;

	public ManageWaybillEditSavePresenter(IManangeWaybillEditView waybillEditView) {
		this.waybillEditView = waybillEditView;
	}

	/**
	 * orderIds goes into the body as one string exactly as passed in, so its format is set by the
	 * caller.
	 */
	public void doSaveEditData(String waybillId, String orderIds) {

		try {
			RequestParams params = ReqParams.getXutilPostParams(
				waybillEditView.getViewContext(),	"saveWaybillForManage", HttpUrlHelper.getWaybillEditSaveByManage());
			JSONObject dataObj = new JSONObject();
			dataObj.put("waybillId", waybillId);
			dataObj.put("orderIds", orderIds);
			params.setBodyContent(dataObj.toString());
			waybillEditView.showProgressDialog("正在获提交数据,请稍等...");
			MyHttpClient.getInstance().doHttpPost(params, this, waybillEditView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String strMsg) {
		waybillEditView.hideProgressDialog();
		waybillEditView.setWaybillEidtSaveRet();
	}

	@Override
	public void onFailure(String strMsg) {
		waybillEditView.hideProgressDialog();
		waybillEditView.showLongToast(strMsg);
	}
}
