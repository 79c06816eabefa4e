/*
 * Submits a new driver registration. doRegister collects the name, phone, verification code,
 * password, sex, birthday and carrier id from the view and posts them while a saving dialog is
 * shown. On success the view is sent to login. A failure message from MyHttpClient is shown as a
 * short toast.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.register.IRegisterView;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.MD5Util;
import com.beldalin.th.common.views.IHttpResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class RegisterPresenter implements IHttpResponse {
    final String TAG = "RegisterPresenter";
    private IRegisterView iView;

    public RegisterPresenter(IRegisterView iSetView) {
        this.iView = iSetView;
    }

    /**
     * 提交注册信息
     */
    public void doRegister() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(),
                    "register", HttpUrlHelper.register());

            JSONObject dataObj = new JSONObject();
            dataObj.put("driverName", iView.getName());
            dataObj.put("mobilePhone", iView.getPhone());
            dataObj.put("code", iView.getVerifyCode());
            // The password is sent as the output of MD5Util.str2MD5, not as typed. The other
            // fields are sent exactly as the view returns them.
            dataObj.put("driverPassWord", MD5Util.str2MD5(iView.getPwd()));
            dataObj.put("sex", iView.getSex());
            dataObj.put("birthday", iView.getDate());
            dataObj.put("carrierId", iView.getCarrierId());
            params.setBodyContent(dataObj.toString());
            // Only a label is logged, so the body holding the phone number and password hash is
            // not written to the log.
            E6Log.printd(TAG, "注册数据参数");
            iView.showProgressDialog(iView.getViewContext().getResources()
                    .getString(R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The response text is not inspected, and any call to onSuccess is treated as a completed
     * registration.
     */
    @Override
    public void onSuccess(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(iView.getViewContext().getString(R.string.str_register_success));
        iView.toLogin();
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }

}
