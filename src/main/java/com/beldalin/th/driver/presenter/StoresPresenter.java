/*
 * Loads the list of delivery warehouses for a given type and feeds it to a stores view. doGetData
 * posts the view's type while a loading dialog is shown. onSuccess turns the "result" array into
 * StoreBean objects placed after a fixed leading entry, and onFailure shows the message as a
 * toast. Both callbacks hide the dialog first.
 */
package com.beldalin.th.driver.presenter;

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

public class StoresPresenter implements IHttpResponse {
    public static final String TAG = "StoresPresenter";
    private IStoresView iView;

    public StoresPresenter(IStoresView iView) {
        this.iView = iView;
    }

    public void doGetData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(),
                    "getWareHouseList", HttpUrlHelper.getStoreData());
            JSONObject dataObj = new JSONObject();
            dataObj.put("type", iView.getType());
            params.setBodyContent(dataObj.toString());

            // Logs params.toString(), not the JSON body.
            E6Log.printd(TAG, "配送仓库参数" + params.toString());
            iView.showProgressDialog(iView.getViewContext().getResources()
                    .getString(R.string.str_loading));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "获取配送仓库返回:" + ret);
        iView.hideProgressDialog();
        try {
            JSONObject jsonObj = new JSONObject(ret);
            // A missing or non-array "result" throws here and is only printed. The view then gets
            // neither a list nor a hint.
            JSONArray arr = jsonObj.getJSONArray("result");
            List<StoreBean> lst = new ArrayList<StoreBean>();
            // The leading entry has an empty warehouse id and a fixed name. Index 0 of the list
            // given to setStoresData is always this entry, and the server's warehouses start at
            // index 1. For example, a result with two rows yields a list of three.
            StoreBean bean1 = new StoreBean();
            bean1.setWareHouseId("");
            bean1.setWareHouseName("全部配送仓库");
            lst.add(bean1);
            // With an empty result, the prepared list (holding only the leading entry) is dropped
            // and the no-data hint is shown instead.
            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    StoreBean bean = new StoreBean();
                    // A missing id or name becomes an empty string through optString. A server row
                    // without an id therefore carries the same empty id as the leading entry.
                    bean.setWareHouseId(arr.getJSONObject(i).optString("wareHouseId"));
                    bean.setWareHouseName(arr.getJSONObject(i).optString("wareHouseName"));
                    lst.add(bean);
                }
                iView.setStoresData(lst);
            } else {
                iView.noDataHintStr(iView.getViewContext().getResources()
                        .getString(R.string.str_no_data));
                iView.hideProgressDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }

    private String formatFloat(float f) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00"); // 构造方法的字符格式这里如果小数不足2位,会以0补足.
        String p = decimalFormat.format(f); // format 返回的是字符串
        return p;
    }
}
