/*
 * Sends a store's confirmation of a waybill's seal number and reports the outcome to the view.
 * saveData builds a JSON body and shows a saving dialog before posting. onSuccess hides the dialog
 * and passes the saved-data message to setSuccessStr, while onFailure hides it and shows the
 * failure message as a short toast.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.waybill.IStoreSealComfirmView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class StoreSealConfirmPresenter implements IHttpResponse {

    final String TAG = "StoreSealConfirmPresenter";

    private IStoreSealComfirmView iView;


    public StoreSealConfirmPresenter(IStoreSealComfirmView iView) {
        this.iView = iView;
    }


    /**
     * Confirms the seal for the waybill at the store. The storeId field is filled from the view's
     * start point id, with the seal number and remark beside it.
     */
    public void saveData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "confirmSealNumberByStore", HttpUrlHelper.confirmSealNumberByStore());
            JSONObject dataObj = new JSONObject();
            dataObj.put("waybillId", iView.getWaybillId());
            dataObj.put("storeId", iView.getStartPointId());
            dataObj.put("sealNumber", iView.getSealNumber());
            dataObj.put("remark", iView.getSealRemark());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "门店端封签确认参数" + params.toString());
            //数据上传
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            // Errors while building or sending the request are only printed; neither callback
            // runs, so the view gets no result.
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "门店端封签确认数据返回:" + ret);
        iView.hideProgressDialog();
        // The text given to setSuccessStr comes from resources, not from the response body, which
        // is only logged.
        iView.setSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }
}
