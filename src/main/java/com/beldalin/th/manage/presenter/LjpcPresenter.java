/*
 * Submits an immediate vehicle dispatch for a waybill. confirmGoodData posts the time, driver and
 * vehicle chosen in the view, with a saving dialog shown until a callback arrives. onSuccess only
 * logs the reply and reports the standard saved text. onFailure shows the server message as a
 * short toast.
 */
package com.beldalin.th.manage.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.manage.views.ILjpcView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 立即派车 保存提交数据
 */
public class LjpcPresenter implements IHttpResponse {
	final String TAG="LjpcPresenter";
	private ILjpcView iView;

	public LjpcPresenter(ILjpcView iView) {
		super();
		this.iView = iView;
	}

	public void confirmGoodData() {
		try {
			RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "saveDispatchingCar",
					HttpUrlHelper.doPc());

			JSONObject dataObj = new JSONObject();
			
			// getDcsj supplies the value for exceptWarehouseBeginTime. All four values go out as
			// the view returns them, with no checks here.
			dataObj.put("exceptWarehouseBeginTime", iView.getDcsj());
			dataObj.put("driverId", iView.getDriverId());
			dataObj.put("vehicleId", iView.getVehicleId());
			dataObj.put("waybillId", iView.getWaybillId());
			
			params.setBodyContent(dataObj.toString());
			E6Log.printd(TAG, "立即派车数据参数"+params.toString());
			iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
			MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String ret) {
		E6Log.printd(TAG, "立即派车提交数据返回:"+ret);
		iView.hideProgressDialog();
		// Any success callback counts as saved, whatever the reply contains.
		iView.saveDataSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
	}

	@Override
	public void onFailure(String strMsg) {
		iView.hideProgressDialog();
		iView.showShortToast(strMsg);
	}
}
