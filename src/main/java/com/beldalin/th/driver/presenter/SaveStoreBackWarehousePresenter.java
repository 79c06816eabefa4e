/*
 * Confirms a store's return to the warehouse for a waybill. saveData posts the view's waybill id,
 * store id and type while a saving dialog is shown. The HTTP callbacks then either pass a
 * saved-data message to the view or show the failure message as a toast.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.waybill.IStoreBackWarehouseComfirmView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class SaveStoreBackWarehousePresenter implements IHttpResponse {
    private IStoreBackWarehouseComfirmView iView;
    final String TAG = "SaveStoreBackWarehousePresenter";

    public SaveStoreBackWarehousePresenter(IStoreBackWarehouseComfirmView iView){
        this.iView = iView;
    }

    public void saveData(){
        try {
            // Any exception while building the body or posting is only printed, and the view then
            // gets no callback.
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "saveStoreBackWarehouse", HttpUrlHelper.saveStoreBackWarehouse());
            JSONObject dataObj = new JSONObject();
            dataObj.put("waybillId", iView.getWaybillId());
            dataObj.put("storeId", iView.getStoreId());
            dataObj.put("type", iView.getType());
            params.setBodyContent(dataObj.toString());

            E6Log.printd(TAG, "司机端确认回仓数量数据参数" + dataObj.toString());
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "司机端确认回仓数量数据返回:" + ret);
        iView.hideProgressDialog();
        iView.setSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }

}
