/*
 * Fetches the list of waybill statuses for an IWaybillStatusLstView. getWaybillStatusData posts
 * with no body fields and no dialog. onSuccess reads the result array and builds the list the view
 * receives.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillStatusBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.waybill.IWaybillStatusLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class GetWaybillStatusLstPresenter implements IHttpResponse {
    final String TAG = "GetWaybillStatusLstPresenter";
    private IWaybillStatusLstView iView;

    public GetWaybillStatusLstPresenter(IWaybillStatusLstView iSetView){
        this.iView = iSetView;
    }

    public void getWaybillStatusData(){
        try {
            RequestParams params = ReqParams.getXutilPostParams(this.iView.getViewContext(),
                    "getWaybillStatusList", HttpUrlHelper.getWaybillStatusLst());

            E6Log.printd(TAG, "获取运单状态列表参数"+params.toString());
            MyHttpClient.getInstance().doHttpPost(params, this, this.iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(String strMsg) {
        // Hiding the dialog first means it runs even when parsing fails below.
        this.iView.hideProgressDialog();
        try{
            JSONObject obj = new JSONObject(strMsg);
            // A missing or non-array result throws JSONException, which is caught and only
            // printed, so the view gets no list.
            JSONArray arr = obj.getJSONArray("result");
            List<WaybillStatusBean> lst = new ArrayList<WaybillStatusBean>();

            // A leading entry labelled "all waybill statuses", with an empty dicId, is added
            // before the server entries, so server items start at index 1.
            WaybillStatusBean bean1 = new WaybillStatusBean();
            bean1.setDicName("全部运单状态");
            bean1.setDicId("");
            lst.add(bean1);

            // When the server returns no statuses, the view gets no list at all, not even the
            // leading entry.
            if (arr.length() > 0){
                for (int i = 0; i < arr.length(); i++){
                    WaybillStatusBean bean = new WaybillStatusBean();
                    bean.setDicId(arr.getJSONObject(i).optString("dicId"));
                    bean.setDicName(arr.getJSONObject(i).optString("dicName"));
                    lst.add(bean);
                }
                this.iView.setWaybillStatusLst(lst);
            }else{
                this.iView.hideProgressDialog();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {
        this.iView.hideProgressDialog();
        this.iView.showShortToast(strMsg);
    }
}
