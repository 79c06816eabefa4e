/*
 * Fetches one fresh-goods damage record by its id and hands it to the damage-add view as a
 * one-item list, along with the record's photo names. doInitData builds a JSON POST body, shows a
 * loading dialog and sends the request through the shared HTTP client with this presenter as the
 * callback. The client later calls onSuccess or onFailure, and both close the dialog. onSuccess
 * reads the single object under "result" and maps its fields onto a GoodsBean.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.GoodsBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.goods.IGoodsDamageAddView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class FreshDamageGoodsPresenter implements IHttpResponse {
    public static final String TAG = "DamageGoodsPresenter";
    private IGoodsDamageAddView iView;

    private boolean isMore = false;

    public FreshDamageGoodsPresenter(IGoodsDamageAddView iView) {
        this.iView = iView;
    }

    /**
     * The body carries only the damage record's id. If building the request throws, the error is
     * only printed and neither callback runs.
     */
    public void doInitData(boolean isMore) {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getFreshHandoverDetail", HttpUrlHelper.getFreshDamageGoodsDetail());
            JSONObject dataObj = new JSONObject();
            dataObj.put("id", iView.getId());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "生鲜货损查看参数" + params.toString());
            // The dialog is shown only after the body is built, so an exception while building it
            // leaves no dialog open.
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_loading));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd(TAG, "生鲜货损查看接口返回:" + strMsg);
        iView.hideProgressDialog();
        try {
            // getJSONObject throws when "result" is missing or is not an object; the exception is
            // only printed, so the view gets no data, although the dialog has already been hidden
            // above.
            JSONObject rsultObj = new JSONObject(strMsg).getJSONObject("result");
            // The photo names go to setImages unchanged, as one string read from the result
            // object.
            String iamgeStr = rsultObj.optString("photoesName");
            List<GoodsBean> lst = new ArrayList<>();
            // The body runs exactly once, so the view always receives a list holding one bean
            // built from the result object.
            for (int i = 0; i < 1; i++) {
                GoodsBean b = new GoodsBean();
                // optString returns an empty string for a missing key, so absent fields reach the
                // bean as "" rather than null.
                b.setCount(rsultObj.optString("packageCount"));
                // Both goodsId and id on the bean come from the same "id" field of the record.
                b.setGoodsId(rsultObj.optString("id"));
                b.setGoodsName(rsultObj.optString("goodsName"));
                b.setGoodsNo(rsultObj.optString("barCode"));
                b.setSpecification(rsultObj.optString("specification"));
                b.setGoodsStatus(rsultObj.optString("damageCargoStatus"));
                b.setGoodsStatusStr(rsultObj.optString("damageCargoStatusStr"));
                b.setDamageNum(rsultObj.optString("damageCargoNumber"));
                b.setReduceNum(rsultObj.optString("cargoShortage"));
                b.setRemark(rsultObj.optString("remark"));
                b.setDamageReason(rsultObj.optString("damageCargoReason"));
                b.setDamageReasonStr(rsultObj.optString("damageCargoReasonStr"));
                b.setUpdateTime(rsultObj.optString("updateTime"));
                b.setId(rsultObj.optString("id"));
                lst.add(b);
                iView.setDamageData(lst);
                iView.setImages(iamgeStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {
        // The dialog is closed before the server's message is shown as a long toast.
        iView.hideProgressDialog();
        iView.showLongToast(strMsg);
    }
}
