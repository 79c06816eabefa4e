/*
 * Shows the return status of one stop on a waybill and lets the user accept or refuse it. On
 * create, the waybill detail presenter loads the stops; setLstResult keeps the non-warehouse ones
 * in mList, and setBtnStatus picks the one whose start point matches the storeId extra, fills the
 * labels and asks the container and destination presenters to load. Their replies arrive in
 * setContainerResult, setNoContainerdata, noMddbData and setDbList, which share one grid and one
 * row container. The picker reruns these steps for another stop, and either button sets type
 * before a confirm dialog hands the save to DriverReverseConfirmPresenter.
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
import com.beldalin.th.common.views.adapter.DbLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.adapter.ReverseOrderLstAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.gridview.MyGridView;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.driver.presenter.DriverReverseConfirmPresenter;
import com.beldalin.th.driver.presenter.DriverWaybillDetailPresenter;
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
 * *****转储通知的回仓确认
 */

public class NoticeDriverReverseConfirmActivity extends FinalActivity implements View.OnClickListener, IDriverWaybillDetailView, IDriverReverseComfirmView, IStoreLstView, IContainerLstView {

    /**
     * Log tag for the return-status and picker-position debug lines.
     */
    private String TAG = "DriverReverseConfirmActivity";
    @ViewInject(id = R.id.noScrollgridview)
    private MyGridView noScrollgridview;
    @ViewInject(id = R.id.lay_img)
    private LinearLayout lay_img;
    @ViewInject(id = R.id.lay_Store)
    private LinearLayout lay_Store;
    /**
     * Mirrors the rows in lay_Store in the same order: entry i matches child i, and each row's
     * tv_md tag holds i as a string.
     */
    private List<StoreBean> storeList = new ArrayList<StoreBean>();
    private LinearLayout loadingLay;

    @ViewInject(id = R.id.tv_ck)
    private TextView tv_ck;
    @ViewInject(id = R.id.tv_ckId)
    private TextView tv_ckId;
    @ViewInject(id = R.id.tv_hczt)
    private TextView tv_hczt;
    @ViewInject(id = R.id.et_hcRemark)
    private TextView et_hcRemark;
    @ViewInject(id = R.id.btn_time)
    private Button btn_time;
    @ViewInject(id = R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(id = R.id.btn_refuse)
    private Button btn_refuse;

    @ViewInject(id = R.id.tv_count)
    private TextView tv_count;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(click = "toBack", id = R.id.btn_back)
    private Button backBtn;
    private LinearLayout lay_title;
    private DbLstAdapter dbLstAdapter;
    private String waybillId = "";
    private DriverReverseConfirmPresenter driverReverseConfirmPresenter;
    private Dialog loadingDialog;

    private DriverWaybillDetailPresenter lstPresenter;
    private ReverseOrderLstAdapter lstAdapter;


    /**
     * Request code checked in onActivityResult; only an OK result for this code changes waybillId.
     */
    private final int SELECT_CK = 1;
    private List<WaybillBean> list = new ArrayList<WaybillBean>();

    private List<WaybillBean> dbList = new ArrayList<WaybillBean>();// 目的地

    private MddbInfoPresenter mddbInfoPresenter;
    private String shmd = "";
    private String xdsj = "";
    private String storeId = "";
    private String carrierId = "";
    private UserSharedPreferences userMsg;
    private String allOrderIds = "";
    /**
     * Non-warehouse stops of the waybill, filled by setLstResult; the picker items and the storeId
     * lookup in setBtnStatus both index into it.
     */
    private List<WaybillBean> mList = new ArrayList<WaybillBean>();
    /**
     * Last container list shown; noMddbData checks it so that a no-data message does not replace
     * containers already in the grid.
     */
    private List<WaybillBean> containerLst = new ArrayList<WaybillBean>();
    private ContainerLstPresenter containerLstPresenter;
    private ContainerItemAdapter containerItemAdapter;
    private String hcStatus = "0";
    private String type = "3";// 确认类型 2拒收，3接收
    /**
     * Parsed as an int in setBtnStatus, so it must stay a decimal integer string; the default "0"
     * hides lay_img.
     */
    private String reverseConfirmType = "0";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once and returns false, so the key event is reported as not handled
        // while the activity still closes.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_reverse_confirm);
        ActivityManager.getScreenManager().pushActivity(this);
        carrierId = MyApplication.getInstance().getCarrierId();
        // storeId must be non-null once mList has entries, because setBtnStatus calls equals on
        // it.
        waybillId = getIntent().getStringExtra("waybillId");
        shmd = getIntent().getStringExtra("mdName");
        xdsj = getIntent().getStringExtra("orderTime");
        storeId = getIntent().getStringExtra("storeId");
        allOrderIds = getIntent().getStringExtra("allOrderIds");
        tv_title.setText(getString(R.string.str_nxdd));
        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        containerLstPresenter = new ContainerLstPresenter(this);
        mddbInfoPresenter = new MddbInfoPresenter(this);
        driverReverseConfirmPresenter = new DriverReverseConfirmPresenter(this);
        lstPresenter = new DriverWaybillDetailPresenter(this);
        // The dialog is created here on first use and reused by any later showProgressDialog call.
        showProgressDialog(getString(R.string.str_search_loading));
        // Starts the chain: the detail presenter answers through setLstResult, which fills mList
        // and calls setBtnStatus.
        initLstData(false);
    }

    /*
     * 设置按钮状态，生命周期
     */
    public void setBtnStatus() {
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                // Takes the first stop whose start point equals storeId; if none match, the
                // labels, hcStatus and reverseConfirmType keep their earlier values. With stops
                // S1, S2, S3 and storeId equal to S2's id, S2's name, id and status are shown.
                if (!storeId.equals(mList.get(i).getStartPointId())) {
                    continue;
                } else {
                    tv_ck.setText(mList.get(i).getStartPointName());
                    tv_ckId.setText(mList.get(i).getStartPointId());
                    Log.d(TAG, "回仓状态：" + mList.get(i).getStoreBackWarehouseStatusStr());
                    tv_hczt.setText(mList.get(i).getStoreBackWarehouseStatusStr());
                    // Only an empty remark takes the else branch, which shows the no-data text
                    // with the stop's placeholder as hint.
                    if (!"".equals(mList.get(i).getStoreBackWarehouse())) {
                        et_hcRemark.setText(mList.get(i).getStoreBackWarehouse());
                    } else {
                        et_hcRemark.setText(getString(R.string.str_zw_data));
                        et_hcRemark.setHint(mList.get(i).getStoreBackPlaceholder());
                    }
                    hcStatus = mList.get(i).getStoreBackWarehouseStatus();
                    reverseConfirmType = mList.get(i).getReverseConfirmType();
                    break;
                }
            }
            // The remark field is made read-only whether or not a stop matched.
            et_hcRemark.setCursorVisible(false);
            et_hcRemark.setFocusable(false);
            et_hcRemark.setFocusableInTouchMode(false);
            containerLstPresenter.doInitData(false);
            mddbInfoPresenter.doInitData(false);
        }
        // setOnClickListener replaces any earlier listener, so repeated calls from the picker do
        // not stack handlers.
        tv_ck.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);

        // lay_img shows only when the value parses to a nonzero number no larger than 2, such as
        // "1" or "2"; "0" or "3" hide it, and a non-numeric value makes parseInt throw.
        if (Integer.parseInt(reverseConfirmType) <= 2 && Integer.parseInt(reverseConfirmType) != 0) {
            lay_img.setVisibility(View.VISIBLE);
        } else {
            lay_img.setVisibility(View.GONE);
        }

        // These two loads run whatever the size of mList, so they also cover an empty list.
        containerLstPresenter.doInitData(false);
        mddbInfoPresenter.doInitData(false);
    }


    public void toBack(View v) {
        finish();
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
        if (null != loadingLay) {
            loadingLay.setVisibility(View.GONE);
        }
    }

    @Override
    public String getStoreId() {
        // Returns the application's warehouse id, not the storeId field set by the picker; the
        // picked stop is exposed separately through getStartPointId.
        return MyApplication.getInstance().getWareHouseId();
    }

    @Override
    public void setSuccessStr(String msg) {
        showShortToast(msg);
        // Posted before finish so that subscribers to this event type hear of the save while the
        // screen closes.
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_DRIVER_DETAIL_DATA.ordinal()));
        finish();
    }

    @Override
    public String getCarrierId() {
        return carrierId;
    }

    @Override
    public void setContainerResult(boolean isMore, List<WaybillBean> lst) {
        // A new adapter is built for each reply rather than updating the old one, so the grid
        // shows only the latest list.
        containerLst = lst;
        containerItemAdapter = new ContainerItemAdapter(this, lst, false, true);
        noScrollgridview.setAdapter(containerItemAdapter);
        containerItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNoContainerdata(List<String> list) {
        // Overwrites the grid unconditionally, unlike noMddbData, which yields to containers
        // already shown.
        NoDataAdapter adapter = new NoDataAdapter(this, list);
        noScrollgridview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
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
        for (int i = 0; i < lst.size(); i++) {
            addStore(lst.get(i), false);
        }
    }

    public void addStore(final StoreBean storeBean, boolean flag) {
        final View view = getLayoutInflater().inflate(R.layout.store_item, null);
        final TextView tv_md = (TextView) view.findViewById(R.id.tv_md);
        final TextView tv_mdId = (TextView) view.findViewById(R.id.tv_mdId);
        final TextView et_goodsNum = (TextView) view.findViewById(R.id.et_goodsNum);
        final EditText et_totalNum = (EditText) view.findViewById(R.id.et_totalNum);
        final EditText et_boardNum = (EditText) view.findViewById(R.id.et_boardNum);
        view.findViewById(R.id.tv_detail);
        final LinearLayout ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
        tv_mdId.setTag("");
        // flag true builds a blank row; false copies totals from the bean and shows the goods
        // count, so three goods show "3种". The goods list must then be non-null.
        if (!flag) {
            et_totalNum.setText(storeBean.getTotalNum());
            et_boardNum.setText(storeBean.getTotalPlates());
            et_goodsNum.setText(storeBean.getGoodList().size() + "种");
        }
        et_totalNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On leaving the field, its text is normalized through CommonUtil.formatNum.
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
        ll_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lay_Store.removeView(view);
                // The index is read from the tv_md tag at click time, so it stays right after
                // earlier deletions renumbered the rows. With rows tagged 0, 1, 2, deleting the
                // one tagged 1 removes storeList[1], and the two rows left are retagged 0 and 1.
                storeList.remove(Integer.parseInt(tv_md.getTag().toString()));
                for (int i = 0; i < lay_Store.getChildCount(); i++) {
                    ((TextView) lay_Store.getChildAt(i).findViewById(R.id.tv_md)).setTag(i + "");
                }
            }
        });
        // New rows go to the top and the bean to the front of storeList, keeping both in one
        // order. Since setDbList adds in list order, lst [A, B, C] ends up shown and stored as C,
        // B, A.
        lay_Store.addView(view, 0);
        storeList.add(0, storeBean);
        // Every row is retagged because the new row at index 0 shifts each older row down by one.
        for (int i = 0; i < lay_Store.getChildCount(); i++) {
            View childView = lay_Store.getChildAt(i);
            final TextView tv_md1 = (TextView) childView.findViewById(R.id.tv_md);
            tv_md1.setTag(i + "");
        }
    }


    @Override
    public String getType() {
        return type;
    }

    @Override
    public void initLstData(boolean flag) {
        lstPresenter.doInitData(flag);
    }

    @Override
    public void setLstResult(boolean flag, List<WaybillBean> lst) {
        // An empty reply leaves mList and the screen unchanged.
        if (lst.size() > 0) {
            List<WaybillBean> mdLst = new ArrayList<WaybillBean>();
            for (int i = 0; i < lst.size(); i++) {
                // Only entries whose isWarehouse equals "0" pass; a null value is dropped too.
                if ("0".equals(lst.get(i).getIsWarehouse())) {
                    mdLst.add(lst.get(i));
                }
            }
            // Only the stores are kept, so the store picker offers the stops a store gives back at.
            mList = mdLst;
            setBtnStatus();
        }
    }

    @Override
    public void setNodataResult(List<String> lst) {

    }

    @Override
    public void setData(List<WaybillBean> lst) {
    }

    @Override
    public void noDataHintStr(String str) {
    }

    @Override
    public String getWaybillId() {
        return waybillId;
    }

    @Override
    public String getSearchStr() {
        return null;
    }

    @Override
    public void noMddbData(List<String> list) {
        // Containers already in the grid win: the no-data message appears only when containerLst
        // is null or empty, so the order in which the two presenters answer changes what is shown.
        if (containerLst != null && !containerLst.isEmpty()) {
            return;
        }
        NoDataAdapter adapter = new NoDataAdapter(this, list);
        noScrollgridview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishXlstRefresh() {

    }

    @Override
    public String getStartPointId() {
        // Read from the label text, so it reflects whichever stop setBtnStatus or the picker wrote
        // last, or the layout's initial text before any stop matched.
        return tv_ckId.getText().toString();
    }

    @Override
    public void onDestroy() {
        // dismiss, not the hide used in hideProgressDialog, so the dialog's window is released
        // before the activity goes.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ck:
                showStoreDialogFilter();
                break;
            case R.id.btn_submit:
                // type is written before the confirm dialog opens and stays written if it is
                // cancelled; each press writes it again, so getType returns the value of the last
                // button pressed.
                type = "3";
                saveData();
                break;
            case R.id.btn_refuse:
                type = "2";
                saveData();
                break;
        }
    }

    public void saveData() {
        String hintStr = "";
        // Only "2" gets the refusal prompt; any other value gets the accept prompt.
        if ("2".equals(type)) {
            hintStr = getString(R.string.str_is_nxjj);
        } else {
            hintStr = getString(R.string.str_is_nxjs);
        }
        final CommonAlertDialog builder = new CommonAlertDialog(this, getString(R.string.str_nxqr), hintStr, "确定", "取消");
        builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {

            @Override
            public void onSubmitClick() {
                // Saving starts only from the confirm button; cancel only hides the dialog.
                builder.hidden();
                driverReverseConfirmPresenter.saveData();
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

    private void showStoreDialogFilter() {
        // 创建构建器
        String[] items = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            items[i] = mList.get(i).getStartPointName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface diaog, int position) {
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
                // storeId is set before setBtnStatus runs, so its lookup finds a stop with this
                // id; if an earlier entry shares the same start point id, that earlier entry's
                // details replace the ones just shown.
                storeId = mList.get(position).getStartPointId();
                setBtnStatus();
                // These loads follow the ones setBtnStatus has already requested for the new stop.
                containerLstPresenter.doInitData(false);
                mddbInfoPresenter.doInitData(false);
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; the returned wareHouseId extra then replaces waybillId, which
        // getWaybillId hands out from then on.
        if (resultCode == -1 && SELECT_CK == requestCode) {
            waybillId = data.getStringExtra("wareHouseId");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showProgressDialog(String message) {
        // Built once and reused, so only the message from the first call is shown.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, message, true);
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

    private E6OnClickListener e6OnClickListener = new E6OnClickListener() {

        @Override
        public void onClick(View v) {
            // The clicked view's tag must hold a WaybillBean; only the first dbList entry with the
            // same store id is removed before the adapter redraws.
            WaybillBean itemBean = (WaybillBean) v.getTag();
            String storeId = itemBean.getStoreId();
            for (int i = 0; i < dbList.size(); i++) {
                if (storeId.equals(dbList.get(i).getStoreId())) {
                    dbList.remove(i);
                    break;
                }
            }
            dbLstAdapter.notifyDataSetChanged();
        }
    };

}
