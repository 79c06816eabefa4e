/*
 * Shows one driver waybill as a list of stops and lets the driver act on it. Header fields come
 * from the launching intent. The stop list is loaded through DriverWaybillDetailPresenter, which
 * receives this activity as its view and reads its inputs back through the getters below, such as
 * getSearchStr for the current filter. Loads start from onCreate, pull-to-refresh, the search box,
 * a scan result, a save success and EventBus messages; setLstResult, the view callback for list
 * data, then rebuilds or extends the adapter and recomputes allOrdered. Action tabs open other
 * screens with the waybill's identifiers as extras, and loading confirmation gathers order ids
 * into orders before TruckLoadSavePresenter saves them.
 */
package com.beldalin.th.driver.views.waybill;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.scanner.CaptureActivity;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.DialPhone;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.DriverWaybillDetailLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.presenter.DriverWaybillDetailPresenter;
import com.beldalin.th.driver.presenter.HandoverPresenter;
import com.beldalin.th.driver.presenter.TruckLoadSavePresenter;
import com.beldalin.th.driver.views.exception.ExceptionActivity;
import com.beldalin.th.driver.views.goods.IHandoverSaveView;
import com.beldalin.th.driver.views.goods.ITruckLoadSaveView;
import com.beldalin.th.driver.views.navigate.LocationActivity;
import com.beldalin.th.driver.views.temp.TempLstActivity;
import com.beldalin.th.store.view.search.WaybillDetailSearchLstActivity;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 司机运单详情
 *
 */
public class DriverWaybillDetailActivity extends FinalActivity implements View.OnClickListener,IDriverWaybillDetailView,ITruckLoadSaveView,IHandoverSaveView,
        XListView.XListViewListener {

    private String TAG = "DriverWaybillLstActivity";
    @ViewInject(click = "toBack", id = R.id.btn_back)
    private Button backBtn;
    private LinearLayout lay_title;
    private XListView lstview;
    private LinearLayout loadingLay;
    private DriverWaybillDetailLstAdapter lstAdapter;
    private DriverWaybillDetailPresenter lstPresenter;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.tv_ydh)
    private TextView tv_ydh;
    @ViewInject(id = R.id.tv_cph)
    private TextView tv_cph;
    @ViewInject(id = R.id.et_search)
    private EditText et_search;
    @ViewInject(id = R.id.img_search)
    private ImageView img_search;
    @ViewInject(id = R.id.img_scan)
    private ImageView img_scan;
    /**
     * These defaults are overwritten in onCreate by getStringExtra, which returns null for any
     * extra the caller did not put, so these fields can be null rather than empty.
     */
    private String waybillId = "";
    private String waybillNo = "";
    private String cph = "";
    private String pssj = "";
    private String sjdh = "";
    private String arrivalTime = "";
    private String createTime = "";
    private String vehicleId = "";
    private String leaveTime = "";
    private String finalTime = "";
    private String allOrderIds = "";


    private final int SELECT_CK = 1;
    @ViewInject(id = R.id.tv_pssj)
    private TextView tv_pssj;
    @ViewInject(id = R.id.tv_sjdh)
    private TextView tv_sjdh;
    @ViewInject(id = R.id.tv_cjsj)
    private TextView tv_cjsj;
    @ViewInject(id = R.id.tv_dh)
    private TextView tv_dh;
    @ViewInject(id = R.id.tv_hcqr)
    private TextView tv_hcqr;
    @ViewInject(id = R.id.tv_zcqr)
    private TextView tv_zcqr;
    @ViewInject(id = R.id.tv_nxqr)
    private TextView tv_nxqr;
    @ViewInject(id = R.id.tv_ycsb)
    private TextView tv_ycsb;
    @ViewInject(id = R.id.tv_wd)
    private TextView tv_wd;

    /**
     * Holds the latest page passed to setLstResult and is set to null by
     * APP_UPDATE_DRIVER_DETAIL_DATA; the action tabs in onClick refuse to act while it is null or
     * empty.
     */
    private List<WaybillBean> list = new ArrayList<>();
    /**
     * Comma-separated order ids built by the tv_zcqr click and exposed through getOrders, e.g. "a"
     * then "a,c".
     */
    private String orders = "";
    private TruckLoadSavePresenter truckLoadSavePresenter;
    boolean isSelectedData = false;//是否选择了数据
    boolean hasWarehouse = false;//是否有入库单，默认是没有的
    /**
     * Starts true and turns false when any warehouse entry holds an order with status "2"; it
     * drives tv_zcqr visibility and is passed to the adapter.
     */
    boolean allOrdered = true;//是否已经全部确认
    /**
     * Request code that onActivityResult matches to recognise the scanner's reply.
     */
    private static final int TO_GET_SCANSTR = 9;
    private HandoverPresenter handoverPresenter;
    private UserSharedPreferences userMsg;
    private Dialog loadingDialog;
    /**
     * Written by both the search box and the scanner result, so whichever ran last is the active
     * filter.
     */
    private String scanStr = "";
    @ViewInject(id = R.id.tv_ck)
    private TextView tv_ck;
    @ViewInject(id = R.id.tv_ckId)
    private TextView tv_ckId;
    private List<String> imageStrList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_waybill_detail_lst);
        // Pushes this screen onto the shared activity stack kept by ActivityManager.
        ActivityManager.getScreenManager().pushActivity(this);
        // Registration is paired with the unregister call in onDestroy; onMessageEvent only
        // receives events between the two.
        EventBus.getDefault().register(this);
        waybillId = getIntent().getStringExtra("waybillId");
        waybillNo = getIntent().getStringExtra("waybillNo");
        cph = getIntent().getStringExtra("cph");
        vehicleId = getIntent().getStringExtra("vehicleId");
        pssj = getIntent().getStringExtra("pssj");
        sjdh = getIntent().getStringExtra("sjdh");
        arrivalTime = getIntent().getStringExtra("arrivalTime");
        leaveTime = getIntent().getStringExtra("leaveTime");
        finalTime = getIntent().getStringExtra("finalTime");
        createTime = getIntent().getStringExtra("createTime");
        allOrderIds = getIntent().getStringExtra("allOrderIds");
        Log.d("msg", "司机运单详情车牌号====" + cph);
        tv_ydh.setText(waybillNo);
        tv_cph.setText(cph);



        tv_pssj.setText(pssj);
        tv_sjdh.setText(sjdh);
        tv_cjsj.setText(createTime);
        // Stores the waybill number on the application object, where state outlives this screen.
        MyApplication.getInstance().setWaybillNo(waybillNo);
        img_search.setOnClickListener(this);
        img_scan.setOnClickListener(this);

        tv_title.setText(getString(R.string.str_ydxq_title));
        userMsg = new UserSharedPreferences(this);
        // userMsg must be created on the line above because the watermark text is the logged-in
        // user's code.
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        // Looked up by hand rather than with @ViewInject, so these lines must stay after
        // setContentView.
        lstview = (XListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);

        // Pull-to-refresh calls onRefresh, which reloads the first page with the current scanStr.
        lstview.setXListViewListener(this);
        lstview.setRefreshable(true);

        tv_dh.setOnClickListener(this);
        tv_hcqr.setOnClickListener(this);
        tv_ycsb.setOnClickListener(this);
        tv_wd.setOnClickListener(this);
        tv_zcqr.setOnClickListener(this);
        tv_ycsb.setOnClickListener(this);
        tv_sjdh.setOnClickListener(this);
        tv_nxqr.setOnClickListener(this);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on key-up of ENTER makes one press start one search, not one for
                // key-down and one for key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {

                    // Submitting an empty box clears the filter and reloads the full list after
                    // the hint toast.
                    if ("".equals(et_search.getText().toString())) {
                        ToastUtils.show(DriverWaybillDetailActivity.this, "请输入托盘码进行查询", Toast.LENGTH_LONG);
                        scanStr = "";
                        initLstData(false);
                    } else {
                        // scanStr takes the raw text, but the search below checks the trimmed
                        // text, so input of only spaces, e.g. "  ", sets scanStr and starts no
                        // load.
                        scanStr = et_search.getText().toString();
                        //执行查询操作
                        CommonUtil.closeInoutDecorView(DriverWaybillDetailActivity.this);
                        if (!StringUtils.isNull(et_search.getText().toString().trim())) {
                            showProgressDialog(getString(R.string.str_search_loading));
                            //执行搜索
                            initLstData(false);
                        }
                    }

                }
                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });
        // Must exist before the initLstData call below, which calls through it.
        lstPresenter = new DriverWaybillDetailPresenter(this);
        showPageLoding();
        initLstData(false);
    }

    /**
     * 返回上一级
     *
     * @param v
     */
    public void toBack(View v) {
        onBackPressed();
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
    public void showPageLoding() {
        loadingLay.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePageLoading() {
        if (loadingLay != null) {
            loadingLay.setVisibility(View.GONE);
        }

    }

    @Override
    public void dividePage() {

    }

    @Override
    public void onRefresh() {
        initLstData(false);
    }

    @Override
    public void setNodataResult(List<String> list) {
        // Replaces the list adapter; the next first-page result builds a fresh
        // DriverWaybillDetailLstAdapter.
        NoDataAdapter adapter = new NoDataAdapter(this, list);
        lstview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishXlstRefresh() {
        lstview.onRefreshComplete();
    }

    @Override
    public void initLstData(boolean isMore) {
        // isMore false asks for the first page (refresh or new search); true asks for a page to
        // append.
        lstPresenter.doInitData(isMore);
    }

    @Override
    public void setLstResult(boolean isMore, final List<WaybillBean> lst) {
        // Hides the search spinner on every result, including results of loads that never showed
        // it.
        hideProgressDialog();
        if (lst.size() > 0) {
            List<WaybillBean> md_lst = new ArrayList<>();
            // Reset only for a first page, so appended pages can only turn allOrdered false, never
            // back to true.
            if (!isMore) {
                allOrdered = true;
            }
            for (int i = 0; i < lst.size(); i++) {
                // Any value other than "0", null included, counts as a warehouse entry; only those
                // entries are scanned for status "2" orders.
                if (!"0".equals(lst.get(i).getIsWarehouse())) {
                    // hasWarehouse is not reset on refresh. Once a load finds a warehouse entry,
                    // the flag keeps that value for the rest of this screen's life. allOrdered is
                    // reset on each first page or refresh.
                    hasWarehouse = true;
                    List<WaybillBean> orderList = lst.get(i).getOrderLst();
                    for (int j = 0; j < orderList.size(); j++) {
                        if ("2".equals(orderList.get(j).getOrderStatus())) {
                            allOrdered = false;
                            // Leaves only the inner loop; the outer loop goes on so later
                            // warehouse entries still set hasWarehouse.
                            break;
                        }
                    }
                } else {
                    // Entries with isWarehouse "0" are gathered into md_lst.
                    md_lst.add(lst.get(i));
                }
            }
            // Built from this page alone, so an appended page passes only its own non-warehouse
            // entries.
            MyApplication.getInstance().setWaybillMdList(md_lst);
        }
        String lonLatStr = "";
        // Joins the first entry's coordinates as "lon,lat", e.g. lon 120.1 and lat 30.2 give
        // "120.1,30.2".
        lonLatStr = lst.get(0).getLon() + "," + lst.get(0).getLat();
        MyApplication.getInstance().setLonLatStr(lonLatStr);
        // On an appended page list holds only the new rows while the adapter holds all rows; the
        // tv_zcqr loop in onClick reads list.
        list = lst;
        // The loading-confirmation tab is shown only while some warehouse order still has status
        // "2".
        if (!allOrdered) {
            tv_zcqr.setVisibility(View.VISIBLE);
        } else {
            tv_zcqr.setVisibility(View.GONE);
        }
        if (isMore == false) {
            // allOrdered is fixed into the adapter here; appended pages add rows without passing a
            // new value.
            lstAdapter = new DriverWaybillDetailLstAdapter(this, list, allOrdered);
            lstview.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();
        } else {
            //请求到了新数据，加入listview底部
            int l = lst.size();
            for (int i = 0; i < l; i++) {
                if (lstAdapter != null) {
                    lstAdapter.addNewItem(lst.get(i));
                }
            }
            //通知listview刷新数据
            lstAdapter.notifyDataSetChanged();
            //计算已有多少数据
            int total = lstAdapter.getCount();
            // total equals l only when the adapter held no rows before the append, e.g. 0 existing
            // plus 10 new gives 10, which shows the all-loaded toast.
            if (total == l) {
                showShortToast(getString(R.string.str_all_data_loaded));
            }
        }
        // Set again on every result; the handler does nothing.
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                //点击列表行事件
            }
        });
    }


    @Override
    public void onDestroy() {
        // Unregisters before super so no event reaches a destroyed activity; the dialog is
        // dismissed here because hideProgressDialog only hides it.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Used only by the search case; the other cases build their own intents.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_search:
                intent = new Intent(DriverWaybillDetailActivity.this, WaybillDetailSearchLstActivity.class);
                intent.putExtra("leaveTime", leaveTime);
                intent.putExtra("finalTime", finalTime);
                intent.putExtra("cph", cph);
                intent.putExtra("waybillId", waybillId);
                startActivity(intent);
                break;
            case R.id.img_scan:
                Intent in = new Intent(DriverWaybillDetailActivity.this, CaptureActivity.class);
                in.putExtra("from", "scan");
                // The scanner's reply returns to onActivityResult under TO_GET_SCANSTR.
                startActivityForResult(in, TO_GET_SCANSTR);
                break;
            case R.id.tv_sjdh:
                // Dials the number shown in tv_sjdh, which onCreate filled from the sjdh extra.
                DialPhone.dial(DriverWaybillDetailActivity.this, "拨打电话", "确定拨打司机电话 " + tv_sjdh.getText().toString() + "？", tv_sjdh.getText().toString());
                break;
            case R.id.tv_dh:
                // Each action tab needs at least one loaded row; until a load arrives, or after
                // list is cleared by an event, the driver only gets a wait toast.
                if (null != list && list.size() > 0) {
                    Intent intent_location = new Intent(this, LocationActivity.class);
                    intent_location.putExtra("waybillId", waybillId);
                    intent_location.putExtra("cph", cph);

                    startActivity(intent_location);
                } else {
                    ToastUtils.show(DriverWaybillDetailActivity.this, "正在处理数据,请稍后再试", Toast.LENGTH_LONG);
                }

                break;
            case R.id.tv_hcqr:
                //跳转卸车确认
                if (null != list && list.size() > 0) {
                    Intent intent_hc = new Intent(this, HcConfirmActivity.class);
                    intent_hc.putExtra("waybillId", waybillId);
                    intent_hc.putExtra("sj", pssj);
                    intent_hc.putExtra("sjdh", sjdh);
                    intent_hc.putExtra("cph", cph);
                    intent_hc.putExtra("vehicleId", vehicleId);
                    startActivity(intent_hc);
                } else {
                    ToastUtils.show(DriverWaybillDetailActivity.this, "正在处理数据,请稍后再试", Toast.LENGTH_LONG);
                }


                break;
            case R.id.tv_ycsb:
                //跳转异常上报
                if (null != list && list.size() > 0) {
                    Intent intent_exc = new Intent(this, ExceptionActivity.class);
                    intent_exc.putExtra("waybillId", waybillId);
                    intent_exc.putExtra("sj", pssj);
                    intent_exc.putExtra("sjdh", sjdh);
                    intent_exc.putExtra("cph", cph);
                    intent_exc.putExtra("vehicleId", vehicleId);
                    startActivity(intent_exc);
                } else {
                    ToastUtils.show(DriverWaybillDetailActivity.this, "正在处理数据,请稍后再试", Toast.LENGTH_LONG);
                }


                break;
            case R.id.tv_wd:
                //跳转温度
                if (null != list && list.size() > 0) {
                    Intent intent_temp = new Intent(this, TempLstActivity.class);
                    intent_temp.putExtra("leaveTime", leaveTime);
                    intent_temp.putExtra("createTime", createTime);
                    intent_temp.putExtra("finalTime", finalTime);
                    intent_temp.putExtra("cph", cph);
                    intent_temp.putExtra("vehicleId", vehicleId);
                    startActivity(intent_temp);
                } else {
                    ToastUtils.show(DriverWaybillDetailActivity.this, "正在处理数据,请稍后再试", Toast.LENGTH_LONG);
                }
                break;
            case R.id.tv_zcqr:
                // Both values are reset on each tap so ids from an earlier tap are not sent again.
                isSelectedData = false;
                orders = "";
                if (null != list && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        WaybillBean bean = list.get(i);
                        // A checked parent contributes all of its status "2" orders whatever their
                        // own check; e.g. orders a, b, c with statuses 2, 1, 2 give "a,c".
                        if (bean.isChecked()) {
                            for (int j = 0; j < bean.getOrderLst().size(); j++) {
                                WaybillBean orderbean = bean.getOrderLst().get(j);
                                if ("2".equals(orderbean.getOrderStatus())) {
                                    isSelectedData = true;
                                    // Writes the first id without a comma so the joined string
                                    // never starts with one.
                                    if ("".equals(orders)) {
                                        orders = orders + orderbean.getOrderId();
                                    } else {
                                        orders = orders + "," + orderbean.getOrderId();
                                    }
                                    E6Log.printd(TAG, "orders1==" + orders);
                                }
                            }
                        } else {
                            // For an unchecked parent, an order counts only if it has status "2"
                            // and is itself checked.
                            for (int j = 0; j < bean.getOrderLst().size(); j++) {
                                WaybillBean orderbean = bean.getOrderLst().get(j);
                                if ("2".equals(orderbean.getOrderStatus()) && orderbean.isChecked()) {
                                    isSelectedData = true;
                                    if ("".equals(orders)) {
                                        orders = orders + orderbean.getOrderId();
                                    } else {
                                        orders = orders + "," + orderbean.getOrderId();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // With no rows isSelectedData stays false, so the no-data toast below follows
                    // this one.
                    ToastUtils.show(DriverWaybillDetailActivity.this, getString(R.string.str_save_no_data), Toast.LENGTH_LONG);
                }
                if (isSelectedData) {
                    final CommonAlertDialog builder = new CommonAlertDialog(this, getString(R.string.str_zcqr), getString(R.string.str_is_zcjj), "确定", "取消");
                    builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            builder.hidden();
                            // A new presenter is made on each confirm; it receives this activity
                            // as its view, where getOrders exposes the ids gathered above.
                            truckLoadSavePresenter = new TruckLoadSavePresenter(DriverWaybillDetailActivity.this);
                            truckLoadSavePresenter.saveData();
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
                    ToastUtils.show(DriverWaybillDetailActivity.this, getString(R.string.str_no_haszc_data), Toast.LENGTH_LONG);
                }
                break;
            case R.id.tv_nxqr:
                //跳转逆向确认
                if (null != list && list.size() > 0) {
                    Intent intent_hc = new Intent(this, DriverReverseConfirmActivity.class);
                    intent_hc.putExtra("waybillId", waybillId);
                    intent_hc.putExtra("sj", pssj);
                    intent_hc.putExtra("sjdh", sjdh);
                    intent_hc.putExtra("cph", cph);
                    intent_hc.putExtra("vehicleId", vehicleId);
                    startActivity(intent_hc);
                } else {
                    ToastUtils.show(DriverWaybillDetailActivity.this, "正在处理数据,请稍后再试", Toast.LENGTH_LONG);
                }


                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "跳转返回1");
        // Only the scanner request with a result Intent is handled; resultCode is not checked.
        if (requestCode == TO_GET_SCANSTR && data != null) {
            //扫码返回方法
            String code = data.getStringExtra("code");
            Log.d(TAG, "扫描返回数据串：" + code);
            // "".equals(null) is false, so a missing code extra also sets scanStr and starts a
            // search.
            if (!"".equals(code)) {
                scanStr = code;
                showProgressDialog(getString(R.string.str_search_loading));
                //执行搜索
                initLstData(false);
            } else {
                showLongToast("未获取到扫描数据");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getWaybillId() {
        return waybillId;
    }

    @Override
    public String getSearchStr() {
        // scanStr is overwritten by each search and cleared when the search box is submitted
        // empty. Until then, every later refresh, including pull-to-refresh, is filtered by it.
        return scanStr;
    }

    @Override
    public String getAllOrderIds() {
        return allOrderIds;
    }

    @Override
    public String getOrders() {
        return orders;
    }

    @Override
    public String getStoreId() {
        return "";
    }

    @Override
    public List<WaybillBean> getLogisticContainerList() {
        return null;
    }

    @Override
    public void setHandoverSuccessStr(String msg) {
        EToastUtils.show(msg);
        //刷新数据
        lstPresenter.doInitData(false);
    }

    @Override
    public List<String> getImageList() {
        return imageStrList;
    }

    @Override
    public void setZcSuccessStr(String successStr) {
        EToastUtils.show(successStr);
        //刷新当前页面
        showPageLoding();
        // Reloads the first page after a successful loading confirmation so status "2" orders and
        // tv_zcqr visibility are recomputed.
        initLstData(false);
    }

    @Override
    public void showProgressDialog(String msg) {
        //显示进度框
        if (loadingDialog == null) {
            // Built once with the first message; later calls show the same dialog again without
            // changing its text.
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // hide keeps the dialog for reuse by showProgressDialog; onDestroy dismisses it.
            loadingDialog.hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent dataStr) {
        E6Log.printi(TAG, "HomeOrderLstActivity onEventMainThread");
        //处理eventbus消息
        int type = dataStr.getMessage();
        E6Log.printd(TAG, "type:" + type);
        // The message is read as an EventType ordinal, e.g. 0 maps to the first constant;
        // constants other than the two below are ignored.
        switch (EventType.values()[type]) {
            case APP_UPDATE_DATA:
                showPageLoding();
                initLstData(false);
                break;
            case APP_UPDATE_DRIVER_DETAIL_DATA:
                // Clearing list makes the action tabs refuse until the reload below delivers rows.
                list = null;
                showPageLoding();
                initLstData(false);
                break;
        }
    }
}
