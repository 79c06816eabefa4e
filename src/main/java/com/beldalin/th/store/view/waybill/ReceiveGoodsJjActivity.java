/*
 * Confirms a handover of containers for one store. initViews takes the store id, name and launch
 * type from the Intent, reads the store list from MyApplication, and fills the grid with the
 * containers of the entry whose start point id matches the store; the store picker can switch
 * entries. Submitting asks for confirmation, then builds HandoverPresenter for type "1" or
 * ManageCheckContainerPresenter otherwise, passing this activity as the view whose getters supply
 * the waybill id, order ids, store id and container list. setHandoverSuccessStr posts a refresh
 * event chosen by the same type and closes the screen.
 */
package com.beldalin.th.store.view.waybill;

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
import com.beldalin.th.common.views.adapter.ContainerEditItemAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.gridview.MyGridView;
import com.beldalin.th.driver.presenter.HandoverPresenter;
import com.beldalin.th.driver.views.goods.IHandoverSaveView;
import com.beldalin.th.manage.presenter.ManageCheckContainerPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

public class ReceiveGoodsJjActivity extends FinalActivity implements IHandoverSaveView, View.OnClickListener {

    private static final String TAG = "ReceiveGoodsJjActivity";
    @ViewInject(id = R.id.btn_back)
    private Button btn_back;
    private Button btn_submit, btn_cancel;
    private String goodId = "", shmd = "", orderStatus = "", tpbm = "";
    private Dialog prodia;
    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;
    @ViewInject(id = R.id.tv_ckId)
    private TextView tv_ckId;
    @ViewInject(id = R.id.tv_ck)
    private TextView tv_ck;
    private String storeId = "", storeName = "", waybillId = "";
    private Dialog loadingDialog;
    private UserSharedPreferences userMsg;
    private List<WaybillBean> mList = new ArrayList<>();
    private ContainerEditItemAdapter containerItemAdapter;
    private MyApplication application;
    private String allOrderIds = "";
    /**
     * Launch source from the Intent. Any value other than "1", null included, takes the
     * ManageCheckContainerPresenter branch and the waybill-list refresh event.
     */
    private String type = "1";

    @ViewInject(id = R.id.noScrollgridview)
    private MyGridView noScrollgridview;

    private HandoverPresenter handoverPresenter;
    private ManageCheckContainerPresenter manageCheckContainerPresenter;
    /**
     * Containers returned by getLogisticContainerList. This list starts empty and is replaced only
     * when a store with at least one container is matched or picked.
     */
    private List<WaybillBean> containerLst = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        this.setContentView(R.layout.receive_goods_jj_lst);
        // 把当前Activity加入到栈中
        ActivityManager.getScreenManager().pushActivity(this);

        initViews();

    }

    /**
     * The back key finishes without calling the superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("ResourceType")
    public void initViews() {
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);


        // btn_back's injection names no click method, so its listener is attached here with the
        // others; all of them go through onClick.
        btn_back.setVisibility(View.VISIBLE);
        btn_submit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);


        btn_back.setOnClickListener(this);
        tv_ck.setOnClickListener(this);

        titleTv.setText(getString(R.string.str_rqgl));

        // Store entries shared through MyApplication; the same list feeds the picker in
        // showStoreDialogFilter.
        mList = MyApplication.getInstance().getWaybillMdList();
        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        // storeId must be present whenever mList has entries, because storeId.equals is called on
        // it below.
        storeId = getIntent().getStringExtra("storeId");
        storeName = getIntent().getStringExtra("storeName");
        type = getIntent().getStringExtra("type");//1:从门店发起 2：从运单发起


        tv_ck.setText(storeName);
        tv_ckId.setText(storeId);


        if(mList!=null&&mList.size()>0){


            // Each matching entry that has containers replaces the grid, so if several match, the
            // last one in list order is shown.
            for (int i=0;i<mList.size();i++){
                if(storeId.equals(mList.get(i).getStartPointId())&&mList.get(i).getContainerLst().size()>0){


                    containerLst = mList.get(i).getContainerLst();
                    containerItemAdapter = new ContainerEditItemAdapter(this, mList.get(i).getContainerLst(),true);
                    noScrollgridview.setAdapter(containerItemAdapter);
                    containerItemAdapter.notifyDataSetChanged();
                }


            }


        }


        // Read once here, so values set in MyApplication later are not seen by the getters.
        waybillId = MyApplication.getInstance().getWaybillId();
        allOrderIds = MyApplication.getInstance().getAllOrderIds();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.btn_cancel://取消
                finish();
                break;
            case R.id.tv_ck://门店
                showStoreDialogFilter();
                break;
            case R.id.btn_submit://交接
                // Nothing is saved until the dialog's confirm button is pressed; cancel only hides
                // the dialog.
                final CommonAlertDialog builder = new CommonAlertDialog(this, getString(R.string.str_qrjj),
                        getString(R.string.str_is_shjj), "确定", "取消");
                builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        builder.hidden();
                        // A new presenter is built on each confirm and given this activity as its
                        // view.
                        if("1".equals(type)){
                            handoverPresenter = new HandoverPresenter(ReceiveGoodsJjActivity.this, true);
                            handoverPresenter.saveData();
                        }else {
                            manageCheckContainerPresenter = new ManageCheckContainerPresenter(ReceiveGoodsJjActivity.this, true);
                            manageCheckContainerPresenter.saveData();
                        }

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
        }
    }



    /**
     * Rows are built from mList in order, so a tapped position indexes straight back into mList.
     * For example, tapping the third name reads mList.get(2).
     */
    private void showStoreDialogFilter() {
        if (mList == null) {
            return;
        }
        final String[] items = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            items[i] = mList.get(i).getStartPointName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface diaog, int position) {
                tv_ck.setText(mList.get(position).getStartPointName());
                tv_ckId.setText(mList.get(position).getStartPointId());
                Log.d(TAG, "门店名称：" + mList.get(position).getStartPointName());
                Log.d(TAG, "门店index：" + position);

                // storeId changes on any pick and getStoreId reports it; the grid and containerLst
                // change only when the picked entry has containers.
                storeId=mList.get(position).getStartPointId();
                if(mList.get(position).getContainerLst().size()>0){
                    Log.d(TAG, "门店index size：" + position);
                    containerLst = mList.get(position).getContainerLst();
                    containerItemAdapter = new ContainerEditItemAdapter(ReceiveGoodsJjActivity.this, mList.get(position).getContainerLst(),true);
                    noScrollgridview.setAdapter(containerItemAdapter);
                    containerItemAdapter.notifyDataSetChanged();

                }


            }
        });
        builder.create().show();
    }



    @Override
    public void showProgressDialog(String message) {
        // The dialog is built once with the first message; later calls reuse it and ignore the new
        // message.
        if (loadingDialog == null)
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this,
                    message, true);
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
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
    public void onDestroy() {
        // Dismiss rather than hide so the dialog window is released with the activity.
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
    public String getWaybillId() {
        return waybillId;
    }

    @Override
    public String getAllOrderIds() {
        return allOrderIds;
    }

    /**
     * Returns an empty string rather than null.
     */
    @Override
    public String getOrders() {
        return "";
    }


    /**
     * Returns null, not an empty list; this screen collects no images.
     */
    @Override
    public List<String> getImageList() {
        return null;
    }

    @Override
    public String getStoreId() {
        return storeId;
    }

    @Override
    public List<WaybillBean> getLogisticContainerList() {
        return containerLst;
    }

    /**
     * Type "1" posts APP_UPDATE_STORE_DETAIL_DATA and any other type posts
     * APP_UPDATE_WAYBILL_LIST_DATA. The event carries the enum ordinal, so subscribers must match
     * against the same EventType order. The screen then closes.
     */
    @Override
    public void setHandoverSuccessStr(String msg) {
        EToastUtils.show(msg);
        if("1".equals(type)){
            org.greenrobot.eventbus.EventBus.getDefault().post( new MessageEvent(EventType.APP_UPDATE_STORE_DETAIL_DATA.ordinal()));
        }else {
            org.greenrobot.eventbus.EventBus.getDefault().post( new MessageEvent(EventType.APP_UPDATE_WAYBILL_LIST_DATA.ordinal()));
        }
        finish();
    }
}
