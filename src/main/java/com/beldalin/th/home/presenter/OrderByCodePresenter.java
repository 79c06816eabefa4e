/*
 * Queries a store-to-home order by its scanned order number and turns the JSON reply into
 * WaybillBean entries for the view. doInitData builds a POST that carries the view's order number
 * and registers this presenter as the callback, and the HTTP client then calls onSuccess or
 * onFailure. When a big order has child orders, onSuccess groups them under a parent bean;
 * otherwise it maps a single order bean. It then hands the list, or a one-line no-data message, to
 * the view.
 */
package com.beldalin.th.home.presenter;

import android.util.Log;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.home.view.IOrderByCodeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 门店到家订单扫码查询
 */

public class OrderByCodePresenter implements IHttpResponse {
    public static final String TAG = "OrderByCodePresenter";


    /**
     * Supplies the context and order number and receives the results; it is set once in the
     * constructor.
     */
    private IOrderByCodeView iView;
    private boolean isMore = false;

    public OrderByCodePresenter(IOrderByCodeView iView) {
        this.iView = iView;
    }


    public void doInitData() {
        try {
            // Any exception while building or sending the request is only printed, so in that case
            // the view gets no callback at all.
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getOrderInfoByScanCode", HttpUrlHelper.getOrderByCode());
            // Turned off so that orderNo is sent as an ordinary parameter rather than inside a
            // JSON body.
            params.setAsJsonContent(false);
            params.addParameter("orderNo", iView.getOrderNo());

            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"result":{"data":[...]}}. A missing result or data throws JSONException, which is
     * printed and reported to the view as a no-data result.
     */
    @Override
    public void onSuccess(String strMsg) {
        //获取门店到家订单扫码查询数据
        E6Log.printd(TAG, "门店到家订单扫码查询接口返回:" +strMsg);
        JSONObject obj;
        try {
            obj = new JSONObject(strMsg);
            JSONObject retObj = obj.getJSONObject("result");
            int totalRecords = retObj.optInt("totalRecords");
            JSONArray arr = retObj.getJSONArray("data");
            JSONObject o = null;
            List<WaybillBean> lst;
            int len = arr.length();
            // An empty data array is not treated as an error; it goes to the no-data branch below
            // with the single message 暂无数据.
            if (len > 0) {
                JSONArray arr1;
                lst = new ArrayList<>();
                //订单信息
                for (int i = 0; i < len; i++) {
                    // getJSONArray throws when an element lacks homeOrderInfoVOList, and the catch
                    // then discards the whole list. An empty array here instead selects the
                    // single-order branch.
                    arr1 = arr.getJSONObject(i).getJSONArray("homeOrderInfoVOList");//子单
                    if (arr1.length() > 0) {
                        List<WaybillBean> childOrderlst = new ArrayList<>();
                        // The parent bean for a big order carries bigOrderCode and the child list,
                        // while the per-order fields go on each child.
                        WaybillBean b = new WaybillBean();
                        b.setBigOrderCode(arr.getJSONObject(i).optString("bigOrderCode"));//大单

                        for (int j = 0; j < arr1.length(); j++) {
                             o = arr1.getJSONObject(j);
                            WaybillBean b1 = new WaybillBean();
                            Log.d(TAG, "收货地址：" + o.optString("userAddress"));
                            b1.setOrderCode(o.optString("orderNo"));
                            b1.setOrderId(o.optString("id"));
                            b1.setKhxm(o.optString("userName"));
                            b1.setKhdh(o.optString("userPhone"));
                            b1.setShdz(o.optString("userAddress"));
                            b1.setMddh(o.optString("storePhone"));
                            b1.setOrderTime(o.optString("orderTime"));
                            b1.setExpectTime(o.optString("expectTime"));
                            // createdTime and remark are written to the parent on every pass, so
                            // with children A then B the parent keeps B's values.
                            b.setCreateTime(o.optString("createdTime"));
                            b1.setOrderStatus(o.optString("orderStatus"));
                            b1.setOrderStatusStr(o.optString("orderStatusStr"));
                            b1.setIsPostpone(o.optString("isPostpone"));
                            b.setRemark(o.optString("remark"));
                            childOrderlst.add(b1);
                        }
                        b.setChildOrderLst(childOrderlst);
                        lst.add(b);
                    } else {
                         // Without children, the element must hold homeOrderInfoVO. The bean is
                         // tagged with bigOrderCode "-noBig" and, unlike child beans, also gets
                         // carrierNo and transferOrderRemark.
                         o = arr.getJSONObject(i).getJSONObject("homeOrderInfoVO");
                        WaybillBean b = new WaybillBean();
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
                        b.setIsPostpone(o.optString("isPostpone"));
                        b.setRemark(o.optString("remark"));
                        b.setCarrierNo(o.optString("carrierNo"));
                        b.setTransferOrderRemark(o.optString("transferOrderRemark"));
                        lst.add(b);
                    }
                }
                E6Log.logD(TAG, "门店到家订单库订单列表返回数据大小:" + lst.size());
                // Reached only after every element has parsed. lst mixes parent beans and single
                // beans in the order of the reply.
                iView.setLstResult(lst);
            } else {
                List<String> list = new ArrayList<>();
                list.add("暂无数据");
                iView.setNodataResult(list);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            List<String> list = new ArrayList<>();
            list.add("暂无数据");
            iView.setNodataResult(list);
        }
    }

    @Override
    public void onFailure(String strMsg) {
        // The failure text from the HTTP client is shown as a long toast; no empty state is set in
        // this case.
        iView.showLongToast(strMsg);
    }
}
