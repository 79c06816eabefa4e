/*
 * Shows a driver's current position and a set of delivery points on an AMap map, and draws a
 * planned route from the driver to a chosen point. On creation it fetches the point list through
 * one presenter and starts a single location fix. The point list arrives in setLocationData, which
 * draws numbered markers, picks the first point as the destination and schedules a refetch.
 * Picking a point from the dialog or tapping its marker changes endLon/endLat and asks the other
 * presenter for route data, which comes back through setLocusData and is drawn by setPlanRouteRet.
 * The fix and the point list both move the camera, so whichever arrives last decides where the map
 * is centred.
 */
package com.beldalin.th.driver.views.navigate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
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
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.ImageUtil;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.driver.presenter.LocationInfoPresenter;
import com.beldalin.th.driver.presenter.LocusInfoPresenter;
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
 * Serves as the view for both presenters: they read start, end and waybill id through the getters
 * here and push results back through setLocationData, setLocusData and noDataHintStr.
 */
public class LocationActivity extends FinalActivity implements ILocationInfoView,ILocusView, View.OnClickListener{
    private static final String TAG = "LocationActivity";
    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;
    @ViewInject(id = R.id.btn_back)
    private Button btn_back;
    @ViewInject(id = R.id.radio_dwzz)
    private Button radio_dwzz;
    @ViewInject(id = R.id.tv_ck)
    private TextView tv_ck;
    @ViewInject(id = R.id.tv_ckId)
    private TextView tv_ckId;
    @ViewInject(id = R.id.lay_car_detail)
    private LinearLayout lay_car_detail;
    @ViewInject(id = R.id.ll_md)
    private LinearLayout ll_md;
    /**
     * Points from the last setLocationData call, in marker order; the warehouse dialog indexes
     * into it by position.
     */
    private List<LocationBean> mList;
    private Timer mTimer;
    /**
     * Always set and cleared together with mTimer, so a non-null mTimer means this task is
     * non-null too.
     */
    private TimerLocation mTimerLocation;
    private LocusInfoPresenter locusInfoPresenter;
    private LocationInfoPresenter locationInfoPresenter;
    private Dialog prodia, loadingDialog;
    private CheckBox   showPlanRouteChk;
    private int widthPixels;
    private int heightPixels;
     private UserSharedPreferences userMsg;
    private MyApplication application;
    private static final float ZOOM_VALUE = 16;
    /**
     * Ten minutes in milliseconds (10 * 60 * 1000 = 600000), the delay before the point list is
     * fetched again.
     */
    private static final long MAX_TIME_LOCATION = 10 * 60 * 1000;
    private String token = "";
    private long firstime = 0;
    private final int OCR_REGNAME = 0x1001;
    private MapView mMapView = null;
    private AMap aMap;
    Marker carPositionMark = null;
    // 声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    // 声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;
 
    /**
     * Starting coordinates used until the first fix arrives; getStartLonLat reports them as-is
     * before then.
     */
    private double currentLon = 118.210784;
    private double currentLat = 34.952408;

    /**
     * Field initialisers run in source order, so the destination starts equal to the default
     * current position declared just above.
     */
    private double endLon = currentLon;
    private double endLat = currentLat;
    
    /**
     * Last straight-line distance in metres, kept as text by getDistance.
     */
    private String distance = "";
    private boolean firstLocation = true;
    private Polyline planRouteLine = null;
    private Marker planStartMark = null;
    private Marker planEndMark = null;
    /**
     * Markers for the current point list; onMarkerClick checks membership here to decide whether a
     * tapped marker becomes the destination.
     */
    private List<Marker> pointMarkers = new ArrayList<Marker>();
    private LatLng clatLng = null;
    private String waybillId = "";
    private boolean isShowRoadSts = false;
    /**
     * Route points, starting with the current position; replaced wholesale on each route result.
     */
    private List<LatLng> planLinesLst = null;
    

    /**
     * A message with what == 1 refetches the point list; any other what value is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1) {
                locationInfoPresenter.getLocationData(); 
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns false, so the key is not passed to the
        // superclass handler.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.activity_location);
        ActivityManager.getScreenManager().pushActivity(this);
        initViews();
        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.map_car_location);
        mMapView.onCreate(savedInstanceState);// 此方法须覆写，虚拟机需要在很多情况下保存地图绘制的当前状态。
        radio_dwzz.setOnClickListener(this);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Zooms to ZOOM_VALUE (16) first, though each later setMapCenter call sets zoom 12.
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_VALUE));
        
        // The loading dialog opens before the first fix is requested; nothing in this class hides
        // it when the fix arrives.
        showProgressDialog(getString(R.string.str_loading));
        startSingleLocate();
    }
    
    
    public void initViews() {
        btn_back.setVisibility(View.VISIBLE);
        tv_ck.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        ll_md.setOnClickListener(this);
        // userMsg must exist before the next two lines, which read the user code for the watermark
        // and the token from it.
        userMsg = new UserSharedPreferences(this);
        
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        token = userMsg.getUb().getToken();
        // Null when the starting intent carries no "waybillId" extra; getWaybillId passes this
        // value straight to the presenters.
        waybillId = getIntent().getStringExtra("waybillId");
        mList = new ArrayList<LocationBean>();
        locusInfoPresenter = new LocusInfoPresenter(this);
        locationInfoPresenter = new LocationInfoPresenter(this);
        // Requests the point list before the map is obtained in onCreate, so setLocationData can
        // be called back while aMap is still null.
        locationInfoPresenter.getLocationData();
    }

    /**
     * Measures the straight line in metres from the current position to the marker. Before any
     * fix, the measurement starts from the default coordinates.
     */
    public String getDistance(Marker marker)
    {
        LatLng latlngA = new LatLng(currentLat, currentLon);
        distance = String.valueOf(AMapUtils.calculateLineDistance(latlngA, marker.getPosition()));

        Log.e(TAG, "距离: " + distance);
        return distance;
    }

    /**
     * 单次定位
     */
    public  void startSingleLocate(){
        if(mLocationClient==null){
            mLocationClient = new AMapLocationClient(getApplicationContext());
        }
        // The listener is set every call because the client may have been destroyed and recreated
        // after an earlier fix.
        mLocationClient.setLocationListener(mLocationListener);
        if(mLocationOption==null){
            mLocationOption = new AMapLocationClientOption();
        }
        //设置定位模式为Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 使用单次定位
        mLocationOption.setOnceLocation(true);
        // The option is passed a second time so the once-location flag set after the first call
        // reaches the client.
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * 定位监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result or a non-zero error code leaves the current position unchanged; with
            // once-location set, no further fix is requested after an error.
            if (null != amapLocation) {
                if (amapLocation.getErrorCode() == 0) {
                    // 可在其中解析amapLocation获取相应内容。
                    double type = amapLocation.getLocationType();
                    int locType = amapLocation.getLocationType();
                    double lat = amapLocation.getLatitude();//获取纬度
                    double lon = amapLocation.getLongitude();//获取经度
                    float accuracy = amapLocation.getAccuracy();//获取精度信息
                    String address = amapLocation.getAddress();//地址
                    String country = amapLocation.getCountry();//国家信息
                    String province = amapLocation.getProvince();//省信息
                    String city = amapLocation.getCity();//城市信息
                    String district = amapLocation.getDistrict();//城区信息
                    String street = amapLocation.getStreet();//街道信息
                    String streetNum = amapLocation.getStreetNum();//街道门牌号信息
                    String cityCode = amapLocation.getCityCode();//城市编码
                    String adCode = amapLocation.getAdCode();//地区编码
                    String AoiName = amapLocation.getAoiName();//获取当前定位点的AOI信息
                    String buildingId = amapLocation.getBuildingId();//获取当前室内定位的建筑物Id
                    String floor = amapLocation.getFloor();//获取当前室内定位的楼层
                    int gpsStatus = amapLocation.getGpsAccuracyStatus();//获取GPS的当前状态
                    String locationDetail = amapLocation.getLocationDetail();
                    float bearing = amapLocation.getBearing();//获取方向角信息
                    float speed = amapLocation.getSpeed();//获取速度信息
                    String PoiName = amapLocation.getPoiName();

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);//定位时间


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

                    // 定位到当前位置
                    currentLat = amapLocation.getLatitude();
                    currentLon = amapLocation.getLongitude();
                    LatLng latLng = new LatLng(currentLat, currentLon);
                    // A new car marker is added on every successful fix and earlier ones are not
                    // removed.
                    aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_car02))));
                    setMapCenter(latLng);

                    // After one good fix the client is stopped, destroyed and nulled, so a later
                    // startSingleLocate builds a fresh client.
                    if(mLocationClient!=null){
                        mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
                        mLocationClient.onDestroy();
                        mLocationClient = null;
                    }
                    firstLocation = false;

                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }

        }
    };


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_back:
                // 返回
                finish();
                break;
            case R.id.radio_dwzz:
                // 地图居中
                LatLng latLng= new LatLng(currentLat, currentLon);
                setMapCenter(latLng);
                break;
            case R.id.tv_ck:
                // 仓库信息
                showStoreDialogFilter();
                break;
            default:
                break;
        }
    }

    /**
     * Lists the point names in mList order, so a tapped position maps back to the same entry.
     */
    private void showStoreDialogFilter(){
        String[] items = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            items[i] = mList.get(i).getPointName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(LocationActivity.this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface diaog, int position) {
                // Choosing a point shows its name and id, makes it the destination, and requests a
                // new route to it.
                tv_ck.setText(mList.get(position).getPointName());
                tv_ckId.setText(mList.get(position).getPointId());
                endLon = mList.get(position).getLon();
                endLat = mList.get(position).getLat();
                locusInfoPresenter.getLocusData();
            }
        });

        builder.create().show();
    }

    /**
     * Looks up the package by name; a NameNotFoundException means it is not installed.
     */
    private static boolean isPkgInstalled(String packagename, Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            packageManager.getPackageInfo(packagename, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Serves as info-window adapter, marker-click listener and info-window-click listener; the map
     * gets a separate instance for each role, and none keeps state beyond the context.
     */
    public class WindowAdapter implements AMap.InfoWindowAdapter,AMap.OnMarkerClickListener,AMap.OnInfoWindowClickListener{

        private static final String TAG = "WindowAdapter";
        private Context context;
        public WindowAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            View view = LayoutInflater.from(context).inflate(R.layout.my_infowindow_item, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);

            tv_name.setText(marker.getTitle());
            // Distance is shown in kilometres with two decimals: 1534.7 m gives 1.5347, formatted
            // as "1.53".
            tv_distance.setText("距你"+formatFloat(Double.parseDouble(getDistance(marker)) / 1000)+"KM");

            Log.e(TAG, "getInfoWindow1-title: " + marker.getTitle());
            Log.e(TAG, "getInfoWindow-Snippet: " + marker.getSnippet());
            Log.e(TAG, "getInfoWindow-latitude: " + marker.getPosition().latitude);
            Log.e(TAG, "getInfoWindow-longitude: " + marker.getPosition().longitude);

            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            Log.e(TAG, "Marker被点击了");
            // Only point markers move the destination; tapping the car or route-end marker keeps
            // the old target but still requests a route.
            if (pointMarkers.contains(marker)) {
                endLon = marker.getPosition().longitude;
                endLat = marker.getPosition().latitude;
            }
            locusInfoPresenter.getLocusData();
            getDistance(marker);
            View view = View.inflate(LocationActivity.this, R.layout.my_location_marker, null);
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            image.setImageResource(R.mipmap.icon_38);
            // period holds the one-based label set in setLocationData.
            tv_num.setText(""+marker.getPeriod());

            //生成一个bitmap
            Bitmap bitmap = ImageUtil.convertViewToBitmap(view);
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));

            // Returning false leaves the map's default marker-click behaviour in place, so the
            // info window still opens.
            return false;
        }

        @Override
        public void onInfoWindowClick(Marker marker) {
            // Opens the route-planning URI only when the external map app package is present;
            // otherwise offers to install it.
            boolean isInstalled = isPkgInstalled("com.autonavi.minimap", LocationActivity.this);
            if(isInstalled) {
                // 拼装导航的字符串
                StringBuilder stringBuilder = new StringBuilder();
                // The URI carries the tapped marker as destination (dlat/dlon) plus fixed dev and
                // style values; user type "3" switches t and adds rideType, any other type sends
                // t=0.
                stringBuilder.append("amapuri://route/plan/?");
                try {
                    // sourceApplication参数为必选参数，可以填应用的名称
                    stringBuilder.append("sourceApplication=" + URLEncoder.encode("DemoApp", "utf-8"));
                    stringBuilder.append("&dlat=" + marker.getPosition().latitude);
                    stringBuilder.append("&dlon=" + marker.getPosition().longitude);
                    stringBuilder.append("&dev=0&style=2");
                    if ("3".equals(userMsg.getUb().getUserType())) {
                        stringBuilder.append("&t=3");
                        stringBuilder.append("&rideType=elebike");
                    } else {
                        stringBuilder.append("&t=0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent_location = new Intent();
                intent_location.addCategory("android.intent.category.DEFAULT");
                intent_location.setAction("android.intent.action.VIEW");
                intent_location.setData(Uri.parse(stringBuilder.toString()));
                startActivity(intent_location);

            } else {

                // Screen size is stored in widthPixels and heightPixels before the install prompt
                // is shown.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                widthPixels = dm.widthPixels;
                heightPixels = dm.heightPixels;
                float density = dm.density;

                CommonAlertDialog builder = new CommonAlertDialog(LocationActivity.this, "提示", "您未安装高德地图,是否安装?");
                builder.show();
                builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {

                    @Override
                    public void onSubmitClick() {
                        // Runs only when the user confirms the install prompt.
                        AMapUtils.getLatestAMapApp(getApplication());
                    }
                });
            }

            Log.e(TAG, "InfoWindow被点击了");
        }
    }

	@Override
	public void setLocusData(List<LocationBean> lst,String estimatedArrivalTime) {
                planLinesLst = new ArrayList<LatLng>();
                LatLng latLng1 = new LatLng(currentLat, currentLon);
                planLinesLst.add(latLng1);
                for(int i=0;i<lst.size();i++) {
                    LatLng latLng = new LatLng(lst.get(i).getLat(),lst.get(i).getLon());
                    planLinesLst.add(latLng);
        }
        
           if(planLinesLst != null && planLinesLst.size() > 0){
               setPlanRouteRet(planLinesLst);
            }
	}

	@Override
	public String getStartLonLat() {
		// Longitude comes first: before any fix this yields "118.210784,34.952408".
		String startLonLat = currentLon + "," + currentLat + "";
		return startLonLat;
	}

	@Override
	public String getEndLonLat() {
	    // Same longitude-first order as the start, taken from the chosen destination.
	    String endLonLat = endLon + "," + endLat + "";
	    return endLonLat;
	}
	
	
	/**
	 * Keeps a single route on the map by removing the previous line and end marker before drawing
	 * new ones. The end marker sits on the last point, and the camera centres on the first, which
	 * is the current position.
	 */
	public void setPlanRouteRet(List<LatLng> hisLinesLst) {
	    planLinesLst = hisLinesLst;
        if(planRouteLine!=null){
            planRouteLine.remove();
        }
        planRouteLine = aMap.addPolyline(new PolylineOptions().
        addAll(planLinesLst).width(10).color(getResources().getColor(R.color.red)));
        if(planEndMark!=null){
            planEndMark.remove();
        }
        planEndMark=aMap.addMarker(new MarkerOptions().position(hisLinesLst.get(hisLinesLst.size()-1)).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_38))));
        clatLng = hisLinesLst.get(0);
        setMapCenter(clatLng);
    }

    /**
     * The dialog is built once with the first message; later calls reuse it, so a different msg
     * does not change the text.
     */
    public void showProgressDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    public void hideProgressDialog() {
        // hide keeps the dialog instance for reuse; onDestroy is where it is dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
    }

    public void showLongToast(String msg) {
        EToastUtils.show(msg);
    }


    public void showShortToast(String msg) {
        EToastUtils.show(msg);
    }

    public Context getViewContext(){
        return this;
    }

	@Override
	public void setLocationData(List<LocationBean> lst) {
        mList = lst;
        if(mList !=null){
            if(mList.size() > 1){
                ll_md.setVisibility(View.VISIBLE);
            } else {
                ll_md.setVisibility(View.GONE);
            }
            endLon = mList.get(0).getLon();
            endLat = mList.get(0).getLat();
        }
        if (null != aMap && null != lst){
            // Old point markers are removed first so a refetch does not stack duplicate numbered
            // markers.
            for(Marker m : pointMarkers) {
                m.remove();
            }
            pointMarkers.clear();
            for(int i=0;i<lst.size();i++) {
                E6Log.printd(TAG,"定位"+i);
                E6Log.printd(TAG,"门店名称："+lst.get(i).getPointName());
                View view = View.inflate(this, R.layout.my_location_marker, null);
                TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                LatLng latLng = new LatLng(Double.valueOf(lst.get(i).getLat()), Double.valueOf(lst.get(i).getLon()));
                // Labels are one-based on screen, and period(i+1) stores the same number for the
                // click handler (period raises anything below 1 to 1).
                tv_num.setText(""+(i+1));

                // 生成一个bitmap
                Bitmap bitmap = ImageUtil.convertViewToBitmap(view);
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(lst.get(i).getPointName()).snippet(lst.get(i).getPointName()).draggable(true).period(i+1).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                pointMarkers.add(aMap.addMarker(markerOptions));
                // Only the first point centres the camera.
                if(i==0) {
                    setMapCenter(latLng);
                }
            }
        }
        // Runs even when the list is null, so aMap must already exist by the time this callback
        // arrives.
        aMap.setInfoWindowAdapter(new WindowAdapter(this));
        aMap.setOnInfoWindowClickListener(new WindowAdapter(this));
        aMap.setOnMarkerClickListener(new WindowAdapter(this));

        // A cancelled java.util.Timer cannot take new tasks, so a fresh Timer and task are built
        // each time. Each arrival of the list schedules one refetch ten minutes later, which keeps
        // the refresh cycle going.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer =  new Timer();
        mTimerLocation =  new TimerLocation();
        mTimer.schedule(mTimerLocation, MAX_TIME_LOCATION);
	}


	/**
	 * Always gives two decimals: 2.0 becomes "2.00" and 1.5347 becomes "1.53".
	 */
	private String formatFloat(double f){
	    DecimalFormat format = new DecimalFormat("0.00");
	    return format.format(f);
	}


    /***
     * 设置地图中心点 并将地图缩放到12级
     *
     * @param latLng
     */
    private void setMapCenter(LatLng latLng) {
        // Two separate camera moves: first the centre, then zoom 12.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
    }

    @Override
    public String getWaybillId() {
        return waybillId;
    }
    
    /**
     * Sends an asynchronous reverse-geocode query; the listener stores the formatted address in
     * address[0] and logs it when the result arrives.
     */
    public String getAddressByLatLon(LatLng ll) {
        final String[] address = new String[1];
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                String cc= result.getRegeocodeAddress().getFormatAddress();
                address[0] =cc;
                E6Log.printd(TAG, "转换地址:"+cc);
            }
            
            @Override
            public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
            }
        });
        // 参数一为坐标点,参数二为范围,autonavi为坐标类型
        LatLonPoint lp = new LatLonPoint(ll.latitude, ll.longitude);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(lp, 200f,
                "autonavi");
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
        return address[0];
    } 
    
    @Override
    public void onDestroy() {
        // The dialog is dismissed before the activity is torn down so its window is not left
        // attached.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // The client exists here only if no successful fix arrived, since a good fix already
        // destroys it.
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

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        
        // Pausing ends the refresh cycle; onResume does not reschedule, so only the next
        // setLocationData call starts it again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerLocation.cancel();
            mTimerLocation = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }
    
    /**
     * Runs once on the Timer's own background thread, not the main thread, and asks the presenter
     * to fetch the point list again.
     */
    private class TimerLocation extends TimerTask{

        @Override
        public void run() {
            locationInfoPresenter.getLocationData();
        }
    }


	@Override
	public void noDataHintStr(String str) {
		ToastUtils.show(this, str, 1);
	}
}
