package com.beldalin.th.store.view.waybill;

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
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.adapter.StoreWaybillDetailLstAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.presenter.DriverWaybillDetailPresenter;
import com.beldalin.th.driver.presenter.HandoverPresenter;
import com.beldalin.th.driver.views.goods.IHandoverSaveView;
import com.beldalin.th.driver.views.goods.ITruckLoadSaveView;
import com.beldalin.th.driver.views.temp.TempLstActivity;
import com.beldalin.th.driver.views.waybill.IDriverWaybillDetailView;
import com.beldalin.th.store.presenter.RefuseRevPresenter;
import com.beldalin.th.store.view.container.ContainerManageActivity;
import com.beldalin.th.store.view.evaluate.EvaluateSaveActivity;
import com.beldalin.th.store.view.evaluate.StoreEvaluateInfoActivity;
import com.beldalin.th.store.view.location.StoreLocationActivity;
import com.beldalin.th.store.view.reverse.ReverseOrderLstActivity;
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
 * 运单详情列表
 *
 */
public class StoreWaybillDetailActivity extends FinalActivity implements View.OnClickListener,
        IDriverWaybillDetailView, ITruckLoadSaveView, IHandoverSaveView, XListView.XListViewListener {

    private String TAG = "StoreWaybillDetailActivity";

    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.img_scan)
    private ImageView img_scan;
    @ViewInject(id = R.id.img_search)
    private ImageView img_search;
    @ViewInject(click = "toBack", id = R.id.btn_back)
    private Button backBtn;
    @ViewInject(id = R.id.tv_cph)
    private TextView tv_cph;
    @ViewInject(id = R.id.tv_ydh)
    private TextView tv_ydh;
    @ViewInject(id = R.id.tv_pssj)
    private TextView tv_pssj;
    @ViewInject(id = R.id.tv_sjdh)
    private TextView tv_sjdh;
    @ViewInject(id = R.id.tv_dcsj)
    private TextView tv_dcsj;

    @ViewInject(id = R.id.tv_dw)
    private TextView tv_dw;
    @ViewInject(id = R.id.tv_gj)
    private TextView tv_gj;
    @ViewInject(id = R.id.tv_wd)
    private TextView tv_wd;
    @ViewInject(id = R.id.tv_qrjj)
    private TextView tv_qrjj;
    @ViewInject(id = R.id.tv_nxdd)
    private TextView tv_nxdd;
    @ViewInject(id = R.id.tv_rqgl)
    private TextView tv_rqgl;
    @ViewInject(id = R.id.et_search)
    private EditText et_search;

    private LinearLayout loadingLay;// 加载进度框

    private XListView lstview;
    private StoreWaybillDetailLstAdapter lstAdapter;

    private DriverWaybillDetailPresenter lstPresenter;//列表display类
    private HandoverPresenter handoverPresenter;

    private UserSharedPreferences userMsg;
    private Dialog loadingDialog;
    private LinearLayout lay_title;

    private String jjType = "0";

    // 上传图片集合
    private List<String> imageStrList;

    // 查询编码数据
    private String scanStr = "";

    private String waybillId = "";

    private String waybillNo = "";

    private String vehicleId = "";

    private String cph = "";

    private String pssj = "";

    private String sjdh = "";

    private String arrivalTime = "";

    private String leaveTime = "";

    private String finalTime = "";

    private String createTime = "";

    private String allOrderIds = "";
    private String carrierId = "";
    private String waybillType = "1";

    private final static int TO_GET_SCANSTR = 9;// 扫描

    private final int SELECT_CK = 1;

    private final static int REQUEST_CODE_REFRESH = 1; // 刷新页面


    private List<WaybillBean> list = new ArrayList<WaybillBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FinalActivity fills the @ViewInject fields inside setContentView, so none of those views
        // may be touched before this call.
        setContentView(R.layout.store_waybill_detail_lst);
        ActivityManager.getScreenManager().pushActivity(this);
        // Registered here and unregistered in onDestroy; the pair must stay balanced or events
        // keep reaching a destroyed activity.
        EventBus.getDefault().register(this);
        // getStringExtra returns null for a missing extra, so any of these fields can end up null
        // in spite of their "" defaults.
        waybillId = this.getIntent().getStringExtra("waybillId");
        waybillNo = this.getIntent().getStringExtra("waybillNo");
        cph = this.getIntent().getStringExtra("cph");
        vehicleId = this.getIntent().getStringExtra("vehicleId");
        Log.d(TAG, "详情车辆id" + vehicleId);
        pssj = this.getIntent().getStringExtra("pssj");
        sjdh = this.getIntent().getStringExtra("sjdh");
        arrivalTime = this.getIntent().getStringExtra("arrivalTime");
        leaveTime = this.getIntent().getStringExtra("leaveTime");
        finalTime = this.getIntent().getStringExtra("finalTime");
        allOrderIds = this.getIntent().getStringExtra("allOrderIds");
        waybillType = this.getIntent().getStringExtra("waybillType");
        createTime = this.getIntent().getStringExtra("createTime");

        tv_ydh.setText(waybillNo);
        tv_cph.setText(cph);
        tv_pssj.setText(pssj);
        tv_sjdh.setText(sjdh);
        tv_dcsj.setText(arrivalTime);

        // Stored on the shared application instance, replacing whatever waybill number and id were
        // set there before.
        MyApplication.getInstance().setWaybillNo(waybillNo);
        MyApplication.getInstance().setWaybillId(waybillId);
        carrierId = MyApplication.getInstance().getCarrierId();

        img_scan.setOnClickListener(this);
        img_search.setOnClickListener(this);

        tv_title.setText(getString(R.string.str_ydxq_title));
        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        lstview = (XListView) this.findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) this.findViewById(R.id.lay_loading);
        lstview.setXListViewListener(this);
        lstview.setRefreshable(true);
        tv_dw.setOnClickListener(this);
        tv_gj.setOnClickListener(this);
        tv_wd.setOnClickListener(this);
        tv_qrjj.setOnClickListener(this);
        tv_sjdh.setOnClickListener(this);
        tv_nxdd.setOnClickListener(this);
        tv_rqgl.setOnClickListener(this);

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one Enter press start one search instead of two
                // (down and up).
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if ("".equals(et_search.getText().toString())) {
                        ToastUtils.show(StoreWaybillDetailActivity.this, "请输入托盘码进行查询", 1);
                        scanStr = "";
                        initLstData(false);
                    } else {
                        scanStr = et_search.getText().toString();
                        CommonUtil.closeInoutDecorView(StoreWaybillDetailActivity.this);
                        // Whitespace-only input still becomes scanStr and closes the keyboard, but
                        // no search is started because the trimmed text is empty.
                        if (!StringUtils.isNull(et_search.getText().toString().trim())) {
                            showProgressDialog(getString(R.string.str_search_loading));
                            initLstData(false);
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // Enter itself.
                return false;
            }
        });


        // Must exist before initLstData, which calls straight into this presenter; onResume also
        // reloads, so every return to this screen refreshes the list.
        lstPresenter = new DriverWaybillDetailPresenter(this);
        showPageLoding();
        initLstData(false);
    }


    /**
     * 返回事件
     */
    public void toBack(View view) {
        this.onBackPressed();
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
        lstPresenter.doInitData(isMore);
    }

    /**
     * 填充运单详情列表数据
     */
    @Override
    public void setLstResult(boolean isMore, List<WaybillBean> lst) {
        hideProgressDialog();
        // Only a non-empty result replaces the cached stop list, so an empty result leaves the
        // previous cache on the application.
        if (lst.size() > 0) {
            List<WaybillBean> mdLst = new ArrayList<WaybillBean>();

            for (int i = 0; i < lst.size(); i++) {

                // 非仓库站点放入缓存
                if ("0".equals(lst.get(i).getIsWarehouse())) {
                    mdLst.add(lst.get(i));
                }
            }
            MyApplication.getInstance().setWaybillMdList(mdLst);
        }

        // Every result, including an empty one or a page appended below, replaces list, which the
        // toolbar buttons and getLogisticContainerList read.
        list = lst;

        // A first page or a refresh gets a new adapter; a further page is appended to the existing
        // one.
        if (!isMore) {
            lstAdapter = new StoreWaybillDetailLstAdapter(this, lst, "0", e6OnClickListener);
            lstview.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();
        } else {
            int l = lst.size();
            for (int i = 0; i < l; i++) {
                if (lstAdapter != null)
                    lstAdapter.addNewItem(lst.get(i));
            }
            lstAdapter.notifyDataSetChanged();
            int total = lstAdapter.getCount();
            // Equal counts mean the adapter was empty before appending; e.g. 0 items plus 5
            // appended gives total 5 == l = 5, so the "all data loaded" toast is shown.
            if (total == l) {
                showShortToast(getString(R.string.str_all_data_loaded));
            }
        }

        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

        Intent in;
        switch (v.getId()) {
            case R.id.img_scan:
                in = new Intent(this, CaptureActivity.class);
                in.putExtra("from", "scan");
                startActivityForResult(in, TO_GET_SCANSTR);
                break;
            case R.id.img_search:
                in = new Intent(this, WaybillDetailSearchLstActivity.class);
                in.putExtra("leaveTime", leaveTime);
                in.putExtra("finalTime", finalTime);
                in.putExtra("cph", cph);
                in.putExtra("waybillId", waybillId);
                in.putExtra("allOrderIds", allOrderIds);
                startActivity(in);
                break;
            case R.id.tv_dw:
                // list is empty or null until a load has finished (or after
                // APP_UPDATE_STORE_DETAIL_DATA clears it), so these screens open only once data is
                // present.
                if (null != list && list.size() > 0) {
                    Intent intent_location = new Intent(StoreWaybillDetailActivity.this, StoreLocationActivity.class);
                    intent_location.putExtra("waybillId", waybillId);
                    intent_location.putExtra("vehicleId", vehicleId);
                    intent_location.putExtra("arrivalTime", arrivalTime);
                    intent_location.putExtra("finalTime", finalTime);
                    intent_location.putExtra("leaveTime", leaveTime);
                    intent_location.putExtra("allOrderIds", allOrderIds);
                    intent_location.putExtra("cph", cph);
                    startActivity(intent_location);
                } else {
                    ToastUtils.show(StoreWaybillDetailActivity.this, "正在处理数据,请稍后再试", 1);
                }
                break;
            case R.id.tv_gj:

                if (null != list && list.size() > 0) {
                    Intent intent_exc = new Intent(StoreWaybillDetailActivity.this, StoreLocationActivity.class);
                    intent_exc.putExtra("waybillId", waybillId);
                    intent_exc.putExtra("vehicleId", vehicleId);
                    intent_exc.putExtra("arrivalTime", arrivalTime);
                    intent_exc.putExtra("finalTime", finalTime);
                    intent_exc.putExtra("leaveTime", leaveTime);
                    intent_exc.putExtra("allOrderIds", allOrderIds);
                    intent_exc.putExtra("cph", cph);
                    startActivity(intent_exc);
                } else {
                    ToastUtils.show(StoreWaybillDetailActivity.this, "正在处理数据,请稍后再试", 1);
                }
                break;
            case R.id.tv_nxdd:

                if (null != list && list.size() > 0) {
                    Intent intent_nx = new Intent(StoreWaybillDetailActivity.this, ReverseOrderLstActivity.class);
                    intent_nx.putExtra("waybillId", waybillId);
                    intent_nx.putExtra("vehicleId", vehicleId);
                    intent_nx.putExtra("arrivalTime", arrivalTime);
                    intent_nx.putExtra("finalTime", finalTime);
                    intent_nx.putExtra("leaveTime", leaveTime);
                    intent_nx.putExtra("allOrderIds", allOrderIds);
                    intent_nx.putExtra("cph", cph);
                    startActivity(intent_nx);
                } else {
                    ToastUtils.show(StoreWaybillDetailActivity.this, "正在处理数据,请稍后再试", 1);
                }
                break;
            case R.id.tv_qrjj:
                Log.d(TAG, "确认交接点击");

                if (null != list && list.size() > 0) {

                    // getImageList returns these four empty slots to the handover presenter.
                    imageStrList = new ArrayList<String>();

                    // Reset on every press so a selection from an earlier press or from a
                    // single-item action does not carry over.
                    orders = "";
                    isSelectedData = false;
                    imageStrList.add("");
                    imageStrList.add("");
                    imageStrList.add("");
                    imageStrList.add("");

                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            WaybillBean waybillBean = list.get(i);
                            Log.d(TAG, "外部已选择" + i);
                            // A stop with no orders, or an empty order list, shows the "no
                            // handover data" toast, once for each such stop, while the loop goes
                            // on with the other stops.
                            if (waybillBean.getOrderLst() != null) {
                                if (waybillBean.getOrderLst().size() > 0) {
                                    for (int j = 0; j < waybillBean.getOrderLst().size(); j++) {
                                        WaybillBean lstBean = waybillBean.getOrderLst().get(j);

                                        // A child order is submitted only when it is checked, its
                                        // isValuable is "0", and its status is 3, 4 or 5.
                                        if (lstBean.isChecked() && "0".equals(lstBean.getIsValuable())) { // 非贵重已选中
                                            Log.d(TAG, "内部外部已选择非贵重" + j);
                                            if ("3".equals(lstBean.getOrderStatus()) || "4".equals(lstBean.getOrderStatus()) || "5".equals(lstBean.getOrderStatus())) { // 只提交状态为3、4、5的子订单
                                                isSelectedData = true;
                                                // Builds a comma-separated id list; e.g. qualifying
                                                // orders A1 and B2 give "A1,B2".
                                                if ("".equals(orders)) {
                                                    orders += lstBean.getOrderId();
                                                } else {
                                                    orders += "," + lstBean.getOrderId();
                                                }
                                            }
                                        }

                                    }
                                } else {
                                    ToastUtils.show(this, getString(R.string.str_no_jj_data), 1);
                                }
                            } else {
                                ToastUtils.show(this, getString(R.string.str_no_jj_data), 1);
                            }

                        }
                    } else {
                        ToastUtils.show(this, getString(R.string.str_no_jj_data), 1);
                    }

                    if (isSelectedData) {
                        final CommonAlertDialog builder = new CommonAlertDialog(this, getString(R.string.str_qrjj), getString(R.string.str_is_shjj), "确定", "取消");
                        builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                            @Override
                            public void onSubmitClick() {
                                builder.hidden();
                                // A new presenter is made for each submit; it reads the ids
                                // through getOrders.
                                handoverPresenter = new HandoverPresenter(StoreWaybillDetailActivity.this, false);
                                handoverPresenter.saveData();
                            }

                        });
                        builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                            @Override
                            public void onCancleClick() {
                                builder.hidden();
                            }

                        });
                        //弹出提示
                        builder.show();

                    } else {
                        // Shown when nothing qualified, including when orders were checked but
                        // none had status 3, 4 or 5.
                        ToastUtils.show(this, "没有符合提交的订单数据", 1);
                    }
                }
                break;
            case R.id.tv_rqgl:
                if (null != list && list.size() > 0) {
                    Intent intent_rm = new Intent(StoreWaybillDetailActivity.this, ContainerManageActivity.class);
                    intent_rm.putExtra("waybillId", waybillId);
                    intent_rm.putExtra("vehicleId", vehicleId);
                    intent_rm.putExtra("arrivalTime", arrivalTime);
                    intent_rm.putExtra("finalTime", finalTime);
                    intent_rm.putExtra("leaveTime", leaveTime);
                    intent_rm.putExtra("allOrderIds", allOrderIds);
                    intent_rm.putExtra("cph", cph);
                    startActivity(intent_rm);
                } else {
                    ToastUtils.show(StoreWaybillDetailActivity.this, "正在处理数据,请稍后再试", 1);
                }
                break;
            case R.id.tv_sjdh:
                // The number dialed is the text shown in tv_sjdh, which is the sjdh extra.
                DialPhone.dial(this, "拨打电话", "确定拨打司机电话 " + tv_sjdh.getText().toString() + "？", tv_sjdh.getText().toString());
                break;

            case R.id.tv_wd:
                if (null != list && list.size() > 0) {
                    // The temperature screen gets createTime and vehicleId, not the waybill id or
                    // order ids passed to the other screens.
                    Intent intent_temp = new Intent(StoreWaybillDetailActivity.this, TempLstActivity.class);
                    intent_temp.putExtra("leaveTime", leaveTime);
                    intent_temp.putExtra("finalTime", finalTime);
                    intent_temp.putExtra("createTime", createTime);
                    intent_temp.putExtra("cph", cph);
                    intent_temp.putExtra("vehicleId", vehicleId);
                    startActivity(intent_temp);
                } else {
                    ToastUtils.show(StoreWaybillDetailActivity.this, "正在处理数据,请稍后再试", 1);
                }
                break;
        }
    }


    /**
     * 列表项点击监听（评价、交接、封签、拒收）
     */
    private E6OnClickListener e6OnClickListener = new E6OnClickListener() {
        @Override
        public void onClick(View origin) {

            // The adapter is expected to tag each clickable view with its WaybillBean.
            WaybillBean itemBean = (WaybillBean) origin.getTag();
            Log.d(TAG, "商品列表获取的商品id:");
            if (origin.getId() == R.id.tv_pj) {
                // 获取当前状态
                String currentTag = ((TextView) origin.findViewById(R.id.tv_pj)).getText().toString();

                // The label text decides the target: "评价" opens the form for a new evaluation, any
                // other text opens the existing one. Both return through REQUEST_CODE_REFRESH to
                // reload.
                if ("评价".equals(currentTag)) {
                    Intent intent_eva = new Intent(StoreWaybillDetailActivity.this, EvaluateSaveActivity.class);
                    intent_eva.putExtra("waybillId", waybillId);
                    intent_eva.putExtra("pssj", pssj);
                    intent_eva.putExtra("storeId", itemBean.getStartPointId());
                    startActivityForResult(intent_eva, REQUEST_CODE_REFRESH);
                } else {
                    Intent intent_eva = new Intent(StoreWaybillDetailActivity.this, StoreEvaluateInfoActivity.class);
                    intent_eva.putExtra("waybillId", waybillId);
                    intent_eva.putExtra("pssj", pssj);
                    intent_eva.putExtra("storeId", itemBean.getStartPointId());
                    startActivityForResult(intent_eva, REQUEST_CODE_REFRESH);
                }
            } else if (origin.getId() == R.id.tv_jj) {
                // Overwrites orders with this one order, so the presenter's getOrders sees only
                // this item rather than any batch selection.
                orders = itemBean.getOrderId();
                final String title = getString(R.string.str_qrjj);
                String Mssage = getString(R.string.str_is_shjj);
                final CommonAlertDialog builder = new CommonAlertDialog(StoreWaybillDetailActivity.this, title, Mssage, "确定", "取消");
                builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        builder.hidden();
                        handoverPresenter = new HandoverPresenter(StoreWaybillDetailActivity.this, false);
                        handoverPresenter.saveData();
                    }

                });
                builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                    @Override
                    public void onCancleClick() {
                        builder.hidden();
                    }

                });
                //弹出提示
                builder.show();
            } else if (origin.getId() == R.id.tv_fq) {
                sealNumber = itemBean.getSealNumber();
                Intent intent_fq = new Intent(StoreWaybillDetailActivity.this, StoreSealConfirmActivity.class);
                intent_fq.putExtra("sealNumber", sealNumber);
                intent_fq.putExtra("storeId", itemBean.getStartPointId());
                intent_fq.putExtra("waybillId", waybillId);
                // type "1" is sent to StoreSealConfirmActivity together with the item's seal
                // number and store id.
                intent_fq.putExtra("type", "1");
                startActivity(intent_fq);
            } else if (origin.getId() == R.id.tv_jjqs) {// 拒收签收

                // Set before the refusal presenter is created so getOrders returns this item's id.
                orders = itemBean.getOrderId();

                CommonAlertDialog alertDialog = new CommonAlertDialog(StoreWaybillDetailActivity.this, "提示", "是否确认拒收？");
                // Showing before attaching the listener is fine: the submit callback can only fire
                // on a later user click.
                alertDialog.show();
                alertDialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        RefuseRevPresenter refuseRevPresenter = new RefuseRevPresenter(StoreWaybillDetailActivity.this);
                        refuseRevPresenter.doResfuseRev();
                    }

                });
            }

        }
    };


    private String sealNumber = "";
    /**
     * Shared by the batch handover, the single-item handover and the refusal; getOrders returns
     * whichever set it last.
     */
    private String orders = "";

    /**
     * 处理扫码/刷新返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
        if (-1 != resultCode)
            return;
        Log.d(TAG, "跳转返回1");
        switch (requestCode) {
            case TO_GET_SCANSTR:// 扫描返回事件
                // Only an exactly empty code shows the "no scan data" toast; any other value, null
                // included, becomes the search string.
                String result = data.getStringExtra("code");
                Log.d(TAG, "扫描返回数据串：" + result);
                if (!"".equals(result)) {
                    scanStr = result;
                    showProgressDialog(getString(R.string.str_search_loading));
                    initLstData(false);
                } else {
                    showLongToast("未获取到扫描数据");
                }
                break;

            // Returning from either evaluation screen reloads the list, as onResume also does
            // right after.
            case REQUEST_CODE_REFRESH:
                showPageLoding();
                initLstData(false);
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public String getWaybillId() {
        return waybillId;
    }

    @Override
    public String getSearchStr() {
        // Holds the last scanned or typed pallet code and is not cleared, so it keeps going into
        // each later load.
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
        // Always empty on this screen.
        return "";
    }

    @Override
    public List<WaybillBean> getLogisticContainerList() {
        // Reads the first stop's containers, so it needs list to be non-null and non-empty.
        return list.get(0).getContainerLst();
    }

    @Override
    public void setHandoverSuccessStr(String resultStr) {
        // A successful handover reloads the list so new order states and buttons appear.
        EToastUtils.show(resultStr);
        showPageLoding();
        initLstData(false);
    }


    @Override
    protected void onResume() {
        showPageLoding();
        initLstData(false);
        super.onResume();
    }

    @Override
    public List<String> getImageList() {
        return imageStrList;
    }


    @Override
    public void setZcSuccessStr(String resultStr) {
        EToastUtils.show(resultStr);
        showPageLoding();
        initLstData(false);
    }


    @Override
    public void showProgressDialog(String msg) {
        // The dialog is created once with the first message; later calls reuse it, so a different
        // msg is not shown.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }

        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // hide() keeps the dialog object so showProgressDialog can show it again.
            loadingDialog.hide();
        }
    }

    boolean isSelectedData = false;


    /**
     * 接受通知页面信息更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        E6Log.printi(TAG, "StoreWaybillDetailActivity onEventMainThread");
        int type = msg.getMessage();
        E6Log.printd(TAG, "type:" + type);
        // The int is used as an EventType ordinal, so it must be within EventType.values() or an
        // ArrayIndexOutOfBoundsException is thrown; other event types are ignored.
        switch (EventType.values()[type]) {
            case APP_UPDATE_DATA:
                showPageLoding();
                initLstData(false);
                break;
            case APP_UPDATE_STORE_DETAIL_DATA:
                // Clearing list makes the toolbar buttons refuse to open other screens until the
                // reload delivers new data.
                list = null;
                showPageLoding();
                initLstData(false);
                break;
        }

    }
}
