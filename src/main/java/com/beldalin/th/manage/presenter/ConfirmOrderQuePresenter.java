/*
 * Fetches the reverse orders for one waybill at one store and hands them to the confirm view as a
 * list of items that all start selected. doQueryOrderData posts the view's start point and waybill
 * ids, passing itself as the callback. onSuccess turns each element of "result" into a
 * ConfirmOrderItemBean.
 */
package com.beldalin.th.manage.presenter;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.ConfirmOrderItemBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.manage.views.IManageTcComfirmView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ConfirmOrderQuePresenter implements IHttpResponse {

	private IManageTcComfirmView iConfirmView;

	public ConfirmOrderQuePresenter(IManageTcComfirmView iConfirmView) {
		super();
		this.iConfirmView = iConfirmView;
	}

	public void doQueryOrderData() {
		try {
			// Any exception while building the body or posting is only printed, and the view is
			// not told.
			RequestParams params = ReqParams.getXutilPostParams(iConfirmView.getViewContext(),
					"getReverseOrderByWaybillIdAndStoreId", HttpUrlHelper.getConfirmOrderData());

			JSONObject dataObj = new JSONObject();
			dataObj.put("storeId", iConfirmView.getStartPointId());
			dataObj.put("waybillId", iConfirmView.getWaybillId());
			params.setBodyContent(dataObj.toString());
			MyHttpClient.getInstance().doHttpPost(params, this, iConfirmView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String strMsg) {
		try {
			JSONObject jsonobj = new JSONObject(strMsg);
			// getJSONArray throws if "result" is missing or is not an array; the catch logs it
			// and hands the view an empty list.
			JSONArray arr = jsonobj.getJSONArray("result");
			List<ConfirmOrderItemBean> oibLst = new ArrayList<>();
			for (int i = 0; i < arr.length(); i++) {
				ConfirmOrderItemBean oib = new ConfirmOrderItemBean();
				JSONObject o = arr.getJSONObject(i);
				// Every item starts checked, so all returned orders are selected by default.
				// optString turns missing fields into empty strings: {"orderCode":"A1"} gives code
				// "A1" with empty id, status and status text.
				oib.setChecked(true);
				oib.setOrderCode(o.optString("orderCode"));
				oib.setOrderId(o.optString("orderId"));
				oib.setOrderStatus(o.optString("orderStatus"));
				oib.setOrderStatusStr(o.optString("orderStatusStr"));
				oibLst.add(oib);
			}
			iConfirmView.setConfirmOrderDataRet(oibLst);
		} catch (Exception e) {
			e.printStackTrace();
			iConfirmView.setConfirmOrderDataRet(new ArrayList<ConfirmOrderItemBean>());
		}
	}

	@Override
	public void onFailure(String strMsg) {

	}
}
