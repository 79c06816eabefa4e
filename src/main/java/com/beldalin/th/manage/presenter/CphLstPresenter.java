/*
 * Loads the vehicles a carrier can choose from and fills the plate-number selection list.
 * doInitData posts the view's carrier id with the user, org and corp ids of the user held by the
 * application core. It shows a progress dialog that both callbacks hide. onSuccess maps each
 * result element to a CommonBean whose name is regName and whose id is vehicleId. An empty array
 * or an unparseable reply shows the no-data text instead. onFailure shows the server message as a
 * long toast.
 */
package com.beldalin.th.manage.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.manage.views.IManageCphLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 车牌号选择界面
 */
public class CphLstPresenter implements IHttpResponse {

	public static final String TAG="CphLstPresenter";
	private IManageCphLstView iView;
	
	private boolean isMore=false;
	
	private String methodName="";
	private String url="";
	public CphLstPresenter(IManageCphLstView iView) {
		this.iView=iView;
	}
	public void doInitData() {
		try {
			
			RequestParams params=ReqParams.getXutilPostParams(iView.getViewContext(), "getVehicleList", HttpUrlHelper.getVehicleLst());
			
			JSONObject dataObj=new JSONObject();
			dataObj.put("carrierId", iView.getCysId());
			// These three ids are read from the application core's user bean at the moment of the
			// call.
			dataObj.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
			dataObj.put("orgId", MyApplication.getInstance().getCore().getUb().getOrgId());
			dataObj.put("corpId", MyApplication.getInstance().getCore().getUb().getCorpId());
			
			params.setBodyContent(dataObj.toString());
			E6Log.printd(TAG, "司机选择数据参数"+params.toString());
			// The dialog is shown only after the body is built, so an exception during building
			// leaves no dialog open.
			iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_search_loading));
			MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onSuccess(String strMsg) {
		E6Log.printd(TAG, "车牌号选择列表接口返回:"+strMsg);
		iView.hideProgressDialog();
		try {
			JSONObject retJ=new JSONObject(strMsg);
			JSONArray arr=retJ.getJSONArray("result");
			int len=arr.length();
			// The view never receives an empty list; zero rows go to setNodataSelect, the same
			// path a JSON error takes.
			if(len>0){
				List<CommonBean> lst=new ArrayList<>();
				for(int i=0;i<len;i++){
					JSONObject o=arr.getJSONObject(i);
					CommonBean b=new CommonBean();
					b.setName(o.optString("regName"));
					b.setId(o.optString("vehicleId"));
					lst.add(b);
				}
				iView.setCphLstResult(lst);
			}else {
				iView.setNodataSelect(iView.getViewContext().getString(R.string.str_no_data));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			iView.setNodataSelect(iView.getViewContext().getString(R.string.str_no_data));
		}
	}

	@Override
	public void onFailure(String strMsg) {
		iView.hideProgressDialog();
		iView.showLongToast(strMsg);
	}

}
