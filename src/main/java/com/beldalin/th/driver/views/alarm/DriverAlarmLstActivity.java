/*
 * Alarm list screen showing rows in a pull-to-refresh XListView. onCreate reads intent extras,
 * registers on the EventBus, shows a watermark, then shows the loading layout and starts a load
 * through a new DriverAlarmLstPresenter. That presenter calls back through the IDriverAlarmLstView
 * methods to fill or empty the list. Pull-to-refresh and the APP_UPDATE_ALARM_LIST_DATA bus event
 * both reload from the first page. The back key must be pressed twice within three seconds to
 * close the app.
 */
package com.beldalin.th.driver.views.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.AlarmBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.DriverAlarmLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.exit.AppExit;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.presenter.DriverAlarmLstPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 报警列表界面
 */
public class DriverAlarmLstActivity extends FinalActivity implements View.OnClickListener,IDriverAlarmLstView,XListView.XListViewListener {

    private String TAG = "DriverAlarmLstActivity";

    /**
     * Fields marked with ViewInject are filled by FinalActivity's view injection during
     * setContentView, so they are usable only after that call in onCreate.
     */
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;

    /**
     * Set from the "waybillId" intent extra, which is null if the extra is absent, and replaced in
     * onActivityResult.
     */
    private String waybillId = "";

    private LinearLayout lay_title;

    private LinearLayout loadingLay;

    /**
     * Request code that onActivityResult matches before reading the returned warehouse id.
     */
    private final int SELECT_CK = 1;
    private UserSharedPreferences userMsg;
    private DriverAlarmLstPresenter lstPresenter;
    private DriverAlarmLstAdapter lstAdapter;

    private List<AlarmBean> list = new ArrayList<AlarmBean>();

    private XListView lstview;

    private String shmd = "";
    private String xdsj = "";

    @ViewInject(id = R.id.btn_time)
    private Button btn_time;

    /**
     * The click is bound by method name, so renaming toBack breaks the back button.
     */
    @ViewInject(id = R.id.btn_back, click = "toBack")
    private Button backBtn;

    /**
     * Time of the last back press that showed the hint. Starting at 0 makes the first press always
     * show it.
     */
    private long firstime = 0L;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at 10000 ms shows the hint and stores 10000. A press at 12000 (gap
        // 2000, not over 3000) exits. A press at 14000 instead (gap 4000) only shows the hint
        // again.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long secondtime = System.currentTimeMillis();
            if (secondtime - firstime > 3000) {
                ToastUtils.show(this,
                        this.getString(R.string.str_back_again), Toast.LENGTH_SHORT);
                firstime = secondtime;
                return true;
            } else {
                // 开始退出应用
                AppExit.close(this, false);
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_alarm_lst);
        // 添加Activity到堆栈
        ActivityManager.getScreenManager().pushActivity(this);
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        waybillId = this.getIntent().getStringExtra("waybillId");
        shmd = this.getIntent().getStringExtra("mdName");
        xdsj = this.getIntent().getStringExtra("orderTime");
        tv_title.setText(this.getString(R.string.str_alarm_title));
        userMsg = new UserSharedPreferences(this);

        //显示水印
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        lstview = (XListView) this.findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) this.findViewById(R.id.lay_loading);

        // With the listener set, a pull-down calls onRefresh, which reloads the first page.
        lstview.setXListViewListener(this);
        lstview.setRefreshable(true);

        // The loading layout stays visible until hidePageLoading is called.
        showPageLoding();
        initLstData(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        E6Log.printi(TAG, "HomeOrderLstActivity onEventMainThread");
        int type = msg.getMessage();
        E6Log.printd(TAG, "type:" + type);
        // The message carries an EventType ordinal; an out-of-range value throws here, and other
        // event types are ignored.
        switch (EventType.values()[type]) {
            case APP_UPDATE_ALARM_LIST_DATA:
                initLstData(false);
                break;

        }
    }

    public void toBack(View v) {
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
        // The null check lets a late callback hide loading even if the layout was never looked up.
        if(loadingLay != null)
            loadingLay.setVisibility(View.GONE);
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
        // Replacing the adapter drops any alarm rows shown before.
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
        // A fresh presenter is created for every load, including refreshes.
        lstPresenter = new DriverAlarmLstPresenter(this);
        lstPresenter.doInitData(isMore);
    }

    @Override
    public void setLstResult(boolean isMore, final List<AlarmBean> lst) {
        list = lst;
        // A first-page result gets a new adapter, discarding earlier rows.
        if(!isMore) {
            lstAdapter = new DriverAlarmLstAdapter(this, lst,"0");
            lstview.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();
        }else{
            // With isMore, rows are appended. total equals l only if the adapter was empty before.
            // Example: 0 existing plus 5 new gives 5, so the all-loaded toast shows; 10 existing
            // plus 5 gives 15, so it does not.
            int l = lst.size();
            for(int i=0;i<l;i++){
                if(lstAdapter != null) {
                    lstAdapter.addNewItem(lst.get(i));
                }
            }
            lstAdapter.notifyDataSetChanged();
            int total = lstAdapter.getCount();
            if(total == l){
                showShortToast(getString(R.string.str_all_data_loaded));
            }
        }

        // The item click listener is reset on every result and does nothing.
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (SELECT_CK == requestCode) {
                // Only an OK result for SELECT_CK replaces waybillId, using the "wareHouseId"
                // extra.
                waybillId = data.getStringExtra("wareHouseId");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getDriverId() {
        // The driver id is read from the user bean stored in shared preferences on each call.
        return userMsg.getUb().getDriverId();
    }
}
