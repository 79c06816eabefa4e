/*
 * Sends a cancel-delivery request for an order (order id, type, reason id, remark and user id) as
 * a JSON body, then shows the server's message. saveData always shows the saving dialog just
 * before posting. Every reply path closes the dialog: onSuccess after parsing, and onFailure for
 * transport errors and for replies that fail to parse. It shares IDelayDeliveryView with
 * DelayDeliveryPresenter.
 */
package com.beldalin.th.home.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.home.view.IDelayDeliveryView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class CancelDeliveryPresenter implements IHttpResponse {


    final String TAG = "CancelDeliveryPresenter";
    private IDelayDeliveryView iView;

    public CancelDeliveryPresenter(IDelayDeliveryView iView) {
        this.iView = iView;
    }

    /**
     * 上传数据
     */
    public void saveData() {

        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(),
                    "cancelDelivery", HttpUrlHelper.cancelDelivery());
            JSONObject js = new JSONObject();
            js.put("orderId", iView.getOrderId());
            js.put("type", iView.getType());
            js.put("reasonDicId", iView.getReasonId());
            js.put("remark", iView.getRemark());
            js.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
            params.setBodyContent(js.toString());
            E6Log.printd(TAG, "订单状态操作取消配送参数" + js.toString());
            // The dialog is shown only after the body is built, so an exception while building
            // leaves no dialog open.
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this,iView.getViewContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String ret) {

        E6Log.printd(TAG, "订单状态操作取消配送数据返回:" + ret);
        try {
            JSONObject jso = new JSONObject(ret);
            // A missing "message" gives "", which is still passed to saveDataSuccessStr as a
            // success.
            String msg=jso.optString("message");
            iView.hideProgressDialog();
            iView.saveDataSuccessStr(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            // An unparsable reply goes through onFailure, so the dialog is hidden and the parser's
            // message is shown as a toast.
            onFailure(e.getMessage());
        }
    }

    @Override
    public void onFailure(String strMsg) {

        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }


}
