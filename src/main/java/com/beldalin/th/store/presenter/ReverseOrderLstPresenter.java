/*
 * Loads the reverse orders for a waybill and start point within a date range, and feeds them to a
 * pull-to-refresh list. doInitData saves the load-more flag and posts the query. onSuccess reads
 * that flag back to tell the view whether to append rows. Every response first hides page loading
 * and ends the refresh, and an empty result array yields a one-message placeholder.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.reverse.IReverseOrderLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ReverseOrderLstPresenter implements IHttpResponse {
    public static final String TAG = "DriverWaybillLstPresenter";
    private IReverseOrderLstView iView;

    private boolean isMore = false;

    public ReverseOrderLstPresenter(IReverseOrderLstView iView) {
        this.iView = iView;
    }

    public void doInitData(boolean isMore) {
        // The flag is saved for onSuccess; a newer call made before the response arrives
        // overwrites it.
        this.isMore = isMore;
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "getAllReverseOrderByWaybillId", HttpUrlHelper.getReverseData());
            JSONObject dataObj = new JSONObject();
            dataObj.put("waybillId", iView.getWaybillId());
            dataObj.put("startPointId", iView.getStartPointId());
            dataObj.put("startPointId", iView.getStartPointId());
            // The view's dates are treated as plain days and widened to whole-day bounds. A begin
            // date D becomes "D 00:00:00" and an end date E becomes "E 23:59:59", so both end days
            // are covered in full.
            dataObj.put("beginDate", iView.getBeginDate() + " 00:00:00");
            dataObj.put("endDate", iView.getEndDate() + " 23:59:59");
            params.setBodyContent(dataObj.toString());
            E6Log.printd(TAG, "逆向订单列表参数" + params.toString());
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        E6Log.printd(TAG, "逆向订单列表接口返回:" + strMsg);
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        try {
            // A missing result array throws. The catch covers any Exception and only prints it,
            // which leaves the list with no new rows and no placeholder.
            JSONArray retArr = new JSONObject(strMsg).getJSONArray("result");
            int retLen = retArr.length();
            if (retLen > 0) {
                List<WaybillBean> detailLst = new ArrayList<>();
                for (int i = 0; i < retLen; i++) {
                    JSONObject o = retArr.getJSONObject(i);
                    WaybillBean b = new WaybillBean();
                    b.setOrderCode(o.optString("orderCode"));
                    b.setOrderId(o.optString("orderId"));
                    // The status name goes to the display string, and the status id goes to the
                    // status field.
                    b.setOrderStatusStr(o.optString("orderStatusName"));
                    b.setOrderStatus(o.optString("orderStatusId"));
                    b.setOrderTime(o.optString("orderTime"));
                    detailLst.add(b);
                }
                iView.setLstResult(isMore, detailLst);
            } else {
                List<String> list = new ArrayList<>();
                list.add("暂无数据");
                iView.setNodataResult(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hidePageLoading();
        iView.finishXlstRefresh();
        iView.showLongToast(strMsg);
    }
}
