/*
 * Shows one delivery order whose details arrive as Intent extras, lists its goods through
 * HomeOrderDetailPresenter, and offers one action chosen by order status. onCreate reads the
 * extras, sets up the action button, wires listeners, creates three presenters and starts the
 * first load through initLstData. The presenters receive this activity and read getOrderId,
 * getType and getSearchStr from it; results come back through setLstResult or setNodataResult. A
 * scan result or a search-box entry stores a filter in scanStr and reloads the list. A successful
 * take-goods or start-delivery save posts an EventBus message so the home screen reloads, then
 * closes this screen.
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

/**
 * 首页订单详情
 *
 */
public class HomeOrderDetailActivity extends FinalActivity implements View.OnClickListener,IHomeOrderDetailView,IOrderStatusSaveView,
        XListView.XListViewListener {
    /**
     * Tag used for every Log and E6Log call in this class.
     */
    private String TAG = "HomeOrderDetailActivity";
    private XListView lstview;
    private HomeDetailGoodsLstAdapter lstAdapter;
    private LinearLayout loadingLay;
    private HomeOrderDetailPresenter lstPresenter;
    private HomePsOrderPresenter psPresenter;
    private HomeTakeGoodsPresenter homeTakeGoodsPresenter;

    /**
     * Filled from Intent extras in onCreate; getStringExtra returns null for an absent extra, so
     * these "" defaults become null then, and the status checks use "1".equals(x) so that null
     * falls through to the last branch.
     */
    private String orderId="";
    private String orderCode="";
    private String orderStatus="";
    private String xdsj="";
    private String khxm="";
    private String khdh="";
    private String mddh="";
    private String shdz="";
    private String remark="";
    private String zdbz="";
    /**
     * type is never reassigned here and reaches the presenter through getType. toType is
     * overwritten from the extras, and only "0" hides the location row.
     */
    private String type="1";
    private String toType="1";

    /**
     * Replaced with the presenter's list on each setLstResult call.
     */
    private List<WaybillBean> list = new ArrayList<WaybillBean>();
    private List<String> imageStrList;

    /**
     * Created lazily on the first showProgressDialog call and reused after that, so the message
     * given at creation stays for later shows.
     */
    private Dialog loadingDialog;

    private String orders="";
    boolean isSelectedData = false;
    private LinearLayout lay_title;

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
    @ViewInject(id = R.id.tv_zdbz)
    private TextView tv_zdbz;
    @ViewInject(id = R.id.tv_opt)
    private TextView tv_opt;
    @ViewInject(id = R.id.tv_gj)
    private TextView tv_gj;
    @ViewInject(id = R.id.tv_wd)
    private TextView tv_wd;
    @ViewInject(id = R.id.tv_dw)
    private TextView tv_dw;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.img_scan)
    private ImageView img_scan;
    @ViewInject(id = R.id.img_search)
    private ImageView img_search;
    @ViewInject(id = R.id.et_search)
    private EditText et_search;
    @ViewInject(id = R.id.ll_loc)
    private LinearLayout ll_loc;
    /**
     * The click attribute binds this button to the toBack method by name, so renaming toBack
     * breaks the back button.
     */
    @ViewInject(click = "toBack", id = R.id.btn_back)
    private Button backBtn;

    /**
     * Request code passed to startActivityForResult for the scanner and matched again in
     * onActivityResult.
     */
    private static final int TO_GET_SCANSTR = 9;
    /**
     * Search filter handed to the presenter by getSearchStr; set from the search box or a scan,
     * and set to "" when the box is submitted empty.
     */
    private String scanStr="";
    private UserSharedPreferences userMsg;

    /**
     * Passed to every HomeDetailGoodsLstAdapter built in setLstResult.
     */
    private E6OnClickListener e6OnClickListener = new E6OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getTag();
        }
    };

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_order_detail_lst);
        ActivityManager.getScreenManager().pushActivity(this);
        // Registered so onMessageEvent receives events; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        orderId=getIntent().getStringExtra("orderId");
        orderCode=getIntent().getStringExtra("orderCode");
        orderStatus=getIntent().getStringExtra("orderStatus");
        khdh=getIntent().getStringExtra("customerPhone");
        mddh=getIntent().getStringExtra("mddh");
        xdsj=getIntent().getStringExtra("createTime");
        khxm=getIntent().getStringExtra("customerName");
        shdz=getIntent().getStringExtra("customerAddress");
        toType=getIntent().getStringExtra("toType");
        remark=getIntent().getStringExtra("remark");
        zdbz=getIntent().getStringExtra("zdbz");

        Log.d(TAG,"订单状态："+orderStatus);
        // Status codes: "1" offers taking goods, "2" offers starting delivery. For "3" the label
        // is set but the button stays hidden, so it cannot be tapped. onClick branches on the same
        // three codes.
        if("1".equals(orderStatus)){
            tv_opt.setVisibility(View.VISIBLE);
            tv_opt.setText("取货");
        }else if("2".equals(orderStatus)){
            tv_opt.setVisibility(View.VISIBLE);
            tv_opt.setText("开始配送");
        }else if("3".equals(orderStatus)){
            tv_opt.setVisibility(View.GONE);
            tv_opt.setText("签收");
        }else{
            tv_opt.setVisibility(View.GONE);
        }

        // Any toType other than "0", null included, shows the location row.
        if("0".equals(toType)) {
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
        tv_zdbz.setText(zdbz);
        tv_gj.setOnClickListener(this);
        tv_dw.setOnClickListener(this);
        tv_wd.setOnClickListener(this);
        tv_opt.setOnClickListener(this);
        img_search.setOnClickListener(this);
        img_scan.setOnClickListener(this);

        tv_title.setText(getString(R.string.str_ddxq_detail));

        userMsg = new UserSharedPreferences(this);
        // Overlays a watermark built from the logged-in user's code.
        Watermark.getInstance(this).show(this,userMsg.getUb().getUserCode());

        lstview = (XListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        lstview.setXListViewListener(this);
        lstview.setRefreshable(true);
        // Acts only on Enter key-up, so one press runs one search. Empty text clears the filter
        // and reloads without a progress dialog. Other text is stored, the keyboard is closed, and
        // a reload with a progress dialog runs only when the trimmed text is not blank.
        // Whitespace-only text is stored in scanStr but triggers no reload. Returning false lets
        // the EditText handle the key as well.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    if ("".equals(et_search.getText().toString())) {
                        ToastUtils.show(HomeOrderDetailActivity.this, "请输入托盘码进行查询", android.widget.Toast.LENGTH_LONG);
                        scanStr = "";
                        initLstData(false);
                    } else {
                        scanStr = et_search.getText().toString();
                        CommonUtil.closeInoutDecorView(HomeOrderDetailActivity.this);
                        if (!StringUtils.isNull(et_search.getText().toString().trim())) {
                            showProgressDialog(getString(R.string.str_search_loading));
                            initLstData(false);
                        }
                    }

                }
                return false;
            }
        });

        // The presenters must exist before the first initLstData call, which uses lstPresenter.
        lstPresenter=new HomeOrderDetailPresenter(this);
        psPresenter=new HomePsOrderPresenter(this);
        homeTakeGoodsPresenter=new HomeTakeGoodsPresenter(this);
        // Full-page loading layer; hidePageLoading removes it.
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

    /**
     * 显示toast
     *
     * @param msg
     */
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
    public void dividePage() {

    }

    /**
     * Pull-to-refresh reloads from the start with the current scanStr filter.
     */
    @Override
    public void onRefresh() {
        initLstData(false);
    }

    @Override
    public void setNodataResult(List<String> list) {
        // Swaps the goods adapter for one that only shows the given messages; the next
        // setLstResult(false) installs a new goods adapter.
        NoDataAdapter adapter = new NoDataAdapter(this, list);
        lstview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishXlstRefresh() {
        lstview.onRefreshComplete();
    }

    /**
     * Every call in this class passes false; the flag goes to the presenter unchanged.
     */
    @Override
    public void initLstData(boolean b) {
        lstPresenter.doInitData(b);
    }

    /**
     * For a fresh load (isAdded false) the adapter is built from the goods of the first
     * WaybillBean only, so lst must hold at least one element. For an append, each bean is added
     * to the current adapter. The all-loaded toast appears when the adapter count equals the
     * number just added; for example, 5 beans added to an empty adapter gives count 5 equal to 5.
     * The item click listener is set again on every call.
     */
    @Override
    public void setLstResult(boolean isAdded, List<WaybillBean> lst) {
        // Closes the search progress dialog opened by a search or scan before the list is shown.
        hideProgressDialog();
        list = lst;
        if(!isAdded) {
            lstAdapter=new HomeDetailGoodsLstAdapter(this,list.get(0).getOrderLst(),"0",orderStatus,e6OnClickListener);
            lstview.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();
        } else {
            int l = lst.size();
            for (int i = 0;i<l;i++) {
                if(lstAdapter != null) {
                    lstAdapter.addNewItem((WaybillBean) lst.get(i));
                }
            }
            lstAdapter.notifyDataSetChanged();
            if(lstAdapter.getCount() == l) {
                showShortToast(getString(R.string.str_all_data_loaded));
            }
        }

        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

            }
        });

    }
    @Override
    public void onDestroy() {
        // Unregisters so EventBus holds no reference to a destroyed activity, and dismisses the
        // reused dialog so its window is released with the activity.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_scan:
                // The scanner returns its text in the "code" extra, which onActivityResult reads.
                Intent in = new Intent(this, CaptureActivity.class);
                in.putExtra("from", "scan");
                startActivityForResult(in, TO_GET_SCANSTR);
                break;
            case R.id.tv_gj://轨迹
                // The track screen gets both the order code and the order id.
                Intent intent_exc=new Intent(HomeOrderDetailActivity.this,HomeRunLocusActivity.class);
                intent_exc.putExtra("orderNo",orderCode);
                intent_exc.putExtra("orderId",orderId);
                startActivity(intent_exc);
                break;
            case R.id.tv_opt://操作
                // Each status action first asks for confirmation; on submit the dialog hides and
                // the matching presenter saves, reporting success through saveDataSuccessStr.
                if("1".equals(orderStatus)){//取货
                    CommonAlertDialog builder = new CommonAlertDialog(HomeOrderDetailActivity.this, getString(R.string.str_qh), getString(R.string.str_is_ycsb), "确定", "取消");
                    builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {

                        @Override
                        public void onSubmitClick() {
                            builder.hidden();
                            homeTakeGoodsPresenter.saveData();
                        }
                    });
                    builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener()  {

                        @Override
                        public void onCancleClick() {
                            builder.hidden();
                        }
                    });
                    builder.show();
                }else if("2".equals(orderStatus)){//开始配送
                    CommonAlertDialog builder = new CommonAlertDialog(HomeOrderDetailActivity.this, getString(R.string.str_ksps), getString(R.string.str_is_ycsb), "确定", "取消");
                    builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {

                        @Override
                        public void onSubmitClick() {
                            builder.hidden();
                            psPresenter.saveData();
                        }
                    });
                    builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener()  {

                        @Override
                        public void onCancleClick() {
                            builder.hidden();
                        }
                    });
                    builder.show();
                }else if("3".equals(orderStatus)){//签收
                    // The signing screen gets the order id and customer details taken from this
                    // screen's extras.
                    Intent intent=new Intent(HomeOrderDetailActivity.this,HomeSignActivity.class);
                    intent.putExtra("orderId",orderId);
                    intent.putExtra("khxm",khxm);
                    intent.putExtra("khdh",khdh);
                    intent.putExtra("mddh",mddh);
                    intent.putExtra("shdz",shdz);
                    startActivity(intent);
                }
                break;
            case R.id.tv_sjdh://联系电话
                // Dials the number currently shown in the phone field, after a confirmation
                // prompt.
                DialPhone.dial(HomeOrderDetailActivity.this, "拨打电话", "确定拨打客户电话 " + tv_lxdh.getText().toString() + "？", tv_lxdh.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG,"跳转返回1");
        // resultCode is not checked; any result that returns data is handled. A missing "code"
        // extra yields null, which passes the empty check below and sets scanStr to null.
        if (requestCode == TO_GET_SCANSTR && data != null) {
            String code = data.getStringExtra("code");
            Log.d(TAG,"扫描返回数据串："+code);

            if (!"".equals(code)) {
                scanStr = code;
                showProgressDialog(getString(R.string.str_search_loading));
                initLstData(false);

            } else {
                showLongToast("未获取到扫描数据");
            }
        }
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

    /**
     * The posted event carries the enum ordinal, so subscribers decode it with EventType.values()
     * and depend on the enum's order. finish() then returns to the previous screen.
     */
    @Override
    public void saveDataSuccessStr(String info) {
        EToastUtils.show(info);
        // 通知首页更新数据
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_HOME_DATA.ordinal()));
        finish();
    }

    @Override
    public void showProgressDialog(String info) {
        // Later calls reuse this dialog, so a different info text after the first call is not
        // shown.
        if(loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, info,true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            // hide() keeps the dialog for reuse; onDestroy dismisses it for good.
            loadingDialog.hide();
        }
    }

    //	消息处理部分
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        E6Log.printi(TAG, "HomeOrderLstActivity onEventMainThread");
        int type = event.getMessage();
        E6Log.printd(TAG, "type:" + type);
        switch (EventType.values()[type]){
            default:
                break;
        }
    }
}
