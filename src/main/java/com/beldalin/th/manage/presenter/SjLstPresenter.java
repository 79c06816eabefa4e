/*
 * Loads the driver list for the carrier ID that an IManageSjLstView supplies. doInitData posts
 * that ID with the logged-in user's user, org and corp IDs and shows a progress dialog; onSuccess
 * hides it and turns each "result" element into a CommonBean holding driver name, ID and mobile
 * phone, while an empty or unreadable result sets the no-data text instead. onFailure hides the
 * dialog and toasts the error.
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
import com.beldalin.th.manage.views.IManageSjLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class SjLstPresenter implements IHttpResponse {
	public static final String TAG = "SjLstPresenter";
	private IManageSjLstView iView;
	private boolean isMore = false;
	private String methodName = "";// 方法名
	private String url = "";// 路径

	public SjLstPresenter(IManageSjLstView iView) {
		this.iView = iView;
	}

	/**
	 * Exceptions while building the body are only printed; the dialog is shown after the body is
	 * ready, so a failure there leaves no dialog open and sends nothing.
	 */
	public void doInitData() {
		try {
			RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(),
					"getDriverList", HttpUrlHelper.getDriverLst());
			JSONObject dataObj = new JSONObject();
			dataObj.put("carrierId", iView.getCysId());
			dataObj.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
			dataObj.put("orgId", MyApplication.getInstance().getCore().getUb().getOrgId());
			dataObj.put("corpId", MyApplication.getInstance().getCore().getUb().getCorpId());
			params.setBodyContent(dataObj.toString());
			E6Log.printd(TAG, "司机选择数据参数" + params.toString());
			iView.showProgressDialog(iView.getViewContext().getResources().getString(
					R.string.str_search_loading));
			MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String strMsg) {
		E6Log.printd(TAG, "司机选择列表接口返回:" + strMsg);
		iView.hideProgressDialog();
		
		try {
			JSONObject obj = new JSONObject(strMsg);
			JSONArray arr = obj.getJSONArray("result");
			int len = arr.length();
			// Only a non-empty array reaches setSjLstResult, so the view never gets an empty
			// driver list.
			if (len > 0) {
				List<CommonBean> lst = new ArrayList<>();
				for (int i = 0; i < len; i++) {
					JSONObject o = arr.getJSONObject(i);
					// Missing keys become empty strings through optString, so a driver entry is
					// kept even without a name or phone.
					CommonBean b = new CommonBean();
					b.setName(o.optString("driverName"));
					b.setId(o.optString("driverId"));
					b.setPhone(o.optString("mobilephone"));
					
					lst.add(b);
				}
				
				iView.setSjLstResult(lst);
			} else {
				// A missing "result" throws JSONException, and the view then gets the no-data
				// text as well.
				iView.setNodataSelect(iView.getViewContext().getString(R.string.str_no_data));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			iView.setNodataSelect(iView.getViewContext().getString(R.string.str_no_data));
		}
	}

	/**
	 * The HTTP client's message is shown unchanged as a long toast, and no list or no-data text is
	 * set.
	 */
	@Override
	public void onFailure(String strMsg) {
		iView.hideProgressDialog();
		iView.showLongToast(strMsg);
	}
}
