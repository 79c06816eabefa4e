/*
 * Screen for reporting an exception from the home page: it shows customer fields passed in the
 * launching Intent, lets the user pick a reason in SelectActivity, choose an hour and minute, type
 * a description and attach photos from the camera or gallery. Photos flow from photo() or album()
 * through onActivityResult into a ThreadProgressImage worker that decodes a bitmap into
 * mListPhoto, then through mHandle back to the main thread, where addPhtotosException adds a
 * thumbnail. On save the form is validated, image paths are padded to four entries, and after a
 * confirm dialog ExceptionForHomeSavePresenter reads the form through the view getters;
 * setSuccessStr closes the screen. The reason list is cached in MyApplication, and
 * isInitConmmonData decides whether a fetched list is only cached or also opens the selector.
 */
package com.beldalin.th.home.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.array.SelectActivity;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.model.bean.E6PhotoBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.DialPhone;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.ImageUtil;
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.image.E6ImagePageActivity;
import com.beldalin.th.driver.presenter.CommonLstPresenter;
import com.beldalin.th.driver.views.exception.ICommonLstView;
import com.beldalin.th.home.presenter.ExceptionForHomeSavePresenter;
import com.mic.etoast2.EToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：首页异常上报
 */
public class HomeExceptionActivity extends FinalActivity implements ISaveExceptionForHomeView, ICommonLstView,
        OnItemSelectedListener, OnClickListener {

    // ==============================Constants==================================
    private static final String TAG = "HomeExceptionActivity";

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each must
     * differ from the others and from REQUEST_CODE_SELECT.
     */
    private static final int TAKE_PICTURE = 2;// 拍照

    private static final int ALBUM_PICTURE = 3;// 相册

    /**
     * Message.what sent by ThreadProgressImage to mHandle once a decoded photo has been appended
     * to mListPhoto.
     */
    private static final int MSG_PROGRESS_IMAGE = 0x100;


    /**
     * Request code for the reason picker in SelectActivity; its result carries "name" and "id"
     * extras.
     */
    private static final int REQUEST_CODE_SELECT = 1;
    // =============================Variables===================================
    @ViewInject(id = R.id.ll_photos)
    private LinearLayout mLlayPhotoGroup;
    @ViewInject(id = R.id.ib_add_photo)
    private ImageButton mIbAddPhoto;

    /**
     * Attached photos in the order they were added; appended by ThreadProgressImage on a worker
     * thread and read on the main thread by addPhtotosException, the photo listeners and the save
     * handler, which sends at most the first four paths.
     */
    private List<E6PhotoBean> mListPhoto;

    /**
     * 照片存放路径
     */
    private String mPathImage;
    /**
     * 处理照片线程
     */
    private Thread mThreadProgressImage;

    /**
     * Screen width in pixels, set in initViews; one seventh of it is the side length of the add
     * button and of every thumbnail.
     */
    private int mWidthPixels;

    private MyApplication application;

    /**
     * Filled from the launching Intent in initViews; orderId reaches the presenter through
     * getOrderId.
     */
    private String orderId = "";
    private String driverId = "";
    private String orderCode = "";
    private String orderStatus = "";
    private String xdsj = "";
    private String khxm = "";
    private String khdh = "";
    private String mddh = "";
    private String shdz = "";
    /**
     * Built on save with exactly four entries, padded with empty strings, and handed to the
     * presenter by getImageList; null until save is first pressed.
     */
    private List<String> imageStrList;
    private UserSharedPreferences userMsg;

    private List<CommonBean> commonBeanList;
    private String[] mArray;


    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;

    @ViewInject(id = R.id.btn_back)
    private Button btn_back;

    @ViewInject(id = R.id.et_ycms)
    private EditText et_ycms;

    @ViewInject(id = R.id.tv_sj)
    private TextView tv_sj;

    @ViewInject(id = R.id.tv_cp)
    private TextView tv_cp;

    @ViewInject(id = R.id.tv_khxm)
    private TextView tv_khxm;

    @ViewInject(id = R.id.tv_khdh)
    private TextView tv_khdh;

    /**
     * Holds the selected reason id as text; save validation and getReasonId both read it, so empty
     * text means no reason has been chosen yet.
     */
    @ViewInject(id = R.id.tv_ycyyId)
    private TextView tv_ycyyId;

    @ViewInject(id = R.id.tv_shdz)
    private TextView tv_shdz;

    /**
     * Shows the time picked in pvCustomTime, formatted by getTime; getDelayTime returns this text
     * unchanged.
     */
    @ViewInject(id = R.id.tv_ycsc)
    private TextView tv_ycsc;

    @ViewInject(id = R.id.tv_save)
    private TextView tv_save;

    @ViewInject(id = R.id.tv_ycyy)
    private TextView tv_ycyy;

    /**
     * When true, a fetched reason list is only cached in MyApplication; a tap on the reason field
     * sets it to false when nothing is cached, so that setCommonLstResult opens the selector once
     * the list arrives.
     */
    private boolean isInitConmmonData = true;

    /**
     * pvTime is built only by initTimePicker; pvCustomTime is built in onCreate and shown by
     * tapping tv_ycsc.
     */
    private TimePickerView pvTime;
    private TimePickerView pvCustomTime;

    /**
     * Loading dialog created lazily by showProgressDialog, hidden rather than dismissed so it can
     * be reused, and dismissed in onDestroy.
     */
    private Dialog loadingDialog;

    private Dialog prodia;

    private long firstime = 0;

    ArrayAdapter<String> timeSpAdapter;

    private CommonLstPresenter commonLstPresenter;

    /**
     * Created anew on each save confirmation, with this activity as the view it reads the form
     * from.
     */
    private ExceptionForHomeSavePresenter exceptionSavePresenter;

    // =============================OverrideMethods=============================

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly; returning false after finish() reports the
        // event as not consumed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.home_exception);
        // Registers this screen with the activity stack kept by ActivityManager.
        ActivityManager.getScreenManager().pushActivity(HomeExceptionActivity.this);
        initViews();
        // Reuses the reason list already cached in the application; only when it is empty is it
        // fetched, and since isInitConmmonData is still true the result is just cached.
        if (MyApplication.getInstance().getCommonList().size() > 0) {
            isInitConmmonData = true;
        } else {
            initLstData(false);
        }
        // The custom picker must exist before tv_ycsc can be tapped, because onClick shows
        // pvCustomTime directly.
        initCustomTimePicker();
    }


    /**
     * Builds a bottom-anchored dialog picker with only hour and minute wheels; its selection is
     * written to tv_ycsc through getTime.
     */
    private void initTimePicker() {
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Log.i("pvTime", "onTimeSelect");
                tv_ycsc.setText(getTime(date));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{false, false, false, true, true, false})
                .isDialog(true)
                .build();

        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // Stretches the picker container to full width and pins it to the bottom of the dialog
            // with zero side margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }

    }

    /**
     * Builds the picker shown from tv_ycsc using a custom layout whose own finish and cancel
     * buttons drive it; the chosen value reaches tv_ycsc through getTime.
     */
    private void initCustomTimePicker() {
        Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so each month argument is one less than the month it
        // selects; startDate and endDate bound the scrollable range.
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_ycsc.setText(getTime(date));
            }
        })
                .setDate(TimeBean.converCalendar("2019-02-27 00:00:00"))
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // customLayout runs while the picker inflates its layout, so both ids must
                        // exist in pickerview_custom_time or these lookups return null.
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData() passes the current wheel values to the
                                // OnTimeSelectListener above, which fills tv_ycsc; cancel only
                                // dismisses and leaves tv_ycsc unchanged.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "小时", "分钟", "秒")
                .setLineSpacingMultiplier(1.2f)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();

    }

    //格式化时间
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Only hours and minutes survive the format, in the device default time zone; a date at
        // 14:05 becomes "14小时05分钟".
        SimpleDateFormat format = new SimpleDateFormat("HH小时mm分钟");
        return format.format(date);
    }

    // =============================Methods=====================================
    @SuppressLint("ResourceType")
    public void initViews() {
        // The watermark is drawn with the logged-in user's code read from UserSharedPreferences.
        userMsg = new UserSharedPreferences(this);
        Watermark watermark = Watermark.getInstance(this);
        watermark.show(this, userMsg.getUb().getUserCode());
        commonBeanList = new ArrayList<>();

        btn_back.setVisibility(View.VISIBLE);
        // All these views route to this activity's onClick, which switches on view id.
        tv_save.setOnClickListener(this);
        tv_khdh.setOnClickListener(this);
        tv_ycyy.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_ycsc.setOnClickListener(this);

        titleTv.setText(getString(R.string.str_ycsb));
        // An absent extra makes getStringExtra return null, which replaces the empty-string
        // default; orderId would then reach the presenter as null.
        orderId = getIntent().getStringExtra("orderId");

        khdh = getIntent().getStringExtra("khdh");
        mddh = getIntent().getStringExtra("mddh");
        xdsj = getIntent().getStringExtra("orderTime");
        khxm = getIntent().getStringExtra("khxm");
        shdz = getIntent().getStringExtra("shdz");

        tv_khxm.setText(khxm);
        tv_khdh.setText(khdh);
        tv_shdz.setText(shdz);


        mIbAddPhoto.setOnClickListener(this);

        // Reset so each launch starts with no pending photo path and an empty photo list.
        mPathImage = "";
        mListPhoto = new ArrayList<>();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidthPixels = dm.widthPixels;

        // Square of one seventh of the screen width with 5px margins; on a 1080px-wide screen each
        // side is 1080 / 7 = 154px after integer division.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                mWidthPixels / 7, mWidthPixels / 7);
        params.setMargins(5, 5, 5, 5);
        mIbAddPhoto.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "跳转返回");
        // Cancelled or failed results are ignored for every request code, so a cancelled camera
        // run processes no photo.
        if (RESULT_OK != resultCode) {
            return;
        }
        Log.d(TAG, "跳转返回1");
        switch (requestCode) {
            // SelectActivity returns the chosen reason: its name is shown and its id kept in
            // tv_ycyyId for validation and getReasonId.
            case REQUEST_CODE_SELECT:
                //异常类型
                String name = data.getStringExtra("name");
                String id = data.getStringExtra("id");
                tv_ycyy.setText(name);
                tv_ycyyId.setText(id);
                break;

            // The camera wrote to the path chosen in photo(), so no Intent data is read; decoding
            // runs on a worker thread while the loading dialog is shown.
            case TAKE_PICTURE:
                Log.d(TAG, "拍照照片地址4：" + mPathImage);
                showProgressDialog(getString(R.string.progresing));
                mThreadProgressImage = new ThreadProgressImage();
                mThreadProgressImage.start();

                break;

            case ALBUM_PICTURE:

                Log.d(TAG, requestCode + "===" + resultCode);

                // Gallery images are processed only when external storage is mounted; otherwise a
                // toast is shown and nothing is added.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Log.v("TestFile", "SD card is not avaiable/writeable right now.");
                    ToastUtils.show(this, getString(R.string.get_unuse_sdcard), Toast.LENGTH_LONG);
                    return;
                }

                if (data == null) {
                    return;
                }

                // The picked content Uri is turned into a file path by ImageUtil.getPath and
                // stored in mPathImage, which the worker thread reads.
                Uri thisUri = data.getData();
                mPathImage = ImageUtil.getPath(this, thisUri);
                showProgressDialog(getString(R.string.progresing));

                mThreadProgressImage = new ThreadProgressImage();
                mThreadProgressImage.start();

                break;

            default:
                break;
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // ==============================Inner and Anonymous Classes==================

    private class ThreadProgressImage extends Thread {

        /**
         * Decodes mPathImage off the main thread: first bounds only, so
         * ImageUtil.computeSampleSize can pick a downscale factor, then the pixels. On success the
         * bean is appended to mListPhoto before the message is sent, which lets
         * addPhtotosException take the last list element.
         */
        @Override
        public void run() {
            Log.d(TAG, "返回图片地址==" + mPathImage);
            // processPhoto is applied to the file first, before its size is read.
            ImageUtil.processPhoto(mPathImage);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
            // returns no bitmap, so this pass allocates no pixel memory.
            opts.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(mPathImage, opts);
            opts.inSampleSize = ImageUtil.computeSampleSize(opts, -1, 1024 * 16);
            // Must be reset, or the second decode would also return no bitmap.
            opts.inJustDecodeBounds = false;

            Bitmap bitmap1 = null;
            try {
                bitmap1 = BitmapFactory.decodeFile(mPathImage, opts);
            } catch (OutOfMemoryError e) {
                E6Log.printv(TAG, e.getMessage());
            }

            if (bitmap1 != null) {
                // Each bean keeps the file path, later sent on save, and the decoded bitmap shown
                // as its thumbnail.
                E6PhotoBean bean = new E6PhotoBean();
                bean.setImageName(ImageUtil.getImageFileName());
                bean.setmPath(mPathImage);
                bean.setmBitmap(bitmap1);
                mListPhoto.add(bean);

                // mHandle belongs to the main thread, so the thumbnail is added there rather than
                // on this worker.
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
     * 显示拍照图片
     */
    @SuppressLint("InflateParams")
    private void addPhtotosException() {
        // Always shows the newest entry of mListPhoto, so it must be called once per appended
        // photo, after the append.
        View view = getLayoutInflater()
                .inflate(R.layout.item_photo, null);
        ImageView img = (ImageView) view
                .findViewById(R.id.iv_item_photo);

        E6Log.printd(TAG, "imageName:" + mListPhoto.get(mListPhoto.size() - 1).getImageName());

        img.setImageBitmap(mListPhoto.get(mListPhoto.size() - 1).getmBitmap());
        img.setScaleType(ScaleType.FIT_XY);
        // Tapping the thumbnail opens the full-screen viewer; the delete button removes this same
        // bean and view.
        img.setOnClickListener(new PhotoClickListener(img, mListPhoto
                .get(mListPhoto.size() - 1)));

        ImageButton ib = (ImageButton) view
                .findViewById(R.id.ib_item_photo_delete);
        ib.setOnClickListener(new PhotoDeleteListener(view, mListPhoto
                .get(mListPhoto.size() - 1)));

        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                mWidthPixels / 7, mWidthPixels / 7);
        params.setMargins(5, 5, 5, 5);
        view.setLayoutParams(params);

        E6Log.printd(TAG, "childCount:" + mLlayPhotoGroup.getChildCount());

        // Inserting at childCount - 1 keeps the group's current last child at the end, so
        // thumbnails line up before it in the order taken.
        mLlayPhotoGroup.addView(view, mLlayPhotoGroup.getChildCount() - 1);
        // Four or more children hide the add button, and INVISIBLE keeps its space;
        // PhotoDeleteListener shows it again at three or fewer, so both thresholds must change
        // together.
        if (mLlayPhotoGroup.getChildCount() >= 4) {
            mIbAddPhoto.setVisibility(View.INVISIBLE);
        }
        // Closes the loading dialog opened in onActivityResult.
        hideProgressDialog();
    }

    /**
     * Opens E6ImagePageActivity with every attached photo and the index of the tapped one.
     */
    public class PhotoClickListener implements OnClickListener {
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
            Intent it = new Intent(HomeExceptionActivity.this,
                    E6ImagePageActivity.class);
            ArrayList<String> listUri = new ArrayList<>();
            for (int i = 0; i < mListPhoto.size(); i++) {
                if (TextUtils.isEmpty(mListPhoto.get(i).getmPath()))
                    listUri.add(mListPhoto.get(i).getUrl());
                else
                    listUri.add("file://" + mListPhoto.get(i).getmPath());

                if (!TextUtils.isEmpty(bean.getmPath())
                        && mListPhoto.get(i).getmPath()
                        .equals(bean.getmPath()))
                    it.putExtra("position", i);

                if (!TextUtils.isEmpty(bean.getUrl())
                        && mListPhoto.get(i).getUrl().equals(bean.getUrl()))
                    it.putExtra("position", i);
            }
            it.putStringArrayListExtra("picUrls", listUri);
            startActivity(it);
        }
    }

    /**
     * Removes one photo from both mListPhoto and the thumbnail row, keeping the list and the views
     * aligned for save and for the viewer.
     */
    public class PhotoDeleteListener implements OnClickListener {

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
            // List.remove(Object) matches by equals and drops only the first matching element.
            mListPhoto.remove(bean);
            mLlayPhotoGroup.removeView(view);
            if (mLlayPhotoGroup.getChildCount() <= 3) {
                mIbAddPhoto.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Created during field initialisation on the main thread, so it binds to the main looper and
     * handleMessage runs where views may be changed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PROGRESS_IMAGE) {
                addPhtotosException();
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ib_add_photo:
                new PopupWindows(HomeExceptionActivity.this, mIbAddPhoto);
                break;

            case R.id.tv_save:
                // Checks run in order: a reason must be chosen; then, when the reason id is "8",
                // the description must also be non-empty.
                if ("".equals(tv_ycyyId.getText().toString())) {
                    showLongToast("请选择异常原因");
                } else if ("8".equals(tv_ycyyId.getText().toString()) && "".equals(et_ycms.getText().toString())) {
                    showLongToast("请选择异常备注信息");
                } else {
                    // Builds exactly four entries, padding with empty strings; two photos give
                    // [path0, path1, "", ""], and photos past the fourth are left out.
                    imageStrList = new ArrayList<>();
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
                    //是否上传图片
                    boolean hasImage = true;
                    if (hasImage) {
                        //弹出提示是否上报异常
                        final CommonAlertDialog builder = new CommonAlertDialog(this, getString(R.string.str_ycsb_title), getString(R.string.str_is_ycsb)
                                , "确定", "取消");
                        builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                            @Override
                            public void onSubmitClick() {
                                builder.hidden();
                                //保存异常
                                exceptionSavePresenter = new ExceptionForHomeSavePresenter(HomeExceptionActivity.this);
                                exceptionSavePresenter.saveExceptionData();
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
            case R.id.tv_khdh:
                // Asks for confirmation before dialing the number shown in tv_khdh.
                DialPhone.dial(this, "拨打电话",
                        "确定拨打客户电话 " + tv_khdh.getText().toString() + "？",
                        tv_khdh.getText().toString());
                break;

            case R.id.tv_ycsc:
                pvCustomTime.show();
                break;

            case R.id.tv_ycyy:
                // With a cached list the selector opens at once; otherwise the list is fetched and
                // isInitConmmonData is cleared so setCommonLstResult opens the selector when it
                // arrives.
                if (MyApplication.getInstance().getCommonList().size() > 0) {
                    Intent intent = new Intent(this, SelectActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                } else {
                    isInitConmmonData = false;
                    initLstData(false);
                }


                break;


        }
    }


    /**
     * Launches the camera to write a full-size image to a fresh path, stored in mPathImage before
     * launch so the TAKE_PICTURE result can find the file.
     */
    public void photo() {
        try {
            Intent it = new Intent("android.media.action.IMAGE_CAPTURE");

            mPathImage = ImageUtil.getImagePath() + ImageUtil.getImageFileName();

            Log.d(TAG, "拍照照片地址1：" + mPathImage);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.d(TAG, "拍照照片地址2：" + mPathImage);
                Uri imageUri = FileProvider.getUriForFile(this, "com.beldalin.th.fileprovider", new File(mPathImage));
                it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Log.d(TAG, "拍照照片地址3：" + mPathImage);
                Uri uri = ImageUtil.getImageFileUri(mPathImage);
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            startActivityForResult(it, TAKE_PICTURE);
        } catch (Exception e) {
            // Reached when no app handles the capture action or any step above throws.
            ToastUtils.show(HomeExceptionActivity.this, getString(R.string.str_photo_not_found_camera),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * Opens the system image picker; the chosen Uri comes back as ALBUM_PICTURE in
     * onActivityResult.
     */
    public void album() {
        try {
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // setDataAndType sets both together, since setting data or type alone clears the other
            // one.
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(intent, ALBUM_PICTURE);
        } catch (Exception e) {

            ToastUtils.show(HomeExceptionActivity.this,
                    getString(R.string.str_photo_not_found_photo_album), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The dialog is built once with the first message; later calls reuse it, so their msg is not
     * shown.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (loadingDialog == null)
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
    }

    /**
     * Long and short toasts both go through the same EToastUtils.show call.
     */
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
        // Dismissing before super.onDestroy keeps the dialog from outliving this activity's
        // window.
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
     * These getters feed ExceptionForHomeSavePresenter; each returns the current on-screen text as
     * shown, with no parsing.
     */
    @Override
    public String getDelayTime() {
        return tv_ycsc.getText().toString();
    }

    @Override
    public String getReasonId() {
        return tv_ycyyId.getText().toString();
    }


    @Override
    public String getReasonName() {
        return tv_ycyy.getText().toString();
    }

    @Override
    public String getExceptionContent() {
        return et_ycms.getText().toString();
    }

    @Override
    public String getDriverId() {
        return driverId;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    /**
     * No waybill is tied to this screen, so an empty id is sent.
     */
    @Override
    public String getWaybillId() {
        return "";
    }

    /**
     * Called after a successful save: shows the message, posts APP_UPDATE_HOME_DATA by ordinal so
     * home-page subscribers reload, then closes this screen.
     */
    @Override
    public void setSuccessStr(String msg) {
        EToastUtils.show(msg);

        EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_HOME_DATA.ordinal()));
        finish();
    }

    /**
     * Null if save was never pressed; otherwise the four padded entries built in onClick.
     */
    @Override
    public List<String> getImageList() {
        return imageStrList;
    }

    /**
     * isMore is ignored; each call creates a new CommonLstPresenter and calls doInitData(false).
     */
    @Override
    public void initLstData(boolean isMore) {
        commonLstPresenter = new CommonLstPresenter(this, "3");
        commonLstPresenter.doInitData(false);
    }

    /**
     * An empty list is ignored. Otherwise the list is cached in MyApplication during start-up, or,
     * after a tap on the reason field, used to open SelectActivity; that second branch does not
     * store the list itself.
     */
    @Override
    public void setCommonLstResult(boolean isMore, List<CommonBean> lst) {
        if (lst.size() > 0) {
            if (isInitConmmonData) {
                MyApplication.getInstance().setCommonList(lst);
            } else {
                Intent intent = new Intent(this, SelectActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        }
    }

    @Override
    public void finishXlstRefresh() {

    }

    /**
     * Bottom sheet offering camera, album or cancel; it shows itself from the constructor, so
     * creating one is enough to display it.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View
                    .inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background is set so the focusable, outside-touchable popup can be dismissed by a
            // touch outside it.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            // Each choice launches its picker first and then dismisses the popup; cancel only
            // dismisses.
            bt1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    photo();
                    dismiss();
                }
            });
            bt2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    album();
                    dismiss();
                }
            });
            bt3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }
}
