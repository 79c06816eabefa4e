/*
 * Confirms receipt of one goods item. confirmGoodData posts {"id": goodId} to the
 * handover-by-goods endpoint while a saving dialog is shown. The callbacks close that dialog and
 * then report either a localized success text or the failure message.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.goods.IConfirmGoodView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * @Description: 确认收货
 */

public class ConfirmGoodPresenter implements IHttpResponse {
    private IConfirmGoodView iView;
    final String TAG = "ConfirmGoodPresenter";

    public ConfirmGoodPresenter(IConfirmGoodView iView) {
        this.iView = iView;
    }


    /**
     * The progress dialog is shown only after the body is built. An exception while building
     * leaves no dialog open, is only printed, and triggers no callback.
     */
    public void confirmGoodData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(
                    iView.getViewContext(), "saveHandoverByGoodsId",
                    HttpUrlHelper.saveHandoverByGoodsId());
            JSONObject dataObj = new JSONObject();
            dataObj.put("id", iView.getGoodId());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "确认收货数据参数" + params.toString());
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this,
                    iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "确认收货提交数据返回:" + ret);
        iView.hideProgressDialog();
        iView.setConfirmGoodSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));

    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }
}
