/*
 * Shows the goods of one order to warehouse or store staff and lets them search or scan a goods
 * code, report or assess damage on a goods row, confirm receipt of a row, and hand over the whole
 * order. DriverGoodsLstPresenter loads the list and calls back setLstResult. Other presenters read
 * what they need through this activity's getters, such as the order id, the scan code and the
 * selected goods id. The row click listener and setDamageData set goodsId, which the presenters
 * read later. Every successful confirm, damage save or handover reloads the list through
 * initLstData.
 */
package com.beldalin.th.store.view.goods;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.array.SelectActivity;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.model.bean.E6PhotoBean;
import com.beldalin.th.common.model.bean.GoodsBean;
import com.beldalin.th.common.model.bean.GoodsDamageBean;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.scanner.CaptureActivity;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.adapter.StoreGoodsLstAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.presenter.CommonLstPresenter;
import com.beldalin.th.driver.presenter.DamageGoodsPresenter;
import com.beldalin.th.driver.presenter.DriverGoodsLstPresenter;
import com.beldalin.th.driver.presenter.HandoverPresenter;
import com.beldalin.th.driver.views.exception.ICommonLstView;
import com.beldalin.th.driver.views.goods.DamageGoodsActivity;
import com.beldalin.th.driver.views.goods.IDriverGoodsLstView;
import com.beldalin.th.driver.views.goods.IGoodsDamageLstView;
import com.beldalin.th.driver.views.goods.IHandoverSaveView;
import com.beldalin.th.driver.views.goods.StoreDamageGoodsDialog;
import com.beldalin.th.store.presenter.ConfirmGoodPresenter;
import com.beldalin.th.store.presenter.DamageGoodsSavePresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for seven presenter or list interfaces at once, so several presenters can drive
 * the same screen and share its fields.
 */
public class StoreGoodsLstActivity extends FinalActivity implements
        View.OnClickListener, ICommonLstView, IDriverGoodsLstView,
        IGoodsDamageLstView, IDamageGoodsSaveView,IHandoverSaveView,
        IConfirmGoodView, XListView.XListViewListener {

    private String TAG = "StoreGoodsLstActivity";
    @ViewInject(id = R.id.lay_jcxx_image)
    private LinearLayout lay_jcxx_image;                                                            //交车信息图片布局
    private LinearLayout lay_title;                                                                 //头部布局

    /**
     * Taken from the application object in onCreate rather than from the intent, and handed out by
     * getWaybillId.
     */
    private String waybillId = "";//运单号
    /**
     * Used for the damage report and damage assessment screens; an OK result reloads the list from
     * the first page.
     */
    private static final int REQUEST_CODE_REFRESH = 1;
    /**
     * Used when the damage dialog opens SelectActivity; the result fills the dialog's description.
     */
    private static final int REQUEST_CODE_SELECT = 2;
    private final int SELECT_CK = 1;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.tv_tpbm)
    private TextView tv_tpbm;
    @ViewInject(id = R.id.tv_shmd)
    private TextView tv_shmd;
    @ViewInject(id = R.id.tv_xdsj)
    private TextView tv_xdsj;
    @ViewInject(id = R.id.btn_search)
    private Button btn_search;
    @ViewInject(id = R.id.et_search)
    private EditText et_search;
    @ViewInject(id = R.id.btn_scan)
    private Button btn_scan;
    @ViewInject(id = R.id.btn_back, click = "toBack")
    private Button backBtn;
    @ViewInject(id = R.id.tv_qrjj)
    private TextView tv_qrjj;
    /********
     * 使用libary列表
     ***********/
    private XListView lstview;
    private LinearLayout loadingLay;
    private Dialog loadingDialog;
    private UserSharedPreferences userMsg;

    private CommonLstPresenter commonLstPresenter;
    private DriverGoodsLstPresenter lstPresenter;//列表数据
    private DamageGoodsPresenter damageGoodsPresenter;
    private StoreDamageGoodsDialog damageGoodsDialog;
    private DamageGoodsSavePresenter damageGoodsSavePresenter;
    private StoreGoodsLstAdapter lstAdapter;
    private ConfirmGoodPresenter cPresenter;
    private HandoverPresenter handoverPresenter;
    /**
     * Starts empty and is replaced only by an unfiltered load; the handover check on tv_qrjj reads
     * it.
     */
    private List<GoodsBean> list = new ArrayList<>();
    private String tpbm = "";//提单编码
    private String shmd = "";//收货门店
    private String xdsj = "";//下单时间
    private String orderId = "";//订单ID
    private String orderIdStr = "";
    private String orderStatus = "";//订单状态
    /**
     * The first entry passed to setDamageData; it feeds each StoreDamageGoodsDialog built
     * afterwards.
     */
    private GoodsDamageBean goodsDamageBean;                // 可定损信息

    /**
     * Overwritten on every row click and sent to the damage screens under the key "orderStatus".
     */
    private String goodsStatus = "1";//商品状态
    /**
     * Shared state: a row click or setDamageData writes it, and presenters read it through
     * getGoodId and getGoodsId.
     */
    private String goodsId = "";//商品ID

    private String type = "2";          //商品拍照类型  2：仓库拍照
    private String isWarehouse = "0";   //是否入过仓库（0：否；1：是）
    private String isValuable = "0";    //是否贵品（0：否；1：是）
    private String storeId;             //仓库id
    private String isManageOrStore = "1";   // 是否仓管端（1：是，2：否）
    private String orders = "";         //这批次所需要扫描订单的ids

    private static final int TAKE_PICTURE = 2;
    private static final int ALBUM_PICTURE = 3;
    private static final int MSG_PROGRESS_IMAGE = 0x100;
    private int mWidthPixels;
    private Thread mThreadProgressImage;
    private String mPathImage;

    private List<E6PhotoBean> mListPhoto;
    private static final int TO_GET_SCANSTR = 9;//扫描
    /**
     * An empty value means a full load; the search field or the scanner sets it, and the list
     * presenter reads it through getScanStr.
     */
    private String scanStr = "";

    boolean isSelectedData = false;
    /**
     * Built in the tv_qrjj branch right before the handover dialog and returned by getImageList.
     */
    private List<String> imageStrList;/**图片名称**/


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads all order details from intent extras, decides whether the handover button is
        // visible, wires the listeners and presenters, then starts the first load with the page
        // spinner shown.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_goods_lst);
        ActivityManager.getScreenManager().pushActivity(this);

        waybillId = MyApplication.getInstance().getWaybillId();
        shmd = getIntent().getStringExtra("mdName");
        xdsj = getIntent().getStringExtra("orderTime");
        orderId = getIntent().getStringExtra("orderId");
        orderIdStr = getIntent().getStringExtra("orderIdStr");
        orderStatus = getIntent().getStringExtra("orderStatus");
        tpbm = getIntent().getStringExtra("tpbm");
        isWarehouse = getIntent().getStringExtra("isWarehouse");
        isManageOrStore = getIntent().getStringExtra("isManageOrStore");
        isValuable = getIntent().getStringExtra("isValuable");
        storeId = getIntent().getStringExtra("storeId");

        tv_tpbm.setText(tpbm);
        tv_shmd.setText(shmd);
        tv_xdsj.setText(xdsj);

        tv_title.setText(StoreGoodsLstActivity.this.getString(R.string.str_goods_title));
        // orderStatus must be a numeric string, or parseInt throws. Statuses 3, 4, 5, 7 and above
        // show the handover button; 1, 2 and 6 hide it.
        int orderStatusInt = Integer.parseInt(orderStatus);
        if (orderStatusInt >= 3 && orderStatusInt != 6) {
            tv_qrjj.setVisibility(View.VISIBLE);
        } else {
            tv_qrjj.setVisibility(View.GONE);
        }

        // For isManageOrStore "2", the warehouse flag replaces the status rule. For example,
        // status 6 with isWarehouse "1" still shows the button, and status 5 with "0" hides it.
        if ("2".equals(isManageOrStore)) {
            /**未入库，不显示*/
            if ("0".equals(isWarehouse)) {
                tv_qrjj.setVisibility(View.GONE);
            } else {
                tv_qrjj.setVisibility(View.VISIBLE);
            }
        }

        btn_scan.setOnClickListener(this);
        btn_search.setOnClickListener(this);

        userMsg = new UserSharedPreferences(StoreGoodsLstActivity.this);
        // Overlays a watermark with the logged-in user's code on this screen.
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());

        lstview = (XListView) this.findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) this.findViewById(R.id.lay_loading);

        // Pull-to-refresh goes to onRefresh, which reloads the first page.
        lstview.setXListViewListener(this);
        lstview.setRefreshable(true);
        tv_qrjj.setOnClickListener(this);
        //搜索栏的监听事件
        et_search.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the Enter key's release, so one key press does not trigger two
                // searches.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if ("".equals(et_search.getText().toString())) {
                        com.beldalin.th.common.utils.ToastUtils.show(StoreGoodsLstActivity.this, "请输入商品编码进行查询", Toast.LENGTH_LONG);
                    } else {
                        // scanStr takes the raw text, but the load runs only when the trimmed text
                        // is non-empty. Input of only spaces sets scanStr and closes the keyboard
                        // without loading.
                        scanStr = et_search.getText().toString();
                        CommonUtil.closeInoutDecorView(StoreGoodsLstActivity.this);
                        if (!StringUtils.isNull(et_search.getText().toString().trim())) {
                            showProgressDialog(StoreGoodsLstActivity.this.getString(R.string.str_search_loading));
                            initLstData(false);
                        }
                    }
                }
                // Returning false leaves the key event to the field's default handling.
                return false;
            }
        });
        // These two presenters are created before the first load because row confirm clicks and
        // damage saves use them.
        damageGoodsSavePresenter = new DamageGoodsSavePresenter(this);
        cPresenter = new ConfirmGoodPresenter(this);
        showPageLoding();
        initLstData(false);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Non-OK results are ignored, including a cancelled scan or a damage screen closed without
        // saving.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "跳转返回");
        if (RESULT_OK != resultCode) {
            return;
        }
        Log.d(TAG, "跳转返回" + 1);
        switch (requestCode) {
            case REQUEST_CODE_REFRESH:
                showPageLoding();
                initLstData(false);
                break;
            // The scanner returns the code under "code". An empty code only shows a toast;
            // otherwise it becomes the filter and the list is reloaded.
            case TO_GET_SCANSTR://扫描返回
                if (null != data) {
                    String code = data.getStringExtra("code");
                    Log.d(TAG, "扫描返回数据串：" + code);
                    if (!"".equals(code)) {
                        scanStr = code;
                        showProgressDialog(StoreGoodsLstActivity.this.getString(R.string.str_search_loading));
                        initLstData(false);
                    } else {
                        showLongToast("未获取到扫描数据");
                    }
                }
                break;
            case REQUEST_CODE_SELECT://货损说明选择返回
                // Fills the currently open damage dialog with the chosen name and id;
                // damageGoodsDialog was created by setCommonLstResult or setDamageData before
                // SelectActivity was opened from it.
                damageGoodsDialog.setSmStr(data.getStringExtra("name"), data.getStringExtra("id"));
                break;
            default:
                break;
        }
    }

    @Override
    public String getGoodId() {
        return goodsId;
    }

    @Override
    public void setConfirmGoodSuccessStr(String msg) {
        EToastUtils.show(msg);
        showPageLoding();
        initLstData(false);
    }

    /**
     * Bound through the click attribute of the btn_back ViewInject annotation, not through
     * onClick.
     */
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
    public void showPageLoding() {
        loadingLay.setVisibility(View.VISIBLE);

    }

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

    @Override
    public void setNodataResult(List<String> list) {
        NoDataAdapter adapter = new NoDataAdapter(StoreGoodsLstActivity.this, list);
        lstview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishXlstRefresh() {
        lstview.onRefreshComplete();
    }

    @Override
    public void initLstData(boolean isMore) {
        lstPresenter = new DriverGoodsLstPresenter(this);
        lstPresenter.doInitData(isMore);
    }

    @Override
    public void setCommonLstResult(boolean isMore, List<CommonBean> lst) {
        MyApplication.getInstance().setCommonDamageList(lst);
        hideProgressDialog();
        damageGoodsDialog = new StoreDamageGoodsDialog(this, goodsDamageBean, MyApplication.getInstance().getWaybillNo(), shmd);
        damageGoodsDialog.setOnClick(new StoreDamageGoodsDialog.OnClick() {
            @Override
            public void toSelectSm() {
                Intent intent = new Intent(StoreGoodsLstActivity.this, SelectActivity.class);
                // Type 2 selects the damage description list in SelectActivity.
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }

            @Override
            public void toAccept() {
                // The save presenter reads the dialog's values back through getDamageNum, getState
                // and getRemark.
                damageGoodsSavePresenter.saveDamageGoodsData();
            }

            @Override
            public void toRefuse() {
                damageGoodsDialog.hidden();
            }
        });
        damageGoodsDialog.show();
    }

    @Override
    public void setLstResult(boolean isMore, final List<GoodsBean> lst) {
        hideProgressDialog();
        // The field keeps all the order's goods for the handover check on tv_qrjj: a search or scan
        // result only refreshes its own goods there.
        if (StringUtils.isNull(scanStr)) {
            list = lst;
        } else {
            for (GoodsBean goods : lst) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getGoodsId().equals(goods.getGoodsId())) {
                        list.set(i, goods);
                    }
                }
            }
        }
        if (!isMore) {
            // A first page or a filtered result replaces the adapter, so the rows show only lst
            // even when list keeps every goods item.
            lstAdapter = new StoreGoodsLstAdapter(StoreGoodsLstActivity.this, lst, "0", orderStatus, isWarehouse, isManageOrStore, e6OnClickListener);
            lstview.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();
        } else {
            // Appends each new row to the existing adapter. When the adapter's count equals the
            // number just added, the all-loaded toast is shown.
            int l = lst.size();
            for (int i = 0; i < l; i++) {
                if (lstAdapter != null)
                    lstAdapter.addNewItem(lst.get(i));
            }
            lstAdapter.notifyDataSetChanged();
            if (lstAdapter.getCount() == l) {
                StoreGoodsLstActivity.this.showShortToast(StoreGoodsLstActivity.this.getString(R.string.str_all_data_loaded));
            }
        }

        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    @Override
    public void onDestroy() {
        //反注册EventBus
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                // The scanner is told it was opened from "scan", and its result comes back under
                // TO_GET_SCANSTR.
                Intent in = new Intent(this, CaptureActivity.class);
                in.putExtra("from", "scan");
                startActivityForResult(in, TO_GET_SCANSTR);
                break;
            case R.id.btn_search:
                // Swaps the title and search button for the search field; the search itself runs
                // from the field's Enter key listener.
                tv_title.setVisibility(View.GONE);
                btn_search.setVisibility(View.GONE);
                et_search.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_qrjj:
                boolean isQrjj = true;
                // For valuable orders, every goods item in list must have status "4" or "2". The
                // loop stops at the first other status. For example, statuses 4, 2, 1 block the
                // handover, and an empty list lets it through.
                if ("1".equals(isValuable)) {
                    for (int i = 0; i < list.size(); i++) {
                        if ("4".equals(list.get(i).getGoodsStatus()) || "2".equals(list.get(i).getGoodsStatus())) {
                            isQrjj = true;
                        } else {
                            isQrjj = false;
                            break;
                        }
                    }
                    if (!isQrjj) {
                        ToastUtils.show(this, "存在未确认的商品，不允许进行交接操作！", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // The list always gets four slots, filled in order from mListPhoto and padded with
                // empty strings. With len at 0, all four are empty.
                imageStrList = new ArrayList<>();
                int len = 0;
                if (len == 0) {
                    imageStrList.add("");
                    imageStrList.add("");
                    imageStrList.add("");
                    imageStrList.add("");
                } else if (len == 1) {
                    imageStrList.add(mListPhoto.get(0).getmPath());
                    imageStrList.add("");
                    imageStrList.add("");
                    imageStrList.add("");
                } else if (len == 2) {
                    imageStrList.add(mListPhoto.get(0).getmPath());
                    imageStrList.add(mListPhoto.get(1).getmPath());
                    imageStrList.add("");
                    imageStrList.add("");
                } else if (len == 3) {
                    imageStrList.add(mListPhoto.get(0).getmPath());
                    imageStrList.add(mListPhoto.get(1).getmPath());
                    imageStrList.add(mListPhoto.get(2).getmPath());
                    imageStrList.add("");
                } else {
                    imageStrList.add(mListPhoto.get(0).getmPath());
                    imageStrList.add(mListPhoto.get(1).getmPath());
                    imageStrList.add(mListPhoto.get(2).getmPath());
                    imageStrList.add(mListPhoto.get(3).getmPath());
                }
                // The handover runs only after the user confirms in this dialog; cancelling just
                // hides it.
                final CommonAlertDialog builder = new CommonAlertDialog(this,
                        getString(R.string.str_qrjj), getString(R.string.str_is_shjj), "确定", "取消");
                builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        builder.hidden();
                        // 交接
                        handoverPresenter = new HandoverPresenter(StoreGoodsLstActivity.this,false);
                        handoverPresenter.saveData();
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
            default:
                break;
        }
    }

    private E6OnClickListener e6OnClickListener = new E6OnClickListener() {
        // Each row's clickable views carry their GoodsBean as the view tag. goodsId and
        // goodsStatus are saved before branching because the confirm presenter reads goodsId
        // through getGoodId.
        @Override
        public void onClick(View v) {
            GoodsBean itemBean = (GoodsBean) v.getTag();
            goodsId = itemBean.getGoodsId();
            goodsStatus = itemBean.getGoodsStatus();
            Log.d(TAG, "商品列表获取的商品id:" + goodsId);
            if (v.getId() == R.id.tv_hssb) {
                //跳转到上报异常界面
                Intent intent = new Intent(StoreGoodsLstActivity.this, SubmitDamageActivity.class);
                intent.putExtra("goodId", goodsId);         // 商品ID
                intent.putExtra("mdName", shmd);            // 门店名称
                intent.putExtra("orderStatus", goodsStatus);// 商品状态
                intent.putExtra("tpbm", itemBean.getGoodsNo());  // 商品单号
                startActivityForResult(intent, REQUEST_CODE_REFRESH);
            } else if (v.getId() == R.id.tv_hsck) {
                //跳转到商品定损填报界面
                Intent intent = new Intent(StoreGoodsLstActivity.this, DamageGoodsActivity.class);
                intent.putExtra("mdName", shmd);            // 门店名称
                intent.putExtra("goodId", goodsId);
                intent.putExtra("orderStatus", goodsStatus);//商品状态
                intent.putExtra("tpbm", itemBean.getGoodsNo());       // 商品单号
                // Type "0" is passed to the damage assessment screen along with the same goods
                // details.
                intent.putExtra("type", "0");               // 提货
                startActivityForResult(intent, REQUEST_CODE_REFRESH);
            } else if (v.getId() == R.id.tv_qrsh) {
                // Confirms receipt of the clicked row; the presenter reads the id through
                // getGoodId and reports back in setConfirmGoodSuccessStr.
                cPresenter.confirmGoodData();
            }
        }
    };

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getOrderIdStr() {
        return orderIdStr;
    }

    @Override
    public String getScanStr() {
        return scanStr;
    }

    @Override
    public void setDamageData(List<GoodsDamageBean> lst) {
        goodsDamageBean = lst.get(0);
        goodsId = lst.get(0).getGoodsId();
        Log.d(TAG, "货损信息获取的商品id:" + goodsId);
        // Opens the dialog at once when cached damage descriptions exist. A null or empty cache
        // starts a CommonLstPresenter fetch of type "2", and its result in setCommonLstResult
        // opens the dialog instead.
        if (MyApplication.getInstance().getCommonDamageList() != null) {
            if (MyApplication.getInstance().getCommonDamageList().size() > 0) {
                hideProgressDialog();
                damageGoodsDialog = new StoreDamageGoodsDialog(this, goodsDamageBean, MyApplication.getInstance().getWaybillNo(), shmd);
                damageGoodsDialog.setOnClick(new StoreDamageGoodsDialog.OnClick() {
                    @Override
                    public void toSelectSm() {
                        Intent intent = new Intent(StoreGoodsLstActivity.this, SelectActivity.class);
                        intent.putExtra("type", 2);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                    }

                    @Override
                    public void toAccept() {
                        damageGoodsSavePresenter.saveDamageGoodsData();
                    }

                    @Override
                    public void toRefuse() {
                        damageGoodsDialog.hidden();
                    }
                });
                damageGoodsDialog.show();
            } else {
                commonLstPresenter = new CommonLstPresenter(StoreGoodsLstActivity.this, "2");
                commonLstPresenter.doInitData(false);
            }
        } else {
            commonLstPresenter = new CommonLstPresenter(StoreGoodsLstActivity.this, "2");
            commonLstPresenter.doInitData(false);
        }
    }

    @Override
    public void setNoDataRemind(String msg) {
        EToastUtils.show(msg);
    }

    @Override
    public void setImages(String imagesStr) {

    }

    @Override
    public String getDamageNum() {
        return damageGoodsDialog.getDamageNum();
    }

    @Override
    public String getDamageCNum() {
        return "";
    }

    @Override
    public String getDamageSsNum() {
        return "";
    }

    @Override
    public String getDamagePsccNum() {
        return "";
    }

    @Override
    public String getState() {
        return damageGoodsDialog.getSmId();
    }

    @Override
    public String getRemark() {
        return damageGoodsDialog.getRemark();
    }

    @Override
    public String getGoodsId() {
        return goodsId;
    }

    @Override
    public void setSuccessStr(String msg) {
        EToastUtils.show(msg);
        showPageLoding();
        initLstData(false);
    }

    @Override
    public void setInamge(String iamgeStr) {
        Log.d(TAG, "图片地址：" + iamgeStr);
    }

    @Override
    public void showProgressDialog(String dialogInfo) {
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(StoreGoodsLstActivity.this, dialogInfo, true);
        }
        loadingDialog.show();

    }

    @Override
    public void hideProgressDialog() {
        // Uses hide rather than dismiss so the same dialog can be shown again; onDestroy dismisses
        // it.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.hide();
        }
    }

    @Override
    public String getWaybillId() {
        return waybillId;
    }

    @Override
    public String getAllOrderIds() {
        return MyApplication.getInstance().getAllOrderIds();
    }

    @Override
    public String getOrders() {
        return orderId;
    }

    @Override
    public String getStoreId() {
        return storeId;
    }

    @Override
    public List<WaybillBean> getLogisticContainerList() {
        return null;
    }

    @Override
    public void setHandoverSuccessStr(String msg) {
        EToastUtils.show(msg);
        showPageLoding();
        initLstData(false);
        finish();
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_DATA.ordinal()));
    }

    @Override
    public List<String> getImageList() {
        return imageStrList;
    }
}
