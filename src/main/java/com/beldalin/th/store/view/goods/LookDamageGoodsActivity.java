/*
 * Shows one damaged-goods record and, in confirm mode, lets the user accept or reject it. onCreate
 * sets the layout and calls initViews, which reads the record id and mode from the launching
 * Intent, picks the title, shows or hides the lay_img section, stamps a watermark and builds both
 * presenters before asking one to load data. The callbacks setDamageData and setImages fill the
 * text fields and up to four thumbnails, and tapping a thumbnail opens a full-screen pager. The
 * accept and reject buttons store the choice in qrType before the confirm presenter saves, and
 * setSuccessStr reports the result to the caller and closes the page.
 */
package com.beldalin.th.store.view.goods;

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
import com.beldalin.th.common.model.bean.GoodsBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.image.E6ImagePageActivity;
import com.beldalin.th.driver.presenter.FreshDamageGoodsConfirmPresenter;
import com.beldalin.th.driver.views.goods.IDamageGoodsComfirmView;
import com.beldalin.th.store.presenter.FreshDamageGoodsPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * @desc 查看/确认货损页面
 */
public class LookDamageGoodsActivity extends FinalActivity implements IGoodsDamageAddView, IDamageGoodsComfirmView, View.OnClickListener {
    private static final String TAG = "LookDamageGoodsActivity";
    private UserSharedPreferences userMsg;
    private String id = "";                         //货损id
    private String goodId = "";                     //货物id
    private String storeId = "";                     //库点Id
    private String shmd = "";
    private String orderStatus = "";
    private String tpbm = "";
    /**
     * initViews overwrites this default with the Intent extra. When that extra is missing the
     * field becomes null, which fails the "1" comparison, so the page opens in view mode.
     */
    private String type = "1";                      //1为货损确认，其他为查看货损
    private String qrType = "2";                    //货损确认接口中确认为2，拒绝为3

    private TextView tv_spbh, tv_spmc, tv_spsl, tv_hssl, tv_hcsl, tv_sssl, tv_shsj, tv_sm, tv_remark, tv_line;
    private Button btn_submit, btn_refuse;
    @ViewInject(id = R.id.btn_back)
    private Button btn_back;
    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;
    @ViewInject(id = R.id.lay_jcxx_image)
    private LinearLayout lay_jcxx_image;
    @ViewInject(id = R.id.lay_img)
    private LinearLayout lay_img;
    /**
     * Built lazily by the first showProgressDialog and then reused. It is only hidden between uses
     * and is dismissed in onDestroy.
     */
    private Dialog loadingDialog;
    private FreshDamageGoodsConfirmPresenter damageGoodsConfirmPresenter;
    private FreshDamageGoodsPresenter freshDamageGoodsPresenter;
    private Dialog prodia;
    private MyApplication application;
    @ViewInject(id = R.id.imageView1)
    private ImageView imageView1;
    @ViewInject(id = R.id.imageView2)
    private ImageView imageView2;
    @ViewInject(id = R.id.imageView3)
    private ImageView imageView3;
    @ViewInject(id = R.id.imageView4)
    private ImageView imageView4;

    /**
     * 按手机返回键时关闭页面
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page directly. Returning false after finish skips the superclass
        // handling, so the key is not reported as consumed here.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onCreate 方法入口
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.fresh_damage_goods);
        // 将当前activty压入栈中
        ActivityManager.getScreenManager().pushActivity(this);
        initViews();
    }

    /**
     * 初始化UI控件
     */
    @SuppressLint("ResourceType")
    public void initViews() {
        tv_spbh = findViewById(R.id.tv_spbh);
        tv_spmc = findViewById(R.id.tv_spmc);
        tv_spsl = findViewById(R.id.tv_spsl);
        tv_hssl = findViewById(R.id.tv_hssl);
        tv_hcsl = findViewById(R.id.tv_hcsl);
        tv_sssl = findViewById(R.id.tv_sssl);
        tv_shsj = findViewById(R.id.tv_shsj);
        tv_sm = findViewById(R.id.tv_sm);
        tv_remark = findViewById(R.id.tv_remark);
        btn_submit = findViewById(R.id.btn_submit);
        btn_refuse = findViewById(R.id.btn_refuse);
        tv_line = findViewById(R.id.tv_line);

        // All page state comes from string extras. Any missing extra leaves its field null rather
        // than keeping the empty-string default.
        Intent intentData = getIntent();
        shmd = intentData.getStringExtra("mdName");
        orderStatus = intentData.getStringExtra("orderStatus");
        tpbm = intentData.getStringExtra("tpbm");
        goodId = intentData.getStringExtra("goodId");
        id = intentData.getStringExtra("id");
        type = intentData.getStringExtra("type");
        storeId = intentData.getStringExtra("storeId");
        Log.d(TAG, "货损id:" + id);
        btn_back.setVisibility(View.VISIBLE);
        btn_submit.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        // Only an exact "1" selects confirm mode and shows the lay_img section. Any other value,
        // including null, gives the view title and hides it.
        if ("1".equals(type)) {
            titleTv.setText(getString(R.string.str_hsqr));
            lay_img.setVisibility(View.VISIBLE);
        } else {
            titleTv.setText(getString(R.string.str_ckhs));
            lay_img.setVisibility(View.GONE);
        }
        userMsg = new UserSharedPreferences(this);
        // userMsg must exist before this line, because it supplies the user code drawn as the
        // watermark.
        Watermark.getInstance(this).show(this,userMsg.getUb().getUserCode());
        damageGoodsConfirmPresenter = new FreshDamageGoodsConfirmPresenter(this);
        freshDamageGoodsPresenter = new FreshDamageGoodsPresenter(this);
        // Requests the record data for display. setDamageData and setImages are the view callbacks
        // that put that data on screen.
        freshDamageGoodsPresenter.doInitData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_refuse:
                // getType reports qrType, so the value is set before the save call. Here 3 marks a
                // rejection and, below, 2 marks a confirmation.
                qrType = "3";
                damageGoodsConfirmPresenter.saveDamageGoodsData();
                break;
            case R.id.btn_submit:
                qrType = "2";
                damageGoodsConfirmPresenter.saveDamageGoodsData();
                break;
        }
    }

    @Override
    public void showProgressDialog(String loadingDesc) {
        // Only the first loadingDesc is ever used. The dialog is built once, and later calls just
        // show the same instance again.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, loadingDesc, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // hide keeps the dialog instance so it can be shown again. Releasing it is left to
            // onDestroy.
            loadingDialog.hide();
        }
    }

    @Override
    public void showLongToast(String msg) {
        EToastUtils.show(msg);
    }

    @Override
    public void showShortToast(String msg) {
        EToastUtils.show(msg);
    }


    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void onDestroy() {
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
    public void setSuccessStr(String str) {
        ToastUtils.show(this, str, 0);
        // Returns RESULT_OK to the launching screen with an Intent whose action is "uid", then
        // closes this page.
        setResult(RESULT_OK, new Intent().setAction("uid"));
        finish();
    }

    /**
     * This page has no input fields, so these interface getters return empty strings. Among the
     * getters, only getId, getGoodsId and getType carry real values.
     */
    @Override
    public String getDamageNum() {
        return "";
    }

    @Override
    public String getDamageCNum() {
        return "";
    }

    @Override
    public String getState() {
        return "";
    }

    @Override
    public String getRemark() {
        return "";
    }

    @Override
    public String getId() {
        // Both getId and getGoodsId return the damage record id taken from the Intent, not the
        // goodId extra.
        return id;
    }

    @Override
    public String getWaybillId() {
        return "";
    }

    @Override
    public String getStorId() {
        return "";
    }

    @Override
    public String getGoodsTypeId() {
        return "";
    }

    @Override
    public String getType() {
        return qrType;
    }

    @Override
    public String getGoodsId() {
        return id;
    }

    @Override
    public String getGoodName() {
        return "";
    }

    @Override
    public String getBarCode() {
        // Unlike the empty-string getters, the bar code and the image list are returned as null.
        return null;
    }

    @Override
    public void setGoodInfo(String goodName, String goodCode, String goodId, String goodTypeId) {

    }

    @Override
    public void setDamageData(List<GoodsBean> list) {
        // Expects a non-empty list and shows only its first record. An empty list makes get(0)
        // throw.
        hideProgressDialog();
        GoodsBean goodsBean = list.get(0);

        tv_spbh = findViewById(R.id.tv_spbh);
        tv_spmc = findViewById(R.id.tv_spmc);
        tv_spsl = findViewById(R.id.tv_spsl);
        tv_hssl = findViewById(R.id.tv_hssl);
        tv_hcsl = findViewById(R.id.tv_hcsl);

        tv_spbh.setText(goodsBean.getGoodsNo());
        tv_spmc.setText(goodsBean.getGoodsName());
        tv_spsl.setText(goodsBean.getGoodsNum());
        tv_hssl.setText(goodsBean.getDamageNum());
        tv_hcsl.setText(goodsBean.getReduceNum());
        tv_shsj.setText(goodsBean.getReceiveTime());
        tv_sm.setText(goodsBean.getDamageReasonStr());
        tv_remark.setText(goodsBean.getRemark());
        tv_sssl.setText(goodsBean.getReceivedNum());
    }

    @Override
    public void setImages(String paths) {
        Log.d(TAG, "图片地址：" + paths);
        // The empty-string test is null-safe, so both null and "" hide the photo section.
        if (!"".equals(paths) && paths != null) {
            lay_jcxx_image.setVisibility(View.VISIBLE);
            List<String> picUrls = new ArrayList<>();
            // For example, "a.jpg,b.jpg" becomes two URLs: the photo root followed by "a.jpg",
            // then the root followed by "b.jpg". split drops trailing empty pieces, so "a.jpg,"
            // yields one URL.
            if (paths.contains(",")) {  //多张照片
                String[] pics = paths.split(",");
                for (int i = 0; i < pics.length; i++) {
                    picUrls.add(HttpUrlHelper.getPhotoRootUrl() + pics[i]);
                }
            } else {                //一张照片
                // A name with no comma becomes a single URL: the photo root with the name
                // appended.
                picUrls.add(HttpUrlHelper.getPhotoRootUrl() + paths);
            }
            displayPhoto(picUrls);
        } else {
            lay_jcxx_image.setVisibility(View.GONE);
        }
    }

    @Override
    public List<String> getImageList() {
        return null;
    }

    private void displayPhoto(List<String> picUrls) {
        // These locals shadow the injected fields of the same names and look the views up again by
        // id.
        ImageView imageView1 = findViewById(R.id.imageView1);
        ImageView imageView2 = findViewById(R.id.imageView2);
        ImageView imageView3 = findViewById(R.id.imageView3);
        ImageView imageView4 = findViewById(R.id.imageView4);

        // Only one to four photos are bound. For zero URLs no case matches and no image view gets
        // a picture or a click handler; beyond four, only the first four are shown.
        switch (Math.min(picUrls.size(), 4)) {
            case 1:
                display(imageView1, picUrls.get(0));
                // Each shown view opens the pager with the full list of displayed URLs and its own
                // index.
                ArrayList<String> photo1 = new ArrayList<String>();
                photo1.add(picUrls.get(0));
                displayBigPhoto(imageView1, 0, photo1);
                break;
            case 2:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));
                // With two photos, tapping the second view opens the pager at position 1 of a
                // two-item list.
                ArrayList<String> photo2 = new ArrayList<String>();
                photo2.add(picUrls.get(0));
                photo2.add(picUrls.get(1));
                displayBigPhoto(imageView1, 0, photo2);
                displayBigPhoto(imageView2, 1, photo2);
                break;
            case 3:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));
                display(imageView3, picUrls.get(2));
                // With three photos, tapping the third view opens the pager at position 2, and the
                // user can still swipe back to the first two.
                ArrayList<String> photo3 = new ArrayList<String>();
                photo3.add(picUrls.get(0));
                photo3.add(picUrls.get(1));
                photo3.add(picUrls.get(2));
                displayBigPhoto(imageView1, 0, photo3);
                displayBigPhoto(imageView2, 1, photo3);
                displayBigPhoto(imageView3, 2, photo3);
                break;
            case 4:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));
                display(imageView3, picUrls.get(2));
                display(imageView4, picUrls.get(3));
                // With four photos, all four views share one list, and each view's index matches
                // its slot from 0 to 3.
                ArrayList<String> photo4 = new ArrayList<String>();
                photo4.add(picUrls.get(0));
                photo4.add(picUrls.get(1));
                photo4.add(picUrls.get(2));
                photo4.add(picUrls.get(3));
                displayBigPhoto(imageView1, 0, photo4);
                displayBigPhoto(imageView2, 1, photo4);
                displayBigPhoto(imageView3, 2, photo4);
                displayBigPhoto(imageView4, 3, photo4);
                break;
        }
    }

    public void display(ImageView view, String url) {
        // Shows the default placeholder both while loading and when loading fails, crops the image
        // to fill the view and does not ignore GIFs.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.mipmap.img_default)
                .setLoadingDrawableId(R.mipmap.img_default)
                .build();
        // The xUtils image loader fetches the URL and binds the result to the view using these
        // options.
        x.image().bind(view, url, imageOptions);
    }

    public void displayBigPhoto(ImageView view, int position, ArrayList<String> urls) {
        // Replaces any earlier click listener on the view. The pager receives the whole list under
        // "picUrls" and the starting index under "position".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), E6ImagePageActivity.class);
                intent.putStringArrayListExtra("picUrls", urls);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }
}
