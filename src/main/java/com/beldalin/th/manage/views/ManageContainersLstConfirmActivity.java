/*
 * Shows the containers of one store from the cached waybill list, lets the user tick them one by
 * one or all at once, and submits the ticked nested containers whose confirm status is "0".
 * onCreate reads the intent extras and finds the waybill entries whose start point id equals the
 * passed storeId. It binds the matching store container list to the adapter, or binds a no-data
 * adapter when that list is empty. The select-all checkbox and the adapter's CheckedAllListener
 * keep the beans' checked flags, the adapter's shared selected array, the count label and the
 * checkbox itself in step. On submit, onClick collects the chosen beans and their order ids, and
 * after the user confirms a dialog it calls the presenter's saveData.
 */
package com.beldalin.th.manage.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.adapter.StoreContainerCofirmItemAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.interf.CheckedAllListener;
import com.beldalin.th.common.widget.MyListView;
import com.beldalin.th.manage.presenter.ManageContainerConfirmSavePresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

public class ManageContainersLstConfirmActivity extends FinalActivity implements View.OnClickListener, IManageContainerConfirmSaveView {

    private String TAG = "ManageContainersLstConfirmActivity";

    @ViewInject(id = R.id.lay_nxdd)
    private LinearLayout lay_nxdd;
    @ViewInject(id = R.id.btn_time)
    private Button btn_time;
    @ViewInject(id = R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(id = R.id.cb_all)
    private CheckBox cb_button_all;
    @ViewInject(id = R.id.tv_ck)
    private TextView tv_ck;
    @ViewInject(id = R.id.tv_ckId)
    private TextView tv_ckId;
    @ViewInject(id = R.id.tv_ckmc)
    private TextView tv_ckmc;
    @ViewInject(click = "toBack", id = R.id.btn_back)
    private Button backBtn;
    @ViewInject(id = R.id.lst_result)
    private MyListView lstview;

    private LinearLayout loadingLay;

    private UserSharedPreferences userMsg;

    private LinearLayout lay_title;

    private StoreContainerCofirmItemAdapter lstAdapter;

    /**
     * Filled from the intent and replaced by onActivityResult, but getWaybillId answers from the
     * application instead of from this field.
     */
    private String waybillId = "";

    /**
     * Request code that onActivityResult checks before it reads a returned warehouse id.
     */
    private final int SELECT_CK = 1;

    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;

    @ViewInject(id = R.id.tv_count)
    private TextView tv_count;

    private ManageContainerConfirmSavePresenter manageContainerConfirmSavePresenter;

    /**
     * Rows shown in the list, assigned from getStoreContainerLst of the matching waybill entry. It
     * stays an empty list when nothing matches, so the size checks below guard the adapter calls.
     */
    private List<WaybillBean> containerLst = new ArrayList<>();

    /**
     * Rebuilt on every submit and handed to the presenter through getLogisticContainerList.
     */
    private List<WaybillBean> containerSaveLst = new ArrayList<>();

    private Dialog loadingDialog;

    private List<WaybillBean> mList = new ArrayList<>();

    private String shmd = "";

    private String xdsj = "";

    private String storeId = "";

    private String storeName = "";

    private String carrierId = "";

    private String allOrderIds = "";

    private String confirmLogisticStatusId = "";

    boolean flag = false;

    /**
     * Comma-joined order ids of the beans in containerSaveLst; ids "A" then "B" give "A,B".
     * Returned by getIds.
     */
    private String orders = "";

    /**
     * Set to true once at least one bean qualifies during a submit, and reset at the start of each
     * submit.
     */
    boolean isSelectedData = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键，
        if (KeyEvent.KEYCODE_BACK == keyCode) {
               // Finishes directly and returns false rather than passing the back key to the
               // superclass.
               finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_container_confirm_lst);
        // Registers this screen on the shared activity stack kept by ActivityManager.
        ActivityManager.getScreenManager().pushActivity(this);
        //获取manage信息
        carrierId = MyApplication.getInstance().getCarrierId();
        shmd = getIntent().getStringExtra("mdName");
        xdsj = getIntent().getStringExtra("orderTime");
        waybillId = getIntent().getStringExtra("waybillId");
        allOrderIds = getIntent().getStringExtra("allOrderIds");
        storeName = getIntent().getStringExtra("storeName");
        storeId = getIntent().getStringExtra("storeId");
        confirmLogisticStatusId = getIntent().getStringExtra("confirmLogisticStatusId");

        tv_ckmc.setText(storeName);
        tv_title.setText(getString(R.string.str_rqqr));

        userMsg = new UserSharedPreferences(this);

        lstview = (MyListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        // Every entry whose start point id equals storeId rebinds the list, so the last match
        // wins. With no match, no adapter is set at all and lstAdapter stays null.
        mList = MyApplication.getInstance().getWaybillList();
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (storeId.equals(mList.get(i).getStartPointId())) {
                    if (mList.get(i).getStoreContainerLst().size() > 0) {
                        containerLst = mList.get(i).getStoreContainerLst();
                        lstAdapter = new StoreContainerCofirmItemAdapter(ManageContainersLstConfirmActivity.this, containerLst, checkedAllListener);
                        lstview.setAdapter(lstAdapter);
                        lstAdapter.notifyDataSetChanged();
                    } else {
                        List<String> list = new ArrayList<>();
                        list.add("暂无数据");
                        setNoContainerData(list);
                    }

                }
            }
        }

        // Created after the list is bound; saveData is only reached later through the submit
        // dialog.
        manageContainerConfirmSavePresenter = new ManageContainerConfirmSavePresenter(this);
        tv_ck.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        cb_button_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a user tap counts. CheckAll calls setChecked in code, and without this
                // guard that call would re-run the select-all loop and overwrite the single
                // choices.
                if (buttonView.isPressed()) {
                    if (containerLst.size() > 0) {
                        if (isChecked) {
                            flag = true;
                            tv_count.setText("已选择" + containerLst.size() + "条数据");
                        } else {
                            flag = false;
                            tv_count.setText("已选择0条数据");
                        }
                        // A fresh array with one entry per row is published through the adapter's
                        // static setSelectedArray, so the adapter sees the same state as the
                        // beans.
                        SparseBooleanArray isCheckeds = new SparseBooleanArray();
                        for (int i = 0; i < containerLst.size(); i++) {
                            isCheckeds.put(i, isChecked);
                            containerLst.get(i).setChecked(isChecked);
                            // Nested beans are ticked as well, because submit reads the checked
                            // flag of the nested beans, not of the row beans.
                            for (WaybillBean containerBean : containerLst.get(i).getContainerLst()) {
                                containerBean.setChecked(isChecked);
                            }
                        }
                        StoreContainerCofirmItemAdapter.setSelectedArray(isCheckeds);

                        lstAdapter.notifyDataSetChanged();
                    } else {
                        showLongToast("无数据可选择");
                    }
                }
            }
        });
    }

    /**
     * Shows the submit button only when the confirm status passed in the intent is "0"; any other
     * value, including null, hides it.
     */
    public void setBtnStatus()
    {
        if("0".equals(confirmLogisticStatusId))
        {
            btn_submit.setVisibility(View.VISIBLE);
        }
        else
        {
            btn_submit.setVisibility(View.GONE);
        }
    }

    public void toBack(View v) {
        this.finish();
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
    public void setNoContainerData(List<String> list) {
        NoDataAdapter noDataAdapter = new NoDataAdapter(ManageContainersLstConfirmActivity.this, list);
        lstview.setAdapter(noDataAdapter);
        noDataAdapter.notifyDataSetChanged();
    }

    @Override
    public String getStoreId() {
        // Returns the application's warehouse id, not the storeId extra read in onCreate.
        return MyApplication.getInstance().getWareHouseId();
    }

    @Override
    public String getCarrierId() {
        return carrierId;
    }

    @Override
    public String getWaybillId() {
        return MyApplication.getInstance().getWaybillId();
    }

    @Override
    public String getUserId_2() {
        return MyApplication.getInstance().getCore().getUb().getUserId();
    }

    /**
     * Shows the message, posts a MessageEvent carrying the ordinal of
     * APP_UPDATE_WAYBILL_LIST_DATA, then closes the screen.
     */
    @Override
    public void setSuccessStr(String msg) {
        EToastUtils.show(msg);
        EventBus.getDefault().post( new MessageEvent(EventType.APP_UPDATE_WAYBILL_LIST_DATA.ordinal()));
        finish();
    }

    @Override
    public String getIds() {
        return orders;
    }

    @Override
    public String getStartPointId() {
        // Reads whatever text tv_ckId currently shows; it is never set here, so it keeps its
        // layout value.
        return tv_ckId.getText().toString();
    }

    @Override
    public void onDestroy() {
        // The dialog is created lazily, so it may still be null here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:

                // These values are cleared first so that a second submit does not append to the
                // ids and beans from an earlier one.
                orders = "";
                isSelectedData = false;
                if(containerSaveLst.size()>0)
                {
                    containerSaveLst.clear();
                }
                if (containerLst.size() > 0) {
                    // Walks two levels: each entry's nested container list. Only nested beans that
                    // are checked and have status "0" are collected; select-all checks them too.
                    for (int j = 0; j < containerLst.size(); j++) {
                        int containerLen = containerLst.get(j).getContainerLst().size();
                        for (int i = 0; i < containerLen; i++) {
                            WaybillBean containerBean = (WaybillBean) containerLst.get(j).getContainerLst().get(i);
                            // A nested bean is kept only when it is checked and its own confirm
                            // status is "0". Checked beans with any other status are left out and
                            // do not count as a selection.
                            if (containerBean.isChecked() && ("0".equals(containerBean.getConfirmLogisticStatusId()))) {
                                isSelectedData = true;
                                containerSaveLst.add(containerBean);

                                if ("".equals(orders)) {
                                    orders += containerBean.getOrderId();
                                } else {
                                    orders += "," + containerBean.getOrderId();
                                }
                            }
                        }

                    }
                }

                // When no bean qualifies, only a toast is shown and no dialog opens.
                if (!isSelectedData) {
                    ToastUtils.show(this, getString(R.string.str_no_hasjj_data), 1);
                } else {
                    final CommonAlertDialog builder = new CommonAlertDialog(this,
                            getString(R.string.str_rqgl),
                            getString(R.string.str_is_wurq),
                            "确定",
                            "取消");
                    builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            // The dialog is hidden before saveData runs; a cancel also just hides
                            // it, leaving the collected lists in place until the next submit.
                            builder.hidden();
                            manageContainerConfirmSavePresenter.saveData();
                        }
                    });
                    builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                        @Override
                        public void onCancleClick() {
                            builder.hidden();
                        }
                    });
                    builder.show();

                }
                break;
        }
    }

    @Override
    public List<WaybillBean> getLogisticContainerList() {
        return containerSaveLst;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        switch (requestCode) {
            case SELECT_CK:
                // Any other request code or result code leaves waybillId unchanged; the superclass
                // is still called afterwards.
                if (resultCode == RESULT_OK) {
                    waybillId = result.getStringExtra("wareHouseId");
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, result);
    }


    @Override
    public void showProgressDialog(String content ) {

        // Built once with the first content text; later calls reuse that dialog and ignore their
        // own content argument.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, content, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {

        // Only hides the dialog so it can be shown again; onDestroy dismisses it for good.
        if( loadingDialog != null )
        {
            if( loadingDialog.isShowing()) {
                loadingDialog.hide();
            }
        }
    }

    /*----------全选按钮监听------------*/
    CheckedAllListener checkedAllListener = new CheckedAllListener() {

        @Override
        public void CheckAll(SparseBooleanArray checkall) {
            // a and b are the first index holding false and the first holding true, or negative
            // when there is none; they are only printed.
            int a = checkall.indexOfValue(false);
            int b = checkall.indexOfValue(true);
            System.out.println(a + "----" + b);
            // The loop reads checkall.get(i) by position, so it expects keys 0 to size-1, one per
            // row of containerLst. For example {0:true, 1:false, 2:true} sets the three beans to
            // true, false, true and shows a count of 2.
            int num = 0;
            // Each position's state is written to its bean; only true positions are counted.
            for (int i = 0; i < checkall.size(); i++) {
                containerLst.get(i).setChecked(checkall.get(i));
                if (checkall.get(i)) {
                    num++;
                }
            }
            tv_count.setText("已选择" + num + "个订单");
            // No true value means nothing is ticked, so select-all is cleared. An empty array also
            // lands here, because indexOfValue(true) is then negative.
            if (checkall.indexOfValue(true) < 0) {//全选按钮为 false
                if (cb_button_all.isChecked()) {
                    flag = false;
                    cb_button_all.setChecked(false);
                }

            } else if (checkall.indexOfValue(false) < 0) {//全选按钮为true
                if (!cb_button_all.isChecked()) {
                    flag = false;
                    cb_button_all.setChecked(true);
                }
            } else if (checkall.indexOfValue(false) >= 0 && checkall.indexOfValue(true) >= 0) {
                if (cb_button_all.isChecked()) {
                    flag = true;
                    cb_button_all.setChecked(false);
                }
            }
        }

    };
}
