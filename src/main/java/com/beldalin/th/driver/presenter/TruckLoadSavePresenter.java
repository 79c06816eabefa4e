/*
 * Sends a load-confirmation save for the orders returned by the view and reports the outcome.
 * saveData shows a progress dialog before posting and registers this presenter as the callback.
 * Both onSuccess and onFailure close that dialog. Then either a localized success string is passed
 * to the view or the failure message is toasted. onSuccess only logs the reply body, so any
 * response that reaches it counts as saved.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.goods.ITruckLoadSaveView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class TruckLoadSavePresenter implements IHttpResponse {

    final String TAG = "TruckLoadSavePresenter";

    private ITruckLoadSaveView iView;

    public TruckLoadSavePresenter(ITruckLoadSaveView iView){
        this.iView = iView;
    }

    public void saveData(){
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "saveTruckByOrderId", HttpUrlHelper.saveZcjj());
            JSONObject dataObj = new JSONObject();
            // The orderId value is whatever getOrders returns, placed into the body unchanged.
            dataObj.put("orderId", iView.getOrders());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "装车确认数据参数" + dataObj.toString());
            // The dialog is shown only after the params are built, so an exception before this
            // point leaves no dialog to close.
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_loading));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "装车确认数据返回:" + ret);
        iView.hideProgressDialog();
        iView.setZcSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }
}
