/*
 * Collects and submits a driver's exception report for one waybill. Driver, phone and plate come
 * from the launching intent. The delay is picked on an hour-and-minute wheel. The reason is chosen
 * in SelectActivity from a list cached in MyApplication, which CommonLstPresenter fetches when the
 * cache is empty. There is free-text detail, and photos from the camera or album are decoded on a
 * worker thread and shown as thumbnails by a main-thread handler. Save checks the delay and
 * reason, fills a four-slot image list, asks for confirmation, then lets ExceptionSavePresenter
 * read every value back through the ISaveExceptionView getters; setSuccessStr then closes the
 * screen.
 */
package com.beldalin.th.driver.views.exception;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.model.bean.E6PhotoBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.DialPhone;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.ImageUtil;
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.image.E6ImagePageActivity;
import com.beldalin.th.driver.presenter.CommonLstPresenter;
import com.beldalin.th.driver.presenter.ExceptionSavePresenter;
import com.mic.etoast2.EToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Implements the two view interfaces so the presenters can pull form values and push results back
 * into this activity, and handles its own clicks and item selections.
 */
public class ExceptionActivity extends FinalActivity implements ISaveExceptionView,ICommonLstView, AdapterView.OnItemSelectedListener, View.OnClickListener{
    private static final String TAG = "ExceptionActivity";
    /**
     * Request codes that onActivityResult switches on to tell the reason picker, camera and album
     * results apart.
     */
    private static final int REQUEST_CODE_SELECT = 1;
    private static final int TAKE_PICTURE = 2; // 拍照
    private static final int ALBUM_PICTURE = 3; // 相册图片
    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;
    @ViewInject(id = R.id.btn_back)
    private Button btn_back;
    private UserSharedPreferences userMsg;
    @ViewInject(id = R.id.tv_save)
    private TextView tv_save;
    private ExceptionSavePresenter exceptionSavePresenter;
    @ViewInject(id = R.id.et_ycms)
    private EditText et_ycms;
    @ViewInject(id = R.id.tv_ycsc)
    private TextView tv_ycsc;
    @ViewInject(id = R.id.tv_ycyy)
    private TextView tv_ycyy;
    @ViewInject(id = R.id.tv_ycyyId)
    private TextView tv_ycyyId;
    ArrayAdapter<String> timeSpAdapter;
    private String[] mArray;
    private String token = "";
    private String waybillId = "";
    private String driverId = "";
    private String reasonStr = "";
    private String timeStr = "";
    private String sj = "";
    @ViewInject(id = R.id.tv_sjdh)
    private TextView tv_sjdh;
    private String sjdh = "";
    @ViewInject(id = R.id.tv_sj)
    private TextView tv_sj;
    @ViewInject(id = R.id.tv_cp)
    private TextView tv_cp;
    private String cp = "";
    /**
     * When true, a fetched reason list is only cached in MyApplication. When false, the fetch came
     * from tapping the reason field, so its result is cached and opens SelectActivity as well.
     */
    private boolean isInitConmmonData=true;
    private CommonLstPresenter commonLstPresenter;
    private List<CommonBean> commonBeanList;

    /**
     * 此变量用于拍照得到照片的地址
     */
    private String mPathImage;

    /**
     * 显示上传图片
     */
    @ViewInject(id = R.id.ib_add_photo)
    private ImageButton mIbAddPhoto;

    /**
     * 显示上传图片的位置
     */
    @ViewInject(id = R.id.ll_photos)
    private LinearLayout mLlayPhotoGroup;

    /**
     * Screen width in pixels; a seventh of it is the square side used for the add button and every
     * thumbnail, e.g. 1080 / 7 = 154 px with integer division.
     */
    private int mWidthPixels;

    /**
     * 图片对象
     */
    private List<E6PhotoBean> mListPhoto;
    /**
     * Rebuilt on each save tap with exactly four entries and handed to the presenter through
     * getImageList.
     */
    private List<String> imageStrList;

    /**
     * Created lazily by the first showProgressDialog call and reused afterwards; it is only hidden
     * between uses and is dismissed in onDestroy.
     */
    private Dialog loadingDialog;
    private Dialog prodia;

    /**
     * 图片线程
     */
    private Thread mThreadProgressImage;

    /**
     * Message code that the worker thread sends to mHandle once a decoded photo has been appended
     * to mListPhoto.
     */
    private static final int MSG_PROGRESS_IMAGE = 256;   //进度条 图片

    private MyApplication application;

    /**
     * pvTime is built only by initTimePicker; pvCustomTime is built in onCreate and shown when the
     * delay field is tapped.
     */
    private TimePickerView pvTime,pvCustomTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity finishes itself on back, so the key is not passed on to the default
        // handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG,"onCreate");
        setContentView(R.layout.driver_exception);
        // Registers this screen on the shared activity stack kept by ActivityManager.
        ActivityManager.getScreenManager().pushActivity(this);

        initViews();
        // A cached reason list means no fetch is needed. Otherwise the list is fetched now while
        // isInitConmmonData is still true, so the result is only cached and no picker opens by
        // itself.
        if(MyApplication.getInstance().getCommonList().size()>0){
            isInitConmmonData=true;
        }else{
            initLstData(false);
        }

        // Built once up front so tapping the delay field only has to show the picker.
        initCustomTimePicker();
    }

    /**
     * Dialog-style variant of the hour-and-minute picker that writes the formatted choice into
     * tv_ycsc, then pins the dialog full-width to the bottom with a slide animation.
     */
    private void initTimePicker(){//Dialog 模式
        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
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
                .setType(new boolean[]{false, false, false, true, true, false})// 只显示小时和分钟
                .isDialog(true)
                .build();

        // The dialog and its window are null-checked before their layout and gravity are changed.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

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
     * Builds the picker used for the delay field from a custom layout. Its finish button commits
     * the wheels and closes; its cancel button only closes, leaving tv_ycsc unchanged.
     */
    private void initCustomTimePicker() {//自定义布局

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);

        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_ycsc.setText(getTime(date));
            }
        })
                .setDate(TimeBean.converCalendar("2019-02-27 00:00:00"))
                .setRangDate(startDate,endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires the OnTimeSelectListener above, which writes
                                // the chosen duration into tv_ycsc before the picker is dismissed.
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
                .setType(new boolean[]{false, false, false, true, true, false})// 只显示小时和分钟
                .setLabel("年", "月", "日", "小时", "分钟", "秒")
                .setLineSpacingMultiplier(1.2f)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();

    }
    /**
     * Keeps only the hour and minute of the picked Date, so a choice of 2 hours 30 minutes becomes
     * "02小时30分钟". This text is what getDelayTime later returns.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("HH小时mm分钟");
        return format.format(date);
    }


    @SuppressLint("ResourceType")
    public void initViews() {
        commonBeanList=new ArrayList<>();

        btn_back.setVisibility(View.VISIBLE);
        tv_save.setOnClickListener(this);
        tv_sjdh.setOnClickListener(this);
        tv_ycyy.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_ycsc.setOnClickListener(this);
        titleTv.setText(getString(R.string.str_ycsb));
        // Waybill id, driver name, driver phone and plate number arrive as intent extras from the
        // launching screen.
        waybillId = getIntent().getStringExtra("waybillId");
        sj = getIntent().getStringExtra("sj");
        sjdh = getIntent().getStringExtra("sjdh");
        cp = getIntent().getStringExtra("cph");
        driverId = MyApplication.getInstance().getCore().getUb().getDriverId();
        tv_sj.setText(sj);
        tv_sjdh.setText(sjdh);
        tv_cp.setText(cp);

        // The time_select array is loaded here, but only its length is logged.
        mArray = getResources().getStringArray(R.array.time_select);
        Log.d(TAG,"下拉spinner大小："+mArray.length);
        userMsg = new UserSharedPreferences(this);
        // Overlays a watermark carrying the logged-in user's code on this screen.
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        token = userMsg.getUb().getToken();
        waybillId = getIntent().getStringExtra("waybillId");
        mIbAddPhoto.setOnClickListener(this);

        // 此时图片未拍摄

        mPathImage = "";


        mListPhoto = new ArrayList<E6PhotoBean>();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidthPixels = dm.widthPixels;

        // Gives the add button the same square size as the thumbnails inserted before it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                mWidthPixels / 7, mWidthPixels / 7);
        params.setMargins(5, 5, 5, 5);
        mIbAddPhoto.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG,"跳转返回");
        // Cancelled or failed results are ignored, so a cancelled camera or picker leaves the
        // photo list unchanged.
        if (RESULT_OK != resultCode)
            return;
        Log.d(TAG,"跳转返回1");
        switch (requestCode) {
            case REQUEST_CODE_SELECT:
                // SelectActivity returns the reason's display name and its id. The name is shown
                // to the user, and the id text is what validation checks and getReason sends.
                String name = data.getStringExtra("name");
                String id = data.getStringExtra("id");
                tv_ycyy.setText(name);
                tv_ycyyId.setText(id);
                break;

            // The camera wrote its image to the path stored in mPathImage by photo(), so the
            // result intent is not read here; the file is decoded off the main thread.
            case TAKE_PICTURE:
                Log.d(TAG,"拍照照片地址4："+mPathImage);

                showProgressDialog(getString(R.string.progresing));
                mThreadProgressImage = new ThreadProgressImage();
                mThreadProgressImage.start();
                break;

            case ALBUM_PICTURE:
                Log.d(TAG, requestCode + "===" + resultCode);
                // Album images are only processed while external storage is mounted; otherwise a
                // toast is shown and nothing is added.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Log.v("TestFile", "SD card is not avaiable/writeable right now.");
                    ToastUtils.show(this,getString(R.string.get_unuse_sdcard), 1);
                    return;
                }
                if (data == null)
                    return;
                Uri thisUri = data.getData();
                // Turns the picked content URI into a file path so the same decoding thread can
                // read it like a camera photo.
                mPathImage = ImageUtil.getPath(this, thisUri);
                showProgressDialog(getString(R.string.progresing));
                mThreadProgressImage = new ThreadProgressImage();
                mThreadProgressImage.start();
                break;
            default:
                break;
        }


    }

    /**
     * Processes the file at mPathImage with ImageUtil, then decodes it in two passes. The first
     * pass reads only the bounds. The second decodes with an inSampleSize computed from those
     * bounds, which divides each side, e.g. 4 turns 4000x3000 into 1000x750.
     */
    private class ThreadProgressImage extends Thread {
        @Override
        public void run() {
            Log.d(TAG,"返回图片地址=="+mPathImage);
            ImageUtil.processPhoto(mPathImage);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mPathImage, opts);

            opts.inSampleSize = ImageUtil.computeSampleSize(opts, -1,
                    1024 * 16);
            opts.inJustDecodeBounds = false;

            Bitmap bitmap = null;

            try {
                bitmap =  BitmapFactory.decodeFile(mPathImage, opts);
            } catch (OutOfMemoryError e) {
                E6Log.printv(TAG, e.getMessage());
            }
            if (null != bitmap) {
                E6PhotoBean bean = new E6PhotoBean();
                bean.setImageName(ImageUtil.getImageFileName());
                bean.setmPath(mPathImage);
                bean.setmBitmap(bitmap);
                // The bean must be appended before the message is sent, because the handler builds
                // its thumbnail from the last element of mListPhoto.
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
     * Created during construction on the main thread, so its messages run on the main thread where
     * views may be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_IMAGE:
                    addPhtotosException();
                    break;
            }

        };
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the text of the chosen timeSpAdapter entry in timeStr.
        timeStr = timeSpAdapter.getItem(position);
        Log.d(TAG, "选中项：" + timeStr);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds a thumbnail for the newest photo, the last element of mListPhoto. It inserts it at
     * index childCount - 1, just before the last child. For example, a group holding only the add
     * button gets the photo at index 0, giving photo then button.
     */
    private void addPhtotosException() {
        View view = getLayoutInflater().inflate(R.layout.item_photo,
                null);

        ImageView img = (ImageView) view
                .findViewById(R.id.iv_item_photo);

        E6Log.printd(TAG, "imageName:"
                + mListPhoto.get(mListPhoto.size() - 1).getImageName());

        img.setImageBitmap(mListPhoto.get(mListPhoto.size() - 1).getmBitmap());
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // Each listener keeps its own bean, so preview and delete act on the right photo whatever
        // position it ends up in.
        img.setOnClickListener(new PhotoClickListener(img, mListPhoto
                .get(mListPhoto.size() - 1)));

        ImageButton ib = (ImageButton) view
                .findViewById(R.id.ib_item_photo_delete);
        ib.setOnClickListener(new PhotoDeleteListener(view, mListPhoto
                .get(mListPhoto.size() - 1)));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                mWidthPixels / 7, mWidthPixels / 7);
        params.setMargins(5, 5, 5, 5);
        view.setLayoutParams(params);

        E6Log.printd(TAG, "childCount:" + mLlayPhotoGroup.getChildCount());
        // Once the group holds four children, counting the add button, the button is made
        // invisible so no more photos can be added.
        mLlayPhotoGroup.addView(view, mLlayPhotoGroup.getChildCount() - 1);
        // 包含添加按钮在内，子控件数量达到4时隐藏添加按钮
        if (mLlayPhotoGroup.getChildCount() >= 4) {
            mIbAddPhoto.setVisibility(View.INVISIBLE);
        }

        hideProgressDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.ib_add_photo:
                new PopupWindows(this,mIbAddPhoto);
                break;
            case R.id.tv_save:
                /*
               验证
                 */
                if ("".equals(tv_ycsc.getText().toString())) {
                    showLongToast("请选择延迟时长");
                    return;
                }
                if("".equals(tv_ycyyId.getText().toString())){
                    showLongToast("请选择异常原因");
                    return;
                }

                // Fills the four slots in photo order and pads with empty strings, e.g. two photos
                // give [path0, path1, "", ""]. With more than four photos only the first four
                // paths are sent.
                imageStrList=new ArrayList<>();
                boolean isUpdate=true;
               int len=mListPhoto.size();
                Log.d(TAG,"图片数量："+len);
                if(len==0){
                    imageStrList.add("");
                    imageStrList.add("");
                    imageStrList.add("");
                    imageStrList.add("");
                }else if(len==1){//判断图片
                    imageStrList.add(mListPhoto.get(0).getmPath());
                    imageStrList.add("");
                    imageStrList.add("");
                    imageStrList.add("");
                }else if(len==2){
                    imageStrList.add(mListPhoto.get(0).getmPath());
                    imageStrList.add(mListPhoto.get(1).getmPath());
                    imageStrList.add("");
                    imageStrList.add("");
                }else if(len==3){
                    imageStrList.add(mListPhoto.get(0).getmPath());
                    imageStrList.add(mListPhoto.get(1).getmPath());
                    imageStrList.add(mListPhoto.get(2).getmPath());
                    imageStrList.add("");
                }else {
                    imageStrList.add(mListPhoto.get(0).getmPath());
                    imageStrList.add(mListPhoto.get(1).getmPath());
                    imageStrList.add(mListPhoto.get(2).getmPath());
                    imageStrList.add(mListPhoto.get(3).getmPath());
                }
                if(isUpdate){
                    // Saving only starts after confirmation. A fresh presenter is created on each
                    // confirm and reads the form through this activity's getters.
                    CommonAlertDialog builder=new CommonAlertDialog(ExceptionActivity.this,getString(R.string.str_ycsb_title),getString(R.string.str_is_ycsb),"确定","取消");
                    builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            builder.hidden();
                            exceptionSavePresenter=new ExceptionSavePresenter(ExceptionActivity.this);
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
                }else{
                    showLongToast(getString(R.string.str_unload_image_save));
                }


                break;
            case R.id.tv_sjdh:
                // Asks for confirmation before dialling the number shown in tv_sjdh.
                DialPhone.dial(
                        ExceptionActivity.this,
                        "拨打电话",
                        "确定拨打司机电话 " + tv_sjdh.getText().toString() + "？",
                        tv_sjdh.getText().toString()
                );
                break;
            case R.id.tv_ycsc:
                pvCustomTime.show();
                break;
            case R.id.tv_ycyy:
                // With a cached list the picker opens at once. Otherwise the flag is cleared so
                // setCommonLstResult opens the picker when the fetch returns a non-empty list.
                if(MyApplication.getInstance().getCommonList().size()>0){
                    Intent intent = new Intent(ExceptionActivity.this, SelectActivity.class);
                    intent.putExtra("type",1);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                }else{
                    isInitConmmonData=false;
                    initLstData(false);
                }

                break;
        }

    }

    /**
     * Opens E6ImagePageActivity over all current photos, starting at the tapped one.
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
            /**
             * 放大图片页面
             */

            doEnterImagePageActivity();

        }

        /**
         * 跳到大图页面进行查看
         */
        private void doEnterImagePageActivity() {
            Intent it = new Intent(ExceptionActivity.this,
                    E6ImagePageActivity.class);

            ArrayList<String> listUri = new ArrayList<String>();

            for (int i = 0; i < mListPhoto.size(); i++) {

                if (TextUtils.isEmpty(mListPhoto.get(i).getmPath())) {
                    listUri.add(mListPhoto.get(i).getUrl());
                } else {
                    listUri.add("file://" + mListPhoto.get(i).getmPath());
                }

                // The start position is the index whose path or url matches the tapped bean, e.g.
                // tapping the second of three photos gives 1.
                if (!TextUtils.isEmpty(bean.getmPath())
                        && mListPhoto.get(i).getmPath()
                        .equals(bean.getmPath())) {
                    it.putExtra("position", i);
                }

                if (!TextUtils.isEmpty(bean.getUrl())
                        && mListPhoto.get(i).getUrl().equals(bean.getUrl())) {
                    it.putExtra("position", i);
                }

            }
            it.putStringArrayListExtra("picUrls", listUri);

            startActivity(it);

        }

    }

    /**
     * 删除图片
     */
    public class PhotoDeleteListener implements View.OnClickListener {

        /**
         * The thumbnail view and photo bean that this delete button removes together.
         */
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
         * 删除图片操作
         */
        private void deleteImage() {
            // Removes the bean from the upload list and the thumbnail from the group. The add
            // button reappears at three or fewer children, e.g. three photos plus the button make
            // four, and one delete leaves three.
            mListPhoto.remove(bean);

            mLlayPhotoGroup.removeView(view);

            if (mLlayPhotoGroup.getChildCount() <= 3) {
                mIbAddPhoto.setVisibility(View.VISIBLE);
            }

        }

    }

    public void photo() {
        try {
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mPathImage = ImageUtil.getImagePath()
                    + ImageUtil.getImageFileName();
            Log.d(TAG,"拍照照片地址1："+mPathImage);
            // 照相, 将照片地址给mPathImage赋值
            if (Build.VERSION.SDK_INT>=24) {//适配android7.0
                Log.d(TAG,"拍照照片地址2："+mPathImage);
                it.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,"com.beldalin.th.fileprovider",new File(mPathImage)));
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Log.d(TAG,"拍照照片地址3："+mPathImage);
                Uri uri = ImageUtil.getImageFileUri(mPathImage);
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }

            startActivityForResult(it, TAKE_PICTURE);
        } catch (Exception e) {
            ToastUtils.show(ExceptionActivity.this,getString(R.string.str_photo_not_found_camera), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Opens the system image picker over external media; any failure to launch shows a no-album
     * toast.
     */
    public void album() {
        // 从相册中获取图片
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

            startActivityForResult(intent, ALBUM_PICTURE);
        } catch (Exception e) {
            ToastUtils.show(ExceptionActivity.this, getString(R.string.str_photo_not_found_photo_album),Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this,
                    msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Uses hide rather than dismiss so the same dialog can be shown again for the next photo.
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
        return ExceptionActivity.this;
    }

    /**
     * Constructing this popup shows it at once over the whole screen, anchored at the bottom. Its
     * camera and album buttons start the matching capture and then close it; cancel only closes
     * it.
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
    public void onDestroy() {
        // Dismisses the cached dialog before the activity goes away so its window does not outlive
        // the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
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
    public String getDelayTime() {
        return tv_ycsc.getText().toString();
    }

    @Override
    public String getReason() {
        return tv_ycyyId.getText().toString();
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
    public String getWaybillId() {
        return waybillId;
    }

    @Override
    public void setSuccessStr(String msg) {
        EToastUtils.show(msg);
        finish();
    }

    @Override
    public List<String> getImageList() {
        return imageStrList;
    }


    @Override
    public void initLstData(boolean isMore) {
        commonLstPresenter=new CommonLstPresenter(ExceptionActivity.this,"1");
        commonLstPresenter.doInitData(false);
    }

    @Override
    public void setCommonLstResult(boolean isMore, List<CommonBean> lst) {
        if(lst.size()>0){
            MyApplication.getInstance().setCommonList(lst);
            if(!isInitConmmonData){
                Intent intent = new Intent(ExceptionActivity.this, SelectActivity.class);
                intent.putExtra("type",1);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }

        }
    }

    @Override
    public void finishXlstRefresh() {

    }

}
