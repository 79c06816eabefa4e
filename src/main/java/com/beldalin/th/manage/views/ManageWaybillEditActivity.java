/*
 * Lets a manager pick checked pallet rows from a waybill's edit list and submit them. On opening,
 * it reads the store codes, warehouse code and waybill id from the launching intent. It fills a
 * default date range of the last seven days and runs a query through
 * ManageWaybillEditQueryPresenter. Results come back through setWaybillIntitData, which keeps
 * editItemAdapter set only when rows exist. The search icon reruns the query, and the submit
 * button joins the checked rows' order ids for ManageWaybillEditSavePresenter, whose success
 * callback closes the screen. This activity is passed to both presenters as their view, and its
 * getters expose the store code, warehouse code, waybill id and dates.
 */
package com.beldalin.th.manage.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.model.bean.WaybillEditItemBean;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.ManageWaybillEditItemAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.doubletime.widget.DoubleTimeSelectDialog;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.manage.presenter.ManageWaybillEditQueryPresenter;
import com.beldalin.th.manage.presenter.ManageWaybillEditSavePresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 运单编辑界面
 */
public class ManageWaybillEditActivity extends FinalActivity implements IManangeWaybillEditView {
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(click = "toBack", id = R.id.btn_back)
    private Button backBtn;
    @ViewInject(id = R.id.tv_start_time)
    private TextView tv_start_time;
    @ViewInject(id = R.id.tv_end_time)
    private TextView tv_end_time;
    //----门店/仓库信息--
    @ViewInject(id = R.id.tv_store_id)
    private TextView storeIdTv;
    @ViewInject(id = R.id.tv_store_code)
    private TextView storeCodeTv;
    @ViewInject(id = R.id.tv_warehouse_code)
    private TextView warehouseCodeTv;

    @ViewInject(id = R.id.lst_result)
    private XListView dataLstView;

    @ViewInject(id = R.id.ll_time)
    private LinearLayout ll_time;
    @ViewInject(id = R.id.imv_search)
    private ImageView searchImv;
    @ViewInject(id = R.id.btn_submit)
    private Button submitBtn;

    /**
     * Created lazily by showProgressDialog and dropped on hide, so each show after a hide builds a
     * new dialog with the new message; a show while a dialog already exists keeps the old message.
     */
    private Dialog loadingDialog;
    /**
     * Handed to the date dialog as its initial range only when that dialog is first created; later
     * changes are not seen by the cached dialog.
     */
    public String defaultWeekEnd;
    public String defaultWeekBegin;
    private DoubleTimeSelectDialog mDoubleTimeSelectDialog;
    private UserSharedPreferences userMsg;
    private ManageWaybillEditItemAdapter editItemAdapter;
    private ManageWaybillEditQueryPresenter waybillEditQueryPresenter;
    private ManageWaybillEditSavePresenter waybillEditSavePresenter;

    /**
     * Filled from intent extras in getIntentData and returned by the view getters; storeCodes is a
     * comma-separated list that feeds the store code picker.
     */
    private String warehouseCode,waybillId,storeCodes,storeId;

    /**
     * One listener serves the store code text, the time row, the search icon and the submit
     * button, dispatching on view id; any other id does nothing.
     */
    private View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_store_code://选择门店编码
                    showStoreCodeSelWin();
                    break;
                case R.id.ll_time:
                    showCustomTimePicker();
                    break;
                case R.id.imv_search:
                    getWaybillEditData();
                    break;
                case R.id.btn_submit:
                    toSaveData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_waybill_edit);
        // Intent extras are read before initViews because initViews shows warehouseCode, and the
        // first query runs after initViews so the default date range is already in the time fields
        // that getBeginTime and getEndTime read.
        getIntentData();
        initViews();
        getWaybillEditData();
    }
    private void getIntentData() {
        storeCodes=getIntent().getStringExtra("storeCodes");
        warehouseCode=getIntent().getStringExtra("warehouseCode");
        waybillId=getIntent().getStringExtra("waybillId");
    }

    private void initViews() {
        userMsg = new UserSharedPreferences(this);
        // Overlays the logged-in user's code, read from shared preferences, as a watermark on this
        // screen.
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        ll_time.setOnClickListener(myClick);
        searchImv.setOnClickListener(myClick);
        submitBtn.setOnClickListener(myClick);
        tv_title.setText(getString(R.string.str_2_yd_edit));
        dataLstView.setRefreshable(false);
        // Start date is the current date moved back seven days; with the end set to the current
        // time, the first query covers about the last week.
        tv_start_time.setText(TimeBean.addDayFormat1(TimeBean.getCurrentTime1(),-7));
        tv_end_time.setText(TimeBean.getCurrentTime6());

        warehouseCodeTv.setText(warehouseCode);
        storeCodeTv.setOnClickListener(myClick);
    }

    /**
     * 查询运单编辑信息
     */
    private void getWaybillEditData(){
        // A new presenter is built on every call, so each search starts from a fresh presenter
        // bound to this view.
        waybillEditQueryPresenter = new ManageWaybillEditQueryPresenter(this);
        waybillEditQueryPresenter.doQueryData();
    }

    /**
     * 提交选中的托盘
     */
    private void toSaveData() {
        // editItemAdapter is null both before any result arrives and after an empty result, so
        // either case stops here with a toast.
        if(editItemAdapter==null){
            showShortToast("未获取到托盘数据");
            return;
        }
        //选择的数据
        List<WaybillEditItemBean> selst=new ArrayList<>();
        String ids="";
        // Walks every adapter row, keeping the checked ones and appending each order id with a
        // trailing comma; for checked orders 101 and 205, ids becomes "101,205," and the trim
        // below turns it into "101,205".
        for (int i =0; i < editItemAdapter.getCount(); i++) {
            if(editItemAdapter.getEibLst().get(i).isChecked()){
                selst.add(editItemAdapter.getEibLst().get(i));
                ids+=editItemAdapter.getEibLst().get(i).getOrderId()+",";
            }
        }
        if(selst.size()==0){
            showShortToast("请选择托盘");
            return;
        }
        // Removes the last comma; the guard keeps substring from getting a negative end index if
        // ids were empty.
        if(ids.length()>0){
            ids=ids.substring(0, ids.length()-1);
        }
        waybillEditSavePresenter = new ManageWaybillEditSavePresenter(this);
        // Sends the waybill id with the joined order ids; the screen closes only when
        // setWaybillEidtSaveRet is called back.
        waybillEditSavePresenter.doSaveEditData(waybillId,ids);
    }

    /**
     * 选择门店编码
     */
    private void showStoreCodeSelWin() {
        // With no store codes from the intent there is nothing to list, so the picker is not
        // shown.
        if(StringUtils.isNull(storeCodes)){
            showShortToast("未获取到门店编码");
            return;
        }
       // Each comma-separated code becomes one dialog item; "S01,S02" gives two rows, and the
       // chosen one replaces the text that getStoreCode returns for the next query.
       final String[] codes = storeCodes.split(",");
       AlertDialog.Builder builder = new AlertDialog.Builder(this);
       builder.setItems(codes, new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface diaog, int position) {
               storeCodeTv.setText(codes[position]);
           }
       });
        builder.create().show();
    }

    /**
     * 选择时间
     */
    public void showCustomTimePicker() {
        // Earliest date the picker allows.
        String beginDeadTime = "2000-01-01";
        // The dialog is built once and reused, so the bounds and listeners set here persist across
        // openings.
        if (null == mDoubleTimeSelectDialog) {
            mDoubleTimeSelectDialog = new DoubleTimeSelectDialog(this, beginDeadTime, defaultWeekBegin, defaultWeekEnd);
            mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
                @Override
                public void onSelectFinished(String startTime, String endTime) {
                    // The chosen dates go straight into the text views, where the next search
                    // picks them up through getBeginTime and getEndTime.
                    tv_start_time.setText(startTime);
                    tv_end_time.setText(endTime);
                }
            });
            mDoubleTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        // Skipping show while the dialog is already visible avoids showing it twice; its button
        // state is reset before each opening.
        if (!mDoubleTimeSelectDialog.isShowing()) {
            mDoubleTimeSelectDialog.recoverButtonState();
            mDoubleTimeSelectDialog.show();
        }
    }

    ///////////////////////////////////////view impl///////////////////////////////////////
    @Override
    public void setWaybillEidtSaveRet() {
        showShortToast("数据提交成功");
        finish();
    }

    @Override
    public String getStoreId() {
        return storeId;
    }

    @Override
    public String getStoreCode() {
       // Returns the store code text as currently displayed, which the picker sets.
       return storeCodeTv.getText().toString();
    }

    @Override
    public String getWarehouseCode() {
        return warehouseCode;
    }

    @Override
    public String getWaybillId() {
        return waybillId;
    }
    @Override
    public String getBeginTime() {
        return tv_start_time.getText().toString();
    }

    @Override
    public String getEndTime() {
        return tv_end_time.getText().toString();
    }

    @Override
    public void setWaybillIntitData(List<WaybillEditItemBean> eibLst) {
        // Non-empty results get a real adapter that toSaveData reads; an empty list shows a
        // one-row placeholder and clears editItemAdapter, so an adapter from an earlier search
        // cannot be submitted.
        if(eibLst.size()>0){
           editItemAdapter=new ManageWaybillEditItemAdapter(this,eibLst);
            dataLstView.setAdapter(editItemAdapter);
        }else{
            List<String>lst=new ArrayList<>();
            lst.add("暂无数据");
            dataLstView.setAdapter(new NoDataAdapter(this,lst));
            editItemAdapter=null;
        }
    }
    ///////////////////////////////////////view impl///////////////////////////////////////
    public void toBack(View view) {
        onBackPressed();
    }
    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showProgressDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Long and short toasts both go through the same EToastUtils.show call, so their display
     * length does not differ here.
     */
    @Override
    public void showLongToast(String msg) {
       EToastUtils.show(msg);
    }

    @Override
    public void showShortToast(String msg) {
        EToastUtils.show(msg);
    }
}
