/*
 * Drives a paged waybill list screen: on creation it asks for battery-optimization exemption and
 * runtime permissions, starts the location service once location permission is held, and loads the
 * first page through HomeOrderLstPresenter. The activity serves as the view for several
 * presenters, exposing the filters and request values through getters (date labels, status id,
 * store id, page index and size, order id, type, coordinates) and taking results through
 * setLstResult, setTotalCount, setStoresData, setOrderStatusLst and setArriveStoreStatus. Every
 * filter choice, the new-data banner, EventBus refresh events and a successful save reset
 * currentPage to 1 and reload with isMore false, while dividePage appends the next page. Arrival
 * status goes out through ArriveStoreStatusPresenter with either a one-shot AMap fix (type "1") or
 * the application's stored position (type "0").
 */
package com.beldalin.th.home.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.beldalin.th.R;
import com.beldalin.th.common.application.LocationManage;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.MyCore;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.OrderStatusBean;
import com.beldalin.th.common.model.bean.StoreBean;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.HomeOrderLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.doubletime.widget.DoubleTimeSelectDialog;
import com.beldalin.th.common.views.exit.AppExit;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.views.service.LocationService;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.presenter.StoresPresenter;
import com.beldalin.th.driver.views.store.IStoresView;
import com.beldalin.th.home.presenter.ArriveStoreStatusPresenter;
import com.beldalin.th.home.presenter.GetOrderStatusLstPresenter;
import com.beldalin.th.home.presenter.HomeOrderLstPresenter;
import com.beldalin.th.home.presenter.HomeWyqdOrderPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 运单主界面.
 */

public class HomeOrderLstActivity extends FinalActivity implements
        View.OnClickListener, com.beldalin.th.home.view.IHomeOrderLstView, IStoresView,
        IOrderStatusLstView, IOrderStatusSaveView, IArriveStoreStatusView, XListView.XListViewListener {
    /**
     * Request code for the battery-optimization settings screen opened in setIgnoreBattery.
     */
    private static final int REQUEST_IGNORE_BATTERY_CODE = 100;
    /**
     * Request code for the runtime permission batch; onRequestPermissionsResult only handles
     * results carrying it.
     */
    private static final int REQUEST_PERMISSIONS = 200;
    private String TAG = "HomeOrderLstActivity";


    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;

    @ViewInject(click = "toBack", id = R.id.btn_back)
    private Button backBtn;

    @ViewInject(id = R.id.btn_time)
    private Button btn_time;

    @ViewInject(id = R.id.tv_start_time)
    private TextView tv_start_time;
    @ViewInject(id = R.id.tv_end_time)
    private TextView tv_end_time;
    @ViewInject(id = R.id.tv_status)
    private TextView tv_status;

    /**
     * Holds the value of the chosen status, which getOrderStatus returns, while tv_status shows
     * its name; onCreate blanks it alongside the all-status label.
     */
    @ViewInject(id = R.id.tv_statusId)
    private TextView tv_statusId;
    @ViewInject(id = R.id.ll_time)
    private LinearLayout ll_time;
    @ViewInject(id = R.id.ll_hasNew)
    private LinearLayout ll_hasNew;

    private LinearLayout lay_title;
    private UserSharedPreferences userMsg;
    private XListView lstview;
    private HomeOrderLstAdapter lstAdapter;
    /**
     * Cached chooser options; while a list is empty, onClick fetches it from the server instead of
     * opening the dialog.
     */
    private List<StoreBean> mStoreListFilter;
    private List<OrderStatusBean> statusListFilter;
    private StoresPresenter sLstPresenter;
    private GetOrderStatusLstPresenter wLstPresenter;
    private HomeOrderLstPresenter lstPresenter;
    /**
     * Rows per page; dividePage also divides the loaded row count by it to find the next page
     * number.
     */
    private int pageSize = 100;
    /**
     * Total row count from setTotalCount; dividePage stops once the adapter holds this many rows,
     * and setLstResult shows the all-loaded toast when it is reached.
     */
    private int recordCount = 0;
    /**
     * 1-based page index returned by getPageIndex; set back to 1 before every replacing reload.
     */
    private int currentPage = 1;
    private Boolean hasFoot = false;
    private Dialog loadingDialog;
    private LinearLayout loadingLay;
    private String time = TimeBean.getCurrentTime6();
    /**
     * Returned by getOrderId; set from the tapped row in e6OnClickListener or from a
     * request-code-1 result in onActivityResult.
     */
    private String orderId = "";
    private final int SELECT_CK = 1;
    private HomeWyqdOrderPresenter wyqdPresenter;
    /**
     * Replaced by each batch passed to setLstResult, so after paging it holds only the last page
     * received.
     */
    private List<WaybillBean> list = new ArrayList<WaybillBean>();

    private String startTime = TimeBean.getCurrentTime6();
    private String endTime = TimeBean.getCurrentTime6();
    /**
     * Created on first use in showCustomTimePicker and reused, so its listeners are attached once.
     */
    private DoubleTimeSelectDialog mDoubleTimeSelectDialog;
    /**
     * 默认开始日期
     */
    public String defaultWeekBegin;
    /**
     * 默认结束日期
     */
    public String defaultWeekEnd;
    public String paramsStrTime = "";
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 until the first
     * press.
     */
    private long firstime = 0;

    /**
     * Back needs two presses within 3 seconds: the first shows a hint, records its time and
     * returns true so the key goes no further; a second press within the window closes the app
     * through AppExit. Example: with firstime 10000, a press at 12500 (gap 2500) exits, while a
     * press at 14000 (gap 4000) only shows the hint and becomes the new firstime. The first press
     * always hints because firstime starts at 0. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long secondtime = System.currentTimeMillis();
            if (secondtime - firstime > 3000) {                                                        //如果两次按键时间间隔大于3秒，则不退出
                ToastUtils.show(HomeOrderLstActivity.this, getString(R.string.str_back_again), 0);// 显示toast
                firstime = secondtime;                    //更新firstTime
                return true;
            }
            AppExit.close(HomeOrderLstActivity.this, false);
            return false;
        }
        return super.onKeyDown(keyCode, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FinalActivity fills the @ViewInject fields during setContentView, so they are usable
        // only after this call, including radio_2 below.
        setContentView(R.layout.home_order_lst);
        ActivityManager.getScreenManager().pushActivity(this);
        // Registered here and unregistered in onDestroy, so onMessageEvent receives refresh and
        // unload-location events only while the activity is alive.
        EventBus.getDefault().register(this);

        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserName());
        lstview = (XListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        lstview.setXListViewListener(this);
        lstview.setRefreshable(true);

        ll_time.setOnClickListener(this);
        tv_status.setOnClickListener(this);
        ll_hasNew.setOnClickListener(this);
        findViewById(R.id.tv_ck).setOnClickListener(this);
        radio_2.setOnClickListener(this);
        // Both ends start at today's date, and getBeginDate, getEndDate and getTime read these
        // labels.
        tv_start_time.setText(TimeBean.getCurrentTime6());
        tv_end_time.setText(TimeBean.getCurrentTime6());

        // The presenters and empty filter lists are created before the first load so click
        // handlers and callbacks never find them null.
        wyqdPresenter = new HomeWyqdOrderPresenter(this);
        arriveStoreStatusPresenter = new ArriveStoreStatusPresenter(this);

        //全部标识
        tv_status.setText(getString(R.string.hint_all_order_status));
        tv_statusId.setText("");

        mStoreListFilter = new ArrayList<StoreBean>();
        statusListFilter = new ArrayList<OrderStatusBean>();

        // Both run before the first load; checkPermission may start the location service at once
        // when location is already granted.
        setIgnoreBattery();
        checkPermission();

        showPageLoding();
        initLstData(false);
    }

    /**
     * On Android 6.0 and later, if this package is not yet exempt from battery optimization, opens
     * the system prompt asking to exempt it. The resolveActivity check skips devices with no
     * activity for that action, where starting it would throw ActivityNotFoundException.
     */
    private void setIgnoreBattery() {
        E6Log.printi(TAG, "setIgnoreBattery");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            E6Log.printd(TAG, "hasIgnored:" + hasIgnored);
            if (!hasIgnored) {
                @SuppressLint("BatteryLife") Intent it = new Intent();
                it.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                it.setData(Uri.parse("package:" + getPackageName()));
                if (it.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(it, REQUEST_IGNORE_BATTERY_CODE);
                }
            }
        }
    }

    /**
     * Collects each listed permission not yet granted and requests them in one batch. Each
     * location permission already granted calls startLocation on the spot, so with both coarse and
     * fine granted it runs twice; startLocation initialises the location manager once but starts
     * the service on each call. Below API 23 permissions are granted at install, so location
     * starts directly.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {Manifest.permission.FOREGROUND_SERVICE,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
            ArrayList<String> toApplyList = new ArrayList<>();
            for (String perm : permissions) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    toApplyList.add(perm);
                } else if (perm.equals(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                        perm.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    startLocation();//如果获取地址权限成功.则去定位
                }
            }
            // Sized to the pending list so toArray fills it in place; nothing is requested when
            // everything is already granted.
            String[] tmpList = new String[toApplyList.size()];
            if (!toApplyList.isEmpty()) {
                ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), REQUEST_PERMISSIONS);
            }
        } else {
            startLocation();
        }
    }

    /**
     * Walks the parallel permissions and grantResults arrays, bounded by both lengths because a
     * cancelled request can return empty arrays, and starts location on the first granted coarse
     * or fine entry; the break keeps it from starting twice when both are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        E6Log.printi(TAG, "onRequestPermissionsResult,code:" + requestCode);
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                //获取地理位置
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if ((Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i])
                            || Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i]))
                            && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        startLocation();
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Initialises the location manager held by the application's core only if it is still null,
     * then starts LocationService.
     */
    private void startLocation() {
        MyCore myCore = MyApplication.getInstance().getCore();
        if (myCore.getLocationManager() == null) {
            myCore.initLocation();
        }
        startService();
    }

    /**
     * Android 8.0 and later restrict starting services from the background, so
     * startForegroundService is used there and plain startService before.
     */
    private void startService() {
        Intent it = new Intent(this, LocationService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(it);//开启一个不绑定(start)的定位服务
        } else {
            startService(it);//开启一个不绑定(start)的定位服务
        }
    }


    /**
     * Called from setArriveStoreStatus once the status is "1".
     */
    private void stopService() {
        Intent it = new Intent(this, LocationService.class);
        stopService(it);
    }

    /**
     * Bound by name through the ViewInject click attribute on backBtn; calling onBackPressed
     * directly does not pass through the double-press check in onKeyDown.
     */
    public void toBack(View view) {
        this.onBackPressed();
    }

    @Override
    public void showLongToast(String msg) {
        EToastUtils.show(msg);
    }

    /**
     * Same EToastUtils call as showLongToast, so both lengths look alike.
     */
    @Override
    public void showShortToast(String msg) {
        EToastUtils.show(msg);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showPageLoding() {
        loadingLay.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePageLoading() {
        if (loadingLay != null) {
            loadingLay.setVisibility(View.GONE);
        }
    }

    /**
     * Called by XListView when more rows are wanted. The next page comes from the rows already
     * shown rather than an increment: with pageSize 100 and 200 rows loaded, currentPage becomes
     * 200 / 100 + 1 = 3. Nothing loads before the first adapter exists or once the adapter holds
     * recordCount rows.
     */
    @Override
    public void dividePage() {
        if (null != lstAdapter && lstAdapter.getCount() < recordCount) {
            currentPage = lstAdapter.getCount() / pageSize + 1;
            initLstData(true);
        }
    }

    /**
     * Pull-to-refresh reloads page 1 as a replacement; unlike the filter handlers it does not show
     * the page loading layout.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        initLstData(false);
    }

    /**
     * Swaps in a NoDataAdapter showing the given lines; the next setLstResult with isMore false
     * installs an order adapter again.
     */
    @Override
    public void setNodataResult(List<String> list) {
        NoDataAdapter adapter = new NoDataAdapter(this, list);
        lstview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setTotalCount(int totalCount) {
        recordCount = totalCount;
    }

    @Override
    public int getPageIndex() {
        return currentPage;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void finishXlstRefresh() {
        lstview.onRefreshComplete();
    }

    /**
     * Builds a fresh HomeOrderLstPresenter for every load, so no presenter state carries between
     * requests; isMore true means append and false means replace.
     */
    @Override
    public void initLstData(boolean isMore) {
        lstPresenter = new HomeOrderLstPresenter(this);
        lstPresenter.doInitData(isMore);
    }

    /**
     * The progress dialog is hidden first in both cases. With isMore false the adapter is rebuilt
     * around the new rows with e6OnClickListener handling row buttons; with isMore true each row
     * is appended to the current adapter and, once its count reaches recordCount, the all-loaded
     * toast appears. Example: recordCount 250, after pages of 100, 100 and 50 the count is 250 and
     * the toast shows.
     */
    @Override
    public void setLstResult(boolean isMore, List<WaybillBean> list) {

        hideProgressDialog();
        this.list = list;
        if (!isMore) {
            lstAdapter = new HomeOrderLstAdapter(this, list, "0",e6OnClickListener);
            lstview.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();
        } else {
            int l = list.size();
            for (int i = 0; i < l; i++) {
                if (lstAdapter != null) {
                    lstAdapter.addNewItem(list.get(i));
                }
            }
            lstAdapter.notifyDataSetChanged();
            int total = lstAdapter.getCount();
            if (total >= recordCount) {
                showShortToast(getString(R.string.str_all_data_loaded));
            }
        }
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
    }

    /**
     * Handles buttons inside list rows; the row's WaybillBean travels in the clicked view's tag. A
     * bean whose big-order code is "-noBig" uses its own order id, otherwise the first child
     * order's id is taken; orderId is set before the switch so it is in place when a presenter
     * call follows. For ll_oyqd a confirmation dialog opens, and confirming hides it and calls
     * wyqdPresenter.saveData.
     */
    private E6OnClickListener e6OnClickListener = new E6OnClickListener() {
        @Override
        public void onClick(View view) {
            final WaybillBean itemBean = (WaybillBean)view.getTag();
            if("-noBig".equals(itemBean.getBigOrderCode())){
                orderId = itemBean.getOrderId();
            }else {
                orderId = itemBean.getChildOrderLst().get(0).getOrderId();
            }
            Log.d(TAG, "订单id:"+orderId);
            switch (view.getId()) {
                case R.id.ll_oyqd:
                    final CommonAlertDialog builder = new CommonAlertDialog(HomeOrderLstActivity.this, getString(R.string.str_oyqd), getString(R.string.str_is_ycsb), "确定", "取消");
                    builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            builder.hidden();
                            wyqdPresenter.saveData();
                        }
                    });
                    builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                        @Override
                        public void onCancleClick() {
                            builder.hidden();
                        }
                    });
                    builder.show();
                    break;
            }
        }
    };


    /**
     * hideProgressDialog only hides the loading dialog, so it is dismissed here to keep its window
     * from outliving the activity.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The banner hides itself and reloads page 1. The status and store choosers fetch their
     * options only while the cached list is empty; setOrderStatusLst and setStoresData then cache
     * the list and open the chooser, so later taps open it directly. For radio_2 the first tap
     * only constructs the one-shot locator and attaches locationListener; later taps call
     * startLocation on it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_hasNew:
                ll_hasNew.setVisibility(View.GONE);
                currentPage = 1;
                showPageLoding();
                initLstData(false);
                break;
            case R.id.ll_time:
                showCustomTimePicker();
                break;
            case R.id.tv_status:
                //filterStatus
                if (statusListFilter.size() <= 0) {
                    wLstPresenter = new GetOrderStatusLstPresenter(this);
                    wLstPresenter.getOrderStatusData();
                } else {
                    showWaybillStatusFilter();
                }
                break;
            case R.id.tv_ck:
                if (mStoreListFilter.size() <= 0) {
                    //从服务器获取数据
                    sLstPresenter = new StoresPresenter(this);
                    sLstPresenter.doGetData();
                } else {
                    //加载本地数据
                    showStoreDialogFilter();
                }
                break;
            case R.id.radio_2:
                if (oneLoc == null) {
                    oneLoc = new LocationManage(getApplicationContext());
                    oneLoc.setLocatinListener(locationListener);
                } else {
                    oneLoc.startLocation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the two-date dialog once with 2000-01-01 as the earliest date and defaultWeekBegin
     * and defaultWeekEnd as initial values. Picking a range writes both date labels and reloads
     * page 1. The isShowing check prevents a second show while it is open, and recoverButtonState
     * runs before every show.
     */
    public void showCustomTimePicker() {
        String beginDeadTime = "2000-01-01";     //最小日期
        if (mDoubleTimeSelectDialog == null) {
            mDoubleTimeSelectDialog = new DoubleTimeSelectDialog(
                    this, beginDeadTime, defaultWeekBegin, defaultWeekEnd);
            mDoubleTimeSelectDialog
                    .setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
                        @Override
                        public void onSelectFinished(String startTime, String endTime) {
                            tv_start_time.setText(startTime);
                            tv_end_time.setText(endTime);
                            currentPage = 1;
                            showPageLoding();
                            initLstData(false);
                        }
                    });
            mDoubleTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        if (!mDoubleTimeSelectDialog.isShowing()) {
            mDoubleTimeSelectDialog.recoverButtonState();
            mDoubleTimeSelectDialog.show();
        }
    }

    /**
     * 处理返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; a successful request-code-1 result carries the chosen order id
        // in the orderId extra, while the battery request code 100 goes straight to the
        // superclass.
        if (-1 == resultCode && 1 == requestCode) {
            orderId = data.getStringExtra("orderId");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getTime() {
        // Same value as getBeginDate: the start date label.
        return tv_start_time.getText().toString();
    }

    @Override
    public String getOrderStatus() {
        return tv_statusId.getText().toString();
    }

    @Override
    public String getBeginDate() {
        return tv_start_time.getText().toString();
    }

    @Override
    public String getEndDate() {
        return tv_end_time.getText().toString();
    }

    /**
     * Returned by getStorgeId; empty until a store is picked in the store chooser.
     */
    private String storeId = "";

    @Override
    public String getStorgeId() {
        return storeId;
    }

    @Override
    public void setStoresData(List<StoreBean> lst) {
        mStoreListFilter = lst;
        showStoreDialogFilter();
    }

    /**
     * 仓库管理.筛选选择仓库文本框
     */
    private void showStoreDialogFilter() {
        // Names are listed in the order of mStoreListFilter, so the clicked position indexes
        // straight back into that list for the id.
        String[] items = new String[mStoreListFilter.size()];
        for (int i = 0; i < mStoreListFilter.size(); i++) {
            items[i] = mStoreListFilter.get(i).getWareHouseName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface diaog, int position) {
                // The picked store's id is what getStorgeId sends; the first entry (all stores) is "".
                storeId = mStoreListFilter.get(position).getWareHouseId();
                // A store pick replaces the list from page 1 under the new filter.
                currentPage = 1;
                showPageLoding();
                initLstData(false);
            }
        });
        builder.create().show();

    }

    @Override
    public void setOrderStatusLst(List<OrderStatusBean> lst) {
        // Caches the options so later taps on tv_status skip the server fetch.
        statusListFilter = lst;

        showWaybillStatusFilter();
    }

    private void showWaybillStatusFilter() {
        // Same pattern as the store chooser: the position indexes statusListFilter, the chosen
        // name goes to tv_status and its value to tv_statusId, which getOrderStatus returns.
        String[] items = new String[statusListFilter.size()];
        for (int i = 0; i < statusListFilter.size(); i++) {
            items[i] = statusListFilter.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface diaog, int position) {
                tv_status.setText(statusListFilter.get(position).getName());
                tv_statusId.setText(statusListFilter.get(position).getValue());

                currentPage = 1;
                showPageLoding();
                initLstData(false);
            }
        });
        builder.create().show();

    }

    @Override
    public void noDataHintStr(String s) {
        ToastUtils.show(this, s, 1);
    }

    /**
     * Created on the first call and reused afterwards; hideProgressDialog only hides it, so later
     * calls can show it again.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (this.loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
    }


    /**
     * Runs on the main thread so the handler can touch views. The int payload is an EventType
     * ordinal mapped back with values()[type], so senders must post ordinal() values, as
     * saveDataSuccessStr does. APP_UPDATE_HOME_DATA reloads page 1; APP_UNLOAD_LOCATION_DATA sets
     * type "0" so getLat and getLon report the application's stored position, then asks
     * arriveStoreStatusPresenter to save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        E6Log.printi(TAG, "HomeOrderLstActivity onEventMainThread");
        int type = msg.getMessage();
        E6Log.printd(TAG, "type:" + type);
        switch (EventType.values()[type]) {
            case APP_UPDATE_HOME_DATA://刷新主页列表
                showPageLoding();
                currentPage = 1;
                initLstData(false);
                break;
            case APP_UNLOAD_LOCATION_DATA://卸货定位数据
                locationUnloadType = "0";
                arriveStoreStatusPresenter.saveData();
                break;
        }
    }

    @Override
    public String getOrderCode() {
        return "";
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    private ArriveStoreStatusPresenter arriveStoreStatusPresenter;

    /**
     * One-shot locator behind radio_2, separate from LocationService; created lazily in onClick.
     */
    private LocationManage oneLoc;

    /**
     * Read by getType, getLat and getLon to choose which coordinates go out; set just before each
     * arriveStoreStatusPresenter.saveData call.
     */
    private String locationUnloadType = "0";//单次定位 1   卸货定位数据 0

    @Override
    public String getType() {
        return locationUnloadType;
    }

    /**
     * 进行单次定位的位置信息
     */
    private double curLat = 0;
    private double curLon = 0;
    /**
     * On the first non-null fix it stops the locator so one tap yields one report, stores the
     * coordinates, sets type "1" so getLat and getLon return them, and saves the arrival status. A
     * null fix only shows a retry toast and leaves the type as it was.
     */
    private LocationManage.LocationListener locationListener = new LocationManage.LocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                oneLoc.stopLocation();
                curLat = amapLocation.getLatitude();
                curLon = amapLocation.getLongitude();
                Log.i("msg", "单次定位: lat=" + curLat + ",lon=" + curLon);
                locationUnloadType = "1";
                arriveStoreStatusPresenter.saveData();
            } else {
                showShortToast("经纬度获取失败,请重试");
            }
        }
    };

    /**
     * Type "1" returns the one-shot fix; any other type returns the longitude stored in the
     * application. Values go out as decimal strings.
     */
    @Override
    public String getLon() {
        if ("1".equals(getType())) {
            return String.valueOf(curLon);
        }
        return String.valueOf(MyApplication.getInstance().getLon());
    }

    /**
     * Same choice as getLon, for latitude.
     */
    @Override
    public String getLat() {
        if ("1".equals(getType())) {
            return String.valueOf(curLat);
        }
        return String.valueOf(MyApplication.getInstance().getLat());
    }

    /**
     * Status "1" hides radio_2 while keeping its space, labels radio_1 with the arrived text and
     * stops LocationService; any other value shows radio_2 and uses the not-arrived label.
     */
    @Override
    public void setArriveStoreStatus(String arriveStoreStatus) {
        if ("1".equals(arriveStoreStatus)) {
            radio_2.setVisibility(View.INVISIBLE);
            radio_1.setText(getString(R.string.str_ydd));
            stopService();
        } else {
            radio_2.setVisibility(View.VISIBLE);
            radio_1.setText(getString(R.string.str_wdd));
        }
    }

    /**
     * The toast appears only for a tap-triggered report of type "1"; event-driven uploads of type
     * "0" are only logged.
     */
    @Override
    public void unloadLocationDataSuccessStr(String msg) {
        if ("1".equals(locationUnloadType)) {
            EToastUtils.show(msg);
        }
        E6Log.printd(TAG, "手机位置数据上传成功");
    }

    /**
     * Shows the message, posts APP_UPDATE_HOME_DATA for other subscribers and reloads page 1
     * itself; because this activity is registered too, onMessageEvent receives that event and runs
     * another page-1 load.
     */
    @Override
    public void saveDataSuccessStr(String msg) {
        EToastUtils.show(msg);
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_HOME_DATA.ordinal()));
        showPageLoding();
        currentPage = 1;
        initLstData(false);
    }

    /**
     * Declared after their use but filled during setContentView in onCreate, so radio_2 is ready
     * when onCreate sets its click listener.
     */
    @ViewInject(id = R.id.rg_main)
    private RadioGroup radioGroup;
    @ViewInject(id = R.id.radio_1)
    private RadioButton radio_1;
    @ViewInject(id = R.id.radio_2)
    private RadioButton radio_2;
}
