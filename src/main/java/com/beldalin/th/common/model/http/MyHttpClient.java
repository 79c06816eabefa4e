/*
 * Sends HTTP requests through xUtils (POST and GET with RequestParams) or the afinal FinalHttp
 * client (POST with form params and headers). Each successful body goes through dealRetData, which
 * decides how the IHttpResponse callback is told. Transport errors become onFailure with a fixed
 * network-error message. A body with code 1 goes to onSuccess unchanged, and code -2 shows a
 * not-logged-in dialog whose confirm button clears the saved token and password and returns to
 * login. Other codes go to onFailure and StatusCodeFiter, and getInstance hands out one lazily
 * created instance.
 */
package com.beldalin.th.common.model.http;

import android.app.Activity;
import android.content.Context;

import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.login.LoginActivity;
import com.beldalin.th.common.model.bean.UserBean;
import com.beldalin.th.common.model.filter.StatusCodeFiter;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.Utils;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.common.views.dialog.KnowDialog;

import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description:网路请求类
 */
public class MyHttpClient {
    /**
     * Shared instance, created on the first getInstance call; the class keeps no other state.
     */
    private static MyHttpClient myHttpClient;

    public static MyHttpClient getInstance() {
        if (myHttpClient == null) {
            myHttpClient = new MyHttpClient();
        }
        return myHttpClient;
    }

    /**
     * 底层网络请求
     * @param response
     * @param context
     */
    public void doHttpPost(RequestParams params, final IHttpResponse response, final Context context) {
        // Logs the parameters, then sets a 30 s read timeout and a 60 s connect timeout on these
        // params before posting.
        E6Log.d("params:"+params.toJSONString());
        params.setReadTimeout(30*1000);
        params.setConnectTimeout(60000);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                E6Log.printw("*************************result:",result);
               dealRetData(result,response,context);
            }

            // The exception text is only logged; the caller always sees the same fixed
            // network-error message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                response.onFailure("网络异常，请稍后再试！");
                E6Log.d("MyHttpClient"+ex.toString());
            }

            // A cancelled post is only logged, so response receives neither onSuccess nor
            // onFailure.
            @Override
            public void onCancelled(CancelledException cex) {
                E6Log.d("MyHttpClient"+cex.toString());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same flow as doHttpPost but as a GET that keeps the params' own timeouts; a cancellation is
     * ignored without logging.
     */
    public void doHttpGet(RequestParams params, final IHttpResponse response, final Context context){
        E6Log.d("params:"+params.toJSONString());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                E6Log.d("result:"+result);
                dealRetData(result,response,context);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                response.onFailure("网络异常，请稍后再试！");
                E6Log.d("onError:"+ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts through afinal instead: a new FinalHttp per call, a 5*60*1000 = 300000 ms (five
     * minutes) timeout, and each entry of header added as a request header, none for a null map.
     * Success and failure follow the same paths as doHttpPost.
     */
    public void doHttpPostAfinal(String url, AjaxParams params, Map<String,String> header, final IHttpResponse response, final Context context) {
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(5*60*1000);
        if (header != null) {
            Iterator iterator = header.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                fh.addHeader(entry.getKey(), entry.getValue());
            }
        }

        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                dealRetData(s,response,context);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                t.printStackTrace();
                response.onFailure("网络异常，请稍后再试！");
            }
        });
    }

    /**
     * 数据解析
     * @param result
     * @param response
     * @param context
     */
    private void dealRetData(String result,IHttpResponse response,Context context){
        // Routes a body by its JSON code. 1 passes the whole raw string to onSuccess, and -2 shows
        // the login dialog and calls neither callback. Anything else, including a missing code
        // that optInt reads as 0, calls onFailure with the message field (empty if absent) and
        // then StatusCodeFiter. Example: {"code":0,"message":"x"} gives onFailure("x").
        try {
            E6Log.printd("DriverArrivePresenter","司机到达确认）数据返回:" +result);
            JSONObject obj = new JSONObject(result);
            if (1==(obj.optInt("code"))){
                response.onSuccess(result);
            } else if (-2 == (obj.optInt("code"))) {
               // This branch casts context to Activity, so callers must pass an Activity; a
               // failing cast is not covered by the JSONException catch.
               final KnowDialog dialog = new KnowDialog((Activity) context, "账号信息", "您未登录，请登录系统！");
               final Context mContext = context;
                dialog.setOnSubmitClickListener(new KnowDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        // Confirming clears the stored token and password but keeps the rest of
                        // the saved user, then opens LoginActivity before calling popAllActivity
                        // on ActivityManager.
                        UserSharedPreferences userMsg = new UserSharedPreferences((Activity) mContext);
                        UserBean bean = userMsg.getUb();
                        bean.setToken("");
                        bean.setPassword("");
                        userMsg.setUb(bean);
                        Utils.startActivity((Activity) mContext, LoginActivity.class, true, true);
                        ActivityManager.getScreenManager().popAllActivity();
                    }
                });

                // Cancelling only hides the dialog; the stored login is left as it was.
                dialog.setOnCancleClickListener(new KnowDialog.OnCancleClickListener() {
                    @Override
                    public void onCancleClick() {
                        dialog.hidden();
                    }
                });
                dialog.show();

            }else{
                response.onFailure(obj.optString("message"));
                // The filter gets the default "调用失败" when message is absent, while onFailure above
                // gets an empty string.
                StatusCodeFiter.doCodeFiter(context, (obj.optInt("code")), obj.optString("message", "调用失败"), result);
            }
        } catch (JSONException e) {
            // A body that is not a JSON object reaches the caller as onFailure with the parser's
            // error text.
            e.printStackTrace();
            response.onFailure( e.getMessage());
        }
    }
}
