/*
 * Requests one waybill's detail from the server and flattens the reply into a single list for the
 * view. doInitData stores the paging flag, builds a JSON body from the view's waybill id and
 * search text plus the logged-in user's ids, and posts it with this presenter as the response
 * handler. onSuccess reads the "result" object and adds one order row, flagged "2", for each entry
 * of orderList. It then adds one goods row, flagged "3", for each entry of
 * orderGoodsShowForWaybillList, and hands the list and the stored flag to the view. Both callbacks
 * first close the progress dialog, the page loading and the list refresh.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.common.application.MyApplication;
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

public class WaybillDetailSearchPresenter implements IHttpResponse {

    public static final String TAG = "WaybillDetailSearchPresenter";
    private IDriverWaybillDetailView iView;
    /**
     * Written by doInitData and read in onSuccess, so it carries the paging flag from the request
     * to its reply.
     */
    private boolean isMore = false;

    public WaybillDetailSearchPresenter(IDriverWaybillDetailView iView) {
        this.iView = iView;
    }

    /**
     * 获取运单详情数据
     */
    public void doInitData(boolean isMore) {
        this.isMore = isMore;
        // If anything here throws, the trace is printed and no post is made, so neither callback
        // runs and nothing hides the view's loading indicators.
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getWaybillDetailSearch", HttpUrlHelper.getWaybillDetailSearch());
            JSONObject dataObj = new JSONObject();
            dataObj.put("waybillId", iView.getWaybillId());//运单id
            dataObj.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
            dataObj.put("userType", MyApplication.getInstance().getCore().getUb().getUserType());
            dataObj.put("corpId", MyApplication.getInstance().getCore().getUb().getCorpId());
            dataObj.put("orgId", MyApplication.getInstance().getCore().getUb().getOrgId());
            dataObj.put("secondOrgId", MyApplication.getInstance().getCore().getUb().getSecondOrgId());
            // The view's search text goes to the server in the orderCode field.
            dataObj.put("orderCode", iView.getSearchStr());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "运单详情search参数" + params.toString());
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd(TAG, "运单详情接口search返回:" + strMsg);
        // The indicators are closed before parsing, so they also close when the reply cannot be
        // parsed.
        iView.hideProgressDialog();
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        try {
            JSONObject retObj = new JSONObject(strMsg);
            // getJSONObject and getJSONArray throw if a key is missing, and the catch only prints
            // it, so setLstResult is never called and the view keeps its old list.
            retObj = retObj.getJSONObject("result");
            List<WaybillBean> detailLst = new ArrayList<>();
            JSONArray orderArr = retObj.getJSONArray("orderList");
            int orderLen = orderArr.length();
            if (orderLen > 0) {
                WaybillBean b;
                JSONObject o;
                for (int i = 0; i < orderLen; i++) {
                    o = orderArr.getJSONObject(i);
                    b = new WaybillBean();
                    // optString returns "" for an absent key, so a missing field becomes an empty
                    // string on the bean.
                    b.setOrderCode(o.optString("orderCode"));// 订单号
                    b.setOrderId(o.optString("orderId"));// 订单id
                    b.setOrderStatusStr(o.optString("orderStatusStr"));// 订单状态
                    b.setOrderStatus(o.optString("orderStatus"));
                    b.setOrderTime(o.optString("orderTime"));// 订单时间
                    b.setIsException(o.optString("isException"));// 订单是否异常
                    b.setNumber(o.optString("number"));// 订单的体积
                    b.setPackageCount(o.optString("packageCount"));// 订单的件数
                    b.setIsValuable(o.optString("isValuable"));// 订单是否贵重
                    b.setEndPointName(o.optString("endPointName"));// 订单的目的地
                    b.setStartPointName(o.optString("startPointName"));// 订单的始发地
                    // Order rows are added before goods rows. With 2 orders and 3 goods the list
                    // holds 5 beans: indices 0-1 with flag "2" and 2-4 with flag "3".
                    b.setFlag("2");
                    detailLst.add(b);
                }
            }
            JSONArray goodsArr = retObj.getJSONArray("orderGoodsShowForWaybillList");
            int goodsLen = goodsArr.length();
            if (goodsLen > 0) {
                WaybillBean b;
                JSONObject o;
                for (int i = 0; i < goodsLen; i++) {
                    o = goodsArr.getJSONObject(i);
                    b = new WaybillBean();
                    // For goods, packageCount goes into count, while order rows keep it in
                    // packageCount.
                    b.setCount(o.optString("packageCount"));// 件数
                    b.setGoodsId(o.optString("id"));// 商品id
                    b.setGoodsName(o.optString("goodsName"));// 商品名称
                    b.setGoodsNo(o.optString("barCode"));// 商品条码
                    b.setSpecification(o.optString("specification"));// 规格
                    b.setGoodsStatus(o.optString("goodsStatus"));// 商品状态
                    b.setDamageNum(o.optString("damageCargoNumber"));// 破损数量
                    b.setOrderStatus(o.optString("orderStatus"));// 状态
                    b.setFlag("3");
                    b.setRemainderCount(o.optString("remainderCount"));// 实到数量
                    b.setGoodsPackagesCount(o.optString("goodsPackagesCount"));// 单数
                    detailLst.add(b);
                }
            }
            // An empty list is still delivered when both arrays are empty.
            iView.setLstResult(isMore, detailLst);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        // The server's failure text is shown unchanged as a long toast.
        iView.showLongToast(strMsg);
    }
}
