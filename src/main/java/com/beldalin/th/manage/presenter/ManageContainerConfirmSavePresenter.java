/*
 * Saves the manager-side summary handover of reverse-logistics containers. saveData posts the
 * view's user id and waybill id, with a reverseLogisticContainerList built from every WaybillBean
 * the view returns, and shows a saving dialog. onSuccess hides the dialog and passes the standard
 * saved text to setSuccessStr; onFailure hides it and toasts the server message. The per-container
 * keys match those of the forward container check, but the list key differs.
 */
package com.beldalin.th.manage.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.manage.views.IManageContainerConfirmSaveView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 逆向物流容器汇总交接(管理端)
 */
public class ManageContainerConfirmSavePresenter implements IHttpResponse {
	final String TAG="ManageContainerConfirmSavePresenter";
	private IManageContainerConfirmSaveView iView;

	public ManageContainerConfirmSavePresenter(IManageContainerConfirmSaveView iView) {
		super();
		this.iView = iView;
	}

	public void saveData() {
		try {
			RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "saveLogisticContainerByManage",
					HttpUrlHelper.saveContainerByManage());

			JSONObject dataObj = new JSONObject();
			
			dataObj.put("userId", iView.getUserId_2());
			dataObj.put("waybillId", iView.getWaybillId());
			
			JSONArray containerArr=new JSONArray();
			int size=0;
			// A null or empty list from the view still sends an empty array under
			// reverseLogisticContainerList, so the key is always present.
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
						// waybillNo goes out as waybillCode and actualReceiveNum as
						// actualReceivedNum. receiveRate, which ManageContainerLstPresenter fills
						// in, is not sent.
						cObj.put("waybillCode", cList.get(i).getWaybillNo());
						cObj.put("receiveNum", cList.get(i).getReceiveNum());
						cObj.put("actualReceivedNum", cList.get(i).getActualReceiveNum());
						cObj.put("storeId",cList.get(i).getStoreId());
						cObj.put("logisticType",cList.get(i).getLogisticType());
						containerArr.put(cObj);
					}
					
				}
				
				
			}
			dataObj.put("reverseLogisticContainerList", containerArr);
			params.setBodyContent(dataObj.toString());
			E6Log.printd(TAG, "管理端逆向物流容器汇总交接参数"+params.toString());
			iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
			MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String ret) {
		E6Log.printd(TAG, "管理端逆向物流容器汇总交接返回:"+ret);
		iView.hideProgressDialog();
		iView.setSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
	}

	@Override
	public void onFailure(String strMsg) {
		iView.hideProgressDialog();
		iView.showShortToast(strMsg);
	}
}
