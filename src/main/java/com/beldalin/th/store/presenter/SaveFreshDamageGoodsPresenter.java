/*
 * Builds a multipart upload for a fresh-goods damage report at a store and posts it, with the view
 * both supplying every field and receiving the outcome. saveDamageGoodsData reads four photo slots
 * and the goods, waybill and damage details from the view, shows a saving dialog, then hands the
 * request to the shared HTTP client with this presenter as the callback. onSuccess and onFailure
 * both close the dialog; success shows the saved-data message and failure a short toast. Any
 * exception while building or sending the request is routed to onFailure, so the view hears about
 * it either way.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.ImageUtil;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.goods.IGoodsDamageAddView;

import org.xutils.http.RequestParams;

/**
 * @Description:门店生鲜货物破损上报/定损上报model
 * @PackageName:com.beldalin.th.store.presenter
 */

public class SaveFreshDamageGoodsPresenter implements IHttpResponse {

    final String TAG = "SaveFreshDamageGoodsPresenter";
    private IGoodsDamageAddView iView;

    public SaveFreshDamageGoodsPresenter(IGoodsDamageAddView iView) {
        this.iView = iView;
    }

    public void saveDamageGoodsData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(), "saveFreshHandoverByStore", HttpUrlHelper.saveFreshGoodsDamage());
            // The image list is read at indexes 0 to 3 with no size check, so it must hold at
            // least four entries; a shorter list throws here and is reported through onFailure by
            // the catch below.
            E6Log.printd(TAG, "上报照片地址1：" + iView.getImageList().get(0));
            E6Log.printd(TAG, "上报照片地址2：" + iView.getImageList().get(1));
            E6Log.printd(TAG, "上报照片地址3：" + iView.getImageList().get(2));
            E6Log.printd(TAG, "上报照片地址4：" + iView.getImageList().get(3));
            // An empty string marks an unused photo slot, so that part is left out of the request
            // instead of being sent empty. Each filled slot is turned into a stream by
            // ImageUtil.getCmpImg2Stream with the bounds 600f and 800f before it is attached.
            if (!"".equals(iView.getImageList().get(0))) {
                params.addParameter("photoOne", ImageUtil.getCmpImg2Stream(iView.getImageList().get(0),600f,800f));
            }
            if (!"".equals(iView.getImageList().get(1))) {
                params.addParameter("photoTwo", ImageUtil.getCmpImg2Stream(iView.getImageList().get(1),600f,800f));
            }
            if (!"".equals(iView.getImageList().get(2))) {
                params.addParameter("photoThree", ImageUtil.getCmpImg2Stream(iView.getImageList().get(2),600f,800f));
            }
            if (!"".equals(iView.getImageList().get(3))) {
                params.addParameter("photoFour", ImageUtil.getCmpImg2Stream(iView.getImageList().get(3),600f,800f));
            }
            params.addParameter("waybillId", iView.getWaybillId());
            params.addParameter("storeId", iView.getStorId());
            params.addParameter("barCode", iView.getBarCode());
            params.addParameter("goodsId", iView.getGoodsId());
            params.addParameter("id", iView.getId());
            params.addParameter("goodsName", iView.getGoodName());
            params.addParameter("goodsTypeId", iView.getGoodsTypeId());
            params.addParameter("damageCargoNumber", iView.getDamageNum());
            params.addParameter("deliveryErrorNum", iView.getDamageCNum());
            params.addParameter("damageCargoReason", iView.getState());
            params.addParameter("remark", iView.getRemark());
            // Multipart encoding is what lets the photo streams travel alongside the plain text
            // fields in one request.
            params.setMultipart(true);
            E6Log.printd(TAG, "生鲜货损保存数据参数" + params.toString());
            //数据上传
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
            // Passing the exception text to onFailure hides the dialog, even when the failure came
            // before it was shown, and shows the text to the user.
            onFailure(e.toString());
        }
    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "生鲜货损保存数据返回:" + ret);
        iView.hideProgressDialog();
        iView.setSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }
}
