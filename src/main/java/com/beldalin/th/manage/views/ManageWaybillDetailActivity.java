/*
 * Shows one waybill's details and its list of stops. onCreate copies the waybill fields from the
 * launching Intent into the header views and into MyApplication, then asks
 * ManageWaybillDetailPresenter for the list, which answers through setLstResult. Through the
 * getter methods the activity serves as the view for both that presenter and HandoverPresenter.
 * The presenter reads the search text from scanStr, which the Enter key or a scan result sets
 * before a reload. The list is also reloaded by pull-to-refresh, by a RESULT_OK return for request
 * code 1, after a handover succeeds, and by the EventBus event APP_UPDATE_WAYBILL_LIST_DATA.
 */
package com.beldalin.th.manage.views;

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
import com.beldalin.th.common.views.adapter.ManageWaybillDetailLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.presenter.HandoverPresenter;
import com.beldalin.th.driver.views.goods.IHandoverSaveView;
import com.beldalin.th.driver.views.temp.TempLstActivity;
import com.beldalin.th.driver.views.waybill.IDriverWaybillDetailView;
import com.beldalin.th.manage.presenter.ManageWaybillDetailPresenter;
import com.beldalin.th.store.view.evaluate.EvaluateSaveActivity;
import com.beldalin.th.store.view.evaluate.StoreEvaluateInfoActivity;
import com.beldalin.th.store.view.location.StoreLocationActivity;
import com.beldalin.th.store.view.search.WaybillDetailSearchLstActivity;
import com.beldalin.th.store.view.waybill.StoreSealConfirmActivity;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener for the header views, and as the XListView listener that
 * receives pull-to-refresh.
 */
public class ManageWaybillDetailActivity extends FinalActivity implements View.OnClickListener
        , IDriverWaybillDetailView, IHandoverSaveView, XListView.XListViewListener {
    /**
     * Tag used by both the Log and the E6Log calls in this class.
     */
    private String TAG = "ManageWaybillDetailActivity";
    //滚动条
    private XListView lstview;
    private LinearLayout loadingLay;
    private LinearLayout lay_title;

    /**
     * Also used as the request code for the evaluate screens, which are started with the literal
     * 1. A RESULT_OK return from either of them falls into the REQUEST_CODE_REFRESH branch and
     * reloads the list.
     */
    private static final int REQUEST_CODE_REFRESH = 1;
    //加载条
    private Dialog loadingDialog;
    //返回
    @ViewInject(id = R.id.btn_back, click = "toBack")
    private Button backBtn;
    @ViewInject(id = R.id.et_search)
    private EditText et_search;
    //用户信息
    private UserSharedPreferences userMsg;
    @ViewInject(id = R.id.img_scan)
    private ImageView img_scan;
    @ViewInject(id = R.id.img_search)
    private ImageView img_search;

    @ViewInject(id = R.id.btn_waybill_edit)
    private Button editWaybillBtn;

    //listview 控制器
    private ManageWaybillDetailPresenter lstPresenter;
    private ManageWaybillDetailLstAdapter lstAdapter;
    private LjpcDialog ljpcDialog;
    private List<String> imageStrList;
    private String storeCodes;
    private String warehouseId;
    private String warehouseCode;

    /**
     * Returned by getSearchStr to the presenter. It is set by the Enter key or by a scan result,
     * and is reset to "" when the search field is submitted empty.
     */
    private String scanStr = "";
    /**
     * Seal number of the row whose seal button was clicked last. It is passed on to
     * StoreSealConfirmActivity.
     */
    private String sealNumber = "";


    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.tv_zcbs)
    private TextView tv_zcbs;//装车板数
    @ViewInject(id = R.id.tv_jflx)
    private TextView tv_jflx;//计费类型
    @ViewInject(id = R.id.tv_cys)
    private TextView tv_cys;//承运商
    @ViewInject(id = R.id.tv_mdsl)
    private TextView tv_mdsl;
    @ViewInject(id = R.id.tv_jdsj)
    private TextView tv_jdsj;//接单时间
    @ViewInject(id = R.id.tv_ydh)
    private TextView tv_ydh;//运单号
    @ViewInject(id = R.id.tv_cph)
    private TextView tv_cph;//车牌号
    @ViewInject(id = R.id.tv_pssj)
    private TextView tv_pssj;//派送司机
    @ViewInject(id = R.id.tv_sjdh)
    private TextView tv_sjdh;//司机电话
    /**
     * These "" defaults are replaced in onCreate by getStringExtra, which yields null for any
     * extra the caller did not supply.
     */
    private String cys = "";
    private String cysId = "";
    private String jdsj = "";
    private String jflx = "";
    private String mds = "";

    private String zcbs = "";

    private String waybillId = "";
    private String waybillNo = "";
    private String waybillStatus = "";
    private String vehicleId = "";

    private String cph = "";
    private String pssj = "";
    private String sjdh = "";
    private String arrivalTime = "";
    private String leaveTime = "";
    private String finalTime = "";
    private String allOrderIds = "";

    @ViewInject(id = R.id.tv_dw)
    private TextView tv_dw;
    @ViewInject(id = R.id.tv_gj)
    private TextView tv_gj;
    @ViewInject(id = R.id.tv_wd)
    private TextView tv_wd;
    @ViewInject(id = R.id.tv_ljpc)
    private TextView tv_ljpc;
    @ViewInject(id = R.id.tv_hcqr)
    private TextView tv_hcqr;

    /**
     * Request code for CaptureActivity. onActivityResult uses it to tell a scan result apart from
     * a refresh request.
     */
    private static final int TO_GET_SCANSTR = 9;

    // 保存
    private HandoverPresenter handoverPresenter;
    private final int SELECT_CK = 1;
    /**
     * Holds the last list the presenter delivered. It is null after an update event and empty
     * before the first load. The header click handlers check both cases, and
     * getLogisticContainerList reads element 0 of it.
     */
    private List<WaybillBean> list = new ArrayList<>();

    /**
     * Order id of the row whose reject button was clicked last. HandoverPresenter reads it through
     * getOrders.
     */
    String orders = "";

    boolean isSelectedData = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_waybill_detail_lst);
        // Registers this activity in the shared ActivityManager screen stack.
        ActivityManager.getScreenManager().pushActivity(this);
        // 绑定事件
        EventBus.getDefault().register(this);
        // 接收传参
        waybillId = getIntent().getStringExtra("waybillId");
        waybillNo = getIntent().getStringExtra("waybillNo");
        waybillStatus = getIntent().getStringExtra("waybillStatus");
        cph = getIntent().getStringExtra("cph");
        vehicleId = getIntent().getStringExtra("vehicleId");
        pssj = getIntent().getStringExtra("pssj");
        sjdh = getIntent().getStringExtra("sjdh");
        arrivalTime = getIntent().getStringExtra("arrivalTime");
        leaveTime = getIntent().getStringExtra("leaveTime");
        finalTime = getIntent().getStringExtra("finalTime");

        // 所有的订单id
        allOrderIds = getIntent().getStringExtra("allOrderIds");

        mds = getIntent().getStringExtra("mds");
        zcbs = getIntent().getStringExtra("zcbs");
        jflx = getIntent().getStringExtra("jflx");
        jdsj = getIntent().getStringExtra("jdsj");
        cys = getIntent().getStringExtra("cys");
        cysId = getIntent().getStringExtra("cysId");

        storeCodes = getIntent().getStringExtra("storeCodes");
        warehouseId = getIntent().getStringExtra("warehouseId");
        warehouseCode = getIntent().getStringExtra("warehouseCode");

        tv_jflx.setText(jflx);
        tv_cys.setText(cys);
        tv_zcbs.setText(zcbs);
        tv_mdsl.setText(mds);
        tv_jdsj.setText(jdsj);
        tv_ydh.setText(waybillNo);
        tv_cph.setText(cph);
        tv_pssj.setText(pssj);
        tv_sjdh.setText(sjdh);

        // Stores the current waybill number and id in the application object, where other screens
        // can read them.
        MyApplication.getInstance().setWaybillNo(waybillNo);
        MyApplication.getInstance().setWaybillId(waybillId);


        //添加监听
        img_scan.setOnClickListener(this);
        img_search.setOnClickListener(this);
        //界面信息设置
        tv_title.setText(getString(R.string.str_ydxq_title));
        userMsg = new UserSharedPreferences(this);
        // Overlays a watermark with the logged-in user's code.
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        //listview数据取得
        lstview = (XListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        // Makes this activity the XListView listener, so a pull-to-refresh gesture calls onRefresh
        // and reloads the first page.
        lstview.setXListViewListener(this);
        lstview.setRefreshable(true);
        tv_dw.setOnClickListener(this);
        tv_gj.setOnClickListener(this);
        tv_wd.setOnClickListener(this);
        tv_ljpc.setOnClickListener(this);
        tv_hcqr.setOnClickListener(this);
        tv_sjdh.setOnClickListener(this);
        editWaybillBtn.setOnClickListener(this);

        // For waybill status "5" or "6" the edit button is hidden. For any other status, including
        // null, it is shown.
        if("5".equals(waybillStatus) || "6".equals(waybillStatus)){
            editWaybillBtn.setVisibility(View.GONE);
        }else {
            editWaybillBtn.setVisibility(View.VISIBLE);
        }

        // Hidden from the start, and hidden again by every update event. Its click handler stays
        // wired up.
        tv_ljpc.setVisibility(View.GONE);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //回车键抬起时
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if ("".equals(et_search.getText().toString())) {
                        ToastUtils.show(ManageWaybillDetailActivity.this, "请输入托盘码进行查询", 1);
                        scanStr = "";
                        initLstData(false);
                    } else {
                        scanStr = et_search.getText().toString();
                        CommonUtil.closeInoutDecorView(ManageWaybillDetailActivity.this);
                        if (!StringUtils.isNull(et_search.getText().toString().trim())) {
                            showProgressDialog(getString(R.string.str_search_loading));
                            initLstData(false);
                        }
                    }
                }
                // Returning false means the key event is not consumed, so the default handling
                // still runs.
                return false;
            }
        });

        // The presenter has to exist before the first initLstData call. The key listener above can
        // only call initLstData after this line has run, because it needs user input first.
        lstPresenter = new ManageWaybillDetailPresenter(this);
        showPageLoding();
        initLstData(false);
    }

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
        return ManageWaybillDetailActivity.this;
    }

    @Override
    public void showPageLoding() {
        loadingLay.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePageLoading() {
        // Guarded because the presenter can call back after layout changes. showPageLoding has no
        // such guard.
        if (loadingLay != null) {
            loadingLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void dividePage() {
    }

    @Override
    public void onRefresh() {
        //刷取listview数据
        initLstData(false);
    }

    @Override
    public void setNodataResult(List<String> titleLst) {
        // Replaces the list adapter with a no-data adapter that shows the given titles.
        NoDataAdapter na = new NoDataAdapter(this, titleLst);
        lstview.setAdapter(na);
        na.notifyDataSetChanged();
    }

    @Override
    public void finishXlstRefresh() {
        // Ends the XListView pull-to-refresh animation.
        lstview.onRefreshComplete();
    }

    @Override
    public void initLstData(boolean isNextPageTag) {
        // Every reload in this class passes false, so each reload asks for the first page again.
        lstPresenter.doInitData(isNextPageTag);
    }

    @Override
    public void setLstResult(boolean isNextPage, List<WaybillBean> datas) {
        // Closes the search progress dialog that the Enter key or a scan opened, if one is
        // showing.
        hideProgressDialog();
        // The full list is published on every call. The store-only subset, rows whose isWarehouse
        // is "0", is replaced only when data arrives. After an empty result the previous subset
        // stays in MyApplication.
        MyApplication.getInstance().setWaybillList(datas);
        //有数据
        if (datas.size() > 0) {
            List<WaybillBean> mdLst = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                if ("0".equals(datas.get(i).getIsWarehouse())) {
                    mdLst.add(datas.get(i));
                }
            }
            MyApplication.getInstance().setWaybillMdList(mdLst);
        }
        list = datas;
        // On a first page a new adapter is built with mode "0" and the row button listener, and it
        // replaces any earlier adapter or the no-data adapter.
        if (!isNextPage) {
            lstAdapter = new ManageWaybillDetailLstAdapter(this, datas, "0", e6OnClickListener);
            lstview.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();
        } else {
            // On a next page each row is appended to the existing adapter.
            int l = datas.size();
            for (int i = 0; i < l; i++) {
                if (lstAdapter != null) {
                    lstAdapter.addNewItem(datas.get(i));
                }
            }
            lstAdapter.notifyDataSetChanged();
            int total = lstAdapter.getCount();
            // The count matches the page size only when the adapter held nothing before the
            // append. For example, 0 existing rows plus 10 new rows gives 10 == 10, and the "all
            // loaded" toast is shown.
            if (total == l) {
                showShortToast(getString(R.string.str_all_data_loaded));
            }
        }

        // Row taps themselves do nothing. Row actions come through the buttons wired to
        // e6OnClickListener.
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            }
        });

    }

    @Override
    public void onDestroy() {
        // 释放资源
        EventBus.getDefault().unregister(this);
        // The loading dialog is only hidden between uses, so it is dismissed here to release its
        // window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gj: {//轨迹
                 // The track screen opens only after a list has arrived. While list is null or
                 // empty, a "please try again later" toast is shown instead.
                 if (list != null && list.size() > 0) {
                     Intent intent_exc = new Intent(ManageWaybillDetailActivity.this, StoreLocationActivity.class);
                     intent_exc.putExtra("waybillId", waybillId);
                     intent_exc.putExtra("vehicleId", vehicleId);
                     intent_exc.putExtra("arrivalTime", arrivalTime);
                     intent_exc.putExtra("finalTime", finalTime);
                     intent_exc.putExtra("leaveTime", leaveTime);
                     intent_exc.putExtra("allOrderIds", allOrderIds);
                     intent_exc.putExtra("cph", cph);
                     startActivity(intent_exc);
                 } else {
                     ToastUtils.show(ManageWaybillDetailActivity.this, "正在处理数据,请稍后再试", 1);
                 }
            }
            break;
            case R.id.tv_wd: {//温度
                 // Same guard as the track button. The temperature screen gets only the time range
                 // and vehicle.
                 if (list != null && list.size() > 0) {
                     Intent intent_temp = new Intent(ManageWaybillDetailActivity.this, TempLstActivity.class);
                     intent_temp.putExtra("leaveTime", leaveTime);
                     intent_temp.putExtra("finalTime", finalTime);
                     intent_temp.putExtra("cph", cph);
                     intent_temp.putExtra("vehicleId", vehicleId);
                     startActivity(intent_temp);
                 } else {
                     ToastUtils.show(ManageWaybillDetailActivity.this, "正在处理数据,请稍后再试", 1);

                 }
            }
            break;
            // Opens the dispatch screen with the driver and carrier fields. It needs the same
            // loaded list as the other header buttons.
            case R.id.tv_ljpc: {//立即派车
                Log.d(TAG, "立即派车点击");
                 if (list != null && list.size() > 0) {
                     Intent intent_ljpc = new Intent(ManageWaybillDetailActivity.this, LjpdActivity.class);
                     intent_ljpc.putExtra("waybillId", waybillId);
                     intent_ljpc.putExtra("waybillNo", waybillNo);
                     intent_ljpc.putExtra("cph", cph);
                     intent_ljpc.putExtra("vehicleId", vehicleId);
                     intent_ljpc.putExtra("pssj", pssj);
                     intent_ljpc.putExtra("sjdh", sjdh);
                     intent_ljpc.putExtra("cys", cys);
                     intent_ljpc.putExtra("cysId", cysId);
                     startActivity(intent_ljpc);
                 } else {
                     ToastUtils.show(ManageWaybillDetailActivity.this, "正在处理数据,请稍后再试", 1);
                 }


            }
            break;
            case R.id.tv_hcqr: {//回程确认
                Log.d(TAG, "退仓签收点击");
                 // The return confirmation screen gets the same waybill, vehicle, driver and
                 // carrier extras as the dispatch screen.
                 if (list != null && list.size() > 0) {
                     Intent intent_hcqr = new Intent(ManageWaybillDetailActivity.this, ManageHcConfirmActivity.class);
                     intent_hcqr.putExtra("waybillId", waybillId);
                     intent_hcqr.putExtra("waybillNo", waybillNo);
                     intent_hcqr.putExtra("cph", cph);
                     intent_hcqr.putExtra("vehicleId", vehicleId);
                     intent_hcqr.putExtra("pssj", pssj);
                     intent_hcqr.putExtra("sjdh", sjdh);
                     intent_hcqr.putExtra("cys", cys);
                     intent_hcqr.putExtra("cysId", cysId);
                     startActivity(intent_hcqr);
                 } else {
                     ToastUtils.show(ManageWaybillDetailActivity.this, "正在处理数据,请稍后再试", 1);
                 }

            }
            break;
            case R.id.tv_sjdh: {//电话
                // Dials the number currently shown in the driver phone view, not the sjdh field.
                // The dialog asks the user to confirm first.
                DialPhone.dial(ManageWaybillDetailActivity.this,
                             "拨打电话",
                             "确定拨打司机电话 " + tv_sjdh.getText().toString() + "？",
                             tv_sjdh.getText().toString());

            }
            break;

            //运单编辑
            case R.id.btn_waybill_edit: {
                // Opens the edit screen without a result request, so returning from it does not
                // reload this list.
                Intent intent_et = new Intent(this, ManageWaybillEditActivity.class);
                intent_et.putExtra("storeCodes", storeCodes);
                intent_et.putExtra("warehouseCode", warehouseCode);
                intent_et.putExtra("waybillId", waybillId);
                startActivity(intent_et);
            }break;
            case R.id.img_scan: { //扫描查询
                // The "from" extra set to "scan" tells CaptureActivity this is a scan and not an
                // order number entry. The code comes back in onActivityResult under
                // TO_GET_SCANSTR.
                Intent in = new Intent(this, CaptureActivity.class);
                in.putExtra("from", "scan");             //区别扫码和输入订单号
                startActivityForResult(in, TO_GET_SCANSTR);
            }
            break;
            case R.id.img_search: { //输入查询
                // Searching opens a separate screen, which gets the waybill and its time range. It
                // does not filter this list.
                Intent intent = new Intent(this, WaybillDetailSearchLstActivity.class);
                intent.putExtra("leaveTime", leaveTime);
                intent.putExtra("finalTime", finalTime);
                intent.putExtra("cph", cph);
                intent.putExtra("waybillId", waybillId);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns are ignored, so no reload happens.
        if (RESULT_OK != resultCode) {
            return;
        }
        Log.d(TAG, "跳转返回1");

        switch (requestCode) {
            case TO_GET_SCANSTR: {
                // This local variable shadows the field. The field is written only when the
                // scanned code is not "".
                String scanStr = data.getStringExtra("code");
                Log.d(TAG, "扫描返回数据串：" + scanStr);
                if (!"".equals(scanStr)) {
                    this.scanStr = scanStr;
                    showProgressDialog(getString(R.string.str_search_loading));
                    initLstData(false);
                } else {
                    showLongToast("未获取到扫描数据");
                }
                break;
            }
            // Reached after an evaluate screen returns RESULT_OK. The full-page loader is shown
            // instead of the progress dialog.
            case REQUEST_CODE_REFRESH: {
                showPageLoding();
                initLstData(false);
                break;
            }
        }
        // Hands the result to the superclass after this class has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the button clicks from the adapter's rows. Each button's tag holds the row's
     * WaybillBean, which supplies the store id, order id and seal number.
     */
    private E6OnClickListener e6OnClickListener = new E6OnClickListener() {

        @Override
        public void onClick(View v) {
            WaybillBean itemBean = (WaybillBean) v.getTag();
            Log.d(TAG, "商品列表获取的商品id:");
            // The text of the evaluate button decides the screen. "评价" opens the form for a new
            // evaluation, and any other text opens the existing evaluation. Both are started with
            // request code 1, so a RESULT_OK return reloads the list.
            if (v.getId() == R.id.tv_pj) {

                String btnStr = ((TextView) v.findViewById(R.id.tv_pj)).getText().toString();
                if ("评价".equals(btnStr)) {
                    // 评价
                    Intent in = new Intent(ManageWaybillDetailActivity.this, EvaluateSaveActivity.class);
                    in.putExtra("waybillId", waybillId);
                    in.putExtra("storeId", itemBean.getStartPointId());
                    startActivityForResult(in, 1);

                } else {
                    Intent in = new Intent(ManageWaybillDetailActivity.this, StoreEvaluateInfoActivity.class);
                    in.putExtra("waybillId", waybillId);
                    in.putExtra("storeId", itemBean.getStartPointId());
                    startActivityForResult(in, 1);
                }
            } else if (v.getId() == R.id.tv_jj) {

                // The order id is stored before the dialog opens, because
                // HandoverPresenter.saveData reads it back through getOrders. A successful save
                // ends in setHandoverSuccessStr, which reloads the list.
                orders = itemBean.getOrderId();
                final String comfirmTitle = getString(R.string.str_qrjj);
                final String comfirmContent = getString(R.string.str_is_shjj);
                final CommonAlertDialog builder = new CommonAlertDialog(ManageWaybillDetailActivity.this, comfirmTitle, comfirmContent, "确定", "取消");
                builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        builder.hidden();
                        // A new HandoverPresenter is built for each confirmation, with this
                        // activity as its view.
                        handoverPresenter = new HandoverPresenter(ManageWaybillDetailActivity.this, false);
                        handoverPresenter.saveData();
                    }
                });
                builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                    @Override
                    public void onCancleClick() {
                        builder.hidden();
                    }
                });
                builder.show();
            } else if (v.getId() == R.id.tv_fq) {
                // Opens seal confirmation with type "2" and the row's store id. It is started
                // without a result, so returning does not reload.
                sealNumber = itemBean.getSealNumber();
                Intent in = new Intent(ManageWaybillDetailActivity.this, StoreSealConfirmActivity.class);
                in.putExtra("sealNumber", sealNumber);
                in.putExtra("storeId", itemBean.getStartPointId());
                in.putExtra("waybillId", waybillId);
                in.putExtra("type", "2");
                startActivity(in);
            }

        }
    };

    @Override
    public String getWaybillId() {
        return waybillId;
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
        // Gives HandoverPresenter no store id.
        return "";
    }

    @Override
    public List<WaybillBean> getLogisticContainerList() {
        // Containers are taken from the first row only, so this needs list to be non-null and
        // non-empty.
        return list.get(0).getContainerLst();
    }

    /**
     * Called after a successful handover save. It shows the message and reloads from the first
     * page.
     */
    @Override
    public void setHandoverSuccessStr(String msg) {
        EToastUtils.show(msg);
        showPageLoding();
        initLstData(false);
    }

    @Override
    public List<String> getImageList() {
        // No images are supplied to the handover save.
        return null;
    }

    @Override
    public String getSearchStr() {
        return scanStr;
    }

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is created once with the first message it is given. Later calls show the same
        // dialog, and their message is not used.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // hide keeps the dialog for reuse. It is dismissed only in onDestroy.
            loadingDialog.hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        E6Log.printi(TAG, "HomeOrderLstActivity onEventMainThread");
        int msg = event.getMessage();
        E6Log.printd(TAG, "type:" + msg);
        // The message is used as an ordinal into EventType.values(), so senders must post a valid
        // EventType ordinal.
        EventType eventType = EventType.values()[msg];
        switch (eventType) {
            // 更新运单列表
            case APP_UPDATE_WAYBILL_LIST_DATA:
                // Setting list to null makes the header buttons show the "try again later" toast
                // until the reload delivers new data.
                tv_ljpc.setVisibility(View.GONE);
                list = null;
                showPageLoding();
                initLstData(false);
                break;
            default:
                break;
        }
    }
}
