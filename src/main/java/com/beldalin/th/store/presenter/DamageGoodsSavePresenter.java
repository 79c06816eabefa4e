/*
 * Reports damaged goods for one item as a multipart POST that can carry up to four compressed
 * photos. saveDamageGoodsData reads four image paths from the view, compresses each non-empty one
 * with ImageUtil, and attaches it as photoOne through photoFour. It then adds the id, the damage,
 * shortage, received and delivery-error counts, the reason and the remark as form fields. Unlike
 * the other presenters here, a failure while building is routed into onFailure, so the view shows
 * it through the same dialog-and-toast path as a server error.
 */
package com.beldalin.th.store.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.ImageUtil;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.store.view.goods.IDamageGoodsSaveView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * @Description: 货损上报 提交数据
 */

public class DamageGoodsSavePresenter implements IHttpResponse {
    private IDamageGoodsSaveView iView;
    final String TAG = "DamageGoodsSavePresenter";

    public DamageGoodsSavePresenter(IDamageGoodsSaveView iView) {
        this.iView = iView;
    }


    /**
     * The view's image list must hold at least four entries, because get(0) through get(3) are
     * read unconditionally. A shorter list throws an IndexOutOfBoundsException, which the catch
     * turns into an onFailure toast.
     */
    public void saveDamageGoodsData() {
        try {
            RequestParams params = ReqParams.getXutilPostParams(
                    iView.getViewContext(), "saveHandoverByStore",
                    HttpUrlHelper.SaveGamageGoods());
            JSONObject dataObj = new JSONObject();
            dataObj.put("id", iView.getGoodsId());
            dataObj.put("damageCargoNumber", iView.getDamageNum());
            dataObj.put("damageCargoReason", iView.getState());
            dataObj.put("remark", iView.getRemark());
            E6Log.printd(TAG, "上报照片地址1：" + iView.getImageList().get(0));
            E6Log.printd(TAG, "上报照片地址2：" + iView.getImageList().get(1));
            E6Log.printd(TAG, "上报照片地址3：" + iView.getImageList().get(2));
            E6Log.printd(TAG, "上报照片地址4：" + iView.getImageList().get(3));
            // Only the exact empty string marks an unused photo slot and skips its part; any other
            // value is handed to ImageUtil.
            if (!"".equals(iView.getImageList().get(0))) {
                // Each image is compressed through getCmpImg2Stream with the arguments 600f and
                // 800f before being attached as a stream part.
                params.addParameter("photoOne", ImageUtil.getCmpImg2Stream(iView.getImageList().get(0), 600f, 800f));

            }
            if (!"".equals(iView.getImageList().get(1))) {
                params.addParameter("photoTwo", ImageUtil.getCmpImg2Stream(iView.getImageList().get(1), 600f, 800f));

            }

            if (!"".equals(iView.getImageList().get(2))) {
                params.addParameter("photoThree", ImageUtil.getCmpImg2Stream(iView.getImageList().get(2), 600f, 800f));

            }

            if (!"".equals(iView.getImageList().get(3))) {
                params.addParameter("photoFour", ImageUtil.getCmpImg2Stream(iView.getImageList().get(3), 600f, 800f));

            }
            params.addParameter("id", iView.getGoodsId());
            params.addParameter("damageCargoNumber", iView.getDamageNum());
            // The shortage, received and delivery-error counts are sent only as form fields.
            params.addParameter("cargoShortageNum", iView.getDamageCNum());
            params.addParameter("receivedNum", iView.getDamageSsNum());
            params.addParameter("deliveryErrorNum", iView.getDamagePsccNum());
            params.addParameter("damageCargoReason", iView.getState());
            params.addParameter("remark", iView.getRemark());
            // Multipart encoding lets the photo streams and the plain fields travel as separate
            // form parts instead of a single body string.
            params.setMultipart(true);
            E6Log.printd(TAG, "货损提交数据参数" + params.toString());
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this,
                    iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
            // Sends e.toString(), the exception class name plus its message, to the user as the
            // toast text. hideProgressDialog then runs even when the exception came before the
            // dialog was shown.
            onFailure(e.toString());
        }

    }

    @Override
    public void onSuccess(String ret) {
        E6Log.printd(TAG, "货损提交数据返回:" + ret);
        iView.hideProgressDialog();
        iView.setSuccessStr(iView.getViewContext().getString(R.string.str_save_data_success));
    }

    @Override
    public void onFailure(String strMsg) {
        iView.hideProgressDialog();
        iView.showShortToast(strMsg);

    }
}
