/*
 * Shows a form of four container counts for one stop from MyApplication's waybill store list, and
 * submits the counts through ContainerManageSavePresenter after a confirm dialog. initViews fills
 * the form from the first entry, and each pick in the store dialog refills it from the chosen
 * entry. The chosen stop's id is held in tv_ckId and read back by getStartStoreId. The presenter
 * is built with this activity as its view, and setSuccessStr closes the screen with RESULT_OK.
 */
package com.beldalin.th.store.view.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.model.bean.StoreBean;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.store.presenter.ContainerManageSavePresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Screen for editing four container counts for each store in MyApplication's waybill list. Besides
 * the picked stop, its counts and the waybill, the IContainerManageSaveView getters here return
 * null or "".
 */
public class ContainerManageActivity extends FinalActivity implements IContainerManageSaveView, View.OnClickListener {

    private static final String TAG = "ContainerManageActivity";
    @ViewInject(id = R.id.btn_back)
    private Button btn_back;
    private Button btn_submit;
    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;
    private EditText et_wlx;
    private EditText et_jbtp;
    private EditText et_lktp;
    private EditText et_lc;
    @ViewInject(id = R.id.tv_ck)
    private TextView tv_ck;
    @ViewInject(id = R.id.tv_ckId)
    private TextView tv_ckId;
    private String goodId = "", shmd = "";
    private String orderStatus = "", tpbm = "";
    private String storeId = "", waybillId = "";
    private MyApplication application;
    private UserSharedPreferences userMsg;
    /**
     * The field carries its class's name, so the saveData call at submit goes through this
     * instance.
     */
    private ContainerManageSavePresenter ContainerManageSavePresenter;
    private Dialog prodia, loadingDialog;
    /**
     * initViews replaces this with whatever getWaybillMdList returns, which can be null;
     * showStoreDialogFilter checks for that.
     */
    private List<WaybillBean> mList = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            // The back key closes the screen and returns false without passing the event to super.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        // The layout must be set before initViews, which looks up views and uses the injected
        // btn_back, titleTv, tv_ck and tv_ckId.
        setContentView(R.layout.container_manage_save);
        ActivityManager.getScreenManager().pushActivity(this);
        initViews();
    }

    @SuppressLint("ResourceType")
    public void initViews() {

        et_wlx = (EditText) findViewById(R.id.et_wlx);
        et_jbtp = (EditText) findViewById(R.id.et_jbtp);
        et_lktp = (EditText) findViewById(R.id.et_lktp);
        et_lc = (EditText) findViewById(R.id.et_lc);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_back.setVisibility(View.VISIBLE);

        btn_submit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_ck.setOnClickListener(this);

        titleTv.setText(getString(R.string.str_rqgl));
        mList = MyApplication.getInstance().getWaybillMdList();

        //默认选中第一个
        if (mList != null && mList.size() > 0) {
            storeId = mList.get(0).getStartPointId();
            tv_ck.setText(mList.get(0).getStartPointName());
            tv_ckId.setText(mList.get(0).getStartPointId());
            et_wlx.setText(mList.get(0).getBoxCodeNum());
            et_jbtp.setText(mList.get(0).getJiBaoPalletNum());
            et_lktp.setText(mList.get(0).getLuKaiPalletNum());
            et_lc.setText(mList.get(0).getCageCodeNum());
        }


        shmd = getIntent().getStringExtra("mdName");
        orderStatus = getIntent().getStringExtra("orderStatus");
        tpbm = getIntent().getStringExtra("tpbm");
        // This stays null when the intent has no "waybillId" extra, and getWaybillId returns it as
        // is.
        waybillId = getIntent().getStringExtra("waybillId");

        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());

        ContainerManageSavePresenter = new ContainerManageSavePresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回

                finish();
                break;
            case R.id.btn_submit: //提交

                // Only empty text is rejected, so whitespace or non-numeric input reaches the
                // presenter. The checks stop at the first empty field: if both the first and last
                // boxes are empty, only the first prompt is shown.
                if ("".equals(et_wlx.getText().toString())) {
                    Toast.makeText(this, "请输入物流箱数量", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("".equals(et_jbtp.getText().toString())) {
                    Toast.makeText(this, "请输入集包托盘数量", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("".equals(et_lktp.getText().toString())) {
                    Toast.makeText(this, "请输入路凯托盘数量", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("".equals(et_lc.getText().toString())) {
                    Toast.makeText(this, "请输入笼车数量", Toast.LENGTH_LONG).show();
                    return;
                }
                // Nothing is saved until the user confirms, and cancel only hides the dialog and
                // leaves the form as it was.
                final CommonAlertDialog builder = new CommonAlertDialog(this, getString(R.string.str_ycsb_title), getString(R.string.str_is_ycsb),
                        "确定", "取消");
                builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {

                    @Override
                    public void onSubmitClick() {
                        // The dialog is hidden before saveData starts, so it does not stay on
                        // screen while the save runs.
                        builder.hidden();
                        ContainerManageSavePresenter.saveData();
                    }
                });
                builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {

                    @Override
                    public void onCancleClick() {
                        builder.hidden();
                    }
                });
                builder.show();

                break;
            case R.id.tv_ck:
                showStoreDialogFilter();
                break;
            default:
                break;
        }
    }

    private void showStoreDialogFilter() {
        if (mList == null) {
            return;
        }
        // Names keep the list's order, so the dialog's select index maps straight back to the same
        // mList entry.
        String[] items = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            items[i] = mList.get(i).getStartPointName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface diaog, int select) {
                // A pick overwrites any counts typed for the previous stop, and those edits are
                // not written back to the list.
                tv_ck.setText(mList.get(select).getStartPointName());
                tv_ckId.setText(mList.get(select).getStartPointId());
                //设置数据
                et_wlx.setText(mList.get(select).getBoxCodeNum());
                et_jbtp.setText(mList.get(select).getJiBaoPalletNum());
                et_lktp.setText(mList.get(select).getLuKaiPalletNum());
                et_lc.setText(mList.get(select).getCageCodeNum());
            }
        });
        AlertDialog dig = builder.create();
        dig.show();
    }

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is built once with the first msg, and later calls reuse it, so a different
        // msg passed later is not shown.
        if (loadingDialog == null)
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // hide rather than dismiss keeps the dialog so it can be shown again; onDestroy releases
        // it.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.hide();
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
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getStartStoreId() {
        // This reads the id text the last pick set rather than the storeId field, which is set
        // only from the first entry.
        return tv_ckId.getText().toString();
    }

    @Override
    public String getAllStoreId() {
        return null;
    }

    @Override
    public String getWarehouseId() {
        return null;
    }

    @Override
    public String getStoreBackWarehouse() {
        return null;
    }

    @Override
    public String getWaybillId() {
        // Besides this one, only getStartStoreId returns an id on this screen. The others return
        // null.
        return waybillId;
    }

    @Override
    public String getUserId_2() {
        return null;
    }

    @Override
    public String getSealNum() {
        return null;
    }

    @Override
    public String getRemark() {
        return null;
    }

    @Override
    public String getHcRemark() {
        return null;
    }

    @Override
    public String getJfbs() {
        return "";
    }

    @Override
    public void setSuccessStr(String s) {
        EToastUtils.show(s);
        // The result intent carries the action "uid" for the calling screen.
        setResult(Activity.RESULT_OK, new Intent().setAction("uid"));
        finish();
    }

    @Override
    public String getOrderIds() {
        return null;
    }

    @Override
    public String getTotalPlates() {
        return "";
    }

    @Override
    public String getTotalNum() {
        return "";
    }

    /** The four counts of the picked stop, each sent as a container named as this screen names it. */
    @Override
    public List<WaybillBean> getLogisticContainerList() {
        // Names and fields are paired by index, so both arrays must keep the same order. Inputs 5,
        // 2, 0 and 1 give four beans: 物流箱 5, 集包托盘 2, 路凯托盘 0 and 笼车 1.
        List<WaybillBean> counts = new ArrayList<>();
        String[] names = {"物流箱", "集包托盘", "路凯托盘", "笼车"};
        EditText[] fields = {et_wlx, et_jbtp, et_lktp, et_lc};
        for (int i = 0; i < names.length; i++) {
            WaybillBean count = new WaybillBean();
            count.setCategaryName(names[i]);
            count.setReceiveNum(fields[i].getText().toString());
            counts.add(count);
        }
        return counts;
    }

    @Override
    public List<StoreBean> getDbList() {
        return null;
    }

}
