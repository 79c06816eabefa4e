/*
 * Loads the evaluation left for one waybill at one store. doInitData posts the waybill and store
 * ids as a JSON body behind a loading dialog. onSuccess reads the score, remark and label list
 * from the "result" object and pushes them to the view. The isMore flag given to doInitData is
 * kept in a field and handed back with the labels. Failures hide the dialog and show a long toast.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.EvaluateBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.evaluate.IStoreEvaluateInfoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 门店查看评价信息
 *
 */

public class StoreEvaluateInfoPresenter implements IHttpResponse {
    public static final String TAG = "StoreEvaluateInfoPresenter";
    private IStoreEvaluateInfoView iView;

    /**
     * Holds the value last passed to doInitData until the asynchronous response reaches onSuccess;
     * a second call before that response overwrites it.
     */
    private boolean isMore = false;

    public StoreEvaluateInfoPresenter(IStoreEvaluateInfoView iView) {
        this.iView = iView;
    }

    public void doInitData(boolean isMore) {
        this.isMore = isMore;
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getOrderEvaluateInfo", HttpUrlHelper.getMdEvaluateInfo());
            JSONObject dataObj = new JSONObject();
            dataObj.put("waybillId", iView.getWaybillId());
            dataObj.put("storeId", iView.getStoreId());
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "门店查看评价列表参数" + params.toString());
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_loading));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            // Errors while building the request are only printed; onFailure is not called, so the
            // view is not told.
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd(TAG, "门店查看评价列表接口返回:" + strMsg);
        iView.hideProgressDialog();

        try {
            JSONObject obj = new JSONObject(strMsg);
            JSONObject objCust = obj.getJSONObject("result");
            // optInt gives 0 for a missing score and optString gives an empty string for a missing
            // remark, so both setters run whenever "result" parses.
            int level = objCust.optInt("score");
            String remark = objCust.optString("remark");
            iView.setRemark(remark);
            iView.setLevel(level);
            // getJSONArray throws when the label list is absent, which lands in the catch after
            // remark and level have already been set. An empty list makes no setLstResult call at
            // all.
            JSONArray retArr = objCust.getJSONArray("evaluateLabelShowVOList");
            int retLen = retArr.length();
            if (retLen > 0) {
                List<EvaluateBean> evaluateBeenList = new ArrayList<>();
                for (int i = 0; i < retLen; i++) {
                    JSONObject objData = retArr.getJSONObject(i);
                    EvaluateBean bean = new EvaluateBean();
                    bean.setLabelId(objData.optString("labelId"));
                    bean.setLabelName(objData.optString("labelName"));
                    evaluateBeenList.add(bean);
                }
                iView.setLstResult(isMore,evaluateBeenList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showLongToast(strMsg);
    }

}
