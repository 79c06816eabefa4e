/*
 * Uploads a driver's exception report for a waybill as a multipart POST. saveExceptionData pulls
 * the text fields, the delay and four photo slots from the ISaveExceptionView. It compresses each
 * non-blank photo into a stream part, shows a loading dialog and sends the request with this
 * presenter as callback. The reply's message field goes to setSuccessStr, while a failure closes
 * the dialog and toasts the error text.
 */
package com.beldalin.th.driver.presenter;

import android.util.Log;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.ImageUtil;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.exception.ISaveExceptionView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ExceptionSavePresenter implements IHttpResponse{
    final String TAG = "ExceptionSavePresenter";
    private ISaveExceptionView iView;

    public ExceptionSavePresenter(ISaveExceptionView iView){
        this.iView = iView;
    }

    public void saveExceptionData(){
        try {
            RequestParams params = ReqParams.getXutilGetParams(this.iView.getViewContext(),
                    "saveExceptionReport", HttpUrlHelper.getSaveExceptionData());
            JSONObject dataObj = new JSONObject();
            dataObj.put("driverId", this.iView.getDriverId());
            dataObj.put("content", this.iView.getExceptionContent());
            Log.d(TAG, "选择时间："+this.iView.getDelayTime());
            // 前两位为小时，第5、6位为分钟，换算成总分钟数
            int h = Integer.parseInt(this.iView.getDelayTime().substring(0, 2));
            int m = Integer.parseInt(this.iView.getDelayTime().substring(4, 6));
            // Example: h=2 and m=30 give 2*60+30 = 150 minutes. A string shorter than six
            // characters, or one with non-digits in those slots, throws; the generic catch
            // swallows it and nothing is sent.
            int time = h * 60 + m;
            Log.d(TAG, "延迟时长=="+time);
            dataObj.put("delayTime", time);
            dataObj.put("reason", this.iView.getReason());
            // The image list must hold at least four entries, with a blank string marking an empty
            // slot. A shorter list throws here, is caught, and no request goes out.
            E6Log.printd(TAG, "异常上报照片地址1："+this.iView.getImageList().get(0));
            E6Log.printd(TAG, "异常上报照片地址2："+this.iView.getImageList().get(1));
            E6Log.printd(TAG, "异常上报照片地址3："+this.iView.getImageList().get(2));
            E6Log.printd(TAG, "异常上报照片地址4："+this.iView.getImageList().get(3));

            // Each non-blank path goes through ImageUtil.getCmpImg2Stream with 600 and 800 as
            // arguments and is attached as its own named part. Blank slots are skipped, so only
            // the given photos are uploaded.
            if (!"".equals(this.iView.getImageList().get(0)))
                params.addParameter("photoOne", ImageUtil.getCmpImg2Stream(this.iView.getImageList().get(0),
                        600.00f, 800.00f));
            if (!"".equals(this.iView.getImageList().get(1)))
                params.addParameter("photoTwo", ImageUtil.getCmpImg2Stream(this.iView.getImageList().get(1),
                        600.00f, 800.00f));
            if (!"".equals(this.iView.getImageList().get(2)))
                params.addParameter("photoThree", ImageUtil.getCmpImg2Stream(this.iView.getImageList().get(2),
                        600.00f, 800.00f));
            if (!"".equals(this.iView.getImageList().get(3)))
                params.addParameter("photoFour", ImageUtil.getCmpImg2Stream(this.iView.getImageList().get(3),
                        600.00f, 800.00f));

            params.addParameter("driverId", this.iView.getDriverId());
            params.addParameter("content", this.iView.getExceptionContent());
            params.addParameter("delayTime", time);
            params.addParameter("reason", this.iView.getReason());
            params.addParameter("waybillId", this.iView.getWaybillId());

            // Multipart mode lets the photo streams travel as separate parts next to the plain
            // fields.
            params.setMultipart(true);
            E6Log.printd(TAG, "异常上报数据参数" + params.toString());
            this.iView.showProgressDialog(this.iView.getViewContext().getResources().getString(
                    R.string.str_loading));
            MyHttpClient.getInstance().doHttpPost(params, this, this.iView.getViewContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "异常上报数据返回:" + ret);
        try {
            JSONObject obj = new JSONObject(ret);
            String msg = obj.optString("message");
            // The dialog is hidden in both branches, so a non-JSON reply still closes it, though
            // setSuccessStr is then skipped.
            this.iView.hideProgressDialog();
            this.iView.setSuccessStr(msg);
        } catch (JSONException e) {
            this.iView.hideProgressDialog();
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(String strMsg) {
        this.iView.hideProgressDialog();
        this.iView.showShortToast(strMsg);
    }
}
