/*
 * Shows a searchable list of goods for one waybill: the user types a pallet or goods code and
 * presses Enter, or scans one through CaptureActivity, the code is kept in scanStr, and a
 * WaybillDetailSearchPresenter built on this activity is asked to load, with results coming back
 * through setLstResult or setNodataResult. Waybill fields arrive as Intent extras in onCreate, and
 * the waybill id and number are also stored on MyApplication. Row actions go through two
 * listeners: one opens damage reporting or confirms receipt for the tapped goods, the other asks
 * for confirmation and then runs a handover or a refusal for order ids that are read back through
 * getOrders. A successful action, an OK result from another screen, and each resume after the
 * first pause all reload the first page.
 */
package com.beldalin.th.store.view.search;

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
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.adapter.WaybillDetailSearchLstAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.views.interf.OnWaybillSearchCallBack;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.presenter.HandoverPresenter;
import com.beldalin.th.driver.views.goods.IHandoverSaveView;
import com.beldalin.th.driver.views.waybill.IDriverWaybillDetailView;
import com.beldalin.th.store.presenter.ConfirmGoodPresenter;
import com.beldalin.th.store.presenter.RefuseRevPresenter;
import com.beldalin.th.store.presenter.WaybillDetailSearchPresenter;
import com.beldalin.th.store.view.goods.IConfirmGoodView;
import com.beldalin.th.store.view.goods.SubmitDamageActivity;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 详情查询的运单详情
 */
public class WaybillDetailSearchLstActivity extends FinalActivity implements View.OnClickListener, IDriverWaybillDetailView, IHandoverSaveView, IConfirmGoodView, XListView.XListViewListener {

    /**
     * FinalActivity injects fields marked ViewInject when setContentView runs, so they are usable
     * in onCreate right after it; the back button's click attribute names toBack, so renaming that
     * method breaks the button.
     */
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(click = "toBack", id = R.id.btn_back)
    private Button backBtn;
    @ViewInject(id = R.id.et_search)
    private EditText et_search;
    @ViewInject(id = R.id.img_scan)
    private ImageView img_scan;//扫码
    /**
     * These views are not injected; onCreate looks them up with findViewById.
     */
    private XListView lstview;
    private LinearLayout lay_title;
    private LinearLayout loadingLay;
    /**
     * A new adapter is created for each first-page result, and further-page results are appended
     * to it.
     */
    private WaybillDetailSearchLstAdapter lstAdapter;
    /**
     * Built as the last step of onCreate; every load goes through its doInitData.
     */
    private WaybillDetailSearchPresenter lstPresenter;
    private UserSharedPreferences userMsg;
    /**
     * Request codes tell results apart in onActivityResult: 1 comes back from the damage screen, 9
     * from the scanner.
     */
    private static final int REQUEST_CODE_REFRESH = 1;
    private final static int TO_GET_SCANSTR = 9;
    private String TAG = "WaybillDetailSearchLstActivity";
    /**
     * Current search code, returned by getSearchStr; it is replaced by the typed text or by a
     * scanned code before each search.
     */
    private String scanStr = "";
    /**
     * The empty initial values are overwritten in onCreate by Intent extras, so these fields are
     * null when the caller omits an extra.
     */
    private String waybillId = "";
    private String waybillNo = "";
    private String vehicleId = "";
    private String cph = "";
    private String pssj = "";
    private String sjdh = "";
    private String arrivalTime = "";
    private String leaveTime = "";
    private String finalTime = "";
    private String allOrderIds = "";
    /**
     * Set by a row callback just before a handover or refusal runs, and returned by getOrders.
     */
    private String orderIds = "";
    /**
     * Replaced on each setLstResult by the incoming batch alone, not the whole list.
     */
    private List<WaybillBean> list = new ArrayList<>();
    /**
     * Turns false at the first onPause, so the first onResume after creation does not load, but
     * every later resume does: leaving for the scanner and coming back triggers a reload.
     */
    private boolean isFirst = true;
    private Dialog loadingDialog;
    /**
     * Goods id of the last tapped row, returned by getGoodId; it stays null until a row action is
     * tapped.
     */
    private String goodId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waybill_detail_search_lst);
        ActivityManager.getScreenManager().pushActivity(this);
        // Paired with unregister in onDestroy; greenrobot EventBus throws on register when the
        // class has no Subscribe method, so onMessageEvent must stay.
        EventBus.getDefault().register(this);
        waybillId = getIntent().getStringExtra("waybillId");
        waybillNo = getIntent().getStringExtra("waybillNo");
        cph = getIntent().getStringExtra("cph");
        vehicleId = getIntent().getStringExtra("vehicleId");
        Log.d(TAG, "详情车辆id" + vehicleId);
        pssj = getIntent().getStringExtra("pssj");
        sjdh = getIntent().getStringExtra("sjdh");
        arrivalTime = getIntent().getStringExtra("arrivalTime");
        leaveTime = getIntent().getStringExtra("leaveTime");
        finalTime = getIntent().getStringExtra("finalTime");
        allOrderIds = getIntent().getStringExtra("allOrderIds");
        // Keeps the waybill number and id on the application object so they are available
        // app-wide.
        MyApplication.getInstance().setWaybillNo(waybillNo);
        MyApplication.getInstance().setWaybillId(waybillId);
        img_scan.setOnClickListener(this);
        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        lstview = (XListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        lstview.setXListViewListener(this);
        // Lets the list be pulled down, which calls onRefresh.
        lstview.setRefreshable(true);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // onKey fires for both key down and key up; checking ACTION_UP runs the search
                // once per Enter press.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // The empty check uses untrimmed text, so for input of two spaces no toast
                    // appears, scanStr becomes the spaces and the keyboard closes, but the trimmed
                    // check below stops the load.
                    if (("").equals(et_search.getText().toString())) {
                        ToastUtils.show(WaybillDetailSearchLstActivity.this, "请输入托盘码或者商品码进行查询", 1);
                    } else {
                        scanStr = et_search.getText().toString();
                        CommonUtil.closeInoutDecorView(WaybillDetailSearchLstActivity.this);
                        if (!StringUtils.isNull(et_search.getText().toString().trim())) {
                            showProgressDialog(getString(R.string.str_search_loading));
                            initLstData(false);
                        }
                    }
                }
                // Returning false lets the EditText handle the key as well.
                return false;
            }
        });
        lstPresenter = new WaybillDetailSearchPresenter(this);
    }


    //页面返回按钮
    public void toBack(View v) {
        onBackPressed();
    }

    @Override
    public void showLongToast(String str) {
        // Both toast methods call the same EToastUtils.show, so long and short toasts look alike.
        EToastUtils.show(str);
    }

    @Override
    public void showShortToast(String str) {
        EToastUtils.show(str);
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
        // Pull-to-refresh always reloads the first page, never appends.
        initLstData(false);
    }

    @Override
    public void setNodataResult(List<String> lst) {
        // Puts a NoDataAdapter showing the given strings in place of the result adapter; the next
        // first-page result brings back a WaybillDetailSearchLstAdapter.
        NoDataAdapter adapter = new NoDataAdapter(this, lst);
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

    @Override
    public void setLstResult(boolean isMore, List<WaybillBean> lst) {
        // Hides both indicators, since a search shows the dialog while a refresh or reload shows
        // the page layout.
        hidePageLoading();
        hideProgressDialog();
        list = lst;
        if (!isMore) {
            // Each first page gets a fresh adapter with both row listeners, so row taps always
            // reach this activity's callbacks.
            lstAdapter = new WaybillDetailSearchLstAdapter(this, list, "0", e6OnClickListener);
            lstAdapter.setQsjqCallBack(qsjqCallBack);
            lstview.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();
        } else {
            int l = lst.size();
            for (int i = 0; i < l; i++) {
                // Items are added only when a first-page adapter already exists.
                if (lstAdapter != null) {
                    lstAdapter.addNewItem(lst.get(i));
                }
            }
            lstAdapter.notifyDataSetChanged();
            int total = lstAdapter.getCount();
            // Adapter count is compared with the batch size: an empty adapter that gets 10 items
            // gives 10 == 10 and the all-loaded toast shows, while 20 existing plus 10 new gives
            // 30 != 10 and no toast.
            if (total == l) {
                showShortToast(getString(R.string.str_all_data_loaded));
            }
        }

        // The item listener is left empty; row actions arrive through the adapter's listeners
        // instead.
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public String getAllOrderIds() {
        return allOrderIds;
    }


    @Override
    public String getOrders() {
        return orderIds;
    }

    @Override
    public String getStoreId() {
        // This screen supplies an empty store id.
        return "";
    }

    @Override
    public List<WaybillBean> getLogisticContainerList() {
        // Returns null rather than a list.
        return null;
    }

    @Override
    public void setHandoverSuccessStr(String msg) {
        // After a successful handover the page loading shows and the first page reloads, so the
        // row reflects its new state.
        EToastUtils.show(msg);
        showPageLoding();
        initLstData(false);
    }

    @Override
    public List<String> getImageList() {
        return null;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed here because hideProgressDialog only hides it, and a dialog
        // still attached when the activity goes away leaks its window.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_scan) {
            Intent in = new Intent(this, CaptureActivity.class);
            // The scanner is opened for a result, and its code comes back under TO_GET_SCANSTR.
            in.putExtra("from", "scan");
            startActivityForResult(in, TO_GET_SCANSTR);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; a cancelled or failed result returns at once, also skipping
        // the super call below.
        if (-1 != resultCode) {
            return;
        }
        Log.d(TAG, "跳转返回1");
        switch (requestCode) {
            case REQUEST_CODE_REFRESH:
                showPageLoding();
                initLstData(false);
                break;
            case TO_GET_SCANSTR:
                String code = data.getStringExtra("code");
                Log.d(TAG, "扫描返回数据串：" + code);
                // Only a non-empty code starts a search; an empty code shows a toast instead.
                if (!("").equals(code)) {
                    scanStr = code;
                    showProgressDialog(getString(R.string.str_search_loading));
                    initLstData(false);
                } else {
                    showLongToast("未获取到扫描数据");
                }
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
        return scanStr;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the screen has been left at least once, enabling the reload in onResume.
        isFirst = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            showPageLoding();
            initLstData(false);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // Created only once, so later calls reuse it and the message shown is the one passed on
        // the first call.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Hidden rather than dismissed so the same dialog can be shown again.
            loadingDialog.hide();
        }
    }

    private E6OnClickListener e6OnClickListener = new E6OnClickListener() {
        @Override
        public void onClick(View v) {
            // Row views carry their WaybillBean as the tag; goodId is saved before either action
            // so getGoodId returns the tapped row's id.
            WaybillBean itemBean = (WaybillBean) v.getTag();
            goodId = itemBean.getGoodsId();
            String goodsStatus = itemBean.getGoodsStatus();
            String shmd = itemBean.getStartPointName();
            // Both views open SubmitDamageActivity under REQUEST_CODE_REFRESH, so an OK return
            // reloads the list.
            if (v.getId() == R.id.tv_hssb || v.getId() == R.id.tv_hsck) {//货损上报
                Intent intent = new Intent(WaybillDetailSearchLstActivity.this, SubmitDamageActivity.class);
                intent.putExtra("goodId", goodId);
                intent.putExtra("mdName", shmd);
                intent.putExtra("orderStatus", goodsStatus);
                intent.putExtra("tpbm", itemBean.getGoodsNo());
                startActivityForResult(intent, REQUEST_CODE_REFRESH);
            } else if (v.getId() == R.id.tv_qrsh) {//货品确认收货
                // The presenter is built on this activity, which implements IConfirmGoodView;
                // setConfirmGoodSuccessStr is this screen's success hook for it.
                new ConfirmGoodPresenter(WaybillDetailSearchLstActivity.this).confirmGoodData();
            }
        }
    };
    /**
     * Given to each first-page adapter; both methods store the passed order ids first, so
     * getOrders returns them when the presenter runs.
     */
    private OnWaybillSearchCallBack qsjqCallBack = new OnWaybillSearchCallBack() {
        @Override
        public void doToupanJJ(String orderIds1) {
            orderIds = orderIds1;
            final CommonAlertDialog builder = new CommonAlertDialog(WaybillDetailSearchLstActivity.this, getString(R.string.str_qrjj), getString(R.string.str_is_shjj), "确定", "取消");
            builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    builder.hidden();
                    // The prompt is hidden before saving; setHandoverSuccessStr is this screen's
                    // success hook from IHandoverSaveView.
                    new HandoverPresenter(WaybillDetailSearchLstActivity.this, false).saveData();
                }
            });
            builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                @Override
                public void onCancleClick() {
                    builder.hidden();
                }
            });
            builder.show();
        }

        @Override
        public void doToupanJJqs(String orderIds1) {
            orderIds = orderIds1;
            // This prompt is shown before its listener is set, and only a submit listener is set,
            // which starts the refusal without hiding the dialog.
            final CommonAlertDialog alertDialog = new CommonAlertDialog(WaybillDetailSearchLstActivity.this, "提示", "是否确认拒收？");
            alertDialog.show();
            alertDialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    new RefuseRevPresenter(WaybillDetailSearchLstActivity.this).doResfuseRev();
                }
            });
        }
    };

    /**
     * 消息推送接收
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        // Events arrive on the main thread; every type reaches the default branch and returns, so
        // no event changes this screen.
        E6Log.printi(TAG, "HomeOrderLstActivity onEventMainThread");
        int type = msg.getMessage();
        E6Log.printd(TAG, "type:" + type);
        // A type outside the range of EventType ordinals throws ArrayIndexOutOfBoundsException
        // here.
        switch (EventType.values()[type]) {
            default:
                return;
        }
    }

    @Override
    public String getGoodId() {
        return goodId;
    }

    @Override
    public void setConfirmGoodSuccessStr(String msg) {
        // Like a handover success, a confirmed receipt shows the page loading and reloads the
        // first page.
        EToastUtils.show(msg);
        showPageLoding();
        initLstData(false);
    }
}
