/*
 * Shows the driver's waybills in an XListView, filtered by a date range and a status id. Both are
 * held in TextViews that the presenters read back through this class's getters. Each load creates
 * a fresh DriverWaybillLstPresenter, whose results arrive through setTotalCount, setLstResult,
 * setNodataResult and finishXlstRefresh. Pull-to-refresh, a date or status pick, an EventBus
 * update and a confirmed arrival all reset to page 1 and reload. Reaching the bottom appends the
 * next page. The status list is fetched once and cached.
 */
package com.beldalin.th.driver.views.waybill;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.bean.WaybillStatusBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.DriverWaybillLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.doubletime.widget.DoubleTimeSelectDialog;
import com.beldalin.th.common.views.exit.AppExit;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.presenter.DriverArrivePresenter;
import com.beldalin.th.driver.presenter.DriverWaybillLstPresenter;
import com.beldalin.th.driver.presenter.GetWaybillStatusLstPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 司机端运单列表（MainDriverActivity 第一个tab）.
 * 按日期区间和运单状态筛选，分页加载；行内“到达”按钮提交到达区域确认。
 */
public class DriverWaybillLstActivity extends FinalActivity implements View.OnClickListener,
        IDriverWaybillLstView, IWaybillStatusLstView, IDriverArriveView, XListView.XListViewListener {

    private static final String TAG = "DriverWaybillLstActivity";

    @ViewInject(id = R.id.ll_time)
    private LinearLayout ll_time;
    @ViewInject(id = R.id.tv_start_time)
    private TextView tv_start_time;
    @ViewInject(id = R.id.tv_end_time)
    private TextView tv_end_time;
    @ViewInject(id = R.id.tv_status)
    private TextView tv_status;
    @ViewInject(id = R.id.tv_statusId)
    private TextView tv_statusId;

    private XListView lstview;
    private LinearLayout loadingLay;
    private Dialog loadingDialog;
    private UserSharedPreferences userMsg;

    private DriverWaybillLstPresenter lstPresenter;
    private GetWaybillStatusLstPresenter statusPresenter;
    private DriverArrivePresenter arrivePresenter;
    private BaseAdapter lstAdapter;
    /**
     * 列表适配器中的数据，翻页时追加
     */
    private List<WaybillBean> adapterLst;
    private List<WaybillBean> list = new ArrayList<WaybillBean>();
    private List<WaybillStatusBean> statusListFilter = new ArrayList<WaybillStatusBean>();

    private int pageSize = 100;//一页显示加载记录的条数
    private int recordCount = 0;//记录总条数
    private int currentPage = 1;//当前页

    private DoubleTimeSelectDialog mDoubleTimeSelectDialog;

    /**
     * 到达确认的运单和区域
     */
    private String arriveWaybillId = "";
    private String arriveAreaId = "";

    private long firstime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long secondtime = System.currentTimeMillis();
            if (secondtime - firstime > 3000) {
                ToastUtils.show(this, getString(R.string.str_back_again), Toast.LENGTH_SHORT);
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
        setContentView(R.layout.driver_waybill_lst);
        ActivityManager.getScreenManager().pushActivity(this);
        // Registering here is balanced by the unregister in onDestroy. Without it, onMessageEvent
        // would never receive list-update events.
        EventBus.getDefault().register(this);

        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());

        lstview = (XListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        // This activity receives the header's onRefresh and the bottom-of-list dividePage calls.
        lstview.setXListViewListener(this);
        lstview.setRefreshable(true);

        ll_time.setOnClickListener(this);
        tv_status.setOnClickListener(this);

        // Both ends of the range start at today's date. The empty status id goes with the
        // all-statuses label.
        tv_start_time.setText(TimeBean.getCurrentTime6());
        tv_end_time.setText(TimeBean.getCurrentTime6());
        //全部运单状态
        tv_status.setText("全部运单状态");
        tv_statusId.setText("");

        arrivePresenter = new DriverArrivePresenter(this);

        showPageLoding();
        initLstData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        int type = msg.getMessage();
        E6Log.printd(TAG, "type:" + type);
        // The int message is used as an EventType ordinal, so it must be a valid index into
        // EventType.values(). Only the waybill-list update event reloads, starting again at page
        // 1.
        switch (EventType.values()[type]) {
            case APP_UPDATE_WAYBILL_LIST_DATA:
                currentPage = 1;
                showPageLoding();
                initLstData(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time:
                showCustomTimePicker();
                break;
            case R.id.tv_status:
                // 状态列表只取一次，之后用缓存
                if (statusListFilter.size() <= 0) {
                    statusPresenter = new GetWaybillStatusLstPresenter(this);
                    statusPresenter.getWaybillStatusData();
                } else {
                    showWaybillStatusFilter();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built once, using the dates shown at that moment. Later opens reuse it and
     * only call recoverButtonState. A completed pick writes both dates, resets to page 1 and
     * reloads. The isShowing check keeps a second tap from showing it twice.
     */
    public void showCustomTimePicker() {
        String beginDeadTime = "2000-01-01";     //最小日期
        if (mDoubleTimeSelectDialog == null) {
            mDoubleTimeSelectDialog = new DoubleTimeSelectDialog(this, beginDeadTime,
                    tv_start_time.getText().toString(), tv_end_time.getText().toString());
            mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
                @Override
                public void onSelectFinished(String startTime, String endTime) {
                    tv_start_time.setText(startTime);
                    tv_end_time.setText(endTime);
                    currentPage = 1;
                    showPageLoding();
                    initLstData(false);
                }
            });
        }
        if (!mDoubleTimeSelectDialog.isShowing()) {
            mDoubleTimeSelectDialog.recoverButtonState();
            mDoubleTimeSelectDialog.show();
        }
    }

    private void showWaybillStatusFilter() {
        // Dialog item i corresponds to statusListFilter position i. A pick writes both the label
        // and the id, and getWaybillStatus returns that id.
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
                currentPage = 1;
                showPageLoding();
                initLstData(false);
            }
        });
        builder.create().show();
    }

    /**
     * 行内“到达”点击：选择到达的区域后提交到达确认
     */
    private E6OnClickListener e6OnClickListener = new E6OnClickListener() {
        @Override
        public void onClick(View view) {
            final WaybillBean itemBean = (WaybillBean) view.getTag();
            if (view.getId() == R.id.ll_arrive) {
                final List<WaybillBean.AreaBean> areaLst = itemBean.getAreaList();
                String[] items = new String[areaLst.size()];
                for (int i = 0; i < areaLst.size(); i++) {
                    items[i] = areaLst.get(i).getAreaName();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(DriverWaybillLstActivity.this);
                builder.setTitle("到达确认");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        arriveWaybillId = itemBean.getWaybillId();
                        arriveAreaId = String.valueOf(areaLst.get(position).getAreaId());
                        arrivePresenter.saveData();
                    }
                });
                builder.create().show();
            }
        }
    };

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
        if (loadingLay != null)
            loadingLay.setVisibility(View.GONE);
    }

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is created on the first call with that call's msg. Later calls reuse it, so
        // their msg is not applied.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // The dialog is hidden, not dismissed, so it can be shown again. onDestroy dismisses it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
    }

    /**
     * 分页：按已显示行数计算下一页
     */
    public void dividePage() {
        // Requests more only while fewer rows are shown than the server total. The next page is
        // rows shown / pageSize + 1. For example, 100 rows gives page 2, and so does 150 rows,
        // because integer division gives 1.
        if (null != lstAdapter && lstAdapter.getCount() < recordCount) {
            currentPage = lstAdapter.getCount() / pageSize + 1;
            initLstData(true);
        }
    }

    @Override
    public void onRefresh() {
        // Unlike the other reloads, this one does not show the loading layout. The XListView
        // header stays in its refreshing state until finishXlstRefresh calls onRefreshComplete.
        currentPage = 1;
        initLstData(false);
    }

    @Override
    public void initLstData(boolean isMore) {
        // A new presenter is made per request, and it reads the filters and paging through this
        // class's getters.
        lstPresenter = new DriverWaybillLstPresenter(this);
        lstPresenter.doInitData(isMore);
    }

    @Override
    public void finishXlstRefresh() {
        lstview.onRefreshComplete();
    }

    /**
     * 运单行的适配器；门店端换用自己的行
     */
    protected BaseAdapter newListAdapter(List<WaybillBean> lst) {
        return new DriverWaybillLstAdapter(this, lst, "0", e6OnClickListener);
    }

    @Override
    public void setLstResult(boolean isMore, List<WaybillBean> lst) {
        list = lst;
        if (!isMore) {
            adapterLst = lst;
            lstAdapter = newListAdapter(lst);
            lstview.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();
        } else {
            int l = lst.size();
            if (lstAdapter != null) {
                adapterLst.addAll(lst);
            }
            lstAdapter.notifyDataSetChanged();
            if (lstAdapter.getCount() >= recordCount) {
                showShortToast(getString(R.string.str_all_data_loaded));
            }
        }
    }

    @Override
    public void setNodataResult(List<String> lst) {
        // Replaces the list's adapter with the no-data rows, while lstAdapter keeps its earlier
        // value.
        NoDataAdapter adapter = new NoDataAdapter(this, lst);
        lstview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getWaybillStatus() {
        // Empty when all statuses are selected.
        return tv_statusId.getText().toString();
    }

    @Override
    public String getTime() {
        // Returns the start date, the same value as getBeginDate.
        return tv_start_time.getText().toString();
    }

    @Override
    public String getRegname() {
        // This screen does not filter on region, so it sends an empty value.
        return "";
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
    public String getStorgeId() {
        // This screen does not filter on store, so it sends an empty value.
        return "";
    }

    @Override
    public void setTotalCount(int totalCount) {
        // This total bounds dividePage and triggers the all-loaded toast in setLstResult.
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
    public String getSignStatus() {
        // Sign status and store code/name are not filters on this screen, so both getters return
        // empty strings.
        return "";
    }

    @Override
    public String getStoreCodeName() {
        return "";
    }

    @Override
    public void setWaybillStatusLst(List<WaybillStatusBean> lst) {
        // Caches the fetched list and opens the picker right away for the click that triggered the
        // fetch.
        statusListFilter = lst;
        showWaybillStatusFilter();
    }

    @Override
    public String getWaybillId() {
        return arriveWaybillId;
    }

    @Override
    public String getAreaId() {
        return arriveAreaId;
    }

    @Override
    public void setSuccessStr(String result) {
        EToastUtils.show(result);
        currentPage = 1;
        showPageLoding();
        initLstData(false);
    }

    @Override
    public void onDestroy() {
        // Unregisters to match the register in onCreate. The dialog is dismissed before super so
        // its window is released along with the activity.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
