/*
 * Shows the damaged-goods list for one store and order. onCreate reads the header values and
 * storeId from the launching Intent and the waybill id from MyApplication. Every load goes through
 * initLstData, which hands this activity to a fresh GoodsDamageLstPresenter as its IDamageLstView,
 * the interface that exposes storeId, waybillId and scanStr. Results come back through
 * setLstResult, setNodataResult, setInamge and the loading and toast callbacks. Row buttons and
 * the add button open detail screens under REQUEST_CODE_REFRESH, and onActivityResult reloads the
 * first page when they return.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.model.bean.GoodsBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.GoodsDamageLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.image.E6ImagePageActivity;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.store.presenter.GoodsDamageLstPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * @des 货损列表页
 */
public class GoodsDamageLstActivity extends FinalActivity implements
        View.OnClickListener, IDamageLstView, XListView.XListViewListener {
    private String TAG = "GoodsDamageLstActivity";
    private GoodsDamageLstPresenter lstPresenter;
    /**
     * Empty until onCreate copies it from MyApplication; getWaybillId returns it unchanged.
     */
    private String waybillId = "";
    private LinearLayout lay_title;// 标题布局
    /**
     * Request code for every screen opened from this list; any return under it reloads the first
     * page in onActivityResult.
     */
    private static final int REQUEST_CODE_REFRESH = 1;
    /**
     * Request code for a scan result; onActivityResult reads the "code" extra under it and starts
     * a search.
     */
    private static final int TO_GET_SCANSTR = 9;
    private XListView lstview;
    @ViewInject(id = R.id.btn_add)
    private Button btn_add;
    @ViewInject(click = "toBack", id = R.id.btn_back)
    private Button backBtn;

    private LinearLayout loadingLay;
    private GoodsDamageLstAdapter lstAdapter;
    private UserSharedPreferences userMsg;

    @ViewInject(id = R.id.tv_shmd)
    private TextView tv_shmd;// 送货门店
    @ViewInject(id = R.id.tv_xdsj)
    private TextView tv_xdsj;// 下单时间
    @ViewInject(id = R.id.tv_tpbm)
    private TextView tv_tpbm;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;

    @ViewInject(id = R.id.lay_jcxx_image)
    private LinearLayout lay_jcxx_image;// 异常图片
    @ViewInject(id = R.id.imageView1)
    private ImageView imageView1;// 异常图片1
    @ViewInject(id = R.id.imageView2)
    private ImageView imageView2;// 异常图片2
    @ViewInject(id = R.id.imageView3)
    private ImageView imageView3;// 异常图片3
    @ViewInject(id = R.id.imageView4)
    private ImageView imageView4;// 异常图片4


    private List<String> imageStrList;
    private final int SELECT_CK = 1;

    /**
     * Replaced by each setLstResult call, paging calls included, so it holds only the last batch
     * received and not every row the adapter shows.
     */
    private List<GoodsBean> list = new ArrayList<GoodsBean>();
    private String tpbm = "";
    private String shmd = "";
    private String storeId = "";
    private String xdsj = "";
    private String orderId = "";
    private String orderStatus = "";
    private String goodsId = "";
    /**
     * Overwritten by the tapped row's status in e6OnClickListener.
     */
    private String goodsStatus = "1";

    private String type = "2";

    @ViewInject(id = R.id.btn_search)
    private Button btn_search;//查看查询
    @ViewInject(id = R.id.et_search)
    private EditText et_search;//查询文本框

    private String orders = "";
    boolean isSelectedData = false;
    /**
     * Created on the first showProgressDialog call and reused after that; it is hidden between
     * searches and dismissed only in onDestroy.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_damage_lst);
        ActivityManager.getScreenManager().pushActivity(this);
        // The waybill comes from application state rather than the Intent, so it is whichever
        // waybill is current when the screen opens.
        waybillId = MyApplication.getInstance().getWaybillId();
        // A missing extra returns null here and replaces the empty-string default of its field.
        shmd = getIntent().getStringExtra("mdName");
        storeId = getIntent().getStringExtra("storeId");
        Log.d("msg", "货损列表门店id====" + storeId);
        xdsj = getIntent().getStringExtra("orderTime");
        orderId = getIntent().getStringExtra("orderId");
        orderStatus = getIntent().getStringExtra("orderStatus");
        tpbm = getIntent().getStringExtra("tpbm");
        tv_tpbm.setText(tpbm);
        tv_shmd.setText(shmd);
        tv_xdsj.setText(xdsj);
        tv_title.setText(getString(R.string.str_goods_damage_title));
        btn_add.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        userMsg = new UserSharedPreferences(this);
        // Needs userMsg from the line before, because the watermark text is the logged-in user's
        // code.
        Watermark.getInstance(this).show(GoodsDamageLstActivity.this, userMsg.getUb().getUserCode());
        lstview = (XListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        lstview.setXListViewListener(this);
        // Turns on pull-to-refresh, which calls onRefresh.
        lstview.setRefreshable(true);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is checked, so one Enter press runs one search rather than one
                // for the key going down and another for it coming up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // An empty box only shows a toast and leaves scanStr at its previous value.
                    if ("".equals(et_search.getText().toString())) {
                        ToastUtils.show(GoodsDamageLstActivity.this, "请输入商品编码进行查询", 1);
                    } else {
                        // scanStr keeps the untrimmed text, but a load starts only when the
                        // trimmed text is not blank, so a box of spaces updates scanStr without
                        // searching.
                        scanStr = et_search.getText().toString();
                        CommonUtil.closeInoutDecorView(GoodsDamageLstActivity.this);
                        if (!StringUtils.isNull(et_search.getText().toString().trim())) {
                            showProgressDialog(getString(R.string.str_search_loading));
                            initLstData(false);
                        }
                    }
                }
                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });
        // The first load shows the full-page loading layout rather than the dialog that searches
        // use.
        showPageLoding();
        initLstData(false);
    }

    /**
     * 功能描述: 返回
     */
    public void toBack(View view) {
        // Reached through the click name in backBtn's ViewInject annotation, so the method name
        // and its (View) signature must stay as they are.
        onBackPressed();
    }

    @Override
    public void showLongToast(String msg) {
        // Long and short toasts make the same EToastUtils call, so both behave alike.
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

    /**
     * 功能描述: 页面加载动画
     */
    @Override
    public void showPageLoding() {
        loadingLay.setVisibility(View.VISIBLE);
    }

    /**
     * 功能描述: 去除加载动画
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

    /**
     * 功能描述: 刷新
     */
    @Override
    public void onRefresh() {
        // Reloads from the first page without clearing scanStr, so a search term entered earlier
        // is still set for this load.
        initLstData(false);
    }

    /***
     * 功能描述: 显示无数据结果
     */
    @Override
    public void setNodataResult(List<String> lst) {
        // Puts a different adapter on the list; lstAdapter still refers to the old one until the
        // next first-page setLstResult.
        NoDataAdapter adapter = new NoDataAdapter(this, lst);
        lstview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 功能描述:获取门店id
     *
     * @return
     */
    @Override
    public String getStoreId() {
        return storeId;
    }

    /**
     * 功能描述:获取运单id
     *
     * @return
     */
    @Override
    public String getWaybillId() {
        return waybillId;
    }

    /**
     * 功能描述: 完成刷新
     */
    @Override
    public void finishXlstRefresh() {
        // Ends the pull-to-refresh state that onRefresh started.
        lstview.onRefreshComplete();
    }

    @Override
    public void initLstData(boolean isMore) {
        // A new presenter is built for each load, so no presenter state carries over between loads
        // and lstPresenter refers only to the latest one.
        lstPresenter = new GoodsDamageLstPresenter(this);
        lstPresenter.doInitData(isMore);
    }

    /**
     * 功能描述: 设置列表数据
     */
    @Override
    public void setLstResult(boolean isMore, final List<GoodsBean> lst) {
        // Safe to call when no search dialog is showing, because hideProgressDialog does nothing
        // in that case.
        hideProgressDialog();
        list = lst;
        // A first page (isMore false) builds a new adapter around lst and wires e6OnClickListener
        // to the row buttons; a later page is appended to the current adapter.
        if (!isMore) {
            lstAdapter = new GoodsDamageLstAdapter(GoodsDamageLstActivity.this,
                    lst, "0", "3",e6OnClickListener);
            lstview.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();
        } else {
            // Rows are added one at a time and the list is refreshed once; an empty page (l = 0)
            // adds nothing and shows the all-data-loaded toast.
            int l = lst.size();
            for (int i = 0; i < l; i++) {
                if (lstAdapter != null) {
                    lstAdapter.addNewItem(lst.get(i));
                }
            }
            lstAdapter.notifyDataSetChanged();
            if (l == 0) {
                showShortToast(getString(R.string.str_all_data_loaded));
            }
        }
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    /**
     * 功能描述: 列表项货损上报、查看点击
     */
    private E6OnClickListener e6OnClickListener = new E6OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's data is read from the clicked view's tag, so the adapter must tag each
            // button with its GoodsBean.
            GoodsBean itemBean = (GoodsBean)v.getTag();
            // These fields are updated for any tapped view, including one that matches neither id
            // below.
            goodsId = itemBean.getGoodsId();
            goodsStatus = itemBean.getGoodsStatus();
            String damageId=itemBean.getId();
            Log.d(TAG,"货损id:"+damageId);

            // tv_hssb opens ChangeDamageActivity with type "1" plus the store id and name; tv_hsck
            // opens LookDamageGoodsActivity with type "0" and no store fields. Both pass the same
            // item extras and return under REQUEST_CODE_REFRESH.
            if (v.getId() == R.id.tv_hssb) {
                Intent intent=new Intent(GoodsDamageLstActivity.this, ChangeDamageActivity.class);
                intent.putExtra("goodName", itemBean.getGoodsName());// 商品名称
                intent.putExtra("goodId", itemBean.getGoodsId());// 商品id
                intent.putExtra("goodCode", itemBean.getGoodsNo());// 商品编号
                intent.putExtra("damageNum", itemBean.getDamageNum());// 中台货损数
                intent.putExtra("reduceNum", itemBean.getReduceNum());//责任数
                intent.putExtra("damageReasonId", itemBean.getDamageReason());// 货损原因id
                intent.putExtra("goodsStatusStr", itemBean.getGoodsStatusStr());// 货损状态
                intent.putExtra("goodsStatus", itemBean.getGoodsStatus());// 货损状态
                intent.putExtra("remark", itemBean.getRemark());// 备注信息
                intent.putExtra("storeId", storeId);// 门店id
                intent.putExtra("id",damageId);//货损id
                intent.putExtra("mdName",shmd);//门店名称
                intent.putExtra("type","1");//进入类型
                startActivityForResult(intent, REQUEST_CODE_REFRESH);

            } else if(v.getId() == R.id.tv_hsck){
                Intent intent=new Intent(GoodsDamageLstActivity.this, LookDamageGoodsActivity.class);
                intent.putExtra("goodName", itemBean.getGoodsName());// 商品名称
                intent.putExtra("goodId", itemBean.getGoodsId());// 商品id
                intent.putExtra("goodCode", itemBean.getGoodsNo());// 商品编号
                intent.putExtra("damageNum", itemBean.getDamageNum());// 中台货损数
                intent.putExtra("reduceNum", itemBean.getReduceNum());//责任数
                intent.putExtra("damageReasonId", itemBean.getDamageReason());// 货损原因id
                intent.putExtra("goodsStatusStr", itemBean.getGoodsStatusStr());// 货损状态
                intent.putExtra("goodsStatus", itemBean.getGoodsStatus());// 货损状态
                intent.putExtra("remark", itemBean.getRemark());// 备注信息
                intent.putExtra("id",damageId);//货损id
                intent.putExtra("type","0");//进入类型
                startActivityForResult(intent, REQUEST_CODE_REFRESH);

            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_REFRESH:
                Log.d(TAG, "刷新了数据");
                // The reload runs whatever the resultCode is; the checks below only log.
                showPageLoding();
                initLstData(false);
                // 0 is Activity.RESULT_CANCELED, the code a child returns when it finishes without
                // setting a result, for example after the back key.
                if (resultCode == 0) {
                    Log.d(TAG, "点击了返回");
                } else if (data != null) {
                    String str = data.getAction();
                    Log.d(TAG, "得到第二个activity返回的结果:" + str);
                }
                break;
            // A scan result starts a search with the returned code; a null Intent does nothing,
            // and an empty code shows a toast instead.
            case TO_GET_SCANSTR:
                if (data != null) {
                    String str = data.getStringExtra("code");
                    Log.d(TAG, "扫描返回数据串：" + str);
                    if (!"".equals(str)) {
                        scanStr = str;
                        showProgressDialog(getString(R.string.str_search_loading));
                        initLstData(false);
                    } else {
                        showLongToast("未获取到扫描数据");
                    }
                }

            default:
                break;
        }
    }

    /**
     * 显示异常图片，最多四张
     */
    private void displayPhoto(List<String> picUrls) {
        // These lookups use the same ids that the image fields are bound to.
        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
        ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
        ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);
        // Clears every slot first, so pictures and click handlers from an earlier call do not
        // remain when fewer URLs arrive.
        for (ImageView iv : new ImageView[]{imageView1, imageView2, imageView3, imageView4}) {
            iv.setImageDrawable(null);
            iv.setOnClickListener(null);
        }
        // Only the first four URLs are used; for example, six URLs become a view of the first
        // four, and the image pager also gets only those four.
        if (picUrls.size() > 4) {
            picUrls = picUrls.subList(0, 4);
        }
        // Case n fills slots 1 to n and gives each slot the same list with its own index, so
        // tapping slot 2 of 3 opens the pager at position 1. An empty list matches no case and
        // leaves every slot cleared.
        switch (picUrls.size()) {
            case 1:
                display(imageView1, picUrls.get(0));
                ArrayList<String> li = new ArrayList<>();
                li.add(picUrls.get(0));
                displayBigPhoto(imageView1, 0, li);
                break;
            case 2:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));

                ArrayList<String> li2 = new ArrayList<>();
                li2.add(picUrls.get(0));
                li2.add(picUrls.get(1));
                displayBigPhoto(imageView1, 0, li2);
                displayBigPhoto(imageView2, 1, li2);
                break;
            case 3:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));
                display(imageView3, picUrls.get(2));

                ArrayList<String> li3 = new ArrayList<>();
                li3.add(picUrls.get(0));
                li3.add(picUrls.get(1));
                li3.add(picUrls.get(2));
                displayBigPhoto(imageView1, 0, li3);
                displayBigPhoto(imageView2, 1, li3);
                displayBigPhoto(imageView3, 2, li3);
                break;
            case 4:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));
                display(imageView3, picUrls.get(2));
                display(imageView4, picUrls.get(3));

                ArrayList<String> li4 = new ArrayList<>();
                li4.add(picUrls.get(0));
                li4.add(picUrls.get(1));
                li4.add(picUrls.get(2));
                li4.add(picUrls.get(3));
                displayBigPhoto(imageView1, 0, li4);
                displayBigPhoto(imageView2, 1, li4);
                displayBigPhoto(imageView3, 2, li4);
                displayBigPhoto(imageView4, 3, li4);
                break;
        }
    }

    /**
     * Loads iconUrl into imageView with xUtils, cropped to fill the view, showing img_default
     * while loading and when loading fails; GIFs are not ignored.
     */
    public void display(ImageView imageView, String iconUrl) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.mipmap.img_default)
                .setLoadingDrawableId(R.mipmap.img_default).build();
        x.image().bind(imageView, iconUrl, imageOptions);
    }

    /**
     * Only sets the click handler; a tap opens E6ImagePageActivity with the whole URL list under
     * "picUrls" and the start index under "position".
     */
    public void displayBigPhoto(ImageView imageView, final int position,
                                final ArrayList<String> paths) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        E6ImagePageActivity.class);
                intent.putStringArrayListExtra("picUrls", paths);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismissing here, before super.onDestroy, keeps the dialog from outliving the activity's
        // window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens ChangeDamageActivity with every item extra set to an empty string, type "0"
            // and this store's id; its return reloads the list the same way a row screen's return
            // does.
            case R.id.btn_add:
                Intent intent = new Intent(this, ChangeDamageActivity.class);
                intent.putExtra("goodName", "");// 商品名称
                intent.putExtra("goodId", "");// 商品id
                intent.putExtra("goodCode", "");// 商品编号
                intent.putExtra("damageNum", "");// 中台货损数
                intent.putExtra("reduceNum", "");//责任数
                intent.putExtra("damageReasonId", "");// 货损原因id
                intent.putExtra("goodsStatusStr", "");// 货损状态
                intent.putExtra("goodsStatus", "");// 货损状态
                intent.putExtra("remark", "");// 备注信息
                intent.putExtra("id","");//货损id
                intent.putExtra("storeId", storeId);// 门店id
                intent.putExtra("type","0");//进入类型
                startActivityForResult(intent, REQUEST_CODE_REFRESH);
                break;

            case R.id.btn_search:
                // Swaps the title and search button for the text box; no code in this activity
                // switches them back.
                tv_title.setVisibility(View.GONE);
                btn_search.setVisibility(View.GONE);
                et_search.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Search term for the next load; set by Enter in et_search or by a scan result and never
     * cleared here, so it stays set for later refreshes.
     */
    private String scanStr = "";


    @Override
    public String getScanStr() {
        return scanStr;
    }

    @Override
    public void setInamge(String iamgeStr) {
        Log.d(TAG, "图片地址：" + iamgeStr);
        // Null or empty hides the picture area. Otherwise each comma-separated part is prefixed
        // with the photo root URL; for example, "a.jpg,b.jpg" gives root+"a.jpg" and root+"b.jpg".
        if ("".equals(iamgeStr) || iamgeStr == null) {
            lay_jcxx_image.setVisibility(View.GONE);
        } else {
            lay_jcxx_image.setVisibility(View.VISIBLE);
            List<String> picUrls = new ArrayList<String>();
            // A string with no comma becomes one URL without being split.
            if (iamgeStr.contains(",")) {
                String[] s = iamgeStr.split(",");

                for (int i = 0; i < s.length; i++) {
                    picUrls.add(HttpUrlHelper.getPhotoRootUrl() + s[i]);
                }
            } else {
                picUrls.add(HttpUrlHelper.getPhotoRootUrl() + iamgeStr);
            }
            displayPhoto(picUrls);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is built only once, so the msg passed to later calls is ignored and the first
        // message is shown again.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // hide keeps the dialog so showProgressDialog can reuse it.
            loadingDialog.hide();
        }
    }
}
