/*
 * Submits one urgent-delivery change for a single order. saveData posts the view's order id and
 * type while a saving dialog is shown, and both callbacks close that dialog. Any successful reply
 * is reported to the view as saved without parsing the body; a failure shows the error as a short
 * toast.
 */
package com.beldalin.th.manage.presenter;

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
 * 紧急发货数据保存页面Presenter
 */
public class ManageUrgentDeliverySavePresenter implements IHttpResponse{

    final  String TAG = "UrgentDeliverySavePresenter";

    /**
     * 页面view
     */
    private IUrgentDeliverySaveView iView;

    public ManageUrgentDeliverySavePresenter(IUrgentDeliverySaveView iView) {
        this.iView = iView;
    }

    /**
     * 数据提交
     */
    public void saveData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "saveUrgentDeliveryByManage", HttpUrlHelper.saveUrgentDeliveryByManage());
            JSONObject dataObj = new JSONObject();
            dataObj.put("orderId", iView.getOrderId());
            dataObj.put("type", iView.getType());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "管理端紧急发货数据提交参数"+params.toString());
            // The dialog opens only after the body is built, so an exception from the view getters
            // or the JSON leaves no dialog open.
            iView.showProgressDialog( iView.getViewContext().getResources().getString( R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "管理端紧急发货数据提交返回:"+ret);
        iView.hideProgressDialog();
        // The success text comes from resources, not from the reply, so the view shows the same
        // message for every successful reply.
        iView.setDataSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }
}
