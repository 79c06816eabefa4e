/*
 * Loads the logged-in driver's evaluations and feeds them to an IEvaluateLstView. doInitData posts
 * the driver id, shows a loading dialog and registers this presenter as the callback. onSuccess or
 * onFailure then closes both the dialog and the list refresh. A successful reply is split into the
 * score, the remark list and the label list, and each goes to its own view setter.
 */
package com.beldalin.th.driver.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.EvaluateBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.evaluate.IEvaluateLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class EvaluateLstPresenter implements IHttpResponse {
    final public static String TAG = "EvaluateLstPresenter";
    private IEvaluateLstView iView;
    /**
     * Load-more flag from the latest doInitData call, read back in onSuccess; if two requests
     * overlap, both replies see the flag of the later call.
     */
    private boolean isMore = false;

    public EvaluateLstPresenter(IEvaluateLstView iView){
        this.iView = iView;
    }

    public void doInitData(boolean isMore){
        this.isMore = isMore;
        try {
            RequestParams params = ReqParams.getXutilPostParams(this.iView.getViewContext(),
                    "getEvaluateInfoForDriver", HttpUrlHelper.getDriverEvaluateInfo());

            JSONObject dataObj = new JSONObject();
            // A null core or user object throws here; the catch below only prints it, so no dialog
            // is shown and no request is sent.
            dataObj.put("driverId", MyApplication.getInstance().getCore().getUb().getDriverId());

            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "司机查看评价列表参数"+params.toString());
            this.iView.showProgressDialog(this.iView.getViewContext().getResources().getString(
                    R.string.str_loading));
            MyHttpClient.getInstance().doHttpPost(params, this, this.iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd(TAG, "司机查看评价列表接口返回:" + strMsg);
        this.iView.hideProgressDialog();
        this.iView.finishXlstRefresh();

        try {
            JSONObject obj = new JSONObject(strMsg);
            JSONObject resultObj = obj.getJSONObject("result");
            // optInt yields 0 when score is absent. The score is pushed before the arrays are
            // read, so it still reaches the view if a later step throws.
            int level = resultObj.optInt("score");
            this.iView.setLevel(level);

            // getJSONArray throws when either key is missing or not an array; the JSONException is
            // caught and printed, and neither list setter is called.
            JSONArray labelArr = resultObj.getJSONArray("evaluateLabelShowVOList");
            JSONArray remarkArr = resultObj.getJSONArray("driverEvaluateVOList");
            int len = remarkArr.length();
            if (len > 0) {
                List<EvaluateBean> lst = new ArrayList<EvaluateBean>();
                for (int i = 0; i < len; i++) {
                    JSONObject o = remarkArr.getJSONObject(i);
                    EvaluateBean b = new EvaluateBean();
                    b.setDate(o.optString("createTime"));
                    b.setName(o.optString("userName"));
                    b.setRemark(o.optString("remark"));
                    lst.add(b);
                }
                this.iView.setRemarkLstResult(isMore, lst);
            }else{
                // An empty remark array produces a one-item list holding the "no data yet" text,
                // passed to setNodataResult instead of remark beans.
                List<String> l = new ArrayList<String>();
                l.add("暂无数据");
                this.iView.setNodataResult(l);
            }

            int llen = labelArr.length();
            // An empty label array calls no label setter at all.
            if (llen > 0) {
                List<EvaluateBean> lst = new ArrayList<EvaluateBean>();
                for (int i = 0; i < llen; i++) {
                    JSONObject o = labelArr.getJSONObject(i);
                    EvaluateBean b = new EvaluateBean();
                    b.setLabelId(o.optString("labelId"));
                    b.setLabelName(o.optString("labelName"));
                    lst.add(b);
                }
                this.iView.setLstResult(isMore, lst);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {
        this.iView.hideProgressDialog();
        this.iView.finishXlstRefresh();
        this.iView.showLongToast(strMsg);
    }
}
