/*
 * Shows one order's header fields and its goods list, and lets the user act on the order according
 * to its status. onCreate registers the activity with the screen stack and the default EventBus,
 * reads the order id, and creates three presenters that each receive this activity as their view.
 * initLstData asks HomeOrderDetailPresenter for data, and setLstResult fills the header through
 * setData and the XListView through HomeDetailGoodsLstAdapter. The search box and the scanner
 * result set scanStr before reloading, and getSearchStr exposes that value. The action label
 * either confirms and triggers a presenter's saveData or opens the signing screen; on
 * saveDataSuccessStr the activity broadcasts a refresh event and closes.
 */
package com.beldalin.th.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.scanner.CaptureActivity;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.DialPhone;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.HomeDetailGoodsLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.home.presenter.HomeOrderDetailPresenter;
import com.beldalin.th.home.presenter.HomePsOrderPresenter;
import com.beldalin.th.home.presenter.HomeTakeGoodsPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeAlarmOrderDetailActivity extends FinalActivity implements View.OnClickListener, IHomeOrderDetailView, IOrderStatusSaveView, XListView.XListViewListener {
    private String TAG = "HomeAlarmOrderDetailActivity";
    /**
     * Request code for the scanner launched from img_scan; onActivityResult acts only on results
     * carrying this code.
     */
    private final static int TO_GET_SCANSTR = 9;

    /*
     * UI
     */
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.tv_ddbh)
    private TextView tv_ddbh;
    @ViewInject(id = R.id.tv_xdsj)
    private TextView tv_xdsj;
    @ViewInject(id = R.id.tv_khxm)
    private TextView tv_khxm;
    @ViewInject(id = R.id.tv_lxdh)
    private TextView tv_lxdh;
    @ViewInject(id = R.id.tv_shdz)
    private TextView tv_shdz;
    @ViewInject(id = R.id.tv_remark)
    private TextView tv_remark;

    @ViewInject(id = R.id.tv_opt)
    private TextView tv_opt;
    @ViewInject(id = R.id.img_search)
    private ImageView img_search;
    @ViewInject(id = R.id.img_scan)
    private ImageView img_scan;

    @ViewInject(id = R.id.et_search)
    private EditText et_search;
    @ViewInject(id = R.id.tv_gj)
    private TextView tv_gj;
    @ViewInject(id = R.id.tv_dw)
    private TextView tv_dw;
    @ViewInject(id = R.id.tv_wd)
    private TextView tv_wd;
    @ViewInject(click = "toBack", id = R.id.btn_back)
    private Button backBtn;
    @ViewInject(id = R.id.ll_loc)
    private LinearLayout ll_loc;
    private LinearLayout lay_title, loadingLay;
    private XListView lstview;

    private HomeDetailGoodsLstAdapter lstAdapter;
    private HomeOrderDetailPresenter lstPresenter;

    private HomePsOrderPresenter psPresenter;
    private HomeTakeGoodsPresenter homeTakeGoodsPresenter;
    private String orderId = "";
    private String orderCode = "";
    private String orderStatus = "";
    private String xdsj = "";
    private String khxm = "";
    private String khdh = "";
    private String mddh = "";
    private String shdz = "";
    private String remark = "";
    /**
     * Returned unchanged by getType; nothing in this activity reassigns it.
     */
    private String type = "1";
    private String toType = "1";
    /**
     * Replaced wholesale by each setLstResult call; setData reads only its first element.
     */
    private List<WaybillBean> list = new ArrayList<WaybillBean>();
    private Dialog loadingDialog;
    private List<String> imageStrList;

    private UserSharedPreferences userMsg;

    private String orders = "";
    boolean isSelectedData = false;

    /**
     * 扫描条码
     */
    private String scanStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_order_detail_lst);
        ActivityManager.getScreenManager().pushActivity(this);
        // Paired with the unregister in onDestroy. Without that call the bus would keep this
        // activity as a subscriber after it is destroyed.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("orderId");

        tv_title.setText(getString(R.string.str_ddxq_detail));
        userMsg=new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this,userMsg.getUb().getUserCode());
        lstview = (XListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        // Pull-to-refresh calls onRefresh, which reloads with the current scanStr, so an active
        // filter stays in place.
        lstview.setXListViewListener(this);
        lstview.setRefreshable(true);
        lstPresenter = new HomeOrderDetailPresenter(this);
        psPresenter = new HomePsOrderPresenter(this);
        homeTakeGoodsPresenter = new HomeTakeGoodsPresenter(this);

        // The inline loading layout covers the first load; later searches use the progress dialog
        // instead.
        showPageLoding();
        initLstData(false);
    }

    public void toBack(View v) {
        onBackPressed();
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
        if(null!=loadingLay){
            loadingLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void dividePage() {

    }

    @Override
    public void onRefresh() {
        // scanStr is not cleared here, so a refresh repeats the last search.
        initLstData(false);
    }

    @Override
    public void setNodataResult(List<String> itemsLst) {
        NoDataAdapter adapter = new NoDataAdapter(this, itemsLst);
        lstview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishXlstRefresh() {
        lstview.onRefreshComplete();
    }

    @Override
    public void initLstData(boolean initPage) {
        lstPresenter.doInitData(initPage);
    }

    @Override
    public void setLstResult(boolean isMore, List<WaybillBean> lst) {
        // hideProgressDialog only hides the dialog, so showProgressDialog can show the same
        // instance again later.
        hideProgressDialog();
        this.list = lst;
        // lst must hold at least one bean: setData and the non-paged branch both read lst.get(0),
        // and an empty list throws IndexOutOfBoundsException.
        setData();
        if (!isMore) {
            // On a fresh load the rows come from the first bean's own order list, not from lst
            // itself.
            lstAdapter = new HomeDetailGoodsLstAdapter(this, list.get(0).getOrderLst(), "0", orderStatus, e6OnClickListener);
            lstview.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();
        } else {
            // On a paged load each bean is appended. The "all loaded" toast fires when getCount()
            // equals the number of beans just passed; for example, 3 beans passed and a count of 3
            // shows the toast.
            int l = lst.size();
            for (int i = 0; i < l; i++) {
                if (lstAdapter != null) {
                    lstAdapter.addNewItem(lst.get(i));
                }
            }
            lstAdapter.notifyDataSetChanged();
            int m = lstAdapter.getCount();
            if (m == l) {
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
     * Copies the first bean's fields into the activity state that onClick and the getters use
     * later, then refreshes the header views. The listeners are attached again on every reload;
     * each call replaces the previous listener.
     */
    public void setData() {
        orderId = list.get(0).getOrderId();
        orderCode = list.get(0).getOrderCode();
        orderStatus = list.get(0).getOrderStatus();
        khdh = list.get(0).getKhdh();
        mddh = list.get(0).getMddh();
        xdsj = list.get(0).getCreateTime();
        khxm = list.get(0).getKhxm();
        shdz = list.get(0).getShdz();
        toType = "1";
        remark = list.get(0).getRemark();

        Log.d(TAG, "订单状态：" + orderStatus);

        // Status "1" offers pick-up and "2" offers start of delivery. For "3" the label text is
        // set but the label is hidden, and any other status hides it.
        if ("1".equals(orderStatus)) {
            tv_opt.setVisibility(View.VISIBLE);
            tv_opt.setText("取货");
        } else if ("2".equals(orderStatus)) {
            tv_opt.setVisibility(View.VISIBLE);
            tv_opt.setText("开始配送");
        } else if ("3".equals(orderStatus)) {
            tv_opt.setVisibility(View.GONE);
            tv_opt.setText("签收");
        } else {
            tv_opt.setVisibility(View.GONE);
        }

        // toType is set to "1" just above, so this check always takes the else branch and the
        // location row is visible.
        if ("0".equals(toType)) {
            ll_loc.setVisibility(View.GONE);
        } else {
            ll_loc.setVisibility(View.VISIBLE);
        }
        tv_ddbh.setText(orderCode);
        tv_xdsj.setText(xdsj);
        tv_khxm.setText(khxm);
        tv_lxdh.setText(khdh);
        tv_shdz.setText(shdz);
        tv_remark.setText(remark);

        tv_gj.setOnClickListener(this);
        tv_dw.setOnClickListener(this);
        tv_wd.setOnClickListener(this);
        tv_opt.setOnClickListener(this);
        img_search.setOnClickListener(this);
        img_scan.setOnClickListener(this);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent event) {
                // 66 is KeyEvent.KEYCODE_ENTER and action 1 is ACTION_UP, so the search runs once
                // per Enter release rather than on both press and release.
                if (i == 66) {
                    if (event.getAction() == 1) {

                        // Empty input clears the filter and reloads the full list after the hint
                        // toast.
                        if ("".equals(et_search.getText().toString())) {
                            ToastUtils.show(HomeAlarmOrderDetailActivity.this, "请输入托盘码进行查询", 1);
                            scanStr = "";
                            initLstData(false);
                        } else {
                            scanStr = et_search.getText().toString();
                            CommonUtil.closeInoutDecorView(HomeAlarmOrderDetailActivity.this);
                            // Text made only of whitespace still becomes scanStr, but the reload
                            // starts only when the trimmed text passes the StringUtils.isNull
                            // check.
                            if (!StringUtils.isNull(et_search.getText().toString().trim())) {
                                showProgressDialog(getString(R.string.str_search_loading));
                                initLstData(false);
                            }
                        }

                    }
                    // Returning false leaves the key event unconsumed, so the default Enter
                    // handling still runs.
                    return false;
                }

                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dismissing rather than hiding releases the dialog window before the activity goes away.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    private E6OnClickListener e6OnClickListener = new E6OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
        }
    };

    @Override
    public void onClick(View v) {
        // The action label behaves according to the orderStatus that setData copied from the
        // latest result.
        switch (v.getId()) {
            case R.id.img_scan:
                Intent in = new Intent(this,
                        CaptureActivity.class);
                in.putExtra("from", "scan");
                startActivityForResult(in, TO_GET_SCANSTR);
                break;
            case R.id.tv_gj:
                Intent intent_exc = new Intent(this,
                        HomeRunLocusActivity.class);
                // The track screen receives both the order code (as "orderNo") and the order id.
                intent_exc.putExtra("orderNo", orderCode);
                intent_exc.putExtra("orderId", orderId);
                startActivity(intent_exc);
                break;
            case R.id.tv_opt:
                if ("1".equals(orderStatus)) {//取货提示
                    // Pick-up needs confirmation. Submit hides the dialog and calls
                    // HomeTakeGoodsPresenter.saveData, while cancel only hides it.
                    final CommonAlertDialog builder = new CommonAlertDialog(this, getString(R.string.str_qh), getString(R.string.str_is_ycsb), "确定", "取消");
                    builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            builder.hidden();
                            homeTakeGoodsPresenter.saveData();
                        }
                    });
                    builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                        @Override
                        public void onCancleClick() {
                            builder.hidden();
                        }
                    });
                    builder.show();
                } else if ("2".equals(orderStatus)) {//开始配送
                    // Start of delivery uses the same confirm pattern but calls
                    // HomePsOrderPresenter.saveData.
                    final CommonAlertDialog builder = new CommonAlertDialog(this, getString(R.string.str_ksps), getString(R.string.str_is_ycsb), "确定", "取消");
                    builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            builder.hidden();
                            psPresenter.saveData();
                        }
                    });
                    builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                        @Override
                        public void onCancleClick() {
                            builder.hidden();
                        }
                    });
                    builder.show();

                } else if ("3".equals(orderStatus)) {//签收
                    // Signing passes the customer fields copied in setData to HomeSignActivity
                    // instead of saving here.
                    Intent intent = new Intent(this, HomeSignActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("khxm", khxm);
                    intent.putExtra("khdh", khdh);
                    intent.putExtra("mddh", mddh);
                    intent.putExtra("shdz", shdz);
                    startActivity(intent);
                }
                break;
            case R.id.tv_sjdh:
                DialPhone.dial(this, "拨打电话", "确定拨打客户电话 " + tv_lxdh.getText().toString() + "？", tv_lxdh.getText().toString());
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "跳转返回1");
        // a cancelled scan returns no data
        if (requestCode == TO_GET_SCANSTR && data != null) {
            String code = data.getStringExtra("code");
            Log.d(TAG, "扫描返回数据串：" + code);
            // A non-empty code becomes the search filter and triggers a reload behind the progress
            // dialog.
            if (!"".equals(code)) {
                scanStr = code;
                showProgressDialog(getString(R.string.str_search_loading));
                initLstData(false);
            } else {
                showLongToast("未获取到扫描数据");
            }
        }
        // The base class still receives every result, including those for other request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getSearchStr() {
        return scanStr;
    }

    @Override
    public void saveDataSuccessStr(String msg) {
        EToastUtils.show(msg);
        // The event carries the enum ordinal as an int; onMessageEvent decodes it back with
        // EventType.values().
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_HOME_DATA.ordinal()));
        // The activity closes right after the save, so it does not reload its own data.
        finish();
    }

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is created on the first call and reused afterwards, so the text shown is the
        // message from that first call.
        if(null == loadingDialog){
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if(null != loadingDialog  && loadingDialog.isShowing()){
            loadingDialog.hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        E6Log.printi(TAG, "HomeOrderLstActivity onEventMainThread");
        int type = messageEvent.getMessage();
        E6Log.printd(TAG, "type:" + type);
        // values()[type] throws ArrayIndexOutOfBoundsException for an int outside the enum's
        // range. Every value that decodes falls through to default, so no event changes this
        // screen.
        switch (EventType.values()[type]) {
            default:
                break;
        }
    }
}
