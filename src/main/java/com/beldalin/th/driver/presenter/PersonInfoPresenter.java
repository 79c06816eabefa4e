/*
 * Loads the logged-in user's profile and shows it in a person view. getPersonInfo posts the user
 * id and type from the application core while a loading dialog is shown. MyHttpClient then calls
 * onSuccess with the response text, which is copied field by field into a new UserBean for
 * setUserData. On failure it calls onFailure, whose message is shown as a long toast.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.UserBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.store.IPersonView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class PersonInfoPresenter implements IHttpResponse {
    public static final String TAG = "PersonInfoPresenter";
    private IPersonView iView;

    public PersonInfoPresenter(IPersonView iView) {
        this.iView = iView;
    }

    public void getPersonInfo() {
        // A single catch covers everything. If reading the user or building the request fails, the
        // exception is only printed, the post never happens, and the view gets no callback.
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(),
                    "getUserInfo", HttpUrlHelper.getUserInfo());
            JSONObject dataObj = new JSONObject();
            dataObj.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
            dataObj.put("userType", MyApplication.getInstance().getCore().getUb().getUserType());
            params.setBodyContent(dataObj.toString());

            // Logs params.toString() rather than the JSON body, so what appears depends on how
            // RequestParams renders itself.
            E6Log.printd(TAG, "个人中心参数" + params.toString());
            iView.showProgressDialog(iView.getViewContext().getResources()
                    .getString(R.string.str_loading));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd(TAG, "个人中心接口返回:" + strMsg);
        iView.hideProgressDialog();
        try {
            JSONObject jsonObj = new JSONObject(strMsg);
            // A missing or non-object "result" throws here and is only printed, so setUserData is
            // not called. Any single field that is absent becomes an empty string through
            // optString.
            JSONObject resultObj = jsonObj.getJSONObject("result");
            UserBean b = new UserBean();
            b.setBirthdayStr(resultObj.optString("birthdayStr"));// 司机生日
            b.setCarrierName(resultObj.optString("carrierName"));
            b.setDriverName(resultObj.optString("driverName"));
            b.setMobilephone(resultObj.optString("mobilephone"));
            b.setOrgName(resultObj.optString("orgName"));
            b.setSexStr(resultObj.optString("sexStr"));
            // The server's "phone" field is stored through setZj, and "workStatusStr" is stored as
            // the work status name.
            b.setZj(resultObj.optString("phone"));
            b.setPosition(resultObj.optString("position"));
            b.setUserName(resultObj.optString("userName"));
            b.setWorkStatusId(resultObj.optString("workStatusId"));
            b.setWorkStatusName(resultObj.optString("workStatusStr"));
            b.setUserLoginType(resultObj.optString("userLoginType"));
            iView.setUserData(b);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showLongToast(strMsg);
    }

}
