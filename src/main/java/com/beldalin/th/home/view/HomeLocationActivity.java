/*
 * Shows a map for the order and waybill passed in the intent: the vehicle's recorded track, a
 * planned route to the destination, and a destination marker whose info window opens routing in an
 * external map app. onCreate reads the intent extras, sets up the 2D map, starts a single device
 * location fix and asks the history presenter for the track. Track points arriving in
 * setHistoryLocusData clear and redraw the map and set lastLocationLat/lastLocationLon; when there
 * is no track, noHistoryLocusData waits for the device fix and uses that position instead. Either
 * path can then ask the plan presenter for the route, whose points arrive in setLocusData and are
 * drawn by setPlanRouteRet. The lastLocation fields are the shared anchor read by getLon, getLat,
 * getStartLonLat, the info window distance and the locate button.
 */
package com.beldalin.th.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.driver.views.navigate.ILocusView;
import com.beldalin.th.home.presenter.HomeHistoryLocusInfoPresenter;
import com.beldalin.th.home.presenter.HomePlanLocusInfoPresenter;
import com.mic.etoast2.EToastUtils;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 车辆定位
 */
public class HomeLocationActivity extends FinalActivity implements ILocusView,IHomeHistoryLocusView,IHomePlanLocusView,View.OnClickListener{

    private static final String TAG = "HomeLocationActivity";
    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private static final long MAX_TIME_LOCATION = 10 * 60 * 1000;
    /**
     * Zoom applied once in onCreate; setMapCenter zooms to 12 instead, so each recentring replaces
     * this level.
     */
    private static final float ZOOM_VALUE = 16.0F;
    /**
     * Timer and task are cancelled and nulled together in onPause and onDestroy; that code
     * dereferences mTimerLocation whenever mTimer is non-null, so the two must be set as a pair.
     */
    private Timer mTimer;
    private TimerLocation mTimerLocation;
    /**
     * Map controller taken from mMapView in onCreate; every drawing and camera call goes through
     * it, so nothing may draw before onCreate has set it.
     */
    private AMap aMap;

    @ViewInject(id = R.id.btn_back)
    private Button btn_back;

    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;

    @ViewInject(id = R.id.tv_wz)
    private TextView tv_wz;

    @ViewInject(id = R.id.tv_sj)
    private  TextView tv_sj;

    @ViewInject(id = R.id.tv_gjlc)
    private TextView tv_gjlc;

    @ViewInject(id = R.id.tv_ddsj)
    private TextView tv_ddsj;

    @ViewInject(id = R.id.tv_address)
    private TextView tv_address ;

    @ViewInject(id = R.id.lay_car_detail)
    private LinearLayout lay_car_detail;

    @ViewInject(id = R.id.radio_locus)
    private Button radio_locus;

    @ViewInject(id = R.id.radio_location)
    private Button radio_location;

    @ViewInject(id =R.id.tv_cph)
    private TextView tv_cph;

    @ViewInject(id =R.id.tv_orderNo)
    private TextView tv_orderNo;

    private MyApplication application;

    /**
     * Screen size in pixels, written when the info window is clicked while the external map app is
     * not installed.
     */
    private int widthPixels,heightPixels;
    private String token = "";
    private long firstime = 0;
    private CheckBox showPlanRouteChk; //最优路线

    private final int OCR_REGNAME = 0x1001;
    private MapView mMapView = null;
    Marker carPositionMark = null;

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Device coordinates written by a successful fix; the literal values stay until then, so after
     * a failed fix noHistoryLocusData places the car at them.
     */
    private double currentLon = 118.210784 ;
    private double currentLat = 34.952408;
    /**
     * Destination read by getEndLonLat in lon,lat order.
     */
    private double endLon = 118.210784 ;
    private double endLat = 34.952408;
    /**
     * Car position used as the anchor for distances, centring and the lon/lat getters; set from
     * the last track point in setHistoryLocusData or from the device fix in noHistoryLocusData.
     */
    private double lastLocationLon = 118.210784 ;
    private double lastLocationLat = 34.952408;
    /**
     * First track point, written in setHistoryLocusData alongside the last one.
     */
    private double firstLocationLon = 118.210784;
    private double firstLocationLat = 34.952408 ;
    /**
     * Last distance computed by getDistance, in metres as a string, also copied into the marker
     * snippet.
     */
    private String distance = "";

    /**
     * Built once by showProgressDialog and reused afterwards.
     */
    private Dialog loadingDialog;
    /**
     * Stays true until a fix succeeds; together with a non-null mLocationClient it tells
     * noHistoryLocusData that the fix is still outstanding.
     */
    private boolean firstLocation = true;
    /**
     * Set when noHistoryLocusData had to wait; the location listener clears it and replays the
     * call once a result arrives.
     */
    private boolean pendingNoHistory = false;

    private HomeHistoryLocusInfoPresenter historyLocusInfoPresenter;
    private HomePlanLocusInfoPresenter homePlanLocusInfoPresenter;

    /**
     * Holds whichever polyline was added last, plan or history; both route setters assign it.
     */
    private Polyline planRouteLine = null;
    private Marker planStartMark  = null;
    private Marker historyStartMark  = null;
    private Marker planEndMark  = null;
    /**
     * Last point the camera was centred on by either route setter.
     */
    private LatLng clatLng = null;
    private String waybillId = "";
    private String vehicleId = "";
    private String cph = "";
    private String startPlaceName = "";
    private String endPlaceName = "";
    private String arrivalTime = "";
    private String leaveTime = "";
    private String finalTime = "";
    /**
     * Filled by getEndTime with the current time on first use and returned unchanged afterwards.
     */
    private String signTime = "";
    private String allOrderIds = "";
    private String signStatus = "";
    private String endAddress = "";
    private String customerName = "";

    private boolean isShowRoadSts = false;
    /**
     * Plan route points; setLocusData builds a new list and setPlanRouteRet stores the reference
     * it is given.
     */
    private List<LatLng> planLinesLst = new ArrayList<LatLng>();
    /**
     * Track points rebuilt by setHistoryLocusData; setHistoryRouteRet draws its polyline from this
     * field.
     */
    private List<LatLng> historyLinesLst = new ArrayList<>();

    private Dialog prodia;

    /**
     * Created in initViews; the info window click reads the user type from it to choose the route
     * mode.
     */
    private UserSharedPreferences userMsg;
    private List<WaybillBean> mList = new ArrayList<>();
    private String storeId = "";
    private boolean isArrival = false;
    private String orderCode = "";
    private String orderId = "";

    /**
     * 实现物理键返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; the activity finishes and false is returned without calling
        // super.onKeyDown for that key.
        if (4 == keyCode) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.activity_home_location);
        ActivityManager.getScreenManager().pushActivity(this);
        // initViews uses the injected views and the intent, so it must run after setContentView.
        initViews();
        mMapView = (MapView) findViewById(R.id.map_car_location);
        // The MapView must receive onCreate with the saved state before getMap is asked for the
        // controller.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_VALUE));
        // The single location fix runs on its own. Its result updates currentLat/currentLon, which
        // noHistoryLocusData reads, and runs a noHistoryLocusData call that waited for it.
        startSingleLocate();
        // Both presenters get this activity as their view; the history request is issued last,
        // after the map and location client exist, because its results draw on aMap and may wait
        // on the fix.
        historyLocusInfoPresenter = new HomeHistoryLocusInfoPresenter(this);
        homePlanLocusInfoPresenter = new HomePlanLocusInfoPresenter(this);
        historyLocusInfoPresenter.getLocusData();
    }


    /**
     * Wires the click handlers, shows the user-code watermark and copies the intent extras into
     * fields; getStringExtra gives null for a missing extra, so waybillId, leaveTime, orderId and
     * the others may be null.
     */
    public void initViews() {
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        radio_locus.setOnClickListener(this);
        radio_location.setOnClickListener(this);
        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this,userMsg.getUb().getUserCode());
        token = userMsg.getUb().getToken();
        waybillId = getIntent().getStringExtra("waybillId");
        arrivalTime = getIntent().getStringExtra("arrivalTime");
        leaveTime = getIntent().getStringExtra("leaveTime");
        finalTime = getIntent().getStringExtra("finalTime");
        allOrderIds = getIntent().getStringExtra("allOrderIds");
        customerName = getIntent().getStringExtra("customerName");
        // cph still holds its initial empty string here, so the plate field starts blank.
        tv_cph.setText(cph);
//        获取运单对应的订单id
        orderCode = getIntent().getStringExtra("orderNo");
        orderId = getIntent().getStringExtra("orderId");
        // A missing orderNo extra gives null, which TextView shows as empty text.
        tv_orderNo.setText(orderCode);
        Log.d(TAG,"订单编码："+orderCode);
    }


    //开始单次定位
    public void startSingleLocate() {
        //初始化定位参数
        if (mLocationClient == null) {
            // Client and option are created only when absent, so a repeated call reuses them;
            // after a result the listener nulls the client, so the next call builds a new one.
            mLocationClient = new AMapLocationClient(getApplicationContext());
        }
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
        }
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 此方法为每个单独定位
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // Results arrive in mLocationListener.
        mLocationClient.startLocation();//启动定位
    }


    //响应位置改变监听
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result is ignored. An error code of 0 means success; any other code hides
            // the dialog, logs and releases the client, so the coordinates keep their old values.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    double locationType = amapLocation.getLocationType();
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    amapLocation.getLatitude();//获取纬度
                    amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中會有地址信息，GPS定位结果中不会有地址信息。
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
                    amapLocation.getFloor();// 获取当前室内定位的楼层
                    amapLocation.getGpsAccuracyStatus();//获取GPS的当前状态
                    amapLocation.getLocationDetail(); //定位信息描述
                    amapLocation.getBearing();//获取方向角信息
                    amapLocation.getSpeed();//获取速度信息
                    amapLocation.getPoiName();//获取当前位置的POI名称
                    //获取定位时间
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);
                    // Each field of the fix is logged at error level under TAG.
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

                    // Only these two values feed the rest of the activity; noHistoryLocusData
                    // copies them into the lastLocation anchor.
                    currentLat = (double) amapLocation.getLatitude();
                    currentLon = (double) amapLocation.getLongitude();
                    // The address line shows endPlaceName, not the address returned by the fix.
                    tv_address.setText(endPlaceName);
                    LatLng latlngA = new LatLng(currentLat, currentLon);//当前位置经纬度
                    boolean isfirst = firstLocation;

                    // Releasing and nulling the client after the result is what noHistoryLocusData
                    // checks: a null client means no fix is still outstanding.
                    if (mLocationClient != null) {
                        mLocationClient.stopLocation();
                        mLocationClient.onDestroy();
                        mLocationClient = null;
                    }

                    // Cleared only on success, after the client is released, so a later
                    // noHistoryLocusData goes straight to drawing.
                    firstLocation = false;
                } else {
                    //定位失败
                    hideProgressDialog();
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    // The client is released on failure too; firstLocation stays true, but the
                    // null client still lets noHistoryLocusData proceed with whatever
                    // currentLat/currentLon already held.
                    if (mLocationClient != null) {
                        mLocationClient.stopLocation();
                        mLocationClient.onDestroy();
                        mLocationClient = null;
                    }
                }
                // A noHistoryLocusData call that waited for this fix runs now, whether it came or not.
                if (pendingNoHistory) {
                    pendingNoHistory = false;
                    // noHistoryLocusData does not use its message, so an empty one is passed.
                    noHistoryLocusData("");
                }
            }
        }
    };


    @Override
    public String getBeginTime() {
        // Track start time, taken unchanged from the leaveTime extra and so null when that extra
        // is missing.
        return leaveTime;
    }

    @Override
    public String getEndTime() {
        // A null signTime fails the first test and is caught by the second, so both empty and null
        // are replaced with the current time; the stored value is then returned on every later
        // call.
        if ("".equals(signTime)||signTime==null){
            signTime = TimeBean.getCurrentTime3();
        }
        return signTime;
    }


    @Override
    public String getLon() {
        // Returns the anchor as text, e.g. 118.210784 gives "118.210784".
        return String.valueOf(lastLocationLon);
    }

    @Override
    public String getLat() {
        return String.valueOf(lastLocationLat);
    }

    @Override
    public void noLocusData(String msg) {
       EToastUtils.show(msg);
    }

    @Override
    public void noHistoryLocusData(String msg) {
        // Defers while the first fix is still running; the listener replays this call, so the car
        // marker waits for the fix result instead of using the initial coordinates.
        if (firstLocation && mLocationClient != null) {
            pendingNoHistory = true;
            return;
        }
        // The anchor must be set before the plan request, because getStartLonLat, getLon and
        // getLat read it.
        lastLocationLat = currentLat;
        lastLocationLon = currentLon;
        // With no track, the car icon is placed at the device position.
        aMap.addMarker(new MarkerOptions().position(new LatLng(currentLat, currentLon)).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_car03))));
        homePlanLocusInfoPresenter.getLocusData();
    }

    /**
     * Straight-line distance in metres from the anchor to the marker via
     * AMapUtils.calculateLineDistance; the float is stored as text in the distance field and the
     * marker snippet, and callers parse it back, e.g. 2500 m becomes "2500.0".
     */
    public String getDistance(Marker marker) {
        LatLng latlngA = new LatLng(lastLocationLat, lastLocationLon);//当前位置经纬度
        distance = String.valueOf(AMapUtils.calculateLineDistance(latlngA,marker.getPosition()));
        marker.setSnippet(distance);
        return distance;
    }

    private class TimerLocation extends TimerTask {
        @Override
        public void run() {
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Reloading the track reaches setHistoryLocusData, which clears the whole map, so the
            // plan route disappears until it is requested again.
            case R.id.radio_locus:
                historyLocusInfoPresenter.getLocusData();
                break;
            case R.id.radio_location:
                //显示车辆定位
                LatLng latLng = new LatLng(lastLocationLat, lastLocationLon);
                setMapCenter(latLng);
                break;
            default:
                break;
        }
    }

    //Check package is installed or not.
    private static boolean isPkgInstalled(String packagename, Activity activity) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // becomes false; GET_ACTIVITIES only adds activity details to the returned info.
        PackageManager packageManager = activity.getPackageManager();
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    @Override
    public void setLocusData(List<LocationBean> lst, String arrivalTime) {
        planLinesLst.clear();
        // Shows the arrivalTime passed by the caller, which shadows the field of the same name
        // read from the intent.
        tv_ddsj.setText(arrivalTime);
        planLinesLst = new ArrayList<>();
        for (int i = 0; i < lst.size(); i++){
            // LocationBean stores lon and lat separately; LatLng takes latitude first.
            LatLng latLng = new LatLng(lst.get(i).getLat(), lst.get(i).getLon());
            planLinesLst.add(latLng);
        }

        // An empty result draws nothing, which also guards the last-element lookups in
        // setPlanRouteRet.
        if (planLinesLst != null && planLinesLst.size() > 0) {
            setPlanRouteRet(planLinesLst);
        }
    }

    @Override
    public String getStartLonLat() {
        // Joined as lon,lat, e.g. "118.210784,34.952408" before any track or fix.
        String startLonLat = lastLocationLon + "," + lastLocationLat;
        return startLonLat;
    }

    @Override
    public String getEndLonLat() {
        // Same lon,lat text format as getStartLonLat.
        String endLonLat = endLon + "," + endLat;
        return endLonLat;
    }

    /**
     * Draws the plan route in red at width 15 and marks its last point, the destination, with an
     * info window opened at once; the list must be non-empty because its last element is read.
     * Three separate WindowAdapter instances are installed for the window view, window clicks and
     * marker clicks, then the camera centres on the destination at zoom 12.
     */
    public void setPlanRouteRet(List<LatLng> hisLinesLst) {
        planLinesLst = hisLinesLst;
        planRouteLine = aMap.addPolyline((new PolylineOptions()).addAll(planLinesLst)
                .width(15).color(getResources().getColor(R.color.red)));
        aMap.setInfoWindowAdapter(new WindowAdapter(this));
        aMap.setOnInfoWindowClickListener(new WindowAdapter(this));
        aMap.setOnMarkerClickListener(new WindowAdapter(this));
        planEndMark = aMap.addMarker(new MarkerOptions().position(hisLinesLst.get(hisLinesLst.size()-1)).title("").icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.mipmap.icon_home_loc))));
        // Opening the window makes the map call getInfoWindow, which computes the distance from
        // the anchor to this marker.
        planEndMark.showInfoWindow();
        clatLng = hisLinesLst.get(hisLinesLst.size()-1);
        setMapCenter(clatLng);
    }

    /**
     * Draws the track in green, a start icon on the first point and the car icon on the last, then
     * centres there; the first and last lookups need at least one point. The polyline reads the
     * historyLinesLst field while the markers read the argument, and setHistoryLocusData passes
     * that same field, so they match.
     */
    public void setHistoryRouteRet(List<LatLng> hisLinesLst) {
        planRouteLine = aMap.addPolyline((new PolylineOptions()).addAll(historyLinesLst)
                .width(15).color(getResources().getColor(R.color.green)));
        historyStartMark = aMap.addMarker(new MarkerOptions().position(hisLinesLst.get(0)).
                icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(),R.mipmap.mapstart))));
        planStartMark = aMap.addMarker(new MarkerOptions().position(hisLinesLst.get(hisLinesLst.size()-1)).icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.mipmap.icon_car03))));
        clatLng = hisLinesLst.get(hisLinesLst.size()-1);
        setMapCenter(clatLng);
    }

    @Override
    public void showProgressDialog(String msg) {
        if (loadingDialog == null) {
            // The dialog is built with the first message only; later calls reshow it and their msg
            // is not applied.
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void setHistoryLocusData(List<LocationBean> lst, String isEnd) {
        // Clearing first removes the plan route, all markers and any car marker placed by
        // noHistoryLocusData.
        aMap.clear();
        historyLinesLst.clear();
        if (lst != null && lst.size() > 0) {
            Log.d(TAG, "起点2====" + lst.get(lst.size() - 1).getLon() + ":" + lst.get(lst.size() - 1).getLat());
            // The last point is taken as the car's current position; an empty list leaves the
            // anchor as it was.
            lastLocationLon = lst.get(lst.size() - 1).getLon();
            lastLocationLat = lst.get(lst.size() - 1).getLat();
            firstLocationLon = lst.get(0).getLon();
            firstLocationLat = lst.get(0).getLat();
            for (int i = 0; i < lst.size(); i++) {
                LatLng latLng = new LatLng(lst.get(i).getLat(), lst.get(i).getLon());
                historyLinesLst.add(latLng);
            }
        }
        if (historyLinesLst != null && historyLinesLst.size() > 0) {
            setHistoryRouteRet(historyLinesLst);
        }
        // Only an isEnd of "0" triggers the plan route request; any other value, including null,
        // leaves the map showing the track alone.
        if ("0".equals(isEnd)){
            homePlanLocusInfoPresenter.getLocusData();
        }
    }

    /**
     * Renders and handles marker info windows: the window shows the customer name and the distance
     * to the marker, and clicking it hands the marker position to an external routing app.
     */
    public class WindowAdapter implements AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener {
        private static final String TAG = "WindowAdapter";
        private Context context;

        public WindowAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // A new view is inflated on every call.
            View view = LayoutInflater.from(context).inflate(R.layout.my_infowindow_item, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            tv_name.setText("客戶姓名：" + customerName);
            // Distance in km with two decimals: a snippet of "2500.0" metres gives 2.5, formatted
            // as "2.50".
            tv_distance.setText("距你" + formatFloat(Double.parseDouble(getDistance(marker)) / 1000) + "KM");
            Log.e(TAG, "getInfoWindow1: " + marker.getTitle());
            Log.e(TAG, "getInfoWindow: " + marker.getSnippet());
            Log.e(TAG, "getInfoWindow: " + marker.getPosition().latitude);
            Log.e(TAG, "getInfoWindow: " + marker.getPosition().longitude);
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            Log.e(TAG, "Marker被点击了");

            getDistance(marker);

            // Returning false lets the map run its default marker-click handling after the
            // distance is refreshed.
            return false;
        }

        @Override
        public void onInfoWindowClick(Marker marker) {

            // Looks for the external map app by its package name.
            boolean isInstalled = isPkgInstalled("com.autonavi.minimap", HomeLocationActivity.this);
            if (isInstalled) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("amapuri://route/plan/?");
                try {
                    // sourceApplication is URL-encoded as UTF-8 because it contains non-ASCII
                    // text; the marker position is the destination.
                    stringBuilder.append("sourceApplication=" + URLEncoder.encode("示例TMS", "utf-8"));
                    stringBuilder.append("&dlat=" + marker.getPosition().latitude);
                    stringBuilder.append("&dlon=" + marker.getPosition().longitude);
                    stringBuilder.append("&dev=0&style=2");
                    // User type "3" sets t=3 and adds rideType=elebike; every other type,
                    // including null, gets t=0.
                    if ("3".equals(userMsg.getUb().getUserType())){
                        stringBuilder.append("&t=3&rideType=elebike");
                    }else {
                        stringBuilder.append("&t=0");
                    }

                } catch (Exception e) {
                    // An encoding failure is only printed, and the URI built so far is still
                    // launched.
                    e.printStackTrace();
                }
                Intent intent_location = new Intent();
                intent_location.addCategory(Intent.CATEGORY_DEFAULT);
                // ACTION_VIEW with this URI lets the system open the app registered for that
                // scheme.
                intent_location.setAction(Intent.ACTION_VIEW);
                intent_location.setData(Uri.parse(stringBuilder.toString()));
                startActivity(intent_location);  //将功能Scheme以URI的方式传入data
            } else {
                // With the app missing, the screen metrics are stored and a confirm dialog offers
                // to fetch it.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                widthPixels = dm.widthPixels;
                heightPixels = dm.heightPixels;
                // 屏幕密度（0.75 / 1.0 / 1.5）
                float density = dm.density;
                CommonAlertDialog builder = new CommonAlertDialog(HomeLocationActivity.this, "提示",
                        "您未安装高德地图,是否安装?");
                builder.show();
                builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        //下载高德地图
                        AMapUtils.getLatestAMapApp(HomeLocationActivity.this.getApplication());

                    }
                });

            }
            Log.e(TAG, "InfoWindow被点击了");
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses only a dialog that exists and is showing, so a call before showProgressDialog
        // or a second call does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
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
    public String getOrderId() {
        // Comes straight from the orderId extra, so it is null if that extra was missing.
        return orderId;
    }

    private String formatFloat(double f) {
        // Two fixed decimals, e.g. 3.1 gives "3.10" and 0 gives "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        String fs = df.format(f);
        return fs;
    }

    private void setMapCenter(LatLng latLng) {
        //地图中心
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
    }

    /* 通过经纬度解析地址 */
    public void getAddressByLatLon(LatLng ll) {
        // Reverse-geocodes asynchronously; the result reaches only the log, and nothing on screen
        // changes.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        GeocodeSearch.OnGeocodeSearchListener geocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                String formatAddress = result.getRegeocodeAddress().getFormatAddress();
                E6Log.printd(TAG, "转换地址:" + formatAddress);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        };
        geocoderSearch.setOnGeocodeSearchListener(geocodeSearchListener);
        LatLonPoint lp = new LatLonPoint(ll.latitude, ll.longitude);
        // Search radius of 200 metres around the point, with coordinates in AMap's own system.
        RegeocodeQuery query = new RegeocodeQuery(lp, 200,
                "autonavi");
        geocoderSearch.getFromLocationAsyn(query); // 设置异步逆地址解析请求
    }


    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView is destroyed with the activity, and a location client still waiting for its
        // single fix is stopped and released.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        // Timer and task are cancelled and dropped when the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerLocation.cancel();
            mTimerLocation = null;
        }

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        // The map view pauses with the activity, and the timer is stopped on every pause.
        if (mMapView != null) {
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
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            // Resumes the map view paused in onPause.
            mMapView.onResume();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message falls to the default case and is ignored.
            switch (msg.what) {

                default:
                    break;
            }
        }
    };

    @Override
    public void noDataHintStr(String msg) {
        EToastUtils.show(msg);
    }
}
