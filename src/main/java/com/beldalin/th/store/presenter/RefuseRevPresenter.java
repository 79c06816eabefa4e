/*
 * Sends a refusal for the given orders on a waybill and reports the outcome through the
 * handover-save view. doResfuseRev posts the waybill id and the view's orders while a saving
 * dialog is shown. onSuccess ignores the response body and shows the standard save-success string,
 * while onFailure shows the server message as a short toast. Both close the dialog first.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.goods.IHandoverSaveView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class RefuseRevPresenter implements IHttpResponse {

    private IHandoverSaveView iView;

    public RefuseRevPresenter(IHandoverSaveView iView) {
        this.iView = iView;
    }

    public void doResfuseRev() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "refusedOrderInfoByStoreId", HttpUrlHelper.getRefuseRevUrl());
            JSONObject dataObj = new JSONObject();
            dataObj.put("waybillId", iView.getWaybillId());
            // The key is "orderId", and its value is whatever getOrders returns.
            dataObj.put("orderId", iView.getOrders());
            params.setBodyContent(dataObj.toString());
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        // Any response that reaches onSuccess counts as a success; its content is not read.
        iView.hideProgressDialog();
        iView.setHandoverSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }
}
