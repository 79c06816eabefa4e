/*
 * Fetches an order's delay history and turns it into a list of DelayOrderBean for the view.
 * doGetDelayOrderData posts only the order id as a JSON body and does not open a dialog itself.
 * onSuccess hides the dialog and maps each entry of the "result" array into a bean. onFailure
 * hides the dialog and shows the error as a toast.
 */
package com.beldalin.th.home.presenter;

import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.DelayOrderBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.home.view.IDelayOrderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 订单延期
 */
public class DelayOrderPresenter implements IHttpResponse {

    private IDelayOrderView iDelayOrderView;

    public DelayOrderPresenter(IDelayOrderView iDelayOrderView) {
        this.iDelayOrderView = iDelayOrderView;
    }

    /**
     * 去服务端获取订单延期数据
     */
    public void doGetDelayOrderData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iDelayOrderView.getViewContext(),
                    "getDelayOrderList", HttpUrlHelper.getDelayOrderData());
            JSONObject objData = new JSONObject();
            objData.put("orderId", iDelayOrderView.getOrderId());
            params.setBodyContent(objData.toString());
            // No progress dialog is opened here, but both callbacks still call hideProgressDialog.
            MyHttpClient.getInstance().doHttpPost(params, this,
                    iDelayOrderView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(String strMsg) {
        try {
            // The dialog is hidden first, so it closes even if parsing fails below.
            iDelayOrderView.hideProgressDialog();
            JSONObject jArrStr = new JSONObject(strMsg);
            // A missing or non-array "result" throws. The catch only prints it, so
            // setDelayOrderDataRet is not called and the view keeps its old list.
            JSONArray resultJoa = jArrStr.getJSONArray("result");
            List<DelayOrderBean> dobLst = new ArrayList<>();
            // An empty array gives an empty list, which is still passed to the view.
            for (int i = 0; i < resultJoa.length(); i++) {
                JSONObject jo = resultJoa.getJSONObject(i);
                DelayOrderBean dob = new DelayOrderBean();
                // Server keys differ from bean names: operatTime→optTime, operator→optUser,
                // delayTime→delayTimes, eventContent→delayRemark. Missing keys become "".
                dob.setOptTime(jo.optString("operatTime"));
                dob.setOptUser(jo.optString("operator"));
                dob.setDelayTimes(jo.optString("delayTime"));
                dob.setDelayRemark(jo.optString("eventContent"));
                dobLst.add(dob);
            }
            iDelayOrderView.setDelayOrderDataRet(dobLst);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onFailure(String strMsg) {

        iDelayOrderView.hideProgressDialog();
        iDelayOrderView.showShortToast(strMsg);
    }
}
