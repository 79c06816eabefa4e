/*
 * An Android screen for adding or editing a goods damage record. It collects a goods code and
 * name, damage and shortage counts, a reason chosen from a dictionary list, a remark and photos,
 * then hands the form to a save presenter. The screen is the view for several presenters: they
 * fill it through setDamageData, setImages, setCommonLstResult and setGoodInfo, and the save reads
 * it back through the getters at the end. When the "type" extra is "1", the existing record is
 * loaded first and its callback then requests the reason list; otherwise only the reason list is
 * loaded. Photos from the camera or gallery are decoded on a worker thread into mListPhoto, and a
 * main-thread Handler adds each thumbnail.
 */
package com.beldalin.th.store.view.goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.model.bean.E6PhotoBean;
import com.beldalin.th.common.model.bean.GoodsBean;
import com.beldalin.th.common.scanner.CaptureActivity;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.ImageUtil;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.image.E6ImagePageActivity;
import com.beldalin.th.driver.presenter.CommonLstPresenter;
import com.beldalin.th.driver.views.exception.ICommonLstView;
import com.beldalin.th.store.presenter.FreshDamageGoodsPresenter;
import com.beldalin.th.store.presenter.GoodsInfoByCodePresenter;
import com.beldalin.th.store.presenter.SaveFreshDamageGoodsPresenter;
import com.mic.etoast2.EToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * One activity serves as the view for the save, lookup-by-code, record-load and dictionary
 * presenters, and also handles its own clicks.
 */
public class ChangeDamageActivity extends FinalActivity implements IGoodsDamageAddView, ICommonLstView, View.OnClickListener {
    private static final String TAG = "ChangeDamageActivity";

    /**
     * Request code for the scanner; its result carries the scanned text in the "code" extra.
     */
    private static final int TO_GET_SCANSTR = 9;// 扫描返回scanStr
    /**
     * Request code whose result carries "name" and "id" extras, which are copied into the reason
     * name and id views.
     */
    private static final int REQUEST_CODE_SELECT = 1;
    /**
     * Message code the decode thread sends to mHandle once a photo has been appended to
     * mListPhoto.
     */
    private static final int MSG_PROGRESS_IMAGE = 256;// 处理图片
    private static final int TAKE_PICTURE = 2; //拍照
    private static final int ALBUM_PICTURE = 3; //相册

    private LinearLayout ll_scan;
    /**
     * These views are bound with findViewById in initViews rather than by injection.
     */
    private EditText et_spbm, et_spmc, et_hssl, et_hcsl;//商品编码，商品名称，货损数量，货差数量
    /**
     * tv_sm shows the reason name and must be non-empty to submit; tv_smId holds the matching
     * reason id that getState returns.
     */
    private TextView tv_shsj, tv_sm, tv_smId;//上报时间，上报事由

    @ViewInject(id = R.id.et_remark)
    private EditText et_remark;//备注


    @ViewInject(id = R.id.tv_line)
    private TextView tv_line;
    @ViewInject(id = R.id.lay_ls_image)
    private LinearLayout lay_ls_image;
    private Button btn_submit;
    @ViewInject(id = R.id.btn_back)
    private Button btn_back;// 返回按钮(左上角)
    @ViewInject(id = R.id.ib_add_photo)
    private ImageButton mIbAddPhoto;
    @ViewInject(id = R.id.ll_photos)
    private LinearLayout mLlayPhotoGroup;

    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;
    /**
     * The field has the same name as its class, so inside this class the name refers to the field
     * and the call in onClick is an instance call.
     */
    private SaveFreshDamageGoodsPresenter SaveFreshDamageGoodsPresenter;
    private GoodsInfoByCodePresenter goodsInfoByCodePresenter;
    private FreshDamageGoodsPresenter freshDamageGoodsPresenter;
    private CommonLstPresenter commonLstPresenter;//字典

    /**
     * Built only when a submit passes validation, so it stays null until then; getImageList
     * returns it as is.
     */
    private List<String> imageStrList;

    private UserSharedPreferences userMsg;
    private MyApplication application;

    /**
     * type is overwritten by the intent extra in initViews and may become null, which the
     * "1".equals check treats as add mode. goodsTypeId changes only in setGoodInfo, so it stays ""
     * unless a scan lookup succeeds.
     */
    private String type = "0", goodCode = "", goodName = "", goodsId = "", goodsTypeId = "",
            damageNum = "", reduceNum = "", damageReasonId = "", goodsStatusStr = "",
            goodsStatus = "", remark = "", storeId = "", orderStatus = "", tpbm = "";
    /**
     * Count of server-side photos found by setImages; it is only written to the log.
     */
    private int lsImageSize = 0;

    /**
     * Shared by photo(), onActivityResult and the decode thread. The camera branch sets it before
     * launching the camera, and the album branch sets it from the returned Uri before decoding.
     */
    private String mPathImage;//图片路径
    /**
     * Thumbnails and the add button are square at one seventh of this width; for example, 1080 px
     * gives 154 px.
     */
    private int mWidthPixels;//手机屏幕的宽度
    /**
     * Appended to on the decode thread, and read and trimmed on the main thread by the thumbnail
     * and delete code.
     */
    private List<E6PhotoBean> mListPhoto;//选择图片的 List

    /**
     * Reason dictionary that the reason dialog lists; each setCommonLstResult replaces it.
     */
    private List<CommonBean> mList = new ArrayList<CommonBean>();//上报事由
    private String scanStr = "";
    /**
     * Record id from the "id" extra, returned by getId.
     */
    private String damageId = "";

    private Dialog prodia;
    /**
     * Created on the first showProgressDialog with that call's message; later calls reuse it, so
     * their message is not applied.
     */
    private Dialog loadingDialog;
    /**
     * A new thread is created and started for each camera or album result; the field keeps only
     * the latest one.
     */
    private Thread mThreadProgressImage;//处理图片的线程


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//点击返回键的操作
        // The back key finishes the screen directly and skips the default key handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        // initViews uses @ViewInject fields such as btn_back and mIbAddPhoto, which FinalActivity
        // fills when the content view is set, so this call must come first.
        setContentView(R.layout.change_damage_good);
        // Registers the screen with the shared activity stack.
        ActivityManager.getScreenManager().pushActivity(this);
        initViews();
    }

    /**
     * Binds the remaining views and listeners, sizes the add button, reads the record extras,
     * creates the presenters, and starts either the record load or the reason-list load depending
     * on type.
     */
    @SuppressLint("ResourceType")
    public void initViews() {
        et_spbm = (EditText) findViewById(R.id.et_spbm);
        et_spmc = (EditText) findViewById(R.id.et_spmc);
        ll_scan = (LinearLayout) findViewById(R.id.ll_scan);
        et_hssl = (EditText) findViewById(R.id.et_hssl);
        et_hcsl = (EditText) findViewById(R.id.et_hcsl);
        tv_shsj = (TextView) findViewById(R.id.tv_shsj);
        tv_sm = (TextView) findViewById(R.id.tv_sm);
        tv_smId = (TextView) findViewById(R.id.tv_smId);
        et_remark = (EditText) findViewById(R.id.et_remark);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_back.setVisibility(View.VISIBLE);

        btn_submit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        ll_scan.setOnClickListener(this);
        tv_sm.setOnClickListener(this);
        // If the extra is missing, type becomes null and the screen behaves as add mode.
        type = getIntent().getStringExtra("type");
        et_hssl.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        mIbAddPhoto.setOnClickListener(this);
        // Photo state starts empty on each create; only photos taken or picked here go into
        // mListPhoto.
        mPathImage = "";
        mListPhoto = new ArrayList<E6PhotoBean>();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidthPixels = dm.widthPixels;
        // Uses the same one-seventh square size as each thumbnail, so the add button lines up with
        // the photos.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidthPixels / 7, mWidthPixels / 7);
        params.setMargins(5, 5, 5, 5);
        mIbAddPhoto.setLayoutParams(params);


        //获取传来的数据
        goodCode = getIntent().getStringExtra("goodCode");
        goodName = getIntent().getStringExtra("goodName");
        // The extra key is "goodId", but it is stored in goodsId; setGoodInfo may later replace it
        // after a scan.
        goodsId = getIntent().getStringExtra("goodId");//货物的id
        damageNum = getIntent().getStringExtra("damageNum");
        reduceNum = getIntent().getStringExtra("reduceNum");
        damageReasonId = getIntent().getStringExtra("damageReasonId");
        goodsStatusStr = getIntent().getStringExtra("goodsStatusStr");
        goodsStatus = getIntent().getStringExtra("goodsStatus");
        remark = getIntent().getStringExtra("remark");
        storeId = getIntent().getStringExtra("storeId");
        damageId = getIntent().getStringExtra("id");
        Log.d(TAG, "修改货损界面货损id：" + damageId);
        userMsg = new UserSharedPreferences(this);
        // Overlays a watermark built from the logged-in user's code.
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        SaveFreshDamageGoodsPresenter = new SaveFreshDamageGoodsPresenter(this);
        goodsInfoByCodePresenter = new GoodsInfoByCodePresenter(this);
        freshDamageGoodsPresenter = new FreshDamageGoodsPresenter(this);
        // The same "2" argument is passed wherever the reason list is reloaded in onClick.
        commonLstPresenter = new CommonLstPresenter(this, "2");

        // In edit mode the record is loaded first, and setDamageData then requests the reason
        // list, so the reason is preselected only after the record arrives. Add mode hides the
        // history-photo section and loads the list right away.
        if ("1".equals(type)) {//货损修改
            titleTv.setText(getString(R.string.str_xghs));
            freshDamageGoodsPresenter.doInitData(false);
        } else {
            lay_ls_image.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
            titleTv.setText(getString(R.string.str_xzhs));
            commonLstPresenter.doInitData(false);
        }

    }

    /**
     * Lists the names in mList; a tap copies that entry's name and id into tv_sm and tv_smId by
     * the same index.
     */
    private void showStoreDialogFilter() {
        String[] items = new String[mList.size()];
        for (int x = 0; x < mList.size(); x++) {
            items[x] = mList.get(x).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int i) {
                tv_sm.setText(mList.get(i).getName());
                tv_smId.setText(mList.get(i).getId());
            }
        });
        builder.create().show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_submit://提交
                // Checks run in this order and stop at the first empty field with a toast. Only
                // emptiness is checked; the counts are passed on as typed.
                if ("".equals(tv_sm.getText().toString())) {
                    Toast.makeText(ChangeDamageActivity.this, "请选择上报原因", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("".equals(et_spbm.getText().toString())) {
                    Toast.makeText(ChangeDamageActivity.this, "请输入商品编码", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("".equals(et_spmc.getText().toString())) {
                    Toast.makeText(ChangeDamageActivity.this, "请输入商品名称", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("".equals(et_hssl.getText().toString())) {
                    Toast.makeText(ChangeDamageActivity.this, "请输入货损数量", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("".equals(et_hcsl.getText().toString())) {
                    Toast.makeText(ChangeDamageActivity.this, "请输入货差数量", Toast.LENGTH_LONG).show();
                    return;
                }
                // Always four entries, padded with "": two photos give [p0, p1, "", ""], and
                // photos after the fourth are not sent.
                imageStrList = new ArrayList<String>();
                int len = mListPhoto.size();
                if (len == 0) {
                    imageStrList.add("");
                    imageStrList.add("");
                    imageStrList.add("");
                    imageStrList.add("");
                } else if (len == 1) {
                    imageStrList.add(mListPhoto.get(0).getmPath());
                    imageStrList.add("");
                    imageStrList.add("");
                    imageStrList.add("");
                } else if (len == 2) {
                    imageStrList.add(mListPhoto.get(0).getmPath());
                    imageStrList.add(mListPhoto.get(1).getmPath());
                    imageStrList.add("");
                    imageStrList.add("");
                } else if (len == 3) {
                    imageStrList.add(mListPhoto.get(0).getmPath());
                    imageStrList.add(mListPhoto.get(1).getmPath());
                    imageStrList.add(mListPhoto.get(2).getmPath());
                    imageStrList.add("");
                } else {
                    imageStrList.add(mListPhoto.get(0).getmPath());
                    imageStrList.add(mListPhoto.get(1).getmPath());
                    imageStrList.add(mListPhoto.get(2).getmPath());
                    imageStrList.add(mListPhoto.get(3).getmPath());
                }
                boolean imageState = true;

                if (imageState) {
                    // The save runs only after the confirmation; cancel just hides the dialog and
                    // leaves the form as it is.
                    final CommonAlertDialog builder = new CommonAlertDialog(this, getString(R.string.str_ycsb_title), getString(R.string.str_is_ycsb), "确定", "取消");
                    builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            builder.hidden();
                            // The getters at the end of this class expose the form and
                            // imageStrList for this save.
                            SaveFreshDamageGoodsPresenter.saveDamageGoodsData();
                        }
                    });
                    builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {//关闭
                        @Override
                        public void onCancleClick() {
                            builder.hidden();
                        }
                    });
                    builder.show();
                } else {
                    showLongToast(getString(R.string.str_unload_image_save));
                }
                break;
            case R.id.ib_add_photo:
                // The popup shows itself from its constructor, anchored at the bottom of the add
                // button.
                new PopupWindows(this, mIbAddPhoto);
                break;
            case R.id.ll_scan:
                // The "from" extra is set to "scan"; the scanner's result returns under
                // TO_GET_SCANSTR.
                Intent in = new Intent(this, CaptureActivity.class);
                in.putExtra("from", "scan");
                startActivityForResult(in, TO_GET_SCANSTR);
                break;
            case R.id.tv_sm:
                // Uses the application-wide cached list when it is non-empty. Otherwise it
                // reloads, and setCommonLstResult stores the result in the cache; the dialog does
                // not open by itself after a reload, so the user taps again. The dialog reads
                // mList, not the cache.
                if (null != MyApplication.getInstance().getCommonDamageList()) {
                    if (MyApplication.getInstance().getCommonDamageList().size() > 0) {
                        showStoreDialogFilter();
                    } else {
                        commonLstPresenter = new CommonLstPresenter(this, "2");
                        commonLstPresenter.doInitData(false);
                    }
                } else {
                    commonLstPresenter = new CommonLstPresenter(this, "2");
                    commonLstPresenter.doInitData(false);

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, such as backing out of the camera, are dropped here, so no decode
        // thread starts for them.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT:
                String name = data.getStringExtra("name");
                String id = data.getStringExtra("id");
                tv_sm.setText(name);
                tv_smId.setText(id);

                break;
            case TO_GET_SCANSTR:

                if (data != null) {
                    String code = data.getStringExtra("code");
                    Log.d(TAG, "扫描返回数据串：" + code);
                    if (!"".equals(code)) {
                        // The scanned code goes into the code field, which the lookup sends.
                        // setGoodInfo then fills the code and name fields and the goods ids.
                        scanStr = code;
                        et_spbm.setText(code);
                        goodsInfoByCodePresenter.doInitData(false);
                    } else {
                        showLongToast("未获取到扫描数据");
                    }
                }
                break;
            case TAKE_PICTURE:
                // The camera has written to the path stored in mPathImage by photo(), which the
                // thread decodes.
                showProgressDialog(getString(R.string.progresing));
                mThreadProgressImage = new ThreadProgressImage();
                mThreadProgressImage.start();

                break;
            case ALBUM_PICTURE:
                Log.d(TAG, requestCode + "===" + resultCode);
                // Picking from the gallery requires mounted external storage; otherwise a toast is
                // shown and nothing is decoded.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Log.v("TestFile", "SD card is not avaiable/writeable right now.");
                    ToastUtils.show(this, getString(R.string.get_unuse_sdcard), Toast.LENGTH_LONG);
                    return;
                }
                if (data == null) {// 用户没有选择操作直接返回
                    return;
                }

                Uri thisUri = data.getData();
                // Turns the picked content Uri into a file path so the decode thread can read it
                // like a camera shot.
                mPathImage = ImageUtil.getPath(this, thisUri);
                showProgressDialog(getString(R.string.progresing));
                mThreadProgressImage = new ThreadProgressImage();
                mThreadProgressImage.start();

                break;
        }
    }

    @Override
    public void setCommonLstResult(boolean isMore, List<CommonBean> lst) {
        hideProgressDialog();
        MyApplication.getInstance().setCommonDamageList(lst);
        if (!"".equals(damageReasonId)) {//区分是添加货损还是修改货损接口，添加为空
            for (int sm = 0; sm < lst.size(); sm++) {
                if (damageReasonId.equals(lst.get(sm).getId())) {
                    tv_sm.setText(lst.get(sm).getName());
                    tv_smId.setText(lst.get(sm).getId());
                    break;
                }
            }
        }
        // Replaces the list the reason dialog shows.
        mList = lst;
    }

    @Override
    public void finishXlstRefresh() {

    }

    @Override
    public void setGoodInfo(String goodName, String goodCode, String goodId, String goodTypeId) {
        et_spbm.setText(goodCode);
        et_spmc.setText(goodName);
        goodsId = goodId;
        goodsTypeId = goodTypeId;
    }

    @Override
    public void initLstData(boolean isMore) {

    }

    /**
     * Decodes the photo at mPathImage off the main thread, then either appends it and notifies
     * mHandle or only closes the progress dialog.
     */
    private class ThreadProgressImage extends Thread {
        public void run() {
            Log.d(TAG, "返回图片地址==" + mPathImage);
            // ImageUtil.processPhoto runs on the file before it is measured and decoded.
            ImageUtil.processPhoto(mPathImage);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode reads only the dimensions, which computeSampleSize needs to pick a
            // downscale factor.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mPathImage, opts);
            // The pixel budget is 128*128 = 16,384, so the stored bitmap is a small thumbnail
            // rather than the full photo.
            opts.inSampleSize = ImageUtil.computeSampleSize(opts, -1, 128 * 128);
            opts.inJustDecodeBounds = false;

            Bitmap bitmap = null;
            try {
                // On OutOfMemoryError, bitmap stays null, the else branch closes the dialog, and
                // no photo is added.
                bitmap = BitmapFactory.decodeFile(mPathImage, opts);
            } catch (OutOfMemoryError err) {
                E6Log.printv(TAG, err.getMessage());
            }

            if (bitmap != null) {
                E6PhotoBean bean = new E6PhotoBean();
                bean.setImageName(ImageUtil.getImageFileName());
                bean.setmPath(mPathImage);
                bean.setmBitmap(bitmap);
                // The bean must be in the list before the message is sent, because the handler
                // builds its thumbnail from the last list element.
                mListPhoto.add(bean);
                Message msg = new Message();
                msg.what = MSG_PROGRESS_IMAGE;
                mHandle.sendMessage(msg);
            } else {
                // 对话框只能在主线程中关闭
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                });
            }

        }
    }

    /**
     * Created during construction on the main thread, so messages from the decode thread run on
     * the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_PROGRESS_IMAGE) {
                addPhtotosException();
            }
        }
    };

    /**
     * Builds a thumbnail for the last element of mListPhoto, with tap-to-view and delete handlers
     * bound to that element, then closes the progress dialog.
     */
    private void addPhtotosException() {
        // 添加一个图片
        View view = getLayoutInflater().inflate(R.layout.item_photo, null);
        // 图片
        final ImageView img = (ImageView) view.findViewById(R.id.iv_item_photo);
        final List<E6PhotoBean> photos = mListPhoto;
        E6Log.printd(TAG, "imageName:" + photos.get(photos.size() - 1).getImageName());
        img.setImageBitmap(photos.get(photos.size() - 1).getmBitmap());
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setOnClickListener(new PhotoClickListener(img, photos.get(photos.size() - 1)));
        // 删除图标
        final ImageButton ib = (ImageButton) view.findViewById(R.id.ib_item_photo_delete);
        ib.setOnClickListener(new PhotoDeleteListener(view, photos.get(photos.size() - 1)));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidthPixels / 7, mWidthPixels / 7);
        params.setMargins(5, 5, 5, 5);
        view.setLayoutParams(params);

        E6Log.printd(TAG, "childCount:" + mLlayPhotoGroup.getChildCount());
        // Inserts before the group's last child, so that child stays at the end and thumbnails
        // keep their arrival order.
        mLlayPhotoGroup.addView(view, mLlayPhotoGroup.getChildCount() - 1);
        E6Log.printd(TAG, "历史图片数量:" + lsImageSize);
        // Once the group holds four or more children, the add button is hidden; INVISIBLE keeps
        // its space. The delete handler shows it again at three or fewer.
        if (mLlayPhotoGroup.getChildCount() >= 4) {
            mIbAddPhoto.setVisibility(View.INVISIBLE);
        }
        hideProgressDialog();
    }

    /**
     * A full-screen popup offering camera, album and cancel; each button dismisses it after
     * acting.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(LinearLayout.LayoutParams.FILL_PARENT);
            setHeight(LinearLayout.LayoutParams.FILL_PARENT);
            // An empty background drawable is set so that touches outside the popup dismiss it
            // together with setOutsideTouchable.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photo();
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    album();
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }


    }

    public void photo() {//打开系统相机
        try {
            Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
            mPathImage = ImageUtil.getImagePath() + ImageUtil.getImageFileName();
            Log.d(TAG, "拍照照片地址1：" + mPathImage);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                Log.d(TAG, "拍照照片地址2：" + mPathImage);
                uri = FileProvider.getUriForFile(this, "com.beldalin.th.fileprovider", new File(mPathImage));
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri);//指定照片保存路径（SD卡）
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时添加读取URI的权限
            } else {
                Log.d(TAG, "拍照照片地址3：" + mPathImage);
                uri = ImageUtil.getImageFileUri(mPathImage);
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }

            startActivityForResult(it, TAKE_PICTURE);
        } catch (Exception e) {
            ToastUtils.show(this, getString(R.string.str_photo_not_found_camera), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Opens the system picker for external images; the result arrives under ALBUM_PICTURE and is
     * read in onActivityResult.
     */
    public void album() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, ALBUM_PICTURE);
        } catch (Exception e) {
            ToastUtils.show(this, getString(R.string.str_photo_not_found_photo_album), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Opens the full-screen viewer for all current photos, starting at the tapped one.
     */
    public class PhotoClickListener implements View.OnClickListener {

        private ImageView img;
        private E6PhotoBean bean;

        public PhotoClickListener(ImageView img, E6PhotoBean bean) {
            this.img = img;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            doEnterImagePageActivity();
        }

        private void doEnterImagePageActivity() {
            Intent it = new Intent(ChangeDamageActivity.this, E6ImagePageActivity.class);
            // 将文件路径传入
            ArrayList<String> listUri = new ArrayList<String>();
            for (int i = 0; i < mListPhoto.size(); i++) {
                if (TextUtils.isEmpty(mListPhoto.get(i).getmPath())) {
                    listUri.add(mListPhoto.get(i).getUrl());
                } else {
                    listUri.add("file://" + mListPhoto.get(i).getmPath());
                }

                // The position is the index whose path or URL equals the tapped bean's; if several
                // match, the last match wins.
                if (!TextUtils.isEmpty(bean.getmPath()) && mListPhoto.get(i).getmPath().equals(bean.getmPath())) {
                    it.putExtra("position", i);
                }
                if (!TextUtils.isEmpty(bean.getUrl()) && mListPhoto.get(i).getUrl().equals(bean.getUrl())) {
                    it.putExtra("position", i);
                }
            }
            it.putStringArrayListExtra("picUrls", listUri);
            startActivity(it);
        }
    }

    /**
     * Removes one photo from both mListPhoto and the thumbnail group.
     */
    public class PhotoDeleteListener implements View.OnClickListener {

        private View view;
        private E6PhotoBean bean;

        public PhotoDeleteListener(View view, E6PhotoBean bean) {
            this.view = view;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            deleteImage();
        }

        private void deleteImage() {
            mListPhoto.remove(bean);
            mLlayPhotoGroup.removeView(view);
            // Mirrors the four-child hide rule in addPhtotosException, so the add button returns
            // once a slot frees up.
            if (mLlayPhotoGroup.getChildCount() <= 3) {
                mIbAddPhoto.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        if (loadingDialog == null) {
            // Created once and kept for reuse; hideProgressDialog only hides it.
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }

        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // hide keeps the dialog for reuse; onDestroy dismisses it.
            loadingDialog.hide();
        }
    }

    @Override
    public void showLongToast(String msg) {
        // The long and short toast methods behave the same.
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
        // Dismissed here so the dialog's window does not outlive the activity.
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
    public void setSuccessStr(String msg) {
        EToastUtils.show(msg);
        setResult(Activity.RESULT_OK, new Intent().setAction("uid"));
        this.finish();
    }

    @Override
    public void setDamageData(List<GoodsBean> lst) {//显示数据
        GoodsBean damageGoodsBean = lst.get(0);
        et_hssl.setText(damageGoodsBean.getDamageNum());
        et_hcsl.setText(damageGoodsBean.getReduceNum());
        et_remark.setText(damageGoodsBean.getRemark());

        if (!StringUtils.isNull(damageGoodsBean.getGoodsNo())) {
            et_spbm.setText(damageGoodsBean.getGoodsNo());
        }

        if (!StringUtils.isNull(damageGoodsBean.getGoodsName())) {
            et_spmc.setText(damageGoodsBean.getGoodsName());
        }

        commonLstPresenter.doInitData(false);
    }

    @Override
    public void setImages(String imagesStr) {
        Log.d(TAG, "图片地址：" + imagesStr);
        lsImageSize = 0;
        // The "".equals test runs first and is false for null, so the null check still stops a
        // null string.
        if (!"".equals(imagesStr) && null != imagesStr) {
            lay_ls_image.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.VISIBLE);
            List<String> picUrls = new ArrayList<String>();
            if (imagesStr.contains(",")) {
                String[] s = imagesStr.split(",");
                for (int i = 0; i < s.length; i++) {
                    picUrls.add(HttpUrlHelper.getPhotoRootUrl() + s[i]);
                    lsImageSize++;
                }
            } else {
                picUrls.add(HttpUrlHelper.getPhotoRootUrl() + imagesStr);
                lsImageSize = 1;
            }
            displayPhoto(picUrls);
        } else {
            lay_ls_image.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
        }
    }

    /**
     * Up to the first four photos are shown. No photo leaves the four views untouched. Tapping
     * a view opens the viewer at its index within the same list.
     */
    private void displayPhoto(List<String> picUrls) {
        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
        ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
        ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);
        switch (Math.min(picUrls.size(), 4)) {
            case 1:
                display(imageView1, picUrls.get(0));
                ArrayList<String> urls = new ArrayList<String>();
                urls.add(picUrls.get(0));
                displayBigPhoto(imageView1, 0, urls);
                break;
            case 2:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));
                ArrayList<String> urls2 = new ArrayList<String>();
                urls2.add(picUrls.get(0));
                urls2.add(picUrls.get(1));
                displayBigPhoto(imageView1, 0, urls2);
                displayBigPhoto(imageView2, 1, urls2);
                break;
            case 3:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));
                display(imageView3, picUrls.get(2));
                ArrayList<String> urls3 = new ArrayList<String>();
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
                ArrayList<String> urls4 = new ArrayList<String>();
                urls4.add(picUrls.get(0));
                urls4.add(picUrls.get(1));
                urls4.add(picUrls.get(2));
                urls4.add(picUrls.get(3));
                displayBigPhoto(imageView1, 0, urls4);
                displayBigPhoto(imageView2, 1, urls4);
                displayBigPhoto(imageView3, 2, urls4);
                displayBigPhoto(imageView4, 3, urls4);
                break;
            default:
                break;
        }

    }

    /**
     * xUtils loads the URL into the view asynchronously, showing the default image while loading
     * and on failure.
     */
    public void display(ImageView imageView, String iconUrl) {
        //显示图片
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)//不忽略Gif解析
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//缩放方式
                .setFailureDrawableId(R.mipmap.img_default)//加载失败显示的图片
                .setLoadingDrawableId(R.mipmap.img_default)//加载中显示的图片
                .build();
        //imageView为显示图片的控件
        x.image().bind(imageView, iconUrl, imageOptions);
    }

    /**
     * Replaces the view's click listener so a tap opens the viewer on paths at the given index.
     */
    public void displayBigPhoto(ImageView imageView, final int position, final ArrayList<String> paths) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), E6ImagePageActivity.class);
                intent.putStringArrayListExtra("picUrls", paths);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public String getDamageNum() {
        // Damage count as typed; the text is not parsed here.
        return et_hssl.getText().toString();
    }

    @Override
    public String getDamageCNum() {
        // Shortage count from the second count field, as typed.
        return et_hcsl.getText().toString();
    }

    @Override
    public String getState() {
        // Returns the reason id, not the displayed name.
        return tv_smId.getText().toString();
    }

    @Override
    public String getRemark() {
        return et_remark.getText().toString();
    }

    @Override
    public String getGoodsId() {
        // Starts as the "goodId" extra and is replaced by a successful scan lookup.
        return goodsId;
    }

    @Override
    public String getId() {
        return damageId;
    }

    @Override
    public String getWaybillId() {
        // Read from the application-wide state rather than from this screen's extras.
        return MyApplication.getInstance().getWaybillId();
    }

    @Override
    public String getStorId() {
        return storeId;
    }

    @Override
    public String getGoodsTypeId() {
        return goodsTypeId;
    }

    @Override
    public String getBarCode() {
        // Whatever is in the code field, whether typed, scanned, or filled from the record or
        // lookup.
        return et_spbm.getText().toString();
    }

    @Override
    public String getGoodName() {
        return et_spmc.getText().toString();
    }

    @Override
    public List<String> getImageList() {
        // Null until a submit passes validation; after that it is always four entries.
        return imageStrList;
    }

}
