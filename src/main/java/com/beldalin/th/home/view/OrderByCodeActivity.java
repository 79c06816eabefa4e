/*
 * Shows one order looked up by the "orderNo" extra, with buttons to confirm receipt, report an
 * exception, navigate, call the customer and open the order's details. onCreate registers the
 * screen with ActivityManager and EventBus, builds OrderByCodePresenter for the lookup and
 * HomeWyqdOrderPresenter for the save, then starts the lookup. Results come back through
 * setLstResult or setNodataResult. setLstResult fills the labels from the first bean and attaches
 * click handlers that keep a reference to that bean. Confirming receipt stores the chosen order id
 * in orderId, which getOrderId returns, before saveData runs. saveDataSuccessStr then tells other
 * screens to refresh and closes this one.
 */
package com.beldalin.th.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.DialPhone;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.HomeChildOrderLstItemAdapter;
import com.beldalin.th.common.views.adapter.HomeDetailGoodsLstAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.widget.MyListView;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.views.exception.ExceptionActivity;
import com.beldalin.th.home.presenter.HomeWyqdOrderPresenter;
import com.beldalin.th.home.presenter.OrderByCodePresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫描展示
 */
public class OrderByCodeActivity extends FinalActivity implements View.OnClickListener, IOrderByCodeView,IOrderStatusSaveView {
    private String TAG = "OrderByCodeActivity";
    private UserSharedPreferences userMsg;
    @ViewInject(id = R.id.fl_main_top)
    private FrameLayout flTop;
    private LinearLayout lay_title;
    @ViewInject(click = "toBack",id = R.id.btn_back)
    private Button backBtn;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;//标题
    @ViewInject(id = R.id.tv_orderNo)
    private TextView tv_orderNo;//订单号
    @ViewInject(id = R.id.tv_orderNo1)
    private TextView tv_orderNo1;//大订单号
    @ViewInject(id = R.id.tv_khxm)
    private TextView tv_khxm;//客户姓名
    @ViewInject(id = R.id.tv_lxdh)
    private TextView tv_lxdh;//电话
    @ViewInject(id = R.id.tv_shdz)
    private TextView tv_shdz;//收货地址
    @ViewInject(id = R.id.tv_mddh)
    private TextView tv_mddh;//卸货点
    @ViewInject(id = R.id.tv_qdsd)
    private TextView tv_qdsd;//期望送达时间
    @ViewInject(id = R.id.tv_remark)
    private TextView tv_remark;//订单备注(备注)
    @ViewInject(id = R.id.tv_qhh)
    private TextView tv_qhh;//取货号
    @ViewInject(id = R.id.tv_zdbz)
    private TextView tv_zdbz;
    @ViewInject(id = R.id.tv_status)
    private TextView tv_status;
    @ViewInject(id = R.id.tv_opt)
    private TextView tv_opt;
    @ViewInject(id = R.id.ll_ycsb)
    private LinearLayout ll_ycsb;
    @ViewInject(id = R.id.ll_oyqd)
    private LinearLayout ll_oyqd;
    @ViewInject(id = R.id.ll_else)
    private LinearLayout ll_else;
    @ViewInject(id = R.id.ll_fd)
    private LinearLayout ll_fd;
    @ViewInject(id = R.id.ll_js)
    private LinearLayout ll_js;
    @ViewInject(id = R.id.ll_ksps)
    private LinearLayout ll_ksps;
    /**
     * Loads the order for getOrderNo() and hands it back through setLstResult or setNodataResult.
     */
    private OrderByCodePresenter orderByCodePresenter;
    /**
     * Saves the receipt confirmation for the id held in orderId; on success saveDataSuccessStr is
     * called.
     */
    private HomeWyqdOrderPresenter wyqdPresenter;
    private HomeDetailGoodsLstAdapter lstAdapter;
    private List<String> imageStrList;
    private String orderNo = "";
    /**
     * Empty until the confirm dialog is accepted; the submit handler assigns it right before
     * wyqdPresenter.saveData(), and getOrderId() returns it.
     */
    private String orderId = "";
    private String orderCode = "";
    private String orderStatus = "";
    private String xdsj = "";
    private String khxm = "";
    private String khdh = "";
    private String mddh = "";
    private String shdz = "";
    private String remark = "";
    private String type = "1";
    private String toType = "1";
    @ViewInject(id = R.id.ll_1)
    private LinearLayout ll_1;
    @ViewInject(id = R.id.ll_2)
    private LinearLayout ll_2;
    @ViewInject(id = R.id.ll_detail)
    private LinearLayout ll_detail;
    private List<WaybillBean> list = new ArrayList<>();
    @ViewInject(id = R.id.ll_detail1)
    private LinearLayout ll_detail1;
    @ViewInject(id = R.id.ll_loc)
    private LinearLayout ll_loc;
    @ViewInject(id = R.id.lst_data)
    private MyListView lst_data;
    private String orders = "";
    boolean isSelectedData = false;
    private Dialog loadingDialog;
    @ViewInject(id = R.id.img_scan)
    private ImageView img_scan;
    @ViewInject(id = R.id.img_search)
    private ImageView img_search;
    @ViewInject(id = R.id.et_search)
    private EditText et_search;
    private static final int TO_GET_SCANSTR = 9;
    private String scanStr = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_order_item);
        // Adds this screen to the shared activity stack so ActivityManager can manage it with the
        // rest of the app's screens.
        ActivityManager.getScreenManager().pushActivity(this);
        // Paired with unregister in onDestroy; registering the same subscriber a second time makes
        // EventBus throw.
        EventBus.getDefault().register(this);
        // getStringExtra returns null when the extra is absent, which replaces the "" default, so
        // getOrderNo() may return null.
        orderNo = getIntent().getStringExtra("orderNo");
        flTop.setVisibility(View.VISIBLE);
        tv_title.setText("订单库详情");
        userMsg = new UserSharedPreferences(this);
        // Overlays the logged-in user's code as a watermark, so userMsg must hold a user bean
        // before this screen opens.
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        // These two views have no @ViewInject field annotation, so they are looked up by hand.
        lstview = (XListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        orderByCodePresenter = new OrderByCodePresenter(this);
        wyqdPresenter = new HomeWyqdOrderPresenter(this);
        initViews();
        // showPageLoding is empty here, so the screen shows no loading state before
        // initOrderData() starts the lookup.
        showPageLoding();
        initOrderData();
    }
    private void initViews(){

    }
    public void toBack(View v) {
        this.onBackPressed();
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
    public void initOrderData() {
        orderByCodePresenter.doInitData();
    }
    @Override
    public void setLstResult(List<WaybillBean> lst) {
        // Only the first bean is shown. An empty list leaves every label blank and wires no
        // handlers, and a null list would throw.
        if(lst.size()>0) {
            final WaybillBean itemBean = lst.get(0);
            tv_orderNo.setText(itemBean.getOrderCode());
            tv_orderNo1.setText(itemBean.getBigOrderCode());
            tv_khxm.setText(itemBean.getKhxm());
            tv_lxdh.setText(itemBean.getKhdh());
            tv_shdz.setText(itemBean.getShdz());
            tv_mddh.setText(itemBean.getMddh());
            tv_qdsd.setText(itemBean.getExpectTime());
            tv_remark.setText(itemBean.getRemark());
            tv_qhh.setText(itemBean.getCarrierNo());
            tv_zdbz.setText(itemBean.getTransferOrderRemark());
            tv_status.setText(itemBean.getOrderStatusStr());
            // The literal "-noBig" as the big-order code marks a standalone order. It shows the
            // single-order block (ll_1); otherwise the big-order block and the child-order list
            // and entry are shown.
            if("-noBig".equals(itemBean.getBigOrderCode())){
                ll_1.setVisibility(View.VISIBLE);
                ll_2.setVisibility(View.GONE);
                ll_detail1.setVisibility(View.GONE);
            }else{
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.VISIBLE);
                ll_detail1.setVisibility(View.VISIBLE);
                // The child list must be non-null for a big order. When it is empty no adapter is
                // set and lst_data stays blank.
                int l = itemBean.getChildOrderLst().size();
                if(l>0){
                    HomeChildOrderLstItemAdapter adapter = new HomeChildOrderLstItemAdapter(this, itemBean.getChildOrderLst(),"1",null);
                    lst_data.setAdapter(adapter);
                }
            }
            // itemBean is final, so every handler attached below keeps using the bean shown now,
            // even after another result arrives.
            ll_oyqd.setTag(itemBean);
            ll_oyqd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonAlertDialog builder = new CommonAlertDialog(
                            OrderByCodeActivity.this, OrderByCodeActivity.this.getString(R.string.str_oyqd),
                            OrderByCodeActivity.this.getString(R.string.str_is_ycsb), "确定", "取消");
                    builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            builder.hidden();
                            // For a standalone order the bean's own id is confirmed. For a big
                            // order, say with children A and B, only A's id (the first child) is
                            // sent, and an empty child list would throw here.
                            orderId = "-noBig".equals(itemBean.getBigOrderCode()) ? itemBean.getOrderId()
                                    : itemBean.getChildOrderLst().get(0).getOrderId();
                            // orderId has to be assigned before this call, because getOrderId() is
                            // how the confirmed id leaves the activity.
                            wyqdPresenter.saveData();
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
            });
            ll_ycsb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ExceptionActivity receives the related order ids and waybill id through the
                    // MyApplication singleton, not through the intent, so they must be set before
                    // startActivity.
                    MyApplication.getInstance().setAllOrderIds(itemBean.getAllOrderIds());
                    MyApplication.getInstance().setWaybillId(itemBean.getWaybillId());
                    Intent intent_exc = new Intent(OrderByCodeActivity.this, ExceptionActivity.class);
                    intent_exc.putExtra("orderId", itemBean.getOrderId());
                    startActivity(intent_exc);
                }
            });
            tv_lxdh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials whatever the phone label currently shows, after a confirmation prompt
                    // built from the same text.
                    DialPhone.dial(OrderByCodeActivity.this, "拨打电话", "确定拨打司机电话 " + tv_lxdh.getText().toString()+"？", tv_lxdh.getText().toString());
                }
            });
            ll_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderByCodeActivity.this, HomeOrderDetailActivity.class);
                    intent.putExtra("orderId", itemBean.getOrderId());
                    intent.putExtra("orderCode",itemBean.getOrderCode());
                    intent.putExtra("customerName", itemBean.getKhxm());
                    intent.putExtra("customerPhone", itemBean.getKhdh());
                    intent.putExtra("customerAddress", itemBean.getShdz());
                    intent.putExtra("orderTime", itemBean.getOrderTime());
                    intent.putExtra("createTime", itemBean.getCreateTime());
                    intent.putExtra("orderStatus", itemBean.getOrderStatus());
                    intent.putExtra("remark", itemBean.getRemark());
                    // "0" marks the detail screen as opened from here; the field toType keeps its
                    // own default of "1".
                    intent.putExtra("toType", "0");
                    intent.putExtra("zdbz", itemBean.getTransferOrderRemark());
                    OrderByCodeActivity.this.startActivity(intent);
                }
            });

            ll_detail1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The child list goes to HomeChildOrderLstActivity through MyApplication. The
                    // intent carries the first child's id with the big order's code, so the list
                    // must be non-empty.
                    MyApplication.getInstance().setChildOrderLst(itemBean.getChildOrderLst());
                    Intent intent = new Intent(OrderByCodeActivity.this, HomeChildOrderLstActivity.class);
                    intent.putExtra("orderId", itemBean.getChildOrderLst().get(0).getOrderId());
                    intent.putExtra("orderCode", itemBean.getBigOrderCode());
                    OrderByCodeActivity.this.startActivity(intent);
                }
            });

            ll_loc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // HomeNavigateActivity reads the related order ids from MyApplication, so they
                    // are stored before the launch.
                    MyApplication.getInstance().setAllOrderIds(itemBean.getAllOrderIds());
                    Intent intent_loc = new Intent(OrderByCodeActivity.this, HomeNavigateActivity.class);
                    intent_loc.putExtra("orderId", itemBean.getOrderId());
                    intent_loc.putExtra("orderNo", itemBean.getOrderCode());
                    intent_loc.putExtra("customerName", itemBean.getKhxm());
                    OrderByCodeActivity.this.startActivity(intent_loc);
                }
            });
        }
    }

    @Override
    public void setNodataResult(List<String> lst) {
        // With no matching order, the toast is shown and the screen closes itself through the
        // normal back path.
        showLongToast("没有相关订单信息");
        this.onBackPressed();
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }



    @Override
    public void onDestroy() {
        // The dialog is only hidden in hideProgressDialog, so it is dismissed here so it does not
        // outlive the window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the tv_sjdh id is handled; a click from any other view this listener is attached to
        // does nothing.
        if (id== R.id.tv_sjdh) {
            DialPhone.dial(this, "拨打电话", "确定拨打客户电话 " + tv_lxdh.getText().toString()+"？", tv_lxdh.getText().toString());
        }
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getType() {
        // The receipt-save path reads no type from this screen and gets null.
        return null;
    }
    @Override
    public void saveDataSuccessStr(String returnstr) {
        // The home-data refresh event is posted before finish(), so subscribers on the home
        // screens reload the list that this confirmation changed.
        EToastUtils.show(returnstr);
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_HOME_DATA.ordinal()));
        finish();
    }
    @Override
    public void showProgressDialog(String msg) {
        // The dialog is created once and reused, so msg only takes effect on the first call. A
        // later call with "Saving…" still shows the first text.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg,true);
        }
        loadingDialog.show();
    }
    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // hide() keeps the instance for reuse by showProgressDialog; the final dismiss happens
            // in onDestroy.
            loadingDialog.hide();
        }
    }

    //在主线程中处理消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        E6Log.printi(TAG, "HomeOrderLstActivity onEventMainThread");
        int msgType = messageEvent.getMessage();
        E6Log.printd(TAG,"type:"+msgType);
        // The event carries an EventType ordinal, so it maps straight back to a constant. A number
        // outside the enum's range throws ArrayIndexOutOfBoundsException.
        EventType eventType = EventType.values()[msgType];
        switch (eventType) {

        }
    }
    // ListView刷新
    private XListView lstview;
    // 网络读取数据页面
    private LinearLayout loadingLay;

    @Override
    public void showPageLoding() {
    }

    @Override
    public void hidePageLoading() {
    }
    private E6OnClickListener e6OnClickListener = new E6OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags on this screen hold a WaybillBean, as set on ll_oyqd in setLstResult.
            Object obj = v.getTag();
        }
    };
}
