/*
 * Looks up store-to-home orders by the order number the view supplies and gives them to the view
 * as flat WaybillBean rows. doInitData posts that number as a form parameter with this presenter
 * as the callback. onSuccess reads result.data into one bean per entry. When that array is empty
 * or the reply can't be parsed, it falls back to a single no-data entry.
 */
package com.beldalin.th.home.presenter;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.home.view.IMyOrderByCodeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MyOrderByCodePresenter implements IHttpResponse {
    public static final String TAG = "MyOrderByCodePresenter";
    private IMyOrderByCodeView iView;
    private boolean isMore = false;
    public MyOrderByCodePresenter(IMyOrderByCodeView iMyOrderByCodeView){
        this.iView=iMyOrderByCodeView;
    }
    /**
     * 门店到家我的订单扫码查询
     */
    public void doInitData()  {

        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getMyOrderByScanCode", HttpUrlHelper.getMyOrderByCode());
            // setAsJsonContent(false) sends orderNo as a form field rather than in a JSON body.
            params.setAsJsonContent(false);
            params.addParameter("orderNo", iView.getOrderNo());
            // No progress dialog is shown here, and onFailure only toasts, so the view has to
            // manage its own loading state.
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd("MyOrderByCodePresenter", "门店到家我的订单扫码查询接口返回:"+strMsg);
        try {

            // A missing result or data throws, and the view then gets the no-data message.
            JSONObject retObj=new JSONObject(strMsg).getJSONObject("result");
            int totalRecords=retObj.optInt("totalRecords");
            JSONArray arr=retObj.getJSONArray("data");

            List<WaybillBean> lst=null;
            int len=arr.length();
            if(len>0){
                lst=new ArrayList<>();
                for (int i = 0; i <len; i++) {
                    JSONObject o=arr.getJSONObject(i);
                    WaybillBean b=new WaybillBean();
                    // Each entry is read directly, without the group or homeOrderInfoVO wrappers
                    // the order list uses, and every row gets the -noBig marker, so none is
                    // treated as a grouped order.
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
                    // optString stores phoneUrlList as its plain string form, even when the reply
                    // holds it as an array.
                    b.setSignPicUrl(o.optString("phoneUrlList"));
                    b.setSignRemark(o.optString("eventRemark"));
                    lst.add(b);
                }
                E6Log.logD("MyOrderByCodePresenter", "门店到家订单库订单列表返回数据大小:"+lst.size());
                iView.setLstResult(lst);
            }else{
                List<String> list=new ArrayList<>();
                list.add("暂无数据");
                iView.setNodataResult(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            List<String> list=new ArrayList<>();
            list.add("暂无数据");
            iView.setNodataResult(list);
        }

    }

    /**
     * Failure gives only a long toast; no list or no-data result reaches the view.
     */
    @Override
    public void onFailure(String strMsg) {
        iView.showLongToast(strMsg);
    }
}
