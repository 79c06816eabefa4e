/*
 * Loads the logistic containers for one waybill, store, warehouse and carrier, and maps them into
 * WaybillBean rows for the view. doInitData records whether this load adds more rows, then posts a
 * JSON filter through MyHttpClient with this presenter as the callback. onSuccess reads the
 * "result" array and copies eight fields from each entry. It passes the list, together with the
 * stored flag, to setContainerResult. An empty array yields a one-item placeholder list sent to
 * setNoContainerdata instead.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillBean;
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

/**
 * @Description: 逆向收货物流容器列表
 */

public class ContainerLstPresenter implements IHttpResponse {
    private IContainerLstView iView;

    /**
     * Carries the caller's choice from doInitData to onSuccess, because the callback receives only
     * the response text.
     */
    private boolean isMore = false;

    public ContainerLstPresenter(IContainerLstView iView) {
        this.iView = iView;
    }

    public static final String TAG = "ContainerLstPresenter";

    /**
     * The flag is stored before posting because the reply can arrive any time after doHttpPost.
     * Exceptions while building are printed, and then no callback runs.
     */
    public void doInitData(boolean isMore) {
        this.isMore = isMore;
        try {
            RequestParams params = ReqParams.getXutilPostParams(
                    iView.getViewContext(), "getLogisticContainer",
                    HttpUrlHelper.getContainerData());
            JSONObject dataObj = new JSONObject();
            // Body keys map to view getters as written here: "storeId" takes getStartPointId and
            // "warehouseId" takes getStoreId.
            dataObj.put("waybillId", iView.getWaybillId());
            dataObj.put("storeId", iView.getStartPointId());
            dataObj.put("warehouseId", iView.getStoreId());
            dataObj.put("carrierId", iView.getCarrierId());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "逆向订单物流容器列表参数"+params.toString());
            MyHttpClient.getInstance().doHttpPost(params, this,
                    iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd(TAG, "逆向订单物流容器列表接口返回:" + strMsg);
        iView.hidePageLoading();
        try {
            JSONObject jo = new JSONObject(strMsg);
            JSONArray containerArr = jo.getJSONArray("result");
            int containerLen = containerArr.length();
            if (containerLen > 0) {
                List<WaybillBean> containerLst = new ArrayList<WaybillBean>();
                for (int j = 0; j < containerLen; j++) {
                    JSONObject o = containerArr.getJSONObject(j);
                    WaybillBean b = new WaybillBean();
                    // Missing keys become empty strings through optString, so every entry yields a
                    // bean even if it is sparse.
                    b.setId(o.optString("id"));
                    b.setDicId(o.optString("dicId"));
                    b.setCategaryName(o.optString("categaryName"));
                    b.setStoreId(o.optString("storeId"));
                    b.setWaybillId(o.optString("waybillId"));
                    b.setReceiveNum(o.optString("receiveNum"));
                    // The response key "actualReceivedNum" is the same key that
                    // ContainerManageSavePresenter writes back when saving these rows.
                    b.setActualReceiveNum(o.optString("actualReceivedNum"));
                    b.setReceiveRate(o.optString("receiveRate"));
                    containerLst.add(b);
                }
                // The isMore value used here is whatever the most recent doInitData call stored.
                iView.setContainerResult(isMore, containerLst);
            } else {
                List<String> list = new ArrayList<String>();
                list.add("暂无数据");
                iView.setNoContainerdata(list);
            }
        } catch (JSONException e) {
            // A malformed reply is only printed; loading is already hidden, and the view receives
            // neither rows nor the placeholder.
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(String strMsg) {
        iView.hidePageLoading();
        // Mirrors the success path by hiding the page loading first, then showing the message as a
        // long toast.
        iView.showLongToast(strMsg);
    }


}
