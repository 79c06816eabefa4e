/*
 * Shows an order's planned route and recorded track on an AMap 2D map, and opens route planning in
 * the AMap app for a tapped end marker. onCreate reads the order's values from the launching
 * Intent, sets up the map and asks for one location fix. When the fix arrives, the plan presenter
 * is queried, and its callback setLocusData draws a red line with an end marker. That marker's
 * info window shows the customer name and the distance to it. The track button queries the history
 * presenter, and its callback setHistoryLocusData clears the map, draws a green line and stores
 * the track's last point as the reference position for distances and the locate button. Both
 * presenters read their inputs back through the getters here.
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
 * Serves as the view for both presenters: they pull query inputs through getters such as
 * getBeginTime, getEndTime, getLon, getLat and getOrderId, and push results back through
 * setLocusData and setHistoryLocusData. It also handles clicks on the back, track and locate
 * buttons.
 */
public class HomeNavigateActivity extends FinalActivity implements ILocusView,IHomeHistoryLocusView,
                                                                IHomePlanLocusView, View.OnClickListener{
    private static final String TAG = "HomeNavigateActivity";
    private MyApplication application;
    private String token = "";
    private long firstime = 0;
    private final int OCR_REGNAME = 0x1001;

	@ViewInject(id = R.id.tv_title)
	private TextView titleTv;
	@ViewInject(id = R.id.btn_back)
	private Button btn_back;
	//轨迹
	@ViewInject(id = R.id.radio_locus)
	private Button radio_locus;
	//定位
	@ViewInject(id = R.id.radio_location)
	private Button radio_location;
	@ViewInject(id = R.id.tv_address)
	private TextView tv_address;

	@ViewInject(id = R.id.lay_car_detail)
	private LinearLayout lay_car_detail;

    private CheckBox showPlanRouteChk;

    /**
     * 轨迹设置
     */
    private AMap aMap;
    private MapView mMapView = null;
    private Dialog prodia;
    Marker carPositionMark = null;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Initial zoom applied in onCreate; every later setMapCenter call replaces it with level 12.
     */
    private static final float ZOOM_VALUE = 16;
    /**
     * Fallback coordinates used until a fix arrives; getLon and getLat report these values if a
     * presenter asks before the first fix.
     */
    private double currentLon = 118.210784;
    private double currentLat = 34.952408;
    /**
     * Field initializers run in textual order, so these copies start with the fallback values
     * above. setHistoryLocusData overwrites them with the last track point, which then serves as
     * the user's position for getDistance, getStartLonLat and the locate button.
     */
    private double lastLocationLon = currentLon;
    private double lastLocationLat = currentLat;
    /**
     * Set to the first point of the recorded track by setHistoryLocusData.
     */
    private double firstLocationLon = currentLon;
    private double firstLocationLat = currentLat;
    //终点坐标
    private double endLon = currentLon;
    private double endLat = currentLat;
    private String distance = "";

    /**
     * Becomes false after the first successful fix.
     */
    private boolean firstLocation = true;

    /**
     * Holds whichever polyline was drawn most recently, plan or history.
     */
    private Polyline planRouteLine = null;
    private Marker planStartMark = null;
    private Marker historyStartMark = null;
    private Marker planEndMark = null;
    private Dialog loadingDialog;

    /**
     * Point the map was last centred on after drawing a route.
     */
    private LatLng clatLng = null;
    private TimerLocation mTimerLocation;
    private Timer mTimer;

    private HomeHistoryLocusInfoPresenter historyLocusInfoPresenter;
    private HomePlanLocusInfoPresenter homePlanLocusInfoPresenter;

    private String waybillId = "";
    private String vehicleId = "";
    private String cph = "";
    private String startPlaceName = "";
    private String endPlaceName = "";
    private String arrivalTime = "";
    private String leaveTime = "";
    private String finalTime = "";
    private String signTime = "";
    private String allOrderIds = "";
    private String signStatus = "";
    private String endAddress = "";
    private String customerName = "";//客户姓名
    private boolean isShowRoadSts = false;

    private UserSharedPreferences userMsg;
    /**
     * Replaced by a new list on each setLocusData call.
     */
    private List<LatLng> planLinesLst = new ArrayList<>();
    /**
     * Cleared and refilled by each setHistoryLocusData call.
     */
    private List<LatLng> historyLinesLst = new ArrayList<>();
    private List<WaybillBean> mList = new ArrayList<>();
    private int widthPixels;
    private int heightPixels;
    private String storeId = "";
    private boolean isArrival = false;

    /**
     * Back closes the screen directly and returns false without passing the key to the superclass.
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
        E6Log.printi(TAG,"onCreate");
        // The layout must be set before initViews, because FinalActivity fills the @ViewInject
        // fields in setContentView; without it those fields would still be null.
        setContentView(R.layout.activity_home_location);
        // 添加activity到堆栈
        ActivityManager.getScreenManager().pushActivity(HomeNavigateActivity.this);
        initViews();
        mMapView = (MapView) findViewById(R.id.map_car_location);
        // The MapView lifecycle call runs before getMap so that the map exists when aMap is
        // fetched.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_VALUE));

        // The location listener uses homePlanLocusInfoPresenter, which is assigned below, so the
        // fix must not be delivered before onCreate finishes.
        startSingleLocate();

        //历史轨迹显示
        historyLocusInfoPresenter = new HomeHistoryLocusInfoPresenter(this);
        // 计划行驶轨迹显示
        homePlanLocusInfoPresenter = new HomePlanLocusInfoPresenter(this);

    }

	/**
	 * Reads the order's values from the launching Intent; an extra that was not supplied comes
	 * back as null and is stored as such.
	 */
	public void initViews(){
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		radio_locus.setOnClickListener(this);
        radio_location.setOnClickListener(this);

        userMsg = new UserSharedPreferences(this);

        // Draws a watermark over the screen with the logged-in user's code.
        Watermark.getInstance(this).show(this,userMsg.getUb().getUserCode());
        token = userMsg.getUb().getToken();
        waybillId = getIntent().getStringExtra("waybillId");
        arrivalTime = getIntent().getStringExtra("arrivalTime");
        leaveTime = getIntent().getStringExtra("leaveTime");
        finalTime = getIntent().getStringExtra("finalTime");
        allOrderIds = getIntent().getStringExtra("allOrderIds");
        customerName = getIntent().getStringExtra("customerName");
        // cph is still its empty initial value at this point, so the plate field starts blank.
        tv_cph.setText(cph);
        orderCode = getIntent().getStringExtra("orderNo");
        orderId = getIntent().getStringExtra("orderId");
        tv_orderNo.setText(orderCode);
        Log.d(TAG, "订单编码：" + orderCode);
    }

    @ViewInject(id = R.id.tv_cph)
    private TextView tv_cph;
    @ViewInject(id=R.id.tv_wz)
    private TextView tv_wz;
    @ViewInject(id = R.id.tv_gjlc)
    private TextView tv_gjlc;
    @ViewInject(id = R.id.tv_sj)
    private TextView tv_sj;
    @ViewInject(id = R.id.tv_ddsj)
    private TextView tv_ddsj;
    @ViewInject(id = R.id.tv_orderNo)
    private TextView tv_orderNo;
    private String orderCode = "";
    private String orderId = "";


    /**
     * 开启单次定位
     */
    public void startSingleLocate() {
        // An existing client or option is reused. A successful fix destroys the client and nulls
        // it, so a later call builds a new one.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        }
        mLocationClient.setLocationListener(mLocationListener);
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
        }
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // This first hand-off comes before setOnceLocation; the option is handed to the client
        // again after that flag is set, so the once-only setting reaches it.
        mLocationClient.setLocationOption(mLocationOption);
        // 只定位一次。
        mLocationOption.setOnceLocation(true);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // The result arrives asynchronously in mLocationListener, which was registered above.
        mLocationClient.startLocation();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        };
    };
    /**
     * 定位监听回调接口
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // A null result is ignored entirely. An error code of 0 marks success.
                if (amapLocation.getErrorCode() == 0) {
                    // 定位成功回调信息，设置相关消息
                    // 定位信息
                    amapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
                    amapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
                    amapLocation.getLatitude();// 获取纬度
                    amapLocation.getLongitude();// 获取经度
                    amapLocation.getAccuracy();// 获取精度信息
                    amapLocation.getAddress();// 地址，如果option中设置isNeedAddress为false，则没有此结果
                    amapLocation.getCountry();// 国家信息
                    amapLocation.getProvince();// 省信息
                    amapLocation.getCity();// 城市信息
                    amapLocation.getDistrict();// 城区信息
                    amapLocation.getStreet();// 街道信息
                    amapLocation.getStreetNum();// 街道门牌号信息
                    amapLocation.getCityCode();// 城市编码
                    amapLocation.getAdCode();// 地区编码
                    amapLocation.getAoiName();// 获取当前定位点的AOI信息
                    amapLocation.getBuildingId();// 获取当前室内定位的建筑物Id
                    amapLocation.getFloor(); // 获取当前室内定位的楼层
                    amapLocation.getGpsAccuracyStatus();// 获取GPS的当前状态
                    amapLocation.getLocationDetail();// 获取定位信息描述
                    amapLocation.getBearing();//获取方位角信息
                    amapLocation.getSpeed();//获取速度信息
                    amapLocation.getPoiName();//获取当前位置的POI名称
                    // 获取定位时间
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
                    Log.e(TAG, "获取速度信息:::" + amapLocation.getSpeed()+"m/s");
                    Log.e(TAG, "获取海拔高度信息:::" + amapLocation.getAltitude());
                    Log.e(TAG, "获取当前位置的POI名称:::" + amapLocation.getPoiName());
                    // The fix is stored before the plan request below, so getLon and getLat
                    // already report it when the presenter reads them.
                    currentLat = amapLocation.getLatitude();
                    currentLon = amapLocation.getLongitude();
                    tv_address.setText(endPlaceName);
                    // The planned route comes back through setLocusData.
                    homePlanLocusInfoPresenter.getLocusData();
                    LatLng latLng = new LatLng(currentLat, currentLon);
                    boolean flag = firstLocation;
                    // After the single fix the client is stopped and released, so no further
                    // callbacks arrive and onDestroy finds it null.
                    if (mLocationClient != null) {
                        mLocationClient.stopLocation();
                        mLocationClient.onDestroy();
                        mLocationClient = null;
                    }
                     firstLocation = false;
                } else {
                    // On failure only the loading dialog is hidden and the error logged. No route
                    // is requested, and the client stays alive until onDestroy releases it.
                    hideProgressDialog();
                    // 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }

    };

    @Override
    public String getBeginTime() {
        // leaveTime comes straight from the Intent and may be null.
        return leaveTime;
    }

    @Override
    public String getEndTime() {
        // The end time is computed once and cached in signTime: the first call with no sign time
        // stores the current time from TimeBean, and later calls return that same value.
        if ("".equals(signTime) || signTime == null) {
            signTime = TimeBean.getCurrentTime3();
        }
        return signTime;
    }

    @Override
    public String getLon() {
        // String.valueOf on the double gives text such as "118.210784" before any fix.
        return String.valueOf(currentLon);
    }

    @Override
    public String getLat() {
        return String.valueOf(currentLat);
    }

    @Override
    public void noLocusData(String msg) {
        EToastUtils.show(msg);
    }

    @Override
    public void noHistoryLocusData(String msg) {
        // Unlike noLocusData, a missing recorded track closes the screen after the toast.
        EToastUtils.show(msg);
        finish();
    }

    /**
     * Measures the straight-line distance in metres from the last track point (or the fallback
     * coordinates if no track has loaded) to the marker. The text is cached in distance and in the
     * marker's snippet. For example, 2500.0 becomes "2500.0", which the info window turns into
     * 2.50 KM.
     */
    public String getDistance(Marker marker) {
        LatLng latlngA = new LatLng(lastLocationLat, lastLocationLon);
        distance = String.valueOf(AMapUtils.calculateLineDistance(latlngA, marker.getPosition()));
        marker.setSnippet(distance);
        return distance;
    }

    private class TimerLocation extends TimerTask {
        @Override
        public void run() {
        }
    }

    private static final long MAX_TIME_LOCATION = 10 * 60 * 1000;// 定位时间限制,10分钟
    /*
     * 点击事件
     *
     */
    public void onClick(View arg0) {
        // The track button fetches the recorded track, answered by setHistoryLocusData. The locate
        // button centres on lastLocationLat/Lon, the last track point, not on the device fix held
        // in currentLat/currentLon.
        switch (arg0.getId()) {
            // 返回
            case R.id.btn_back:
                finish();
                break;
            // 轨迹
            case R.id.radio_locus:
                historyLocusInfoPresenter.getLocusData();
                break;
            //定位
            case R.id.radio_location:
                LatLng latLng = new LatLng(lastLocationLat, lastLocationLon);
                setMapCenter(latLng);
                break;
            default:
                break;
        }
    }

    /**
     * @param packagename
     * @param activity
     * @return 该包名若有应用则返回true, 若未安装该应用则返回false
     */
    private static boolean isPkgInstalled(String packagename, Activity activity) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that case maps to false. Other exceptions pass to the caller.
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void setLocusData(List<LocationBean> lst, String arrivalTime) {
        planLinesLst.clear();
        // 取出ts计算预计达到时间
        tv_ddsj.setText(arrivalTime);

        // A new list replaces the cleared one, so the list handed to setPlanRouteRet is not shared
        // with an earlier call.
        planLinesLst = new ArrayList<>();
        for (int i = 0; i < lst.size(); i++) {
            // LatLng takes latitude first, so getLat goes before getLon.
            LatLng latLng = new LatLng(lst.get(i).getLat(), lst.get(i).getLon());
            planLinesLst.add(latLng);
        }

        // An empty result draws nothing, which also keeps setPlanRouteRet from reading index
        // size()-1 of an empty list.
        if (planLinesLst != null && planLinesLst.size() > 0) {
            setPlanRouteRet(planLinesLst);
        }
    }

    @Override
    public String getStartLonLat() {
        // The format is "lon,lat" with longitude first, e.g. "118.210784,34.952408" before any
        // track loads.
        return lastLocationLon+","+lastLocationLat;
    }

    @Override
    public String getEndLonLat() {
        // Same "lon,lat" order as getStartLonLat.
        return endLon+","+endLat;
    }

    /*
     * 绘制轨迹方法
     * @parma List<LatLng> hisLinesLst
     */

    public void setPlanRouteRet(List<LatLng> hisLinesLst) {
        // Requires a non-empty list, because the end marker uses the last element. Each call adds
        // another red polyline and marker; only setHistoryLocusData's map clear removes earlier
        // ones.
        planLinesLst = hisLinesLst;

        planRouteLine = aMap.addPolyline(new PolylineOptions()
                .addAll(planLinesLst).width(15).color(getResources().getColor(R.color.red)));
        // 设置infowindow的点击事件
        aMap.setInfoWindowAdapter(new WindowAdapter(HomeNavigateActivity.this));
        // Three separate WindowAdapter instances act as info-window renderer, info-window click
        // handler and marker click handler. They share data only through this activity's fields.
        aMap.setOnInfoWindowClickListener(new WindowAdapter(HomeNavigateActivity.this));
        aMap.setOnMarkerClickListener(new WindowAdapter(HomeNavigateActivity.this));

        planEndMark = aMap.addMarker(new MarkerOptions().position(hisLinesLst.get(hisLinesLst.size()-1)).title("")
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(HomeNavigateActivity.this.getResources(), R.mipmap.icon_home_loc))));
        // Opening the window at once makes the map call getInfoWindow, which computes the distance
        // from the last track point to this end point.
        planEndMark.showInfoWindow();

        // The camera centres on the route's end point.
        clatLng = hisLinesLst.get(hisLinesLst.size()-1);
        setMapCenter(clatLng);
    }

    /*
     * 绘制轨迹方法
     * @parma List<LatLng> hisLinesLst
     */

    public void setHistoryRouteRet(List<LatLng> hisLinesLst) {
        // The green line is drawn from the historyLinesLst field. setHistoryLocusData passes that
        // same list in as hisLinesLst, so the line and the markers use the same points.
        planRouteLine = aMap.addPolyline(new PolylineOptions()
                .addAll(historyLinesLst).width(15).color(getResources().getColor(R.color.green)));

        //历史路线起点
        historyStartMark = aMap.addMarker(new MarkerOptions().position(hisLinesLst.get(0))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(HomeNavigateActivity.this.getResources(), R.mipmap.mapstart))));

        //设置图标
        planStartMark = aMap.addMarker(new MarkerOptions().position(hisLinesLst.get(hisLinesLst.size()-1))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(HomeNavigateActivity.this.getResources(), R.mipmap.icon_car03))));


        // The camera centres on the first recorded point, while the car icon stored in
        // planStartMark sits on the last one.
        clatLng = hisLinesLst.get(0);
        setMapCenter(clatLng);
    }

    public void showProgressDialog(String message) {
        // The dialog is created only once, so later calls keep the first call's message.
        // hideProgressDialog only hides it, and onDestroy dismisses it.
        if(loadingDialog==null)
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this,message,true);
        loadingDialog.show();
    }

    @Override
    public void setHistoryLocusData(List<LocationBean> lst,String isEnd) {
        // Clearing removes every overlay, including any plan route. When isEnd is "0" the plan
        // presenter is asked again, so setLocusData redraws the plan over the new track.
        aMap.clear();// 清理地图
        historyLinesLst.clear();
        if(lst != null && lst.size()>0) {
            Log.d(TAG, "起点2====" + lst.get(lst.size() - 1).getLon() + ":" + lst.get(lst.size() - 1).getLat());
            // Takes the last point as the reference position; for a three-point track, the third
            // point's lon and lat are stored here and the first point's below.
            lastLocationLon = lst.get(lst.size() - 1).getLon();
            lastLocationLat = lst.get(lst.size() - 1).getLat();
            firstLocationLon = lst.get(0).getLon();
            firstLocationLat = lst.get(0).getLat();

            for (int i = 0; i < lst.size(); i++) {
                LatLng latLng = new LatLng(lst.get(i).getLat(), lst.get(i).getLon());
                historyLinesLst.add(latLng);
            }
        }
        // Only a non-empty track is drawn, since setHistoryRouteRet reads its first and last
        // points.
        if (historyLinesLst != null && historyLinesLst.size() > 0) {
            setHistoryRouteRet(historyLinesLst);
        }
        if("0".equals(isEnd)) {//轨迹未结束，继续获取
            homePlanLocusInfoPresenter.getLocusData();
        }
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void hideProgressDialog() {
        // hide keeps the dialog object so showProgressDialog can reuse it; a null or hidden dialog
        // is left untouched.
        if(loadingDialog!=null && loadingDialog.isShowing())
            loadingDialog.hide();
    }

    @Override
    public void showLongToast(String message) {
        // Long and short toasts both go through the same EToastUtils.show call.
        EToastUtils.show(message);
    }

    @Override
    public void showShortToast(String message) {
        EToastUtils.show(message);
    }

    @Override
    public Context getViewContext() {
        // Gives the presenters this activity as their Context.
        return this;
    }

    @Override
    public void noDataHintStr(String message) {
        EToastUtils.show(message);
    }

    /**
     * Renders the end marker's window with customer name and distance, keeps the distance snippet
     * current on marker taps, and starts route planning when the window is tapped.
     */
    public class WindowAdapter implements AMap.InfoWindowAdapter,AMap.OnMarkerClickListener,AMap.OnInfoWindowClickListener{
        private static final String TAG = "WindowAdapter";

        private Context context;

        public WindowAdapter(Context context){
            this.context = context;
        }

        //窗体布局
        @Override
        public View getInfoWindow(Marker marker) {
            // A non-null view here replaces the whole default window, so getInfoContents is not
            // consulted. Each call inflates a new layout and recomputes the distance, updating the
            // marker's snippet as well.
            View view = LayoutInflater.from(context).inflate(R.layout.my_infowindow_item,null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            //显示客户姓名和距离
            tv_name.setText("客戶姓名：" +customerName);
                // The metre string is parsed and divided by 1000, e.g. "1234.5" becomes 1.2345 and
                // is shown as "1.23".
                tv_distance.setText("距你" + formatFloat(Double.parseDouble(getDistance(marker)) / 1000) + "KM");
            Log.e(TAG, "getInfoWindow1: "+marker.getTitle() );
            Log.e(TAG, "getInfoWindow: "+marker.getSnippet() );
            Log.e(TAG, "getInfoWindow: "+marker.getPosition().latitude );
            Log.e(TAG, "getInfoWindow: "+marker.getPosition().longitude );
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Only reached if getInfoWindow returns null, which it does not.
            return null;
        }

        //点击marker标记物（即图标）展示窗体，并开始测距
        @Override
        public boolean onMarkerClick(Marker marker) {
            Log.e(TAG, "Marker被点击了");
            // Refreshes the marker's distance snippet; returning false lets the map run its
            // default click handling.
            getDistance(marker);
            return false;
        }

        @Override
        public void onInfoWindowClick(Marker marker) {
            // If the AMap app package is installed, an amapuri route-plan URI is built whose
            // destination is the tapped marker's position.
            boolean isAvilible = isPkgInstalled("com.autonavi.minimap",HomeNavigateActivity.this);
            if(isAvilible){
                StringBuilder sb0 = new StringBuilder();
                sb0.append("amapuri://route/plan/?");
                try {
                        // URLEncoder.encode declares UnsupportedEncodingException, hence the try
                        // block. On failure the stack trace is printed and the partly built URI is
                        // still launched.
                        sb0.append("sourceApplication=" + URLEncoder.encode("示例TMS", "utf-8"));
                        sb0.append("&dlat=" + marker.getPosition().latitude);
                        sb0.append("&dlon=" + marker.getPosition().longitude);
                        sb0.append("&dev=0&style=2");
                        // Users of type "3" get t=3 with rideType=elebike; every other type gets
                        // t=0.
                        if ("3".equals(userMsg.getUb().getUserType())) {
                            sb0.append("&t=3&rideType=elebike");
                        } else {
                            sb0.append("&t=0");
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The URI goes out as a default-category ACTION_VIEW intent for the installed app
                // to handle.
                Intent intent_location = new Intent();
                intent_location.addCategory(Intent.CATEGORY_DEFAULT);
                intent_location.setAction(Intent.ACTION_VIEW);
                intent_location.setData(Uri.parse(sb0.toString()));
                startActivity(intent_location);
            }else{
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                widthPixels = dm.widthPixels;
                heightPixels = dm.heightPixels;
                float density = dm.density;

                // Without the app, a prompt offers to install it; confirming calls
                // AMapUtils.getLatestAMapApp.
                CommonAlertDialog dialog = new CommonAlertDialog(
                        HomeNavigateActivity.this, "提示",
                        "您未安装高德地图,是否安装?");
                dialog.show();
                dialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        AMapUtils.getLatestAMapApp(getApplication());
                    }
                });

            }
            Log.e(TAG, "InfoWindow被点击了");
        }
    }

    private String formatFloat(double f) {
        // Always two decimal places, e.g. 2.5 gives "2.50" and 0 gives "0.00".
        return new DecimalFormat("0.00").format(f);
    }

    private void setMapCenter(LatLng latLng) { // 设置地图加载时的定位位置和缩放比例
        // The camera moves to the point first and then zooms to 12, overriding level 16 from
        // onCreate; moveCamera applies both changes without animation.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        //缩放级别为12
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
    }

    /**
     * 响应逆地理编码
     */
    public void getAddressByLatLon(LatLng ll) {
        // Reverse geocoding runs asynchronously, and the listener only logs the formatted address.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                E6Log.printd(TAG, "转换地址:" + addressName);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });

        LatLonPoint lp = new LatLonPoint(ll.latitude, ll.longitude);
        // Searches within 200 metres of the point, with the point given in AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(lp, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy, so its window goes away together
        // with the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        if (mMapView != null)
            mMapView.onDestroy();
        // Normally already null after a successful fix; this releases the client when the fix
        // failed or never arrived.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        // The timer and its task are cancelled together; this relies on mTimerLocation being set
        // whenever mTimer is.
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

        // Pauses the map view and cancels any running timer, as onDestroy does, so no task fires
        // while the screen is hidden.
        super.onPause();
        if (mMapView != null)
            mMapView.onPause();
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

        // Only the map view is resumed; a timer cancelled in onPause is not restarted and no new
        // location request is made.
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();

    }

}
