/*
 * Shows the reverse-order screen for one starting point picked from the waybill's start-point list
 * held by MyApplication, and submits the reverse confirmation. Changing the start point or the
 * date range runs setBtnStatus, which locks or unlocks editing from reverseConfirmType and then
 * reloads three things through presenters: the order list, the container grid and the store rows.
 * Presenters are built with this activity and read their inputs back through its getters, so every
 * getter reflects the current view state at the moment a presenter calls it. Store rows in
 * lay_Store and the beans in storeList are kept index-aligned, and pickers return results into the
 * row at selectStoreIndex.
 */
package com.beldalin.th.store.view.reverse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.SetGoodsBean;
import com.beldalin.th.common.model.bean.StoreBean;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.ContainerItemAdapter;
import com.beldalin.th.common.views.adapter.DbLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.adapter.ReverseContainerEditItemAdapter;
import com.beldalin.th.common.views.adapter.ReverseOrderLstAdapter;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.dialog.SealCommonAlertDialog;
import com.beldalin.th.common.views.doubletime.widget.DoubleTimeSelectDialog;
import com.beldalin.th.common.views.gridview.MyGridView;
import com.beldalin.th.common.views.interf.CheckedAllListener;
import com.beldalin.th.common.widget.MyListView;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.store.presenter.ContainerLstPresenter;
import com.beldalin.th.store.presenter.ContainerManageSavePresenter;
import com.beldalin.th.store.presenter.MddbInfoPresenter;
import com.beldalin.th.store.presenter.ReverseOrderLstPresenter;
import com.beldalin.th.store.presenter.ReverseOrderSavePresenter;
import com.beldalin.th.store.presenter.StoreLstPresenter;
import com.beldalin.th.store.view.container.IContainerManageSaveView;
import com.beldalin.th.store.view.waybill.MdSelectLstActivity;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

/**
 * Each presenter receives this activity as its view, so the interfaces listed here are the channel
 * through which presenters read inputs and push results back.
 */
public class ReverseOrderLstActivity extends FinalActivity implements View.OnClickListener, IReverseOrderLstView,
        IContainerManageSaveView,IStoreLstView ,IContainerLstView, IReverseOrderSaveView, XListView.XListViewListener {
    /**
     * Same value as the literal request code passed when opening the store picker and checked in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT = 0;
    private String TAG = "ReverseOrderLstActivity";
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.tv_start_time)
    private TextView tv_start_time;
    @ViewInject(id = R.id.et_remark)
    private TextView et_remark;
    @ViewInject(id = R.id.et_hcRemark)
    private EditText et_hcRemark;
    @ViewInject(id = R.id.tv_hczt)
    private TextView tv_hczt;
    @ViewInject(id = R.id.et_jfbs)
    private EditText et_jfbs;
    @ViewInject(id = R.id.tv_end_time)
    private TextView tv_end_time;
    @ViewInject(id = R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(id = R.id.btn_add)
    private TextView btn_add;
    @ViewInject(id = R.id.btn_time)
    private Button btn_time;
    @ViewInject(id = R.id.btn_back, click = "toBack")
    private Button backBtn;
    @ViewInject(id = R.id.ll_time)
    private LinearLayout ll_time;
    @ViewInject(id = R.id.tv_ck)
    private TextView tv_ck;
    @ViewInject(id = R.id.tv_ckId)
    private TextView tv_ckId;
    private LinearLayout loadingLay;
    private String waybillId = "";
    // Intent requestCode值
    private final int SELECT_CK = 1;
    /**
     * Request code for the goods screen; onActivityResult matches it with the literal 17, so both
     * must change together.
     */
    private final int SELECT_GOODS = 17;
    private DbLstAdapter dbLstAdapter;
    private ReverseOrderLstAdapter lstAdapter;
    @ViewInject(id = R.id.cb_all)
    private CheckBox cb_button_all;
    private MyListView lstview;
    @ViewInject(id = R.id.tv_count)
    private TextView tv_count;
    private LinearLayout lay_title;
    private ReverseOrderLstPresenter lstPresenter;
    /**
     * Orders currently shown in the list; the checked flag on each bean is what submit reads to
     * build the order id string.
     */
    private List<WaybillBean> list = new ArrayList<>();
    @ViewInject(id = R.id.lay_Store)
    private LinearLayout lay_Store;
    @ViewInject(id = R.id.lay_mdjdb)
    private LinearLayout lay_mdjdb;
    @ViewInject(id = R.id.lay_nxdd)
    private LinearLayout lay_nxdd;
    private ReverseContainerEditItemAdapter containerItemAdapter;
    private ContainerItemAdapter containerNoEditItemAdapter;
    private ContainerLstPresenter containerLstPresenter;
    private ContainerManageSavePresenter containerManageSavePresenter;
    private MddbInfoPresenter mddbInfoPresenter;
    private ReverseOrderSavePresenter reverseOrderSavePresenter;
    /**
     * Index of the store row that opened a picker, read back in onActivityResult to know which row
     * to fill.
     */
    private int selectStoreIndex =0;
    /**
     * Parallel to the child views of lay_Store: entry i is the bean for child view i, kept so by
     * inserting and removing at the same index in both.
     */
    private List<StoreBean> storeList = new ArrayList<>();
    private Dialog loadingDialog;
    private String shmd = "";
    private String xdsj = "";
    private String storeId = "";
    private String carrierId="";
    private StoreLstPresenter allStorePresenter;
    private String allOrderIds = "";
    /**
     * Cache of selectable stores; while empty, a store click fetches them first instead of opening
     * the picker.
     */
    private List<WaybillBean> allStoreList = new ArrayList<>();

    private SealCommonAlertDialog sealCommonAlertDialog;//确定封签的dialog
    private String isLastStore = "";
    /**
     * Numeric text from the selected start point; parseInt throws on non-numeric text, and a value
     * above 2 puts the screen in read-only mode.
     */
    private String reverseConfirmType = "0";//逆向确认状态
    boolean flag=false;
    /**
     * Comma-joined ids of checked orders, rebuilt on each submit and returned to the save
     * presenter by getOrderIds.
     */
    private String orders = "";
    boolean isSelectedData = false;
    private List<WaybillBean> mList = new ArrayList<>();
    private UserSharedPreferences userMsg;
    public String defaultWeekBegin, defaultWeekEnd;
    @ViewInject(id = R.id.noScrollgridview)
    private MyGridView noScrollgridview;
    private MyListView lstview1;
    private List<WaybillBean> containerLst = new ArrayList<>();
    /**
     * Return-to-warehouse status of the selected start point; "3" locks the return remark field in
     * setBtnStatus.
     */
    private String hcStatus = "0";
    private DoubleTimeSelectDialog mDoubleTimeSelectDialog;
    private String sealNumber = "";

    /**
     * Back finishes the activity and returns false, so super.onKeyDown is not reached for this
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                this.finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With a null or empty start-point list nothing is loaded here; data only loads once a start
     * point is chosen from the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reverse_order_lst);
        ActivityManager.getScreenManager().pushActivity(this);
        // Start-point list filled elsewhere in the app; entry 0 is the default selection.
        mList = MyApplication.getInstance().getWaybillMdList();
        carrierId = MyApplication.getInstance().getCarrierId();
        waybillId = getIntent().getStringExtra("waybillId");
        shmd = getIntent().getStringExtra("mdName");
        xdsj = getIntent().getStringExtra("orderTime");

        waybillId = getIntent().getStringExtra("waybillId");
        allOrderIds = getIntent().getStringExtra("allOrderIds");
        tv_title.setText(getString(R.string.str_nxdd));
        userMsg = new UserSharedPreferences(this);
        //水印
        Watermark.getInstance(
                ReverseOrderLstActivity.this).show(this,
                userMsg.getUb().getUserCode());
        lstview1 = (MyListView) findViewById(R.id.lst_result1);
        lstview = (MyListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        lstPresenter = new ReverseOrderLstPresenter(this);
        containerLstPresenter = new ContainerLstPresenter(this);
        containerManageSavePresenter = new ContainerManageSavePresenter(this);
        mddbInfoPresenter = new MddbInfoPresenter(this);
        reverseOrderSavePresenter = new ReverseOrderSavePresenter(this);
        allStorePresenter = new StoreLstPresenter(this);

        // Default range ends today and starts six days earlier, so seven days inclusive; with
        // today the 10th the range is the 4th to the 10th.
        tv_start_time.setText(TimeBean.addDayFormat1(TimeBean.getCurrentTime2(), -6));
        tv_end_time.setText(TimeBean.getCurrentTime6());
        // The date dialog opens on the range shown.
        defaultWeekBegin = tv_start_time.getText().toString();
        defaultWeekEnd = tv_end_time.getText().toString();
        // Copies the first start point into the header fields and state, the same steps the
        // start-point dialog performs for a picked entry.
        if (mList != null && mList.size() > 0) {
            storeId = mList.get(0).getStartPointId();
            tv_ck.setText(mList.get(0).getStartPointName());
            tv_ckId.setText(mList.get(0).getStartPointId());
            reverseConfirmType = mList.get(0).getReverseConfirmType();
            isLastStore = mList.get(0).getIsLastStore();
            Log.d("msg","ReverseOrderLstActivity最后门店是否(0)："+isLastStore);
            Log.d("msg","逆向确认状态(0)："+reverseConfirmType);
            tv_hczt.setText(mList.get(0).getStoreBackWarehouseStatusStr());
            // A non-empty saved remark fills the field; otherwise the start point's placeholder
            // becomes the hint.
            if (!"".equals(mList.get(0).getStoreBackWarehouse())) {
                et_hcRemark.setText(mList.get(0).getStoreBackWarehouse());
            } else {
                et_hcRemark.setHint(mList.get(0).getStoreBackPlaceholder());
            }
            hcStatus = mList.get(0).getStoreBackWarehouseStatus();
            // Must follow the state assignments above, since setBtnStatus reads reverseConfirmType
            // and hcStatus and then triggers the loads.
            setBtnStatus();
        }
        setonClick();
    }

    /**
     * Builds one editable store row and registers its listeners; isNew true leaves the fields
     * blank, false fills them from the bean. The tv_md tag holds the row's position as text, and
     * every listener parses it to find the matching storeList entry.
     */
    public void addStore(StoreBean storeBean, boolean isNew) {
        final View view = getLayoutInflater().inflate(R.layout.store_item, null);
        final TextView tv_md = (TextView) view.findViewById(R.id.tv_md);
        final TextView tv_mdId = (TextView) view.findViewById(R.id.tv_mdId);
        TextView et_goodsNum = (TextView) view.findViewById(R.id.et_goodsNum);
        final EditText et_totalNum = (EditText) view.findViewById(R.id.et_totalNum);
        final EditText et_boardNum = (EditText) view.findViewById(R.id.et_boardNum);
        TextView tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        LinearLayout ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
        tv_mdId.setTag("");
        if (!isNew) {
            et_totalNum.setText(storeBean.getTotalNum());
            et_boardNum.setText(storeBean.getTotalPlates());
            // Shows the number of goods kinds, for example three goods give "3种".
            et_goodsNum.setText(storeBean.getGoodList().size() + "种");
            tv_mdId.setText(storeBean.getWareHouseId());
            tv_md.setText(storeBean.getWareHouseName());
        }
        // On losing focus the typed value is normalised through CommonUtil.formatNum, so
        // validation and getStoreList see the formatted text.
        et_totalNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    et_totalNum.setText(CommonUtil.formatNum(et_totalNum.getText().toString()));
                }
            }
        });
        et_boardNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    et_boardNum.setText(CommonUtil.formatNum(et_boardNum.getText().toString()));
                }
            }
        });
        tv_md.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which row is picking, so the picker's result lands in this row.
                selectStoreIndex = Integer.parseInt(tv_md.getTag().toString());
                // When the store list is cached the picker opens at once; otherwise the presenter
                // fetches it and setData opens the picker after it arrives.
                if(allStoreList.size()>0){
                    Intent intent = new Intent(ReverseOrderLstActivity.this,
                            MdSelectLstActivity.class);
                    startActivityForResult(intent, 0);
                }else {
                    allStorePresenter.doGetData();
                }

            }

        });
        ll_del.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View and bean are removed at the same position, keeping the two collections
                // aligned before the remaining rows are re-tagged.
                lay_Store.removeView(view);
                storeList.remove(Integer.parseInt(tv_md.getTag().toString()));
                // keep each row's tag equal to its position
                for (int i = 0; i < lay_Store.getChildCount(); i++) {
                    TextView tv_md1 = (TextView) lay_Store.getChildAt(i).findViewById(R.id.tv_md);
                    tv_md1.setTag(i + "");
                }
            }

        });
        tv_detail.setOnClickListener (new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectStoreIndex = Integer.parseInt(tv_md.getTag().toString());
                // Goods can only be edited after a store is chosen for the row.
                if (StringUtils.isNull(tv_md.getText().toString())) {
                    showShortToast("请选择门店");
                    return;
                } else {
                    Intent intent = new Intent(ReverseOrderLstActivity.this, AllocationGoodsActivity.class);
                    intent.putExtra("storeName", tv_md.getText().toString());
                    // Passes the row's current goods so the goods screen starts from them; the
                    // edited list comes back with request code SELECT_GOODS.
                    intent.putParcelableArrayListExtra("goodslist", (ArrayList<? extends Parcelable>) storeList.get(selectStoreIndex).getGoodList());
                    startActivityForResult(intent, SELECT_GOODS);
                }
            }

        });
        // New rows go to the top, so the bean is also inserted at index 0 to keep storeList
        // aligned with the children of lay_Store.
        lay_Store.addView(view, 0);
        storeList.add(0, storeBean);
        // Inserting at 0 shifts every older row down by one, so all tags are rewritten to their
        // new positions.
        for (int i = 0; i < lay_Store.getChildCount(); i++) {
            final View view1 = lay_Store.getChildAt(i);
            final TextView tv_md1 = (TextView) view1.findViewById(R.id.tv_md);
            tv_md1.setTag(i + "");
        }
    }

    /**
     * Wires the header, submit and add controls to onClick and the select-all box to its own
     * listener.
     */
    public void setonClick() {
        ll_time.setOnClickListener(this);
        tv_ck.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        cb_button_all.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reacts only to a user tap; calls to setChecked from code, such as in
                // setLstResult and the adapter callback, do not press the box and so do not
                // re-select every order.
                if (buttonView.isPressed()) {
                    if (list.size() > 0) {
                        System.out.println("========>>>>>>" + cb_button_all.isChecked());
                        if (isChecked) {
                            flag = true;
                            tv_count.setText("已选择" + list.size() + "个订单");
                        } else {
                            flag = false;
                            tv_count.setText("已选择0个订单");
                        }
                        // Builds a selection for every row, keyed by position, and copies the same
                        // flag onto each bean so submit and the adapter agree.
                        SparseBooleanArray isCheckeds = new SparseBooleanArray();
                        for (int i = 0; i < list.size(); i++) {
                            isCheckeds.put(i, isChecked);
                            list.get(i).setChecked(isChecked);
                        }

                        lstAdapter.setSelectedArray(isCheckeds);
                        lstAdapter.notifyDataSetChanged();

                    } else {
                        showLongToast("无订单数据可选择");
                        // With no orders the tap is undone; this setChecked comes from code, so
                        // the listener does not run again.
                        cb_button_all.setChecked(false);
                    }
                }
            }
        });

    }

    /**
     * Sets edit permissions from reverseConfirmType and hcStatus, then reloads all data for the
     * current start point and date range. For example, type "3" hides submit, add and the store
     * rows and makes the return remark read-only, while type "1" with hcStatus "3" allows
     * submitting but still locks the remark.
     */
    public void setBtnStatus() {
        //默认逆向确认状态reverseConfirmType==0
        if (Integer.parseInt(reverseConfirmType) > 2) {
            //只看数据不能操作
            btn_submit.setVisibility(View.GONE);
            lay_nxdd.setVisibility(View.VISIBLE);
            lay_mdjdb.setVisibility(View.GONE);
            btn_add.setVisibility(View.GONE);
            et_hcRemark.setCursorVisible(false);
            et_hcRemark.setFocusable(false);
            et_hcRemark.setFocusableInTouchMode(false);
        } else {
            lay_nxdd.setVisibility(View.VISIBLE);
            lay_mdjdb.setVisibility(View.VISIBLE);
            //可以提交
            btn_submit.setVisibility(View.VISIBLE);
            btn_add.setVisibility(View.VISIBLE);
            if("3".equals(hcStatus)){
                et_hcRemark.setCursorVisible(false);
                et_hcRemark.setFocusable(false);
                et_hcRemark.setFocusableInTouchMode(false);
            } else {
                et_hcRemark.setCursorVisible(true);
                et_hcRemark.setFocusable(true);
                et_hcRemark.setFocusableInTouchMode(true);
            }
        }
        // Every call reloads the first page of orders, the containers and the store rows, so
        // changing the start point or dates always refreshes the whole screen.
        showPageLoding();
        initLstData(false);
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

    /**
     * Null check allows the call before onCreate has found the loading layout.
     */
    @Override
    public void hidePageLoading() {
        if (loadingLay != null) {
            loadingLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void dividePage() {
    }

    @Override
    public void onRefresh() {
        initLstData(false);
    }

    /**
     * Replaces the order list with a placeholder adapter showing the given messages.
     */
    @Override
    public void setNodataResult(List<String> list) {
        NoDataAdapter adapter = new NoDataAdapter(ReverseOrderLstActivity.this, list);
        lstview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same value as getWarehouseId: both read the warehouse id held by MyApplication, not the
     * selected start point.
     */
    @Override
    public String getStoreId() {
        return MyApplication.getInstance().getWareHouseId();
    }

    @Override
    public String getCarrierId() {
        return carrierId;
    }

    @Override
    public String getBeginDate() {
        return tv_start_time.getText().toString();
    }

    @Override
    public String getEndDate() {
        return tv_end_time.getText().toString();
    }

    /**
     * Keeps the list for getLogisticContainerList, which the save presenter reads, and picks a
     * read-only grid adapter when reverseConfirmType is above 2 or an editable one otherwise.
     */
    @Override
    public void setContainerResult(boolean isMore, List<WaybillBean> lst) {
        containerLst = lst;
        if (Integer.parseInt(reverseConfirmType) > 2) {
            containerNoEditItemAdapter = new ContainerItemAdapter(ReverseOrderLstActivity.this, lst, false, true);
            noScrollgridview.setAdapter(containerNoEditItemAdapter);
            containerNoEditItemAdapter.notifyDataSetChanged();
        } else {
            //待回库容器
            containerItemAdapter = new ReverseContainerEditItemAdapter(ReverseOrderLstActivity.this, lst, false);
            noScrollgridview.setAdapter(containerItemAdapter);
            containerItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When there are no containers, a placeholder fills the grid and one blank store row is added
     * so the user has a row to fill in.
     */
    @Override
    public void setNoContainerdata(List<String> list) {
        NoDataAdapter adapter = new NoDataAdapter(ReverseOrderLstActivity.this, list);
        noScrollgridview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //待回库门店
        List<SetGoodsBean> goodslist = new ArrayList<>();
        StoreBean storeBean = new StoreBean();
        storeBean.setGoodList(goodslist);
        addStore(storeBean, true);
    }

    @Override
    public String getStartStoreId() {
        return tv_ckId.getText().toString();
    }

    @Override
    public String getAllStoreId() {
        return "";
    }

    /**
     * Rebuilds all store rows from the loaded list. Because addStore inserts at the top, the order
     * is reversed: loading [S1, S2] yields rows S2 then S1, and storeList becomes [S2, S1].
     */
    @Override
    public void setDbList(List<StoreBean> lst) {
        lay_Store.removeAllViews();
        storeList.clear();
        for (int i = 0; i < lst.size(); i++) {
            addStore(lst.get(i), false);
        }
    }

    @Override
    public String getWarehouseId() {
        return MyApplication.getInstance().getWareHouseId();
    }

    @Override
    public String getStoreBackWarehouse() {
        return et_hcRemark.getText().toString();
    }

    @Override
    public String getWaybillId() {
        return waybillId;
    }

    @Override
    public String getUserId_2() {
        return MyApplication.getInstance().getCore().getUb().getUserId();
    }

    /**
     * Only valid after submit has created the seal dialog; the save presenter calls it from the
     * dialog's confirm handler.
     */
    @Override
    public String getSealNum() {
        return sealCommonAlertDialog.getSealNum();
    }

    @Override
    public String getRemark() {
        return et_remark.getText().toString();
    }

    @Override
    public String getHcRemark() {
        return et_hcRemark.getText().toString();
    }

    @Override
    public String getJfbs() {
        return et_jfbs.getText().toString();
    }

    /**
     * Plate count is the same text as the jfbs field.
     */
    @Override
    public String getPlateNum() {
        return getJfbs();
    }

    /**
     * Shows the message, posts an event asking the store detail screen to refresh, and closes this
     * screen.
     */
    @Override
    public void setSuccessStr(String msg) {
        EToastUtils.show(msg);
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_STORE_DETAIL_DATA.ordinal()));
        finish();
    }

    @Override
    public String getOrderIds() {
        return orders;
    }

    @Override
    public String getTotalPlates() {
        return "";
    }

    @Override
    public String getTotalNum() {
        return "";
    }

    @Override
    public List<WaybillBean> getLogisticContainerList() {
        return containerLst;
    }

    @Override
    public List<StoreBean> getDbList() {
        return storeList;
    }

    @Override
    public String getStartPointId() {
        return tv_ckId.getText().toString();
    }

    @Override
    public void finishXlstRefresh() {

    }

    /**
     * A fresh presenter is made on each load, so every refresh starts from its own state.
     */
    @Override
    public void initLstData(boolean isMore) {
        lstPresenter = new ReverseOrderLstPresenter(this);
        lstPresenter.doInitData(isMore);
    }

    /**
     * Applies a page of orders: in read-only mode only orders with a positive status are kept,
     * then the page replaces the list or is appended to the adapter. Integer.valueOf throws on a
     * status that is not integer text.
     */
    @Override
    public void setLstResult(boolean isMore, List<WaybillBean> lst) {
        List<WaybillBean> tmpLst = new ArrayList<>();
        if (Integer.parseInt(reverseConfirmType) > 2) {
            for (int i = 0; i < lst.size(); i++) {
                if (Integer.valueOf(lst.get(i).getOrderStatus()).intValue() > 0) {
                    tmpLst.add(lst.get(i));
                }
            }
            lst = tmpLst;
        }
        // Clears select-all for the new data; done from code, so its listener ignores it.
        cb_button_all.setChecked(false);
        list = lst;
        // A first page builds a new adapter; later pages append to the existing one, which must
        // already exist.
        if (!isMore) {
            lstAdapter = new ReverseOrderLstAdapter(ReverseOrderLstActivity.this, lst, checkedAllListener);
            lstview.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();
        } else {
            int l = lst.size();
            for (int i = 0; i < l; i++) {
                if (lstAdapter != null) {
                    lstAdapter.addNewItem(lst.get(i));
                }
            }
            lstAdapter.notifyDataSetChanged();
            // When the adapter count after appending equals the size of this page, the
            // all-data-loaded toast is shown.
            int total = lstAdapter.getCount();
            if (total == l) {
                showShortToast(getString(R.string.str_all_data_loaded));
            }
        }
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    /**
     * Dismisses the loading dialog, which hideProgressDialog only hides, before the activity goes
     * away.
     */
    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Copies each row's typed values into the matching storeList bean before saving; relies on
     * child i of lay_Store matching storeList entry i. Every bean also gets the selected start
     * point id as its node store id and an empty remark.
     */
    public void getStoreList() {
        for (int i = 0; i < lay_Store.getChildCount(); i++) {
            final View view = lay_Store.getChildAt(i);
            final TextView tv_md = (TextView) view.findViewById(R.id.tv_md);
            final TextView tv_mdId = (TextView) view.findViewById(R.id.tv_mdId);
            TextView et_goodsNum = (TextView) view.findViewById(R.id.et_goodsNum);
            final EditText et_totalNum = (EditText) view.findViewById(R.id.et_totalNum);
            final EditText et_boardNum = (EditText) view.findViewById(R.id.et_boardNum);
            TextView tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            StoreBean store = storeList.get(i);
            store.setNodeStoreId(tv_ckId.getText().toString());
            store.setWareHouseId(tv_mdId.getText().toString());
            store.setWareHouseName(tv_md.getText().toString());
            store.setTotalNum(et_totalNum.getText().toString());
            store.setTotalPlates(et_boardNum.getText().toString());
            store.setRemark("");
        }

    }

    /**
     * Dispatches clicks for the add button, submit, start-point header and date range.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                List<SetGoodsBean> goodslist = new ArrayList<>();
                StoreBean storeBean = new StoreBean();
                storeBean.setGoodList(goodslist);
                addStore(storeBean, true);
                break;

            case R.id.btn_submit:
                // Order ids are rebuilt from scratch on each submit so earlier selections do not
                // carry over.
                orders = "";
                isSelectedData = true;
                if (list.size() > 0) {
                    for (int j = 0; j < list.size();j++) {
                        WaybillBean waybillBean = list.get(j);
                        if (waybillBean.isChecked()) {
                            isSelectedData=true;
                            // The first id is added alone and later ones after a comma; checking
                            // orders A1 and B2 gives "A1,B2".
                            if("".equals(orders)) {
                                orders = orders + waybillBean.getOrderId();
                            } else {
                                orders = orders + "," + waybillBean.getOrderId();
                            }
                        }
                    }
                }
                // Every store row must have both a total count and a plate count; the first empty
                // field stops submission with a toast naming it.
                for (int i = 0; i < lay_Store.getChildCount(); i++) {
                    final View view = lay_Store.getChildAt(i);
                    final EditText et_totalNum = (EditText) view.findViewById(R.id.et_totalNum);
                    final EditText et_boardNum = (EditText) view.findViewById(R.id.et_boardNum);
                    String totalNum = et_totalNum.getText().toString();
                    String boardNum = et_boardNum.getText().toString();
                    if (StringUtils.isNull(totalNum)) {
                        showShortToast("请输入总件数");
                        return;
                    }
                    if (StringUtils.isNull(boardNum)) {
                        showShortToast("请输入合计板数");
                        return;
                    }
                }
                // Runs only after validation passes, so saved beans hold the checked text.
                getStoreList();
                // In read-only mode confirming saves only containers and store rows; order ids are
                // not sent.
                if (Integer.parseInt(reverseConfirmType) > 2) {
                    sealCommonAlertDialog = new SealCommonAlertDialog(ReverseOrderLstActivity.this,getString(R.string.str_nxdd),getString(R.string.str_is_nxdd),isLastStore,"确定","取消");
                    sealCommonAlertDialog.setOnSubmitClickListener(new SealCommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            sealCommonAlertDialog.hidden();
                            containerManageSavePresenter.saveData();
                        }
                    });
                    sealCommonAlertDialog.setOnCancleClickListener(new SealCommonAlertDialog.OnCancleClickListener() {
                        @Override
                        public void onCancleClick() {
                            sealCommonAlertDialog.hidden();
                        }
                    });
                    sealCommonAlertDialog.show();
                } else {
                    // Editable mode asks for confirmation, then saves orders if any were checked
                    // and always saves containers and store rows.
                    if (isSelectedData) {
                        sealCommonAlertDialog = new SealCommonAlertDialog(ReverseOrderLstActivity.this,getString(R.string.str_nxdd),getString(R.string.str_is_nxdd),isLastStore,"确定","取消");
                        sealCommonAlertDialog.setOnSubmitClickListener(new SealCommonAlertDialog.OnSubmitClickListener() {
                            @Override
                            public void onSubmitClick() {
                                sealCommonAlertDialog.hidden();
                                // The checked orders go on the waybill; the containers and goods follow.
                                if (!"".equals(orders)) {
                                    reverseOrderSavePresenter.saveData();
                                }
                                containerManageSavePresenter.saveData();
                            }
                        });
                        sealCommonAlertDialog.setOnCancleClickListener(new SealCommonAlertDialog.OnCancleClickListener() {
                            @Override
                            public void onCancleClick() {
                                sealCommonAlertDialog.hidden();
                            }
                        });
                        sealCommonAlertDialog.show();
                    } else {
                        ToastUtils.show(ReverseOrderLstActivity.this,getString(R.string.str_no_hasjj_data), 1);
                    }
                }
                break;

            case R.id.tv_ck:
                 showStoreDialogFilter();
                break;

            case R.id.ll_time:
                showCustomTimePicker();
                break;

            case R.id.tv_md:
                if (allStoreList.size() > 0) {
                    Intent intent = new Intent(ReverseOrderLstActivity.this, MdSelectLstActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    allStorePresenter.doGetData();
                }
                break;
        }
    }

    /**
     * Shows the two-date picker, created once with the earliest allowed date and the default week;
     * choosing dates writes them into the header and reloads everything through setBtnStatus.
     */
    public void showCustomTimePicker() {
        // Earliest date the picker allows.
        String beginDeadTime = "2000-01-01";
        // Built only on first use, so later openings reuse the same dialog and listeners.
        if (mDoubleTimeSelectDialog == null) {
            mDoubleTimeSelectDialog = new DoubleTimeSelectDialog(ReverseOrderLstActivity.this,beginDeadTime,defaultWeekBegin,defaultWeekEnd);

            mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
                @Override
                public void onSelectFinished(String startTime, String endTime) {
                    tv_start_time.setText(startTime);
                    tv_end_time.setText(endTime);
                    setBtnStatus();
                }
            });
            mDoubleTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        // Resets the dialog's buttons before showing, and skips showing if it is already open.
        if(!mDoubleTimeSelectDialog.isShowing()){
            mDoubleTimeSelectDialog.recoverButtonState();
            mDoubleTimeSelectDialog.show();
        }
    }


    /**
     * Lists every start point by name; picking one copies its id, confirmation type, last-store
     * flag and return status into the header and state, then reloads.
     */
    private void showStoreDialogFilter() {
        if (mList == null) {
            return;
        }
        String[] items = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            items[i] = mList.get(i).getStartPointName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items,new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface diaog,int position) {
                // Clears the remark first so a value from the previous start point does not remain
                // when only the hint is set below.
                et_hcRemark.setText("");
                Log.d(TAG, "position1===" + position);
                Log.d(TAG,"position2===" + mList.get(position).getStoreBackWarehouse());
                Log.d(TAG,"position3===" + mList.get(position).getStoreBackPlaceholder());
                tv_ck.setText(mList.get(position).getStartPointName());
                tv_ckId.setText(mList.get(position).getStartPointId());
                reverseConfirmType = mList.get(position).getReverseConfirmType();
                isLastStore = mList.get(position).getIsLastStore();
                Log.d("msg","逆向确认状态(position)："+reverseConfirmType);
                Log.d("msg","ReverseOrderLstActivity最后门店是否(position)："+isLastStore);
                tv_hczt.setText(mList.get(position).getStoreBackWarehouseStatusStr());
                if (!"".equals(mList.get(position).getStoreBackWarehouse())){
                    et_hcRemark.setText(mList.get(position).getStoreBackWarehouse());
                    Log.d(TAG,"position4===" + mList.get(position).getStoreBackWarehouse());
                } else {
                    et_hcRemark.setHint(mList.get(position).getStoreBackPlaceholder());
                    Log.d(TAG,"position5===" + mList.get(position).getStoreBackPlaceholder());
                }
                hcStatus = mList.get(position).getStoreBackWarehouseStatus();
                // Reloads with the new start point, as getStartStoreId and getStartPointId read
                // tv_ckId.
                setBtnStatus();
            }
        });
        builder.create().show();
    }

    /**
     * The dialog is created once with the first message; later calls show it again without
     * changing the text.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(
                    this, msg, true);
        }
        loadingDialog.show();
    }

    /**
     * Hides rather than dismisses, so the same dialog can be shown again.
     */
    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.hide();
            }
        }
    }

    /**
     * Called with the fetched store list; a non-empty list is cached, stored in MyApplication for
     * the picker screen, and the picker is opened. An empty list opens nothing, so the next click
     * fetches again.
     */
    @Override
    public void setData(List<WaybillBean> lst) {
        allStoreList = lst;
        if (allStoreList.size() > 0) {
            MyApplication.getInstance().setWaybillList(lst);
            Intent intent = new Intent(ReverseOrderLstActivity.this,
                    MdSelectLstActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Routes results by request code: 0 fills the name and id of the row at selectStoreIndex from
     * the "name" and "id" extras, 17 replaces that row's goods and updates its kinds count.
     * Results without RESULT_OK or without data change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            if(resultCode == RESULT_OK)
            {
                if (requestCode == 0) {
                    if(data!=null){
                        // selectStoreIndex was set by the row that opened the picker, so the
                        // result lands in that row.
                        View view = lay_Store.getChildAt(selectStoreIndex);
                        TextView tv_md = (TextView) view.findViewById(R.id.tv_md);
                        TextView tv_mdId = (TextView) view.findViewById(R.id.tv_mdId);
                        tv_md.setText(data.getStringExtra("name"));
                        tv_mdId.setText(data.getStringExtra("id"));
                    }
                } else if (requestCode == 17) {
                        if(data!=null){
                            View view = lay_Store.getChildAt(selectStoreIndex);
                            TextView tv_md = (TextView) view.findViewById(R.id.tv_md);
                            TextView tv_mdId = (TextView) view.findViewById(R.id.tv_mdId);
                            TextView et_goodsNum = (TextView) view.findViewById(R.id.et_goodsNum);
                            // The goods screen returns its list under "goodsList"; it replaces the
                            // bean's goods so getDbList sends the edited goods.
                            List<SetGoodsBean> goodsList = data.getParcelableArrayListExtra("goodsList");
                            storeList.get(selectStoreIndex).setGoodList(goodsList);
                            et_goodsNum.setText(goodsList.size() + "种");
                        }
                }
            }



    }

    @Override
    public void noDataHintStr(String hintStr) {

    }

    @Override
    public void noMddbData(List<String> list) {
    }

    /**
     * Offers the cached stores in a plain dialog and writes the chosen name and id into the row at
     * selectStoreIndex, the same fields the picker result fills.
     */
    private void showAllStoreDialogFilter() {
        String[] items = new String[allStoreList.size()];

        for (int i = 0; i < allStoreList.size(); i++) {

            items[i] = allStoreList.get(i).getStoreName();

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items,new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface diaog,int position) {
                final View view = lay_Store.getChildAt(selectStoreIndex);
                final TextView tv_md = (TextView) view.findViewById(R.id.tv_md);
                final TextView tv_mdId = (TextView) view.findViewById(R.id.tv_mdId);
                tv_md.setText(allStoreList.get(position).getStoreName());
                tv_mdId.setText(allStoreList.get(position).getStoreId());
            }
        });
        builder.create().show();
    }

    /**
     * Called by the order adapter with the per-row selection; it copies each flag onto the
     * matching bean, counts checked rows and keeps the select-all box consistent.
     */
    CheckedAllListener checkedAllListener = new CheckedAllListener() {

        @Override
        public void CheckAll(SparseBooleanArray checkall) {
            int a = checkall.indexOfValue(false);
            int b = checkall.indexOfValue(true);
            System.out.println(a + "----" + b);
            int num = 0;
            // Assumes the array keys run from 0 to size minus 1 in list order, so key i maps to
            // list entry i; checking 2 of 5 rows shows "已选择2个订单".
            for (int i = 0; i < checkall.size(); i++) {
                list.get(i).setChecked(checkall.get(i));
                if (checkall.get(i)) {
                    num += 1;
                }
            }
            tv_count.setText("已选择"+num+"个订单");
            // No checked rows clears select-all, all rows checked sets it, and a mix clears it;
            // each setChecked comes from code, so the select-all listener ignores it.
            if (checkall.indexOfValue(true) < 0) {
                if (cb_button_all.isChecked()) {
                    flag=false;
                    cb_button_all.setChecked(false);
                }
            } else {
                if (checkall.indexOfValue(false) < 0) {
                    if (!cb_button_all.isChecked()) {
                        flag=false;
                        cb_button_all.setChecked(true);
                    }
                } else {
                    if ((checkall.indexOfValue(false) >= 0)
                            && (checkall.indexOfValue(true) >= 0)) {
                        if (cb_button_all.isChecked()) {
                            flag=true;
                            cb_button_all.setChecked(false);
                        }
                    }
                }
            }
        }

    };

}
