/*
 * Retrieves the exception-alarm list for one driver and feeds it to an IDriverAlarmLstView.
 * doInitData posts the view's driver id. onSuccess first stops page loading and the
 * pull-to-refresh, then maps each element of the "result" array into an AlarmBean. A non-empty
 * list goes to setLstResult, an empty one is replaced by a single placeholder entry sent to
 * setNodataResult, and a parse failure is only printed.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.AlarmBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.alarm.IDriverAlarmLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class DriverAlarmLstPresenter implements IHttpResponse{
	public static final String TAG = "DriverAlarmLstPresenter";
	private IDriverAlarmLstView iView;
	private boolean isMore = false;
	
	public DriverAlarmLstPresenter(IDriverAlarmLstView iView){
		this.iView = iView;
	}
	public void doInitData(boolean isMore){
		try {
			RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getAlarmList", HttpUrlHelper.getExcAlarmData());
			JSONObject dataObj = new JSONObject();
			dataObj.put("driverId", iView.getDriverId());
			params.setBodyContent(dataObj.toString());
			E6Log.printd(TAG, "异常报警列表参数"+params.toString());
			MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onSuccess(String strMsg) {
		E6Log.printd(TAG, "异常报警列表接口返回:"+strMsg);
		// Loading and refresh end before parsing, so the view leaves these states even when the
		// JSON is malformed.
		iView.hidePageLoading();
		iView.finishXlstRefresh();
		try {
			JSONObject obj = new JSONObject(strMsg);
			JSONArray arr = obj.getJSONArray("result");
			int len = arr.length();
			if (len>0) {
				List<AlarmBean> lst = new ArrayList<AlarmBean>();
				for (int i = 0; i < len; i++) {
					JSONObject o = arr.getJSONObject(i);
					AlarmBean b = new AlarmBean();
					// Six fields are copied with optString, and absent keys become empty strings,
					// so a bare {} element still yields a bean.
					b.setAlarmTime(o.optString("alarmTime"));
					b.setAlarmType(o.optString("alarmType"));
					b.setAlarmTypeName(o.optString("alarmTypeName"));
					b.setContent(o.optString("content"));
					b.setVehicleNo(o.optString("vehicleNo"));
					b.setWaybillNo(o.optString("waybillNo"));
					lst.add(b);
				}
				iView.setLstResult(isMore,lst);
			}else{
				// The no-data case sends a one-element list holding a fixed label instead of an
				// empty list.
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
