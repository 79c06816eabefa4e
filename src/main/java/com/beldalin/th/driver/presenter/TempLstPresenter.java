/*
 * Fetches a vehicle's temperature readings for a time window and hands them to an ITempLstView as
 * TempBean rows. doInitData builds a JSON POST body from values read off the view and the
 * logged-in user, then passes this presenter to MyHttpClient as the response callback. The reply
 * then arrives in onSuccess or onFailure, and both first end the page loading and the
 * pull-to-refresh. onSuccess either delivers the parsed rows with four per-channel presence flags,
 * or shows a localized no-data message when the list is absent or empty.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.TempBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.temp.ITempLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class TempLstPresenter implements IHttpResponse {
    public static final String TAG = "TempLstPresenter";
    private ITempLstView iView;

    private boolean isMore = false;


    public TempLstPresenter(ITempLstView iView){
        this.iView = iView;
    }

    public void doInitData(boolean isMore){
        try {
            // The operation name and the endpoint from HttpUrlHelper go into the request here; the
            // JSON body is attached afterwards at setBodyContent.
            RequestParams params = ReqParams.getXutilPostParams(this.iView.getViewContext(), "getTemperatureCurve", HttpUrlHelper.getTempData());
            JSONObject dataObj = new JSONObject();
            dataObj.put("vehicleId",iView.getVehicleId());
            // The user type comes from the application-wide user bean rather than from the view.
            dataObj.put("userType", MyApplication.getInstance().getCore().getUb().getUserType());
            dataObj.put("leaveTime",iView.getLeaveTime());
            dataObj.put("finalTime",iView.getFinalTime());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "温度列表参数" + dataObj.toString());
            // Passing this presenter as the IHttpResponse routes the server reply to onSuccess or
            // onFailure below.
            MyHttpClient.getInstance().doHttpPost(params, this,this.iView.getViewContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd(TAG, "温度列表接口返回:" + strMsg);
        // Loading and refresh are ended before parsing, so they still finish when the JSON turns
        // out to be malformed.
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        try {
            JSONObject obj = new JSONObject(strMsg);
            // getJSONObject throws when "result" is missing; the catch at the end then leaves the
            // list as it was.
            JSONObject retObj = obj.getJSONObject("result");
            List<TempBean> lst;
            boolean isT1 = false,isT2=false,isT3=false,isT4=false;
            // This is a substring test on the whole reply text, not a key lookup; getJSONArray
            // below still throws if "result" has no such array.
            if(obj.toString().contains("temperatureList")) {
                // optBoolean gives false for a missing key, so a channel counts as present only
                // when the server says so.
                if(retObj.optBoolean("oneExist")){
                    isT1 = true;
                }
                if(retObj.optBoolean("twoExist")){
                    isT2 = true;
                }
                if(retObj.optBoolean("threeExist")){
                    isT3 = true;
                }
                if(retObj.optBoolean("fourExist")){
                    isT4 = true;
                }
                JSONArray arr = retObj.getJSONArray("temperatureList");
                int len = arr.length();
                // An empty array is handled exactly like a missing list and produces the no-data
                // hint.
                if(len > 0) {
                    lst = new ArrayList<TempBean>();
                    for (int i = 0; i < len; i++) {
                        JSONObject o = arr.getJSONObject(i);
                        TempBean b = new TempBean();
                        // optString returns "" for absent fields, so every bean field is non-null.
                        b.setGpsTime(o.optString("gpsTime"));
                        b.setPlace(o.optString("place"));
                        b.setTemperatureFour(o.optString("temperatureFour"));
                        b.setTemperatureOne(o.optString("temperatureOne"));
                        b.setTemperatureThree(o.optString("temperatureThree"));
                        b.setTemperatureTwo(o.optString("temperatureTwo"));
                        lst.add(b);
                    }
                    // The four flags let the view decide which of the four temperature columns to
                    // show.
                    iView.setLstResult(isMore,lst,isT1,isT2,isT3,isT4);
                }else{
                    // The same localized message serves both as the hint text and as the single
                    // row shown by the no-data list.
                    List<String> list = new ArrayList<String>();
                    list.add(iView.getViewContext().getString(R.string.str_no_temp_data));
                    iView.noDataHintStr(iView.getViewContext().getString(R.string.str_no_temp_data));
                    iView.setNodataResult(list);
                }
            }else{
                List<String> list = new ArrayList<String>();
                list.add(iView.getViewContext().getString(R.string.str_no_temp_data));
                iView.noDataHintStr(iView.getViewContext().getString(R.string.str_no_temp_data));
                iView.setNodataResult(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        // The server or client error text is shown to the user unchanged.
        iView.showLongToast(strMsg);
    }
}
