/*
 * Shows one waybill's start points and lets the user confirm or refuse it, with the save done by
 * ManageHcConfirmPresenter. onCreate reads the shared waybill entries and carrier id from
 * MyApplication and ids and names from the intent extras. It fills the header from the first entry
 * and starts MddbInfoPresenter loading store rows and ConfirmOrderQuePresenter loading orders. The
 * presenters get this activity as their view: setDbList and noMddbData rebuild the store rows,
 * setConfirmOrderDataRet fills the order list, and the getters supply the fields a save reads.
 * Submit and refuse set `type`, run saveData's checks, join the checked order ids, and save only
 * after the confirmation dialog; setSuccessStr then posts a refresh event and closes the screen.
 */
package com.beldalin.th.manage.views;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.ConfirmOrderItemBean;
import com.beldalin.th.common.model.bean.StoreBean;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.ConfirmOrderItemAdapter;
import com.beldalin.th.common.views.adapter.ContainerItemAdapter;
import com.beldalin.th.common.views.adapter.DbLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.adapter.ReverseOrderLstAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.widget.MyListView;
import com.beldalin.th.manage.presenter.ConfirmOrderQuePresenter;
import com.beldalin.th.manage.presenter.ManageHcConfirmPresenter;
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
 * Implements three view interfaces so that one activity serves as the view for all three
 * presenters built in onCreate; several callbacks from those interfaces are left empty here.
 */
public class ManageHcConfirmActivity extends FinalActivity implements View.OnClickListener, IManageTcComfirmView, IStoreLstView, IContainerLstView {

    private String TAG = "ManageHcConfirmActivity";
    @ViewInject(id = R.id.btn_back, click = "toBack")
    private Button backBtn;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    //仓库
    @ViewInject(id = R.id.tv_ck)
    private TextView tv_ck;

    /**
     * Holds the selected entry's start-point id as text; getStartPointId reads it back, so the
     * value sent follows the latest dialog choice.
     */
    @ViewInject(id = R.id.tv_ckId)
    private TextView tv_ckId;

    //积分板数
    @ViewInject(id = R.id.et_jfbs1)
    private TextView et_jfbs1;
    /**
     * getJfbs sends this field's text, and saveData requires it whenever et_jfbs1 holds a number
     * above zero.
     */
    @ViewInject(id = R.id.et_jfbs2)
    private TextView et_jfbs2;

    //积分板数
    @ViewInject(id = R.id.ll_jsbs1)
    private LinearLayout ll_jsbs1;
    /**
     * Both board-count rows are shown only when the selected entry's board count parses to more
     * than zero.
     */
    @ViewInject(id = R.id.ll_jfbs2)
    private LinearLayout ll_jsbs2;

    //回仓状态
    @ViewInject(id = R.id.tv_hczt)
    private TextView tv_hczt;
    /**
     * Display-only once filled from the entry's getStoreBackWarehouse text; when it is non-empty,
     * saveData refuses to continue until et_tcRemark has text.
     */
    @ViewInject(id = R.id.et_hcRemark)
    private TextView et_hcRemark;
    /**
     * Editable remark returned by getWarehouseContent; filled in advance from the entry's
     * getWarehouseBackWareHouse value.
     */
    @ViewInject(id = R.id.et_tcRemark)
    private TextView et_tcRemark;

    /**
     * ll_1 and ll_2 are visible only when the selected entry's getStoreBackWarehouse text is
     * non-empty.
     */
    @ViewInject(id = R.id.ll_1)
    private LinearLayout ll_1;
    @ViewInject(id = R.id.ll_2)
    private LinearLayout ll_2;

    //订单确认
    @ViewInject(id = R.id.lay_order, click = "toShowHinddenOrder")
    private LinearLayout orderLay;
    /**
     * Arrow icon that toShowHinddenOrder flips to match whether the order list is open.
     */
    @ViewInject(id = R.id.imv_arrow)
    private ImageView arrowImv;
    /**
     * Receives its adapter in setConfirmOrderDataRet: either the checkable order rows or a single
     * no-data row.
     */
    @ViewInject(id = R.id.lst_order)
    private MyListView orderLstView;

    @ViewInject(id = R.id.btn_refuse)
    private Button btn_refuse;
    @ViewInject(id = R.id.btn_submit)
    private Button btn_submit;

    @ViewInject(id = R.id.btn_time)
    private Button btn_time;

    /**
     * Holds the inflated store_item rows in step with storeList: child i and storeList index i
     * describe the same store, and each row's tv_md tag holds that index as text.
     */
    @ViewInject(id = R.id.lay_Store)
    private LinearLayout lay_Store;
    /**
     * Request code matched in onActivityResult.
     */
    private final int SELECT_CK = 1;


    private UserSharedPreferences userMsg;
    private MddbInfoPresenter mddbInfoPresenter;
    private ManageHcConfirmPresenter hcConfirmPresenter;
    private ConfirmOrderQuePresenter confirmOrderQuePresenter;
    private Dialog loadingDialog;
    private ReverseOrderLstAdapter lstAdapter;
    private ContainerItemAdapter containerItemAdapter;
    private List<WaybillBean> list = new ArrayList<>();

    /**
     * Cleared on each start-point choice; the click listener at the end of the class removes
     * entries from it.
     */
    private List<WaybillBean> dbList = new ArrayList<>();
    /**
     * shmd and xdsj come from the mdName and orderTime intent extras.
     */
    private String shmd = "";
    private String xdsj = "";
    private String storeId = "";
    private String carrierId = "";
    private String allOrderIds = "";
    private List<StoreBean> storeList = new ArrayList<>();

    private DbLstAdapter dbLstAdapter;

    private String waybillId = "";
    /**
     * Shared waybill entries from MyApplication, one per selectable start point; index 0 fills the
     * header on create, and the list dialog indexes into it by position.
     */
    private List<WaybillBean> mList = new ArrayList<>();
    private LinearLayout lay_title;
    private LinearLayout loadingLay;
    private String hcStatus = "0";
    /**
     * Non-null only while real orders are listed; saveData reads the checked rows from it, and
     * while it is null orderIds keeps its last value.
     */
    private ConfirmOrderItemAdapter orderItemAdapter;
    @ViewInject(id = R.id.lay_img)
    private LinearLayout lay_img;
    @ViewInject(id = R.id.tv_count)
    private TextView tv_count;

    /**
     * Back closes the screen directly; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) // 自定义返回键
    {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * setContentView must run before any injected field is used, and the presenters must exist
     * before the block below fills the header and starts the store load. With a null or empty
     * mList the header stays blank and only the order query runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_tcqs_confirm);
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
        // Passes the stored user's code to Watermark, so a user must already be saved in
        // UserSharedPreferences when this screen opens.
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        mddbInfoPresenter = new MddbInfoPresenter(this);
        hcConfirmPresenter = new ManageHcConfirmPresenter(this);
        confirmOrderQuePresenter = new ConfirmOrderQuePresenter(this);
        if (null != mList && mList.size() > 0) {
            storeId = mList.get(0).getStartPointId();
            tv_ck.setText(mList.get(0).getStartPointName());
            tv_ckId.setText(mList.get(0).getStartPointId());
            String robnum = mList.get(0).getReverseOrderBoardNum();
            et_jfbs1.setText(robnum);
            // Any non-empty count must parse as a float. Example: "2.5" shows both board-count
            // rows, while "0" or an empty value hides them.
            if (!StringUtils.isNull(robnum) && Float.valueOf(robnum) > 0.00f) {
                ll_jsbs1.setVisibility(View.VISIBLE);
                ll_jsbs2.setVisibility(View.VISIBLE);
            } else {
                ll_jsbs1.setVisibility(View.GONE);
                ll_jsbs2.setVisibility(View.GONE);
            }
            Log.d(TAG, "回仓状态：" + mList.get(0).getStoreBackWarehouseStatusStr());
            tv_hczt.setText(mList.get(0).getStoreBackWarehouseStatusStr());
            if (!"".equals(mList.get(0).getStoreBackWarehouse())) {
                et_hcRemark.setText(mList.get(0).getStoreBackWarehouse());
                ll_1.setVisibility(View.VISIBLE);
                ll_2.setVisibility(View.VISIBLE);
            } else {
                // With no return text, the entry's placeholder becomes the hint and the rows
                // holding the remarks are hidden.
                et_hcRemark.setHint(mList.get(0).getStoreBackPlaceholder());
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.GONE);
            }
            if (!"".equals(mList.get(0).getWarehouseBackWareHouse()) || null != mList.get(0).getWarehouseBackWareHouse()) {
                et_tcRemark.setText(mList.get(0).getWarehouseBackWareHouse());
            }
            hcStatus = mList.get(0).getStoreBackWarehouseStatus();
            reverseConfirmType = mList.get(0).getReverseConfirmType();
            setBtnStatus();
            // The remark and first board-count fields only display entry data, so they are made
            // unfocusable and cannot be edited.
            et_hcRemark.setCursorVisible(false);                      //设置输入框中的光标不可见
            et_hcRemark.setFocusable(false);                         //无焦点
            et_hcRemark.setFocusableInTouchMode(false);           //触摸时也得不到焦点

            et_jfbs1.setCursorVisible(false);                      //设置输入框中的光标不可见
            et_jfbs1.setFocusable(false);                         //无焦点
            et_jfbs1.setFocusableInTouchMode(false);
            mddbInfoPresenter.doInitData(false);
        }
        tv_ck.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        // Runs whether or not mList has entries, so the order section is requested on every open.
        confirmOrderQuePresenter.doQueryOrderData();
    }

    /**
     * Reloads the store rows through doInitData(false); called from onCreate and again after each
     * start-point choice.
     */
    public void setBtnStatus() {
        mddbInfoPresenter.doInitData(false);
    }

    public void toBack(View view) {
        finish();
    }

    public void toShowHinddenOrder(View view) {
        if (orderLstView.getVisibility() == View.VISIBLE) {
            orderLstView.setVisibility(View.GONE);
            arrowImv.setImageResource(R.mipmap.ic_arrow_down_gray);
        } else {
            orderLstView.setVisibility(View.VISIBLE);
            arrowImv.setImageResource(R.mipmap.ic_arrow_up_gray);

        }
    }

    @Override
    public void setConfirmOrderDataRet(List<ConfirmOrderItemBean> oibLst) {
        if (oibLst.size() > 0) {
            orderItemAdapter = new ConfirmOrderItemAdapter(this, oibLst);
            orderLstView.setAdapter(orderItemAdapter);
        } else {
            List<String> tmp = new ArrayList<>();
            tmp.add(getString(R.string.str_zw_data));
            orderLstView.setAdapter(new NoDataAdapter(this, tmp));
            orderItemAdapter = null;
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
        loadingLay.setVisibility(View.VISIBLE);
    }

    @Override
    public void noMddbData(List<String> tmp) {
        lay_Store.removeAllViews();
        storeList.clear();
        lay_Store.addView(new NoDataAdapter(this, tmp).getView(0, null, lay_Store));

    }

    @Override
    public void hidePageLoading() {
        if (null != loadingLay) {
            loadingLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(List<WaybillBean> dbLst) {

    }

    @Override
    public void noDataHintStr(String noDataStr) {

    }

    /**
     * Returns the comma-joined ids built in saveData, such as "11,14"; it is "" until a save
     * collects at least one checked order.
     */
    @Override
    public String getOrderIds() {
        return orderIds;
    }

    /**
     * Reads the id from MyApplication's warehouse id, not from the storeId field set in onCreate.
     */
    @Override
    public String getStoreId() {
        return MyApplication.getInstance().getWareHouseId();
    }

    /**
     * Success path of a save: a toast, then the list-refresh event posted by its ordinal so
     * listeners reload waybills, then the screen closes.
     */
    @Override
    public void setSuccessStr(String okStr) {
        showShortToast(okStr);
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_WAYBILL_LIST_DATA.ordinal()));
        ManageHcConfirmActivity.this.finish();
    }

    @Override
    public String getCarrierId() {
        return carrierId;
    }

    @Override
    public void setContainerResult(boolean isQueryMore, List<WaybillBean> list) {

    }

    @Override
    public void setNoContainerdata(List<String> noDataList) {

    }

    @Override
    public String getAllStoreId() {
        return "";
    }

    @Override
    public void setDbList(List<StoreBean> dbLst) {
        // Each reply replaces the rows shown before.
        lay_Store.removeAllViews();
        storeList.clear();
        // addStore inserts each row at index 0, so the display reverses dbLst: for [A,B,C] the
        // screen shows C,B,A and storeList becomes [C,B,A].
        for (int i = 0; i < dbLst.size(); i++) {
            addStore(dbLst.get(i), false);
        }
    }

    /**
     * Inflates one store_item row, fills it from storeBean unless isNew, inserts row and bean
     * together at the top, then renumbers every row's tv_md tag so the delete handler can find the
     * matching storeList entry.
     */
    public void addStore(StoreBean storeBean, boolean isNew) {
        final View view = getLayoutInflater().inflate(R.layout.store_item, null); //加载布局
        final TextView tv_md = (TextView) view.findViewById(R.id.tv_md);
        TextView tv_mdId = (TextView) view.findViewById(R.id.tv_mdId);
        final TextView et_goodsNum = (TextView) view.findViewById(R.id.et_goodsNum);
        final EditText et_totalNum = (EditText) view.findViewById(R.id.et_totalNum);
        final EditText et_boardNum = (EditText) view.findViewById(R.id.et_boardNum);
        view.findViewById(R.id.tv_detail);
        LinearLayout ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
        tv_mdId.setTag("");
        if (!isNew) {
            et_totalNum.setText(storeBean.getTotalNum());
            et_boardNum.setText(storeBean.getTotalPlates());
            // Shows the number of goods with the 种 suffix; three goods give "3种". getGoodList must
            // not be null here.
            et_goodsNum.setText(storeBean.getGoodList().size() + "种");
        }
        // When a quantity field loses focus its text is rewritten through CommonUtil.formatNum.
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
        // Removes this row and the storeList entry at the index stored in tv_md's tag, then
        // renumbers the remaining tags. Example: with rows tagged 0,1,2, deleting 1 leaves two
        // rows tagged 0,1, so a later delete still hits the right entry.
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_Store.removeView(view);
                storeList.remove(Integer.parseInt(tv_md.getTag().toString()));
                for (int i = 0; i < lay_Store.getChildCount(); i++) {
                    ((TextView) lay_Store.getChildAt(i).findViewById(R.id.tv_md)).setTag("" + i);
                }
            }
        });
        // Inserting at 0 in both places keeps view position equal to list index.
        lay_Store.addView(view, 0);
        storeList.add(0, storeBean);

        // Needed because the new top row shifted every earlier row down by one, which made their
        // stored indices stale.
        for (int i = 0; i < lay_Store.getChildCount(); i++) {
            View view11 = lay_Store.getChildAt(i);
            TextView tv_md1 = (TextView) view11.findViewById(R.id.tv_md);
            tv_md1.setTag("" + i);
        }
    }

    @Override
    public String getWarehouseContent() {
        return et_tcRemark.getText().toString();
    }

    /**
     * Starts as "3", so getType has a value before any button is pressed.
     */
    private String type = "3";

    /** "2" when the refuse button was pressed, "3" for submit. */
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
        return tv_ckId.getText().toString();
    }

    /**
     * Example: an empty field sends "0", and "4" sends "4".
     */
    @Override
    public String getJfbs() {
        return StringUtils.isNull(et_jfbs2.getText().toString()) ? "0" : et_jfbs2.getText().toString();
    }

    /**
     * Dismisses the reused progress dialog before the window is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();

    }

    /**
     * type is set before saveData so that getType reports the pressed button when the save runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ck:
                showStoreDialogFilter();
                break;
            case R.id.btn_refuse:
                type = "2";
                saveData();
                break;
            case R.id.btn_submit:
                type = "3";
                saveData();
                break;

        }
    }

    private String reverseConfirmType = "0";
    private String orderIds = "";

    /**
     * Checks the fields, builds orderIds, then leaves the save to the confirmation dialog; nothing
     * is sent if a check fails or the user cancels.
     */
    public void saveData() {
        if (!StringUtils.isNull(et_hcRemark.getText().toString())) {
            if (StringUtils.isNull(et_tcRemark.getText().toString())) {
                showLongToast(getString(R.string.str_tc_remark_hint));
                return;
            }

        }
        if (!StringUtils.isNull(et_jfbs1.getText().toString()) && Float.valueOf(et_jfbs1.getText().toString()) > 0.0f) {
            if (StringUtils.isNull(et_jfbs2.getText().toString())) {
                showLongToast(getString(R.string.str_qr_jfbs_hint));
                return;
            }
        }
        String hintStr;
        if ("2".equals(type)) {
            hintStr = getString(R.string.str_is_tcqr);
        } else {
            hintStr = getString(R.string.str_is_tcqr);
        }
        // Example: checked ids 11 and 14 build "11,14," and the trailing comma is cut to give
        // "11,14"; with no checked rows orderIds stays "".
        if (null != orderItemAdapter) {
            List<ConfirmOrderItemBean> lst = orderItemAdapter.getOibLst();
            orderIds = "";
            for (int i = 0; i < lst.size(); i++) {
                if (lst.get(i).isChecked()) {
                    orderIds += lst.get(i).getOrderId() + "";
                    orderIds += ",";
                }
            }
            if (orderIds.length() > 0)
                orderIds = orderIds.substring(0, orderIds.length() - 1);
        }
        // hcConfirmPresenter.saveData runs only from the confirm button; cancel just hides the
        // dialog.
        final CommonAlertDialog builder = new CommonAlertDialog(this, getString(R.string.str_tcqs), hintStr, "确定", "取消");
        builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                builder.hidden();
                hcConfirmPresenter.saveData();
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

    /**
     * Lists every mList entry by start-point name in list order, so a dialog position is also an
     * mList index. Choosing one refills the header fields as onCreate does and reloads store rows;
     * a null mList shows no dialog.
     */
    private void showStoreDialogFilter() {
        if (null == mList) {
            return;
        }
        final String[] items = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++)
            items[i] = mList.get(i).getStartPointName();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface diaog, int position) {
                // Clears dbList and the return remark first, so text from the previous entry does
                // not remain when the new entry has none.
                dbList.clear();
                et_hcRemark.setText("");
                Log.d(TAG, "position===" + position);
                Log.d(TAG, "position===" + mList.get(position).getStoreBackWarehouse());
                tv_ck.setText(mList.get(position).getStartPointName());
                tv_ckId.setText(mList.get(position).getStartPointId());
                et_jfbs1.setText(mList.get(position).getReverseOrderBoardNum());
                if (!StringUtils.isNull(mList.get(position).getReverseOrderBoardNum()) && Float.valueOf(mList.get(position).getReverseOrderBoardNum()) > 0.00f) {
                    ll_jsbs1.setVisibility(View.VISIBLE);
                    ll_jsbs2.setVisibility(View.VISIBLE);
                } else {
                    ll_jsbs1.setVisibility(View.GONE);
                    ll_jsbs2.setVisibility(View.GONE);
                }
                tv_hczt.setText(mList.get(position).getStoreBackWarehouseStatusStr());
                if (!"".equals(mList.get(position).getStoreBackWarehouse())) {
                    et_hcRemark.setText(mList.get(position).getStoreBackWarehouse());
                    ll_1.setVisibility(View.VISIBLE);
                    ll_2.setVisibility(View.VISIBLE);
                } else {
                    et_hcRemark.setHint(mList.get(position).getStoreBackPlaceholder());
                    ll_1.setVisibility(View.GONE);
                    ll_2.setVisibility(View.GONE);
                }
                if (!"".equals(mList.get(position).getWarehouseBackWareHouse()) || null != mList.get(position).getWarehouseBackWareHouse()) {
                    et_tcRemark.setText(mList.get(position).getWarehouseBackWareHouse());
                }
                hcStatus = mList.get(position).getStoreBackWarehouseStatus();
                reverseConfirmType = mList.get(position).getReverseConfirmType();
                setBtnStatus();
                mddbInfoPresenter.doInitData(false);
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Only a RESULT_OK reply with request code SELECT_CK is read; every result also passes to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_CK:
                    waybillId = data.getStringExtra("wareHouseId");
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the dialog once and reuses it, so later calls keep the first hint text.
     */
    @Override
    public void showProgressDialog(String hintStr) {
        if (null == loadingDialog) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, hintStr, true);
        }
        loadingDialog.show();
    }

    /**
     * Uses hide rather than dismiss so the same dialog can be shown again; onDestroy dismisses it.
     */
    @Override
    public void hideProgressDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
    }

    /**
     * Removes the first dbList entry whose store id matches the WaybillBean tagged on the tapped
     * view, then redraws dbLstAdapter; the tag must hold a WaybillBean with a non-null store id.
     */
    private E6OnClickListener e6OnClickListener = new E6OnClickListener() {
        @Override
        public void onClick(View v) {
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
