/*
 * Fetches the full store list and hands it to the view. doGetData posts a request that adds no
 * fields of its own and shows a loading dialog. onSuccess turns each entry of the "result" array
 * into a WaybillBean, mapping the entry's area id, code and name onto the bean's store id, code
 * and name. An empty array sends the no-data hint instead. Failures hide the dialog and show a
 * short toast.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.reverse.IStoreLstView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class StoreLstPresenter implements IHttpResponse {

    private IStoreLstView iView;

    public static final String TAG = "StoreLstPresenter";

    public StoreLstPresenter(IStoreLstView iView) {
        this.iView = iView;
    }

    public void doGetData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getAllStore", HttpUrlHelper.getAllStore());
            E6Log.printd(TAG, "门店间调拨所有门店数据参数" + params.toString());
            //数据上传
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_loading));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "门店间调拨所有门店数据返回:" + ret);
        iView.hideProgressDialog();
        try {
            JSONObject obj = new JSONObject(ret);
            // getJSONArray throws when "result" is missing or is not an array; the exception is
            // only printed, and the dialog has already been hidden above.
            JSONArray arr = obj.getJSONArray("result");
            List<WaybillBean> lst = new ArrayList<>();
            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    WaybillBean bean = new WaybillBean();
                    // Area keys fill the store fields, so an entry with areaId "12" and areaCode
                    // "A01" yields storeId "12" and storeCode "A01". Missing keys become empty
                    // strings through optString.
                    bean.setStoreId(arr.getJSONObject(i).optString("areaId"));
                    bean.setStoreCode(arr.getJSONObject(i).optString("areaCode"));
                    bean.setStoreName(arr.getJSONObject(i).optString("areaName"));
                    lst.add(bean);
                }
                iView.setData(lst);
            } else {
                iView.noDataHintStr(iView.getViewContext().getResources().getString(R.string.str_no_data));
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

    /**
     * Rounds to two decimal places with the pattern "0.00", so 3.456f gives "3.46" and 2f gives
     * "2.00".
     */
    private String formatFloat(float f) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(f);
    }

}
