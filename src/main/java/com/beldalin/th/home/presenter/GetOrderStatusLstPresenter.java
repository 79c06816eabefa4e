/*
 * Loads the list of order statuses for a status picker. getOrderStatusData posts with no body,
 * only the request name and URL, and shows a loading dialog. onSuccess hides the dialog, puts an
 * "all statuses" entry with an empty value first, and appends each server entry's name and value.
 * It hands the list to the view only if the server returned at least one status. onFailure hides
 * the dialog and shows the error as a toast.
 */
package com.beldalin.th.home.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.OrderStatusBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.home.view.IOrderStatusLstView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 获取订单状态列表
 */
public class GetOrderStatusLstPresenter implements IHttpResponse {

    final String TAG = "GetOrderStatusLstPresenter";
    private IOrderStatusLstView iView;

    public GetOrderStatusLstPresenter(IOrderStatusLstView iSetView) {
        iView = iSetView;
    }

    /**
     * 去服务端获取订单状态列表
     */
    public void getOrderStatusData() {
        E6Log.printd(TAG, "获取订单状态列表");
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(),
                    "getOrderStatusForHomeApp", HttpUrlHelper.getOrderStatus());
            E6Log.printd(TAG, "获取订单状态列表参数" + params.toString());
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_loading));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(String strMsg) {

        iView.hideProgressDialog();
        try {
            JSONObject jArrStr = new JSONObject(strMsg);
            // A missing or non-array "result" throws. The exception is printed and its message
            // shown to the user; the dialog has already been hidden above.
            JSONArray jArr = jArrStr.getJSONArray("result");
            List<OrderStatusBean> iLst = new ArrayList<>();

            // The first entry always has the value "". Example: two server statuses give a
            // three-item list, with the "全部订单状态" entry at index 0.
            OrderStatusBean osb = new OrderStatusBean();
            osb.setName("全部订单状态");
            osb.setValue("");
            iLst.add(osb);
            // An empty array never reaches setOrderStatusLst, so the view keeps whatever list it
            // already has; the dialog is only hidden again.
            if (jArr.length() > 0) {
                for (int i = 0; i < jArr.length(); i++) {
                    osb = new OrderStatusBean();
                    // Missing "value" or "name" keys become "" instead of null.
                    osb.setValue(jArr.getJSONObject(i).optString("value"));
                    osb.setName(jArr.getJSONObject(i).optString("name"));
                    iLst.add(osb);
                }
                iView.setOrderStatusLst(iLst);
            } else {
                iView.hideProgressDialog();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            iView.showShortToast(e.getMessage());
        }
    }

    @Override
    public void onFailure(String strMsg) {
        // The dialog is hidden before the toast so the error message is visible.
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }
}
