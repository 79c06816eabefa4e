/*
 * Saves a reverse-order logistics container record by assembling one nested JSON body from the
 * view and posting it. saveData serializes the view's container list into "logisticContainerList"
 * and adds scalar store, warehouse, order, user, seal and plate fields. It then builds
 * "reverseOrderList", where each StoreBean becomes an entry with its own "goodsInfo" array of
 * SetGoodsBean items. After logging, a saving dialog is shown and the request is posted with this
 * presenter as the callback. onSuccess and onFailure both close the dialog before reporting the
 * outcome.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.SetGoodsBean;
import com.beldalin.th.common.model.bean.StoreBean;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.container.IContainerManageSaveView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * @Description: 逆向订单物流容器管理数据保存
 */

public class ContainerManageSavePresenter implements IHttpResponse {
    private IContainerManageSaveView iView;
    final String TAG = "ContainerManageSavePresenter";

    public ContainerManageSavePresenter(IContainerManageSaveView iView) {
        this.iView = iView;
    }

    /**
     * 保存数据
     */
    public void saveData() {
        // Any exception during assembly is printed and stops the method before the dialog is
        // shown, so no request is sent. This includes a JSONException and anything thrown by a
        // view getter.
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "saveLogisticsContainer", HttpUrlHelper.saveContainerData());
            JSONObject dataObj = new JSONObject();
            // When the view returns a null or empty list, an empty array is still sent under
            // "logisticContainerList", so the key is always present in the body.
            JSONArray containerArr = new JSONArray();  //发货容器数组
            // One variable is reused for container entries and later for order entries. Each
            // iteration assigns a fresh JSONObject, so entries already put into an array are not
            // changed.
            JSONObject cObj;  //发货容器实体
            if (iView.getLogisticContainerList() != null) {
                // getLogisticContainerList is called once for the null check and again here, so it
                // has to return the same list both times.
                List<WaybillBean> cList = iView.getLogisticContainerList();
                int size = cList.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        cObj = new JSONObject();
                        cObj.put("id", cList.get(i).getId());
                        cObj.put("dicId", cList.get(i).getDicId());
                        cObj.put("categaryName", cList.get(i).getCategaryName());
                        cObj.put("waybillId", cList.get(i).getWaybillId());
                        // "waybillCode" is filled from the bean's getWaybillNo, next to the
                        // separate "waybillId" field.
                        cObj.put("waybillCode", cList.get(i).getWaybillNo());
                        cObj.put("receiveNum", cList.get(i).getReceiveNum());
                        // Uses the same "actualReceivedNum" key that ContainerLstPresenter reads,
                        // so a row loaded there round-trips with the same name.
                        cObj.put("actualReceivedNum", cList.get(i).getActualReceiveNum());
                        cObj.put("storeId", cList.get(i).getStoreId());
                        cObj.put("logisticType", cList.get(i).getLogisticType());
                        containerArr.put(cObj);
                    }
                }
            }
            dataObj.put("logisticContainerList", containerArr);
            // getAllStoreId feeds "allotStoreId", and getJfbs feeds "plateNum", exactly as written
            // below.
            dataObj.put("startStoreId", iView.getStartStoreId());  //起点ID
            dataObj.put("allotStoreId", iView.getAllStoreId());  //调拨门店点ID
            dataObj.put("warehouseId", iView.getWarehouseId());  //仓库ID
            dataObj.put("storeBackWareHouse", iView.getStoreBackWarehouse());  //门店退仓仓库ID
            dataObj.put("orderIds", iView.getOrderIds()); //逆向订单ID组
            dataObj.put("userId", iView.getUserId_2());  //用户ID
            dataObj.put("sealNumber", iView.getSealNum());  //铅封号
            dataObj.put("plateNum", iView.getJfbs());  //板号
            //////////////////////////////////////////////以下是货单信息（循环）***********************  start
            JSONArray dbArr = new JSONArray();  //货单数组
            // Like the container list, a null or empty order list still produces an empty
            // "reverseOrderList" array.
            if (iView.getDbList() != null) {
                List<StoreBean> dbList = iView.getDbList();
                int size = dbList.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        cObj = new JSONObject();  //货单实体
                        cObj.put("nodeStoreId", dbList.get(i).getNodeStoreId());
                        // "storeId" and "storeName" for each order entry are taken from the bean's
                        // warehouse id and warehouse name.
                        cObj.put("storeId", dbList.get(i).getWareHouseId());
                        cObj.put("storeName", dbList.get(i).getWareHouseName());
                        cObj.put("remark", dbList.get(i).getRemark());
                        cObj.put("totalPlates", dbList.get(i).getTotalPlates());
                        cObj.put("totalNum", dbList.get(i).getTotalNum());
                        /////////////////////////////////////////////////////具体货物信息（循环）start
                        JSONArray goodsArr = new JSONArray();  //具体货物数据
                        JSONObject goodsObj;  //具体货物实体
                        // A null goods list leaves "goodsInfo" as an empty array, and that array
                        // is still attached to the order entry.
                        if (dbList.get(i).getGoodList() != null) {
                            List<SetGoodsBean> list = dbList.get(i).getGoodList();
                            int goodsSize = list.size();
                            if (size > 0) {
                                for (int j = 0; j < goodsSize; j++) {
                                    goodsObj = new JSONObject();
                                    // Each goods item sends its name, getGoodsNo as
                                    // "goodsBarCode", and getCount as "goodsNum".
                                    goodsObj.put("goodsName", list.get(j).getGoodsName());
                                    goodsObj.put("goodsBarCode", list.get(j).getGoodsNo());
                                    goodsObj.put("goodsNum", list.get(j).getCount());
                                    goodsArr.put(goodsObj);
                                }
                            }
                        }
                        cObj.put("goodsInfo", goodsArr);
                        /////////////////////////////////////////////////////具体货物信息（循环）end
                        dbArr.put(cObj);
                    }
                }
            }
            dataObj.put("reverseOrderList", dbArr);
            //////////////////////////////////////////////以上是货单信息（循环）***********************  end
            dataObj.put("waybillId", iView.getWaybillId());
            // The full nested object, including "waybillId", becomes the request body as one JSON
            // string.
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "**************保存物流容器数据参数**********************" + dataObj.toString());
            // The dialog appears only once the body is complete, so a failed build never leaves it
            // open.
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "保存物流容器数据返回:" + ret);
        iView.hideProgressDialog();
        // The reply is logged but not parsed, and a localized success text is shown for any
        // response routed here.
        iView.setSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));

    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }
}
