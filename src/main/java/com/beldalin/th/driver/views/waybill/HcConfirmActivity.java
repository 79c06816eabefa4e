/*
 * Screen where a driver accepts or refuses a store's return to warehouse for a waybill. On
 * creation it takes the waybill list held by the application singleton and fills the store name,
 * store id, status text and remark from the first entry. A list dialog lets the driver switch to
 * another entry. The accept and refuse buttons each ask for confirmation, then set type to "3" or
 * "2" and call the presenter's saveData; the view getters supply that type, the intent's waybill
 * id and the store id shown in tv_ckId. On success it posts a driver-detail update event and
 * closes.
 */
package com.beldalin.th.driver.views.waybill;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.driver.presenter.SaveStoreBackWarehousePresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

public class HcConfirmActivity extends FinalActivity implements IStoreBackWarehouseComfirmView, View.OnClickListener {
    private final static String TAG = "HcConfirmActivity";
    /**
     * These views are filled from R.layout.hc_confirm by the ViewInject annotation when
     * setContentView runs, so initViews must only be called after it.
     */
    @ViewInject(id = R.id.btn_back)
    private Button btn_back;
    /**
     * Holds the selected store's id as text, and getStoreId reads it from here rather than from
     * the storeId field.
     */
    @ViewInject(id = R.id.tv_ckId)
    private TextView tv_ckId;

    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;
    @ViewInject(id = R.id.btn_refuse)
    private Button btn_refuse;
    @ViewInject(id = R.id.btn_receive)
    private Button btn_receive;
    @ViewInject(id = R.id.tv_ck)
    private TextView tv_ck;
    @ViewInject(id = R.id.tv_hczt)
    private TextView tv_hczt;
    @ViewInject(id = R.id.et_remark)
    private TextView et_remark;
    @ViewInject(id = R.id.lay_img)
    private LinearLayout lay_img;

    private MyApplication application;
    private String goodId = "";
    private String shmd = "";
    private String orderStatus = "";
    private String tpbm = "";
    private String storeId = "";
    private String waybillId = "";
    private Dialog prodia;
    private SaveStoreBackWarehousePresenter saveStoreBackWarehousePresenter;
    private UserSharedPreferences userMsg;
    private Dialog loadingDialog;
    /**
     * Status of the selected entry: "1" makes setBtnStatus show lay_img, and any other value,
     * including null, hides it.
     */
    private String hcStatus = "0";
    /**
     * Replaced in initViews by the application's list, which may be null, so every use checks for
     * null first.
     */
    private List<WaybillBean> mList = new ArrayList<WaybillBean>();
    private String allOrderIds = "";
    private List<WaybillBean> containerLst = new ArrayList<WaybillBean>();
    /**
     * Returned by getType; each confirm handler sets it right before saveData so the request
     * carries the chosen action.
     */
    private String type = "3";//2、拒绝回仓，3.接收回仓

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and returns false, so the key is not reported as handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        this.setContentView(R.layout.hc_confirm);
        // Registers this activity on the app's screen stack before the views are set up.
        ActivityManager.getScreenManager().pushActivity(this);
        initViews();
    }

    @SuppressLint("ResourceType")
    public void initViews() {
        btn_back.setVisibility(View.VISIBLE);
        btn_refuse.setOnClickListener(this);
        btn_receive.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_ck.setOnClickListener(this);
        titleTv.setText(getString(R.string.str_hcqr));
        mList = MyApplication.getInstance().getWaybillMdList();
        saveStoreBackWarehousePresenter = new SaveStoreBackWarehousePresenter(this);
        // With a null or empty list the store fields keep their layout text and hcStatus stays
        // "0".
        if (mList != null && mList.size() > 0) {
            storeId = mList.get(0).getStartPointId();
            Log.d(TAG, "回仓状态串：" + mList.get(0).getStoreBackWarehouseStatusStr());
            tv_ck.setText(mList.get(0).getStartPointName());
            tv_ckId.setText(mList.get(0).getStartPointId());
            tv_hczt.setText(mList.get(0).getStoreBackWarehouseStatusStr());
            et_remark.setText(mList.get(0).getStoreBackWarehouse());
            hcStatus = mList.get(0).getStoreBackWarehouseStatus();
            // Must run after hcStatus is assigned, because it decides lay_img's visibility from
            // that value.
            setBtnStatus();
            storeId = mList.get(0).getStartPointId();
        }

        // Null if the caller did not put a "waybillId" extra; getWaybillId then returns null.
        waybillId = getIntent().getStringExtra("waybillId");
        allOrderIds = getIntent().getStringExtra("allOrderIds");

        userMsg = new UserSharedPreferences(this);
        // Overlays a watermark of the logged-in user's code on this screen.
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
    }

    public void setBtnStatus() {
        // Comparing from the literal side avoids a NullPointerException when a bean returns a null
        // status.
        if ("1".equals(hcStatus)) {
            lay_img.setVisibility(View.VISIBLE);
        } else {
            lay_img.setVisibility(View.GONE);
        }
    }

    // 点击事件处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回事件
                this.finish();
                break;
            case R.id.btn_receive:// 接收回仓
                // Confirmation dialog; nothing is saved unless the submit button is pressed.
                final CommonAlertDialog builder = new CommonAlertDialog(HcConfirmActivity.this,
                        getString(R.string.str_hcqr),
                        getString(R.string.str_is_hcqr), "确定", "取消");
                builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {

                    @Override
                    public void onSubmitClick() {
                        builder.hidden();
                        // For example, accept then submit gives getType() = "3" while saveData
                        // runs.
                        type = "3";
                        saveStoreBackWarehousePresenter.saveData();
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
            // Uses the same title and message as accept; only the type value it sends differs.
            case R.id.btn_refuse:// 拒绝回仓
                final CommonAlertDialog builder1 = new CommonAlertDialog(HcConfirmActivity.this,
                        getString(R.string.str_hcqr),
                        getString(R.string.str_is_hcqr), "确定", "取消");
                builder1.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {

                    @Override
                    public void onSubmitClick() {
                        builder1.hidden();
                        // Refusal sends "2", the same way accept sends "3".
                        type = "2";
                        saveStoreBackWarehousePresenter.saveData();
                    }
                });

                builder1.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {

                    @Override
                    public void onCancleClick() {
                        builder1.hidden();
                    }
                });
                builder1.show();
                break;
            case R.id.tv_ck://选择发起门店
                showStoreDialogFilter();
                break;
            default:
                break;
        }
    }

    //选择指定的门店
    private void showStoreDialogFilter() {
        // An empty list still opens a dialog, but with no items to pick.
        if (mList == null) {
            return;
        }
        // Item i shows mList entry i, so the clicked position indexes straight back into mList.
        final String[] items = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            items[i] = mList.get(i).getStartPointName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                tv_ck.setText(mList.get(position).getStartPointName());
                tv_ckId.setText(mList.get(position).getStartPointId());
                tv_hczt.setText(mList.get(position).getStoreBackWarehouseStatusStr());
                et_remark.setText(mList.get(position).getStoreBackWarehouse());
                // Updates the status and the lay_img visibility for the newly picked entry, as
                // initViews does for entry 0.
                hcStatus = mList.get(position).getStoreBackWarehouseStatus();
                setBtnStatus();
                Log.d(TAG, "门店名称：" + mList.get(position).getStartPointName());
                Log.d(TAG, "门店index：" + position);
                // Only the storeId field changes here; what the presenter sees comes from tv_ckId,
                // set above.
                storeId = mList.get(position).getStartPointId();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * **********Notice View Listener*********
     **/

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is built once, so msg only takes effect on the first call; later calls reuse
        // the same dialog.
        if (loadingDialog == null)
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // hide keeps the dialog for reuse, and onDestroy dismisses it for good.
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
    public void setSuccessStr(String msg) {

        // Posts the ordinal of APP_UPDATE_DRIVER_DETAIL_DATA so subscribers can reload the driver
        // detail; msg is not used.
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_DRIVER_DETAIL_DATA.ordinal()));
        finish();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void onDestroy() {
        // Dismissed before destruction so the dialog's window does not outlive the activity.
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
    public String getType() {
        return type;
    }

    @Override
    public String getWaybillId() {
        return waybillId;
    }

    @Override
    public String getStoreId() {
        // Reads the id shown on screen, which initViews or the picker set from the selected entry.
        return tv_ckId.getText().toString();
    }
}
