/*
 * Shows the sign-off screen for one order. It copies order and customer details from the launching
 * Intent into text views. In view mode it lays out already uploaded photos from a
 * semicolon-separated URL string and hides every editing control. In edit mode the driver attaches
 * photos by camera or gallery: a worker thread decodes each pick into mListPhoto, and mHandle then
 * adds a thumbnail on the main thread. A one-shot AMap location fix fills the coordinates. Refuse
 * or sign sets type, asks for confirmation, then hands off to HomeFdOrderPresenter, which reads
 * everything back through the ISaveSignView getters; setSuccessStr ends the flow.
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
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.E6PhotoBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.DialPhone;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.ImageUtil;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.image.E6ImagePageActivity;
import com.beldalin.th.home.presenter.HomeFdOrderPresenter;
import com.mic.etoast2.EToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

/**
 * 签收界面
 */
public class HomeSignActivity extends FinalActivity implements ISaveSignView, AdapterView.OnItemSelectedListener,
        View.OnClickListener {

    private final static String TAG = "HomeSignActivity";
    /**
     * 加载圈
     */
    private Dialog loadingDialog;

    private Dialog prodia;
    @ViewInject(id = R.id.btn_back)
    private Button btn_back;// 返回界面
    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;// 界面标题
    @ViewInject(id = R.id.tv_khxm)
    private TextView tv_khxm;
    @ViewInject(id = R.id.tv_khdh)
    private TextView tv_khdh;//联系电话
    @ViewInject(id = R.id.tv_mddh)
    private TextView tv_mddh;//目的地
    @ViewInject(id = R.id.tv_shdz)
    private TextView tv_shdz;//收货地址
    @ViewInject(id = R.id.et_ycms)
    private EditText et_ycms;//异常描述
    @ViewInject(id = R.id.btn_refuse)
    private TextView btn_refuse;//拒绝
    @ViewInject(id = R.id.btn_submit)
    private TextView btn_submit;//签收
    @ViewInject(id = R.id.tv_qssj)
    private TextView tv_qssj;//签收时间

    /**
     * Row of photo thumbnails whose last child is the add button; every thumbnail is inserted at
     * getChildCount() - 1 so the button stays at the end.
     */
    @ViewInject(id = R.id.ll_photos)
    private LinearLayout mLlayPhotoGroup;


    ArrayAdapter<String> timeSpAdapter;
    /**
     * The empty defaults are replaced in initViews by getStringExtra, which yields null for any
     * extra the caller did not put.
     */
    private String orderId = "";
    private String driverId = "";
    private String orderCode = "";
    private String orderStatus = "";
    private String xdsj = "";//下单时间
    private String khxm = "";//客户姓名
    private String khdh = "";//客户电话
    private String mddh = "";//目的地
    private String shdz = "";//送货地址
    /**
     * Starting coordinates; getLat and getLon withhold them until the location listener has stored
     * a real fix.
     */
    private double currentLon = 118.210784;
    private double currentLat = 34.952408;
    private boolean isInitConmmonData = true;
    private long firstime = 0;
    private static final int REQUEST_CODE_SELECT = 1;
    /**
     * Request codes for startActivityForResult; onActivityResult branches on these two.
     */
    private static final int TAKE_PICTURE = 2;// 拍照
    private static final int ALBUM_PICTURE = 3; // 相册
    /**
     * Message code the photo worker sends to mHandle once a decoded bean has been appended to
     * mListPhoto.
     */
    private static final int MSG_PROGRESS_IMAGE = 0x00000100;
    private Thread mThreadProgressImage;// 处理照片线程
    /**
     * Decoded photos in the order they were added, matching the order of their thumbnails;
     * saveData reads paths from its first four entries.
     */
    private List<E6PhotoBean> mListPhoto;// 存放图片list
    private MyApplication application;
    private HomeFdOrderPresenter homeFdOrderPresenter;
    /**
     * "1" after refuse and "2" after sign, set in onClick just before saveData; the presenter
     * reads it through getType.
     */
    private String type = "2";
    private String[] mArray;
    private String remark;
    /**
     * 添加图片按钮
     */
    @ViewInject(id = R.id.ib_add_photo)
    private ImageButton mIbAddPhoto;
    /**
     * File path of the photo being processed; photo() or the album branch sets it, and the worker
     * thread reads it, so it must be set before the thread starts.
     */
    private String mPathImage;// 图片地址
    /**
     * True when the caller opens the screen only to view a finished sign-off; initSignData then
     * switches every input off.
     */
    private boolean isOnlyLook = false;
    private String picUrl;
    private String signTime;
    /**
     * Screen width in pixels; thumbnails and the add button are squares of a seventh of it, e.g.
     * 1080 / 7 = 154 px.
     */
    private int mWidthPixels;

    /**
     * 监听返回键，关闭当前界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen here without going through the superclass; every other key gets
        // the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        // FinalActivity fills the @ViewInject fields when the layout is set, so initViews must run
        // after this call or every view field would still be null.
        setContentView(R.layout.home_sign);
        ActivityManager.getScreenManager().pushActivity(this);
        initViews();
    }

    /**
     * 初始化UI
     */
    @SuppressLint("ResourceType")
    public void initViews() {
        // Must be created before the watermark line, which draws the logged-in user's code over
        // the screen.
        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        btn_back.setVisibility(View.VISIBLE);
        btn_refuse.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        tv_khdh.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        titleTv.setText(getString(R.string.str_qs));
        orderId = getIntent().getStringExtra("orderId");// 获取计划单id
        orderCode = getIntent().getStringExtra("orderCode");// 获取计划单编号
        orderStatus = getIntent().getStringExtra("orderStatus");// 获取计划单状态
        khdh = getIntent().getStringExtra("khdh");// 获取客户电话
        mddh = getIntent().getStringExtra("mddh");// 获取目的地
        xdsj = getIntent().getStringExtra("orderTime");// 获取下单时间
        khxm = getIntent().getStringExtra("khxm");// 获取客户姓名
        shdz = getIntent().getStringExtra("shdz");// 获取收货地址
        isOnlyLook = getIntent().getBooleanExtra("isOnlyLook", false);// 查看状态
        picUrl = getIntent().getStringExtra("picUrl");
        remark = getIntent().getStringExtra("remark");
        signTime = getIntent().getStringExtra("signTime");
        tv_khxm.setText(khxm);
        tv_khdh.setText(khdh);
        tv_mddh.setText(mddh);
        tv_shdz.setText(shdz);
        // Shows the time the screen was opened; view mode overwrites it with the stored signTime
        // in initSignData.
        tv_qssj.setText(TimeBean.getCurrentTime3());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidthPixels = dm.widthPixels;

        // Runs before mListPhoto exists; that is fine because view mode never touches the list,
        // and edit mode leaves this method without doing anything.
        initSignData();
        // The fix arrives later on mLocationListener; until then getLat and getLon return empty
        // strings.
        startSingleLocate();
        mIbAddPhoto.setOnClickListener(this);

        mPathImage = "";
        mListPhoto = new ArrayList<E6PhotoBean>();
        // Gives the add button the same square size and 5 px margins as each thumbnail so the row
        // lines up.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidthPixels / 7, mWidthPixels / 7);
        params.setMargins(5, 5, 5, 5);
        mIbAddPhoto.setLayoutParams(params);
    }

    private void initSignData() {
        // Only the read-only mode changes anything; in edit mode the fields keep the values set in
        // initViews.
        if (isOnlyLook) {
            et_ycms.setText(remark);
            tv_qssj.setText(signTime);
            et_ycms.setEnabled(false);
            mIbAddPhoto.setVisibility(View.INVISIBLE);
            btn_submit.setVisibility(View.GONE);
            btn_refuse.setVisibility(View.GONE);
            if (!StringUtils.isNull(picUrl)) {
                // Splits stored URLs on ";", e.g. "a.jpg;b.jpg" gives two thumbnails; String.split
                // drops trailing empty pieces, so a trailing ";" adds nothing. lst carries the
                // same URLs to the image pager.
                final String[] url = picUrl.split(";");
                final ArrayList<String> lst = new ArrayList<>();
                for (int i = 0; i < url.length; i++) {
                    lst.add(url[i]);
                }
                for (int i = 0; i < url.length; i++) {
                    FinalBitmap fb = FinalBitmap.create(HomeSignActivity.this); //初始化FinalBitmap模块
                    String u = url[i];
                    View view = getLayoutInflater().inflate(R.layout.item_photo, null);
                    final ImageView img = (ImageView) view.findViewById(R.id.iv_item_photo);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    // FinalBitmap loads the URL into the view in the background at a 256 x 256
                    // target size, so the loop does not wait on the network.
                    fb.display(img, u, 256, 256, false);
                    // A final copy of i for the click handler, so each thumbnail opens the pager
                    // at its own index.
                    final int position = i;
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), E6ImagePageActivity.class);
                            intent.putStringArrayListExtra("picUrls", lst);
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    });

                    ImageButton ib = (ImageButton) view.findViewById(R.id.ib_item_photo_delete);
                    // Uploaded photos cannot be removed in view mode, so the delete control is
                    // hidden.
                    ib.setVisibility(View.GONE);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidthPixels / 7, mWidthPixels / 7);
                    params.setMargins(5, 5, 5, 5);
                    view.setLayoutParams(params);
                    // 插在添加按钮之前
                    mLlayPhotoGroup.addView(view, mLlayPhotoGroup.getChildCount() - 1);
                }
            }
        }
    }

    /**
     * ==================================获取当前地理位置信息
     * ============================================
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private boolean firstLocation = true;
    /**
     * On a successful fix this logs the location fields, stores the coordinates, releases the
     * client and clears firstLocation so the getters start returning values. On an error code it
     * hides the progress dialog and logs, leaving the coordinates unreported. A null location is
     * ignored.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // An error code of 0 marks a usable fix; any other value goes to the failure
                // branch.
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    amapLocation.getLatitude();//获取纬度
                    amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    amapLocation.getAddress();//地址
                    amapLocation.getCountry();//国家信息
                    amapLocation.getProvince();//省信息
                    amapLocation.getCity();//城市信息
                    amapLocation.getDistrict();//城区信息
                    amapLocation.getStreet();//街道信息
                    amapLocation.getStreetNum();//街道门牌号信息
                    amapLocation.getCityCode();//城市编码
                    amapLocation.getAdCode();//地区编码
                    amapLocation.getAoiName();//获取当前定位点的AOI信息
                    amapLocation.getBuildingId();//获取当前室内定位的建筑物Id
                    amapLocation.getFloor();//获取当前室内定位的楼层
                    amapLocation.getGpsAccuracyStatus();//获取GPS的当前状态
                    amapLocation.getLocationDetail();//获取定位信息描述
                    amapLocation.getBearing();//获取方向角信息
                    amapLocation.getSpeed();//获取速度信息
                    amapLocation.getPoiName();//获取当前位置的POI名称
                    //获取定位时间
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);
                    Log.e(TAG, "获取当前定位结果来源:::" + amapLocation.getLocationType());
                    Log.e(TAG, "获取纬度:::" + amapLocation.getLatitude());
                    Log.e(TAG, "获取经度:::" + amapLocation.getLongitude());
                    Log.e(TAG, "获取精度信息:::" + amapLocation.getAccuracy());
                    Log.e(TAG, "获取地址:::" + amapLocation.getAddress());
                    Log.e(TAG, "获取国家信息:::" + amapLocation.getCountry());
                    Log.e(TAG, "获取省信息:::" + amapLocation.getProvince());
                    Log.e(TAG, "获取城市信息:::" + amapLocation.getCity());
                    Log.e(TAG, "获取城区信息:::" + amapLocation.getDistrict());
                    Log.e(TAG, "获取街道信息:::" + amapLocation.getStreet());
                    Log.e(TAG, "获取街道门牌号信息:::" + amapLocation.getStreetNum());
                    Log.e(TAG, "获取城市编码:::" + amapLocation.getCityCode());
                    Log.e(TAG, "获取地区编码:::" + amapLocation.getAdCode());
                    Log.e(TAG, "获取当前定位点的AOI信息:::" + amapLocation.getAoiName());
                    Log.e(TAG, "获取当前室内定位的建筑物Id:::" + amapLocation.getBuildingId());
                    Log.e(TAG, "获取当前室内定位的楼层:::" + amapLocation.getFloor());
                    Log.e(TAG, "获取GPS的当前状态:::" + amapLocation.getGpsAccuracyStatus());
                    Log.e(TAG, "获取定位信息描述:::" + amapLocation.getLocationDetail());
                    Log.e(TAG, "获取方向角信息:::" + amapLocation.getBearing());
                    Log.e(TAG, "获取速度信息:::" + amapLocation.getSpeed() + "m/s");
                    Log.e(TAG, "获取海拔高度信息:::" + amapLocation.getAltitude());
                    Log.e(TAG, "获取当前位置的POI名称:::" + amapLocation.getPoiName());
                    currentLat = amapLocation.getLatitude();
                    currentLon = amapLocation.getLongitude();
                    LatLng point = new LatLng(currentLat, currentLon);
                    // The client is shut down and nulled after the first fix, so a later
                    // startSingleLocate call builds a fresh one instead of reusing a destroyed
                    // client.
                    if (mLocationClient != null) {
                        mLocationClient.stopLocation();
                        mLocationClient.onDestroy();
                        mLocationClient = null;
                    }
                    // From here on getLat and getLon report the stored coordinates instead of "".
                    firstLocation = false;
                } else {
                    //定位失败
                    hideProgressDialog();
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Reuses or creates the client and option, sets battery-saving mode and a single fix, then
     * starts locating; the result comes back through mLocationListener.
     */
    public void startSingleLocate() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        }
        //选择使用一次定位功能，需要调用AMapLocationClientOption的setOnceLocation(boolean b)接口，然后调用startLocation。在执行了一次定位之后，定位功能就停止了，再次需要定位的时候需要重新启动定位。
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
        }
        //设置定位模式为低功耗模式， Battery_Saving
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationClient.setLocationOption(mLocationOption);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        // The option is passed again after the once flag is set, so the client receives it with
        // that flag.
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    private UserSharedPreferences userMsg;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "跳转返回");
        // A cancelled camera or gallery screen returns here without showing the dialog or starting
        // the worker.
        if (resultCode != RESULT_OK) {
            return;
        }
        Log.d(TAG, "跳转返回1");
        //获取选中图片的路径
        switch (requestCode) {// 判断是哪里返回来的数据
            case TAKE_PICTURE:// 从照相机
                // The camera writes to mPathImage, which photo() chose before launching it, so no
                // data Intent is needed in this branch.
                Log.d(TAG, "拍照照片地址4：" + mPathImage);
                showProgressDialog(getString(R.string.progresing));
                mThreadProgressImage = new ThreadProgressImage();
                mThreadProgressImage.start();
                break;
            case ALBUM_PICTURE:// 选择相册
                Log.d(TAG, requestCode + "===" + resultCode);
                // The album branch gives up with a toast if external storage is not mounted,
                // before it reads the returned data.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Log.v("TestFile", "SD card is not avaiable/writeable right now.");
                    ToastUtils.show(this, getString(R.string.get_unuse_sdcard), Toast.LENGTH_LONG);
                    return;
                }
                if (data == null) {
                    return;
                }
                Uri thisUri = data.getData();
                // Turns the picked content Uri into a file path, since the worker decodes from a
                // path.
                mPathImage = ImageUtil.getPath(this, thisUri);
                showProgressDialog(getString(R.string.progresing));
                // Each pick starts a new worker thread; the dialog shown just before is hidden
                // either by the worker's failure branch or by addPhtotosException.
                mThreadProgressImage = new ThreadProgressImage();
                mThreadProgressImage.start();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * ======================添加图片=================================================
     */
    private class ThreadProgressImage extends Thread {

        @Override
        public void run() {
            Log.d(TAG, "返回图片地址==" + mPathImage);
            ImageUtil.processPhoto(mPathImage);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass fills in only the image size, with no pixels, so computeSampleSize
            // can choose inSampleSize before any memory is spent on the bitmap.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mPathImage, opts);
            int throughout = -1;
            int sampleCmpRes = 1024 * 16;
            opts.inSampleSize = ImageUtil.computeSampleSize(opts, throughout, sampleCmpRes);
            // The second pass decodes the pixels at that sample size; e.g. an inSampleSize of 4
            // gives a quarter of the width and height.
            opts.inJustDecodeBounds = false;
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(mPathImage, opts);
            } catch (OutOfMemoryError e) {
                E6Log.printv(TAG, e.getMessage());
            }
            // decodeFile also returns null for a missing or unreadable file, which ends up here
            // too.
            if (bitmap == null) {
                // 对话框只能在主线程中关闭
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                });
            } else {
                E6PhotoBean bean = new E6PhotoBean();
                bean.setImageName(ImageUtil.getImageFileName());
                bean.setmPath(mPathImage);
                bean.setmBitmap(bitmap);
                // The bean is added before the message is sent, because the handler builds its
                // thumbnail from the last element of the list.
                mListPhoto.add(bean);
                Message msg = new Message();
                msg.what = MSG_PROGRESS_IMAGE;
                mHandle.sendMessage(msg);
            }
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_IMAGE:
                    addPhtotosException();
                    break;
            }
        }
    };

    /**
     * Builds a thumbnail for the newest bean in mListPhoto, wiring a viewer on tap and removal on
     * its delete control, then inserts it before the add button.
     */
    private void addPhtotosException() {
        View view = getLayoutInflater().inflate(R.layout.item_photo, null);
        final ImageView img = (ImageView) view.findViewById(R.id.iv_item_photo);
        E6Log.printd(TAG, "imageName:" + mListPhoto.get(mListPhoto.size() - 1).getImageName());
        img.setImageBitmap(mListPhoto.get(mListPhoto.size() - 1).getmBitmap());
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setOnClickListener(new PhotoClickListener(img, mListPhoto.get(mListPhoto.size() - 1)));

        ImageButton ib = (ImageButton) view.findViewById(R.id.ib_item_photo_delete);
        ib.setOnClickListener(new PhotoDeleteListener(view, mListPhoto.get(mListPhoto.size() - 1)));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidthPixels / 7, mWidthPixels / 7);
        params.setMargins(5, 5, 5, 5);
        view.setLayoutParams(params);
        E6Log.printd(TAG, "childCount:" + mLlayPhotoGroup.getChildCount());
        mLlayPhotoGroup.addView(view, mLlayPhotoGroup.getChildCount() - 1);
        // Hides the add button at four children; if the add button is the row's only other child,
        // the third photo reaches that count. PhotoDeleteListener uses the matching threshold to
        // show it again.
        if (mLlayPhotoGroup.getChildCount() >= 4) {
            mIbAddPhoto.setVisibility(View.INVISIBLE);
        }
        // Closes the dialog opened in onActivityResult.
        hideProgressDialog();
    }

    /**
     * 查看图片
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
            Intent it = new Intent(HomeSignActivity.this, E6ImagePageActivity.class);
            // 获取图片uri
            ArrayList<String> listUri = new ArrayList<String>();
            for (int i = 0; i < mListPhoto.size(); i++) {
                if (TextUtils.isEmpty(mListPhoto.get(i).getmPath())) {// 图片uri为空
                    listUri.add(mListPhoto.get(i).getUrl());
                } else {// 图片uri不为空
                    listUri.add("file://" + mListPhoto.get(i).getmPath());
                }
                // The position is the index whose path or URL equals the tapped bean's; e.g.
                // tapping the third photo sends 2. Without a match no position extra is put.
                if (!TextUtils.isEmpty(bean.getmPath())
                        && mListPhoto.get(i).getmPath().equals(bean.getmPath())) {
                    it.putExtra("position", i);// 图片下标
                }
                if (!TextUtils.isEmpty(bean.getUrl())
                        && mListPhoto.get(i).getUrl().equals(bean.getUrl())) {
                    it.putExtra("position", i);// 图片下标
                }
            }
            it.putStringArrayListExtra("picUrls", listUri);
            HomeSignActivity.this.startActivity(it);
        }
    }


    /**
     * ***************************自定义内部类******************************
     * 删除图片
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
            // Removes the bean by equality, so the paths saveData collects shift up to close the
            // gap.
            mListPhoto.remove(bean);
            mLlayPhotoGroup.removeView(view);
            // Shows the add button again once the row is back to three children or fewer, undoing
            // the hide in addPhtotosException.
            if (mLlayPhotoGroup.getChildCount() <= 3) {
                mIbAddPhoto.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 自定义弹出框
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            setWidth(LinearLayout.LayoutParams.FILL_PARENT);
            setHeight(LinearLayout.LayoutParams.FILL_PARENT);
            // A background drawable is set because without one a PopupWindow does not handle
            // touches outside its content.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            this.update();

            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Each choice starts its picker first and then closes the sheet; the result
                    // comes back through onActivityResult.
                    photo();
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    album();
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:// 返回上一页
                this.finish();
                break;
            case R.id.btn_refuse:// 拒绝
                type = "1";
                saveData();
                break;
            case R.id.btn_submit:// 签收
                type = "2";
                saveData();
                break;
            case R.id.ib_add_photo:// 添加图片
                new PopupWindows(this, mIbAddPhoto);
                break;
            case R.id.tv_khdh:
                DialPhone.dial(this, "拨打电话", "确定拨打客户电话 " + tv_khdh.getText().toString() + "？", tv_khdh.getText().toString());
                break;
        }
    }

    /**
     * Built by saveData and returned to the presenter through getImageList.
     */
    private List<String> imageStrList;

    /**
     * Always fills exactly four slots: the paths of the first photos, padded with "". E.g. two
     * photos give [p0, p1, "", ""], and any photos past the fourth are left out. A confirmation
     * dialog then follows; confirming creates a presenter and saves, and cancelling only closes
     * it.
     */
    public void saveData() {
        imageStrList = new ArrayList<String>();
        int len = mListPhoto.size();
        switch (len) {
            case 0:
                imageStrList.add("");
                imageStrList.add("");
                imageStrList.add("");
                imageStrList.add("");
                break;
            case 1:
                imageStrList.add(mListPhoto.get(0).getmPath());
                imageStrList.add("");
                imageStrList.add("");
                imageStrList.add("");
                break;
            case 2:
                imageStrList.add(mListPhoto.get(0).getmPath());
                imageStrList.add(mListPhoto.get(1).getmPath());
                imageStrList.add("");
                imageStrList.add("");
                break;
            case 3:
                imageStrList.add(mListPhoto.get(0).getmPath());
                imageStrList.add(mListPhoto.get(1).getmPath());
                imageStrList.add(mListPhoto.get(2).getmPath());
                imageStrList.add("");
                break;
            default:
                imageStrList.add(mListPhoto.get(0).getmPath());
                imageStrList.add(mListPhoto.get(1).getmPath());
                imageStrList.add(mListPhoto.get(2).getmPath());
                imageStrList.add(mListPhoto.get(3).getmPath());
                break;
        }
        boolean hasImage = true;
        if (hasImage) {
            final CommonAlertDialog builder = new CommonAlertDialog(HomeSignActivity.this,
                    getString(R.string.str_ycsb_title), getString(R.string.str_is_ycsb), "确定", "取消");
            builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    builder.hidden();
                    // A new presenter is made for each confirmation; it pulls order id, type,
                    // remark, coordinates, time and images back through this class's getters.
                    homeFdOrderPresenter = new HomeFdOrderPresenter(HomeSignActivity.this);
                    homeFdOrderPresenter.saveData();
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

    /**
     * Picks the output file before launching the camera and keeps it in mPathImage for
     * onActivityResult. From Android N, a plain file Uri handed to another app raises an
     * exception, so a FileProvider content Uri with read permission is passed instead. If no
     * camera app can be started, a toast is shown.
     */
    public void photo() {
        try {
            Intent it = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            mPathImage = ImageUtil.getImagePath() + ImageUtil.getImageFileName();
            Log.d(TAG, "拍照照片地址1：" + mPathImage);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.d(TAG, "拍照照片地址2：" + mPathImage);
                // The authority string has to match the FileProvider the app declares, or
                // getUriForFile throws and the catch shows the toast.
                Uri photoUri = FileProvider.getUriForFile(this, "com.beldalin.th.fileprovider", new File(mPathImage));
                it.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Log.d(TAG, "拍照照片地址3：" + mPathImage);
                Uri uri = ImageUtil.getImageFileUri(mPathImage);
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            }

            startActivityForResult(it, TAKE_PICTURE);

        } catch (Exception e) {
            ToastUtils.show(this, getString(R.string.str_photo_not_found_camera), Toast.LENGTH_SHORT);// ("摄像头未找到")
        }
    }

    /**
     * Opens a gallery picker for images; its result is handled by the ALBUM_PICTURE branch of
     * onActivityResult.
     */
    public void album() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, ALBUM_PICTURE);
        } catch (Exception e) {
            ToastUtils.show(this, getString(R.string.str_photo_not_found_photo_album), Toast.LENGTH_SHORT); // ("相册未找到")
        }

    }

    /**
     * 显示加载圈
     */
    @Override
    public void showProgressDialog(String msg) {
        // The dialog is made once with the first message; later calls show the same dialog without
        // changing its text.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏加载圈
     */
    @Override
    public void hideProgressDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            // hide keeps the dialog for reuse; onDestroy dismisses it.
            loadingDialog.hide();
        }
    }

    /**
     * 长消息提醒方法 showLongToast
     */
    @Override
    public void showLongToast(String msg) {
        EToastUtils.show(msg);
    }

    /**
     * 短消息提醒方法 showShortToast
     */
    @Override
    public void showShortToast(String msg) {
        EToastUtils.show(msg);
    }

    @Override
    public Context getViewContext() {
        return HomeSignActivity.this;
    }

    @Override
    public void onDestroy() {
        // Dismisses the reused loading dialog before the activity goes away.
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
    public String getRemark() {
        // Read when the presenter saves, so it holds whatever is in the text box at confirmation
        // time.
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

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getWaybillId() {
        // No waybill is tied to this screen, so an empty string is always sent.
        return "";
    }

    @Override
    public String getLat() {
        // Until a location fix has arrived the sign carries no position, rather than the
        // initial field value.
        return firstLocation ? "" : String.valueOf(currentLat);
    }

    @Override
    public String getLon() {
        // Stays empty for the whole screen if the location request fails, because only a
        // successful fix clears firstLocation.
        return firstLocation ? "" : String.valueOf(currentLon);
    }

    @Override
    public String getTime() {
        // Taken when the presenter calls it, not the opening time shown in tv_qssj.
        return TimeBean.getCurrentTime3();
    }

    @Override
    public void setSuccessStr(String msg) {
        // Called after a successful save: shows the message, posts an APP_UPDATE_HOME_DATA event
        // by ordinal so subscribers reload, and closes this screen.
        EToastUtils.show(msg);
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_HOME_DATA.ordinal()));
        finish();
    }

    @Override
    public List<String> getImageList() {
        return imageStrList;
    }
}
