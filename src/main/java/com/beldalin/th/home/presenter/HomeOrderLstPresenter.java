/*
 * Loads one page of the store-to-home order list for the view and turns the reply into WaybillBean
 * rows. doInitData takes the signed-in user's ids from the application core, adds the filters and
 * paging from the view, posts them as a JSON body and registers this presenter as the callback.
 * onSuccess or onFailure then ends the view's loading and refresh state. On success, grouped
 * orders become one parent bean holding child beans, and single orders become flat beans. The
 * isMore flag set by doInitData is read back in onSuccess, so each call is expected to get its
 * reply before the next call is made.
 */
package com.beldalin.th.home.presenter;

import android.util.Log;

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

public class HomeOrderLstPresenter  implements IHttpResponse {
    public static final String TAG = "HomeOrderLstPresenter";
    private IHomeOrderLstView iView;
    /**
     * Set on each doInitData call and passed back to setLstResult when that reply is parsed; a
     * second call made before the first reply arrives overwrites it, so both replies carry the
     * later value.
     */
    private boolean isMore = false;
    public HomeOrderLstPresenter(IHomeOrderLstView iHomeView){
        this.iView=iHomeView;
    }

    /**
     * Returns before the reply arrives, and the result reaches the view only through onSuccess or
     * onFailure. isMore is stored first so that onSuccess can pass it back with the parsed list.
     */
    public void doInitData(boolean isMore)  {
        this.isMore=isMore;
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getAllOrderList", HttpUrlHelper.getAllOrderList());
            JSONObject dataObj=new JSONObject();
            dataObj.put("userId",MyApplication.getInstance().getCore().getUb().getUserId());
            dataObj.put("userType", MyApplication.getInstance().getCore().getUb().getUserType());
            dataObj.put("orgId", MyApplication.getInstance().getCore().getUb().getOrgId());
            dataObj.put("corpId", MyApplication.getInstance().getCore().getUb().getCorpId());
            dataObj.put("secondOrgId", MyApplication.getInstance().getCore().getUb().getSecondOrgId());
            dataObj.put("storeId",iView.getStorgeId());
            dataObj.put("date",iView.getTime());
            dataObj.put("curPage",iView.getPageIndex());
            dataObj.put("pageSize",iView.getPageSize());
            dataObj.put("orderStatus", iView.getOrderStatus());
            // The view's dates get fixed time suffixes, so a begin and end value D become D
            // 00:00:00 and D 23:59:59 and the whole of that day is covered.
            dataObj.put("beginDate", iView.getBeginDate()+" 00:00:00");
            dataObj.put("endDate", iView.getEndDate()+" 23:59:59");
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG,"门店到家订单库订单列表参数"+dataObj.toString());
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.logD(TAG, "门店到家订单库订单列表接口返回:"+strMsg);
        // Loading and pull-refresh are ended before parsing starts, so they stop even when parsing
        // throws.
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        try {

            // A missing result or data throws, and a first page then shows the no-data entry.
            JSONObject retObj=new JSONObject(strMsg).getJSONObject("result");
            int totalRecords=retObj.optInt("totalRecords");
            JSONArray arr=retObj.getJSONArray("data");
            // Stays null when data is empty, and the list is handed to the view only when it holds
            // at least one entry.
            List<WaybillBean> lst=null;
            int len=arr.length();
            if(len>0){
                lst=new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    // Each data entry is either a group with a non-empty homeOrderInfoVOList or a
                    // single order under homeOrderInfoVO. A missing list throws and sends the
                    // whole page to the catch below.
                    JSONArray arr1 = arr.getJSONObject(i).getJSONArray("homeOrderInfoVOList");
                    if (arr1.length() > 0) {
                        List<WaybillBean> childOrderlst = new ArrayList<>();
                        // The group becomes one parent bean keyed by bigOrderCode, whose child
                        // list holds one bean per sub-order; an entry with 3 sub-orders adds 1
                        // item to lst with 3 children.
                        WaybillBean b=new WaybillBean();
                        b.setBigOrderCode(arr.getJSONObject(i).optString("bigOrderCode"));
                        for (int j = 0; j < arr1.length(); j++) {
                            JSONObject o = arr1.getJSONObject(j);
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
                        JSONObject o = arr.getJSONObject(i).getJSONObject("homeOrderInfoVO");
                        WaybillBean b=new WaybillBean();
                        // A single order gets the bigOrderCode marker -noBig instead of a real
                        // group code.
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
                E6Log.logD(TAG, "门店到家订单库订单列表返回数据大小:"+lst.size());
                iView.setLstResult(isMore, lst);
                // optInt turns a missing totalRecords into 0.
                iView.setTotalCount(totalRecords);
            }else if(iView.getPageIndex()==1){
                List<String> list=new ArrayList<>();
                list.add("暂无数据");
                iView.setNodataResult(list);
            }
        } catch (JSONException e) {
            // On a parse error, any rows already added to lst are dropped, and again only page 1
            // gets the no-data entry.
            e.printStackTrace();
            if (iView.getPageIndex() == 1) {
                List<String> list = new ArrayList<>();
                list.add("暂无数据");
                iView.setNodataResult(list);
            }
        }

    }

    /**
     * Request failure shows the message as a long toast and leaves the list and isMore untouched.
     */
    @Override
    public void onFailure(String strMsg) {
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        iView.showLongToast(strMsg);
    }
}
