/*
 * Fetches one of four lookup lists for an ICommonLstView, chosen by the type string given at
 * construction, and converts each name/value pair into a CommonBean. doInitData picks the method
 * name and URL, then posts the request with this presenter as the reply handler. onSuccess and
 * onFailure both end the progress dialog and the list refresh before reporting, so the view leaves
 * its loading state whatever the outcome.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.exception.ICommonLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class CommonLstPresenter implements IHttpResponse{
	public static final String TAG = "CommonLstPresenter";
	private ICommonLstView iView;
	/**
	 * Append flag handed to the view together with each parsed list.
	 */
	private  boolean isMore = false;
	private String type = "1";
	private String methodName = "";
	private String url = "";
	public CommonLstPresenter(ICommonLstView iView,String type){
		this.iView = iView;
		this.type = type;
	}
	
	/**
	 * Types "1", "2" and "3" map to the exception-reason types, damage-state types and
	 * exception-reason list. Any other value falls to the work-status list, and so does null,
	 * because equals is called on the literal. Example: type "3" posts getExceptionReasonList.
	 */
	public void doInitData(boolean isMoreData){
		if("1".equals(type)){
			methodName = "getExceptionReasonType";
			url = HttpUrlHelper.getExceptionReason();
		}else if("2".equals(type)){
			methodName = "getGoodsDamageStateType";
			url = HttpUrlHelper.getMdDamageGoodsType();
		}else if("3".equals(type)){
			methodName = "getExceptionReasonList";
			url = HttpUrlHelper.getExceptionReasonList();
		}else{
			methodName = "getWorkStatusList";
			url = HttpUrlHelper.getWorkStatusList();
		}
		try {
			RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), methodName, url);
			E6Log.printd(TAG, "通用列表参数"+params.toString());
			MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String strMsg) {
		E6Log.printd(TAG, "通用列表接口返回:"+strMsg);
		iView.hideProgressDialog();
		iView.finishXlstRefresh();
		try {
			JSONObject obj = new JSONObject(strMsg);
			JSONArray arr = obj.getJSONArray("result");
			int len = arr.length();
			if (len>0) {
				List<CommonBean> lst = new ArrayList<CommonBean>();
				for (int i = 0; i < len; i++) {
					JSONObject o = arr.getJSONObject(i);
					CommonBean b = new CommonBean();
					b.setName(o.optString("name"));
					// The server's "value" key becomes the bean id.
					b.setId(o.optString("value"));
					lst.add(b);
				}
				iView.setCommonLstResult(isMore,lst);
			}else{
				// An empty array only shows a long toast, and the view's list is not replaced.
				iView.showLongToast(iView.getViewContext().getString(R.string.str_no_data));
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String strMsg) {
		iView.hideProgressDialog();
		iView.finishXlstRefresh();
		iView.showLongToast(strMsg);
	}
}
