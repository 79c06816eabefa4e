/*
 * Requests an order's delivery track between the view's begin and end times and turns the reply
 * into a list of map points. getLocusData posts a JSON body and shows a loading dialog. onSuccess
 * hides the dialog, converts each point's coordinates and hands the list with the isEnd flag to
 * the view. Empty, missing or unparsable data ends in the view's no-data message.
 */
package com.beldalin.th.home.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.LocationBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.LngLonUtil;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.home.view.IHomeHistoryLocusView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class HomeHistoryLocusInfoPresenter implements IHttpResponse {

    final String TAG = "HistoryLocusInfoPresenter";
    private IHomeHistoryLocusView iView;

    public HomeHistoryLocusInfoPresenter(IHomeHistoryLocusView iView){
        this.iView = iView;
    }

    public void getLocusData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getDeliveryTrack", HttpUrlHelper.getDeliveryTrack());

            JSONObject dataObj = new JSONObject();
            dataObj.put("orderId",iView.getOrderId());
            dataObj.put("beginTime",iView.getBeginTime());
            dataObj.put("endTime",iView.getEndTime());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "获取配送员轨迹历史轨迹(门店到家)数据参数" + dataObj.toString());
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_loading));
            // If building the body throws, both catches only print the trace, so no dialog is
            // shown and the view gets no callback.
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "获取配送员轨迹历史轨迹(门店到家)数据返回:" + ret);
        iView.hideProgressDialog();
        try {
            // If "result" is missing or is not an object, the JSONException is caught below. The
            // dialog is already hidden, and the view gets the no-data message.
            JSONObject rsltObj = new JSONObject(ret).getJSONObject("result");
            // Checks the serialized result text for the list's key name. A result without the list
            // takes the no-data branch instead of throwing on getJSONArray.
            if (rsltObj.toString().contains("homeUserTrackPOList")) {
                JSONArray arr = rsltObj.getJSONArray("homeUserTrackPOList");
                String arrivalTime = rsltObj.optString("arrivalTime");
                String startPoint  = rsltObj.optString("startPoint");
                String endPoint  = rsltObj.optString("endPoint");
                String odometer = rsltObj.optString("odometer");
                String isEnd = rsltObj.optString("isEnd");
                List<LocationBean> lst = new ArrayList<>();
                if (arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        LocationBean bean = new LocationBean();
                        // optDouble yields NaN for a missing lat or lon. The converted array is
                        // read as latitude at index 0 and longitude at index 1.
                        double[] latlon = LngLonUtil.gps84_To_Gcj02(arr.getJSONObject(i).optDouble("lat"), arr.getJSONObject(i).optDouble("lon"));
                        bean.setLat(latlon[0]);
                        bean.setLon(latlon[1]);
                        // Every point gets the same arrivalTime, read once from the result object
                        // rather than from each point.
                        bean.setArrivalTime(arrivalTime);
                        lst.add(bean);
                    }
                    // isEnd is passed on as the raw string from the reply, and it is empty when
                    // the key is absent.
                    iView.setHistoryLocusData(lst,isEnd);
                }else{
                    iView.noHistoryLocusData(iView.getViewContext().getResources().getString(R.string.str_no_locus_data));
                }
            }else{
                iView.noHistoryLocusData(iView.getViewContext().getResources().getString(R.string.str_no_locus_data));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            iView.noHistoryLocusData(iView.getViewContext().getResources().getString(R.string.str_no_locus_data));
        }
    }

    @Override
    public void onFailure(String strMsg) {
        // A network failure only shows a toast; the no-data message is not shown on this path.
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }

}
