/*
 * Lets a store view and edit the damage record for one goods item: the quantities, a reason, a
 * remark and up to four photos. Submitting hands the form to a save presenter. initViews reads the
 * intent extras and asks DamageGoodsPresenter for the record. The setDamageData and setImages
 * callbacks then fill the form and show the photos already stored on the server. The reason list
 * is loaded on demand by CommonLstPresenter into mList. New photos go from camera or album through
 * onActivityResult to a worker thread and then to a main-thread Handler; mPathImage and mListPhoto
 * are shared along that path. A successful save ends in setSuccessStr, which finishes with
 * RESULT_OK.
 */
package com.beldalin.th.store.view.goods;

import android.annotation.SuppressLint;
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
import com.beldalin.th.common.model.bean.GoodsDamageBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.ImageUtil;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.image.E6ImagePageActivity;
import com.beldalin.th.driver.presenter.CommonLstPresenter;
import com.beldalin.th.driver.presenter.DamageGoodsPresenter;
import com.beldalin.th.driver.views.exception.ICommonLstView;
import com.beldalin.th.driver.views.goods.IGoodsDamageLstView;
import com.beldalin.th.store.presenter.DamageGoodsSavePresenter;
import com.mic.etoast2.EToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 门店上报货损
 */
public class SubmitDamageActivity extends FinalActivity implements IGoodsDamageLstView, IDamageGoodsSaveView, ICommonLstView, View.OnClickListener {

    private MyApplication application;
    private static final String TAG = "SubmitDamageActivity";
    @ViewInject(id = R.id.btn_back)
    private Button btn_back;
    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;
    /**
     * Shows the chosen reason name; submit stops with a toast while its text is empty.
     */
    private TextView tv_sm;
    /**
     * Holds the chosen reason id as text; getState returns it, so this id is the one sent with the
     * form, not the name.
     */
    private TextView tv_smId;
    private Button btn_submit;
    @ViewInject(id = R.id.et_remark)
    private EditText et_remark;

    /**
     * Results with this code are read as a reason choice from the "name" and "id" extras of the
     * returned intent.
     */
    private static final int REQUEST_CODE_SELECT = 1;
    private static final int MSG_PROGRESS_IMAGE = 256;//图片处理完毕
    private UserSharedPreferences userMsg;
    private DamageGoodsSavePresenter damageGoodsSavePresenter;
    private DamageGoodsPresenter damageGoodsPresenter;
    private CommonLstPresenter commonLstPresenter;
    /**
     * Taken from the "goodId" intent extra in initViews and returned unchanged by getGoodsId.
     */
    private String goodId = "";
    private Dialog loadingDialog, prodia;

    /**
     * Path of the photo being processed. photo() sets it before the camera opens; the album branch
     * of onActivityResult sets it from the picked URI. The worker thread then reads it, so only
     * one photo can be processed at a time.
     */
    private String mPathImage;
    /**
     * Mirrors the latest text of et_hssl through its TextWatcher; it is reformatted back into that
     * field when the field loses focus.
     */
    private String actualNum;
    /**
     * Mirrors the latest text of et_sssl, the same way actualNum mirrors et_hssl.
     */
    private String damageNum;
    /**
     * Mirrors the latest text of et_pscc, the same way actualNum mirrors et_hssl.
     */
    private String deliNum;
    private TextView tv_tpbh;//托盘编号
    private TextView tv_shmd;//收货门店
    private TextView tv_spsl;//商品数量
    private TextView tv_shsj;//收货时间
    private EditText et_hssl;//货损数量
    private EditText et_hcsl;//货残数量
    private EditText et_sssl;//实收数量
    private EditText et_pscc;//配送差错

    @ViewInject(id = R.id.ib_add_photo)
    private ImageButton mIbAddPhoto;
    @ViewInject(id = R.id.ll_photos)
    private LinearLayout mLlayPhotoGroup;//照片组

    /**
     * Screen width in pixels. The add button and every thumbnail are squares of width / 7; for
     * example, 1080 / 7 gives 154 px with integer division.
     */
    private int mWidthPixels;
    /**
     * Photos added in this session, in the order they were added. The worker thread appends to it,
     * and the delete listener removes from it on the main thread. Submit sends only the paths of
     * the first four.
     */
    private List<E6PhotoBean> mListPhoto;
    /**
     * The most recent image worker; a new one is created for every camera or album result.
     */
    private Thread mThreadProgressImage;
    @ViewInject(id = R.id.lay_ls_image)
    private LinearLayout lay_ls_image;
    /**
     * Filled from the "mdName" intent extra and shown in tv_shmd once the record arrives.
     */
    private String shmd = "";
    private String orderStatus = "";
    private String tpbm = "";
    /**
     * Number of server-side image names found in the last setImages call.
     */
    private int lsImageSize = 0;
    @ViewInject(id = R.id.tv_line)
    private TextView tv_line;
    /**
     * Reason options. It starts empty, so the first tap on the reason field triggers a load
     * instead of opening an empty dialog.
     */
    private List<CommonBean> mList = new ArrayList<>();
    private List<String> imageStrList;//本次上传的图片名集合
    /**
     * True while reasons load as part of the initial record fill, so their arrival does not open
     * the picker. A tap on the reason field sets it false, so the list loaded by that tap opens
     * the picker.
     */
    private Boolean isInit = true;

    /**
     * Request code for the gallery picker started in album().
     */
    private static final int ALBUM_PICTURE = 3;
    /**
     * Request code for the camera started in photo().
     */
    private static final int TAKE_PICTURE = 2;
    /**
     * Reason id of the loaded record, compared against the first reason in setCommonLstResult.
     */
    private String smId = "";

    /**
     * The back key just finishes the screen. Returning false skips the default back handling, so
     * no other result is set here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");

        setContentView(R.layout.confirm_damage_good);
        ActivityManager.getScreenManager().pushActivity(this);

        initViews();
    }


    /**
     * Binds the remaining views, wires the click, focus and text listeners, and sizes the add
     * button. It then reads the extras, starts the user-code watermark and asks for the record.
     * The record arrives later through setDamageData and setImages.
     */
    @SuppressLint("ResourceType")
    public void initViews() {
        tv_tpbh = (TextView) findViewById(R.id.tv_tpbh);
        tv_shmd = (TextView) findViewById(R.id.tv_shmd);
        tv_spsl = (TextView) findViewById(R.id.tv_spsl);
        et_hssl = (EditText) findViewById(R.id.et_hssl);
        et_hcsl = (EditText) findViewById(R.id.et_hcsl);
        et_sssl = (EditText) findViewById(R.id.et_sssl);
        et_pscc = (EditText) findViewById(R.id.et_pscc);
        tv_shsj = (TextView) findViewById(R.id.tv_shsj);
        tv_sm = (TextView) findViewById(R.id.tv_sm);
        tv_smId = (TextView) findViewById(R.id.tv_smId);
        et_remark = (EditText) findViewById(R.id.et_remark);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_back.setVisibility(View.VISIBLE);
        btn_submit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_sm.setOnClickListener(this);
        titleTv.setText(getString(R.string.str_tjhs));

        // On losing focus, the field is rewritten as CommonUtil.formatNum of its own latest text.
        // That setText fires the watcher below again, so actualNum ends up holding the formatted
        // text.
        et_hssl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    et_hssl.setText(CommonUtil.formatNum(actualNum));
                }
            }
        });
        // Keeps actualNum in step with every edit, including the programmatic setText calls from
        // setDamageData and the focus listener.
        et_hssl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                actualNum = s.toString();
            }
        });

        // Same round trip as et_hssl: on blur, et_sssl is rewritten from damageNum, and the
        // watcher stores the formatted value back.
        et_sssl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    et_sssl.setText(CommonUtil.formatNum(damageNum));
                }
            }
        });
        et_sssl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                damageNum = s.toString();
            }
        });

        // Same round trip for et_pscc through deliNum.
        et_pscc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    et_pscc.setText(CommonUtil.formatNum(deliNum));
                }
            }
        });
        et_pscc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                deliNum = s.toString();
            }
        });

        mIbAddPhoto.setOnClickListener(this);
        mPathImage = "";
        mListPhoto = new ArrayList<E6PhotoBean>();

        //按屏幕宽度设置添加照片按钮的大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidthPixels = dm.widthPixels;

        // Square of one seventh of the screen width with 5 px margins; addPhtotosException uses
        // the same size for each thumbnail so they line up with this button.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidthPixels / 7, mWidthPixels / 7);
        params.setMargins(5, 5, 5, 5);
        mIbAddPhoto.setLayoutParams(params);

        // Missing extras leave these null. tv_tpbh and tv_shmd are only filled from them later, in
        // setDamageData.
        shmd = getIntent().getStringExtra("mdName");
        tpbm = getIntent().getStringExtra("tpbm");
        goodId = getIntent().getStringExtra("goodId");

        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        damageGoodsSavePresenter = new DamageGoodsSavePresenter(this);
        damageGoodsPresenter = new DamageGoodsPresenter(this);
        // Starts the record load; the result comes back through setDamageData and setImages on
        // this view.
        damageGoodsPresenter.doInitData(false);
    }


    /**
     * 选择框
     */
    private void showDialogFilter() {
        // Copies the names of mList into a plain array in list order. A tapped row's position
        // therefore indexes straight back into mList to get both the name and the id.
        String[] items = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            items[i] = mList.get(i).getName();
            Log.d(TAG, "原因===" + items[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Selecting a row writes both the display name and the id, keeping tv_sm and tv_smId as a
        // matching pair.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface diaog, int position) {
                tv_sm.setText(mList.get(position).getName());
                tv_smId.setText(mList.get(position).getId());
                Log.d(TAG, "赋值原因===" + mList.get(position).getName());
            }
        });
        AlertDialog alertDialog1 = builder.create();
        alertDialog1.show();

    }

    /**
     * Dispatches the screen's clicks: add photo, back, submit and the reason field.
     */
    @Override
    public void onClick(View arg0) {

        switch (arg0.getId()) {
            case R.id.ib_add_photo:
                // The popup shows itself inside its constructor, so the new instance needs no
                // reference.
                new SubmitDamageActivity.PopupWindows(this, mIbAddPhoto);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                // Checks run in order: the reason must be chosen, then the damage quantity must be
                // filled. Only the first failing check is toasted.
                if ("".equals(tv_sm.getText().toString())) {
                    Toast.makeText(this, "请选择上报原因", Toast.LENGTH_LONG).show();

                } else if ("".equals(et_hssl.getText().toString())) {
                    Toast.makeText(this, "请输入货损数量", Toast.LENGTH_LONG).show();

                } else {
                    // Always produces exactly four entries, real paths first and then "" padding.
                    // For example, two photos give [p0, p1, "", ""], and six photos give only the
                    // first four paths.
                    imageStrList = new ArrayList<>();
                    int len = mListPhoto.size();
                    Log.d(TAG, "图片数量：" + len);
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

                    // imageStrList was just filled with four entries, so this check passes and the
                    // confirmation dialog follows.
                    boolean hasImage = imageStrList != null && imageStrList.size() > 0;
                    if (hasImage) {
                        final CommonAlertDialog builder = new CommonAlertDialog(this,
                                getString(R.string.str_ycsb_title), getString(R.string.str_is_ycsb), "确定", "取消");
                        // The save starts only after the user confirms, and the dialog is hidden
                        // before the save call.
                        builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                            @Override
                            public void onSubmitClick() {
                                builder.hidden();
                                damageGoodsSavePresenter.saveDamageGoodsData();
                            }
                        });
                        builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                            @Override
                            public void onCancleClick() {
                                builder.hidden();
                            }
                        });
                        builder.show();
                    } else {
                        showLongToast(getString(R.string.str_unload_image_save));
                    }

                }
                break;
            case R.id.tv_sm:
                // Marks the next reason-list arrival as user-requested so setCommonLstResult opens
                // the picker.
                isInit = false;
                // With cached reasons the picker opens at once; otherwise a new CommonLstPresenter
                // with argument "2" loads them, and the picker opens when they arrive.
                if (mList != null) {
                    if (mList.size() > 0) {
                        showDialogFilter();
                    } else {
                        commonLstPresenter = new CommonLstPresenter(SubmitDamageActivity.this, "2");
                        commonLstPresenter.doInitData(false);
                    }
                } else {
                    commonLstPresenter = new CommonLstPresenter(SubmitDamageActivity.this, "2");
                    commonLstPresenter.doInitData(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK results are handled; a cancelled camera or picker leaves everything
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // The returned name and id fill the reason pair the same way a picker selection
                // does.
                case REQUEST_CODE_SELECT:
                    String name = data.getStringExtra("name");
                    String id = data.getStringExtra("id");
                    tv_sm.setText(name);
                    tv_smId.setText(id);
                    break;
                // The camera wrote to the path already stored in mPathImage by photo(), so
                // processing starts straight away without reading data.
                case TAKE_PICTURE:
                    showProgressDialog(getString(R.string.progresing));
                    mThreadProgressImage = new ThreadProgressImage();
                    mThreadProgressImage.start();
                    break;
                case ALBUM_PICTURE:
                    Log.d(TAG, requestCode + "===" + resultCode);
                    // Without mounted external storage, the result is dropped with a toast before
                    // any path is resolved.
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Log.v("TestFile",
                                "SD card is not avaiable/writeable right now.");
                        ToastUtils.show(this, getString(R.string.get_unuse_sdcard), Toast.LENGTH_LONG);
                        return;
                    }
                    if (data == null) {
                        return;
                    }
                    Uri thisUri = data.getData();
                    // Turns the picked content URI into a file path for the worker thread, which
                    // decodes from a path.
                    mPathImage = ImageUtil.getPath(this, thisUri);
                    showProgressDialog(getString(R.string.progresing));
                    mThreadProgressImage = new ThreadProgressImage();
                    mThreadProgressImage.start();
                    break;
                default:
                    break;
            }

        } else {
            return;
        }
    }


    @Override
    public void initLstData(boolean isMore) {

    }

    /**
     * Stores the loaded reasons. When the first reason's id equals the record's smId, that reason
     * is written into the pair; for any other match position the record's own values set in
     * setDamageData stay. The picker opens only when a tap asked for the list.
     */
    @Override
    public void setCommonLstResult(boolean isMore, List<CommonBean> lst) {
        mList = lst;
        if (mList.size() > 0) {
            hideProgressDialog();
            // smId is "" until setDamageData runs, so a list that arrives earlier matches only a
            // reason whose id is "".
            if (smId.equals(mList.get(0).getId())) {
                tv_smId.setText(mList.get(0).getId());
                tv_sm.setText(mList.get(0).getName());
            }
        }
        if (!isInit) {
            showDialogFilter();
        }

    }

    @Override
    public void finishXlstRefresh() {

    }

    //图片处理完成后在主线程添加照片
    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {
        // Created as a field initializer on the main thread, so its messages are handled on the
        // main looper. That is why the worker posts here before touching views.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_IMAGE: {
                    addPhtotosException();
                }
                break;
                default:
                    break;
            }
        }

    };

    //将最新处理的照片添加到照片组
    private void addPhtotosException() {
        // Builds one thumbnail for the photo the worker just appended. This relies on it being the
        // last element of mListPhoto when the message is handled.
        final View view = this.getLayoutInflater().inflate(R.layout.item_photo, null);
        ImageView img = (ImageView) view.findViewById(R.id.iv_item_photo);
        E6Log.printd(TAG, "imageName:" + mListPhoto.get(mListPhoto.size() - 1).getImageName());
        img.setImageBitmap(mListPhoto.get(mListPhoto.size() - 1).getmBitmap());
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // Preview and delete listeners each keep a reference to this same bean, so deleting
        // removes exactly the photo that was tapped.
        img.setOnClickListener(new PhotoClickListener(img, mListPhoto.get(mListPhoto.size() - 1)));
        ImageButton ib = (ImageButton) view.findViewById(R.id.ib_item_photo_delete);
        ib.setOnClickListener(new PhotoDeleteListener(view, mListPhoto.get(mListPhoto.size() - 1)));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidthPixels / 7, mWidthPixels / 7);
        params.setMargins(5, 5, 5, 5);
        view.setLayoutParams(params);
        E6Log.printd(TAG, "childCount:" + mLlayPhotoGroup.getChildCount());
        // Inserts before the group's current last child, so that child stays at the end after
        // every addition.
        mLlayPhotoGroup.addView(view, mLlayPhotoGroup.getChildCount() - 1);
        // At four or more children the add button is hidden. INVISIBLE keeps its space, so the row
        // does not shift. Deleting shows it again once the count is back to three.
        if (mLlayPhotoGroup.getChildCount() >= 4) {
            mIbAddPhoto.setVisibility(View.INVISIBLE);
        }

        hideProgressDialog();
    }


    /**
     * 调用相机拍照
     */
    public void photo() {

        // The target path is fixed before the camera starts, because the result intent carries no
        // image data for the TAKE_PICTURE branch.
        try {
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mPathImage = ImageUtil.getImagePath() + ImageUtil.getImageFileName();
            Log.d(TAG, "拍照照片地址1：" + mPathImage);
            //拍照后照片保存的路径
            if (Build.VERSION.SDK_INT >= 24) {
                Log.d(TAG, "拍照照片地址2：" + mPathImage);
                it.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.beldalin.th.fileprovider", new File(mPathImage)));
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Log.d(TAG, "拍照照片地址3：" + mPathImage);
                Uri uri = ImageUtil.getImageFileUri(mPathImage);
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            }
            startActivityForResult(it, TAKE_PICTURE);
        } catch (Exception e) {
            // Covers failures such as no camera activity being installed: only a toast is shown
            // and mPathImage keeps the new path.
            ToastUtils.show(this, getString(R.string.str_photo_not_found_camera), Toast.LENGTH_SHORT);
        }
    }


    /**
     * 打开照片选择界面
     */
    public void album() {
        // Opens the system image picker; its result comes back under ALBUM_PICTURE.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, ALBUM_PICTURE);
        } catch (Exception e) {
            ToastUtils.show(this, getString(R.string.str_photo_not_found_photo_album), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 点击图片跳转预览界面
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
            Intent it = new Intent(SubmitDamageActivity.this, E6ImagePageActivity.class);
            ArrayList<String> listUri = new ArrayList<String>();
            for (int i = 0; i < mListPhoto.size(); i++) {
                if (TextUtils.isEmpty(mListPhoto.get(i).getmPath())) {
                    listUri.add(mListPhoto.get(i).getUrl());
                } else {
                    listUri.add("file://" + mListPhoto.get(i).getmPath());
                }
                // The position is matched on both path and URL, so a photo known only by URL is
                // found too. When several entries match, the last one wins.
                if (!TextUtils.isEmpty(bean.getmPath())) {
                    if (mListPhoto.get(i).getmPath().equals(bean.getmPath())) {
                        it.putExtra("position", i);
                    }
                }
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    if (mListPhoto.get(i).getUrl().equals(bean.getUrl())) {
                        it.putExtra("position", i);
                    }
                }
            }
            it.putStringArrayListExtra("picUrls", listUri);
            SubmitDamageActivity.this.startActivity(it);
        }
    }

    /**
     * 删除图片操作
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

        /**
         * Removes the photo from both the data list and the layout, so the submitted paths match
         * what the user still sees.
         */
        private void deleteImage() {
            mListPhoto.remove(bean);
            mLlayPhotoGroup.removeView(view);
            // Three or fewer children means there is room again, so the add button comes back.
            // This mirrors the four-child hiding threshold in addPhtotosException.
            if (mLlayPhotoGroup.getChildCount() <= 3) {
                mIbAddPhoto.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 图片压缩线程
     */
    private class ThreadProgressImage extends Thread {

        @Override
        public void run() {
            // Runs off the main thread so compression and decoding do not block the UI. Every exit
            // path ends by hiding the progress dialog on the main thread.
            Log.d(TAG, "返回图片地址==" + mPathImage);
            // Processes the file at mPathImage in place before it is measured and decoded.
            ImageUtil.processPhoto(mPathImage);
            // Two-pass decode: the first pass reads only the bounds, and
            // ImageUtil.computeSampleSize turns them, with -1 and 1024 * 16 = 16384, into
            // inSampleSize. The second pass decodes the reduced bitmap.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mPathImage, opts);
            opts.inSampleSize = ImageUtil.computeSampleSize(opts, -1, 1024
                    * 16);
            opts.inJustDecodeBounds = false;
            Bitmap bitmap1 = null;
            // An OutOfMemoryError is logged and leaves bitmap1 null, which takes the no-photo
            // branch below.
            try {
                bitmap1 = BitmapFactory.decodeFile(mPathImage, opts);
            } catch (OutOfMemoryError err) {
                E6Log.printv(TAG, err.getMessage());
            }

            if (bitmap1 != null) {
                E6PhotoBean bean = new E6PhotoBean();
                bean.setImageName(ImageUtil.getImageFileName());
                bean.setmPath(mPathImage);
                bean.setmBitmap(bitmap1);
                // The bean is appended before the message is sent, so the handler finds it as the
                // last element.
                mListPhoto.add(bean);
                Message msg = new Message();
                msg.what = MSG_PROGRESS_IMAGE;
                mHandle.sendMessage(msg);
            } else {
                // 对话框只能在主线程中关闭
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed decode adds nothing and only closes the dialog, so the user can
                        // try again.
                        hideProgressDialog();
                    }
                });
            }
        }
    }

    /**
     * Bottom sheet with camera, album and cancel buttons. It fills the window, animates in and
     * shows itself at the bottom of the parent as soon as it is constructed.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(LinearLayout.LayoutParams.FILL_PARENT);
            setHeight(LinearLayout.LayoutParams.FILL_PARENT);
            // The background drawable, together with focusable and outside-touchable, lets a touch
            // outside or the back key dismiss the popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            // Each action starts its activity first and then dismisses the popup; the result
            // returns to onActivityResult.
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

    @Override
    public void showPageLoding() {

    }

    @Override
    public void hidePageLoading() {

    }

    /**
     * A single dialog is created on first use and reused after that, so msg only takes effect on
     * the first call.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    /**
     * Uses hide rather than dismiss so the same dialog can be shown again; onDestroy does the
     * final dismiss.
     */
    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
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

    /**
     * Dismisses the reused dialog before the activity window goes away.
     */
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

    /**
     * Shows the save message, then returns RESULT_OK with an intent whose action is "uid" to the
     * caller before closing.
     */
    @Override
    public void setSuccessStr(String msg) {
        EToastUtils.show(msg);
        setResult(RESULT_OK, new Intent().setAction("uid"));
        finish();
    }

    //初始化数据
    @Override
    public void setDamageData(List<GoodsDamageBean> lst) {
        // Resets isInit so a reason list loaded from here does not open the picker.
        isInit = true;
        // Only the first bean of the list fills the form.
        GoodsDamageBean damageGoodsBean = lst.get(0);
        // Remembered so setCommonLstResult can match it against the first loaded reason.
        smId = damageGoodsBean.getReasonId();
        tv_tpbh.setText(tpbm);
        tv_shmd.setText(shmd);
        // These setText calls also fire the field watchers, so deliNum, damageNum and actualNum
        // start with the loaded values.
        et_pscc.setText(damageGoodsBean.getDeliveryErrorNum());
        et_sssl.setText(damageGoodsBean.getReceivedNum());
        tv_spsl.setText(damageGoodsBean.getGoodsNum());
        et_hssl.setText(damageGoodsBean.getDamageNum());
        tv_shsj.setText(damageGoodsBean.getReceiveTime());
        et_remark.setText(damageGoodsBean.getRemark());
        tv_smId.setText(damageGoodsBean.getReasonId());
        tv_sm.setText(damageGoodsBean.getReasonName());

        // If reasons are already cached, the dialog is hidden; otherwise the load starts here with
        // isInit true, so they arrive without opening the picker.
        if (mList != null) {
            if (mList.size() > 0) {
                hideProgressDialog();
            } else {
                commonLstPresenter = new CommonLstPresenter(SubmitDamageActivity.this, "2");
                commonLstPresenter.doInitData(false);
            }
        } else {

            commonLstPresenter = new CommonLstPresenter(SubmitDamageActivity.this, "2");
            commonLstPresenter.doInitData(false);
        }
    }

    @Override
    public void setNoDataRemind(String msg) {
        EToastUtils.show(msg);
    }

    /**
     * Takes a comma-separated list of image names and prefixes each with the photo root URL. For
     * example, "a.jpg,b.jpg" gives two URLs and lsImageSize 2, and "a.jpg" gives one URL. Null or
     * "" hides the section and its divider line.
     */
    @Override
    public void setImages(String imagesStr) {
        Log.d(TAG, "图片地址：" + imagesStr);
        lsImageSize = 0;
        if (!"".equals(imagesStr) && imagesStr != null) {
            lay_ls_image.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.VISIBLE);
            List<String> picUrls = new ArrayList<>();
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
            tv_line.setVisibility(View.GONE);
            lay_ls_image.setVisibility(View.GONE);
        }
    }

    private void displayPhoto(List<String> picUrls) {
        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
        ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
        ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);
        // Fills the four fixed image views in order and gives each a preview click that opens at
        // its own index. A list longer than four matches no case and fills no view.
        switch (picUrls.size()) {
            case 0:
                break;
            case 1:
                display(imageView1, picUrls.get(0));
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
            default:
                break;
        }

    }

    /**
     * Loads the URL asynchronously through xUtils with center crop; the same default image is
     * shown while loading and on failure.
     */
    public void display(ImageView imageView, String iconUrl) {

        ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.mipmap.img_default)
                .setLoadingDrawableId(R.mipmap.img_default)
                .build();
        x.image().bind(imageView, iconUrl, imageOptions);
    }

    /**
     * Every view in a group shares one paths list, so the preview can page through all the server
     * photos starting at this one.
     */
    public void displayBigPhoto(ImageView imageView, final int position, final ArrayList<String> paths) {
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

    /**
     * The getters below expose the current form values through the save view interface. This one
     * returns the damage quantity as typed, and submit already refuses it when empty.
     */
    @Override
    public String getDamageNum() {
        return et_hssl.getText().toString();
    }

    @Override
    public String getDamageCNum() {
        return StringUtils.isNull(et_hcsl.getText().toString()) ? "0" : et_hcsl.getText().toString();
    }

    @Override
    public String getDamageSsNum() {
        return et_sssl.getText().toString();
    }

    @Override
    public String getDamagePsccNum() {
        // An empty delivery-error quantity, as judged by StringUtils.isNull, is returned as "0".
        return StringUtils.isNull(et_pscc.getText().toString()) ? "0" : et_pscc.getText().toString();
    }

    /**
     * Returns the reason id, not its display name.
     */
    @Override
    public String getState() {
        return tv_smId.getText().toString();
    }

    @Override
    public String getRemark() {
        return et_remark.getText().toString();
    }

    @Override
    public String getGoodsId() {
        return goodId;
    }

    /**
     * Holds null until the first submit click builds the four-entry list.
     */
    @Override
    public List<String> getImageList() {
        return imageStrList;
    }

}
