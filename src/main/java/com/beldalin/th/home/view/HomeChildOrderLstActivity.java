/*
 * Shows the child orders of one order, whose id, code and status arrive as intent extras, in an
 * XListView that starts from the list held by MyApplication and takes later results through the
 * view callbacks. Presenters drive the list through the interface methods: setTotalCount stores
 * the server total, getPageIndex and getPageSize describe the next request, and setLstResult
 * either replaces the adapter or appends to it. Tapping tv_wyqd opens a confirm dialog whose
 * submit runs HomeWyqdOrderPresenter.saveData with this activity as its view, so the presenter
 * reads getOrderId from here. On success the activity shows a toast, posts an APP_UPDATE_HOME_DATA
 * event and closes.
 */
package com.beldalin.th.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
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
import com.beldalin.th.common.views.adapter.HomeChildOrderLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.presenter.StoresPresenter;
import com.beldalin.th.driver.views.store.IStoresView;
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
 * 订单列表
 */
public class HomeChildOrderLstActivity extends FinalActivity implements View.OnClickListener, IHomeOrderLstView, IStoresView,
        IOrderStatusLstView, IOrderStatusSaveView, XListView.XListViewListener {
    private String TAG = "HomeChildOrderLstActivity";//子菜单：订单列表
    @ViewInject(id = R.id.btn_time, click = "")
    private Button btn_time;
    @ViewInject(id = R.id.tv_orderNo, click = "")
    private TextView tv_orderNo;
    @ViewInject(id = R.id.tv_wyqd, click = "")
    private TextView tv_wyqd;
    @ViewInject(id = R.id.btn_back, click = "toBack")
    private Button backBtn;// 返回
    @ViewInject(id = R.id.tv_title, click = "")
    private TextView tv_title;
    private LinearLayout loadingLay;
    private LinearLayout lay_title;
    private Dialog loadingDialog;
    private XListView lstview;
    private UserSharedPreferences userMsg;
    private StoresPresenter sLstPresenter;
    private HomeChildOrderLstAdapter lstAdapter;
    private HomeWyqdOrderPresenter wyqdPresenter;

    /**
     * Rows per page; dividePage divides the loaded row count by this value to find the next page
     * number.
     */
    private int pageSize = 100;
    /**
     * Server total from setTotalCount; while it is still 0, dividePage never requests more,
     * because no count is below zero.
     */
    private int recordCount = 0;
    /**
     * One-based page index returned by getPageIndex; it is reset to 1 by onRefresh, by a tap on
     * ll_hasNew and by the list update event.
     */
    private int currentPage = 1;
    private Boolean hasFoot = false;

    private String time = TimeBean.getCurrentTime6();
    @ViewInject(id = R.id.ll_hasNew, click = "")
    private LinearLayout ll_hasNew;//新数据提示布局
    /**
     * Filled from the intent extra and replaced by a successful SELECT_CK result; getOrderId hands
     * it to the presenter, so it is null if the extra is absent.
     */
    private String orderId = "";//点击WYQD：订单ID
    /**
     * Request code that onActivityResult checks before it reads a returned orderId.
     */
    private final int SELECT_CK = 1;
    /**
     * Holds only the latest batch given to setLstResult, not every row shown.
     */
    private List<WaybillBean> list = new ArrayList<WaybillBean>();
    private String orderCode = "";
    private String orderStatus = "";
    private String xdsj = "";
    private String khxm = "";
    private String lxdh = "";
    private String shdz = "";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity directly and returns false instead of passing the
        // event to super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_child_order_lst);

        ActivityManager.getScreenManager().pushActivity(this);
        // Paired with the unregister in onDestroy, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().register(this);

        userMsg = new UserSharedPreferences(this);
        // The watermark text is the user code read from shared preferences.
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode()); //添加页面水印

        lstview = (XListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);

        lstview.setXListViewListener(this);//使上啦加载下拉刷新实现
        // Pull-down refresh is switched off on the list.
        lstview.setRefreshable(false);

        ll_hasNew.setOnClickListener(this);

        orderId = this.getIntent().getStringExtra("orderId");
        orderCode = this.getIntent().getStringExtra("orderCode");
        orderStatus = this.getIntent().getStringExtra("orderStatus");
        this.tv_orderNo.setText(orderCode);
        this.tv_wyqd.setOnClickListener(this);
        tv_title.setText(getString(R.string.str_wddd));

        // An adapter is set only when the shared list has items; otherwise lstAdapter stays null
        // until setLstResult builds one.
        if (MyApplication.getInstance().getChildOrderLst().size() > 0) {
            this.lstAdapter = new HomeChildOrderLstAdapter(this, MyApplication.getInstance().getChildOrderLst(), "0", e6OnClickListener);
            this.lstview.setAdapter(this.lstAdapter);
            this.lstAdapter.notifyDataSetChanged();
        }
    }

    public void toBack(View value) {
        this.onBackPressed();
    }

    @Override
    public void showLongToast(String info) {
        EToastUtils.show(info);
    }

    @Override
    public void showShortToast(String info) {
        EToastUtils.show(info);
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
        if (null != loadingLay)
            loadingLay.setVisibility(View.GONE);
    }

    @Override
    public void dividePage() {
        // Only asks for more while fewer rows are shown than the server total. Example: 100 rows
        // with recordCount 250 gives currentPage = 100 / 100 + 1 = 2.
        if (lstAdapter != null && lstAdapter.getCount() < recordCount) {
            // Integer division means a partly filled page maps to the same number; 150 rows also
            // give 150 / 100 + 1 = 2.
            currentPage = (lstAdapter.getCount() / pageSize) + 1;
            initLstData(true);
        }
    }

    private E6OnClickListener e6OnClickListener = new E6OnClickListener() {

        @Override
        public void onClick(View v) {
            v.getTag();
            Log.d(TAG, "订单id:" + orderId);
            v.getId();
        }

    };

    @Override
    public void onRefresh() {

        // Restarts at page 1 and passes isMore false, so the next result replaces the rows instead
        // of being appended.
        currentPage = 1;
        this.initLstData(false);
    }

    @Override
    public void setNodataResult(List<String> lst) {
        // The list switches to a NoDataAdapter built from the given strings, while the lstAdapter
        // field keeps its previous value.
        NoDataAdapter nLstAdapter = new NoDataAdapter(this, lst);
        this.lstview.setAdapter(nLstAdapter);
        nLstAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTotalCount(int total) {
        recordCount = total;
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

    @Override
    public void initLstData(final boolean isMore) {

    }

    @Override
    public void setLstResult(boolean isMore, List<WaybillBean> lst) {
        // The progress dialog is hidden before the rows change, on both the replace path and the
        // append path.
        hideProgressDialog();
        this.list = lst;

        if (!isMore) {
            // A first page builds a new adapter, which drops all rows shown before.
            this.lstAdapter = new HomeChildOrderLstAdapter(this, lst, "0", e6OnClickListener);
            this.lstview.setAdapter(lstAdapter);
            this.lstAdapter.notifyDataSetChanged();
        } else {
            // Each new row is appended to the current adapter and the list is notified once after
            // the loop.
            int addSize = lst.size();
            for (int i = 0; i < addSize; i++) {

                if (null != lstAdapter)
                    lstAdapter.addNewItem(lst.get(i));
            }
            this.lstAdapter.notifyDataSetChanged();

            // The all-loaded toast is shown once the loaded rows reach the server total.
            int loadedCount = lstAdapter.getCount();
            if (loadedCount >= recordCount)
                this.showShortToast(getString(R.string.str_all_data_loaded));
        }

        // A new item listener with an empty body is set on every call.
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dismiss, not hide, is used here because the activity is going away and the dialog will
        // not be shown again.
        if (null != loadingDialog)
            loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_hasNew:
                ll_hasNew.setVisibility(View.GONE);
                // Tapping the new-data banner hides it, shows the page loader and asks for page 1
                // again.
                currentPage = 1;
                showPageLoding();
                initLstData(false);
                break;
            case R.id.tv_wyqd:
                // Confirm dialog with confirm and cancel buttons; only the submit path calls the
                // presenter.
                final CommonAlertDialog builder = new CommonAlertDialog(HomeChildOrderLstActivity.this,
                        this.getString(R.string.str_oyqd), this.getString(R.string.str_is_ycsb),
                        "确定", "取消");
                builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        builder.hidden();
                        // A new presenter is built for each confirmation, with this activity as
                        // its view, so it reads getOrderId at save time.
                        wyqdPresenter = new HomeWyqdOrderPresenter(HomeChildOrderLstActivity.this);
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
            case R.id.img_search:
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the OK result and the SELECT_CK request code must match before orderId is
        // overwritten from the returned intent.
        if (resultCode == RESULT_OK && SELECT_CK == requestCode) {
            orderId = data.getStringExtra("orderId");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getTime() {
        return "";
    }

    @Override
    public String getOrderStatus() {
        return "";
    }

    @Override
    public String getBeginDate() {
        return "";
    }

    @Override
    public String getEndDate() {
        return "";
    }

    @Override
    public String getStorgeId() {
        return "";
    }

    @Override
    public void setStoresData(List<StoreBean> lstStore) {
    }

    @Override
    public void setOrderStatusLst(List<OrderStatusBean> lstReviewStatus) {
    }

    @Override
    public void noDataHintStr(String str) {
        ToastUtils.show(this, str, Toast.LENGTH_LONG);
    }

    @Override
    public void showProgressDialog(String hint) {
        // The dialog is created once, so only the first hint is used; later calls show the same
        // dialog again.
        if (null == loadingDialog)
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, hint, true);
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // hide keeps the dialog object so showProgressDialog can show it again.
        if (null != loadingDialog && loadingDialog.isShowing())
            loadingDialog.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        E6Log.printi(TAG, "HomeChildOrderLstActivity onEventMainThread");
        int type = event.getMessage();
        E6Log.printd(TAG, "type:" + type);

        // The message int is an EventType ordinal; a value outside values() throws
        // ArrayIndexOutOfBoundsException here.
        switch (EventType.values()[type]) {
            case APP_UPDATE_HOME_DATA:
                // An update event shows the page loader and calls initLstData with isMore false.
                showPageLoding();
                initLstData(false);
                break;
            default:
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

    @Override
    public String getType() {
        return "";
    }

    @Override
    public void saveDataSuccessStr(String info) {
        EToastUtils.show(info);
        // Posts the event ordinal, which subscribers such as onMessageEvent map back through
        // EventType.values().
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_HOME_DATA.ordinal()));//发送请求更新数据
        // The activity closes after the post, so the success toast and the event go out first.
        finish();
    }

}
