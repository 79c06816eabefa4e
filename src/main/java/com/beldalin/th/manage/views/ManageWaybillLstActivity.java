/*
 * Shows the manager's waybill list, filtered by a date range, a waybill status and a delivery
 * warehouse, and loaded in pages of 100 through ManageOrderLstPresenter. The presenter pulls its
 * query from this activity's getters, which read the filter text views and the page fields, and
 * answers through setTotalCount, setLstResult or setNodataResult. Each filter change, and each
 * APP_UPDATE_WAYBILL_LIST_DATA event from EventBus, goes through reload, which restarts at page 1
 * and replaces the adapter. The status and warehouse choices are fetched from their presenters on
 * first tap and cached in the two filter lists for later dialogs.
 */
package com.beldalin.th.manage.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.StoreBean;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.bean.WaybillStatusBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.ManageWaybillLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.doubletime.widget.DoubleTimeSelectDialog;
import com.beldalin.th.common.views.exit.AppExit;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.presenter.GetWaybillStatusLstPresenter;
import com.beldalin.th.driver.views.store.IStoresView;
import com.beldalin.th.driver.views.waybill.IWaybillStatusLstView;
import com.beldalin.th.manage.presenter.ManageOrderLstPresenter;
import com.beldalin.th.manage.presenter.ManageStoresPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理端运单列表(MainManageActivity的"运单"页签).
 * 按日期区间、运单状态、配送仓库查询运单(ManageOrderLstPresenter),分页加载;
 * 点击行的详情区域由ManageWaybillLstAdapter打开ManageWaybillDetailActivity.
 */
public class ManageWaybillLstActivity extends FinalActivity implements View.OnClickListener,
        IManageOrderLstView, IWaybillStatusLstView, IStoresView, XListView.XListViewListener {
    private static final String TAG = "ManageWaybillLstActivity";

    /**
     * Tapping this row opens the date-range dialog.
     */
    @ViewInject(id = R.id.ll_time)
    private LinearLayout ll_time;
    @ViewInject(id = R.id.tv_start_time)
    private TextView tv_start_time;
    @ViewInject(id = R.id.tv_end_time)
    private TextView tv_end_time;
    //运单状态
    @ViewInject(id = R.id.tv_status)
    private TextView tv_status;
    /**
     * Holds the dicId of the chosen status, which the presenter reads through getWaybillStatus; it
     * starts empty while the label reads all statuses.
     */
    @ViewInject(id = R.id.tv_statusId)
    private TextView tv_statusId;
    //配送仓库
    @ViewInject(id = R.id.tv_ck)
    private TextView tv_ck;
    /**
     * Holds the warehouse id of the chosen warehouse, read through getStorgeId; it starts empty
     * alongside the all-warehouses label.
     */
    @ViewInject(id = R.id.tv_ckId)
    private TextView tv_ckId;
    //总条数
    @ViewInject(id = R.id.tv_total)
    private TextView tv_total;

    private XListView lstview;
    private LinearLayout loadingLay;
    private Dialog loadingDialog;
    private UserSharedPreferences userMsg;

    private ManageOrderLstPresenter lstPresenter;
    private ManageWaybillLstAdapter lstAdapter;
    private GetWaybillStatusLstPresenter statusPresenter;
    private ManageStoresPresenter storesPresenter;
    /**
     * Caches the status and warehouse choices; an empty list makes the next tap fetch from the
     * server again.
     */
    private List<WaybillStatusBean> statusListFilter = new ArrayList<>();
    private List<StoreBean> mStoreListFilter = new ArrayList<>();
    private DoubleTimeSelectDialog mDoubleTimeSelectDialog;

    /**
     * currentPage is 1-based, and recordCount is the server's total from setTotalCount, which
     * decides when paging stops.
     */
    private int pageSize = 100;
    private int currentPage = 1;
    private int recordCount = 0;
    /**
     * Time of the last back press in milliseconds; starting at 0 means the first press only shows
     * the hint.
     */
    private long firstime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long secondtime = System.currentTimeMillis();
            //两次按键间隔大于3秒只提示
            if (secondtime - firstime > 3000) {
                ToastUtils.show(this, getString(R.string.str_back_again), 0);
                firstime = secondtime;
                return true;
            }
            AppExit.close(this, false);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.manage_waybill_lst);
        // Registers the activity with the shared screen stack kept by ActivityManager.
        ActivityManager.getScreenManager().pushActivity(this);
        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());

        lstview = (XListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        lstview.setXListViewListener(this);
        lstview.setRefreshable(true);

        ll_time.setOnClickListener(this);
        tv_status.setOnClickListener(this);
        tv_ck.setOnClickListener(this);

        //默认当天
        tv_start_time.setText(TimeBean.getCurrentTime6());
        tv_end_time.setText(TimeBean.getCurrentTime6());
        //全部运单状态、全部配送仓库
        tv_status.setText("全部运单状态");
        tv_statusId.setText("");
        tv_ck.setText("全部配送仓库");
        tv_ckId.setText("");

        // The presenter must exist before initLstData, which only delegates to it.
        lstPresenter = new ManageOrderLstPresenter(this);
        showPageLoding();
        initLstData(false);
        // Registered after the first load is started and paired with the unregister in onDestroy,
        // so events stop once the activity is gone.
        EventBus.getDefault().register(this);
    }

    /**
     * 派车、回仓、门店确认等操作后刷新运单列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        // The event carries an enum ordinal, turned back into an EventType here;
        // StoreSealConfirmActivity posts this one when its type is not "1".
        if (EventType.values()[msg.getMessage()] == EventType.APP_UPDATE_WAYBILL_LIST_DATA) {
            reload();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time:
                showCustomTimePicker();
                break;
            case R.id.tv_status:
                // 状态只取一次,之后用本地数据
                if (statusListFilter.size() <= 0) {
                    statusPresenter = new GetWaybillStatusLstPresenter(this);
                    statusPresenter.getWaybillStatusData();
                } else {
                    showWaybillStatusFilter();
                }
                break;
            case R.id.tv_ck:
                // As with statuses, ManageStoresPresenter answers through setStoresData, which
                // caches the warehouses and opens the dialog.
                if (mStoreListFilter.size() <= 0) {
                    storesPresenter = new ManageStoresPresenter(this);
                    storesPresenter.doGetData();
                } else {
                    showStoreDialogFilter();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Used for every filter change and refresh event: page 1, loading layer shown, and a
     * non-append load so setLstResult builds a new adapter.
     */
    private void reload() {
        currentPage = 1;
        showPageLoding();
        initLstData(false);
    }

    public void showCustomTimePicker() {
        String beginDeadTime = "2000-01-01";     //最小日期
        // Built only once, so the start and end dates passed here are those at first opening;
        // later openings reuse the same dialog.
        if (mDoubleTimeSelectDialog == null) {
            mDoubleTimeSelectDialog = new DoubleTimeSelectDialog(this, beginDeadTime,
                    tv_start_time.getText().toString(), tv_end_time.getText().toString());
            mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
                @Override
                public void onSelectFinished(String startTime, String endTime) {
                    tv_start_time.setText(startTime);
                    tv_end_time.setText(endTime);
                    reload();
                }
            });
        }
        if (!mDoubleTimeSelectDialog.isShowing()) {
            // Resets the dialog's buttons before each showing.
            mDoubleTimeSelectDialog.recoverButtonState();
            mDoubleTimeSelectDialog.show();
        }
    }

    private void showWaybillStatusFilter() {
        // Items keep the list order, so the clicked position indexes the same bean in
        // statusListFilter.
        String[] items = new String[statusListFilter.size()];
        for (int i = 0; i < statusListFilter.size(); i++) {
            items[i] = statusListFilter.get(i).getDicName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                tv_status.setText(statusListFilter.get(position).getDicName());
                tv_statusId.setText(statusListFilter.get(position).getDicId());
                reload();
            }
        });
        builder.create().show();
    }

    private void showStoreDialogFilter() {
        String[] items = new String[mStoreListFilter.size()];
        for (int i = 0; i < mStoreListFilter.size(); i++) {
            items[i] = mStoreListFilter.get(i).getWareHouseName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                tv_ck.setText(mStoreListFilter.get(position).getWareHouseName());
                tv_ckId.setText(mStoreListFilter.get(position).getWareHouseId());
                reload();
            }
        });
        builder.create().show();
    }

    // ---------------- IManageOrderLstView ----------------

    @Override
    public void initLstData(boolean isMore) {
        // The presenter reads filters, page size and page index back through this activity's
        // getters.
        lstPresenter.doInitData(isMore);
    }

    @Override
    public void setLstResult(boolean isMore, List<WaybillBean> lst) {
        hideProgressDialog();
        // A first-page result replaces the adapter, dropping any rows from an earlier query.
        if (!isMore) {
            lstAdapter = new ManageWaybillLstAdapter(this, lst, "0");
            lstview.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();
        } else {
            int l = lst.size();
            for (int i = 0; i < l; i++) {
                if (lstAdapter != null) {
                    lstAdapter.addNewItem(lst.get(i));
                }
            }
            lstAdapter.notifyDataSetChanged();
            // Example: a total of 230 in pages of 100 reaches 230 rows after the third page, so
            // the all-loaded hint appears then.
            if (lstAdapter.getCount() >= recordCount) {
                showShortToast(getString(R.string.str_all_data_loaded));
            }
        }
    }

    @Override
    public void finishXlstRefresh() {
        lstview.onRefreshComplete();
    }

    @Override
    public void setNodataResult(List<String> nodataLst) {
        hideProgressDialog();
        // Zero total keeps dividePage from asking for more pages.
        recordCount = 0;
        tv_total.setText("共0条");
        NoDataAdapter adapter = new NoDataAdapter(this, nodataLst);
        lstview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setTotalCount(int totalCount) {
        // Also read by dividePage and setLstResult to decide whether more rows remain.
        recordCount = totalCount;
        tv_total.setText("共" + totalCount + "条");
    }

    @Override
    public String getWaybillStatus() {
        return tv_statusId.getText().toString();
    }

    @Override
    public String getStorgeId() {
        return tv_ckId.getText().toString();
    }

    @Override
    public String getTime() {
        // Returns the start date, the same value as getBeginDate.
        return tv_start_time.getText().toString();
    }

    @Override
    public String getBeginDate() {
        return tv_start_time.getText().toString();
    }

    @Override
    public String getEndDate() {
        return tv_end_time.getText().toString();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public int getPageIndex() {
        return currentPage;
    }

    // ---------------- XListView ----------------

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts again at page 1 without the page loading layer; finishXlstRefresh
        // ends the list's refresh state.
        currentPage = 1;
        initLstData(false);
    }

    public void dividePage() {
        // 已显示条数小于总条数时取下一页
        if (null != lstAdapter && lstAdapter.getCount() < recordCount) {
            // Example: 200 rows shown with pageSize 100 gives page 200 / 100 + 1 = 3.
            currentPage = lstAdapter.getCount() / pageSize + 1;
            initLstData(true);
        }
    }

    // ---------------- 状态、仓库筛选 ----------------

    @Override
    public void setWaybillStatusLst(List<WaybillStatusBean> lst) {
        statusListFilter = lst;
        showWaybillStatusFilter();
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public void setStoresData(List<StoreBean> list) {
        mStoreListFilter = list;
        showStoreDialogFilter();
    }

    @Override
    public void noDataHintStr(String str) {
        ToastUtils.show(this, str, 1);
    }

    // ---------------- 通用 ----------------

    @Override
    public void showLongToast(String msg) {
        // Both toast methods show the message the same way through EToastUtils.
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
    public void showProgressDialog(String msg) {
        // The message is used only when the dialog is created; an existing dialog is shown as it
        // is.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Dropped after dismissal so the next showProgressDialog builds a dialog with its own
            // message.
            loadingDialog = null;
        }
    }
}
