/*
 * Loads the damage records for a waybill, store and scanned code, and feeds them to a
 * pull-to-refresh list view. doInitData saves whether this is a load-more request, builds the JSON
 * body from the view and posts it with this presenter as the callback. onSuccess later reads the
 * saved flag, so the view can tell whether to append rows or replace them. Every response, success
 * or failure, first hides page loading and ends the list refresh. An empty "result" array produces
 * a one-entry placeholder list instead of records.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.GoodsBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.goods.IDamageLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class GoodsDamageLstPresenter implements IHttpResponse {
    public static final String TAG = "GoodsDamageLstPresenter";
    private IDamageLstView iView;

    private boolean isMore = false;

    public GoodsDamageLstPresenter(IDamageLstView iView) {
        this.iView = iView;
    }

    public void doInitData(boolean isMore) {
        // The flag is kept in the field because the response arrives later in onSuccess, which
        // passes it to setLstResult. A second call made before the first response returns
        // overwrites it.
        this.isMore = isMore;
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getHandoverListByStore", HttpUrlHelper.getDamageLst());
            JSONObject dataObj = new JSONObject();
            dataObj.put("waybillId", iView.getWaybillId());
            dataObj.put("storeId", iView.getStoreId());
            dataObj.put("barCode", iView.getScanStr());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "货损列表参数" + params.toString());
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd(TAG, "货损列表接口返回:" + strMsg);
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        try {
            JSONObject obj = new JSONObject(strMsg);
            // The photo names are read from the top level of the response, beside "result" rather
            // than per record. They reach the view once for the whole list through setInamge.
            String iamgeStr = obj.optString("photoName");
            // getJSONArray throws when "result" is missing or is not an array; the exception is
            // only printed, so the view ends its refresh with neither new rows nor a placeholder.
            JSONArray arr = obj.getJSONArray("result");
            int len = arr.length();
            if (len > 0) {
                List<GoodsBean> lst = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    JSONObject o = arr.getJSONObject(i);
                    GoodsBean b = new GoodsBean();
                    b.setCount(o.optString("packageCount"));
                    // goodsId and id are both filled from the record's "id".
                    b.setGoodsId(o.optString("id"));
                    b.setGoodsName(o.optString("goodsName"));
                    b.setGoodsNo(o.optString("barCode"));
                    b.setSpecification(o.optString("specification"));
                    b.setGoodsStatus(o.optString("damageCargoStatus"));
                    b.setGoodsStatusStr(o.optString("damageCargoStatusStr"));
                    b.setDamageNum(o.optString("damageCargoNumber"));
                    b.setReduceNum(o.optString("cargoShortage"));
                    b.setRemark(o.optString("remark"));
                    b.setDamageReason(o.optString("damageCargoReason"));
                    b.setUpdateTime(o.optString("updateTime"));
                    b.setId(o.optString("id"));
                    lst.add(b);
                }
                iView.setLstResult(isMore, lst);
                iView.setInamge(iamgeStr);
            } else {
                // On this path the one-message placeholder goes to setNodataResult, and no photo
                // names are passed to the view.
                List<String> list = new ArrayList<>();
                list.add("暂无数据");
                iView.setNodataResult(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        iView.showLongToast(strMsg);
    }
}
