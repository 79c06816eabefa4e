/*
 * Loads the carrier list for an ICarrierLstView over a POST request and turns the reply into
 * CarrierBean items. doGetData builds the request, shows a loading dialog and sends it with this
 * presenter as the reply handler, and onSuccess or onFailure then hide the dialog and report back
 * to the same view. A non-empty "result" array becomes a list handed to setCarrierData, while an
 * empty or unparsable one yields the no-data hint.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.CarrierBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.register.ICarrierLstView;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class CarrierLstPresenter implements IHttpResponse{
	public static final String TAG = "CarrierLstPresenter";
	private ICarrierLstView iView;
	
	public CarrierLstPresenter(ICarrierLstView iView){
		this.iView = iView;
	}
	
	public void doGetData(){
		try {
			// Request building sits inside the try, so a failure there is only printed and the
			// loading dialog is never shown.
			RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getCarrierList", HttpUrlHelper.getCarrierLst());
			E6Log.printd(TAG, "承运商参数"+params.toString());
			iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_loading));
			MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSuccess(String ret) {
		E6Log.printd(TAG, "获取承运商返回:"+ret);
		iView.hideProgressDialog();
		try {
			// A missing or non-array "result" throws JSONException, which is printed, and the
			// view then gets the no-data hint.
			JSONObject strObj = new JSONObject(ret);
			JSONArray arr = strObj.getJSONArray("result");
			List<CarrierBean> lst = new ArrayList<CarrierBean>();
			// Each element contributes carrierName and carrierId through optString, so a missing
			// key becomes an empty string rather than an error. Example: [{"carrierName":"A"}]
			// gives one bean with an empty id.
			if (arr.length()>0) {
				for (int i = 0; i < arr.length(); i++) {
					CarrierBean bean = new CarrierBean();
					bean.setCarrierName(arr.getJSONObject(i).optString("carrierName"));
					bean.setCarrierId(arr.getJSONObject(i).optString("carrierId"));
					lst.add(bean);
				}
				iView.setCarrierData(lst);
			}else{
				iView.noDataHintStr(iView.getViewContext().getResources().getString(R.string.str_no_data));
				iView.hideProgressDialog();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			iView.noDataHintStr(iView.getViewContext().getResources().getString(R.string.str_no_data));
		}
	}

	@Override
	public void onFailure(String strMsg) {
		iView.hideProgressDialog();
		iView.showShortToast(strMsg);
	}
	
	/**
	 * Uses two fixed decimal places, e.g. 3.5f gives 3.50 under a locale that uses a dot as the
	 * separator.
	 */
	private String formatFloat(float f){
		DecimalFormat decimalFormat =new DecimalFormat("0.00");
		return decimalFormat.format(f);
	}

}
