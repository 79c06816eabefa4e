/*
 * Fetches a single store-to-home order by id and shows it as a one-item list whose bean also
 * carries the order's product lines. doInitData posts the view's order id. onSuccess reads
 * result.homeOrderInfoVO, copies the header fields into one WaybillBean, builds one bean per
 * product and attaches them, then passes the list to the view. A missing object, or an order with
 * no products, shows the no-data row instead.
 */
package com.beldalin.th.home.presenter;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.home.view.IHomeOrderDetailView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 门店到家-订单详情Presenter
 */
public class HomeOrderDetailPresenter implements IHttpResponse {

    public static final String TAG = "HomeOrderDetailPresenter";
    private IHomeOrderDetailView iView;
    /**
     * Stored only so it can be handed to setLstResult with the single-order list; nothing else
     * here reads it.
     */
    private boolean isMore = false;

    public HomeOrderDetailPresenter(IHomeOrderDetailView iView){
        this.iView = iView;
    }

    public void doInitData(boolean isMore) {
        this.isMore = isMore;
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getOrderDetail", HttpUrlHelper.getOrderDetail());
            JSONObject dataObj = new JSONObject();
            dataObj.put("orderId",iView.getOrderId());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG,"门店到家订单详情查询参数"+params.toString());
            MyHttpClient.getInstance().doHttpPost(params,this, iView.getViewContext());
        } catch (Exception e) {
            // A failure while building the request only prints the trace, so the view gets no
            // callback.
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd(TAG,"门店到家订单详情查询接口返回:"+strMsg);
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        try {
            // Both nested lookups throw JSONException when result or homeOrderInfoVO is missing,
            // and that leads to the no-data row in the catch.
            JSONObject rObj = new JSONObject(strMsg).getJSONObject("result").getJSONObject("homeOrderInfoVO");
            List<WaybillBean> lst = new ArrayList<>();
            WaybillBean waybillBean = new WaybillBean();
            waybillBean.setOrderCode(rObj.optString("orderNo"));
            waybillBean.setOrderId(rObj.optString("id"));
            waybillBean.setKhxm(rObj.optString("userName"));
            waybillBean.setKhdh(rObj.optString("userPhone"));
            waybillBean.setShdz(rObj.optString("userAddress"));
            waybillBean.setMddh(rObj.optString("storePhone"));
            waybillBean.setOrderTime(rObj.optString("orderTime"));
            waybillBean.setExpectTime(rObj.optString("expectTime"));
            waybillBean.setCreateTime(rObj.optString("createdTime"));
            waybillBean.setOrderStatus(rObj.optString("orderStatus"));
            waybillBean.setOrderStatusStr(rObj.optString("orderStatusStr"));
            waybillBean.setIsPostpone(rObj.optString("isPostpone"));
            waybillBean.setRemark(rObj.optString("remark"));
            // getJSONArray throws if the product list key is absent, so the header fields parsed
            // above are dropped as well.
            JSONArray arr = rObj.getJSONArray("homeOrderProductsVOList");
            int len = arr.length();
            List<WaybillBean> orderLst = new ArrayList<>();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    JSONObject o = arr.getJSONObject(i);
                    // Product lines reuse WaybillBean but fill only count, goods id, name and unit
                    // price; optString gives "" for any missing key.
                    WaybillBean b = new WaybillBean();
                    b.setCount(o.optString("saleNum"));
                    b.setGoodsId(o.optString("id"));
                    b.setGoodsName(o.optString("productName"));
                    b.setUnitPrice(o.optString("unitPrice"));
                    orderLst.add(b);
                }
                waybillBean.setOrderLst(orderLst);
                lst.add(waybillBean);
                iView.setLstResult(isMore, lst);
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
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        iView.showLongToast(strMsg);
    }

}
