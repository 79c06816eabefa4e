/*
 * Full-screen activity that uses the same manage_ljpc_dialog layout as LjpcDialog and acts as the
 * view for three presenters at once. Taps on Cph or Sj each create a fresh presenter. Its result
 * arrives in setCphLstResult or setSjLstResult, which opens an ItemTypeSelDialog that writes the
 * chosen name and ID, plus the phone for Sj, into the text views. The Dcsj field comes from a
 * TimePickerView. Submit checks the three name fields, then hands off to LjpcPresenter; the
 * ILjpcView getters here return the ID text views, not the shown names. On success the activity
 * closes and posts a waybill-list update event.
 */
package com.beldalin.th.manage.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.ItemTypeSelDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.manage.presenter.CphLstPresenter;
import com.beldalin.th.manage.presenter.LjpcPresenter;
import com.beldalin.th.manage.presenter.SjLstPresenter;
import com.mic.etoast2.EToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 立即派车页面，界面与LjpcDialog相同
 */


public class LjpdActivity extends FinalActivity implements View.OnClickListener, ILjpcView, IManageCphLstView, IManageSjLstView {

    private String TAG = "LjpdActivity";
    /**
     * Each name field is paired with an ID field, so validation can test the name while the
     * getters return the ID.
     */
    private TextView tv_cph, tv_cpId, tv_sj, tv_sjId, tv_sjdh, tv_dcsj;
    private Button btn_submit, btn_refuse;
    /**
     * A new instance is created on every valid submit tap; this field only keeps the latest one.
     */
    private LjpcPresenter sPresenter;

    private CphLstPresenter cphLstPresenter;//车牌选择
    private SjLstPresenter sjLstPresenter;//司机选择


    /**
     * Built once in initCustomTimePicker during onCreate and reused on each tap on tv_dcsj.
     */
    private TimePickerView pvCustomTime;//选择时间控件
    private TimePickerView pvTime;
    private UserSharedPreferences userMsg;//SP对象
    /**
     * Replaced wholesale by each presenter result, so these empty lists are only placeholders
     * until the first load.
     */
    private List<CommonBean> cphList = new ArrayList<CommonBean>();//车牌取值集合
    private List<CommonBean> sjList = new ArrayList<CommonBean>();//司机取值集合
    /**
     * Created lazily by showProgressDialog and kept for reuse; onDestroy dismisses it.
     */
    private Dialog loadingDialog;

    private String cys = "";//承运商名称
    private String cysId = "";//承运商ID

    /**
     * These defaults are overwritten in onCreate by getStringExtra, which returns null for a
     * missing extra, so an absent extra leaves null rather than an empty string.
     */
    private String jdsj = "";//揭单时间
    private String jflx = "";//计费类型
    private String mds = "";//目的地
    private String zcbs = "";//装车标识
    private String waybillId = "";//运单ID
    private String waybillNo = "";//运单NUMBER
    private String vehicleId = "";//车牌ID
    private String cph = "";//车牌号码 (icp_cp)
    private String pssj = "";//配送时段
    private String sjdh = "";//司机电话  (icp_sjdh))
    private String arrivalTime = "";//到达时间
    private String leaveTime = "";//离开时间
    private String finalTime = "";//最终时间
    private String allOrderIds = "";//所有的运单ID


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**此句代码设置窗口无TITLE，及标题栏*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs after requestWindowFeature, which Android requires before the content view is set.
        // Every ID looked up below must exist in this layout, or the setText or setOnClickListener
        // calls that follow will throw.
        setContentView(R.layout.manage_ljpc_dialog);
        ActivityManager.getScreenManager().pushActivity(this);
        tv_cph = (TextView) findViewById(R.id.tv_cph);
        tv_cpId = (TextView) findViewById(R.id.tv_cpId);
        tv_sj = (TextView) findViewById(R.id.tv_sj);
        tv_sjId = (TextView) findViewById(R.id.tv_sjId);
        tv_sjdh = (TextView) findViewById(R.id.tv_sjdh);
        tv_dcsj = (TextView) findViewById(R.id.tv_dcsj);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_refuse = (Button) findViewById(R.id.btn_refuse);
        // Prefilled with the current time from TimeBean.getCurrentTime3, so the Dcsj check on
        // submit passes until the picker overwrites the value.
        tv_dcsj.setText(TimeBean.getCurrentTime3());
        waybillId = getIntent().getStringExtra("waybillId");  //运单ID值
        waybillNo = getIntent().getStringExtra("waybillNo");  //运单NUMBER值
        cph = getIntent().getStringExtra("cph");  //车牌号码 (icp_cp)
        vehicleId = getIntent().getStringExtra("vehicleId");  //车牌ID
        pssj = getIntent().getStringExtra("pssj");  //配送时段
        sjdh = getIntent().getStringExtra("sjdh");  //司机电话  (icp_sjdh)
        arrivalTime = getIntent().getStringExtra("arrivalTime");  //到达时间
        leaveTime = getIntent().getStringExtra("leaveTime");  //离开时间
        finalTime = getIntent().getStringExtra("finalTime");  //最终时间
        allOrderIds = getIntent().getStringExtra("allOrderIds"); //所有的运单ID集合
        mds = getIntent().getStringExtra("mds"); //目的地
        zcbs = getIntent().getStringExtra("zcbs");  //装车标识
        jflx = getIntent().getStringExtra("jflx");  //计费类型
        jdsj = getIntent().getStringExtra("jdsj");  //揭单时间
        cys = getIntent().getStringExtra("cys");  //承运商名称
        cysId = getIntent().getStringExtra("cysId");  //承运商ID
        //初始化点击事件
        tv_cph.setOnClickListener(this);
        tv_sj.setOnClickListener(this);
        tv_dcsj.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        // Must be created before the watermark call, which reads the user code from it.
        userMsg = new UserSharedPreferences(LjpdActivity.this);
        //添加水印
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        // Builds the picker here so the tv_dcsj tap handler only has to show it.
        initCustomTimePicker();
    }

    /**
     * 初始化时间选择控件
     */
    private void initCustomTimePicker() {
        /*注意：pvCustomTime 得到事件的回调，在这里得到后载回显**/
        /**
         * @description
         *
         * 注意事项：
         * 1.自定义布局中，id为 optionspicker 或者 timepicker 的布局以及其子控件必须要有，否则会报空指针.
         * 2.因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
         * setRangDate方法控制起始终止时间
         */
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the 1 passed here and on the end date means February,
        // not January.
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 1, 1);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The wheels cover year through minute, with seconds hidden by setType. The pick
                // is stored as yyyy-MM-dd HH:mm:ss text, which getDcsj returns unchanged.
                tv_dcsj.setText(getTime(date));
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout must provide tv_finish and iv_cancel; otherwise these
                        // lookups return null and setOnClickListener throws.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData sends the wheel selection to the OnTimeSelectListener
                                // above before the picker closes. Cancel only dismisses, leaving
                                // tv_dcsj as it was.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // A new formatter is made on each call in the device's default time zone. HH gives a
        // 24-hour clock, so 2:05 pm shows as 14:05.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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
        // Dismissing here keeps a loading dialog that is still showing from outliving the window
        // it is attached to.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel just closes the activity; nothing is saved on this branch.
            case R.id.btn_refuse://取消
                finish();
                break;
            case R.id.btn_submit://调车
                Log.d(TAG, "立即派车点击");
                // Checks run in the order cph, sj, dcsj and stop at the first empty one with its
                // own hint. Only the shown names are tested, which holds up because the selection
                // dialogs always set each name together with its ID.
                if ("".equals(tv_cph.getText().toString())) {
                    showShortToast(getString(R.string.str_select_cph_hint));
                    return;
                }
                if ("".equals(tv_sj.getText().toString())) {
                    showShortToast(getString(R.string.str_select_sj_hint));
                    return;
                }
                if ("".equals(tv_dcsj.getText().toString())) {
                    showShortToast(getString(R.string.str_select_dcsj_hint));
                    return;
                }
                // A new LjpcPresenter is built on each valid tap and given this activity as its
                // view.
                sPresenter = new LjpcPresenter(this);
                sPresenter.confirmGoodData();
                break;
            case R.id.tv_cph://车牌号码
                // Each tap starts a new load; when a list is reported through setCphLstResult, the
                // selection dialog opens.
                cphLstPresenter = new CphLstPresenter(this);
                cphLstPresenter.doInitData();
                break;
            case R.id.tv_dcsj://调车时间
                // The picker was already built in onCreate, so this only displays it.
                pvCustomTime.show();//展示
                break;
            case R.id.tv_sj://司机
                sjLstPresenter = new SjLstPresenter(this);
                sjLstPresenter.doInitData();
                break;
        }
    }

    @Override
    public String getCysId() {
        // Comes straight from the intent and may be null when the extra was absent.
        return cysId;
    }

    @Override
    public String getVehicleId() {
        // Returns the ID text set by the Cph selection, not the shown name, and is empty until a
        // choice is made.
        return tv_cpId.getText().toString();
    }

    @Override
    public String getDriverId() {
        return tv_sjId.getText().toString();
    }

    @Override
    public String getDcsj() {
        return tv_dcsj.getText().toString();
    }

    @Override
    public void getCphData() {
        // Same load as tapping tv_cph, exposed through IManageCphLstView.
        cphLstPresenter = new CphLstPresenter(this);
        cphLstPresenter.doInitData();
    }

    @Override
    public void setCphLstResult(List<CommonBean> lst) {
        // The new list replaces the old one before the dialog opens, so the dialog always shows
        // the latest result.
        cphList = lst;
        showCphDialogFilter();

    }

    @Override
    public void getSjData() {
        sjLstPresenter = new SjLstPresenter(this);
        sjLstPresenter.doInitData();

    }

    @Override
    public void setSjLstResult(List<CommonBean> lst) {
        sjList = lst;
        // Same pattern as setCphLstResult: the list is stored first, then the driver dialog opens
        // on it.
        showSjDialogFilter();
    }

    @Override
    public void setNodataSelect(String nodataSelect) {
        // Serves both the Cph and the Sj lookups, because both interfaces declare this same
        // method.
        showShortToast(nodataSelect);
    }

    @Override
    public String getWaybillId() {
        // The raw intent extra read in onCreate, or null if it was absent.
        return waybillId;
    }

    @Override
    public void saveDataSuccessStr(String retStr) {
        // Order is toast, finish, then post. The event carries the ordinal of
        // APP_UPDATE_WAYBILL_LIST_DATA, so reordering EventType constants changes the number that
        // subscribers receive.
        EToastUtils.show(retStr);
        finish();//关闭此Activity
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_WAYBILL_LIST_DATA.ordinal()));
    }


    /**
     * 选择车牌并回显
     */
    private void showCphDialogFilter() {
        ItemTypeSelDialog itemTypeSelDialog = new ItemTypeSelDialog(LjpdActivity.this, cphList, new ItemTypeSelDialog.ItemClickCallBack() {
            @Override
            public void doItemSel(CommonBean stype) {
                // Name and ID are written together, so the name check in onClick and getVehicleId
                // stay in step.
                tv_cph.setText(stype.getName());
                tv_cpId.setText(stype.getId());
            }
        });
        itemTypeSelDialog.show();
    }

    /**
     * 选择司机并回显
     */
    private void showSjDialogFilter() {
        ItemTypeSelDialog itemTypeSelDialog = new ItemTypeSelDialog(LjpdActivity.this, sjList, new ItemTypeSelDialog.ItemClickCallBack() {
            @Override
            public void doItemSel(CommonBean stype) {
                tv_sj.setText(stype.getName());
                tv_sjId.setText(stype.getId());
                // The phone is shown here, but no getter in this class reads it back.
                tv_sjdh.setText(stype.getPhone());
            }
        });
        itemTypeSelDialog.show();
    }

    @Override
    public void showProgressDialog(String msg) {
        // Created only once, with the first call's message, and later calls reuse it. For example,
        // showProgressDialog("A") followed by showProgressDialog("B") still shows A.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(LjpdActivity.this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // hide() keeps the dialog for the next showProgressDialog call; onDestroy does the
            // final dismiss.
            loadingDialog.hide();
        }
    }

    @Override
    public void showLongToast(String msg) {
        // Both toast methods call the same EToastUtils.show, so long and short toasts behave alike
        // here.
        EToastUtils.show(msg);
    }

    @Override
    public void showShortToast(String msg) {
        EToastUtils.show(msg);
    }

    @Override
    public Context getViewContext() {
        // The activity itself is the context handed to the presenters through IContextSupport.
        return this;
    }
}
