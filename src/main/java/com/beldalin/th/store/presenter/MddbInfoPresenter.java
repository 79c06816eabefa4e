/*
 * Fetches the transfers between stores for a waybill, giving the view one StoreBean per store,
 * each carrying its own list of goods. doInitData posts the waybill id, the start store id and the
 * view's destination store value, and does not show a dialog itself. onSuccess walks the "result"
 * array and, inside each store entry, its "goodsInfo" array. An empty result array sends a
 * one-message placeholder list to noMddbData.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.SetGoodsBean;
import com.beldalin.th.common.model.bean.StoreBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.reverse.IContainerLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MddbInfoPresenter implements IHttpResponse {
    public static final String TAG = "MddbInfoPresenter";
    private IContainerLstView iView;

    private boolean isMore = false;

    public MddbInfoPresenter(IContainerLstView iView) {
        this.iView = iView;
    }

    public void doInitData(boolean isMore) {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getReverseOrderByStore", HttpUrlHelper.getReverseOrderInfo());
            JSONObject dataObj = new JSONObject();
            dataObj.put("waybillId", iView.getWaybillId());
            dataObj.put("storeId", iView.getStartPointId());
            // "endStoreId" carries whatever getAllStoreId returns, as a single value.
            dataObj.put("endStoreId", iView.getAllStoreId());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "查询门店间调拨信息参数" + params.toString());
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd(TAG, "查询门店间调拨信息接口返回:" + strMsg);
        // The dialog is hidden in both callbacks, although doInitData itself does not show one.
        iView.hideProgressDialog();
        try {
            JSONArray resultArr = new JSONObject(strMsg).getJSONArray("result");
            List<StoreBean> lst = new ArrayList<>();
            int len = resultArr.length();
            if (len > 0) {
                for (int j = 0; j < len; j++) {
                    JSONObject o = resultArr.getJSONObject(j);
                    StoreBean b = new StoreBean();
                    b.setNodeStoreId(o.optString("nodeStoreId"));
                    // The entry's storeId is stored as the warehouse id, and its storeName as the
                    // warehouse name.
                    b.setWareHouseId(o.optString("storeId"));
                    b.setWareHouseName(o.optString("storeName"));
                    b.setRemark(o.optString("remark"));
                    b.setTotalPlates(o.optString("totalPlates"));
                    b.setTotalNum(o.optString("totalNum"));

                    // getJSONArray throws if any store entry lacks a "goodsInfo" array. The
                    // JSONException aborts the whole parse, so setDbList is not called, even for
                    // stores already built.
                    JSONArray goodsArr = o.getJSONArray("goodsInfo");
                    List<SetGoodsBean> goodsLst = new ArrayList<>();
                    for (int k = 0; k < goodsArr.length(); k++) {
                        JSONObject goodsObj = goodsArr.getJSONObject(k);
                        SetGoodsBean goods = new SetGoodsBean();
                        goods.setGoodsName(goodsObj.optString("goodsName"));
                        // goodsBarCode maps to the goods number, and goodsNum maps to the count.
                        goods.setGoodsNo(goodsObj.optString("goodsBarCode"));
                        goods.setCount(goodsObj.optString("goodsNum"));
                        goodsLst.add(goods);
                    }
                    // For example, a result with 2 stores holding 3 and 0 goods gives 2 StoreBeans
                    // with goods lists of size 3 and 0; a store with an empty goodsInfo is still
                    // listed.
                    b.setGoodList(goodsLst);
                    lst.add(b);
                }
                iView.setDbList(lst);
            } else {
                List<String> list = new ArrayList<>();
                list.add("暂无数据");
                iView.noMddbData(list);
            }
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
