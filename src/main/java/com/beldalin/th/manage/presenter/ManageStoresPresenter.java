/*
 * Fetches the warehouse choices for a selector. doGetData posts the view's type and shows a
 * loading dialog. onSuccess builds a StoreBean list whose first entry is an "all warehouses"
 * option with an empty id, followed by one bean per returned warehouse. An empty result gives the
 * view a no-data hint instead of the list; a failure closes the dialog and shows the message.
 */
package com.beldalin.th.manage.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.StoreBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.store.IStoresView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 客户门店选择界面逻辑
 */
public class ManageStoresPresenter implements IHttpResponse {

    public static final String TAG =  "ManageStoresPresenter";

    /**
     * 页面view
     */
    private IStoresView iView;

    public ManageStoresPresenter(IStoresView iView) {
        this.iView = iView;
    }

    /**
     * 获取门店数据
     */
    public void doGetData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getWareHouseList", HttpUrlHelper.getStoreData());
            JSONObject dataObj = new JSONObject();
            dataObj.put("type", iView.getType());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "管理端客户门店参数"+params.toString());
            // The dialog is opened only after the body is built, so an exception while building it
            // leaves no dialog open.
            iView.showProgressDialog( iView.getViewContext().getResources().getString( R.string.str_loading));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "管理端客户门店数据返回:"+ret);
        iView.hideProgressDialog();
        try {
            JSONObject retObj = new JSONObject(ret);
            JSONArray arr = retObj.getJSONArray("result");
            List<StoreBean> lst = new ArrayList<>();
            // The catch-all entry carries an empty id and is added before the loop, so it is
            // always first in the list.
            StoreBean bean1 = new StoreBean();
            bean1.setWareHouseId("");
            bean1.setWareHouseName("全部配送仓库");
            lst.add(bean1);
            // The list is handed over only when the server returned at least one warehouse; with
            // none, the prepared catch-all entry is dropped and only the hint is shown.
            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    StoreBean bean = new StoreBean();
                    bean.setWareHouseId(arr.getJSONObject(i).optString("wareHouseId"));
                    bean.setWareHouseName(arr.getJSONObject(i).optString("wareHouseName"));
                    lst.add(bean);
                }
                iView.setStoresData(lst);
            }else{
                iView.noDataHintStr( iView.getViewContext().getResources().getString( R.string.str_no_data));
                iView.hideProgressDialog();
            }
        } catch (JSONException e) {
            // If result is missing or not an array, the error is only printed and the view gets
            // neither a list nor a hint.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }

    // 格式化数据
    private String formatFloat(float data) {
        final DecimalFormat df = new DecimalFormat("0.00");
        return df.format(data);
    }

}
