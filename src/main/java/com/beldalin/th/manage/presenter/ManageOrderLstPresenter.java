/*
 * Loads one page of the manager's home waybill list. doInitData builds a JSON body from the
 * logged-in user's ids and the view's filters, then posts it through MyHttpClient with this
 * presenter as the callback. onSuccess maps each entry of result.data into a WaybillBean and
 * passes the list and total record count to the view; an empty first page gets a no-data row
 * instead. isMore is stored before the request and read in the callback, so the view knows whether
 * to append or replace.
 */
package com.beldalin.th.manage.presenter;

import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.manage.views.IManageOrderLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 首页订单列表界面逻辑
 */
public class ManageOrderLstPresenter implements IHttpResponse {

    public static final String TAG = "ManageOrderLstPresenter";

    /**
     * view操作引用
     */
    private IManageOrderLstView iView;

    /**
     * 是否分页
     */
    private boolean isMore = false;

    /**
     * 注入页面实现接口
     *
     * @param iView
     */
    public ManageOrderLstPresenter(IManageOrderLstView iView) {
        this.iView = iView;
    }

    /**
     * 查询订单列表
     *
     * @param isMore
     */
    public void doInitData(boolean isMore) {
        // Kept in the field because the reply is handled later in onSuccess, which passes it to
        // setLstResult; a second call before the first reply arrives overwrites it, so both
        // replies use the latest value.
        this.isMore = isMore;
        try {
            //请求参数
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getWaybillList", HttpUrlHelper.getHomeWaybillLst());
            //数据体
            JSONObject dataObj = new JSONObject();
            // The five user fields are read from the session's user bean at call time, so each
            // request carries whoever is logged in then.
            dataObj.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
            dataObj.put("userType", MyApplication.getInstance().getCore().getUb().getUserType());
            dataObj.put("orgId", MyApplication.getInstance().getCore().getUb().getOrgId());
            dataObj.put("corpId", MyApplication.getInstance().getCore().getUb().getCorpId());
            dataObj.put("secondOrgId", MyApplication.getInstance().getCore().getUb().getSecondOrgId());
            dataObj.put("wareHouseId", iView.getStorgeId());
            dataObj.put("date", iView.getTime());
            // Paging comes from the view; the same page index is read again in onSuccess to decide
            // what an empty reply means.
            dataObj.put("curPage", iView.getPageIndex());
            dataObj.put("pageSize", iView.getPageSize());
            dataObj.put("waybillStatus", iView.getWaybillStatus());
            // The view supplies plain days, and the suffixes widen them to whole days: a begin and
            // end day D become "D 00:00:00" and "D 23:59:59", so both end days are fully included.
            dataObj.put("beginDate", iView.getBeginDate() + " 00:00:00");
            dataObj.put("endDate", iView.getEndDate() + " 23:59:59");
            //设置数据体
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "管理端首页订单列表参数" + dataObj.toString());
            //执行网络请求，返回结果在onSuccess中
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (JSONException e) {
            // Any failure while building the body is only printed; no request is sent and the
            // view's loading state is left as it is.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 接口请求返回
     * @param strMsg
     */
    @Override
    public void onSuccess(String strMsg) {
        E6Log.logD(TAG, "管理端首页订单列表接口返回:" + strMsg);
        // Indicators are stopped before parsing so they end even if the reply turns out to be
        // malformed.
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        try {
            JSONObject retObj = new JSONObject(strMsg);
            // Expects {result:{totalRecords, data:[...]}}; a missing result or data throws
            // JSONException, caught below, while a missing totalRecords falls back to 0 through
            // optInt.
            JSONObject result = retObj.getJSONObject("result");
            int totalCount = result.optInt("totalRecords");
            JSONArray arr = result.getJSONArray("data");
            int len = arr.length();
            if(len > 0) {
                List<WaybillBean> lst = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    JSONObject o = arr.getJSONObject(i);
                    WaybillBean b = new WaybillBean();
                    // optString gives an empty string for an absent field, so each bean is filled
                    // with strings even when the server omits keys.
                    b.setCreateTime(o.optString("waybillCreateTimeStr"));
                    b.setStoreNum(o.optString("transportNodesNum"));
                    b.setLoadPlatesNum(o.optString("loadPlatesNum"));
                    b.setVehicleId(o.optString("vehicleId"));
                    // regName fills both the vehicle number and the registration name.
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
                    b.setStoreName(o.optString("storeName"));
                    b.setFinalTime(o.optString("finalTime"));
                    b.setLeaveTime(o.optString("leaveTime"));
                    b.setAllOrderIds(o.optString("allOrderIds"));
                    b.setDeliveryStatus(o.optString("deliveryStatus"));
                    b.setWarehouseReceipt(o.optString("warehouseReceipt"));
                    b.setWareHouseCode(o.optString("warehouseCode"));
                    b.setTransportTypeName(o.optString("transportTypeName"));
                    b.setCarrierNameNew(o.optString("carrierName"));
                    b.setCarrierId(o.optString("carrierId"));
                    lst.add(b);
                }
                iView.setLstResult(isMore, lst);
                // The total is only sent together with a non-empty page.
                iView.setTotalCount(totalCount);
            }else{
                // An empty later page leaves the shown list untouched; only an empty first page
                // (index 1) replaces it with a one-item placeholder list.
                if(iView.getPageIndex() == 1) {
                    List<String> list = new ArrayList<>();
                    list.add("暂无数据");
                    iView.setNodataResult(list);
                }
            }

        } catch (JSONException e) {
            // A malformed reply is only printed; the indicators are already hidden, but the view
            // gets no list or placeholder.
            e.printStackTrace();
        }
    }

    /**
     * 接口请求错误返回
     * @param strMsg 错误信息
     */
    @Override
    public void onFailure(String strMsg) {
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        iView.showLongToast(strMsg);
    }



}
