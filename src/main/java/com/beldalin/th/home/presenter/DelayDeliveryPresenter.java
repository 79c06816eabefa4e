/*
 * Sends a delay-delivery request: it turns the view's chosen delay text into a total number of
 * minutes and posts it with the order id, reason id, type, remark and user id as a JSON body.
 * saveData shows the saving dialog only after the body is fully built. onSuccess hides the dialog
 * and passes the server's "message" to the view, while onFailure hides the dialog and shows the
 * error text as a toast. It uses the same view interface as CancelDeliveryPresenter.
 */
package com.beldalin.th.home.presenter;

import android.util.Log;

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

public class DelayDeliveryPresenter implements IHttpResponse {


    final String TAG = "DelayDeliveryPresenter";
    private IDelayDeliveryView iView;

    public DelayDeliveryPresenter(IDelayDeliveryView iView) {
        this.iView = iView;
    }

    /**
     * 上传数据
     */
    public void saveData() {

        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(),
                    "delayExpectArriveTime", HttpUrlHelper.delayDelivery());
            JSONObject js = new JSONObject();
            Log.d(TAG, "选择时间：" + iView.getDelayTime());
            // 小时取前两位，分钟取第 5、6 位
            int hour = Integer.parseInt(iView.getDelayTime().substring(0, 2));
            // The delay text must be at least 6 characters long, with digits at positions 0–1 and
            // 4–5. A shorter or non-numeric text throws, the error is only printed by the generic
            // catch, nothing is sent and no dialog appears.
            int minutes = Integer.parseInt(iView.getDelayTime().substring(4, 6));
            // hour*60 is turned into a string and parsed back, which gives the same number.
            // Example: with "01" as the hour and "30" as the minutes, delayLong = 60 + 30 = 90.
            int delayLong = Integer.parseInt(hour * 60 + "") + minutes;
            Log.d(TAG, "延迟时长==" + delayLong);
            // The server receives the delay as total minutes, not as the hour and minute parts.
            js.put("minutes", delayLong);
            js.put("orderId", iView.getOrderId());
            js.put("reasonDicId", iView.getReasonId());
            js.put("type", iView.getType());
            js.put("remark", iView.getRemark());
            js.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
            params.setBodyContent(js.toString());
            E6Log.printd(TAG, "订单状态操作延期配送参数" + js.toString());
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

        E6Log.printd(TAG, "订单状态操作延期配送数据返回:" + ret);
        try {
            JSONObject jso = new JSONObject(ret);
            // A missing "message" gives "", which is still reported through saveDataSuccessStr.
            String msg=jso.optString("message");
            iView.hideProgressDialog();
            iView.saveDataSuccessStr(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {

        // The dialog is hidden before the toast so it does not stay on top of the error.
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }


}
