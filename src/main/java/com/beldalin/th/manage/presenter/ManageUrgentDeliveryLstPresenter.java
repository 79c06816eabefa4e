/*
 * Loads the manager's urgent-delivery list grouped by store. doInitData posts the selected store
 * id, a whole-day date range and the user's org and corp ids. onSuccess turns each entry of the
 * result array into a store-level UrgentDeliveryBean holding a child list of order-level beans,
 * and orders flagged as rush come back checked. The isMore flag set before the request tells the
 * view in the callback whether to append; empty and unparseable replies both produce a one-item
 * no-data list.
 */
package com.beldalin.th.manage.presenter;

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
 * 紧急配送列表presenter
 */
public class ManageUrgentDeliveryLstPresenter implements IHttpResponse{

    public static final String TAG = "UrgentDeliveryLstPresenter";

    /**
     * view操作引用
     */
    private IUrgentDeliveryLstView iView;

    /**
     * 是否分页
     */
    private boolean isMore = false;

    /**
     * 注入页面实现接口
     *
     * @param iView
     */
    public ManageUrgentDeliveryLstPresenter(IUrgentDeliveryLstView iView) {
        this.iView = iView;
    }

    /**
     * 加载数据
     */
    public void doInitData(boolean isMore) {
        // Stored for onSuccess, which runs after the reply and passes it on unchanged.
        this.isMore = isMore;
        try {
            //请求参数
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getUrgentDeliveryListForManage", HttpUrlHelper.getUrgentDeliveryListForManage());
            //数据体
            JSONObject dataObj = new JSONObject();
            dataObj.put("storeId", iView.getStorgeId());
            // Start and end days are widened to cover both whole days; day D becomes "D 00:00:00"
            // at the start and "D 23:59:59" at the end.
            dataObj.put("beginDate", iView.getStartTime() + " 00:00:00");
            dataObj.put("endDate", iView.getEndTime() + " 23:59:59");
            // Code and name filters are sent as empty strings on every call; only the store id and
            // date range come from the view.
            dataObj.put("storeCode", "");
            dataObj.put("storeName", "");
            dataObj.put("orgId", MyApplication.getInstance().getCore().getUb().getOrgId());
            dataObj.put("corpId", MyApplication.getInstance().getCore().getUb().getCorpId());
            dataObj.put("secondOrgId", MyApplication.getInstance().getCore().getUb().getSecondOrgId());
            //设置数据体
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "管理端紧急发货列表参数"+params.toString());
            //执行网络请求，返回结果在onSuccess中
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd(TAG, "管理端紧急发货列表接口返回:"+strMsg);
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        try {
            JSONObject retObj = new JSONObject(strMsg);
            // Expects result to be an array of store groups, each with endPointName, areaCode and
            // an orderInfoVOList array.
            JSONArray retArr = retObj.getJSONArray("result");
            int retLen = retArr.length();
            if (retLen > 0) {
                List<UrgentDeliveryBean> detailLst = new ArrayList<>();
                for (int k = 0; k < retLen; k++) {
                    JSONObject dObj = retArr.getJSONObject(k);
                    // The group bean carries only the store name and code; its orders go into a
                    // nested list of the same bean type.
                    UrgentDeliveryBean UrgentDeliveryBean = new UrgentDeliveryBean();
                    UrgentDeliveryBean.setStoreName(dObj.optString("endPointName"));
                    UrgentDeliveryBean.setStoreCode(dObj.optString("areaCode"));
                    // getJSONArray throws if a group lacks orderInfoVOList, which sends the whole
                    // reply to the no-data path below, not just this group.
                    JSONArray arr = dObj.getJSONArray("orderInfoVOList");
                    int len = arr.length();
                    // A group with an empty order array is still added, but no order list is set
                    // on it.
                    if (len > 0) {
                        List<UrgentDeliveryBean> orderLst = new ArrayList<>();
                        for (int i = 0; i < len; i++) {
                            JSONObject o = arr.getJSONObject(i);
                            UrgentDeliveryBean b = new UrgentDeliveryBean();
                            // orderCode is stored as the pallet code.
                            b.setPalletCode(o.optString("orderCode"));
                            b.setOrderId(o.optString("orderId"));
                            b.setNumber(o.optString("number"));
                            b.setPackageCount(o.optString("packageCount"));
                            // Each order bean repeats its group's store name and code, so an order
                            // can be used without its parent.
                            b.setStoreCode(dObj.optString("areaCode"));
                            b.setStoreName(dObj.optString("endPointName"));
                            b.setOrderStatusStr(o.optString("orderStatusStr"));
                            b.setOrderStatus(o.optString("orderStatus"));
                            b.setOrderTime(o.optString("orderTime"));
                            b.setCreatePalletDate(o.optString("createPalletDate"));
                            Log.d("msg", "紧急状态：" + o.optString("isRushOrder"));
                            // Only the exact string "1" marks a rush order; any other value,
                            // including a missing field, leaves it unchecked.
                            if("1".equals(o.optString("isRushOrder"))){
                                b.setChecked(true);
                            }else{
                                b.setChecked(false);
                            }
                            orderLst.add(b);
                        }
                        UrgentDeliveryBean.setOrderLst(orderLst);
                    }
                    detailLst.add(UrgentDeliveryBean);
                }
                iView.setLstResult(isMore, detailLst);
            } else {
                // Unlike the home waybill list, any empty reply, whatever the page, replaces the
                // list with the placeholder.
                List<String> list = new ArrayList<>();
                list.add("暂无数据");
                iView.setNodataResult(list);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure is shown the same way as an empty reply; the loading indicators were
            // already hidden above.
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
