/*
 * Fetches the planned route for a store-to-home delivery and hands its points to the view.
 * getLocusData posts the order id, a lat/lon pair and a begin/end time from the view as JSON, and
 * shows a progress dialog that both callbacks hide. onSuccess turns each point of the result array
 * into a LocationBean. When that array is missing, empty or unparsable, the view gets the no-data
 * string instead.
 */
package com.beldalin.th.home.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.LocationBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.home.view.IHomePlanLocusView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 获取配送员计划导航(门店到家)数据
 */
public class HomePlanLocusInfoPresenter implements IHttpResponse {
    final String TAG="HistoryLocusInfoPresenter";
    private IHomePlanLocusView iView;
    public HomePlanLocusInfoPresenter(IHomePlanLocusView iView){
        this.iView=iView;
    }
    /**
     * Returns before the reply arrives; if building the body throws, the error is only printed and
     * no dialog or request follows.
     */
    public void getLocusData(){

        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(),
                    "homeTrackReport", HttpUrlHelper.homeTrackReport());
            JSONObject dataObj=new JSONObject();
            dataObj.put("orderId", iView.getOrderId());
            dataObj.put("lat",iView.getLat());
            dataObj.put("lon",iView.getLon());
            dataObj.put("beginTime",iView.getBeginTime());
            dataObj.put("endTime",iView.getEndTime());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG,"获取配送员计划导航(门店到家)数据参数"+dataObj.toString());
            // The dialog is shown only after the body is built, so a failure caught below leaves
            // no dialog open.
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
        E6Log.printd(TAG, "获取配送员计划导航(门店到家)数据返回:"+ret);
        iView.hideProgressDialog();
        try {
            // Parsing happens after the dialog is hidden, so a malformed reply still closes it
            // before the catch reports no data.
            JSONObject obj=new JSONObject(ret);

            // Only a reply whose result is a JSON array is read as a route; otherwise the view
            // gets the no-data message.
            if(obj.optJSONArray("result")!=null){
                JSONArray arr=obj.getJSONArray("result");
                // arrivalTime is read from the top level of the reply, not from the result items,
                // and is copied into every point and also passed to setLocusData.
                String arrivalTime=obj.optString("arrivalTime");
                String startPoint=obj.optString("startPoint");
                String endPoint=obj.optString("endPoint");
                String odometer=obj.optString("odometer");
                String isArrival=obj.optString("isArrival");
                List<LocationBean> lst= new ArrayList<>();
                if(arr.length()>0){

                    for (int i = 0; i < arr.length(); i++) {
                        LocationBean bean=new LocationBean();
                        // optDouble yields NaN for a point without lat or lon, and such a point is
                        // still added to the list.
                        bean.setLat(arr.getJSONObject(i).optDouble("lat"));
                        bean.setLon(arr.getJSONObject(i).optDouble("lon"));
                        bean.setArrivalTime(arrivalTime);
                        lst.add(bean);
                    }
                    iView.setLocusData(lst,arrivalTime);
                }else {
                    iView.noLocusData(iView.getViewContext().getResources().getString(R.string.str_no_dh_data));
                    iView.hideProgressDialog();
                }
            }else {
                iView.noLocusData(iView.getViewContext().getResources().getString(R.string.str_no_dh_data));
                iView.hideProgressDialog();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            iView.noLocusData(iView.getViewContext().getResources().getString(R.string.str_no_dh_data));
        }

    }
    /**
     * Failure closes the dialog and shows the message as a short toast; the view's route data is
     * not changed.
     */
    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }
}
