/*
 * Sends the save request and reports the outcome to the view. saveData builds the JSON body from
 * the view's values, shows a saving dialog and posts the request through the shared client with
 * this presenter as the callback. onSuccess only logs the response text and then shows the
 * standard success string. onFailure shows the server message as a short toast, and both callbacks
 * close the dialog first.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.reverse.IReverseOrderSaveView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Puts the view's checked reverse orders on its waybill, with the plate number and the store id.
 */
public class ReverseOrderSavePresenter implements IHttpResponse {
    public static final String TAG = "ReverseOrderSavePresenter";
    private IReverseOrderSaveView iView;

    public ReverseOrderSavePresenter(IReverseOrderSaveView iView) {
        this.iView = iView;
    }

    public void saveData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "saveReverseOrderToWaybillId", HttpUrlHelper.saveReverseData());
            JSONObject dataObj = new JSONObject();
            dataObj.put("waybillId", iView.getWaybillId());
            // orderIds is sent as the single value returned by getOrderIds, with no splitting done
            // here.
            dataObj.put("orderIds", iView.getOrderIds());
            dataObj.put("plateNum", iView.getPlateNum());
            dataObj.put("storeId", iView.getStoreId());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "保存逆向订单参数" + params.toString());
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            // An error while building the body happens before the dialog is shown, so none is left
            // open; the error is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "保存逆向订单返回:" + ret);
        // Any response that reaches onSuccess counts as saved; its content is only logged.
        iView.hideProgressDialog();
        iView.setSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }
}
