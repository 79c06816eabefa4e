/*
 * Fetches the message list for a user and delivers it to an IDriverMsgLstView. doInitData posts
 * the id from getUserId_2 as "userId", with this presenter handling the reply. onSuccess ends page
 * loading and refresh, converts each "result" element into a MsgBean with content, time, type, id
 * and status, and sends the list to setLstResult. An empty array becomes a one-entry no-data list,
 * and a parse error is only printed. onFailure ends the same states and shows the error text as a
 * long toast.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.MsgBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.message.IDriverMsgLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class DriverMsgLstPresenter implements IHttpResponse{
	public static final String TAG = "DriverMsgLstPresenter";
	private IDriverMsgLstView iView;
	/**
	 * Append flag passed to setLstResult with each parsed list.
	 */
	private boolean isMore = false;
	public DriverMsgLstPresenter(IDriverMsgLstView iView){
		this.iView = iView;
	}
	
	public void doInitData(boolean isMore){
		try {
			RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getMessageList", HttpUrlHelper.getMsgData());
			JSONObject dataObj = new JSONObject();
			dataObj.put("userId", iView.getUserId_2());
			params.setBodyContent(dataObj.toString());
			E6Log.printd(TAG, "消息列表参数"+params.toString());
			MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String strMsg) {
		E6Log.printd(TAG, "消息列表接口返回:"+strMsg);
		iView.hidePageLoading();
		iView.finishXlstRefresh();
		try {
			JSONObject obj = new JSONObject(strMsg);
			// A missing or non-array "result" throws JSONException. By then loading and refresh
			// have already ended, so the view gets neither a list nor a no-data result.
			JSONArray arr = obj.getJSONArray("result");
			int len = arr.length();
			if (len>0) {
				List<MsgBean> lst = new ArrayList<MsgBean>();
				for (int i = 0; i < len; i++) {
					JSONObject o = arr.getJSONObject(i);
					MsgBean b = new MsgBean();
					b.setMessageContent(o.optString("messageContent"));
					b.setMessageTime(o.optString("messageTime"));
					b.setMessageType(o.optString("messageType"));
					b.setMessageId(o.optString("messageId"));
					b.setMessageStatus(o.optString("messageStatus"));
					lst.add(b);
				}
				iView.setLstResult(isMore,lst);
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
