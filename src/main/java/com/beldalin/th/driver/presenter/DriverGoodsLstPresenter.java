/*
 * Loads the goods of a waybill or order for an IDriverGoodsLstView, which can be narrowed by a
 * scanned bar code and a store. doInitData posts five identifiers taken from the view. onSuccess
 * stops page loading and refresh, maps each "result" element into a GoodsBean and passes the list
 * and a photo string to the view. An empty array produces a single-entry no-data list, and
 * malformed JSON is only printed.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.GoodsBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.goods.IDriverGoodsLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class DriverGoodsLstPresenter implements IHttpResponse{
	public static final String TAG = "DriverGoodsLstPresenter";
	private IDriverGoodsLstView iView;
	private  boolean isMore = false;
	public DriverGoodsLstPresenter(IDriverGoodsLstView iView){
		this.iView = iView;
	}
	public void doInitData(boolean isMoreData){
		try {
			RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getGoodsList", HttpUrlHelper.getGoodsData());
			JSONObject dataObj = new JSONObject();
			dataObj.put("waybillId", iView.getWaybillId());
			dataObj.put("orderId", iView.getOrderId());
			dataObj.put("orderIdStr", iView.getOrderIdStr());
			// The view's scan string is sent under the "barCode" key.
			dataObj.put("barCode", iView.getScanStr());
			dataObj.put("storeId", iView.getStoreId());
			params.setBodyContent(dataObj.toString());
			E6Log.printd(TAG, "商品列表参数"+params.toString());
			MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onSuccess(String strMsg) {
		E6Log.printd(TAG, "商品列表接口返回:"+strMsg);
		iView.hidePageLoading();
		iView.finishXlstRefresh();
		try {
			JSONObject obj = new JSONObject(strMsg);
			// photoName is read from the top level of the reply, beside "result", and becomes an
			// empty string when absent.
			String iamgeStr = obj.optString("photoName");
			JSONArray arr = obj.getJSONArray("result");
			int len = arr.length();
			if (len>0) {
				List<GoodsBean> lst = new ArrayList<GoodsBean>();
				for (int i = 0; i < len; i++) {
					JSONObject o = arr.getJSONObject(i);
					GoodsBean b = new GoodsBean();
					// Several server keys map to bean fields with other names: numberCount to
					// count, barCode to goodsNo, deliveryErrorNum to reduceNum, remainderCount to
					// Ls and goodsPackagesCount to Js.
					b.setCount(o.optString("numberCount"));
					b.setGoodsId(o.optString("id"));
					b.setGoodsName(o.optString("goodsName"));
					b.setGoodsNo(o.optString("barCode"));
					b.setSpecification(o.optString("specification"));
					b.setGoodsStatus(o.optString("goodsStatus"));
					b.setDamageNum(o.optString("damageCargoNumber"));
					b.setReduceNum(o.optString("deliveryErrorNum"));
					b.setLs(o.optString("remainderCount"));
					b.setJs(o.optString("goodsPackagesCount"));
					lst.add(b);
				}
				iView.setLstResult(isMore,lst);
				// The photo string reaches the view only when the list is non-empty.
				iView.setInamge(iamgeStr);
			}else{
					List<String> list = new ArrayList<String>();
					list.add("暂无数据");
					iView.setNodataResult(list);
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(String strMsg) {
		iView.hidePageLoading();
		iView.finishXlstRefresh();
		iView.showLongToast(strMsg);
	}

}
