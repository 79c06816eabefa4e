/*
 * Shows one vehicle's recorded track, and the planned route from its last point to a chosen store,
 * on an AMap 2D map. On create it reads the waybill and vehicle from the launching intent and
 * takes the first entry of the application's store waybill list as the destination. It also starts
 * a single device location fix and asks HistoryLocusInfoPresenter for the track. That presenter
 * reads the vehicle id, begin time and end time back from this activity and calls
 * setHistoryLocusData, which clears the map, draws the green track and saves its last point. When
 * the store's sign status is "0", it then asks LocusInfoPresenter for a route from that point to
 * the store's coordinates; the route returns through setLocusData and is drawn in red. Choosing
 * another store in the dialog resets the destination and sign fields and runs the same chain
 * again.
 */
package com.beldalin.th.store.view.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.model.bean.LocationBean;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.driver.presenter.LocusInfoPresenter;
import com.beldalin.th.driver.views.navigate.ILocusView;
import com.beldalin.th.store.presenter.HistoryLocusInfoPresenter;
import com.beldalin.th.store.view.locus.IHistoryLocusView;
import com.mic.etoast2.EToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 门店-定位车辆
 */
public class StoreLocationActivity extends FinalActivity implements ILocusView, IHistoryLocusView, View.OnClickListener {
    /**
     * Log tag for this activity's log calls; the nested WindowAdapter declares its own tag.
     */
    private static final String TAG = "StoreLocationActivity";
    @ViewInject(id = R.id.btn_back)
    private Button btn_back;
    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;
    private Timer mTimer;
    private UserSharedPreferences userMsg;
    private MyApplication application;
    private int heightPixels;
    private int widthPixels;
    private String token = "";
    private long firstime = 0;
    @ViewInject(id = R.id.tv_cph)
    private TextView tv_cph;
    @ViewInject(id = R.id.tv_ddsj)
    private TextView tv_ddsj;
    @ViewInject(id = R.id.tv_address)
    private TextView tv_address;
    @ViewInject(id = R.id.ll_md)
    private RelativeLayout ll_md;
    @ViewInject(id = R.id.tv_ck)
    private TextView tv_ck;
    @ViewInject(id = R.id.tv_wz)
    private TextView tv_wz;
    @ViewInject(id = R.id.tv_sj)
    private TextView tv_sj;
    @ViewInject(id = R.id.radio_location)
    private Button radio_location;
    @ViewInject(id = R.id.radio_locus)
    private Button radio_locus;

    private final int OCR_REGNAME = 0X1001;
    private AMap aMap;
    private MapView mMapView = null;
    Marker carPositionMark = null;

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Start and destination pairs begin at the same point. The device fix overwrites
     * currentLat/currentLon, and the selected store overwrites endLat/endLon.
     */
    private double currentLon = 118.210784;
    private double currentLat = 34.952408;
    private double endLon = 118.210784;
    private double endLat = 34.952408;
    /**
     * Set from the last point of the history track. The locate button centres on it, and
     * getStartLonLat sends it as the start of the planned-route request.
     */
    private double lastLocationLon = 118.210784;
    private double lastLocationLat = 34.952408;
    /**
     * Straight-line distance in metres, as text, from the device position to the last marker
     * passed to getDistance.
     */
    private String distance = "";

    /**
     * Becomes false after the first successful location callback.
     */
    private boolean firstLocation = true;
    private TimerLocation mTimerLocation;

    private Polyline planRouteLine = null;
    private Marker planStartMark = null;
    private Marker planEndMark = null;
    private LatLng clatLng = null;

    /**
     * 10 * 60 * 1000 = 600000 milliseconds, ten minutes.
     */
    private static final long MAX_TIME_LOCATION = 10 * 60 * 1000;
    /**
     * Zoom applied once in onCreate; setMapCenter later moves the camera to zoom 12.
     */
    private static final float ZOOM_VALUE = 16; //地图放大值

    private String waybillId = "";
    private String vehicleId = "";
    private String cph = "";

    private Dialog prodia;
    private Dialog loadingDialog;
    private String startPlaceName = "";
    private String endPlaceName = "";
    private String arrivalTime = "";
    private String leaveTime = "";
    private String finalTime = "";
    /**
     * Sign time of the selected store. If it is empty or null, getEndTime replaces it with the
     * current time, so the history query then ends now.
     */
    private String signTime = "";
    private String allOrderIds = "";
    /**
     * Compared with "0" in setHistoryLocusData to choose between requesting the planned route and
     * showing the sign details.
     */
    private String signStatus = "";

    private String endAddress = "";
    private boolean isShowRoadSts = false;
    /**
     * Points of the planned route (drawn red) and of the history track (drawn green). Each is
     * rebuilt on every presenter callback.
     */
    private List<LatLng> planLinesLst = new ArrayList<>();
    private List<LatLng> historyLinesLst = new ArrayList<>();
    private CheckBox showPlanRouteChk;
    private HistoryLocusInfoPresenter historyLocusInfoPresenter;
    private LocusInfoPresenter locusInfoPresenter;
    @ViewInject(id = R.id.ll_locusInfo)
    private RelativeLayout ll_locusInfo;
    @ViewInject(id = R.id.tv_gjlc)
    private TextView tv_gjlc;
    @ViewInject(id = R.id.tv_qd)
    private TextView tv_qd;
    @ViewInject(id = R.id.tv_zd)
    private TextView tv_zd;
    @ViewInject(id = R.id.lay_car_detail)
    private LinearLayout lay_car_detail;
    /**
     * Store waybills from the application. Each entry supplies the store name, id, longitude,
     * latitude, sign status and sign time, and the dialog lists them in this order.
     */
    private List<WaybillBean> mList = new ArrayList<>();
    private String storeId = "";
    @ViewInject(id = R.id.tv_ckId)
    private TextView tv_ckId;
    private boolean isArrival = false;//是否在目的地

    /**
     * The back key finishes the activity and reports the event as not handled. Every other key
     * goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. The map view's onCreate must run before getMap, and the loading
        // dialog is shown before the location and track requests whose callbacks hide it.
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.activity_store_location);
        ActivityManager.getScreenManager().pushActivity(this);
        initViews();
        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.map_car_location);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        // aMap is null on first creation, so it is taken from the view; zoom controls and the
        // start zoom are set before any line or marker is drawn.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        //添加缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_VALUE));
        // Within this class, the dialog is hidden when the location fix fails and when history
        // data arrives for a store whose sign status is not "0".
        showProgressDialog(getString(R.string.str_loading));
        startSingleLocate();//获取当前位置
        historyLocusInfoPresenter = new HistoryLocusInfoPresenter(this);
        locusInfoPresenter = new LocusInfoPresenter(this);
        //门店列表
        mList = MyApplication.getInstance().getWaybillMdList();
        // The first store becomes the default destination. Double.valueOf throws
        // NumberFormatException if its longitude or latitude text is not a number, and
        // NullPointerException if it is null.
        if (mList != null && mList.size() > 0) {
            ll_md.setVisibility(View.VISIBLE);
            storeId = mList.get(0).getStartPointId();
            tv_ck.setText(mList.get(0).getStartPointName());
            tv_ckId.setText(mList.get(0).getStartPointId());
            endLon = Double.valueOf(mList.get(0).getLon());
            endLat = Double.valueOf(mList.get(0).getLat());
            signStatus = mList.get(0).getSignStatus();
            signTime = mList.get(0).getSignTime();
            Log.d(TAG, "签收状态：" + mList.get(0).getSignStatus());
            Log.d(TAG, "签收时间：" + mList.get(0).getSignTime());
            // The track is only requested when there is at least one store. With an empty or null
            // list the panel is still shown, but the store label stays empty until the locus
            // button is pressed.
            historyLocusInfoPresenter.getLocusData();
        } else {
            ll_md.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Called from onCreate after setContentView. It wires the click listeners, stamps the
     * signed-in user's code as a watermark, keeps the token, and copies the waybill fields from
     * the intent.
     */
    public void initViews() {
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        radio_locus.setOnClickListener(this);
        radio_location.setOnClickListener(this);
        tv_ck.setOnClickListener(this);
        userMsg = new UserSharedPreferences(this);
        //添加水印
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        this.token = userMsg.getUb().getToken();

        Intent intent = getIntent();
        // getStringExtra returns null for an absent extra, so any of these fields can be null.
        // leaveTime is passed unchanged to the presenter as the begin time.
        waybillId = intent.getStringExtra("waybillId");
        cph = intent.getStringExtra("cph");
        vehicleId = intent.getStringExtra("vehicleId");
        Log.d(TAG, "定位车辆id" + vehicleId);
        arrivalTime = intent.getStringExtra("arrivalTime");
        leaveTime = intent.getStringExtra("leaveTime");
        finalTime = intent.getStringExtra("finalTime");
        allOrderIds = intent.getStringExtra("allOrderIds");

        tv_cph.setText(cph);


    }

    /**
     * Requests one battery-saving location fix. The client and option are created only when
     * missing, so this can be called again after the listener has released the client.
     */
    public void startSingleLocate() {
        if (mLocationClient == null) {
            //初始化定位
            mLocationClient = new AMapLocationClient(getApplicationContext());
        }
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        // The option is given to the client before and after setOnceLocation(true), and
        // startLocation follows. The result arrives in mLocationListener.
        if (null == mLocationOption) {
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
        }
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    /**
     * Lets both presenters reach this activity as their context.
     */
    @Override
    public Context getViewContext() {

        return this;
    }

    @Override
    public void showShortToast(String msg) {

        EToastUtils.show(msg);
    }

    @Override
    public void showLongToast(String msg) {
        EToastUtils.show(msg);
    }

    /**
     * The dialog is built once with the first message. Later calls show that same dialog, so a
     * different message passed later is not displayed.
     */
    @Override
    public void showProgressDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this,
                    message, true);
        }
        loadingDialog.show();
    }


    /**
     * Only hides the dialog so showProgressDialog can reuse it; onDestroy dismisses it.
     */
    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }

    }


    /**
     * Vehicle id from the intent, used by the presenters' queries.
     */
    @Override
    public String getVehicleId() {
        return vehicleId;
    }

    /**
     * Start of the history query window: the intent's leaveTime, possibly null.
     */
    @Override
    public String getBeginTime() {
        return leaveTime;
    }

    /**
     * Example: with signTime "" the field is set to TimeBean.getCurrentTime3() and returned. Later
     * calls return that same stored time until a store selection overwrites signTime.
     */
    @Override
    public String getEndTime() {
        if ("".equals(signTime) || signTime == null) {
            signTime = TimeBean.getCurrentTime3();
        }
        return signTime;
    }

    /**
     * Shows the presenter's message when there are no track points.
     */
    @Override
    public void noHistoryLocusData(String msg) {
        showLongToast(msg);
    }

    /**
     * calculateLineDistance returns metres as a float. A result of 1234.5 becomes "1234.5", is
     * stored in distance and is written into the marker's snippet, where getInfoWindow shows it.
     */
    public String getDistance(Marker marker) {
        LatLng latlngA = new LatLng(currentLat, currentLon);
        distance = String.valueOf(AMapUtils.calculateLineDistance(latlngA, marker.getPosition()));
        marker.setSnippet(distance);
        return distance;
    }

    /**
     * The locate button centres on the last track point, not on the device fix. The locus button
     * reloads the track, and the store label opens the selection dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.radio_location:
                LatLng latLng = new LatLng(lastLocationLat, lastLocationLon);
                setMapCenter(latLng);
                break;
            case R.id.radio_locus:
                historyLocusInfoPresenter.getLocusData();
                break;
            case R.id.tv_ck:
                showStoreDialogFilter();
                break;
        }

    }

    /**
     * 选择门店弹框
     */
    private void showStoreDialogFilter() {
        // A null list shows no dialog; an empty list shows one with no items.
        if (mList == null) {
            return;
        }
        String[] items = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            items[i] = mList.get(i).getStartPointName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            // position indexes mList in the same order the names were listed. The new store's
            // coordinates and sign fields replace the current ones before the track is reloaded.
            public void onClick(DialogInterface diaog, int position) {

                Log.d(TAG, "position===" + position);
                Log.d(TAG, "position===" + mList.get(position).getStoreBackWarehouse());
                tv_ck.setText(mList.get(position).getStartPointName());
                tv_ckId.setText(mList.get(position).getStartPointId());
                endLon = Double.valueOf(mList.get(position).getLon());
                endLat = Double.valueOf(mList.get(position).getLat());
                signStatus = mList.get(position).getSignStatus();
                signTime = mList.get(position).getSignTime();
                historyLocusInfoPresenter.getLocusData();
            }
        });
        builder.create().show();
    }


    /**
     * Receives the single-shot fix started by startSingleLocate. A null result is ignored.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // An error code of 0 marks a successful fix; any other code goes to the error
                // branch.
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    int locationtype = amapLocation.getLocationType();
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    amapLocation.getLatitude();//获取纬度
                    amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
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
                    //获取定位时间
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);
                    amapLocation.getLocationDetail();
                    amapLocation.getBearing();
                    amapLocation.getSpeed();
                    amapLocation.getPoiName();
                    // Writes the fix details to the error log stream.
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
                    // Saved for getDistance, which measures from this device position.
                    currentLat = amapLocation.getLatitude();//获取纬度
                    currentLon = amapLocation.getLongitude();//获取经度
                    // endPlaceName is filled by setHistoryLocusData. If the fix arrives before the
                    // track, the address text is set to "".
                    tv_address.setText(endPlaceName);
                    LatLng latLng1 = new LatLng(Double.valueOf(currentLat), Double.valueOf(currentLon));
                    boolean b = firstLocation;
                    //单次定位完成后释放定位客户端
                    if (mLocationClient != null) {
                        // After a successful fix the client is stopped, destroyed and set to null,
                        // so a later startSingleLocate builds a new one.
                        mLocationClient.stopLocation();
                        mLocationClient.onDestroy();
                        mLocationClient = null;
                    }
                    firstLocation = false;
                } else {
                    // On failure the dialog is hidden and the client is kept; onDestroy releases
                    // it.
                    hideProgressDialog();
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * 地图标记的信息窗口及点击监听
     */
    public class WindowAdapter implements AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener {
        /**
         * Marker info window and click handling. Its window shows a marker's snippet and latitude,
         * and a marker click starts a planned-route request.
         */
        private final static String TAG = "WindowAdapter";
        private Context context;

        public WindowAdapter(Context context) {
            this.context = context;
        }

        /**
         * Supplies the whole info window. The name line shows the snippet, which getDistance fills
         * with the distance, and the distance line shows the marker's latitude.
         */
        @Override
        public View getInfoWindow(Marker marker) {
            View view = LayoutInflater.from(this.context)
                    .inflate(R.layout.my_infowindow_item, null);

            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_distance = view.findViewById(R.id.tv_distance);

            tv_name.setText(marker.getSnippet());
            tv_distance.setText(""+marker.getPosition().latitude);
            Log.e(TAG, "getInfoWindow1: " + marker.getTitle());
            Log.e(TAG, "getInfoWindow: " + marker.getSnippet());
            Log.e(TAG, "getInfoWindow: " + marker.getPosition().latitude);
            Log.e(TAG, "getInfoWindow: " + marker.getPosition().longitude);
            return view;
        }

        /**
         * Returns null, leaving the window to getInfoWindow.
         */
        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        /**
         * Requests the planned route, writes the distance into the snippet before the window is
         * built, and swaps the marker icon. Returning false leaves the map's default click
         * behaviour in place.
         */
        @Override
        public boolean onMarkerClick(Marker marker) {
            Log.e(TAG, "Marker被点击了");
            locusInfoPresenter.getLocusData();
            getDistance(marker);
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_38)));

            return false;
        }

        @Override
        public void onInfoWindowClick(Marker marker) {
            Log.e(TAG, "InfoWindow被点击了");
        }
    }


    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * turned into false.
     */
    private static boolean isPkgInstalled(String packagename, Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            //PackageManager可以通过包名判断app是否安装
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private class TimerLocation extends TimerTask {
        TimerLocation() {
        }

        public void run() {

        }


    }

    /**
     * Replaces the planned route with the presenter's points and shows the arrival time. lst must
     * not be null, and the route is drawn only when it has at least one point.
     */
    @Override
    public void setLocusData(List<LocationBean> lst, String arrivalTime) {
        this.planLinesLst.clear();
        tv_ddsj.setText(arrivalTime);
        this.planLinesLst = new ArrayList<>();
        for (int i = 0; i < lst.size(); i++) {
            LatLng latLng = new LatLng(lst.get(i).getLat(), lst.get(i).getLon());
            this.planLinesLst.add(latLng);
        }
        if (planLinesLst != null && planLinesLst.size() > 0) {
            setPlanRouteRet(planLinesLst);
        }
    }

    /**
     * Formats the start as "lon,lat". For example, lastLocationLon 120.1 and lastLocationLat 30.2
     * give "120.1,30.2".
     */
    @Override
    public String getStartLonLat() {
        String lonLat = "" + lastLocationLon + "," + lastLocationLat;
        return lonLat;
    }

    /**
     * Same "lon,lat" format, for the selected store's coordinates.
     */
    @Override
    public String getEndLonLat() {
        String lonLat = "" + endLon + "," + endLat;
        return lonLat;
    }


    /**
     * 显示计划路径
     */
    public void setPlanRouteRet(List<LatLng> hisLinesLst) {
        // Draws a red line through every point and an end marker on the last point, then centres
        // the map on the first point. The list must be non-empty, because get(size - 1) on an
        // empty list throws.
        planLinesLst = hisLinesLst;
        planRouteLine = aMap.addPolyline((new PolylineOptions()).addAll(planLinesLst).width(15.0F).color(getResources().getColor(R.color.red)));
        planEndMark = aMap.addMarker((new MarkerOptions()).position(hisLinesLst.get(hisLinesLst.size() - 1)).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.c_end))));
        clatLng = hisLinesLst.get(0);
        setMapCenter(clatLng);
    }

    /**
     * 显示历史路径
     */
    public void setHistoryRouteRet(List<LatLng> hisLinesLst) {
        // The line comes from the historyLinesLst field while the marker and centre come from the
        // parameter. The one caller passes that same field, so all three agree. The marker sits on
        // the last track point.
        planRouteLine = aMap.addPolyline((new PolylineOptions()).addAll(historyLinesLst).width(15.0F).color(getResources().getColor(R.color.green)));
        planEndMark = aMap.addMarker((new MarkerOptions()).position(hisLinesLst.get(hisLinesLst.size() - 1)).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_37))));
        clatLng = hisLinesLst.get(0);
        setMapCenter(clatLng);
    }

    /**
     * Callback from the history presenter with the track points, mileage, start name and end name.
     */
    @Override
    public void setHistoryLocusData(List<LocationBean> lst, String lc, String qd, String zd) {
        startPlaceName = qd;
        endPlaceName = zd;
        tv_address.setText(endPlaceName);
        if (lst != null && lst.size() > 0) {
            Log.d(TAG, "起点1====" + lst.get(lst.size() - 1).getLon() + ":" + lst.get(lst.size() - 1).getLat());
        }
        //删除数据
        aMap.clear();
        // The map is cleared before drawing, so switching stores or pressing the locus button does
        // not stack lines. The clear also removes any planned route drawn earlier.
        this.historyLinesLst.clear();
        ll_locusInfo.setVisibility(View.VISIBLE);
        tv_gjlc.setText(lc + "KM");
        tv_qd.setText(qd);
        tv_zd.setText(zd);
        if (lst != null && lst.size() > 0) {
            Log.d(TAG, "起点2====" + lst.get(lst.size() - 1).getLon() + ":" + lst.get(lst.size() - 1).getLat());
            // The last point is saved before the planned-route request below, because that request
            // reads it through getStartLonLat.
            lastLocationLon = lst.get(lst.size() - 1).getLon();
            lastLocationLat = lst.get(lst.size() - 1).getLat();
            for (int i = 0; i < lst.size(); i++) {
                LatLng latLng = new LatLng(lst.get(i).getLat(), lst.get(i).getLon());
                this.historyLinesLst.add(latLng);
            }
        }
        if (historyLinesLst != null && historyLinesLst.size() > 0) {
            setHistoryRouteRet(historyLinesLst);
        }
        // With status "0", the labels switch to current location and arrival time, and the route
        // from the vehicle to the store is requested. That request's callback is what fills the
        // arrival time.
        if ("0".equals(signStatus)) {
            tv_wz.setText(R.string.str_current_location);
            tv_sj.setText(R.string.str_arrival_time);
            locusInfoPresenter.getLocusData();
        } else {
            // For any other status the dialog is hidden here, and the end place and stored sign
            // time are shown instead of a route.
            hideProgressDialog();
            tv_wz.setText(R.string.str_place);
            tv_sj.setText(R.string.str_ddjs);
            tv_address.setText(zd);
            tv_ddsj.setText(signTime);
        }
    }

    /**
     * 将地图中心移动到指定点并设置缩放级别
     */
    private void setMapCenter(LatLng latLng) {
        //将地图移动到定位点
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        //设置地图缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
    }

    /**
     * 根据经纬度逆地理编码获取地址
     */
    public void getAddressByLatLon(LatLng ll) {
        //构建GeocodeSearch对象
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        // Reverse-geocodes one point asynchronously. The formatted address is only logged.
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                //逆地理编码查询的监听器
                String province = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                // regeocodeResult is dereferenced without checking rCode.
                E6Log.printd(TAG, "转换地址:" + province);

            }
        });
        // LatLonPoint takes latitude first, the same order as LatLng.
        LatLonPoint lp = new LatLonPoint(ll.latitude, ll.longitude);
        //逆地理编码查询条件：坐标点、查询范围、坐标类型
        RegeocodeQuery query = new RegeocodeQuery(lp, 200, GeocodeSearch.AMAP);
        // Searches within 200 metres of the point using AMap coordinates; the result arrives in
        // onRegeocodeSearched.
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Releases the map view, the dialog, the location client and any timer. mTimerLocation is
     * cancelled only when mTimer is set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
            mMapView.onDestroy();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerLocation.cancel();
            mTimerLocation = null;
        }
    }

    /**
     * Pauses the map view and cancels the timer, if any.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            //在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
            mMapView.onPause();
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerLocation.cancel();
            mTimerLocation = null;
        }
    }

    /**
     * Resumes the map view to match onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    /**
     * Shows the presenter's no-data message as a long toast through ToastUtils, not EToastUtils.
     */
    @Override
    public void noDataHintStr(String msg) {
        ToastUtils.show(this, msg, Toast.LENGTH_LONG);
    }
}
