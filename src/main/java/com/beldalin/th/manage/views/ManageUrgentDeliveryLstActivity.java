/*
 * Lists urgent-delivery rows for a date range in an XListView. A single
 * ManageUrgentDeliveryLstPresenter, created in onCreate, serves every query. It reads the dates
 * through getStartTime and getEndTime and an empty store id through getStorgeId, and answers
 * through setLstResult, setNodataResult and finishXlstRefresh. The initial load, pull-to-refresh
 * and a date pick all load with isMore false, which replaces the adapter. dividePage is empty, so
 * reaching the bottom never requests more rows.
 */
package com.beldalin.th.manage.views;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.model.bean.UrgentDeliveryBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.ManageUrgentDeliveryLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.doubletime.widget.DoubleTimeSelectDialog;
import com.beldalin.th.common.views.exit.AppExit;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.manage.presenter.ManageUrgentDeliveryLstPresenter;
import com.beldalin.th.store.view.delivery.IUrgentDeliveryLstView;
import com.mic.etoast2.EToastUtils;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 管理端紧急配送列表(MainManageActivity的首个页签).
 * 按日期区间查询各门店的加急订单(ManageUrgentDeliveryLstPresenter),每行一个门店,
 * 展开后为该门店的订单;订单的加急勾选由行内的订单适配器提交.
 */
public class ManageUrgentDeliveryLstActivity extends FinalActivity implements View.OnClickListener,
        IManageUrgentDeliveryLstView, IUrgentDeliveryLstView, XListView.XListViewListener {
    private static final String TAG = "ManageUrgentDeliveryLstActivity";

    @ViewInject(id = R.id.ll_time)
    private LinearLayout ll_time;
    @ViewInject(id = R.id.tv_start_time)
    private TextView tv_start_time;
    @ViewInject(id = R.id.tv_end_time)
    private TextView tv_end_time;

    private XListView lstview;
    private LinearLayout loadingLay;
    private UserSharedPreferences userMsg;

    private ManageUrgentDeliveryLstPresenter lstPresenter;
    private ManageUrgentDeliveryLstAdapter lstAdapter;
    private DoubleTimeSelectDialog mDoubleTimeSelectDialog;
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
        // The presenter must exist before initLstData, which calls it directly. This screen does
        // not register with EventBus, so it reloads only on user action.
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.manage_urgent_delivery_lst);
        ActivityManager.getScreenManager().pushActivity(this);
        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());

        lstview = (XListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        lstview.setXListViewListener(this);
        lstview.setRefreshable(true);

        ll_time.setOnClickListener(this);
        //默认当天
        tv_start_time.setText(TimeBean.getCurrentTime6());
        tv_end_time.setText(TimeBean.getCurrentTime6());

        lstPresenter = new ManageUrgentDeliveryLstPresenter(this);
        showPageLoding();
        initLstData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time:
                showCustomTimePicker();
                break;
            default:
                break;
        }
    }

    public void showCustomTimePicker() {
        // The dialog is built once, using the dates shown at that moment. A completed pick writes
        // both dates and reloads without any page reset, since this list has no paging.
        String beginDeadTime = "2000-01-01";     //最小日期
        if (mDoubleTimeSelectDialog == null) {
            mDoubleTimeSelectDialog = new DoubleTimeSelectDialog(this, beginDeadTime,
                    tv_start_time.getText().toString(), tv_end_time.getText().toString());
            mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
                @Override
                public void onSelectFinished(String startTime, String endTime) {
                    tv_start_time.setText(startTime);
                    tv_end_time.setText(endTime);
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

    @Override
    public void initLstData(boolean isMore) {
        lstPresenter.doInitData(isMore);
    }

    @Override
    public void setLstResult(boolean isMore, List<UrgentDeliveryBean> lst) {
        if (!isMore) {
            lstAdapter = new ManageUrgentDeliveryLstAdapter(this, lst, "0");
            lstview.setAdapter(lstAdapter);
        } else {
            for (int i = 0; i < lst.size(); i++) {
                if (lstAdapter != null) {
                    lstAdapter.addNewItem(lst.get(i));
                }
            }
        }
        lstAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNodataResult(List<String> nodataLst) {
        // Swaps in the no-data rows, while lstAdapter keeps its earlier value.
        NoDataAdapter adapter = new NoDataAdapter(this, nodataLst);
        lstview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishXlstRefresh() {
        lstview.onRefreshComplete();
    }

    /**
     * 管理端查询全部门店
     */
    @Override
    public String getStorgeId() {
        return "";
    }

    @Override
    public String getStartTime() {
        return tv_start_time.getText().toString();
    }

    @Override
    public String getEndTime() {
        return tv_end_time.getText().toString();
    }

    @Override
    public void onRefresh() {
        initLstData(false);
    }

    /**
     * 列表不分页
     */
    @Override
    public void dividePage() {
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
        // The null check allows this to run even when the loading layout view was not found.
        if (loadingLay != null) {
            loadingLay.setVisibility(View.GONE);
        }
    }
}
