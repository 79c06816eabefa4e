/*
 * Requests the logistic container list with an empty JSON body and passes the parsed result to the
 * view. doInitData builds an xUtils POST through ReqParams and posts it with MyHttpClient, with
 * this presenter as the callback. The server reply later arrives in onSuccess or onFailure.
 * onSuccess turns each entry of the "result" array into a GoodsBean carrying only its id. An empty
 * array instead sends a one-item placeholder list to setNodataResult.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.GoodsBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.reverse.IAllocationGoodsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * @Description: 获取所有物流容器
 */

public class AllocationGoodsPresenter implements IHttpResponse {
    /**
     * The view supplies the Android context for the request and receives the results, the
     * loading-state changes and the error messages.
     */
    private IAllocationGoodsView iView;

    private boolean isMore = false;

    public AllocationGoodsPresenter(IAllocationGoodsView iView) {
        this.iView = iView;
    }

    public static final String TAG = "AllocationGoodsPresenter";

    /**
     * The body is the empty object "{}", so no filter is sent. An exception while building or
     * posting is only printed, and then no callback runs, so nothing here hides the page loading
     * state.
     */
    public void doInitData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(
                    iView.getViewContext(), "getLogisticContainer",
                    HttpUrlHelper.getContainerData());
            JSONObject dataObj = new JSONObject();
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
            // If the reply is not JSON or has no "result" array, the JSONException is only
            // printed. hidePageLoading has already run by then, so the view gets neither a list
            // nor a placeholder.
            JSONObject jo = new JSONObject(strMsg);
            JSONArray containerArr = jo.getJSONArray("result");
            int containerLen = containerArr.length();
            if (containerLen > 0) {
                List<GoodsBean> containerLst = new ArrayList<GoodsBean>();
                for (int j = 0; j < containerLen; j++) {
                    JSONObject o = containerArr.getJSONObject(j);
                    GoodsBean b = new GoodsBean();
                    // optString gives an empty string when an entry has no "id", so such a bean
                    // still joins the list.
                    b.setId(o.optString("id"));
                    containerLst.add(b);
                }
                iView.setLstResult(containerLst);
            } else {
                List<String> list = new ArrayList<String>();
                list.add("暂无数据");
                iView.setNodataResult(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(String strMsg) {
        // Loading is hidden before the server or network message is shown as a long toast.
        iView.hidePageLoading();
        iView.showLongToast(strMsg);
    }


}
