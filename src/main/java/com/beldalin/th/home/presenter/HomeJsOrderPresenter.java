/*
 * Saves a rejection for one order. saveData posts a JSON body with the view's order id and the
 * current user's id to the sign-order endpoint. The HTTP callbacks then hide the saving dialog and
 * pass either the success text or the error message to the view.
 */
package com.beldalin.th.home.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.home.view.IOrderStatusSaveView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 配送员-首页任务操作-拒收数据保存
 */
public class HomeJsOrderPresenter implements IHttpResponse {

    final String TAG = "HomeJsOrderPresenter";
    private IOrderStatusSaveView iView;

    public HomeJsOrderPresenter(IOrderStatusSaveView iView){
        this.iView = iView;
    }

    public void saveData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "signOrder", HttpUrlHelper.doSignOrder());
            JSONObject dataObj = new JSONObject();
            dataObj.put("orderId", iView.getOrderId());
            // The user id is read from the application-wide user object held by MyApplication's
            // core, not from the view.
            dataObj.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG,"订单状态操作拒收参数"+dataObj.toString());
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            // If building the body throws, the trace is only printed, so no dialog opens and the
            // view hears nothing.
            MyHttpClient.getInstance().doHttpPost(params,this, iView.getViewContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG,"订单状态操作拒收数据返回:"+ret);
        iView.hideProgressDialog();
        // The reply content is not checked; reaching onSuccess is treated as saved.
        iView.saveDataSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }

}
