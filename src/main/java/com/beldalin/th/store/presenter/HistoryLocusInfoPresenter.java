/*
 * Requests a vehicle's historical track between two times, then gives the view the points together
 * with the odometer and the start and end point text. getLocusData posts the vehicle id and the
 * time range while a loading dialog is shown. onSuccess turns each entry of result.locationList
 * into a LocationBean, and with no points the view gets a no-data message instead. The dialog is
 * hidden here on every path except when points are handed to setHistoryLocusData.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.LocationBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.locus.IHistoryLocusView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class HistoryLocusInfoPresenter implements IHttpResponse {
    private IHistoryLocusView iView;
    final String TAG = "HistoryLocusInfoPresenter";


    public HistoryLocusInfoPresenter(IHistoryLocusView iView) {
        this.iView = iView;
    }

    public void getLocusData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getTrackByVehicle", HttpUrlHelper.getHistoryLocus());
            JSONObject dataObj = new JSONObject();
            dataObj.put("vehicleId", iView.getVehicleId());
            dataObj.put("beginTime", iView.getBeginTime());
            dataObj.put("endTime", iView.getEndTime());
            params.setBodyContent(dataObj.toString());
            // The log shows only the JSON body, not the full request parameters.
            E6Log.printd(TAG, "获取车辆历史轨迹(门店app)数据参数" + dataObj.toString());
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
        E6Log.printd(TAG, "获取车辆历史轨迹(门店app)数据返回:" + ret);
        try {
            JSONObject resultObj = new JSONObject(ret).getJSONObject("result");
            // optJSONArray gives null when locationList is missing, null or not an array, and
            // that case takes the no-data path below.
            JSONArray arr = resultObj.optJSONArray("locationList");
            if (arr != null){
                // arrivalTime is read once and copied onto every point.
                String arrivalTime = resultObj.optString("arrivalTime");
                String startPoint = resultObj.optString("startPoint");
                String endPoint = resultObj.optString("endPoint");
                String odometer = resultObj.optString("odometer");
                resultObj.optString("isArrival");
                List<LocationBean> lst = new ArrayList<>();
                // An array that is present but empty gets the same no-data message as a missing
                // one.
                if (arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        LocationBean bean = new LocationBean();
                        // optDouble returns NaN when latitude or longitude is missing or not
                        // numeric, and such a point is still added to the list.
                        bean.setLat(arr.getJSONObject(i).optDouble("latitude"));
                        bean.setLon(arr.getJSONObject(i).optDouble("longitude"));
                        bean.setArrivalTime(arrivalTime);
                        lst.add(bean);
                    }
                    // For example, a locationList of 3 entries yields 3 LocationBeans in array
                    // order, passed along with the odometer and the start and end point strings
                    // exactly as read.
                    iView.setHistoryLocusData(lst,odometer,startPoint,endPoint);
                }else{
                    iView.noHistoryLocusData(iView.getViewContext().getResources().getString(R.string.str_no_md_dh_data));
                    iView.hideProgressDialog();
                }
            }else{
                iView.noHistoryLocusData(iView.getViewContext().getResources().getString(R.string.str_no_md_dh_data));
                iView.hideProgressDialog();
            }
        } catch (JSONException e) {
            // A missing "result" object ends up here: the view gets no no-data message, and only
            // the dialog is closed.
            e.printStackTrace();
            iView.hideProgressDialog();
        }
    }


    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }

}
