/*
 * Changes the logged-in user's password. doSetPwd posts the user id and type from the application
 * core, together with the old and new passwords from the view, while a saving dialog is shown. On
 * success the view shows a confirmation toast and is sent back to login. On failure the server's
 * message is shown as a toast.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.changepsd.ISetPasswordView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ModifyPwdPresenter implements IHttpResponse {
    final String TAG = "ModifyPwdPresenter";
    private ISetPasswordView iView;

    public ModifyPwdPresenter(ISetPasswordView iSetPasswordView) {
        this.iView = iSetPasswordView;
    }

    /**
     * 设置登录密码
     */
    public void doSetPwd() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(),
                    "resetPassword", HttpUrlHelper.ResetPassw());

            JSONObject dataObj = new JSONObject();
            dataObj.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
            dataObj.put("userType", MyApplication.getInstance().getCore().getUb().getUserType());
            // Both passwords are sent exactly as the view returns them. The log line below prints
            // only a label, so the body containing the passwords is not written to the log.
            dataObj.put("oldPassword", iView.getOldPwd());
            dataObj.put("newPassword", iView.getNewPwd());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "密码修改数据参数");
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
     * The response text is ignored, and reaching onSuccess alone counts as a changed password.
     * toLogin runs right after the toast.
     */
    @Override
    public void onSuccess(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(iView.getViewContext().getString(R.string.str_change_success));
        iView.toLogin();
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }

}
