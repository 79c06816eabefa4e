/*
 * Confirms a fresh-goods damage handover on the driver's behalf. saveDamageGoodsData posts the
 * goods id and type from the IDamageGoodsComfirmView under a saving dialog, and this presenter
 * receives the reply. Success shows a fixed saved message without reading the body; failure toasts
 * the error text.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.goods.IDamageGoodsComfirmView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class FreshDamageGoodsConfirmPresenter implements IHttpResponse {
    final String TAG = "FreshDamageGoodsConfirmPresenter";
    private IDamageGoodsComfirmView iView;

    public FreshDamageGoodsConfirmPresenter(IDamageGoodsComfirmView iView){
        this.iView = iView;
    }

    public void saveDamageGoodsData(){
        try {
            RequestParams params = ReqParams.getXutilPostParams(this.iView.getViewContext(),
                    "saveFreshHandoverByDriver", HttpUrlHelper.confirmFreshDamageGoods());
            JSONObject dataObj = new JSONObject();
            // The id and type are sent exactly as the view returns them, with no checks here.
            dataObj.put("id", this.iView.getGoodsId());
            dataObj.put("type", this.iView.getType());

            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "生鲜货损数据确认参数"+params.toString());
            this.iView.showProgressDialog(this.iView.getViewContext().getResources().getString(
                    R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this, this.iView.getViewContext());
        } catch (Exception e) {
            // Any exception while building the request is only printed; since it occurs before
            // showProgressDialog, no dialog appears and no callback follows.
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "货损数据返回:" + ret);
        this.iView.hideProgressDialog();
        this.iView.setSuccessStr(this.iView.getViewContext().getString(R.string.
                str_save_data_success));
    }

    @Override
    public void onFailure(String strMsg) {
        this.iView.hideProgressDialog();
        this.iView.showShortToast(strMsg);
    }
}
