/*
 * Saves a driver evaluation for one waybill. saveData posts the score, remark, label tips, and the
 * driver, store and waybill ids from the view, together with the current user's id, while a saving
 * dialog is shown. The callbacks close the dialog and report either a localized success text or
 * the failure message.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.evaluate.IEvaluateSaveView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * @Description: 保存司机评价
 */

public class EvaluateSavePresenter implements IHttpResponse {
    private IEvaluateSaveView iView;
    final String TAG = "EvaluateSavePresenter";

    public EvaluateSavePresenter(IEvaluateSaveView iView) {
        this.iView = iView;
    }

    /**
     * 保存数据
     */
    public void saveData() {
        // A failure while building the body is only printed, including a NullPointerException from
        // the user lookup chain. The dialog has not been shown yet, and no callback runs.
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(),
                    "saveOrderEvaluateDetail", HttpUrlHelper.saveEvaluate());
            JSONObject dataObj = new JSONObject();
            dataObj.put("score", iView.getScore());//得分
            dataObj.put("remark", iView.getRemark());//备注
            dataObj.put("scoreTips", iView.getScoreTips());//标签信息
            // The user ID comes from the application-wide core object rather than from the view,
            // so that object must be populated when saveData runs.
            dataObj.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());//用户ID
            dataObj.put("driverId", iView.getDriverId());  //司机ID
            dataObj.put("storeId", iView.getStoreId()); //门店ID
            dataObj.put("waybillId", iView.getWaybillId()); //运单ID
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "保存评价内容接口数据参数" + params.toString());
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(String ret) {
        // The reply is logged but not parsed, so any response routed here counts as a successful
        // save.
        E6Log.printd(TAG, "保存评价内容接口数据返回:" + ret);
        iView.hideProgressDialog();
        iView.setSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));

    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }
}
