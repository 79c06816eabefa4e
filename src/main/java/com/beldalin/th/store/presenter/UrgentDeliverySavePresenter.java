/*
 * Submits an urgent-delivery change for one order. saveData posts the view's order id and type as
 * a JSON body behind a saving dialog. The callbacks hide the dialog and then either report the
 * saved-data message or show the failure as a short toast.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.delivery.IUrgentDeliverySaveView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 保存信息
 *
 */
public class UrgentDeliverySavePresenter implements IHttpResponse {

    final String TAG = "UrgentDeliverySavePresenter";

    private IUrgentDeliverySaveView iView;

    public UrgentDeliverySavePresenter(IUrgentDeliverySaveView iView) {
        this.iView = iView;
    }

    public void saveData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "saveUrgentDelivery", HttpUrlHelper.SaveUrgentDelivery());

            JSONObject dataObj = new JSONObject();
            dataObj.put("orderId", iView.getOrderId());
            dataObj.put("type", iView.getType());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "紧急发货数据提交参数" + params.toString());
            //数据上传
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            // An exception thrown before the dialog line leaves no dialog open; the error is only
            // printed and the view is not told.
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "紧急发货数据提交返回:" + ret);
        iView.hideProgressDialog();
        // The success message comes from resources, not from the response, which is only logged
        // above.
        iView.setDataSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }
}
