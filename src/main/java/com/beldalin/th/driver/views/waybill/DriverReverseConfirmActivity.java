/*
 * Drives the driver's screen for confirming or refusing a reverse dispatch on a waybill. onCreate
 * takes the first entry of the waybill list held by MyApplication. It fills in the outbound
 * warehouse, return status and remark, then asks the container and store presenters to load;
 * picking another warehouse from the dialog repeats this for that entry. The presenters answer
 * through the view callbacks (setContainerResult, setDbList, noMddbData and the rest), which fill
 * the grid and the store rows. The submit and refuse buttons set type before a confirmation dialog
 * hands off to DriverReverseConfirmPresenter.saveData, and setSuccessStr posts an EventBus message
 * and closes the screen.
 */
package com.beldalin.th.driver.views.waybill;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.StoreBean;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.ContainerItemAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.gridview.MyGridView;
import com.beldalin.th.driver.presenter.DriverReverseConfirmPresenter;
import com.beldalin.th.store.presenter.ContainerLstPresenter;
import com.beldalin.th.store.presenter.MddbInfoPresenter;
import com.beldalin.th.store.view.reverse.IContainerLstView;
import com.beldalin.th.store.view.reverse.IStoreLstView;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

/**
 * @Title: DriverReverseConfirmActivity
 * @Description: 司机模式 -- 逆向调度确认
 */
public class DriverReverseConfirmActivity extends FinalActivity implements View.OnClickListener, IDriverReverseComfirmView, IStoreLstView, IContainerLstView {
    private String TAG = "DriverReverseConfirmActivity";
    private UserSharedPreferences userMsg;
    /**
     * Set from the "waybillId" intent extra, replaced by the "wareHouseId" extra when a SELECT_CK
     * result comes back, and returned by getWaybillId.
     */
    private String waybillId = "";
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.tv_ck)
    private TextView tv_ck;
    @ViewInject(id = R.id.tv_ckId)
    private TextView tv_ckId;
    @ViewInject(id = R.id.lay_img)
    private LinearLayout lay_img;

    @ViewInject(id = R.id.tv_hczt)
    private TextView tv_hczt;
    @ViewInject(id = R.id.et_hcRemark)
    private TextView et_hcRemark;
    @ViewInject(id = R.id.btn_refuse)
    private Button btn_refuse;
    @ViewInject(id = R.id.btn_submit)
    private Button btn_submit;
    /**
     * Request code that onActivityResult matches before reading the "wareHouseId" extra.
     */
    private final int SELECT_CK = 1;

    private List<WaybillBean> list = new ArrayList<WaybillBean>();
    private List<WaybillBean> dbList = new ArrayList<WaybillBean>();
    /**
     * Kept in the same order as the children of lay_Store: addStore inserts into both at index 0,
     * and a row's delete handler removes from both at the same index.
     */
    private List<StoreBean> storeList = new ArrayList<>();

    @ViewInject(id = R.id.tv_count)
    private TextView tv_count;
    @ViewInject(id = R.id.noScrollgridview)
    private MyGridView noScrollgridview;
    private String shmd = "";
    private String xdsj = "";
    private String storeId = "";
    private String carrierId = "";
    private String allOrderIds = "";
    private MddbInfoPresenter mddbInfoPresenter;
    private ContainerLstPresenter containerLstPresenter;
    /**
     * Entries indexed the same way as the items in the warehouse dialog, so a dialog position
     * selects the matching entry here.
     */
    private List<WaybillBean> mList = new ArrayList<>();
    private ContainerItemAdapter containerItemAdapter;
    private List<WaybillBean> containerLst = new ArrayList<>();
    private LinearLayout lay_title;
    private LinearLayout loadingLay;
    /**
     * Copied from the selected entry's getStoreBackWarehouseStatus each time a warehouse is
     * applied.
     */
    private String hcStatus = "0";
    private String type = "3";//3同意，2拒绝
    /**
     * Must hold a decimal integer string, because setBtnStatus passes it to Integer.parseInt,
     * which throws on anything else.
     */
    private String reverseConfirmType = "0";
    /**
     * Created on the first showProgressDialog call, reused afterwards, and dismissed in onDestroy.
     */
    private Dialog loadingDialog;
    private DriverReverseConfirmPresenter driverReverseConfirmPresenter;
    @ViewInject(id = R.id.lay_Store)
    private LinearLayout lay_Store;
    /**
     * The annotation's click attribute binds this button to toBack.
     */
    @ViewInject(click = "toBack", id = R.id.btn_back)
    private Button backBtn;
    @ViewInject(id = R.id.btn_time)
    private Button btn_time;

    /**
     * For the back key the activity finishes and the method returns false without calling super;
     * every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_reverse_confirm);
        ActivityManager.getScreenManager().pushActivity(this);
        mList = MyApplication.getInstance().getWaybillMdList();
        carrierId = MyApplication.getInstance().getCarrierId();
        waybillId = getIntent().getStringExtra("waybillId");
        shmd = getIntent().getStringExtra("mdName");
        xdsj = getIntent().getStringExtra("orderTime");
        waybillId = getIntent().getStringExtra("waybillId");
        allOrderIds = getIntent().getStringExtra("allOrderIds");
        tv_title.setText(getString(R.string.str_nxdd));
        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        loadingLay = findViewById(R.id.lay_loading);
        // The presenters are created before the block below because setBtnStatus calls
        // mddbInfoPresenter during it.
        containerLstPresenter = new ContainerLstPresenter(this);
        mddbInfoPresenter = new MddbInfoPresenter(this);
        driverReverseConfirmPresenter = new DriverReverseConfirmPresenter(this);
        // With a null or empty list the fields keep their defaults and no data is loaded; only the
        // click listeners are attached.
        if (mList != null && mList.size() > 0) {
            storeId = mList.get(0).getStartPointId();
            tv_ck.setText(mList.get(0).getStartPointName());
            tv_ckId.setText(mList.get(0).getStartPointId());
            Log.d(TAG, "回仓状态：" + mList.get(0).getStoreBackWarehouseStatusStr());
            tv_hczt.setText(mList.get(0).getStoreBackWarehouseStatusStr());
            // A null remark is not equal to "", so it takes the first branch; only an empty string
            // shows the no-data text with the entry's placeholder as hint.
            if (!"".equals(mList.get(0).getStoreBackWarehouse())) {
                et_hcRemark.setText(mList.get(0).getStoreBackWarehouse());
            } else {
                et_hcRemark.setText(getString(R.string.str_zw_data));
                et_hcRemark.setHint(mList.get(0).getStoreBackPlaceholder());
            }
            hcStatus = mList.get(0).getStoreBackWarehouseStatus();
            reverseConfirmType = mList.get(0).getReverseConfirmType();
            setBtnStatus();
            // These three calls make the remark field display-only.
            et_hcRemark.setCursorVisible(false);
            et_hcRemark.setFocusable(false);
            et_hcRemark.setFocusableInTouchMode(false);
            containerLstPresenter.doInitData(false);
            mddbInfoPresenter.doInitData(false);
        }

        tv_ck.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
    }

    /****
     * reverseConfirmType 为 1 或 2 时显示图片区域，否则隐藏
     **/
    public void setBtnStatus() {
        // Worked cases: "1" and "2" show the image area; "0" and "3" hide it; a negative value
        // such as "-1" passes both tests and also shows it.
        if (Integer.parseInt(reverseConfirmType) <= 2 && Integer.parseInt(reverseConfirmType) != 0) {
            lay_img.setVisibility(View.VISIBLE);
        } else {
            lay_img.setVisibility(View.GONE);
        }
        // Each status change also asks for the store data again, using the start point now shown.
        mddbInfoPresenter.doInitData(false);
    }


    public void toBack(View view) {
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
        return DriverReverseConfirmActivity.this;
    }

    @Override
    public void showPageLoding() {
        loadingLay.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePageLoading() {
        if (loadingLay != null) {
            loadingLay.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the warehouse id stored in MyApplication, not the storeId field set in onCreate.
     */
    @Override
    public String getStoreId() {
        return MyApplication.getInstance().getWareHouseId();
    }

    @Override
    public void setSuccessStr(String msg) {
        showShortToast(msg);
        // The event carries the ordinal of APP_UPDATE_DRIVER_DETAIL_DATA, so subscribers compare
        // against that ordinal.
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_DRIVER_DETAIL_DATA.ordinal()));
        finish();
    }

    @Override
    public String getCarrierId() {
        return carrierId;
    }

    @Override
    public void setData(List<WaybillBean> list) {
    }

    @Override
    public void setContainerResult(boolean Data, List<WaybillBean> lst) {
        // Saved so noMddbData can tell whether containers are already on the grid.
        containerLst = lst;
        // A new adapter is built for each result, so the grid always shows the latest list.
        containerItemAdapter = new ContainerItemAdapter(this, lst, false, true);
        noScrollgridview.setAdapter(containerItemAdapter);
        containerItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNoContainerdata(List<String> list) {
        // Replaces whatever adapter the grid had with the placeholder list.
        NoDataAdapter nodata1 = new NoDataAdapter(DriverReverseConfirmActivity.this, list);
        noScrollgridview.setAdapter(nodata1);
        nodata1.notifyDataSetChanged();
    }

    @Override
    public String getAllStoreId() {
        return "";
    }

    @Override
    public void setDbList(List<StoreBean> lst) {
        // Each reply replaces the rows shown before.
        lay_Store.removeAllViews();
        storeList.clear();
        // Every row is added with isNew false so its saved totals appear, and because addStore
        // inserts at the top the order reverses: a list [A, B, C] ends up shown as C, B, A, with
        // storeList also [C, B, A].
        for (int i = 0; i < lst.size(); i++) {
            addStore(lst.get(i), false);
        }
    }

    @Override
    public void noDataHintStr(String msg) {

    }

    @Override
    public void noMddbData(List<String> list) {
        // An empty store result does not wipe containers already shown; if it arrives first, a
        // later container result still replaces the placeholder.
        if (containerLst != null && !containerLst.isEmpty()) {
            return;
        }
        NoDataAdapter nodata1 = new NoDataAdapter(DriverReverseConfirmActivity.this, list);
        noScrollgridview.setAdapter(nodata1);
        nodata1.notifyDataSetChanged();
    }

    /**
     * Inflates one store row and puts it at the top of lay_Store. With isNew false it fills in the
     * totals and a goods count such as "3种" from the size of the goods list, so that list must not
     * be null. With isNew true the fields stay blank.
     */
    public void addStore(final StoreBean storeBean, boolean isNew) {
        final View lstView = getLayoutInflater().inflate(R.layout.store_item, null);
        final TextView tv_md = lstView.findViewById(R.id.tv_md);
        final TextView tv_mdId = lstView.findViewById(R.id.tv_mdId);
        final TextView et_goodsNum = lstView.findViewById(R.id.et_goodsNum);
        final EditText et_totalNum = lstView.findViewById(R.id.et_totalNum);
        final EditText et_boardNum = lstView.findViewById(R.id.et_boardNum);
        lstView.findViewById(R.id.tv_detail);
        LinearLayout ll_del = lstView.findViewById(R.id.ll_del);
        tv_mdId.setTag("");
        if (!isNew) {
            et_totalNum.setText(storeBean.getTotalNum());
            et_boardNum.setText(storeBean.getTotalPlates());
            et_goodsNum.setText(storeBean.getGoodList().size() + "种");
        }

        // When either field loses focus, its text is replaced with CommonUtil.formatNum of what
        // was typed.
        et_totalNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    et_totalNum.setText(CommonUtil.formatNum(et_totalNum.getText().toString()));
                }
            }
        });
        et_boardNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    et_boardNum.setText(CommonUtil.formatNum(et_boardNum.getText().toString()));
                }
            }
        });
        // The index is looked up when the click happens rather than when the row is built, because
        // later inserts at index 0 shift every row down.
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's current index in lay_Store matches its index in storeList.
                int index = lay_Store.indexOfChild(lstView);
                lay_Store.removeView(lstView);
                storeList.remove(index);
            }
        });
        //将该布局添加到竖直布局中显示
        lay_Store.addView(lstView, 0);
        // Inserting at index 0 here as well keeps storeList matching the child order of lay_Store.
        storeList.add(0, storeBean);
        // Inserting at index 0 shifts every row, so each row's tv_md tag is set to its current
        // position, which is also its index in storeList, kept in the same order as lay_Store's
        // children.
        for (int i = 0; i < lay_Store.getChildCount(); i++) {
            View view = lay_Store.getChildAt(i);
            TextView tv_mc = view.findViewById(R.id.tv_md);
            // Tags are stored as strings, for example "0" for the top row.
            tv_mc.setTag(i + "");
        }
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
    public String getStartPointId() {
        // Read from the hidden id view, so it reflects the most recent warehouse chosen in the
        // dialog.
        return tv_ckId.getText().toString();
    }


    @Override
    public void onDestroy() {
        // Dismissed before super so the dialog's window does not stay attached after the activity
        // is gone.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refuse:
                // type is set before saveData because the prompt text and getType both read it; if
                // the dialog is cancelled, the value stays until the next click.
                type = "2";
                saveData();
                break;
            case R.id.btn_submit:
                type = "3";
                saveData();
                break;
            case R.id.tv_ck:
                showStoreDialogFilter();
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the refuse or accept prompt from type and shows a confirmation dialog; the
     * presenter's saveData runs only from the confirm button.
     */
    public void saveData() {
        String hintStr = "";
        if ("2".equals(type)) {
            hintStr = getString(R.string.str_is_nxjj);
        } else {
            hintStr = getString(R.string.str_is_nxjs);
        }

        final CommonAlertDialog finalBuilder = new CommonAlertDialog(DriverReverseConfirmActivity.this, getString(R.string.str_nxqr), hintStr, "确定", "取消");
        finalBuilder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                // The dialog is hidden before the save request starts.
                finalBuilder.hidden();
                driverReverseConfirmPresenter.saveData();
            }
        });
        finalBuilder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
            @Override
            public void onCancleClick() {
                finalBuilder.hidden();
            }
        });
        finalBuilder.show();

    }

    //出库仓库选择
    private void showStoreDialogFilter() {
        // A null list does nothing; an empty list opens a dialog with no items.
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
                // Clears the previous warehouse's data and remark before filling in the chosen
                // entry, using the same steps as onCreate.
                dbList.clear();
                et_hcRemark.setText("");
                Log.d(TAG, "position===" + position);
                Log.d(TAG, "position===" + mList.get(position).getStoreBackWarehouse());
                tv_ck.setText(mList.get(position).getStartPointName());
                tv_ckId.setText(mList.get(position).getStartPointId());
                tv_hczt.setText(mList.get(position).getStoreBackWarehouseStatusStr());
                if (!"".equals(mList.get(position).getStoreBackWarehouse())) {
                    et_hcRemark.setText(mList.get(position).getStoreBackWarehouse());
                } else {
                    et_hcRemark.setText(getString(R.string.str_zw_data));
                    et_hcRemark.setHint(mList.get(position).getStoreBackPlaceholder());
                }
                hcStatus = mList.get(position).getStoreBackWarehouseStatus();
                reverseConfirmType = mList.get(position).getReverseConfirmType();
                setBtnStatus();
                containerLstPresenter.doInitData(false);
                mddbInfoPresenter.doInitData(false);
            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK and SELECT_CK, data must be non-null because its extra is read directly.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_CK:
                    waybillId = data.getStringExtra("wareHouseId");
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showProgressDialog(String msg) {
        // The message is used only when the dialog is first created; later calls reuse that dialog
        // and ignore msg.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                // hide rather than dismiss, so the same dialog can be shown again; onDestroy
                // dismisses it.
                loadingDialog.hide();
            }
        }
    }
}
