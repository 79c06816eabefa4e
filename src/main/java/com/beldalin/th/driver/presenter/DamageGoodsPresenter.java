/*
 * Loads the handover detail of one damaged-goods record for an IGoodsDamageLstView. doInitData
 * posts the view's goods id while a loading dialog is shown, with this presenter handling the
 * reply. onSuccess reads a single "result" object, copies its fields into one GoodsDamageBean and
 * passes the view a one-item list plus the photo string. onFailure closes the dialog and shows the
 * error as a long toast.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.GoodsDamageBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.goods.IGoodsDamageLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class DamageGoodsPresenter implements IHttpResponse{
	public static final String TAG = "DamageGoodsPresenter";
	private IGoodsDamageLstView iView;
	private  boolean isMore = false;

	public DamageGoodsPresenter(IGoodsDamageLstView iView){
		this.iView = iView;
	}
	
	public void doInitData(boolean isMoreData){
		try {
			RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getHandoverDetail", HttpUrlHelper.getDamageGoods());
			JSONObject dataObj = new JSONObject();
			dataObj.put("id", iView.getGoodsId());
			params.setBodyContent(dataObj.toString());
			E6Log.printd(TAG, "货损查询参数"+params.toString());
			iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_loading));
			MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String strMsg) {
		E6Log.printd(TAG, "货损查询接口返回:"+strMsg);
		try {
			JSONObject obj = new JSONObject(strMsg);
			// Here "result" is an object, not an array. If it is absent or of another type,
			// JSONException is printed and the view receives nothing.
			JSONObject rsultObj = obj.getJSONObject("result");
			// photoName is read from inside the result object, and a missing key gives an empty
			// string.
			String iamgeStr = rsultObj.optString("photoName");
			List<GoodsDamageBean> lst = new ArrayList<GoodsDamageBean>();
			// The loop body runs once, so the list holds exactly one bean, and setDamageData and
			// setImages are each called once.
			for (int i = 0; i < 1; i++) {
				GoodsDamageBean b = new GoodsDamageBean();
				b.setDamageNum(rsultObj.optString("damageCargoNumber"));
				b.setGoodsId(rsultObj.optString("id"));
				b.setGoodsName(rsultObj.optString("goodsName"));
				b.setGoodsNum(rsultObj.optString("number"));
				b.setReceiveTime(rsultObj.optString("receiveTime"));
				b.setReasonId(rsultObj.optString("damageCargoReason"));
				b.setReasonName(rsultObj.optString("damageCargoReasonStr"));
				b.setRemark(rsultObj.optString("remark"));
				b.setReceivedNum(rsultObj.optString("receivedNum"));
				b.setDeliveryErrorNum(rsultObj.optString("deliveryErrorNum"));
				b.setOrderCode(rsultObj.optString("orderCode"));
				b.setStoreName(rsultObj.optString("storeName"));
				lst.add(b);
				iView.setDamageData(lst);
				iView.setImages(iamgeStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String strMsg) {
		iView.hideProgressDialog();
		iView.showLongToast(strMsg);
	}

}
