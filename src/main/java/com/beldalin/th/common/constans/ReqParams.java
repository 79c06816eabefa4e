/*
 * Builds signed request metadata for backend calls. Each signing method loads the stored user's
 * token and secret through UserSharedPreferences, takes the current time once, and MD5-hashes
 * token, secret, method name and timestamp. getHeaderMap returns the result as sign, token and
 * timestamp entries in a map. The two xUtils builders attach the same three headers to a
 * RequestParams aimed at the given URL, and the POST builder additionally marks its body as JSON.
 */
package com.beldalin.th.common.constans;

import android.content.Context;

import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.utils.MD5Util;
import com.beldalin.th.common.utils.TimeBean;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.xutils.http.RequestParams;

public class ReqParams {

    public static Map<String, String> getHeaderMap(Context context, String methodName) {
        UserSharedPreferences usp = new UserSharedPreferences(context);
        // Read once and used both in the hashed string and in the timestamp header, so the header
        // carries exactly the value that was signed.
        String timestamp = TimeBean.getCurrentTimeMillis();
        // 签名: MD5(token + secret + 方法名 + 时间戳)
        StringBuffer sb = new StringBuffer();
        sb.append(usp.getUb().getToken());
        sb.append(usp.getUb().getSecret());
        sb.append(methodName);
        sb.append(timestamp);
        String signStr = MD5Util.str2MD5(sb.toString());

        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("sign", signStr);
        headerMap.put("token", usp.getUb().getToken());
        headerMap.put("timestamp", timestamp);
        return headerMap;
    }

    public static AjaxParams getFinalParams(Context context) {
        // Returns a fresh, empty AjaxParams on each call, with no headers or signature added.
        AjaxParams ajaxParams = new AjaxParams();
        return ajaxParams;
    }

    public static RequestParams getXutilPostParams(Context context, String methodName,String url){
        UserSharedPreferences usp = new UserSharedPreferences(context);
        String timestamp = TimeBean.getCurrentTimeMillis();
        // methodName is only the initial URI here; setUri(url) below replaces it, while methodName
        // still feeds the signature.
        RequestParams requestParams=new RequestParams(methodName);
        StringBuffer sb = new StringBuffer();
        sb.append(usp.getUb().getToken());
        sb.append(usp.getUb().getSecret());
        sb.append(methodName);
        sb.append(timestamp);
        String signStr = MD5Util.str2MD5(sb.toString());
        requestParams.addHeader("sign", signStr);
        requestParams.addHeader("token", usp.getUb().getToken());
        requestParams.addHeader("timestamp", timestamp);
        // 1000 × 30 milliseconds, which is 30 seconds.
        requestParams.setReadTimeout(1000 * 30);
        requestParams.setUri(url);
        // Only the POST builder sets this, so xUtils sends its body parameters as JSON.
        requestParams.setAsJsonContent(true);
        return requestParams;
    }

    public static RequestParams getXutilGetParams(Context context, String methodName,String url){
        UserSharedPreferences usp = new UserSharedPreferences(context);
        String timestamp = TimeBean.getCurrentTimeMillis();
        // Built the same way as the POST variant, except that JSON content is not set.
        RequestParams requestParams=new RequestParams(methodName);
        StringBuffer sb = new StringBuffer();
        sb.append(usp.getUb().getToken());
        sb.append(usp.getUb().getSecret());
        sb.append(methodName);
        sb.append(timestamp);
        String signStr = MD5Util.str2MD5(sb.toString());
        requestParams.addHeader("sign", signStr);
        requestParams.addHeader("token", usp.getUb().getToken());
        requestParams.addHeader("timestamp", timestamp);
        requestParams.setReadTimeout(1000 * 30);
        requestParams.setUri(url);
        return requestParams;
    }


}
