/*
 * Requests an SMS verification code for the phone number the IGetYzmView supplies. getYzm posts
 * the number behind a saving dialog, and both callbacks close the dialog. Success passes a fixed
 * sent message to setYzmSuccess; failure toasts the server text.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.register.IGetYzmView;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 获取短信验证码
 */

public class GetYzmPresenter implements IHttpResponse {
    final String TAG = "GetYzmPresenter";
    private IGetYzmView iView;

    public GetYzmPresenter(IGetYzmView iSetPasswordView){
        this.iView = iSetPasswordView;
    }

    public void getYzm(){
        try {
            RequestParams params = ReqParams.getXutilPostParams(this.iView.getViewContext(),
                    "sendCode", HttpUrlHelper.getYzm());
            JSONObject dataObj = new JSONObject();
            dataObj.put("telephone", iView.getPhone());
            params.setBodyContent(dataObj.toString());
            // Only the phone number is logged, since it is the whole body.
            E6Log.printd(TAG, "获取手机短信验证码参数" + dataObj.toString());
            this.iView.showProgressDialog(this.iView.getViewContext().getResources().getString(
                    R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this, this.iView.getViewContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        // The reply body is ignored; reaching this callback alone counts as the code being sent.
        this.iView.hideProgressDialog();
        this.iView.setYzmSuccess(this.iView.getViewContext().getString(R.string.str_dx_success));
    }

    @Override
    public void onFailure(String strMsg) {
        this.iView.hideProgressDialog();
        this.iView.showShortToast(strMsg);
    }
}
