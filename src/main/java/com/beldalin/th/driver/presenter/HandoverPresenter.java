/*
 * Saves a receipt handover for a waybill. saveData reads the order ids and waybill id from the
 * IHandoverSaveView. When the presenter was built with hasContainer, it also turns the view's
 * logistic container list into a JSON array. The body is posted behind a saving dialog. Success
 * shows a fixed saved message without reading the reply, and failure toasts the error text.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.goods.IHandoverSaveView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class HandoverPresenter implements IHttpResponse {
    final String TAG = "HandoverPresenter";
    private IHandoverSaveView iView;
    /**
     * Fixed at construction; when false, the container list is never read from the view.
     */
    private boolean hasContainer = false;

    public HandoverPresenter(IHandoverSaveView iView, boolean hasContainer){
        this.iView = iView;
        this.hasContainer = hasContainer;
    }

    public void saveData(){
        try {
            RequestParams params = ReqParams.getXutilPostParams(this.iView.getViewContext(),
                    "saveHandoverByOrderId", HttpUrlHelper.saveShjj());
            JSONObject dataObj = new JSONObject();

            dataObj.put("allOrderIds", this.iView.getAllOrderIds());
            dataObj.put("waybillId", this.iView.getWaybillId());
            dataObj.put("orderId", this.iView.getOrders());

            // The array is always added to the body, so with hasContainer false, a null list or no
            // containers the server receives an empty logisticContainerList.
            JSONArray containerArr = new JSONArray();
            if (hasContainer){
                if (this.iView.getLogisticContainerList() != null){
                    List<WaybillBean> cList = this.iView.getLogisticContainerList();
                    int size = cList.size();
                    if (size > 0){
                        for (int i = 0; i < size; i++){
                            JSONObject cObj = new JSONObject();
                            // Bean fields map to server keys one to one except waybillNo, sent as
                            // waybillCode, and actualReceiveNum, sent as actualReceivedNum.
                            cObj.put("id", cList.get(i).getId());
                            cObj.put("dicId", cList.get(i).getDicId());
                            cObj.put("categaryName", cList.get(i).getCategaryName());
                            cObj.put("waybillId", cList.get(i).getWaybillId());
                            cObj.put("waybillCode", cList.get(i).getWaybillNo());
                            cObj.put("receiveNum", cList.get(i).getReceiveNum());
                            cObj.put("actualReceivedNum", cList.get(i).getActualReceiveNum());
                            cObj.put("storeId", cList.get(i).getStoreId());
                            cObj.put("logisticType", cList.get(i).getLogisticType());
                            containerArr.put(cObj);
                        }
                    }
                }
            }

            dataObj.put("logisticContainerList", containerArr);

            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "收货确认交接确认数据参数" + dataObj.toString());
            this.iView.showProgressDialog(this.iView.getViewContext().getResources().getString(
                    R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this, this.iView.getViewContext());
        } catch (Exception e) {
            // A JSONException from a bean value or a failure in a view getter is only printed; no
            // dialog is shown and no request is sent.
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "收货确认交接确认数据返回:" + ret);

        this.iView.hideProgressDialog();
        this.iView.setHandoverSuccessStr(this.iView.getViewContext().getString(R.string.str_save_data_success));
    }

    @Override
    public void onFailure(String strMsg) {
        this.iView.hideProgressDialog();
        this.iView.showShortToast(strMsg);
    }
}
