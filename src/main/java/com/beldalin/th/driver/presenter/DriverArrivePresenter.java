/*
 * Confirms a driver's arrival for a waybill and area on behalf of an IDriverArriveView. saveData
 * builds a JSON body, shows a saving dialog and posts it with this presenter as the reply handler.
 * onSuccess closes the dialog and passes the view a saved message, while onFailure closes it and
 * shows the error text as a short toast.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.waybill.IDriverArriveView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class DriverArrivePresenter implements IHttpResponse{
	final String TAG = "DriverArrivePresenter";
	private IDriverArriveView iView;

	public DriverArrivePresenter(IDriverArriveView iView) {
		this.iView = iView;
	}

	public void saveData(){
		try {
			RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "saveArriveApp", HttpUrlHelper.getDriverArrive());
			JSONObject dataObj = new JSONObject();
			// The user id comes from the application's current user bean rather than the view,
			// while the waybill and area ids are read from the view.
			dataObj.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
			dataObj.put("waybillId", iView.getWaybillId());
			dataObj.put("areaId", iView.getAreaId());
			params.setBodyContent(dataObj.toString());
			E6Log.printd(TAG, "司机到达确认（司机）"+dataObj.toString());
			E6Log.printd(TAG, "司机到达确认（司机）iView.getWaybillId()"+iView.getWaybillId());
			E6Log.printd(TAG, "司机到达确认（司机）View.getAreaId()"+iView.getAreaId());
			iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
			MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onSuccess(String ret) {
		E6Log.printd(TAG, "司机到达确认）数据返回:"+ret);
		iView.hideProgressDialog();
		// The reply is not parsed, so any response routed to onSuccess counts as saved.
		iView.setSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
		
	}

	@Override
	public void onFailure(String strMsg) {
		iView.hideProgressDialog();
		iView.showShortToast(strMsg);
	}

}
