/*
 * Looks up goods details by bar code within a waybill and fills them into the damage-add view.
 * doInitData posts the waybill id and bar code while a searching dialog is shown. onSuccess reads
 * the "result" object and passes the name, code, goods id and type id to setGoodInfo. onFailure
 * shows the server message as a long toast, and both callbacks close the dialog first.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.goods.IGoodsDamageAddView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class GoodsInfoByCodePresenter implements IHttpResponse {
    public static final String TAG = "GoodsInfoByCodePresenter";
    private IGoodsDamageAddView iView;

    private boolean isMore = false;

    public GoodsInfoByCodePresenter(IGoodsDamageAddView iView) {
        this.iView = iView;
    }

    public void doInitData(boolean isMore) {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getGoodsInfoByCode", HttpUrlHelper.getGoodsInfo());
            JSONObject dataObj = new JSONObject();
            dataObj.put("waybillId", iView.getWaybillId());
            dataObj.put("barCode", iView.getBarCode());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "根据编码查询商品信息参数" + params.toString());
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_search_loading));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd(TAG, "根据编码查询商品信息接口返回:" + strMsg);
        iView.hideProgressDialog();
        try {
            // A missing or non-object "result" throws JSONException, which is only printed, so
            // setGoodInfo is not called and the view's goods fields stay as they were.
            JSONObject resultObj = new JSONObject(strMsg).getJSONObject("result");
            // optString gives an empty string for an absent key, so a result that lacks a field
            // still calls setGoodInfo, with "" in that position.
            String goodName = resultObj.optString("goodsName");
            String goodCode = resultObj.optString("barCode");
            String goodId = resultObj.optString("goodsId");
            String goodTypeId = resultObj.optString("goodsTypeId");
            iView.setGoodInfo(goodName, goodCode, goodId, goodTypeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showLongToast(strMsg);
    }
}
