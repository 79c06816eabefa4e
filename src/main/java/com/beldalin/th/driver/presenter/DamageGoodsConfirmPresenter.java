/*
 * Sends a driver's handover confirmation for a damaged-goods record and reports the outcome to an
 * IDamageGoodsComfirmView. saveDamageGoodsData posts the view's goods id and type as a JSON body
 * while a saving dialog is shown, and onSuccess or onFailure then closes the dialog.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.goods.IDamageGoodsComfirmView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class DamageGoodsConfirmPresenter implements IHttpResponse{
	final String TAG = "DamageGoodsSavePresenter";
	private IDamageGoodsComfirmView iView;

	public DamageGoodsConfirmPresenter(IDamageGoodsComfirmView iView) {
		this.iView = iView;
	}

	public void saveDamageGoodsData(){
		try {
			RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "saveHandoverByDriver", HttpUrlHelper.ConfirmGamageGoods());
			JSONObject dataObj = new JSONObject();
			// The body is a JSON object with "id" and "type", both read from the view at call
			// time.
			dataObj.put("id", iView.getGoodsId());
			dataObj.put("type", iView.getType());
			params.setBodyContent(dataObj.toString());
			E6Log.printd(TAG, "货损数据参数"+params.toString());
			iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
			MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onSuccess(String ret) {
		E6Log.printd(TAG, "货损数据返回:"+ret);
		iView.hideProgressDialog();
		// The reply body is only logged, so reaching onSuccess is by itself treated as a
		// successful save.
		iView.setSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
	}

	@Override
	public void onFailure(String strMsg) {
		iView.hideProgressDialog();
		iView.showShortToast(strMsg);
	}

}
