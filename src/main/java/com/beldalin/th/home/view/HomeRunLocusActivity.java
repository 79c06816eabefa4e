/*
 * Shows a vehicle's driven route for one order on a 2D AMap map, and offers navigation to a tapped
 * marker through an installed map app. On create it sets up the map, starts a one-shot device
 * location and asks the history presenter for track points. The presenters read their query
 * parameters through this screen's getters and push results back through setHistoryLocusData and
 * setLocusData, which convert the points to LatLng lists, draw the lines and markers, and centre
 * the camera. The last history point is stored in lastLocationLon/Lat and shared by the coordinate
 * getters, the marker distance and the current-position button. Map, location client and timer
 * resources are released in onPause and onDestroy.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/** 
* @ClassName: HomeRunLocusActivity 
* @Description: 轨迹回放
*/
public class HomeRunLocusActivity extends FinalActivity implements ILocusView, IHomeHistoryLocusView, IHomePlanLocusView, View.OnClickListener{
	private static final String TAG = "HomeRunLocusActivity";
	@ViewInject(id = R.id.btn_back)
	private Button btn_back;
	@ViewInject(id = R.id.tv_title)
	private TextView titleTv;
	@ViewInject(id = R.id.tv_address)
	private TextView tv_address;

	private AMap aMap;
	private UserSharedPreferences userMsg;
	private MyApplication application;
	/**
	 * Zoom used only for the first camera move in onCreate; setMapCenter later switches to zoom
	 * 12.
	 */
	private static final float ZOOM_VALUE = 16.0f;// 缩放级别
	private String token = "";
	private long firstime = 0;
	private int widthPixels;
	private int heightPixels;

	private final int OCR_REGNAME = 4097;
	private MapView mMapView = null;
	Marker carPositionMark = null;
	private AMapLocationClient mLocationClient = null;
	/**
	 * One-shot location callback. On success it stores the fix in currentLat/currentLon and shows
	 * endPlaceName in the address label, then releases the client. On failure it only hides the
	 * progress dialog and logs the error code and info.
	 */
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					// 定位成功回调信息，设置相关消息
					amapLocation.getLocationType();
					amapLocation.getLatitude();
					amapLocation.getLongitude();
					amapLocation.getAccuracy();
					amapLocation.getAddress();
					amapLocation.getCountry();
					amapLocation.getProvince();
					amapLocation.getCity();
					amapLocation.getDistrict();
					amapLocation.getStreet();
					amapLocation.getStreetNum();
					amapLocation.getCityCode();
					amapLocation.getAdCode();
					amapLocation.getAoiName();
					amapLocation.getBuildingId();
					amapLocation.getFloor();
					amapLocation.getGpsAccuracyStatus();
					amapLocation.getLocationDetail();
					amapLocation.getBearing();
					amapLocation.getSpeed();
					amapLocation.getPoiName();
					// 定位时间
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
					tv_address.setText(endPlaceName);
					LatLng latLng = new LatLng(currentLat, currentLon);
					// 单次定位结束后释放定位客户端
					if (mLocationClient != null) {
						mLocationClient.stopLocation();
						mLocationClient.onDestroy();
						mLocationClient = null;
					}
					firstLocation = false;
				} else {
					hideProgressDialog();
					// 定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
					Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
							+ amapLocation.getErrorInfo());
				}
			}
		}
	};
	private AMapLocationClientOption mLocationOption = null;

	/**
	 * Default coordinates that stay in effect until a location fix or history data replaces them,
	 * so getLon/getLat return these values if no history point has arrived yet.
	 */
	private double currentLon = 118.210784, currentLat = 34.952408, endLon = 118.210784, endLat = 34.952408;
	private double lastLocationLon = 118.210784, lastLocationLat = 34.952408;
	private double firstLocationLon = 118.210784, firstLocationLat = 34.952408;
	private String distance = "";
	private boolean firstLocation = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and returns false, so super.onKeyDown is not reached for the
		// back key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@ViewInject(id = R.id.radio_locus)
	private Button radio_locus;
	@ViewInject(id = R.id.radio_location)
	private Button radio_location;
	@ViewInject(id = R.id.tv_cph)
	private TextView tv_cph;
	@ViewInject(id = R.id.tv_orderNo)
	private TextView tv_orderNo;
	@ViewInject(id = R.id.tv_ddsj)
	private TextView tv_ddsj;
	@ViewInject(id = R.id.tv_wz)
	private TextView tv_wz;
	@ViewInject(id = R.id.tv_sj)
	private TextView tv_sj;
	@ViewInject(id = R.id.tv_gjlc)
	private TextView tv_gjlc;
	@ViewInject(id = R.id.lay_car_detail)
	private LinearLayout lay_car_detail;
	private Dialog prodia;
	private Dialog loadingDialog;
	private Timer mTimer;
	private TimerLocation mTimerLocation;
	private Polyline planRouteLine = null;
	private Marker planStartMark = null;
	private Marker historyStartMark = null;
	private Marker planEndMark = null;
	private LatLng clatLng = null;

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
	private boolean isShowRoadSts = false;

	private List<LatLng> planLinesLst = new ArrayList<com.amap.api.maps2d.model.LatLng>();
	/**
	 * Reused between history loads; setHistoryLocusData clears it before refilling, so points from
	 * an earlier load do not carry over.
	 */
	private List<LatLng> historyLinesLst = new ArrayList<LatLng>();
	private List<WaybillBean> mList = new ArrayList<WaybillBean>();

	private HomeHistoryLocusInfoPresenter historyLocusInfoPresenter;
	private HomePlanLocusInfoPresenter homePlanLocusInfoPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		E6Log.printi(TAG, "onCreate");
		setContentView(R.layout.activity_home_location);
		ActivityManager.getScreenManager().pushActivity(this);

		// initViews uses the injected views and reads the intent extras, so it runs after
		// setContentView and before the presenters ask this screen for query values.
		initViews();
		mMapView = (MapView) findViewById(R.id.map_car_location);
		// 展示地图片
		mMapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mMapView.getMap();
		}
		aMap.getUiSettings().setZoomControlsEnabled(true);
		//调整展示地图的展示级别
		aMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_VALUE));
		// 开始定位
		startSingleLocate();

		historyLocusInfoPresenter = new HomeHistoryLocusInfoPresenter(this);
		homePlanLocusInfoPresenter = new HomePlanLocusInfoPresenter(this);
		// Only history is requested at startup; the answer comes back through setHistoryLocusData,
		// or through noHistoryLocusData, which closes the screen.
		historyLocusInfoPresenter.getLocusData(); // 历史轨迹数据
	}

	public void initViews() {
		userMsg = new UserSharedPreferences(this);
		token = userMsg.getUb().getToken();
		Watermark.getInstance(this).show(this, userMsg.getUb().getUserName());
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		radio_locus.setOnClickListener(this);
		radio_location.setOnClickListener(this);
		// getStringExtra returns null for any extra the caller did not put, so these fields can be
		// null rather than "".
		waybillId = getIntent().getStringExtra("waybillId");
		arrivalTime = getIntent().getStringExtra("arrivalTime");
		leaveTime = getIntent().getStringExtra("leaveTime");
		finalTime = getIntent().getStringExtra("finalTime");
		allOrderIds = getIntent().getStringExtra("allOrderIds");
		tv_cph.setText(cph);
		// orderCode and orderId are declared further down, but their field initialisers run at
		// construction, long before onCreate assigns them here.
		orderCode = getIntent().getStringExtra("orderNo");
		orderId = getIntent().getStringExtra("orderId");
		tv_orderNo.setText(orderCode);
		titleTv.setText(getString(R.string.str_xsgj));
		Log.d(TAG, "订单编码：" + orderCode);
	}


	/**
	 * 展示当前位置
	 */
	public void startSingleLocate() {
		if (mLocationClient == null) {
			mLocationClient = new AMapLocationClient(getApplicationContext());
		}
		// 设置定位回调监听
		mLocationClient.setLocationListener(mLocationListener);
		// 初始化定位参数
		if (mLocationOption == null) {
			mLocationOption = new AMapLocationClientOption();
		}
		// 设置定位模式为 AMapLocationMode.Battery_Saving 低功耗模式。
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		// The option is applied here and again after the once-only flag is set, so the call just
		// before startLocation carries both the battery-saving mode and the single-shot flag.
		mLocationClient.setLocationOption(mLocationOption);
		// 只定位一次
		mLocationOption.setOnceLocation(true);
		// 设置定位参数并启动定位
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();
	}

	@Override
	public String getBeginTime() {
		return leaveTime;
	}

	@Override
	public String getEndTime() {
		// A missing or empty sign time is replaced by the current time and cached in signTime, so
		// repeated calls return the same end time.
		if ("".equals(signTime) || signTime == null) {
			signTime = TimeBean.getCurrentTime3();
		}
		return signTime;
	}

	@Override
	public String getLon() {
		// Reports the last point of the latest history track, or the default coordinate if none
		// has been loaded.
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
		EToastUtils.show(msg);
		// Unlike noLocusData, missing history closes the screen, since there is nothing to show.
		finish();
	}

	/**
	 * 依据经纬度计算距离
	 */
	public String getDistance(Marker marker) {
		// Straight-line distance in metres from the last history point to the marker, as a float
		// string (for example "1523.4"). It is also stored as the marker snippet, which
		// getInfoWindow shows in its name label.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.btn_back:
			finish();
			break;
		//历史轨迹查看
		case R.id.radio_locus:
			// Reloading is safe to repeat: setHistoryLocusData clears the map first, so lines and
			// markers do not stack.
			historyLocusInfoPresenter.getLocusData();
			break;
		//当前位置
		case R.id.radio_location:
			// Recentres on the last history point, not on the device fix held in
			// currentLat/currentLon.
			LatLng latLng = new LatLng(lastLocationLat, lastLocationLon);
			setMapCenter(latLng);
			break;
		}
	}

	/**
	 * 判断软件是否安装
	 */
	private static boolean isPkgInstalled(String packagename, Activity context) {
		// A NameNotFoundException means the package is absent, so it maps to false instead of
		// propagating.
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void setLocusData(List<LocationBean> lst, String arrivalTime) {
		// The old plan points are cleared and the field is then given a fresh list, which is
		// filled with the new points.
		planLinesLst.clear();
		tv_ddsj.setText(arrivalTime);
		planLinesLst = new ArrayList<>();
		for (int i = 0; i < lst.size(); i++) {
			// LocationBean gives lon/lat separately; LatLng takes latitude first, so the order is
			// swapped here.
			LatLng latLng = new LatLng(lst.get(i).getLat(), lst.get(i).getLon());
			planLinesLst.add(latLng);
		}
		// Drawing needs at least one point, because setPlanRouteRet reads both the first and the
		// last element.
		if (planLinesLst != null && planLinesLst.size() > 0) {
			setPlanRouteRet(planLinesLst);
		}
	}

	@Override
	public String getStartLonLat() {
		// Coordinates go out as "lon,lat", for example "118.210784,34.952408" with the defaults.
		String lonLat = lastLocationLon + "," + lastLocationLat;
		return lonLat;
	}

	@Override
	public String getEndLonLat() {
		String lonLat = endLon + "," + endLat;
		return lonLat;
	}

	/**
	 * Draws the plan route in red on top of whatever is already on the map; a later
	 * setHistoryLocusData call wipes it through aMap.clear. Three separate WindowAdapter instances
	 * serve as the info-window adapter, the info-window click handler and the marker click
	 * handler. The end marker goes on the last point and the camera on the first.
	 */
	public void setPlanRouteRet(List<LatLng> hisLinesLst) {
		planLinesLst = hisLinesLst;
		planRouteLine = aMap.addPolyline(new PolylineOptions().addAll(planLinesLst).width(15f)
				.color(getResources().getColor(R.color.red)));
		aMap.setInfoWindowAdapter(new WindowAdapter(this));
		aMap.setOnInfoWindowClickListener(new WindowAdapter(this));
		aMap.setOnMarkerClickListener(new WindowAdapter(this));
		planEndMark = aMap.addMarker(
				new MarkerOptions().position(hisLinesLst.get(hisLinesLst.size() - 1)).icon(BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_home_loc))));
		clatLng = hisLinesLst.get(0);
		setMapCenter(clatLng);
	}

	public void setHistoryRouteRet(List<LatLng> hisLinesLst) {
		// The polyline is built from the historyLinesLst field, which is the same list the only
		// caller shown passes in. planRouteLine and planStartMark end up holding the history line
		// and the car marker.
		planRouteLine = aMap.addPolyline(new PolylineOptions().addAll(historyLinesLst).width(15f)
				.color(getResources().getColor(R.color.green)));
		// The start icon is placed on the first point of the list and the car icon on the last
		// point.
		historyStartMark = aMap.addMarker(
				new MarkerOptions().position(hisLinesLst.get(0)).icon(BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.mapstart))));
		planStartMark = aMap.addMarker(
				new MarkerOptions().position(hisLinesLst.get(hisLinesLst.size() - 1)).icon(BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_car03))));
		// The camera centres on the first point, where the start marker sits. An empty
		// list would throw here, so callers must pass at least one point.
		clatLng = hisLinesLst.get(0);
		setMapCenter(clatLng);
	}

	@Override
	public void showProgressDialog(String msg) {
		// The dialog is created once, with the first message; later calls reuse it, so a different
		// msg is not shown.
		if (null == loadingDialog) {
			loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
		}
		loadingDialog.show();
	}

	@Override
	public void setHistoryLocusData(List<LocationBean> lst, String isEnd) {
        // Removes every overlay, including a plan route and its markers, before the new history
        // track is drawn.
        aMap.clear();
		historyLinesLst.clear();
		if (lst != null && lst.size() > 0) {
			Log.d(TAG, "起点2====" + lst.get(lst.size() - 1).getLon() + ":" + lst.get(lst.size() - 1).getLat());
			// The last point of the list becomes the shared reference position; for a three-point
			// list that is index 2, while index 0 fills firstLocationLon/Lat.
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
	}

	private String orderId = "";

	@Override
	public String getOrderId() {
		return orderId;
	}

	@Override
	public void hideProgressDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			// hide keeps the dialog instance for reuse by showProgressDialog; it is only dismissed
			// in onDestroy.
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

	private void setMapCenter(LatLng latLng) {
		// Two camera moves: centre first, then zoom 12, which replaces the initial zoom of 16.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(12f));
	}

	/**
	 * 根据经纬度逆地理编码获取地址
	 */
	public void getAddressByLatLon(LatLng ll) {
		// Asynchronous reverse geocode of one point within a 200 m radius in AMap coordinates. The
		// formatted address is only logged; onGeocodeSearched stays empty because only a reverse
		// query is sent.
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
			}

			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				String formatAddress = result.getRegeocodeAddress().getFormatAddress();
				E6Log.printd(TAG, "转换地址:" + formatAddress);
			}
		});
		LatLonPoint lp = new LatLonPoint(ll.latitude, ll.longitude);
		RegeocodeQuery query = new RegeocodeQuery(lp, 200f, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	private String orderCode = "";

	/**
	 * Inner (non-static) class, so its handlers can reach the activity's getDistance, userMsg,
	 * startActivity and window manager.
	 */
	public class WindowAdapter implements AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener {
		private static final String TAG = "WindowAdapter";
		private Context context;

		public WindowAdapter(Context context) {
			this.context = context;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			// A fresh view is inflated for each marker. Returning it from getInfoWindow replaces
			// the whole default window, so getInfoContents is not used for the content.
			View view = LayoutInflater.from(context).inflate(R.layout.my_infowindow_item, null);

			TextView tv_name = view.findViewById(R.id.tv_name);
			TextView tv_distance = view.findViewById(R.id.tv_distance);

			// The snippet is the distance string set by onMarkerClick, and the second label shows
			// the marker's latitude.
			tv_name.setText(marker.getSnippet());
			tv_distance.setText(marker.getPosition().latitude + "");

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
			// Storing the distance as the snippet before returning matters because getInfoWindow
			// reads it when the window opens.
			getDistance(marker);
			// Returning false keeps the map's default marker handling, which opens the info window
			// built by getInfoWindow.
			return false;
		}

		@Override
		public void onInfoWindowClick(final Marker marker) {
			// Navigation uses the external map app only if its package is installed; otherwise the
			// user is offered an install.
			boolean isInstalled = isPkgInstalled("com.autonavi.minimap", HomeRunLocusActivity.this);
			if (isInstalled) {
				StringBuilder stringBuffer = new StringBuilder();
				// Builds a route-planning URI to the marker's position with dev=0 and style=2.
				// User type "3" gets t=3 with an electric-bike ride type; every other user type
				// gets t=0.
				stringBuffer.append("amapuri://route/plan/?");
				try {
					stringBuffer.append("sourceApplication=" + URLEncoder.encode("示例应用","utf-8"));
					stringBuffer.append("&dlat=" + marker.getPosition().latitude);
					stringBuffer.append("&dlon=" + marker.getPosition().longitude);
					stringBuffer.append("&dev=0&style=2");
					if ("3".equals(userMsg.getUb().getUserType())) {// 骑行
						stringBuffer.append("&t=3&rideType=elebike");
					} else {
						stringBuffer.append("&t=0");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// An implicit VIEW intent carrying the URI is handled by the installed map app.
				Intent intent_location = new Intent();
				intent_location.addCategory(Intent.CATEGORY_DEFAULT);
				intent_location.setAction("android.intent.action.VIEW");
				intent_location.setData(Uri.parse(stringBuffer.toString()));
				startActivity(intent_location); // 启动调用
			} else {
				// Screen metrics are read into widthPixels and heightPixels before the
				// confirmation dialog is shown.
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				widthPixels = dm.widthPixels;
				heightPixels = dm.heightPixels;
				float density = dm.density;
				CommonAlertDialog builder = new CommonAlertDialog(HomeRunLocusActivity.this, "提示",
						"您未安装高德地图,是否安装?");
				builder.show();
				builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
					@Override
					public void onSubmitClick() {
						// On confirm, AMapUtils.getLatestAMapApp is asked to fetch the map app.
						AMapUtils.getLatestAMapApp(getApplication());
					}
				});
				
			}

			Log.e(TAG, "InfoWindow被点击了");
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		};
	};

	@Override
	public void onDestroy() {
		// The MapView is destroyed with the activity. A location client is still non-null here
		// only if no successful fix released it earlier.
		super.onDestroy();
		//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		if (mMapView != null)
			mMapView.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
			mLocationClient = null;
		}
		// The timer and its task are cancelled and nulled together; this relies on mTimerLocation
		// being set whenever mTimer is.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			mTimerLocation.cancel();
			mTimerLocation = null;
		}
	}
	
	@Override
	public void onPause() {
		// Pausing the MapView and stopping the timer keep the map and any task from working while
		// the screen is hidden.
		super.onPause();
		if(mMapView!=null){
			mMapView.onPause();
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			mTimerLocation.cancel();
			mTimerLocation = null;
		}
	}

	@Override
	public void onResume() {
		// Only the map is resumed; a timer cancelled in onPause is not restarted here.
		super.onResume();
		if(null != mMapView){
			mMapView.onResume();
		}
	}

	@Override
	public void noDataHintStr(String msg) {
		// Only a toast is shown; unlike noHistoryLocusData, the screen stays open.
		EToastUtils.show(msg);
		
	}
}
