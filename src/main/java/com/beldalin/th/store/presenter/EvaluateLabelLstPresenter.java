/*
 * Fetches the evaluation labels for a given level and passes them to a refreshable list view.
 * doInitData stores whether the load adds rows and posts {"level": ...} while a loading dialog is
 * shown. The reply arrives in onSuccess or onFailure. Both close the dialog and end the list's
 * refresh state before doing anything else. Each "result" entry becomes an EvaluateBean holding a
 * label id and a label name.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.EvaluateBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.evaluate.IEvaluateLabelLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * @Description: 查询评价标签列表
 */

public class EvaluateLabelLstPresenter implements IHttpResponse {
    private IEvaluateLabelLstView iView;

    /**
     * Set by doInitData and read in onSuccess, because the callback receives only the response
     * text.
     */
    private boolean isMore = false;

    public EvaluateLabelLstPresenter(IEvaluateLabelLstView iView) {
        this.iView = iView;
    }

    public static final String TAG = "EvaluateLabelLstPresenter";

    public void doInitData(boolean isMore) {
        this.isMore = isMore;
        try {
            RequestParams params = ReqParams.getXutilPostParams(
                    iView.getViewContext(), "getEvaluateLabelList",
                    HttpUrlHelper.getEvaluateLabelLst());
            JSONObject dataObj = new JSONObject();
            dataObj.put("level", iView.getLevel());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "查询评价标签参数"+params.toString());
            // The loading dialog opens only after the body is built; an exception before that
            // point is printed and no callback runs.
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_loading));
            MyHttpClient.getInstance().doHttpPost(params, this,
                    iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd(TAG, "查询评价标签列表接口返回:" + strMsg);
        iView.hideProgressDialog();
        // The refresh state ends before parsing, so a malformed reply still stops the list's
        // refresh.
        iView.finishXlstRefresh();
        try {
            JSONObject jo = new JSONObject(strMsg);
            JSONArray arr = jo.getJSONArray("result");
            int len = arr.length();
            // An empty "result" array leaves the view's list untouched. Unlike the container
            // presenters, no placeholder or empty list is passed.
            if (len > 0) {
                List<EvaluateBean> lst = new ArrayList<EvaluateBean>();
                for (int j = 0; j < len; j++) {
                    JSONObject o = arr.getJSONObject(j);
                    EvaluateBean b = new EvaluateBean();
                    b.setLabelId(o.optString("labelId"));
                    b.setLabelName(o.optString("labelName"));
                    lst.add(b);
                }
                // Passes the flag stored by the doInitData call together with the label list.
                iView.setLstResult(isMore, lst);
            }
        } catch (JSONException e) {
            // A parse failure is only printed; the dialog and refresh were already closed above.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.finishXlstRefresh();
        iView.showLongToast(strMsg);
    }


}
