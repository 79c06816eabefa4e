/*
 * Fetches one page of the driver's home waybill list using the view's filters, then delivers the
 * parsed waybills and the total record count. doInitData stores the load-more flag, then posts the
 * logged-in user's ids from MyApplication along with the plate, store, warehouse, receipt status,
 * date range and paging from IDriverWaybillLstView. onSuccess maps each waybill to a WaybillBean,
 * keeps only the areas not yet arrived at, and calls setLstResult followed by setTotalCount. The
 * flag lives in a field between the request and its reply, so a second call made before the first
 * reply arrives replaces it for both.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.waybill.IDriverWaybillLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 司机运单列表
 */
public class DriverWaybillLstPresenter implements IHttpResponse {
    public static final String TAG = "DriverWaybillLstPresenter";
    /**
     * Written by doInitData and read by onSuccess, which passes it to setLstResult.
     */
    private boolean isMore = false;
    private IDriverWaybillLstView iView;

    public DriverWaybillLstPresenter(IDriverWaybillLstView iView) {
        this.iView = iView;
    }

    public void doInitData(boolean isMore) {
        // Saved before the request so that the asynchronous onSuccess can pass it on.
        this.isMore = isMore;
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getWaybillList", HttpUrlHelper.getHomeWaybillLst());
            JSONObject dataObj = new JSONObject();
            // The user ids are read at call time from the application core's user object; a
            // failure there is caught below and no request goes out.
            dataObj.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
            dataObj.put("userType", MyApplication.getInstance().getCore().getUb().getUserType());
            dataObj.put("orgId", MyApplication.getInstance().getCore().getUb().getOrgId());
            dataObj.put("corpId", MyApplication.getInstance().getCore().getUb().getCorpId());
            dataObj.put("secondOrgId", MyApplication.getInstance().getCore().getUb().getSecondOrgId());
            dataObj.put("regName", iView.getRegname());
            dataObj.put("storeCode", iView.getStoreCodeName());
            dataObj.put("wareHouseId", iView.getStorgeId());
            dataObj.put("warehouseReceipt", iView.getSignStatus());
            dataObj.put("date", iView.getTime());
            // Paging values come from the view; the empty-page rule in onSuccess compares the
            // view's page index with 1.
            dataObj.put("curPage", iView.getPageIndex());
            dataObj.put("pageSize", iView.getPageSize());
            dataObj.put("waybillStatus", iView.getWaybillStatus());
            // The begin and end days are padded with times so the range runs from the first second
            // of the begin day to the last second of the end day. A day value D is sent as "D
            // 00:00:00" and "D 23:59:59".
            dataObj.put("beginDate", iView.getBeginDate() + " 00:00:00");
            dataObj.put("endDate", iView.getEndDate() + " 23:59:59");
            params.setBodyContent(dataObj.toString());

            E6Log.printd(TAG, "首页运单列表参数"+dataObj.toString());
            MyHttpClient.getInstance().doHttpPost(params, DriverWaybillLstPresenter.this, iView.getViewContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.logD(TAG, "首页运单列表接口返回:" + strMsg);
        // Cleared before parsing, so loading ends even when the reply is malformed.
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        try {
            JSONObject retJson = new JSONObject(strMsg);
            JSONObject retObj = retJson.getJSONObject("result");
            // optInt gives 0 when totalRecords is missing.
            int totalRecords = retObj.optInt("totalRecords");
            // result and data are both required; if either is missing, a JSONException is thrown
            // and the view gets neither rows nor a count.
            JSONArray arr = retObj.getJSONArray("data");
            int len = arr.length();
            if (len > 0) {
                List<WaybillBean> lst = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    JSONObject o = arr.getJSONObject(i);
                    WaybillBean b = new WaybillBean();
                    b.setCreateTime(o.optString("waybillCreateTimeStr"));
                    b.setStoreNum(o.optString("transportNodesNum"));
                    b.setTrayNum(o.optString("loadPlatesNum"));
                    b.setVehicleId(o.optString("vehicleId"));
                    b.setVehicleNo(o.optString("regName"));
                    b.setRegName(o.optString("regName"));
                    b.setWaybillId(o.optString("waybillId"));
                    b.setWaybillNo(o.optString("waybillCode"));
                    b.setWaybillStatusName(o.optString("latestStatusName"));
                    b.setWaybillStatusCode(o.optString("latestStatus"));
                    b.setDriverName(o.optString("driverName"));
                    b.setDriverPhone(o.optString("driverPhone"));
                    b.setArrivalTime(o.optString("arrivalTime"));
                    b.setWareHouseName(o.optString("wareHouseName"));
                    // The warehouse id is taken from originalPlaceId, the store name from
                    // storeCode, and below, the driver id from driverOne.
                    b.setWareHouseId(o.optString("originalPlaceId"));
                    b.setWareHouseCode(o.optString("warehouseCode"));
                    b.setStoreName(o.optString("storeCode"));

                    b.setFinalTime(o.optString("finalTime"));
                    b.setLeaveTime(o.optString("leaveTime"));
                    b.setAllOrderIds(o.optString("allOrderIds"));
                    b.setDeliveryStatus(o.optString("deliveryStatus"));
                    b.setLoadPlatesNum(o.optString("loadPlatesNum"));
                    b.setTransportTypeName(o.optString("transportTypeName"));
                    b.setTransportTypeId(o.optString("transportTypeId"));
                    b.setCarrierNameNew(o.optString("carrierName"));
                    b.setCarrierId(o.optString("carrierId"));
                    b.setWaybillType(o.optString("waybillType"));//运单类型
                    b.setDriverId(o.optString("driverOne"));//司机 Id
                    b.setWarehouseReceipt(o.optString("warehouseReceipt"));//仓库签收
                    // Every waybill must carry an areaList; one without it aborts the whole page.
                    JSONArray areaArr = o.getJSONArray("areaList");
                    List<WaybillBean.AreaBean> arealst = new ArrayList<>();
                    // 只保留尚未到达的区域
                    for (int j = 0; j < areaArr.length(); j++) {
                        JSONObject areaObj = areaArr.getJSONObject(j);
                        // A missing arriveStatus reads as 0, so such areas are kept. With statuses
                        // 0, 1, 0, the bean gets the first and third areas.
                        if (areaObj.optInt("arriveStatus") == 0) {
                            WaybillBean.AreaBean areaBean = new WaybillBean.AreaBean();
                            areaBean.setAreaId(areaObj.optInt("areaId"));
                            areaBean.setAreaName(areaObj.optString("areaName"));
                            areaBean.setAreaCode(areaObj.optString("areaCode"));
                            // optDouble gives NaN for a missing centre coordinate, and optInt
                            // gives 0 for a missing range.
                            areaBean.setAreaLat(areaObj.optDouble("latCenter"));
                            areaBean.setAreaLon(areaObj.optDouble("lonCenter"));
                            areaBean.setRadius(areaObj.optInt("areaRange"));
                            areaBean.setArriveStatus(areaObj.optInt("arriveStatus"));//是否到达
                            arealst.add(areaBean);
                        }
                    }
                    b.setAreaList(arealst);
                    lst.add(b);
                }
                E6Log.logD(TAG, "首页运单列表接口返回数据大小:" + lst.size());
                // The rows are delivered first and the total second.
                iView.setLstResult(isMore, lst);
                iView.setTotalCount(totalRecords);
            }else {
                // An empty later page is ignored, which leaves the rows already shown and the
                // total untouched; only an empty first page shows the placeholder.
                if (iView.getPageIndex()==1){
                    List<String> list = new ArrayList<>();
                    list.add("暂无数据");
                    iView.setNodataResult(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {
        // On failure, the list and the total are left unchanged.
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        iView.showLongToast(strMsg);
    }
}
