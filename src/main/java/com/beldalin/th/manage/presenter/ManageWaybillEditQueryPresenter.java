/*
 * Queries order items for a waybill on the management edit screen and hands them to an
 * IManangeWaybillEditView. doQueryData posts the waybill ID, a begin and end date and store and
 * warehouse codes read from the view, then shows a progress dialog until a callback arrives.
 * onSuccess maps each element of "result" into a WaybillEditItemBean and passes the list to
 * setWaybillIntitData, while onFailure hides the dialog and toasts the message.
 */
package com.beldalin.th.manage.presenter;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillEditItemBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.manage.views.IManangeWaybillEditView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ManageWaybillEditQueryPresenter implements IHttpResponse {
	private IManangeWaybillEditView waybillEditView;
	
	public ManageWaybillEditQueryPresenter(IManangeWaybillEditView waybillEditView) {
		this.waybillEditView = waybillEditView;
	}

	/**
	 * The dialog is shown only after the body is built, so an exception while building is printed
	 * and returns with no dialog open and no request sent.
	 */
	public void doQueryData() {
		try {
			RequestParams params = ReqParams.getXutilPostParams(
				waybillEditView.getViewContext(),	"getStoreAndStoreOrderForManage", HttpUrlHelper.getWaybillEditQueByManage());
			JSONObject dataObj = new JSONObject();
			dataObj.put("waybillId", waybillEditView.getWaybillId());
			dataObj.put("beginDate", waybillEditView.getBeginTime());
			dataObj.put("endDate", waybillEditView.getEndTime());
			dataObj.put("storeCode", waybillEditView.getStoreCode());
			dataObj.put("warehouseCode", waybillEditView.getWarehouseCode());
			params.setBodyContent(dataObj.toString());
			waybillEditView.showProgressDialog("正在获取数据,请稍等...");
			MyHttpClient.getInstance().doHttpPost(params, this, waybillEditView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String strMsg) {
		try {
			// Hidden first, inside the try, so the dialog closes even when parsing then fails.
			waybillEditView.hideProgressDialog();
			JSONObject obj = new JSONObject(strMsg);
			// A missing "result" throws and the view gets only an error message. An empty array still reaches
			// the view as an empty list.
			JSONArray arr = obj.getJSONArray("result");
			List<WaybillEditItemBean> eibLst = new ArrayList<WaybillEditItemBean>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				WaybillEditItemBean eib = new WaybillEditItemBean();
				// Each item starts unchecked; startPointName is filled from the "startAreaNameStr"
				// key, and isWarehouse is set to "0" for every item rather than read from the
				// reply.
				eib.setChecked(false);
				eib.setIsValuable(o.optString("isValuable"));
				eib.setNumber(o.optString("number"));
				eib.setOrderCode(o.optString("orderCode"));
				eib.setOrderId(o.optString("orderId"));
				eib.setOrderIdStr(o.optString("orderIdStr"));
				eib.setOrderStatus(o.optString("orderStatus"));
				eib.setOrderStatusStr(o.optString("orderStatusStr"));
				eib.setOrderStatusTime(o.optString("orderStatusTime"));
				eib.setOrderTime(o.optString("orderTime"));
				eib.setPackageCount(o.optString("packageCount"));
				eib.setRemark(o.optString("remark"));
				eib.setStartPointName(o.optString("startAreaNameStr"));
				eib.setIsWarehouse("0");
				eibLst.add(eib);
			}

			waybillEditView.setWaybillIntitData(eibLst);

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from parsing lands here, so a malformed reply ends in this short toast
			// and setWaybillIntitData is not called.
			waybillEditView.showShortToast("数据解析失败");
		}
	}

	@Override
	public void onFailure(String strMsg) {
		waybillEditView.hideProgressDialog();
		waybillEditView.showShortToast(strMsg);
	}
}
