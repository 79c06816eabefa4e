/*
 * Reads every stored LocationModel row oldest first, builds a JSON array of them under
 * locationVOList, and posts it as the body of a gpsReport request through MyHttpClient. The
 * anonymous callback copies the Date of the newest row it sent into lastDate, then hands off to
 * this class's own onSuccess, which deletes every row up to that date. Rows stored while the
 * request is in flight carry later dates, so they stay for the next call. On failure nothing is
 * deleted, so the next call sends the same rows again.
 */
package com.beldalin.th.common.views.service;

import android.content.Context;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.LocationModel;
import com.beldalin.th.common.model.bean.LocationModelDao;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 上传本地记录的定位点(gpsReport)。服务器收下后删除已上传的记录，失败的留待下次一并上传。
 */
public class LocationReportPresenter implements IHttpResponse {
    private static final String TAG = "LocationReportPresenter";
    private Context context;
    private LocationModelDao locationModelDao;
    /** 本次上传的最后一条记录时间 */
    private String lastDate;

    public LocationReportPresenter(Context context, LocationModelDao locationModelDao) {
        this.context = context;
        this.locationModelDao = locationModelDao;
    }

    /**
     * When the table has no rows, no request is made.
     */
    public void uploadLocations() {
        List<LocationModel> lst = locationModelDao.queryBuilder().orderAsc(LocationModelDao.Properties.Date).list();
        if (lst.isEmpty()) {
            return;
        }
        try {
            RequestParams params = ReqParams.getXutilPostParams(context, "gpsReport", HttpUrlHelper.getMdLocusData());
            JSONArray arr = new JSONArray();
            for (LocationModel model : lst) {
                JSONObject obj = new JSONObject();
                obj.put("longitude", model.getLon());
                obj.put("latitude", model.getLat());
                obj.put("address", model.getAddress());
                obj.put("gpsTime", model.getGpsDate());
                obj.put("accuracy", model.getAccuracy());
                obj.put("locationType", model.getLocationType());
                arr.put(obj);
            }
            JSONObject dataObj = new JSONObject();
            dataObj.put("locationVOList", arr);
            params.setBodyContent(dataObj.toString());
            // The query sorts by Date ascending, so the last element holds the newest date. It is
            // kept in a final local so that each request's callback deletes only up to the rows
            // that request carried.
            final String uploadDate = lst.get(lst.size() - 1).getDate();
            E6Log.printd(TAG, "上传定位数据参数" + dataObj.toString());
            MyHttpClient.getInstance().doHttpPost(params, new IHttpResponse() {
                @Override
                public void onSuccess(String ret) {
                    lastDate = uploadDate;
                    LocationReportPresenter.this.onSuccess(ret);
                }

                @Override
                public void onFailure(String strMsg) {
                    LocationReportPresenter.this.onFailure(strMsg);
                }
            }, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "上传定位数据返回:" + ret);
        locationModelDao.queryBuilder().where(LocationModelDao.Properties.Date.le(lastDate))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void onFailure(String strMsg) {
        // Only logs. Rows are left in place and are resent by the next uploadLocations call.
        E6Log.printd(TAG, "上传定位数据失败:" + strMsg);
    }
}
