/*
 * Builds request-header maps from the stored user's token. Both header methods read the token
 * through UserSharedPreferences and put it under the key authorization in a fresh HashMap.
 */
package com.beldalin.th.common.model.bean;

import android.content.Context;

import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.E6Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PubBaseParams {
    public static JSONObject getCommonParams(Context context) throws JSONException {
        UserSharedPreferences us = new UserSharedPreferences(context);
        us.getUb().getToken();
        CommonUtil.getVersionCode(context);
        JSONObject params = new JSONObject();
        return params;
    }

    /**请求头的数据*/
    public static Map<String,String> getHeaderMap(Context context){
        // Each call builds a new HashMap owned by the caller. HashMap accepts null values, so a
        // missing token still yields an authorization key mapped to null.
        Map<String, String> headerMap = new HashMap<>();
        UserSharedPreferences us = new UserSharedPreferences(context);
        String token = us.getUb().getToken();
        // Logs only whether a token exists, not its value, so the token itself stays out of the
        // log.
        E6Log.d("token present:" + (token != null));
        headerMap.put("authorization",token);
        return headerMap;
    }

    /** 请求头*/
    public static Map<String,String> getHeader(Context context){
        // Produces the same single-entry map as getHeaderMap but writes no log line.
        UserSharedPreferences us = new UserSharedPreferences(context);
        String token = us.getUb().getToken();
        Map<String, String> heaMap = new HashMap<>();
        heaMap.put("authorization",token);
        return heaMap;
    }
}
