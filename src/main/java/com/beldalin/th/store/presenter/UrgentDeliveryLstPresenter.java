/*
 * Loads the urgent-delivery list for one store over a date range and turns the nested response
 * into a two-level list for the view. doInitData stretches the view's start and end days to whole
 * days. It adds the org, corp and second org ids taken from MyApplication's core and posts
 * everything as a JSON body. onSuccess stops the page loading and refresh indicators, then builds
 * one UrgentDeliveryBean per destination holding its orders as child beans, each flagged when it
 * is a rush order. An empty result hands the view a single placeholder row instead.
 */
package com.beldalin.th.store.presenter;

import android.util.Log;

import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.UrgentDeliveryBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.delivery.IUrgentDeliveryLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 紧急发货列表
 *
 */

public class UrgentDeliveryLstPresenter implements IHttpResponse {
    public static final String TAG = "UrgentDeliveryLstPresenter";
    private IUrgentDeliveryLstView iView;

    /**
     * Kept from doInitData until the asynchronous response arrives and passed back unchanged to
     * setLstResult; a newer call before that response overwrites it.
     */
    private boolean isMore = false;

    public UrgentDeliveryLstPresenter(IUrgentDeliveryLstView iView) {
        this.iView = iView;
    }

    public void doInitData(boolean isMore) {
        this.isMore = isMore;
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getUrgentDeliveryList", HttpUrlHelper.getUrgentDeliveryLst());
            JSONObject dataObj = new JSONObject();

            dataObj.put("storeId", iView.getStorgeId());
            // The start gets " 00:00:00" and the end " 23:59:59" appended, so both end days are
            // covered in full; the view's values must therefore carry no time part of their own.
            dataObj.put("beginDate", iView.getStartTime() + " 00:00:00");
            dataObj.put("endDate", iView.getEndTime() + " 23:59:59");
            dataObj.put("orgId", MyApplication.getInstance().getCore().getUb().getOrgId());
            dataObj.put("corpId", MyApplication.getInstance().getCore().getUb().getCorpId());
            dataObj.put("secondOrgId", MyApplication.getInstance().getCore().getUb().getSecondOrgId());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "紧急发货列表参数" + params.toString());
            // No progress dialog is shown for this request; the page loading and refresh
            // indicators are what onSuccess and onFailure close.
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd(TAG, "紧急发货列表接口返回:" + strMsg);
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        try {
            JSONObject obj = new JSONObject(strMsg);
            // getJSONArray throws on a missing "result", and likewise on a destination without
            // orderInfoVOList; either way parsing stops in the catch and nothing is passed to the
            // view.
            JSONArray retArr = obj.getJSONArray("result");
            int retLen = retArr.length();
            if (retLen > 0) {
                List<UrgentDeliveryBean> detailLst = new ArrayList<>();
                for (int k = 0; k < retLen; k++) {
                    JSONObject dObj = retArr.getJSONObject(k);
                    // The parent bean holds only the destination name and board count; its orders
                    // are built into a separate child list.
                    UrgentDeliveryBean UrgentDeliveryBean = new UrgentDeliveryBean();
                    UrgentDeliveryBean.setStoreName(dObj.optString("endPointName"));
                    UrgentDeliveryBean.setBoardCount(dObj.optString("boardCount"));

                    JSONArray arr = dObj.getJSONArray("orderInfoVOList");
                    int len = arr.length();
                    // A destination whose order list is empty gets no setOrderLst call, so its
                    // order list is left unset.
                    if (len > 0) {
                        List<UrgentDeliveryBean> orderLst = new ArrayList<>();
                        for (int i = 0; i < len; i++) {
                            JSONObject o = arr.getJSONObject(i);
                            UrgentDeliveryBean b = new UrgentDeliveryBean();
                            // The order code is stored in the bean's pallet code field.
                            b.setPalletCode(o.optString("orderCode"));
                            b.setOrderId(o.optString("orderId"));
                            b.setNumber(o.optString("number"));
                            b.setPackageCount(o.optString("packageCount"));
                            // Each child order also carries the parent's endPointName as its store
                            // name.
                            b.setStoreName(dObj.optString("endPointName"));
                            b.setOrderStatusStr(o.optString("orderStatusStr"));
                            b.setOrderStatus(o.optString("orderStatus"));
                            b.setOrderTime(o.optString("orderTime"));
                            b.setCreatePalletDate(o.optString("createPalletDate"));
                            Log.d("msg","紧急状态："+o.optString("isRushOrder"));
                            // Only the exact string "1" marks a rush order. Any other value, or a
                            // missing key (optString then gives an empty string), leaves the order
                            // unchecked.
                            if ("1".equals(o.optString("isRushOrder"))) {
                                b.setChecked(true);
                            } else {
                                b.setChecked(false);
                            }
                            orderLst.add(b);
                        }
                        UrgentDeliveryBean.setOrderLst(orderLst);
                    }
                    detailLst.add(UrgentDeliveryBean);
                }
                iView.setLstResult(isMore,detailLst);
            } else {

                // An empty result sends a one-item placeholder list through setNodataResult, and
                // setLstResult is not called.
                List<String> lst = new ArrayList<>();
                lst.add("暂无数据");
                iView.setNodataResult(lst);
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
