/*
 * Uploads an exception report for an order as a multipart form, with up to four optional photos.
 * saveExceptionData reads four image paths from the view and compresses each non-empty one with
 * ImageUtil. It adds the photos and the order, waybill and reason fields as request parameters,
 * shows a loading dialog and posts. onSuccess hides the dialog and passes the server's "message"
 * to the view. Any exception other than JSONException while building the request, and any
 * transport error, ends in onFailure.
 */
package com.beldalin.th.home.presenter;

import android.annotation.SuppressLint;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.ImageUtil;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.home.view.ISaveExceptionForHomeView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ExceptionForHomeSavePresenter implements IHttpResponse {


    final String TAG = "ExceptionForHomeSavePresenter";
    private ISaveExceptionForHomeView iView;

    public ExceptionForHomeSavePresenter(ISaveExceptionForHomeView iView) {
        this.iView = iView;
    }

    /**
     * 上传数据
     */
    @SuppressLint("LongLogTag")
    public void saveExceptionData() {

        try {
            RequestParams params = ReqParams.getXutilGetParams(iView.getViewContext(),
                    "saveExceptionReportForHomeApp", HttpUrlHelper.exceptionReportForHomeApp());
            JSONObject js = new JSONObject();
            js.put("driverId", iView.getDriverId());
            js.put("content", iView.getExceptionContent());
            js.put("reason", iView.getReasonId());
            // Indexes 0–3 are read without checks, so getImageList must hold at least four
            // entries. A shorter list throws IndexOutOfBoundsException, which reaches onFailure
            // through the catch below.
            E6Log.printd(TAG, "异常上报照片地址1：" + iView.getImageList().get(0));
            E6Log.printd(TAG, "异常上报照片地址2：" + iView.getImageList().get(1));
            E6Log.printd(TAG, "异常上报照片地址3：" + iView.getImageList().get(2));
            E6Log.printd(TAG, "异常上报照片地址4：" + iView.getImageList().get(3));
            // An empty string marks an empty photo slot. Each non-empty path is compressed with
            // the fixed arguments 600f and 800f before it is attached.
            if (!"".equals(iView.getImageList().get(0)))
                params.addParameter("photoOne", ImageUtil.getCmpImg2Stream(iView.getImageList().get(0), 600f, 800f));
            if (!"".equals(iView.getImageList().get(1)))
                params.addParameter("photoTwo", ImageUtil.getCmpImg2Stream(iView.getImageList().get(1), 600f, 800f));
            if (!"".equals(iView.getImageList().get(2)))
                params.addParameter("photoThree", ImageUtil.getCmpImg2Stream(iView.getImageList().get(2), 600f, 800f));
            if (!"".equals(iView.getImageList().get(3)))
                params.addParameter("photoFour", ImageUtil.getCmpImg2Stream(iView.getImageList().get(3), 600f, 800f));
            params.addParameter("orderId", iView.getOrderId());
            // The field mapping is: remark gets the exception text, content gets the reason name,
            // and reason gets the reason id.
            params.addParameter("remark", iView.getExceptionContent());
            params.addParameter("content", iView.getReasonName());
            params.addParameter("reason", iView.getReasonId());
            params.addParameter("waybillId", iView.getWaybillId());
            // Multipart mode is needed so the photo streams are sent as file parts alongside the
            // text fields.
            params.setMultipart(true);
            E6Log.printd(TAG, "异常上报（门店到家）数据参数" + params.toString());
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_loading));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // This path hides the dialog through onFailure and shows the exception text. The
            // dialog was not yet shown if building failed.
            onFailure(e.toString());
        }
    }

    @Override
    public void onSuccess(String ret) {

        E6Log.printd(TAG, "异常上报（门店到家）数据返回:" + ret);
        try {
            // A missing "message" gives "", which is still passed to setSuccessStr.
            String msg=new JSONObject(ret).optString("message");
            iView.hideProgressDialog();
            iView.setSuccessStr(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {

        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }


}
