/*
 * Loads the stops of one driver waybill, with each stop's orders and logistics containers, and
 * hands them to the view as a nested list. doInitData posts the waybill id and the view's search
 * text; the reply's result array holds one object per stop. onSuccess builds one WaybillBean per
 * stop and attaches child WaybillBean lists for that stop's orders and containers. It then passes
 * the stops to setLstResult, or passes a single placeholder string to setNodataResult when the
 * array is empty. onFailure only clears the loading state and shows the message.
 */
package com.beldalin.th.driver.presenter;

import android.util.Log;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.waybill.IDriverWaybillDetailView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 司机运单详情
 */
public class DriverWaybillDetailPresenter implements IHttpResponse {
    public static final String TAG = "DriverWaybillLstPresenter";
    /**
     * Passed to setLstResult in onSuccess as the load-more flag.
     */
    private boolean isMore = false;
    private IDriverWaybillDetailView iView;

    public DriverWaybillDetailPresenter(IDriverWaybillDetailView iView) {
        this.iView = iView;
    }

    public void doInitData(boolean isMore) {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getWaybillDetail", HttpUrlHelper.getWaybillDetail());
            JSONObject dataObj = new JSONObject();
            dataObj.put("waybillId", iView.getWaybillId());
            // The view's search text is sent under the orderCode key, alongside the waybill id.
            dataObj.put("orderCode", iView.getSearchStr());

            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "运单详情参数" + params.toString());
            MyHttpClient.getInstance().doHttpPost(params, DriverWaybillDetailPresenter.this, iView.getViewContext());
        } catch (Exception e) {
            // Build or send errors are only printed; no callback runs, so the view gets neither
            // hidePageLoading nor a result from this path.
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd(TAG, "运单详情接口返回:" + strMsg);
        // Cleared before parsing, so the loading state ends even if the JSON is malformed.
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        try {
            JSONObject retJson = new JSONObject(strMsg);
            // result must be an array. If it is an object or the key is missing, a JSONException
            // is thrown and nothing reaches the view.
            JSONArray retArr = retJson.getJSONArray("result");
            int retLen = retArr.length();
            if (retLen > 0) {
                List<WaybillBean> detailLst = new ArrayList<>();
                for (int k = 0; k < retLen; k++) {
                    //运单详情第一层

                    JSONObject dObj = retArr.getJSONObject(k);
                    WaybillBean waybillBean = new WaybillBean();
                    // Stop-level fields are copied as strings; optString turns absent keys into
                    // empty strings.
                    waybillBean.setStartPointId(dObj.optString("startPointId"));
                    waybillBean.setStartPointName(dObj.optString("startPointName"));
                    waybillBean.setStartPointPhone(dObj.optString("startPointTelephone"));

                    waybillBean.setLatestTime(dObj.optString("receivingTimeStr"));
                    waybillBean.setFinalTime(dObj.optString("finalTime"));
                    waybillBean.setLeaveTime(dObj.optString("leaveTime"));
                    waybillBean.setLat(dObj.optString("lat"));
                    waybillBean.setLon(dObj.optString("lon"));
                    waybillBean.setIsComment(dObj.optString("isComment"));
                    waybillBean.setBoxCodeNum(dObj.optString("boxCodeNum"));//记包数量显示
                    waybillBean.setJiBaoPalletNum(dObj.optString("jiBaoPalletNum"));
                    waybillBean.setLuKaiPalletNum(dObj.optString("luKaiPalletNum"));
                    waybillBean.setCageCodeNum(dObj.optString("cageCodeNum"));
                    waybillBean.setStoreBackWarehouse(dObj.optString("storeBackWareHouse"));//门店返回公司
                    waybillBean.setStoreBackWarehouseStatus(dObj.optString("storeBackWareHouseStatus"));//门店返回公司状态
                    waybillBean.setStoreBackWarehouseStatusStr(dObj.optString("storeBackWarehouseStatusStr"));//门店返回公司状态
                    waybillBean.setStoreBackPlaceholder(dObj.optString("storeBackPlaceholder"));
                    waybillBean.setIsDamage(dObj.optString("isDamage"));//是否破损
                    waybillBean.setSignStatus(dObj.optString("signStatus"));//签收状态
                    waybillBean.setSealNumber(dObj.optString("sealNumber"));//封签码
                    waybillBean.setSealRemark(dObj.optString("sealRemark"));//封签备注
                    waybillBean.setSealStatus(dObj.optString("sealStatus"));//封签状态
                    waybillBean.setIsLastStore(dObj.optString("isLastStore"));//是否最后门店
                    waybillBean.setPlateNum(dObj.optString("boardNum"));//装柜版数量
                    waybillBean.setReverseOrderBoardNum(dObj.optString("reverseOrderBoardNum"));//逆向板数
                    Log.d("msg", "最后门店是否(position)：" + dObj.optString("isLastStore"));
                    if (dObj.optString("signTime") != null) {
                        waybillBean.setSignTime(dObj.optString("signTime"));//签收时间
                    } else {
                        waybillBean.setSignTime("");
                    }
                    waybillBean.setCheckedStatus(dObj.optString("checkedStatus"));//通道码，扫描信息，理货状态
                    waybillBean.setIsWarehouse(dObj.optString("isWarehouse"));
                    waybillBean.setReverseConfirmType(dObj.optString("reverseConfirmType"));
                    Log.d("msg", "签收类型:" + dObj.optString("reverseConfirmType"));
                    //订单第二层
                    JSONArray arr = dObj.getJSONArray("orderList");
                    // orderList is required on every stop: a stop without it throws, which drops
                    // the whole reply, not just that stop.
                    int len = arr.length();
                    // With no orders, setOrderLst is never called, so the stop keeps whatever
                    // order list WaybillBean starts with.
                    if (len > 0) {
                        List<WaybillBean> orderLst = new ArrayList<>();
                        for (int i = 0; i < len; i++) {
                            JSONObject o = arr.getJSONObject(i);
                            WaybillBean b = new WaybillBean();
                            // Each order's endPointId is stored in the startPointId slot of its
                            // bean.
                            b.setStartPointId(o.optString("endPointId"));
                            b.setOrderCode(o.optString("orderCode"));
                            b.setOrderId(o.optString("orderId"));
                            b.setOrderIdStr(o.optString("orderIdStr"));
                            b.setOrderStatusStr(o.optString("orderStatusStr"));
                            b.setOrderStatus(o.optString("orderStatus"));
                            b.setOrderTime(o.optString("orderTime"));
                            b.setIsException(o.optString("isException"));
                            b.setNumber(o.optString("number"));//单号
                            b.setPackageCount(o.optString("packageCount"));//件数
                            b.setIsValuable(o.optString("isValuable"));//是否保值
                            b.setIsSplitOrder(o.optString("isSplitOrder"));//是否拆单
                            orderLst.add(b);
                        }
                        waybillBean.setOrderLst(orderLst);
                    }

                    //容器List
                    JSONArray containerArr = dObj.getJSONArray("logisticContainerList");
                    // logisticContainerList is also mandatory on each stop; a missing array aborts
                    // parsing in the same way as a missing orderList.
                    int containerLen = containerArr.length();
                    // As with orders, an empty container array leaves the stop's container list
                    // unset.
                    if (containerLen > 0) {
                        List<WaybillBean> containerLst = new ArrayList<>();
                        for (int j = 0; j < containerLen; j++) {
                            JSONObject o = containerArr.getJSONObject(j);
                            WaybillBean b = new WaybillBean();
                            // Container beans reuse the waybill code and id fields to carry the
                            // container's own waybill data.
                            b.setWaybillNo(o.optString("waybillCode"));//容器单号
                            b.setWaybillId(o.optString("waybillId"));
                            b.setId(o.optString("id"));
                            b.setDicId(o.optString("dicId"));//容器大类Id
                            b.setCategaryName(o.optString("categaryName"));//容器大类名称
                            b.setStoreId(o.optString("storeId"));//门店ID
                            b.setReceiveNum(o.optString("receiveNum"));//应接收数量
                            b.setActualReceiveNum(o.optString("actualReceivedNum"));//实际接收数量
                            b.setReceiveRate(o.optString("receiveRate"));//接收率
                            b.setContainerNumIsTrue(o.optString("containerNumIsTrue"));//接收数量与应接收数量是否一致
                            containerLst.add(b);
                        }
                        Log.d("msg", "容器數量===" + containerLst.size());
                        waybillBean.setContainerLst(containerLst);
                    }

                    // Stops keep the order of the result array, each one complete with its
                    // children before the next is read.
                    detailLst.add(waybillBean);
                }
                iView.setLstResult(isMore, detailLst);
            } else {
                // An empty result array produces a one-item placeholder list rather than an empty
                // setLstResult call.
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
        // No list is delivered on failure, so whatever the view already shows stays in place.
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        iView.showLongToast(strMsg);
    }
}
