/*
 * One screen handles three actions on a home-delivery order, chosen by the intent's type extra:
 * delay delivery, cancel delivery or transfer. onCreate binds the views and picks the mode; for
 * cancel or transfer it also asks DictionaryPresenter for the reason list keyed by getKeyId. The
 * activity is the view for the dictionary, delay and cancel presenters, which read the order id,
 * type, reason value, delay time and remark through its getters and call back into its dialog,
 * toast and success methods. A successful save closes the screen and posts an event for the home
 * data to refresh.
 */
package com.beldalin.th.home.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.ItemTypeSelDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.home.presenter.CancelDeliveryPresenter;
import com.beldalin.th.home.presenter.DelayDeliveryPresenter;
import com.beldalin.th.home.presenter.DictionaryPresenter;
import com.mic.etoast2.EToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 延期配送  取消配送  转单
 */
public class DelayDeliveryActivity extends FinalActivity implements View.OnClickListener, IDictionaryView, IDelayDeliveryView {
    private String TAG = "LjpdActivity";


    private TextView tv_ydbh;
    private EditText et_hssl;
    private TextView tv_sm;
    private TextView tv_smId;
    private EditText et_remark;
    private TextView tv_ycsc;
    private UserSharedPreferences userMsg;

    private Dialog loadingDialog;
    private LinearLayout ll_yqsc, ll_reason;
    private TextView tv_title, tv_ReasonDesc;
    private EditText et_reason;
    private Button btn_submit, btn_refuse;
    private DelayDeliveryPresenter delayDeliveryPresenter;
    private CancelDeliveryPresenter cancelDeliveryPresenter;
    private String orderId = "";
    /**
     * Overwritten in onCreate from the intent: "" means delay, "1" means cancel, and anything else
     * means transfer.
     */
    private String type = "1";
    private TimePickerView pvCustomTime;
    private TimePickerView pvTime;

    /**
     * Set once the dictionary reply arrives; until then, taps on the reason field are ignored.
     */
    private boolean isComplete = false;

    private ArrayAdapter<String> adapter;
    private Spinner spinner;
    private DictionaryPresenter dictionaryPresenter;
    /**
     * Returned through getKeyId; onCreate sets it to either the cancel or the transfer reason
     * list.
     */
    private String dictionaryKey = "homeOrderCancleReason";
    private List<CommonBean> dictionaryList = new ArrayList<>();
    /**
     * Value of the reason picked in the dialog, returned by getReasonId; it stays empty until the
     * user picks one.
     */
    private String reasonValue = "";

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.delay_delivery_dialog);
        ActivityManager.getScreenManager().pushActivity(this);
        ll_yqsc = (LinearLayout) findViewById(R.id.ll_yqsc);
        tv_ydbh = (TextView) findViewById(R.id.tv_ydbh);
        et_hssl = (EditText) findViewById(R.id.et_hssl);
        tv_sm = (TextView) findViewById(R.id.tv_sm);
        tv_smId = (TextView) findViewById(R.id.tv_smId);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_ycsc = (TextView) findViewById(R.id.tv_ycsc);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_refuse = (Button) findViewById(R.id.btn_refuse);
        ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
        tv_ReasonDesc = (TextView) findViewById(R.id.tv_reason);
        et_reason = (EditText) findViewById(R.id.et_reason);

        // getStringExtra returns null when an extra is absent. A null type matches neither literal
        // below, so it falls to the transfer branch.
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getStringExtra("type");//""-延期配送,1-取消配送,其他-转单
        dictionaryPresenter = new DictionaryPresenter(this);

        // Delay mode shows the time row and fetches no reasons, so isComplete stays false.
        if ("".equals(type)) {
            ll_yqsc.setVisibility(View.VISIBLE);
            tv_title.setText(getString(R.string.str_yqps));
        } else if ("1".equals(type)) {
            ll_yqsc.setVisibility(View.GONE);
            ll_reason.setVisibility(View.VISIBLE);
            tv_title.setText(getString(R.string.str_qxps));
            dictionaryKey = "homeOrderCancleReason";
            tv_ReasonDesc.setText("取消原因");
            getDictionaryData();
        } else {
            ll_yqsc.setVisibility(View.GONE);
            ll_reason.setVisibility(View.VISIBLE);
            tv_title.setText(getString(R.string.str_zd));
            dictionaryKey = "homeOrderTransferReason";
            tv_ReasonDesc.setText("转单原因");
            getDictionaryData();
        }

        tv_ycsc.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        et_reason.setOnClickListener(this);

        //水印效果
        userMsg = new UserSharedPreferences(this);
        // Draws the current user's code as a watermark over this screen.
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        delayDeliveryPresenter = new DelayDeliveryPresenter(this);
        cancelDeliveryPresenter = new CancelDeliveryPresenter(this);
        // Built here so that a tap on the delay-time field can show the picker at once.
        initCustomTimePicker();
    }

    @Override
    public String getKeyId() {
        return dictionaryKey;
    }

    @Override
    public void setDIcLstResult(List<CommonBean> lst) {
        //原因列表
        dictionaryList = lst;
        // The presenter's list replaces the field outright, and the flag then unlocks the reason
        // picker.
        isComplete = true;
    }

    @Override
    public void setNoDictionaryataResult(List<String> list) {

    }

    @Override
    public void getDictionaryData() {
        // Cleared first so an old list cannot be picked while the new request is pending.
        dictionaryList.clear();
        dictionaryPresenter.getDicData();
    }

    /**
     * 弹出原因对话框
     */
    private void showReasonFilter() {
        // An empty reply still sets isComplete, so this toast is what the user sees when no
        // reasons exist.
        if (dictionaryList.size() == 0) {
            showShortToast("原因列表为空");
        } else {
            ItemTypeSelDialog itemTypeSelDialog = new ItemTypeSelDialog(DelayDeliveryActivity.this, dictionaryList, new ItemTypeSelDialog.ItemClickCallBack() {
                @Override
                public void doItemSel(CommonBean stype) {
                    // The name is shown to the user, while the value is what the presenters read
                    // through getReasonId.
                    et_reason.setText(stype.getName());
                    reasonValue = stype.getValue();
                }
            });
            itemTypeSelDialog.show();
        }
    }

    /**
     * 初始化自定义时间选择器
     */
    private void initCustomTimePicker() {

        // Only the hour and minute wheels are shown, because the setType flags run year, month,
        // day, hour, minute, second. The start, end and fixed initial dates therefore only bound
        // the wheels, and the chosen time reaches tv_ycsc through getTime.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so each month argument here means the month after its
        // digit.
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_ycsc.setText(getTime(date));
            }
        })
                .setDate(TimeBean.converCalendar("2019-02-27 00:00:00"))
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the wheel's current time
                                // before the picker closes. Cancel only dismisses, which leaves
                                // tv_ycsc unchanged.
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
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "小时", "分钟", "秒")
                .setLineSpacingMultiplier(1.2f)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Keeps only hours and minutes, so 14:05 becomes 14小时05分钟; getDelayTime later returns that
        // text.
        SimpleDateFormat format = new SimpleDateFormat("HH小时mm分钟");
        return format.format(date);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // hideProgressDialog only hides the dialog, so it is dismissed here before the window goes
        // away.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ycsc:
                pvCustomTime.show();
                break;
            case R.id.btn_submit:
                // Delay mode requires a chosen time. Cancel and transfer both go through
                // CancelDeliveryPresenter, and this view exposes getType and getReasonId for that
                // request.
                if ("".equals(type)) {
                    Log.d(TAG, "延期配送点击");
                    //提交 延期配送
                    if (StringUtils.isNull(tv_ycsc.getText().toString())) {
                        showShortToast(getString(R.string.str_yqsc_hint));
                    } else {
                        //掉接口
                        delayDeliveryPresenter.saveData();
                    }
                } else {
                    Log.d(TAG, "取消配送 封单点击");
                    //封单 取消点击
                    cancelDeliveryPresenter.saveData();
                }
                break;
            case R.id.btn_refuse:
                finish();
                break;
            case R.id.et_reason:
                //原因对话框
                if (isComplete) {
                    showReasonFilter();
                }
                break;
        }
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getReasonId() {
        return reasonValue;
    }


    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getDelayTime() {
        // Returns the formatted text, such as 14小时05分钟, or the field's initial text when no time
        // was picked.
        return tv_ycsc.getText().toString();
    }

    @Override
    public String getRemark() {
        return et_remark.getText().toString();
    }


    @Override
    public void saveDataSuccessStr(String msg) {
        // The event carries the ordinal of APP_UPDATE_HOME_DATA. finish only schedules the close,
        // so the post below still runs.
        EToastUtils.show(msg);
        finish();
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_HOME_DATA.ordinal()));
    }


    @Override
    public void showProgressDialog(String msg) {
        // Created once; later calls reuse the first dialog and ignore the new msg.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // hide keeps the dialog for reuse by showProgressDialog; onDestroy dismisses it.
            loadingDialog.hide();
        }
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

    }

    @Override
    public void hidePageLoading() {

    }
}
