/*
 * Shows an order list that is loaded page by page through HomeMyOrderLstPresenter and filtered by
 * order code, date range, order status and warehouse. The activity implements several view
 * interfaces: getters such as getPageIndex, getBeginDate, getOrderStatus and getStorgeId expose
 * the filter state held in widgets and fields, and callbacks such as setTotalCount, setLstResult
 * and setNodataResult receive results. Search, filter changes, pull-to-refresh, a return from the
 * sign screen, a successful save and an APP_UPDATE_HOME_DATA event each reset currentPage to 1 and
 * reload, while dividePage appends the next page. Row buttons share one listener that records
 * orderId before it confirms a status step, opens another screen or shows a popup menu.
 */
package com.beldalin.th.home.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.beldalin.th.R;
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
import com.beldalin.th.common.views.adapter.HomeMyOrderLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.doubletime.widget.DoubleTimeSelectDialog;
import com.beldalin.th.common.views.exit.AppExit;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.presenter.StoresPresenter;
import com.beldalin.th.driver.views.store.IStoresView;
import com.beldalin.th.home.presenter.GetOrderStatusLstPresenter;
import com.beldalin.th.home.presenter.HomeMyOrderLstPresenter;
import com.beldalin.th.home.presenter.HomePsOrderPresenter;
import com.beldalin.th.home.presenter.HomeTakeGoodsPresenter;
import com.mic.etoast2.EToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页我的订单列表
 */
public class HomeMyOrderLstActivity extends FinalActivity implements View.OnClickListener, IHomeOrderLstView, IStoresView,
        IOrderStatusLstView, IOrderStatusSaveView, RadioGroup.OnCheckedChangeListener, XListView.XListViewListener {
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.btn_back, click = "toBack")
    private Button backBtn;
    @ViewInject(id = R.id.tv_statusId)
    private TextView tv_statusId;
    @ViewInject(id = R.id.btn_time)
    private Button btn_time;
    @ViewInject(id = R.id.tv_end_time)
    private TextView tv_end_time;
    @ViewInject(id = R.id.tv_start_time)
    private TextView tv_start_time;
    @ViewInject(id = R.id.tv_status)
    private TextView tv_status;//运输状态

    @ViewInject(id = R.id.ll_hasNew)
    private LinearLayout ll_hasNew;
    @ViewInject(id = R.id.imv_search, click = "toSearchOrder")
    private ImageView searchImv;
    @ViewInject(id = R.id.et_order_code_name)
    private EditText orderCodeEt;

    /**
     * Pull-to-refresh list, registered in onCreate with this activity as its XListViewListener.
     */
    private XListView lstview;
    /**
     * Request code for the sign screen; onActivityResult reloads page 1 only for this code.
     */
    private static final int REQUEST_CODE_REFRESH = 1;
    private HomeMyOrderLstAdapter lstAdapter;
    private LinearLayout lay_title;
    private HomeMyOrderLstPresenter lstPresenter;
    private HomePsOrderPresenter psPresenter;
    private HomeTakeGoodsPresenter homeTakeGoodsPresenter;
    // 等待对话框
    private Dialog loadingDialog;
    private String TAG = "HomeMyOrderLstActivity";
    /**
     * Rows per page; dividePage divides the loaded row count by this to find the next page number.
     */
    private int pageSize = 100;
    /**
     * Total rows reported by setTotalCount; loading more stops once the adapter holds this many.
     */
    private int recordCount = 0;
    /**
     * 1-based page index returned by getPageIndex; reset to 1 before every fresh load.
     */
    private int currentPage = 1;
    private String orderCode = "";

    private Boolean hasFoot = false;

    private LinearLayout loadingLay;

    private UserSharedPreferences userMsg;
    private String time = TimeBean.getCurrentTime6();
    /**
     * Order of the row whose button was last tapped, returned by getOrderId and passed to the
     * screens opened for that row.
     */
    private String orderId = "";

    private final int SELECT_CK = 1;
    private StoresPresenter sLstPresenter; //仓库接口
    private GetOrderStatusLstPresenter wLstPresenter;

    // 订单操作点击事件处理类
    private E6OnClickListener e6OnClickListener;

    private List<WaybillBean> list = new ArrayList<>();
    /**
     * Warehouses cached after the first fetch, so later taps on the warehouse filter skip the
     * request; stays empty until setStoresData.
     */
    private List<StoreBean> mStoreListFilter; // 仓库列表
    public String defaultWeekBegin;
    public String defaultWeekEnd;
    /**
     * Rebuilt from the order_status_select string array each time the status picker opens, with an
     * all-statuses entry first.
     */
    private List<OrderStatusBean> statusListFilter; // 运状态列表
    public String paramsStrTime;
    @ViewInject(id = R.id.ll_time)
    private LinearLayout ll_time;

    /**
     * 连续按两次返回键就退出
     */
    private long firstime = 0;

    private String startTime = TimeBean.getCurrentTime6();
    private String endTime = TimeBean.getCurrentTime6();
    /**
     * Set to "0" or "1" by onCheckedChanged from the checked radio button.
     */
    private String type = "1";
    /**
     * Value returned by getType; the popup menu sets it to "1" or "2" before it opens
     * DelayDeliveryActivity.
     */
    private String deliveryType = "1";
    private DelayDeliveryDialog delayDeliveryDialog;
    /**
     * Created on the first date-range tap and reused afterwards.
     */
    private DoubleTimeSelectDialog mDoubleTimeSelectDialog;//双时间选择
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed unless pressed twice within 3000 ms, and because firstime starts at 0
        // the first press always shows the hint; a press at 5000 ms followed by one at 6500 ms
        // (gap 1500) exits through AppExit.close, while a second press at 9000 ms (gap 4000) shows
        // the hint again and restarts the window.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long secondtime = System.currentTimeMillis();
            if (secondtime - firstime > 3000) { //如果两次按键时间间隔大于3秒，则不退出
                ToastUtils.show(HomeMyOrderLstActivity.this, this.getString(R.string.str_back_again), Toast.LENGTH_SHORT);
                firstime = secondtime;//更新firstTime
                return true;
            } else {
                //两次按键小于3秒时，退出应用
                AppExit.close(HomeMyOrderLstActivity.this, false);
                // After AppExit.close runs, false reports the key as not consumed.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected fields such as ll_time and tv_status are used only after the layout is set, and
        // lstview and loadingLay are looked up from it.
        setContentView(R.layout.home_my_order_lst);
        ActivityManager.getScreenManager().pushActivity(this);
        // Paired with unregister in onDestroy; without it onMessageEvent receives no refresh
        // events.
        EventBus.getDefault().register(this);
        userMsg = new UserSharedPreferences(this);
        // Overlays a watermark with the stored user's code on this screen.
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        lstview = (XListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        lstview.setXListViewListener(this);
        lstview.setRefreshable(true); // 开启下拉刷新
        // The time, status, warehouse and new-data views all go to onClick below.
        ll_time.setOnClickListener(this);
        tv_status.setOnClickListener(this);
        ll_hasNew.setOnClickListener(this);
        findViewById(R.id.tv_ck).setOnClickListener(this);
        // Both ends of the date range start at TimeBean.getCurrentTime6, and getBeginDate and
        // getEndDate read these texts back.
        tv_start_time.setText(TimeBean.getCurrentTime6());
        tv_end_time.setText(TimeBean.getCurrentTime6());
        tv_status.setText(this.getString(R.string.str_all_status));
        // An empty status id means no status filter; getOrderStatus returns this text.
        tv_statusId.setText("");
        mStoreListFilter = new ArrayList<>();
        statusListFilter = new ArrayList<>();
        initCustomTimePicker();
        // These presenters back the confirm dialogs in e6OnClickListener and must exist before any
        // row button is tapped.
        psPresenter = new HomePsOrderPresenter(this);
        homeTakeGoodsPresenter = new HomeTakeGoodsPresenter(this);
        // The loading layout stays visible until hidePageLoading is called.
        showPageLoding();
        initLstData(false);
    }

    public void toBack(View v) {
        onBackPressed();
    }

    /**
     * 点击搜索事件
     *
     * @param v
     */
    public void toSearchOrder(View v) {
        // getOrderCode reads the search box at request time, so search only has to restart from
        // page 1.
        currentPage = 1;
        showPageLoding();
        initLstData(false);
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
        // The null check lets this run even if loadingLay has not been looked up yet.
        if (null != loadingLay) {
            loadingLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void dividePage() {
        // Loads more only when a list adapter exists and it shows fewer rows than recordCount.
        if (null != lstAdapter && lstAdapter.getCount() < recordCount) {
            // Integer division gives the next page: with pageSize 100 and 200 rows shown, 200 /
            // 100 + 1 = 3; with recordCount 250 and 250 rows shown, the guard above stops the
            // call.
            currentPage = lstAdapter.getCount() / pageSize + 1;
            // true makes setLstResult append instead of replace.
            initLstData(true);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1 without showing the page loading layout.
        currentPage = 1;
        initLstData(false);
    }

    @Override
    public String getOrderCode() {
        // Read afresh on each call, so edits in the search box take effect on the next load even
        // without tapping search.
        orderCode = orderCodeEt.getText().toString();
        return orderCode;
    }

    @Override
    public void setNodataResult(List<String> msg) {
        // Replaces the list adapter with a message-only adapter; lstAdapter itself is left
        // untouched.
        NoDataAdapter adapter = new NoDataAdapter(this, msg);
        lstview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setTotalCount(int totalCount) {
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
    public void finishXlstRefresh() {
        lstview.onRefreshComplete();
    }

    @Override
    public void initLstData(boolean isMore) {
        // A new presenter is made for every load; isMore selects replace (false) or append (true)
        // in setLstResult.
        lstPresenter = new HomeMyOrderLstPresenter(this);
        lstPresenter.doInitData(isMore);

    }

    @Override
    public void setLstResult(boolean isMore, List<WaybillBean> reslit) {
        // Hides the updating dialog that saveDataSuccessStr shows, once the reloaded rows arrive.
        hideProgressDialog();
        list = reslit;
        if (!isMore) {
            // A fresh load builds a new adapter wired to e6OnClickListener, so row buttons use the
            // shared handler.
            lstAdapter = new HomeMyOrderLstAdapter(this, reslit, "0", e6OnClickListener);
            lstview.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();
        } else {
            // Appends each row of the next page to the existing adapter.
            int l = reslit.size();
            for (int i = 0; i < l; i++) {
                if (lstAdapter != null) {
                    lstAdapter.addNewItem(reslit.get(i));
                }
            }
            lstAdapter.notifyDataSetChanged();
            int total = lstAdapter.getCount();
            // With recordCount 250, appending 50 rows to 200 makes the total 250 and the
            // all-loaded hint appears.
            if (total >= recordCount) {
                showShortToast(getString(R.string.str_all_data_loaded));
            }
        }
        // Row taps do nothing; actions come from the buttons that e6OnClickListener handles.
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    public HomeMyOrderLstActivity() {
        // Built in the constructor, so it already exists when setLstResult hands it to each new
        // adapter.
        e6OnClickListener = new E6OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button's tag must hold its row's WaybillBean.
                WaybillBean itemBean = (WaybillBean) v.getTag();
                // Stored in the field so getOrderId and the popup's buttons see this row's order.
                orderId = itemBean.getOrderId();
                String orderStatus = itemBean.getOrderStatus();
                Log.d(TAG, "订单状态:" + orderStatus);
                // The main action depends on status: "1" and "2" ask for confirmation and then
                // save through different presenters, "3" opens the sign screen, and any other
                // status does nothing.
                if (v.getId() == R.id.tv_orderOpt) {
                    if ("1".equals(orderStatus)) {
                        String title = getString(R.string.str_qh);
                        String content = getString(R.string.str_is_ycsb);
                        CommonAlertDialog builder = new CommonAlertDialog(HomeMyOrderLstActivity.this, title, content, "确定", "取消");
                        builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                            @Override
                            public void onSubmitClick() {
                                // Confirm hides the dialog and saves through
                                // homeTakeGoodsPresenter; cancel only hides it and leaves the list
                                // as it is.
                                builder.hidden();
                                homeTakeGoodsPresenter.saveData();
                            }
                        });
                        builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                            @Override
                            public void onCancleClick() {
                                builder.hidden();
                            }
                        });
                        builder.show();
                    } else if ("2".equals(orderStatus)) {
                        String title = getString(R.string.str_ksps);
                        String content = getString(R.string.str_is_ycsb);
                        CommonAlertDialog builder = new CommonAlertDialog(HomeMyOrderLstActivity.this, title, content, "确定", "取消");
                        builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                            @Override
                            public void onSubmitClick() {
                                builder.hidden();
                                // Status "2" saves through psPresenter instead.
                                psPresenter.saveData();
                            }
                        });
                        builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                            @Override
                            public void onCancleClick() {
                                builder.hidden();
                            }
                        });
                        builder.show();
                    } else if ("3".equals(orderStatus)) {
                        Intent intent = new Intent(HomeMyOrderLstActivity.this, HomeSignActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("khxm", itemBean.getKhxm());
                        intent.putExtra("khdh", itemBean.getKhdh());
                        intent.putExtra("mddh", itemBean.getMddh());
                        intent.putExtra("shdz", itemBean.getShdz());
                        // Started for a result, so onActivityResult reloads the list when the sign
                        // screen closes.
                        startActivityForResult(intent, REQUEST_CODE_REFRESH);
                    }
                } else if (v.getId() == R.id.tv_ycsb) {
                    Intent intent_exc = new Intent(HomeMyOrderLstActivity.this, HomeExceptionActivity.class);
                    intent_exc.putExtra("orderId", orderId);
                    intent_exc.putExtra("khxm", itemBean.getKhxm());
                    intent_exc.putExtra("khdh", itemBean.getKhdh());
                    intent_exc.putExtra("mddh", itemBean.getMddh());
                    intent_exc.putExtra("shdz", itemBean.getShdz());
                    // Started without a result, so returning from it does not reload the list.
                    startActivity(intent_exc);
                } else if (v.getId() == R.id.tv_yqps) {
                    Intent intent = new Intent(HomeMyOrderLstActivity.this, DelayDeliveryActivity.class);
                    intent.putExtra("orderId", orderId);
                    // Passes an empty type, while the popup menu passes "1" or "2".
                    intent.putExtra("type", "");
                    startActivity(intent);
                } else if (v.getId() == R.id.ll_more) {
                    // The popup shows itself from its constructor, so no reference is kept.
                    new PopupWindows(HomeMyOrderLstActivity.this, v, orderStatus);
                }
            }
        };
    }
    /**
     * 时间选择器
     */
    private TimePickerView pvCustomTime;
    /**
     * Builds the hour-and-minute picker once; its finish button calls returnData, which fires
     * onTimeSelect, and cancel only dismisses it.
     */
    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        //时间选择器
        pvCustomTime = new TimePickerBuilder(HomeMyOrderLstActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen time is formatted by getTime(Date) and handed to delayDeliveryDialog.
                delayDeliveryDialog.setYqsc(getTime(date));
            }
        })
                .setDate(TimeBean.converCalendar("2019-02-27 00:00:00"))
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                //只显示小时和分钟
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "小时", "分钟", "秒")
                .setLineSpacingMultiplier(1.2f)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    /**
     * 设置时间制<br>
     * 可格据自己的24小时制还是12小时制参照并修改HH为hh<br>
     * 修改为HH 24小时值为 0-23  hh 12小时 为1~12<br>
     *
     * @param date
     * @return
     */
    private String getTime(Date date) {
        //可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // With HH, 2:05 in the afternoon formats as "14小时05分钟".
        SimpleDateFormat format = new SimpleDateFormat("HH小时mm分钟");
        return format.format(date);
    }

    @Override
    public void onDestroy() {//移除
        // Unregisters so EventBus no longer holds the destroyed activity.
        EventBus.getDefault().unregister(this);
        // hideProgressDialog only hides the dialog, so it is dismissed here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    //实现onClick接口方法，点击时间、状态、仓库或新数据提示时被调用
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time:
                showCustomTimePicker();
                break;
            case R.id.tv_status://运输状态
                showWaybillStatusFilter(); // 显示运输状态
                break;
            case R.id.tv_ck://点击仓库
                // The first tap fetches warehouses and shows them in setStoresData, and later taps
                // reuse the cache; an empty result is fetched again on the next tap.
                if (mStoreListFilter.size() <= 0) {
                    sLstPresenter = new StoresPresenter(this);
                    sLstPresenter.doGetData();
                } else {
                    showStoreDialogFilter();
                }
                break;
            case R.id.ll_hasNew:
                // Hides the new-data hint and reloads from page 1.
                ll_hasNew.setVisibility(View.GONE);
                currentPage = 1;
                showPageLoding();
                initLstData(false);
                break;
        }
    }

    /**
     * 用户点击对应的事件操作时，需要刷新当前的列表状态
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on every return from the sign screen, whatever the result.
        if (requestCode == REQUEST_CODE_REFRESH) {
            Log.d(TAG, "刷新了数据");
            currentPage = 1;
            showPageLoding();
            initLstData(false);
            // 0 is Activity.RESULT_CANCELED, the result when the started screen sets none.
            if (resultCode == 0) {
                Log.d(TAG, "点击了返回");
            } else if (data != null) {
                Log.d(TAG, "得到第二个activity返回的结果:" + data.getAction());
            }
        }
    }

    /**
     * 显示自定义日期对话框
     */
    public void showCustomTimePicker() {
        // Lower bound handed to DoubleTimeSelectDialog.
        String beginDeadTime = "2000-01-01";//这是一个假设的起始日期
        // Built once, so defaultWeekBegin and defaultWeekEnd are read only here and later changes
        // to them do not reach the dialog.
        if (mDoubleTimeSelectDialog == null) {
            mDoubleTimeSelectDialog = new DoubleTimeSelectDialog(this, beginDeadTime, defaultWeekBegin, defaultWeekEnd);
            mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
                @Override
                public void onSelectFinished(String startTime, String endTime) {
                    // getBeginDate, getEndDate and getTime() read these text views, so writing
                    // them is what applies the date filter.
                    tv_start_time.setText(startTime);
                    tv_end_time.setText(endTime);
                    currentPage = 1;
                    showPageLoding();
                    initLstData(false);
                }
            });
            mDoubleTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        // Skips when already visible, so repeated taps cannot stack it; otherwise the buttons are
        // reset before showing.
        if (!mDoubleTimeSelectDialog.isShowing()) {
            mDoubleTimeSelectDialog.recoverButtonState();
            mDoubleTimeSelectDialog.show();
        }
    }

    @Override
    public String getTime() {
        // Same value as getBeginDate.
        return tv_start_time.getText().toString();
    }

    @Override
    public String getOrderStatus() {
        return tv_statusId.getText().toString();
    }

    @Override
    public String getBeginDate() {
        return tv_start_time.getText().toString();
    }

    @Override
    public String getEndDate() {
        return tv_end_time.getText().toString();
    }

    private String storeId = "";

    @Override
    public String getStorgeId() {
        // Empty until a warehouse is picked in showStoreDialogFilter.
        return storeId;
    }

    @Override
    public void setStoresData(List<StoreBean> dataLst) {
        // Caches the fetched list for later taps and opens the picker straight away.
        mStoreListFilter = dataLst;
        showStoreDialogFilter();
    }

    /**
     * 显示仓库列表
     */
    private void showStoreDialogFilter() {
        // Dialog rows are warehouse names in list order, so a tapped position maps straight back
        // to mStoreListFilter.
        String[] items = new String[mStoreListFilter.size()];
        for (int i = 0; i < mStoreListFilter.size(); i++) {
            items[i] = mStoreListFilter.get(i).getWareHouseName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface diaog, int position) {
                // The chosen warehouse id becomes getStorgeId's value for the reload.
                storeId = mStoreListFilter.get(position).getWareHouseId();
                currentPage = 1;
                showPageLoding();
                initLstData(false);
            }
        });
        builder.create().show();
    }

    @Override
    public void setOrderStatusLst(List<OrderStatusBean> dataLst) {
        // The passed list is kept, but showWaybillStatusFilter clears it and refills it from
        // resources.
        statusListFilter = dataLst;
        showWaybillStatusFilter();
    }

    /**
     * 展示订单状态列表
     */
    private void showWaybillStatusFilter() {
        // Rebuilt each time: entry 0 has value "" and array string i gets value i+1, so with three
        // strings the values are "", "1", "2" and "3".
        statusListFilter.clear();
        String[] mArray = getResources().getStringArray(R.array.order_status_select);
        OrderStatusBean cb1 = new OrderStatusBean();
        cb1.setValue("");
        cb1.setName("全部状态");
        statusListFilter.add(cb1);
        for (int i = 0; i < mArray.length; i++) {
            OrderStatusBean cb = new OrderStatusBean();
            cb.setValue((i + 1) + "");
            cb.setName(mArray[i]);
            statusListFilter.add(cb);
        }
        // 取出name字段组成数组
        String[] items = new String[statusListFilter.size()];
        // Dialog positions equal list indices, so the tapped position selects both name and value.
        for (int i = 0; i < statusListFilter.size(); i++) {
            items[i] = statusListFilter.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface diaog, int position) {
                tv_status.setText(statusListFilter.get(position).getName());
                // The value goes into the status id view that getOrderStatus reads; the name is
                // only shown.
                tv_statusId.setText(statusListFilter.get(position).getValue());
                currentPage = 1;
                showPageLoding();
                initLstData(false);
            }
        });
        builder.create().show();
    }

    @Override
    public void noDataHintStr(String msg) {
        ToastUtils.show(this, msg, Toast.LENGTH_LONG);
    }

    @Override
    public void showProgressDialog(String msg) {
        // 等待对话框未创建时先创建
        if (loadingDialog == null) {
            // 创建等待对话框框体信息
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        // The dialog is created once with the first message; later calls reuse it and keep that
        // message.
        loadingDialog.show(); // 显示等待对话框
    }

    @Override
    public void hideProgressDialog() {
        // 等待对话框正在显示时将其隐藏
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // hide keeps the dialog for reuse; onDestroy dismisses it.
            loadingDialog.hide();
        }
    }

    /**
     * Delivered on the main thread so it can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        E6Log.printi(TAG, "HomeOrderLstActivity onEventMainThread");
        int type = msg.getMessage();
        E6Log.printd(TAG, "type:" + type);
        // The message int is used as an EventType ordinal and must be in range; only
        // APP_UPDATE_HOME_DATA triggers a reload.
        switch (EventType.values()[type]) {
            case APP_UPDATE_HOME_DATA:
                currentPage = 1;
                showPageLoding();
                initLstData(false);
                break;
            default:
                break;
        }
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getType() {
        // Delivery type last chosen in the popup, "1" until then.
        return deliveryType;
    }

    @Override
    public void saveDataSuccessStr(String msg) {
        EToastUtils.show(msg);
        // Shows the updating dialog, which setLstResult hides when the reloaded rows arrive.
        showProgressDialog(getString(R.string.str_updating));
        currentPage = 1;
        initLstData(false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's text is shown as a toast.
        RadioButton radioButton_checked = (RadioButton) group.findViewById(checkedId);
        String gender = radioButton_checked.getText().toString();
        Toast.makeText(this, gender, Toast.LENGTH_LONG).show();

        // radio_1 sets type to "0" and radio_2 sets it to "1"; any other id leaves it unchanged.
        switch (checkedId) {
            case R.id.radio_1:
                type = "0";
                break;
            case R.id.radio_2:
                type = "1";
                break;
        }
        System.out.println("===onCheckedChanged(RadioGroup group=" + group + ", int checkedId=" + checkedId + ")==");
    }

    //定义PopupWindows
    public class PopupWindows extends PopupWindow {
        /**
         * Builds, shows and wires a full-screen menu for one order; the caller keeps no reference,
         * and each button dismisses it.
         */
        public PopupWindows(Context mContext, View parent, String orderStatus) {
            //加载弹出框布局
            final View view = View.inflate(mContext, R.layout.my_order_popupwindows, null);
            //蒙版启动动画
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            //ll_popup启动动画
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            // The backdrop fades in while the menu slides up from the bottom.
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            // 宽高设置
            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            //设置背景，如果不设置，则无法响应OutsideTouch事件
            setBackgroundDrawable(new BitmapDrawable());
            // 是否获取焦点
            setFocusable(true);
            // 设置可以触摸弹出框以外的区域
            setOutsideTouchable(true);
            setContentView(view);
            //就是你要这个PopupWindow显示的View的位置，我这里是直接让它的位置为屏幕中间，0，0表示偏移量
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            // Applies the size and touch settings to the popup already on screen.
            update();

            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_qxps);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_zd);

            // Both buttons store their delivery type before starting DelayDeliveryActivity, so
            // getType reports it afterwards; orderId was set by the row listener before the popup
            // opened.
            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消配送
                    deliveryType = "1";
                    Intent intent = new Intent(HomeMyOrderLstActivity.this, DelayDeliveryActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("type", deliveryType);
                    startActivity(intent);
                    dismiss();
                }
            });

            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deliveryType = "2";
                    Intent intent = new Intent(HomeMyOrderLstActivity.this, DelayDeliveryActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("type", deliveryType);
                    startActivity(intent);
                    dismiss();
                }
            });

            // orderStatus must parse as an integer; from status 3 upward only the first button
            // stays, so "3" hides bt2 while "2" shows both.
            if (Integer.valueOf(orderStatus) >= 3) {
                bt2.setVisibility(View.GONE);
            }

        }


    }
}
