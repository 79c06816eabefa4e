/*
 * Shows one goods-damage record for an order and lets the driver accept or reject it. onCreate
 * sets the layout, and initViews reads the "orderGoodId" extra, wires the buttons and starts the
 * load through DamageGoodsPresenter. The screen is filled only through the view callbacks this
 * class implements: setDamageData, setImages and setNoDataRemind. A button tap stores the chosen
 * action in qrType and then calls DamageGoodsConfirmPresenter.saveDamageGoodsData, while
 * getGoodsId and getType expose the id and the action. On success setSuccessStr shows the message,
 * sets RESULT_OK and closes the screen.
 */
package com.beldalin.th.driver.views.goods;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.model.bean.GoodsDamageBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.image.E6ImagePageActivity;
import com.beldalin.th.driver.presenter.DamageGoodsConfirmPresenter;
import com.beldalin.th.driver.presenter.DamageGoodsPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 货损确认
 */
public class NoticeDamageGoodsActivity extends FinalActivity implements IGoodsDamageLstView,
        IDamageGoodsComfirmView, View.OnClickListener {
    private static final String TAG = "DamageGoodsActivity";
    private String goodId = "";
    private String shmd = "";
    private Dialog loadingDialog;
    private Dialog prodia;
    /**
     * Filled by the FinalActivity view injection when setContentView runs, which is why initViews
     * uses btn_back and titleTv without findViewById.
     */
    @ViewInject(id = R.id.btn_back)
    private Button btn_back;
    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;
    private DamageGoodsConfirmPresenter damageGoodsConfirmPresenter;
    private DamageGoodsPresenter damageGoodsPresenter;
    private String orderStatus = "";
    private Button btn_refuse, btn_submit;
    private TextView tv_tpbh, tv_shmd, tv_spsl, tv_hssl, tv_shsj, tv_sm, tv_line, tv_remark, tv_sssl, tv_pscc;
    private UserSharedPreferences userMsg;
    private MyApplication application;
    private String tpbm = "";
    private String type="1";
    /**
     * Injected like btn_back, but displayPhoto looks up the same ids into locals that hide these
     * four fields.
     */
    @ViewInject(id = R.id.imageView1)
    private ImageView imageView1;
    @ViewInject(id = R.id.imageView2)
    private ImageView imageView2;
    @ViewInject(id = R.id.imageView3)
    private ImageView imageView3;
    @ViewInject(id = R.id.imageView4)
    private ImageView imageView4;
    @ViewInject(id = R.id.lay_jcxx_image)
    private LinearLayout lay_jcxx_image;
    @ViewInject(id = R.id.lay_img)
    private LinearLayout lay_img;

    /**
     * Action sent with a save, "2" for accept and "3" for reject; onClick sets it and getType
     * returns it.
     */
    private String qrType="2";
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes this screen directly instead of passing the event on.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because both the findViewById lookups and the
        // injected fields depend on it.
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.driver_damage_goods);
        ActivityManager.getScreenManager().pushActivity(this);
        initViews();
    }

    @SuppressLint("ResourceType")
    public void initViews() {
        tv_tpbh = (TextView) findViewById(R.id.tv_tpbh);
        tv_shmd = (TextView) findViewById(R.id.tv_shmd);
        tv_spsl = (TextView) findViewById(R.id.tv_spsl);
        tv_hssl = (TextView) findViewById(R.id.tv_hssl);
        tv_pscc= (TextView) findViewById(R.id.tv_pscc);
        tv_sssl= (TextView) findViewById(R.id.tv_sssl);
        tv_shsj = (TextView) findViewById(R.id.tv_shsj);
        tv_sm = (TextView) findViewById(R.id.tv_sm);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_refuse = (Button) findViewById(R.id.btn_refuse);
        tv_line = (TextView) findViewById(R.id.tv_line);
        // getStringExtra returns null when the extra is missing, so getGoodsId can then return
        // null.
        goodId = getIntent().getStringExtra("orderGoodId");
        btn_back.setVisibility(View.VISIBLE);
        btn_submit.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        titleTv.setText(getString(R.string.str_hsqr));
        lay_img.setVisibility(View.VISIBLE);
        userMsg = new UserSharedPreferences(this);//用户信息
        // Overlays the signed-in user's code as a watermark on this screen.
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        damageGoodsConfirmPresenter = new DamageGoodsConfirmPresenter(this);
        damageGoodsPresenter = new DamageGoodsPresenter(this);
        // Starts loading the damage data; showing the results is left to the view callbacks below.
        damageGoodsPresenter.doInitData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_refuse: //拒绝
                // qrType is set before the save call so that getType reports this choice during
                // it; both buttons share the same save path.
                qrType="3";
                damageGoodsConfirmPresenter.saveDamageGoodsData();
                break;
            case R.id.btn_submit: //接收
                qrType="2";
                damageGoodsConfirmPresenter.saveDamageGoodsData();
                break;
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // The dialog is built once and reused, so the message from later calls is ignored and the
        // first one stays.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, message, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // hide keeps the dialog so showProgressDialog can reuse it; onDestroy dismisses it for
            // good.
            loadingDialog.hide();
        }
    }

    @Override
    public void showLongToast(String message) {
        // Long and short toasts use the same call, so their length does not differ here.
        EToastUtils.show(message);
    }

    @Override
    public void showShortToast(String message) {
        EToastUtils.show(message);
    }

    @Override
    public void showPageLoding() {

    }

    @Override
    public void hidePageLoading() {

    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void onDestroy() {
        // Dismissing here releases the dialog's window together with the activity, since
        // hideProgressDialog only hides it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getGoodsId() {
        return goodId;
    }
    @Override
    public String getType() {
        return qrType;
    }

    @Override
    public void setSuccessStr(String message) {
        EToastUtils.show(message);
        // Reports RESULT_OK, with an intent whose action is "uid", to a screen that started this
        // one for a result, then closes.
        setResult(RESULT_OK, new Intent().setAction("uid"));
        finish();
    }

    /**
     * 货损单值
     *
     * @param data
     */
    @Override
    public void setDamageData(List<GoodsDamageBean> data) {
        // Only the first record is shown, so the list must hold at least one entry; an empty list
        // throws IndexOutOfBoundsException at get(0).
        hideProgressDialog();
        GoodsDamageBean damageGoodsBean = data.get(0);
        tv_tpbh.setText(damageGoodsBean.getOrderCode());
        tv_shmd.setText(damageGoodsBean.getStoreName());
        tv_spsl.setText(damageGoodsBean.getGoodsNum());
        tv_hssl.setText(damageGoodsBean.getDamageNum());
        tv_shsj.setText(damageGoodsBean.getReceiveTime());
        tv_sm.setText(damageGoodsBean.getReasonName());
        tv_remark.setText(damageGoodsBean.getRemark());
        tv_sssl.setText(damageGoodsBean.getReceivedNum()); //实收数量
        tv_pscc.setText(damageGoodsBean.getDeliveryErrorNum());  //配送差错
    }

    @Override
    public void setNoDataRemind(String message) {
        // Only shows the message; the record fields keep their layout defaults.
        EToastUtils.show(message);
    }
    @Override
    public void setImages(String images) {
        Log.d(TAG, "图片地址：" + images);
        // A null string reaches the else branch through the second test, because "".equals(null)
        // is false; null and empty both hide the photo area.
        if (!"".equals(images) && images != null) {
            lay_jcxx_image.setVisibility(View.VISIBLE);
            //获取所有照片地址
            List<String> picUrls = new ArrayList<>();
            // images is a comma-separated list of photo paths, each prefixed with the photo root
            // URL: "a.jpg,b.jpg" gives root+"a.jpg" and root+"b.jpg". split drops trailing empty
            // parts, but an empty middle part, as in "a.jpg,,b.jpg", yields the bare root.
            if (images.contains(",")) {
                String[] s = images.split(",");
                for (int i = 0; i < s.length; i++) {
                    picUrls.add(HttpUrlHelper.getPhotoRootUrl() + s[i]);
                }
            } else {
                picUrls.add(HttpUrlHelper.getPhotoRootUrl() + images);
            }
            displayPhoto(picUrls);
        } else {
            lay_jcxx_image.setVisibility(View.GONE);
        }
    }
    /**
     * 根据照片张数，显示照片并设置跳转大图
     *
     * @param picUrls
     */
    private void displayPhoto(List<String> picUrls) {
        // Local lookups that hide the injected fields of the same ids.
        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
        ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
        ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);

        // Up to four photos are shown, one per slot in order; with zero or more than four photos
        // no case matches, and no photo is bound or made clickable.
        switch (picUrls.size()) {
            case 1:
                display(imageView1, picUrls.get(0));
                // Each shown photo opens the pager at its own index over the list of all shown
                // URLs.
                ArrayList<String> li = new ArrayList<>();
                li.add(picUrls.get(0));
                displayBigPhoto(imageView1, 0, li);
                break;
            case 2:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));
                ArrayList<String> li2 = new ArrayList<>();
                li2.add(picUrls.get(0));
                li2.add(picUrls.get(1));
                displayBigPhoto(imageView1, 0, li2);
                displayBigPhoto(imageView2, 1, li2);
                break;
            case 3:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));
                display(imageView3, picUrls.get(2));
                ArrayList<String> li3 = new ArrayList<>();
                li3.add(picUrls.get(0));
                li3.add(picUrls.get(1));
                li3.add(picUrls.get(2));
                displayBigPhoto(imageView1, 0, li3);
                displayBigPhoto(imageView2, 1, li3);
                displayBigPhoto(imageView3, 2, li3);
                break;
            case 4:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));
                display(imageView3, picUrls.get(2));
                display(imageView4, picUrls.get(3));
                ArrayList<String> li4 = new ArrayList<>();
                li4.add(picUrls.get(0));
                li4.add(picUrls.get(1));
                li4.add(picUrls.get(2));
                li4.add(picUrls.get(3));
                displayBigPhoto(imageView1, 0, li4);
                displayBigPhoto(imageView2, 1, li4);
                displayBigPhoto(imageView3, 2, li4);
                displayBigPhoto(imageView4, 3, li4);
                break;
        }
    }
    /**
     * Loads the URL into the view with xUtils, cropped to fill it, showing img_default while
     * loading and when the load fails; GIFs are not skipped.
     */
    public void display(ImageView imageView, String iconUrl) {
        // 加载图片到imageView中
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.mipmap.img_default)
                .setLoadingDrawableId(R.mipmap.img_default)
                .build();
        x.image().bind(imageView, iconUrl, imageOptions);
    }
    /**
     * 设置跳转大图
     *
     * @param imageView 该imageview
     * @param position  点击的是第几张
     * @param paths     图片地址集合
     */
    public void displayBigPhoto(ImageView imageView, final int position, final ArrayList<String> paths) {
        // Replaces any earlier click listener on the view; a tap opens E6ImagePageActivity with
        // the URL list under "picUrls" and the tapped index under "position".
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), E6ImagePageActivity.class);
                intent.putStringArrayListExtra("picUrls", paths);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }
}
