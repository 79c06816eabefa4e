/*
 * Lets a store confirm a waybill's seal number and add a remark. onCreate reads the seal number,
 * start store, waybill id and source type from the Intent, and a submit tap creates
 * StoreSealConfirmPresenter, which pulls those values back through the getters. On success,
 * setSuccessStr posts a refresh event for the page that opened this one, chosen by type, and
 * closes the activity.
 */
package com.beldalin.th.store.view.waybill;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.store.presenter.StoreSealConfirmPresenter;
import com.mic.etoast2.EToastUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

/**
 * 封签确认：显示运单在该门店的封签号，填写备注后提交确认.
 * Intent extras: sealNumber, storeId（起点门店）, waybillId, type（1:门店运单详情 2:管理端运单详情）。
 */
public class StoreSealConfirmActivity extends FinalActivity implements IStoreSealComfirmView, View.OnClickListener {

    private static final String TAG = "StoreSealConfirmActivity";

    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.btn_back)
    private Button btn_back;
    @ViewInject(id = R.id.tv_sealNumber)
    private TextView tv_sealNumber;
    @ViewInject(id = R.id.et_remark)
    private EditText et_remark;
    @ViewInject(id = R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(id = R.id.btn_cancel)
    private Button btn_cancel;

    /**
     * These defaults are overwritten in onCreate by the Intent extras, which are null when
     * missing.
     */
    private String sealNumber = "";
    private String storeId = "";
    private String waybillId = "";
    private String type = "1";
    private Dialog loadingDialog;
    private UserSharedPreferences userMsg;
    private StoreSealConfirmPresenter sealConfirmPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.store_seal_confirm);
        ActivityManager.getScreenManager().pushActivity(this);

        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());

        sealNumber = getIntent().getStringExtra("sealNumber");
        storeId = getIntent().getStringExtra("storeId");
        waybillId = getIntent().getStringExtra("waybillId");
        // If the extra is absent, type becomes null and setSuccessStr takes the waybill-list
        // branch.
        type = getIntent().getStringExtra("type");

        tv_title.setText("封签确认");
        tv_sealNumber.setText(sealNumber);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            // Back and cancel both close the page without submitting.
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_submit:
                // A new presenter is built on each submit, and it reads the ids, seal number and
                // remark through this activity's getters.
                sealConfirmPresenter = new StoreSealConfirmPresenter(this);
                sealConfirmPresenter.saveData();
                break;
            default:
                break;
        }
    }

    @Override
    public String getStartPointId() {
        return storeId;
    }

    @Override
    public String getWaybillId() {
        return waybillId;
    }

    @Override
    public String getSealRemark() {
        // The remark is trimmed, so a remark of only spaces is sent as empty text.
        return et_remark.getText().toString().trim();
    }

    @Override
    public String getSealNumber() {
        return sealNumber;
    }

    /**
     * 确认成功后刷新发起页面并关闭
     */
    @Override
    public void setSuccessStr(String msg) {
        EToastUtils.show(msg);
        // Type "1" refreshes the store waybill detail; any other value, including null, refreshes
        // ManageWaybillLstActivity through APP_UPDATE_WAYBILL_LIST_DATA.
        if ("1".equals(type)) {
            EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_STORE_DETAIL_DATA.ordinal()));
        } else {
            EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_WAYBILL_LIST_DATA.ordinal()));
        }
        // Closes after posting, so the refreshed page shows when this one is gone.
        finish();
    }

    @Override
    public void showProgressDialog(String msg) {
        // The message is used only when the dialog is first built.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Cleared so the next showProgressDialog builds a new dialog.
            loadingDialog = null;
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
}
