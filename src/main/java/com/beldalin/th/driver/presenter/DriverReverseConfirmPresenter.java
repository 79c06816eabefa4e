/*
 * Sends the driver's reverse confirmation for one waybill stop and reports the outcome through the
 * view. saveData reads the waybill id, start point id and type from IDriverReverseComfirmView,
 * posts them as a JSON body and shows a saving dialog. The same object is passed as the
 * IHttpResponse callback, so onSuccess or onFailure later closes that dialog.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.waybill.IDriverReverseComfirmView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 逆向确认
 */

public class DriverReverseConfirmPresenter implements IHttpResponse {
    final String TAG = "DriverReverseConfirmPresenter";
    private IDriverReverseComfirmView iView;

    public DriverReverseConfirmPresenter(IDriverReverseComfirmView iView) {
        this.iView = iView;
    }

    public void saveData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "confirmReverseContainer", HttpUrlHelper.confirmReverseContainer());
            JSONObject dataObj = new JSONObject();
            dataObj.put("waybillId", iView.getWaybillId());
            // The server's storeId key is filled from the view's start point id.
            dataObj.put("storeId", iView.getStartPointId());
            dataObj.put("type", iView.getType());

            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "逆向确认（司机）" + params.toString());
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, DriverReverseConfirmPresenter.this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "逆向确认（司机）数据返回:" + ret);
        iView.hideProgressDialog();
        // The reply body is only logged, so any successful reply leads to the same saved message.
        iView.setSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }
}
