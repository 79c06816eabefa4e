/*
 * Sends the chosen work status for the logged-in user to the server and reports the outcome to the
 * view. saveData shows a saving dialog and posts the request. Then onSuccess or onFailure closes
 * that dialog and either reports success or toasts the error.
 */
package com.beldalin.th.home.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.home.view.IUpdateWorkStatusView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 描述：提交切换工作状态至服务器
 */

public class UpdateWorkStatusPresenter implements IHttpResponse {
    final String TAG = "UpdateWorkStatusPresenter";


    private IUpdateWorkStatusView iView;

    public UpdateWorkStatusPresenter(IUpdateWorkStatusView iView) {
        this.iView = iView;
    }

    /**
     * 保存数据
     */
    public void saveData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "updateWorkStatus", HttpUrlHelper.updateWorkStatus());
            JSONObject dataObj = new JSONObject();
            // The body holds two fields: statusId from the view and userId from the user stored in
            // MyApplication's core.
            dataObj.put("statusId", iView.getStatusId());
            dataObj.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "修改工作状态参数" + dataObj.toString());
            // The dialog is shown before the post so that onSuccess and onFailure have a dialog to
            // hide.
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
        E6Log.printd(TAG, "修改工作状态数据返回:" + ret);
        iView.hideProgressDialog();//隐藏加载中弹框
        // The reply body is only logged; any response that reaches onSuccess is reported as a
        // successful switch.
        iView.saveDataSuccessStr("工作状态切换成功");
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();//隐藏加载中弹框
        iView.showShortToast(strMsg);
    }
}
