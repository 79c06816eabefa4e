/*
 * Reports an order's arrive-at-store event to the server and passes the reply to the view.
 * saveData reads the order id, type and coordinates from the view and the user id from the
 * application core, then posts them as a JSON body. MyHttpClient reports back through onSuccess or
 * onFailure on this same object, and both of them hide the progress dialog. The saving dialog is
 * shown only when the type is "1". Apart from the log tag, the only state is the view, which is
 * set once in the constructor.
 */
package com.beldalin.th.home.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.home.view.IArriveStoreStatusView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ArriveStoreStatusPresenter implements IHttpResponse {

    final String TAG = "ArriveStoreStatusPresenter";
    private IArriveStoreStatusView iView;

    public ArriveStoreStatusPresenter(IArriveStoreStatusView iView) {
        this.iView = iView;
    }

    /**
     * 上传数据
     */
    public void saveData() {

        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(),
                    "getArriveStoreStatus", HttpUrlHelper.getArriveStoreStatus());
            JSONObject js = new JSONObject();
            js.put("orderId", iView.getOrderId());
            js.put("type", iView.getType());
            js.put("lon", iView.getLon());
            js.put("lat", iView.getLat());
            // userId comes from the application-wide core, not from the view.
            js.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
            params.setBodyContent(js.toString());
            E6Log.printd(TAG, "到店（自动上传，手动点击）参数" + js.toString());
            // Only type "1" shows the saving dialog. Any other type posts silently, so the later
            // hideProgressDialog call has no dialog to close.
            if ("1".equals(iView.getType())) {
                iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            }
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (JSONException e) {
            // Errors while building the request are only printed, so neither callback runs and the
            // view gets no message.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String ret) {

        E6Log.printd(TAG, "到店（自动上传，手动点击）数据返回:" + ret);
        // The dialog is hidden before parsing, so it closes even when the reply is not JSON.
        iView.hideProgressDialog();
        try {
            JSONObject jso = new JSONObject(ret);
            // optString returns "" when "result" is missing. The success text is shown first
            // either way, and the result is passed to setArriveStoreStatus unchanged.
            String msg = jso.optString("result");
            iView.unloadLocationDataSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
            iView.setArriveStoreStatus(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not a JSON object reaches the user only as the parser's message in a
            // toast.
            iView.showShortToast(e.getMessage());
        }
    }

    @Override
    public void onFailure(String strMsg) {

        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }


}
