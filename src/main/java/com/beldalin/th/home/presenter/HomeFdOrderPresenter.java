/*
 * Uploads a sign-off for one order. saveData gathers up to four photo paths, plus the order id,
 * type, coordinates and remark, from the view and sends them as one multipart POST. The HTTP
 * client then calls onSuccess or onFailure, which close the saving dialog and report the outcome
 * to the view.
 */
package com.beldalin.th.home.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.ImageUtil;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.home.view.ISaveSignView;

import org.xutils.http.RequestParams;

/**
 * 配送员-首页任务操作-妥投（签收）数据保存
 */
public class HomeFdOrderPresenter implements IHttpResponse {

    final String TAG = "HomeFdOrderPresenter";
    /**
     * Supplies every request field and receives the result; it is set once in the constructor and
     * kept for the presenter's lifetime.
     */
    private ISaveSignView iView;

    public HomeFdOrderPresenter(ISaveSignView iView){
        this.iView = iView;
    }

    public void saveData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "signOrder", HttpUrlHelper.doSignOrder());
            E6Log.printd(TAG,"签收照片地址1："+iView.getImageList().get(0));
            E6Log.printd(TAG,"签收照片地址2："+iView.getImageList().get(1));
            E6Log.printd(TAG,"签收照片地址3："+iView.getImageList().get(2));
            E6Log.printd(TAG,"签收照片地址4："+iView.getImageList().get(3));
            // The image list must hold at least four entries, because indexes 0 to 3 are read here
            // and in the logs above. A shorter list throws, and the catch turns that into a toast
            // before any dialog opens. A slot equal to "" adds no photo part.
            if (!("").equals(iView.getImageList().get(0))){
                params.addParameter("photoOne", ImageUtil.getCmpImg2Stream(iView.getImageList().get(0), 600, 800));
            }
            if (!("").equals(iView.getImageList().get(1))){
                params.addParameter("photoTwo", ImageUtil.getCmpImg2Stream(iView.getImageList().get(1), 600, 800));
            }
            if (!("").equals(iView.getImageList().get(2))){
                params.addParameter("photoThree", ImageUtil.getCmpImg2Stream(iView.getImageList().get(2), 600, 800));
            }
            if (!("").equals(iView.getImageList().get(3))){
                params.addParameter("photoFour", ImageUtil.getCmpImg2Stream(iView.getImageList().get(3), 600, 800));
            }
            params.addParameter("orderId", iView.getOrderId());
            params.addParameter("type", iView.getType());
            params.addParameter("lat", iView.getLat());
            params.addParameter("lon", iView.getLon());
            params.addParameter("remark", iView.getRemark());
            // Multipart is set so the compressed photo streams go out as file parts next to the
            // plain fields.
            params.setMultipart(true);
            E6Log.printd(TAG,"签收（妥投和拒收）参数"+params.toString());
            // The dialog opens only after every parameter is built, so an exception while
            // compressing photos never leaves it showing.
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params,this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
            iView.showShortToast(e.toString());
        }
    }

    @Override
    public void onSuccess(String ret) {
        // The reply body is only logged and never inspected, so any successful response counts as
        // saved.
        E6Log.printd(TAG,"签收（妥投和拒收）数据返回:"+ret);
        iView.hideProgressDialog();
        iView.setSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }

}
