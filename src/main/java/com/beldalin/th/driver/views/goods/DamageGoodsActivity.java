/*
 * Shows one goods damage record and its photos, and in type "1" lets the user accept or refuse it.
 * onCreate calls initViews, which reads the intent extras, picks the title and whether the action
 * buttons show, builds both presenters and asks DamageGoodsPresenter to load data. The view
 * callbacks setDamageData and setImages receive the loaded record and image list. A button tap
 * sets qrType and then asks DamageGoodsConfirmPresenter to save. setSuccessStr ends the flow by
 * returning RESULT_OK and closing the screen. The presenters read goodId and qrType back through
 * getGoodsId and getType.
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

public class DamageGoodsActivity extends FinalActivity implements IGoodsDamageLstView, IDamageGoodsComfirmView, android.view.View.OnClickListener {

    private static final String TAG = "DamageGoodsActivity";
    @ViewInject(id = R.id.btn_back)
    private Button btn_back;
    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;
    @ViewInject(id = R.id.lay_img)
    private LinearLayout lay_img;
    @ViewInject(id = R.id.lay_jcxx_image)
    private LinearLayout lay_jcxx_image;
    @ViewInject(id = R.id.imageView1)
    private ImageView imageView1;
    @ViewInject(id = R.id.imageView2)
    private ImageView imageView2;
    @ViewInject(id = R.id.imageView3)
    private ImageView imageView3;
    @ViewInject(id = R.id.imageView4)
    private ImageView imageView4;
    // 底部按钮
    private Button btn_submit;
    private Button btn_refuse;
    private TextView tv_hssl;
    private TextView tv_sssl;
    private TextView tv_pscc;
    private TextView tv_shmd;
    private TextView tv_shsj;
    private TextView tv_sm;
    private TextView tv_remark;
    private TextView tv_tpbh;
    private TextView tv_line;
    private TextView tv_spsl;
    private Dialog prodia;
    private DamageGoodsConfirmPresenter damageGoodsConfirmPresenter;
    private DamageGoodsPresenter damageGoodsPresenter;
    private Dialog loadingDialog;
    private UserSharedPreferences userMsg;
    private MyApplication application;

    /**
     * Taken from the "goodId" extra; getGoodsId hands it to the presenters.
     */
    private String goodId = "";
    private String shmd = "";
    private String orderStatus = "";
    private String tpbm = "";
    // 1 接收货损，2 查看货损
    private String type = "1";
    // 提交货损类型 2 接收 3 拒绝
    private String qrType = "2";

    /**
     * 设置返回键事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果点的是返回键
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The back key closes the screen directly and returns false instead of passing the
            // event on to super.
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 创建活动
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.driver_damage_goods);
        //PushActivity
        ActivityManager.getScreenManager().pushActivity(this);
        initViews();
    }

    @SuppressLint("ResourceType")
    public void initViews() {
        // 头部控件
        tv_tpbh = (TextView) findViewById(R.id.tv_tpbh);
        tv_shmd = (TextView) findViewById(R.id.tv_shmd);
        tv_spsl = (TextView) findViewById(R.id.tv_spsl);
        tv_hssl = (TextView) findViewById(R.id.tv_hssl);
        tv_pscc = (TextView) findViewById(R.id.tv_pscc);
        tv_sssl = (TextView) findViewById(R.id.tv_sssl);
        tv_shsj = (TextView) findViewById(R.id.tv_shsj);
        tv_sm = (TextView) findViewById(R.id.tv_sm);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        // 底部控件
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_refuse = (Button) findViewById(R.id.btn_refuse);
        tv_line = (TextView) findViewById(R.id.tv_line);
        // All five extras are read here, before the presenters are built, so getGoodsId has a
        // value when doInitData runs.
        shmd = getIntent().getStringExtra("mdName");
        orderStatus = getIntent().getStringExtra("orderStatus");
        tpbm = getIntent().getStringExtra("tpbm");
        type = getIntent().getStringExtra("type");
        goodId = getIntent().getStringExtra("goodId");
        btn_back.setVisibility(View.VISIBLE);
        // 设置点击事件
        btn_submit.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        // Mode "1" titles the screen for confirming damage and shows lay_img; any other value,
        // null included, titles it for viewing and hides lay_img.
        if ("1".equals(type)) {
            titleTv.setText(getString(R.string.str_hsqr));
            lay_img.setVisibility(View.VISIBLE);
        } else {
            titleTv.setText(getString(R.string.str_ckhs));
            lay_img.setVisibility(View.GONE);
        }
        userMsg = new UserSharedPreferences(this);
        // The watermark text is the user code of the stored user, so the user record in
        // preferences must exist at this point.
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        this.damageGoodsConfirmPresenter = new DamageGoodsConfirmPresenter(this);
        this.damageGoodsPresenter = new DamageGoodsPresenter(this);
        // The argument false is passed on to doInitData, and showPageLoding here does nothing
        // anyway; the record then arrives through setDamageData and setImages.
        damageGoodsPresenter.doInitData(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:// 接收
                // "2" marks acceptance and "3" refusal; both buttons go through the same save call
                // and differ only in this value.
                qrType = "2";
                damageGoodsConfirmPresenter.saveDamageGoodsData();
                break;
            case R.id.btn_refuse:// 拒绝
                qrType = "3";
                damageGoodsConfirmPresenter.saveDamageGoodsData();
                break;
            case R.id.btn_back:
                this.finish();
                break;
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is built on the first call only, so the msg passed on later calls does not
        // change its text.
        if (loadingDialog == null)
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.hide();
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
    public void showPageLoding() {
        // 页面初始化不需要去显示加载进度框
    }

    @Override
    public void hidePageLoading() {
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity window.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * 停止活动
     */
    public void onPause() {
        super.onPause();
    }

    /**
     * 恢复
     */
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
    public void setSuccessStr(String msg) {
        EToastUtils.show(msg);
        // The caller gets RESULT_OK with an intent whose action is "uid", after the success
        // message is shown as a toast.
        Intent intent = new Intent().setAction("uid");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 正常返回
     */
    @Override
    public void setDamageData(List<GoodsDamageBean> lst) {
        // Clears any save progress dialog left open before the record is shown.
        hideProgressDialog();
        //只展示一条数据
        GoodsDamageBean damageGoodsBean = lst.get(0);
        // 赋值
        tv_tpbh.setText(tpbm);
        tv_shmd.setText(shmd);
        // 交货数量
        tv_spsl.setText(damageGoodsBean.getGoodsNum());
        // 货损数量
        tv_hssl.setText(damageGoodsBean.getDamageNum());
        // 接收时间
        tv_shsj.setText(damageGoodsBean.getReceiveTime());
        // 说明
        tv_sm.setText(damageGoodsBean.getReasonName());
        // 其他
        tv_remark.setText(damageGoodsBean.getRemark());
        // 实收
        tv_sssl.setText(damageGoodsBean.getReceivedNum());
        // 配送错差
        tv_pscc.setText(damageGoodsBean.getDeliveryErrorNum());
    }

    @Override
    public void setNoDataRemind(String msg) {
        EToastUtils.show(msg);
    }

    @Override
    public void setImages(String imagesStr) {
        // Expects a comma-separated list of relative photo paths, or null or empty when there are
        // none.
        Log.d(TAG,"图片地址："+imagesStr);
        // Null and empty both hide the photo section; "".equals(null) is false, so the null check
        // also applies.
        if (!"".equals(imagesStr) && imagesStr != null) {
            lay_jcxx_image.setVisibility(View.VISIBLE);
            List<String> picUrls = new ArrayList<String>();
            // For example "a.jpg,b.jpg" gives two full URLs, each with the photo root URL in
            // front; split also drops a trailing empty entry, so "a.jpg," gives one.
            if (imagesStr.contains(",")) {
                String[] urls = imagesStr.split(",");
                for (int i = 0; i < urls.length; i++) {
                    picUrls.add(HttpUrlHelper.getPhotoRootUrl() + urls[i]);
                }
            } else {
                picUrls.add(HttpUrlHelper.getPhotoRootUrl() + imagesStr);
            }
            displayPhoto(picUrls);
        } else {
            lay_jcxx_image.setVisibility(View.GONE);
        }
    }

    /**
     * Binds up to four URLs to the four fixed image views in order. Each view also gets a click
     * listener that opens the pager on the whole list at its own index. For example, with three
     * URLs, tapping imageView2 opens position 1 of three.
     */
    private void displayPhoto(List<String> picUrls) {
        // These locals look up the same ids as the injected fields and shadow them inside this
        // method.
        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
        ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
        ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);
        switch (picUrls.size()) {
            case 0:
                break;
            case 1:
                display(imageView1, picUrls.get(0));
                ArrayList<String> urls = new ArrayList<>();
                urls.add(picUrls.get(0));
                displayBigPhoto(imageView1, 0, urls);
                break;
            case 2:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));
                ArrayList<String> urls2 = new ArrayList<>();
                urls2.add(picUrls.get(0));
                urls2.add(picUrls.get(1));
                displayBigPhoto(imageView1, 0, urls2);
                displayBigPhoto(imageView2, 1, urls2);
                break;
            case 3:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));
                display(imageView3, picUrls.get(2));
                ArrayList<String> urls3 = new ArrayList<>();
                urls3.add(picUrls.get(0));
                urls3.add(picUrls.get(1));
                urls3.add(picUrls.get(2));
                displayBigPhoto(imageView1, 0, urls3);
                displayBigPhoto(imageView2, 1, urls3);
                displayBigPhoto(imageView3, 2, urls3);
                break;
            case 4:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));
                display(imageView3, picUrls.get(2));
                display(imageView4, picUrls.get(3));
                ArrayList<String> urls4 = new ArrayList<>();
                urls4.add(picUrls.get(0));
                urls4.add(picUrls.get(1));
                urls4.add(picUrls.get(2));
                urls4.add(picUrls.get(3));
                displayBigPhoto(imageView1, 0, urls4);
                displayBigPhoto(imageView2, 1, urls4);
                displayBigPhoto(imageView3, 2, urls4);
                displayBigPhoto(imageView4, 3, urls4);
                break;
            // Five or more URLs fall here, so no image is bound or made clickable.
            default:
                break;
        }
    }

    /**
     * 图片显示方法
     */
    public void display(ImageView imageView, String iconUrl) {

        // Center-crops the image, keeps GIFs animated, and shows the default picture both while
        // loading and when loading fails.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.mipmap.img_default)
                .setLoadingDrawableId(R.mipmap.img_default)
                .build();
        x.image().bind(imageView, iconUrl, imageOptions);
    }

    /**
     * The index and list are captured as final values, so each view keeps opening its own position
     * in the list it was given.
     */
    public void displayBigPhoto(ImageView imageView, final int i, final ArrayList<String> paths) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager reads the URL list from "picUrls" and the start index from "position".
                Intent intent = new Intent(getApplicationContext(),
                        E6ImagePageActivity.class);
                intent.putStringArrayListExtra("picUrls", paths);
                intent.putExtra("position", i);
                startActivity(intent);
            }
        });
    }
}
