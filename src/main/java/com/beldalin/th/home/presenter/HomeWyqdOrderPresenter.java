/*
 * Sends the grab-order action for one store-to-home order and reports the outcome to the view.
 * saveData posts the view's order id and the signed-in user's id as JSON while a saving dialog is
 * shown. onSuccess and onFailure both close the dialog, and only onSuccess reports the saved
 * state.
 */
package com.beldalin.th.home.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.home.view.IOrderStatusSaveView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class HomeWyqdOrderPresenter implements IHttpResponse {
    final String TAG="HomeWyqdOrderPresenter";
    private IOrderStatusSaveView iView;
    public HomeWyqdOrderPresenter(IOrderStatusSaveView iView){
        this.iView=iView;
    }

    /**
     * Returns before the reply arrives; if building the body throws, the error is only printed and
     * no dialog or request follows.
     */
    public void saveData(){

        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(),
                    "grabOrder", HttpUrlHelper.doGrapOrder());
            JSONObject dataObj=new JSONObject();
            dataObj.put("orderId",iView.getOrderId());
            dataObj.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG,"订单状态操作我要抢单参数"+dataObj.toString());
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "订单状态操作我要抢单数据返回:"+ret);
        iView.hideProgressDialog();
        // Success comes from the callback alone, because the reply body is only logged and never
        // checked.
        iView.saveDataSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
    }

    /**
     * Failure shows the server or network message as a short toast.
     */
    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }
}
