/*
 * Fetches the store locations for the current waybill and hands them to a location view as
 * LocationBean objects. getLocationData builds a JSON body from the view's waybill id and from the
 * logged-in user's user, org, corp and second-org ids, which MyApplication holds. It then shows a
 * loading dialog and posts the body through MyHttpClient, with this object as the callback. The
 * client later calls onSuccess with the raw response text or onFailure with a message, and both
 * hide the dialog first.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.LocationBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.navigate.ILocationInfoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class LocationInfoPresenter implements IHttpResponse {
    private ILocationInfoView iView;
    final String TAG = "LocationInfoPresenter";

    public LocationInfoPresenter(ILocationInfoView iView){
        this.iView = iView;
    }

    /**
     * Every id except the waybill comes from the application core's user. If that lookup, the body
     * building or the post throws, the exception is only printed and the view gets no callback.
     */
    public void getLocationData(){
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getStoreByWaybill", HttpUrlHelper.getMdLocations());
            JSONObject dataObj = new JSONObject();
            dataObj.put("waybillId", iView.getWaybillId());
            dataObj.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
            dataObj.put("orgId", MyApplication.getInstance().getCore().getUb().getOrgId());
            dataObj.put("corpId", MyApplication.getInstance().getCore().getUb().getCorpId());
            dataObj.put("secondOrgId", MyApplication.getInstance().getCore().getUb().getSecondOrgId());
            params.setBodyContent(dataObj.toString());

            E6Log.printd(TAG, "获取门店位置数据参数" + dataObj.toString());
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_loading));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "获取门店位置数据数据返回:" + ret);
        iView.hideProgressDialog();
        try {
            JSONObject jsonObj = new JSONObject(ret);
            // getJSONArray throws when "result" is absent or is not an array. The catch below only
            // prints that exception, so the view receives neither data nor a no-data hint.
            JSONArray arr = jsonObj.getJSONArray("result");
            List<LocationBean> lst = new ArrayList<LocationBean>();
            // The list reaches the view only when at least one point came back. An empty array
            // takes the hint branch instead, so setLocationData never receives an empty list.
            if (arr.length() > 0){
                for (int i = 0; i < arr.length(); i++){
                    LocationBean lb = new LocationBean();
                    // optDouble yields NaN when "lat" or "lon" is missing or not numeric, and such
                    // a point is still added. A missing startPointId or startPointName becomes an
                    // empty string.
                    lb.setLat(arr.getJSONObject(i).optDouble("lat"));
                    lb.setLon(arr.getJSONObject(i).optDouble("lon"));
                    lb.setPointId(arr.getJSONObject(i).optString("startPointId"));
                    lb.setPointName(arr.getJSONObject(i).optString("startPointName"));
                    lst.add(lb);
                }
                iView.setLocationData(lst);
            }else{
                iView.noDataHintStr(iView.getViewContext().getResources().getString(R.string.str_no_md_data));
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

}
