/*
 * Resets a forgotten password. doResetPsw posts the user code, phone, SMS code and new password
 * from the IForgetPswView behind a saving dialog, and both callbacks close the dialog. Success
 * toasts a fixed message and sends the user to login; failure toasts the server text.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.forgetpsw.IForgetPswView;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 忘记密码
 */

public class ForgetPswPresenter implements IHttpResponse {
    /**
     * Log lines from this class carry the tag RegisterPresenter.
     */
    final String TAG = "RegisterPresenter";
    private IForgetPswView iView;

    public ForgetPswPresenter(IForgetPswView iSetView){
        this.iView = iSetView;
    }

    /**
     * 重置密码
     */
    public void doResetPsw(){
        try {
            RequestParams params = ReqParams.getXutilPostParams(this.iView.getViewContext(),
                    "forgetPassword", HttpUrlHelper.forgetPsw());
            JSONObject dataObj = new JSONObject();
            dataObj.put("userCode", iView.getUserCode());
            dataObj.put("telephone", iView.getPhone());
            dataObj.put("code", iView.getVerifyCode());
            dataObj.put("newPassword", iView.getNewPwd());

            params.setBodyContent(dataObj.toString());
            // 日志中不输出新密码
            JSONObject logObj = new JSONObject(dataObj.toString());
            logObj.remove("newPassword");
            E6Log.printd(TAG, "忘记密码数据参数" + logObj.toString());
            this.iView.showProgressDialog(this.iView.getViewContext().getResources().getString(
                    R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this, this.iView.getViewContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply body is not inspected; reaching this callback alone counts as a completed reset.
     */
    @Override
    public void onSuccess(String strMsg) {
        this.iView.hideProgressDialog();
        this.iView.showShortToast(this.iView.getViewContext().getString(R.string.str_reset_success));
        this.iView.toLogin();
    }

    @Override
    public void onFailure(String strMsg) {
        this.iView.hideProgressDialog();
        this.iView.showShortToast(strMsg);
    }

}
