/*
 * Requests a planned route between two coordinates and passes the returned track points and
 * arrival time to a locus view. getLocusData posts the view's start and end lon/lat values as
 * origLonLat and destLonLat while a loading dialog is shown. MyHttpClient then calls onSuccess
 * with the response text or onFailure with a message, and each one closes the dialog.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.LocationBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.navigate.ILocusView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class LocusInfoPresenter implements IHttpResponse {
    private ILocusView iView;
    final String TAG = "LocusInfoPresenter";

    public LocusInfoPresenter(ILocusView iView){
        this.iView = iView;
    }

    public void getLocusData(){
        try {
            // The lon/lat values go into the body exactly as the view returns them. Any exception
            // while building or posting is only printed, and the view then gets no callback.
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "gpsReport", HttpUrlHelper.getMdLocusData());
            JSONObject dataObj = new JSONObject();
            dataObj.put("origLonLat", iView.getStartLonLat());
            dataObj.put("destLonLat", iView.getEndLonLat());
            params.setBodyContent(dataObj.toString());

            E6Log.printd(TAG, "获取到达指定门店计划导航数据参数" + dataObj.toString());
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
        E6Log.printd(TAG, "获取到达指定门店计划导航数据返回:" + ret);
        iView.hideProgressDialog();
        try {
            JSONObject jsonObj = new JSONObject(ret);
            // Expects "result" to be an object that holds a "locationVOList" array. If either is
            // missing, the lookup throws and the catch only prints it, so the view gets no data
            // and no hint. A missing arrivalTime becomes an empty string through optString.
            JSONObject resultObj = jsonObj.getJSONObject("result");
            JSONArray arr = resultObj.getJSONArray("locationVOList");
            String arrivalTime = resultObj.optString("arrivalTime");
            List<LocationBean> lst = new ArrayList<LocationBean>();
            if (arr.length() > 0){
                for (int i = 0; i < arr.length(); i++){
                    LocationBean lb = new LocationBean();
                    // A missing latitude or longitude becomes NaN through optDouble.
                    lb.setLat(arr.getJSONObject(i).optDouble("latitude"));
                    lb.setLon(arr.getJSONObject(i).optDouble("longitude"));
                    // Every point carries the same route-wide arrival time, and that time is also
                    // passed separately to setLocusData.
                    lb.setArrivalTime(arrivalTime);
                    lst.add(lb);
                }
                iView.setLocusData(lst, arrivalTime);
            }else{
                iView.noDataHintStr(iView.getViewContext().getResources().getString(R.string.str_no_md_dh_data));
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
