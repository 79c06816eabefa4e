/*
 * Submits the manager-side check of logistic containers for a waybill at a store. saveData sends
 * the view's order ids, waybill id and store id. It also sends a logisticContainerList built from
 * the view's WaybillBean items, but only when the constructor's hasContainer flag is true. A
 * saving dialog stays up until onSuccess, which reports the standard saved text, or onFailure,
 * which toasts the server message.
 */
package com.beldalin.th.manage.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.goods.IHandoverSaveView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 正向物流容器审核(管理端)
 */
public class ManageCheckContainerPresenter implements IHttpResponse {
	final String TAG="ManageCheckContainerPresenter";
	private IHandoverSaveView iView;
	/**
	 * This flag is set once in the constructor and decides, for every saveData call, whether
	 * container rows are sent.
	 */
	private boolean hasContainer=false;
	
	public ManageCheckContainerPresenter(IHandoverSaveView iView,boolean hasContainer) {
		super();
		this.iView = iView;
		this.hasContainer=hasContainer;
	}
	public void saveData() {
		try {
			RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "checkLogisticContainerByManage",
					HttpUrlHelper.checkContainerByManage());

			JSONObject dataObj = new JSONObject();
			
			dataObj.put("allOrderIds", iView.getAllOrderIds());
			dataObj.put("waybillId", iView.getWaybillId());
			dataObj.put("storeId", iView.getStoreId());
			
			E6Log.printd(TAG, "方法名："+HttpUrlHelper.checkContainerByManage());
			
			// The array is put into the body in every case. The server gets an empty list when
			// hasContainer is false, when the view's list is null, or when the list has no items.
			JSONArray containerArr=new JSONArray();
			int size=0;
			if(hasContainer){
				if(iView.getLogisticContainerList()!=null){
					List<WaybillBean> cList=iView.getLogisticContainerList();
					size=cList.size();
					if(size>0){
						for(int i=0;i<size;i++){
							JSONObject cObj=new JSONObject();
							cObj.put("id", cList.get(i).getId());
							cObj.put("dicId", cList.get(i).getDicId());
							cObj.put("categaryName", cList.get(i).getCategaryName());
							cObj.put("waybillId", cList.get(i).getWaybillId());
							// Keys differ from the getters: getWaybillNo is sent as waybillCode,
							// and getActualReceiveNum as actualReceivedNum. For example, a bean
							// with waybillNo "W1" and actual receive num "5" yields
							// {"waybillCode":"W1","actualReceivedNum":"5",...}.
							cObj.put("waybillCode", cList.get(i).getWaybillNo());
							cObj.put("receiveNum", cList.get(i).getReceiveNum());
							cObj.put("actualReceivedNum", cList.get(i).getActualReceiveNum());
							cObj.put("storeId",cList.get(i).getStoreId());
							cObj.put("logisticType",cList.get(i).getLogisticType());
							containerArr.put(cObj);
						}
						
					}
					
					
				}
			}
			dataObj.put("logisticContainerList", containerArr);
			params.setBodyContent(dataObj.toString());
			E6Log.printd(TAG, "正向物流容器审核(管理端)参数"+dataObj.toString());
			iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
			MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String ret) {
		E6Log.printd(TAG, "正向物流容器审核(管理端)数据返回:"+ret);
		iView.hideProgressDialog();
		iView.setHandoverSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
	}

	@Override
	public void onFailure(String strMsg) {
		iView.hideProgressDialog();
		iView.showShortToast(strMsg);
	}
}
