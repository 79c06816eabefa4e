/*
 * Sends the typed user name and an MD5 digest of the password as a JSON body to the app login URL,
 * then parses the server's result object into a UserBean and hands it to the view. The presenter
 * is its own IHttpResponse, so MyHttpClient calls onSuccess or onFailure on it, and both hide the
 * progress dialog first. A parse error in onSuccess is routed to onFailure, giving the view a
 * single failure path. The bean keeps the password as typed, while the request carries only its
 * digest.
 */
package com.beldalin.th.common.login;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.UserBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.MD5Util;
import com.beldalin.th.common.views.IHttpResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class LoginPresenter implements IHttpResponse {

	public static final String TAG = "LoginPresenter";

	/**
	 * Supplied at construction and used both to read input and to deliver every callback.
	 */
	private ILoginView iloginView;

	public LoginPresenter(ILoginView iloginView) {
		this.iloginView = iloginView;

	}

	public void doLogin() {

		try {
			RequestParams params = ReqParams.getXutilPostParams(
					iloginView.getViewContext(), "login",
					HttpUrlHelper.getAppLogin());

			JSONObject dataObj = new JSONObject();
			dataObj.put("userCode", iloginView.getUserName());
			// The password leaves the device only as its MD5 digest.
			dataObj.put("userPassword", MD5Util.str2MD5(iloginView.getPassword()));
			params.setBodyContent(dataObj.toString());
			E6Log.printd(TAG, "登录参数" + iloginView.getUserName());
			E6Log.printd(TAG, "登录URL:" + HttpUrlHelper.getAppLogin());

			// The dialog is shown before the request so that either callback can hide it; an
			// exception thrown before this point is only printed and the view gets no callback.
			iloginView.showProgressDialog(iloginView.getViewContext()
					.getString(R.string.str_login_ing));
			MyHttpClient.getInstance().doHttpPost(params, this,
					iloginView.getViewContext());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String ret) {
		E6Log.printd(TAG, "登录数据返回");
		iloginView.hideProgressDialog();
		/*
		 * 解析得到用户登录实体，并保存到sharedPreferences
		 */

		try {

			JSONObject obj = new JSONObject(ret);
			UserBean userBean = new UserBean();
			// A missing "result" object throws and goes to onFailure with the JSON message; every
			// other field falls back to an empty string.
			JSONObject uObj = obj.getJSONObject("result");
			userBean.setId(uObj.optString("id", ""));
			userBean.setToken(uObj.optString("token", ""));
			userBean.setSecret(uObj.optString("secret", ""));
			userBean.setDriverId(uObj.optString("driverId", ""));
			userBean.setUserId(uObj.optString("userId", ""));
			userBean.setUserCode(uObj.optString("userCode", ""));
			// The name the user typed overrides the userCode the server returned.
			userBean.setUserCode(iloginView.getUserName());
			userBean.setUserName(uObj.optString("userName", ""));
			userBean.setPhone(uObj.optString("telphone", ""));
			userBean.setCorpId( uObj.optString("corpId", ""));
			userBean.setUserType(uObj.optString("userType", "")); // 用户操作类型
			userBean.setOrgId(uObj.optString("orgId", ""));
			userBean.setSecondOrgId(uObj.optString("secondOrgId", ""));
			userBean.setIsSynUser(uObj.optString("isSynUser",""));
			
			userBean.setPassword(iloginView.getPassword());
			UserSharedPreferences msp = new UserSharedPreferences(iloginView.getViewContext());
			// Records the running app's version code in preferences on each successful login.
			msp.setNewVersionCode(CommonUtil.getVersionCode(iloginView.getViewContext()));
			iloginView.setUb(userBean);

		} catch (JSONException e) {
			e.printStackTrace();
			onFailure(e.getMessage());
		}
	}

	@Override
	public void onFailure(String strMsg) {
		// Hides the dialog, shows the message, then notifies the view, in that order.
		iloginView.hideProgressDialog();
		iloginView.showShortToast(strMsg);
		iloginView.loginFailure();
	}
}
