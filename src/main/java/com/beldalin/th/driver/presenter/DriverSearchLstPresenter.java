/*
 * Runs the driver's fuzzy search by number and turns the reply into one mixed list for the view.
 * doInitData combines the search text from IDriverSearchLstView with the org, corp and second-org
 * ids of the user held in MyApplication's core. It posts them with this presenter as the callback.
 * onSuccess reads waybills and then orders from the reply's result object, and tags each
 * WaybillBean with a flag so the view can tell the two kinds apart. onFailure clears the loading
 * state and shows the message.
 */
package com.beldalin.th.driver.presenter;

import android.util.Log;

import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.search.IDriverSearchLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 司机模糊查询列表
 */
public class DriverSearchLstPresenter implements IHttpResponse {
    public static final String TAG = "DriverSearchLstPresenter";
    /**
     * Handed to setLstResult in onSuccess as the load-more flag.
     */
    private boolean isMore = false;
    private IDriverSearchLstView iView;

    public DriverSearchLstPresenter(IDriverSearchLstView iView) {
        this.iView = iView;
    }

    public void doInitData(boolean isMore) {

        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "search", HttpUrlHelper.search());
            JSONObject dataObj = new JSONObject();
            dataObj.put("number", iView.getSearchStr());
            // The ids are read at call time from the user object in the application core; if that
            // lookup throws, the catch below swallows it and no request is sent.
            dataObj.put("orgId", MyApplication.getInstance().getCore().getUb().getOrgId());
            dataObj.put("corpId", MyApplication.getInstance().getCore().getUb().getCorpId());
            dataObj.put("secondOrgId", MyApplication.getInstance().getCore().getUb().getSecondOrgId());
            params.setBodyContent(dataObj.toString());

            E6Log.printd(TAG, "司机模糊查询参数"+dataObj.toString());
            MyHttpClient.getInstance().doHttpPost(params, DriverSearchLstPresenter.this, iView.getViewContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.logD(TAG, "司机模糊列表接口返回:" + strMsg);
        // The loading indicators are cleared before parsing, so they close even when the reply
        // cannot be parsed and setLstResult is never called.
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        try {
            // The reply must hold a result object with both a waybillList and an orderList array;
            // if any of them is missing, a JSONException skips the view update entirely.
            JSONObject retObj = new JSONObject(strMsg).getJSONObject("result");
            List<WaybillBean> detailLst = new ArrayList<>();
            JSONArray waybillArr = retObj.getJSONArray("waybillList");
            int waybillLen = waybillArr.length();
            // An empty array adds nothing; when both arrays are empty, the view still receives an
            // empty list.
            if (waybillLen > 0) {

                for (int i = 0; i < waybillLen; i++) {
                    Log.d("", "运单" + i);
                    JSONObject o = waybillArr.getJSONObject(i);
                    WaybillBean b = new WaybillBean();
                    // Flag "1" marks a waybill row; keys absent from the item become empty strings
                    // through optString.
                    b.setFlag("1");
                    b.setCreateTime(o.optString("waybillCreateTimeStr"));
                    b.setStoreNum(o.optString("transportNodesNum"));
                    b.setTrayNum(o.optString("loadPlatesNum"));
                    b.setVehicleId(o.optString("vehicleId"));
                    // The regName value fills both the vehicle number and the plate.
                    b.setVehicleNo(o.optString("regName"));
                    b.setRegName(o.optString("regName"));//车牌号
                    b.setWaybillId(o.optString("waybillId"));
                    b.setWaybillNo(o.optString("waybillCode"));
                    b.setWaybillStatusName(o.optString("latestStatusName"));
                    b.setWaybillStatusCode(o.optString("latestStatus"));
                    b.setDriverName(o.optString("driverName"));
                    b.setDriverPhone(o.optString("driverPhone"));
                    b.setArrivalTime(o.optString("arrivalTime"));
                    b.setWareHouseId(o.optString("warehouseId"));
                    b.setWareHouseName(o.optString("wareHouseName"));
                    b.setStoreName(o.optString("storeName"));

                    b.setFinalTime(o.optString("finalTime"));
                    b.setLeaveTime(o.optString("leaveTime"));
                    b.setAllOrderIds(o.optString("allOrderIds"));
                    b.setDeliveryStatus(o.optString("deliveryStatus"));
                    detailLst.add(b);
                }
            }
            //订单数组
            JSONArray orderArr = retObj.getJSONArray("orderList");
            int orderLen = orderArr.length();
            if (orderLen > 0) {

                for (int i = 0; i < orderLen; i++) {
                    Log.d("", "订单" + i);
                    JSONObject o = orderArr.getJSONObject(i);
                    WaybillBean b = new WaybillBean();
                    // Flag "2" marks an order row. Orders are appended after all waybills, so with
                    // 3 waybills and 2 orders, indices 0 to 2 are waybills and 3 to 4 are orders.
                    b.setFlag("2");
                    b.setOrderCode(o.optString("orderCode"));
                    b.setOrderId(o.optString("orderId"));
                    b.setOrderStatusStr(o.optString("orderStatusStr"));
                    b.setOrderStatus(o.optString("orderStatus"));
                    b.setOrderTime(o.optString("orderTime"));
                    b.setIsException(o.optString("isException"));
                    b.setStartPointName(o.optString("startPointName"));
                    b.setEndPointName(o.optString("endPointName"));
                    b.setCreatePalletDate(o.optString("createPalletDate"));
                    detailLst.add(b);
                }
            }
            iView.setLstResult(isMore, detailLst);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {
        // No setLstResult call happens here, so the view keeps the list it already had and only
        // the message is shown.
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        iView.showLongToast(strMsg);
    }
}
