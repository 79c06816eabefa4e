/*
 * Checks the server for a newer app version. doUpdateVersion posts the local version, and
 * dealRetData accepts a response only when its state field is "0". onSuccess then reads the latest
 * version fields into a VersionBean, saves the latest version code in user preferences and hands
 * the bean to the view. Network errors, a missing or non-"0" state, and JSON errors while checking
 * the state all reach onFailure, which shows the message as a short toast. The presenter keeps
 * only the view passed to its constructor.
 */
package com.beldalin.th.common.views.update;

import android.content.Context;

import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.filter.StatusCodeFiter;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description: 版本控制逻辑
 */

public class UpdateVersionPresenter implements IHttpResponse {
    public static final String TAG = "UpdateVersionPresenter";
    private IUpdateVersionView iView;

    public UpdateVersionPresenter(IUpdateVersionView view) {
        iView = view;
    }

    /**
     * 版本控制信息
     */
    public void doUpdateVersion() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "upgrade",HttpUrlHelper.getUpgrade());
            // The server compares against the view's local version string, sent as the versionCode
            // parameter.
            params.addParameter("versionCode", iView.getLocalVersion());
            E6Log.printd(TAG, "版本控制数据参数" + params.toString());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    E6Log.d("result:" + result);
                    dealRetData(result, iView.getViewContext());
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // A network error is turned into a user-facing toast through onFailure.
                    onFailure("网络异常，请稍后再试！");
                    E6Log.d("onError:" + ex.toString());
                }

                // Cancellation and completion are ignored, so nothing here reacts once the request
                // ends.
                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealRetData(String result, Context context) {
        try {
            E6Log.printi(context.getPackageName(), result);
            JSONObject jsonObject = new JSONObject(result);
            // Example: a body with "state":"0" goes to onSuccess. One with "state":"1", or with no
            // state field, shows "调用失败" and is passed on to StatusCodeFiter.
            if (jsonObject.has("state") && jsonObject.getString("state").equals("0")) {
                onSuccess(result);
            } else {
                onFailure("调用失败");
                // optInt gives 0 when "code" is missing, and the message falls back to "调用失败".
                StatusCodeFiter.doCodeFiter(context, jsonObject.optInt("code"),
                        jsonObject.optString("message", "调用失败"), result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not valid JSON shows the parser's message as a toast.
            onFailure(e.getMessage());
        }
    }

    @Override
    public void onSuccess(String msg) {
        E6Log.printd("msg", "版本控制数据返回：" + msg);
        try {
            JSONObject jsonobject = new JSONObject(msg);
            VersionBean versionBean = new VersionBean();
            versionBean.setNewVersionCode(jsonobject.optString("latestVersion"));
            versionBean.setNewVersionName(jsonobject.optString("latestVersionName"));
            versionBean.setPath(jsonobject.optString("fullUrl"));
            versionBean.setContent(jsonobject.optString("characters"));
            // latestVersion is stored as an int, so it is expected to be a decimal integer string
            // such as "12".
            new UserSharedPreferences(iView.getViewContext()).setNewVersionCode(
                    Integer.parseInt(jsonobject.optString("latestVersion")));
            // The view gets the bean only after the new version code is saved in preferences.
            iView.saveVersionInfo(versionBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String msg) {
        iView.showShortToast(msg);
    }
}
