/*
 * Loads the reverse-logistics containers of a waybill for the manager-side list page. doInitData
 * records whether the call is a load-more and posts the waybill, start point, store and carrier
 * ids. onSuccess hides the page loading, maps each result element to a WaybillBean, and passes the
 * list with the stored flag to setContainerResult. An empty array or a JSON error instead gives
 * the view a one-entry placeholder list through setNoContainerData. onFailure toasts the server
 * message.
 */
package com.beldalin.th.manage.presenter;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.manage.views.IManageContainerLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 逆向物流容器信息列表页面 （管理端）
 */
public class ManageContainerLstPresenter implements IHttpResponse {

	public static final String TAG="ManageContainerLstPresenter";
	private IManageContainerLstView iView;
	
	/**
	 * onSuccess applies whichever value the latest doInitData call stored here, since the reply
	 * carries no flag of its own.
	 */
	private boolean isMore=false;
	
	public ManageContainerLstPresenter(IManageContainerLstView iView) {
		this.iView=iView;
	}
	public void doInitData(boolean isMore) {
		this.isMore=isMore;
		try {
			RequestParams params=ReqParams.getXutilPostParams(iView.getViewContext(), "getLogisticContainer", HttpUrlHelper.getContainerData());
			
			JSONObject dataObj=new JSONObject();
			dataObj.put("waybillId", iView.getWaybillId());
			// Keys differ from the getters: the start point id is sent as storeId, and the view's
			// store id as warehouseId.
			dataObj.put("storeId", iView.getStartPointId());
			dataObj.put("warehouseId", iView.getStoreId());
			dataObj.put("carrierId", iView.getCarrierId());
			
			params.setBodyContent(dataObj.toString());
			E6Log.printd(TAG, "管理端物流容器列表参数"+params.toString());
			// No loading indicator is shown here, yet both callbacks call hidePageLoading.
			MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onSuccess(String strMsg) {
		E6Log.printd(TAG, "管理端物流容器列表接口返回:"+strMsg);
		iView.hidePageLoading();
		
		try {
			JSONObject retJ=new JSONObject(strMsg);
			// Only JSONException is caught below; getJSONArray throws one if "result" is missing,
			// and the view then gets the no-data text.
			JSONArray containerArr=retJ.getJSONArray("result");
			int containerLen=containerArr.length();
			if(containerLen>0){
				List<WaybillBean> containerLst=new ArrayList<>();
				for(int j=0;j<containerLen;j++){
					JSONObject o=containerArr.getJSONObject(j);
					WaybillBean b=new WaybillBean();
					b.setId(o.optString("id"));
					b.setDicId(o.optString("dicId"));
					b.setCategaryName(o.optString("categaryName"));
					b.setStoreId(o.optString("storeId"));
					b.setWaybillId(o.optString("waybillId"));
					b.setReceiveNum(o.optString("receiveNum"));
					// The reply's actualReceivedNum fills setActualReceiveNum. Fields the reply
					// lacks, including any of these eight, become empty strings through optString.
					b.setActualReceiveNum(o.optString("actualReceivedNum"));
					b.setReceiveRate(o.optString("receiveRate"));
					containerLst.add(b);
				}
				iView.setContainerResult(isMore, containerLst);
			}else {
				// The catch block builds the same single fixed-text entry, so zero rows and a
				// malformed reply look alike to the view.
				List<String> list=new ArrayList<>();
				list.add("暂无数据");
				iView.setNoContainerData(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			List<String> list=new ArrayList<>();
			list.add("暂无数据");
			iView.setNoContainerData(list);
		}
	
		
	}

	@Override
	public void onFailure(String strMsg) {
		iView.hidePageLoading();
		iView.showLongToast(strMsg);
	}
}
