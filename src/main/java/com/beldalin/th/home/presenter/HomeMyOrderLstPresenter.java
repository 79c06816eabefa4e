/*
 * Loads one page of the courier's own store-to-home orders for a paged list view. doInitData
 * builds a JSON filter from the current user's ids and from the view's store, status, date range,
 * order code and paging values, then posts it. onSuccess maps each returned order into a
 * WaybillBean and hands the beans to the view with the remembered isMore flag. An empty or
 * unparsable first page shows a single no-data row, while an empty later page leaves the view as
 * it is.
 */
package com.beldalin.th.home.presenter;

import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.home.view.IHomeOrderLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 门店到家-我的订单列表
 */
public class HomeMyOrderLstPresenter implements IHttpResponse {

    public static final String TAG = "HomeMyOrderLstPresenter";
    private IHomeOrderLstView iView;
    /**
     * Carries the load-more flag from doInitData to the response. A new call made before the
     * previous reply arrives overwrites it, so the older reply is applied with the newer flag.
     */
    private boolean isMore = false;

    public HomeMyOrderLstPresenter(IHomeOrderLstView iView) {
        this.iView = iView;
    }

    public void doInitData(boolean isMore) {
        this.isMore = isMore;
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getMyOrderList", HttpUrlHelper.getMyOrderList());
            JSONObject dataObj = new JSONObject();
            dataObj.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
            dataObj.put("userType", MyApplication.getInstance().getCore().getUb().getUserType());
            dataObj.put("orgId", MyApplication.getInstance().getCore().getUb().getOrgId());
            dataObj.put("corpId", MyApplication.getInstance().getCore().getUb().getCorpId());
            dataObj.put("secondOrgId",MyApplication.getInstance().getCore().getUb().getSecondOrgId());
            dataObj.put("storeId",iView.getStorgeId());
            dataObj.put("date",iView.getTime());
            dataObj.put("curPage",iView.getPageIndex());
            dataObj.put("pageSize",iView.getPageSize());
            dataObj.put("orderStatus",iView.getOrderStatus());
            // The view's plain dates are widened to whole days: a begin date D becomes "D
            // 00:00:00" and an end date E becomes "E 23:59:59".
            dataObj.put("beginDate",iView.getBeginDate()+" 00:00:00");
            dataObj.put("endDate",iView.getEndDate()+" 23:59:59");
            dataObj.put("orderCode",iView.getOrderCode());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "门店到家我的订单列表参数" + dataObj.toString());
            // No loading dialog is opened here; both response handlers close the view's page
            // loading state and its refresh indicator.
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.logD(TAG, "门店到家我的订单列表接口返回:" + strMsg);
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        try {
            JSONObject retObj = new JSONObject(strMsg).getJSONObject("result");
            // totalRecords defaults to 0 when absent and is passed to the view only when the page
            // has rows.
            int totalRecords = retObj.optInt("totalRecords");
            JSONArray arr = retObj.getJSONArray("data");
            int len = arr.length();
            if (len > 0) {
                List<WaybillBean> lst = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    JSONObject o = arr.getJSONObject(i);
                    WaybillBean b = new WaybillBean();
                    // Every bean built from this list gets the fixed marker "-noBig" as its big
                    // order code.
                    b.setBigOrderCode("-noBig");
                    b.setOrderCode(o.optString("orderNo"));
                    b.setOrderId(o.optString("id"));
                    b.setKhxm(o.optString("userName"));
                    b.setKhdh(o.optString("userPhone"));
                    b.setShdz(o.optString("userAddress"));
                    b.setMddh(o.optString("storePhone"));
                    b.setOrderTime(o.optString("orderTime"));
                    b.setExpectTime(o.optString("expectTime"));
                    b.setCreateTime(o.optString("createdTime"));
                    b.setOrderStatus(o.optString("orderStatus"));
                    b.setOrderStatusStr(o.optString("orderStatusStr"));
                    b.setSmallOrderStatusStr(o.optString("smallOrderStatusStr"));
                    b.setIsPostpone(o.optString("isPostpone"));
                    b.setRemark(o.optString("remark"));
                    b.setCarrierNo(o.optString("carrierNo"));
                    b.setTransferOrderRemark(o.optString("transferOrderRemark"));
                    b.setSignTime(o.optString("signTime"));
                    // optString turns a JSON array under phoneUrlList into its JSON text, so the
                    // bean receives the URL list as a single string.
                    b.setSignPicUrl(o.optString("phoneUrlList"));
                    b.setSignRemark(o.optString("eventRemark"));
                    lst.add(b);
                }
                E6Log.logD(TAG, "门店到家订单库订单列表返回数据大小:" + lst.size());
                iView.setLstResult(isMore, lst);
                iView.setTotalCount(totalRecords);
            } else {
                // Only the first page reports no data; an empty later page changes nothing in the
                // view.
                if (iView.getPageIndex() == 1) {
                    List<String> list = new ArrayList<>();
                    list.add("暂无数据");
                    iView.setNodataResult(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (iView.getPageIndex() == 1) {
                List<String> list = new ArrayList<>();
                list.add("暂无数据");
                iView.setNodataResult(list);
            }
        }
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        // A failure shows a long toast but leaves the current list untouched.
        iView.showLongToast(strMsg);
    }

}
