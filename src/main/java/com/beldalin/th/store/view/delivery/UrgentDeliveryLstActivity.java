/*
 * Lists urgent-delivery orders for the store side within a chosen date range, loaded in one
 * request through UrgentDeliveryLstPresenter. Each load creates a fresh presenter, which reads the
 * dates back through getStartTime and getEndTime and replies with setLstResult or setNodataResult.
 * Both the first load and every date change start with the page loading layer shown, and
 * pull-to-refresh reloads everything because the list has no pages.
 */
package com.beldalin.th.store.view.delivery;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.model.bean.UrgentDeliveryBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.adapter.UrgentDeliveryLstAdapter;
import com.beldalin.th.common.views.doubletime.widget.DoubleTimeSelectDialog;
import com.beldalin.th.common.views.exit.AppExit;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.store.presenter.UrgentDeliveryLstPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 紧急发货列表（MainStoreActivity 第二个tab）.
 * 按门店分组显示托盘订单，勾选紧急发货由 UrgentDeliveryOrderLstAdapter 提交。
 */
public class UrgentDeliveryLstActivity extends FinalActivity implements View.OnClickListener,
        IUrgentDeliveryLstView, XListView.XListViewListener {

    private static final String TAG = "UrgentDeliveryLstActivity";

    @ViewInject(id = R.id.ll_time)
    private LinearLayout ll_time;
    @ViewInject(id = R.id.tv_start_time)
    private TextView tv_start_time;
    @ViewInject(id = R.id.tv_end_time)
    private TextView tv_end_time;

    private XListView lstview;
    private LinearLayout loadingLay;
    private UserSharedPreferences userMsg;
    private UrgentDeliveryLstPresenter lstPresenter;
    private UrgentDeliveryLstAdapter lstAdapter;
    private DoubleTimeSelectDialog mDoubleTimeSelectDialog;

    /**
     * Time of the last back press; a second press within 3000 ms exits the app.
     */
    private long firstime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long secondtime = System.currentTimeMillis();
            // Example: presses 2000 ms apart close the app through AppExit; presses 5000 ms apart
            // only show the hint again.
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
        setContentView(R.layout.urgent_delivery_lst);
        ActivityManager.getScreenManager().pushActivity(this);

        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());

        lstview = (XListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        lstview.setXListViewListener(this);
        lstview.setRefreshable(true);

        ll_time.setOnClickListener(this);
        // Both ends of the range default to the same day from TimeBean.
        tv_start_time.setText(TimeBean.getCurrentTime6());
        tv_end_time.setText(TimeBean.getCurrentTime6());

        // First load at creation; the loading layer stays visible until hidePageLoading is called.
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
        String beginDeadTime = "2000-01-01";     //最小日期
        // The dialog is built once with the dates current at that time and then reused on later
        // taps.
        if (mDoubleTimeSelectDialog == null) {
            mDoubleTimeSelectDialog = new DoubleTimeSelectDialog(this, beginDeadTime,
                    tv_start_time.getText().toString(), tv_end_time.getText().toString());
            mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
                @Override
                public void onSelectFinished(String startTime, String endTime) {
                    tv_start_time.setText(startTime);
                    tv_end_time.setText(endTime);
                    // A new range reloads the whole list with the loading layer shown.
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
    public void initLstData(boolean flag) {
        // A new presenter is created for every load rather than kept between calls.
        lstPresenter = new UrgentDeliveryLstPresenter(this);
        lstPresenter.doInitData(flag);
    }

    @Override
    public void setLstResult(boolean flag, List<UrgentDeliveryBean> lst) {
        // The adapter is rebuilt when the load is not an append, and also when no adapter exists
        // yet, so an append before any first result still gets a list.
        if (!flag || lstAdapter == null) {
            lstAdapter = new UrgentDeliveryLstAdapter(this, lst, "0");
            lstview.setAdapter(lstAdapter);
        } else {
            for (int i = 0; i < lst.size(); i++) {
                lstAdapter.addNewItem(lst.get(i));
            }
        }
        // Runs after either branch so the list redraws.
        lstAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNodataResult(List<String> sigleList) {
        // A no-data result swaps in NoDataAdapter, so a later append finds lstAdapter still set to
        // the old rows.
        NoDataAdapter adapter = new NoDataAdapter(this, sigleList);
        lstview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishXlstRefresh() {
        lstview.onRefreshComplete();
    }

    @Override
    public void onRefresh() {
        // With no paging, a refresh reloads the full list for the current range.
        initLstData(false);
    }

    /**
     * 列表不分页
     */
    @Override
    public void dividePage() {
    }

    @Override
    public String getStartTime() {
        // Read by the presenter for the query range; the values are the text in the date views.
        return tv_start_time.getText().toString();
    }

    @Override
    public String getEndTime() {
        return tv_end_time.getText().toString();
    }

    @Override
    public String getStorgeId() {
        return "";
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
        // Checked for null because the presenter may call this outside the normal view lifecycle.
        if (loadingLay != null)
            loadingLay.setVisibility(View.GONE);
    }
}
