/*
 * Shows the goods of one order and lets the driver search them, record damage and confirm loading.
 * onCreate reads the order identifiers and header texts from the launching intent, then asks
 * DriverGoodsLstPresenter for the list, which comes back through the view-interface callbacks this
 * activity implements. Typed text (on Enter) and a code returned by CaptureActivity are both
 * stored in scanStr, which the presenter reads through getScanStr before reloading. Row actions
 * open DamageGoodsActivity for a result, and any return reloads the list. When orderStatus is "2",
 * a confirm action lets TruckLoadSavePresenter save; its success closes the screen and posts an
 * APP_UPDATE_DATA event.
 */
package com.beldalin.th.driver.views.goods;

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
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.GoodsBean;
import com.beldalin.th.common.model.bean.GoodsDamageBean;
import com.beldalin.th.common.scanner.CaptureActivity;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.DriverGoodsLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.image.E6ImagePageActivity;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.presenter.DamageGoodsConfirmPresenter;
import com.beldalin.th.driver.presenter.DamageGoodsPresenter;
import com.beldalin.th.driver.presenter.DriverGoodsLstPresenter;
import com.beldalin.th.driver.presenter.TruckLoadSavePresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DriverGoodsLstActivity extends FinalActivity implements View.OnClickListener,IDriverGoodsLstView,IGoodsDamageLstView,IDamageGoodsComfirmView,ITruckLoadSaveView, XListView.XListViewListener{

    /**
     * Created anew on each submit in the tv_qrzc dialog, so it stays null until the first
     * confirmation.
     */
    private TruckLoadSavePresenter truckLoadSavePresenter;
    private String TAG=DriverGoodsLstActivity.class.getSimpleName();
    /**
     * Request code for DamageGoodsActivity; a result under it always triggers a full reload,
     * whatever the result code.
     */
    private static final int REQUEST_CODE_REFRESH=1;
    private DriverGoodsLstPresenter lstPresenter;
    private LinearLayout lay_title;
    private DriverGoodsLstAdapter lstAdapter;
    /**
     * Built on the first showProgressDialog call and reused afterwards, so later calls show the
     * dialog with the message it was first created with.
     */
    private Dialog loadingDialog;
    private LinearLayout loadingLay;
    /**
     * Set from the "waybillId" extra in onCreate; getStringExtra gives null when the extra is
     * absent.
     */
    private String waybillId="";
    private final int SELECT_CK = 1;
    private XListView lstview;
    /**
     * Replaced by each setLstResult call with the latest batch, so after a load-more it holds only
     * the appended page, not the adapter's whole contents.
     */
    private List<GoodsBean> list=new ArrayList<GoodsBean>();
    private String tpbm="";
    private String shmd="";
    private String xdsj="";
    private String orderId="";
    private String orderIdStr="";
    private String orderStatus="";
    /**
     * Overwritten by the row tapped last, and again by setDamageData; getGoodsId hands it to the
     * damage presenters.
     */
    private String goodsId="";
    /**
     * Status of the row tapped last, defaulting to "1"; it decides whether accepting in the damage
     * dialog saves or just closes the dialog.
     */
    private String goodsStatus="1";
    /**
     * Damage decision read through getType: set to "2" on accept and "3" on refuse before
     * saveDamageGoodsData runs.
     */
    private String type="2";

    private DamageGoodsPresenter damageGoodsPresenter;
    private DamageGoodsConfirmPresenter damageGoodsConfirmPresenter;

    @ViewInject(id = R.id.btn_scan)
    private Button btn_scan;
    @ViewInject(id = R.id.btn_search)
    private Button btn_search;

    @ViewInject(id=R.id.et_search)
    private EditText et_search;

    @ViewInject(id = R.id.tv_tpbm)
    private TextView tv_tpbm;
    @ViewInject(id = R.id.tv_shmd)
    private TextView tv_shmd;
    @ViewInject(id = R.id.tv_xdsj)
    private TextView tv_xdsj;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.tv_qrzc)
    private TextView tv_qrzc;

    private String orders="";

    @ViewInject(id = R.id.imageView1)
    private ImageView imageView1;
    @ViewInject(id = R.id.imageView2)
    private ImageView imageView2;
    @ViewInject(id = R.id.imageView3)
    private ImageView imageView3;
    @ViewInject(id = R.id.imageView4)
    private ImageView imageView4;
    @ViewInject(id = R.id.lay_jcxx_image)
    private LinearLayout lay_jcxx_image;
    /// 图片集合
    private List<String> imageStrList;

    @ViewInject(id = R.id.btn_back, click = "toBack")
    private Button backBtn;
    private UserSharedPreferences userMsg;
    //是否能够添加数据
    boolean isSelectedData=false;
    /**
     * Search filter read by the presenter through getScanStr; it is never cleared here, so later
     * refreshes (pull-down, returning from DamageGoodsActivity) keep the last filter.
     */
    private String scanStr="";
    /**
     * Request code for CaptureActivity; its result carries the scanned text in the "code" extra.
     */
    private static final int TO_GET_SCANSTR=9;

    public void toBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.driver_goods_lst);
        // Registers this screen on the shared ActivityManager stack.
        ActivityManager.getScreenManager().pushActivity(this);
        waybillId=getIntent().getStringExtra("waybillId");
        shmd=getIntent().getStringExtra("mdName");
        Log.d("msg","商品名称===="+shmd);
        xdsj=getIntent().getStringExtra("orderTime");
        orderId=getIntent().getStringExtra("orderId");
        orderIdStr=getIntent().getStringExtra("orderIdStr");
        orderStatus=getIntent().getStringExtra("orderStatus");
        tpbm=getIntent().getStringExtra("tpbm");
        tv_tpbm.setText(tpbm);
        tv_shmd.setText(shmd);
        tv_xdsj.setText(xdsj);
        tv_title.setText(getString(R.string.str_goods_title));
        // The confirm action appears only when orderStatus is exactly "2"; calling equals on the
        // literal also copes with a missing extra.
        if("2".equals(orderStatus)){
            tv_qrzc.setVisibility(View.VISIBLE);
        }else{
            tv_qrzc.setVisibility(View.GONE);
        }
        btn_scan.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        // lstview and loadingLay are looked up here rather than injected; both must be set before
        // the first load, because the callbacks use them.
        lstview=(XListView)findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        lstview.setXListViewListener(this);
        lstview.setRefreshable(true);
        tv_qrzc.setOnClickListener(this);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key-up, so one Enter press searches once even though both key-down
                // and key-up arrive; returning false lets the EditText still handle the key.
                if (keyCode==KeyEvent.KEYCODE_ENTER && event.getAction()== KeyEvent.ACTION_UP){
                    //回车键触发查询
                    if("".equals(et_search.getText().toString())) {
                        ToastUtils.show(DriverGoodsLstActivity.this,"请输入商品编码进行查询",1);
                    } else {
                        // Text of only spaces passes the empty check above, so scanStr takes the
                        // spaces, but the trimmed check below stops the search from running.
                        scanStr=et_search.getText().toString();
                        CommonUtil.closeInoutDecorView(DriverGoodsLstActivity.this);
                        if (!StringUtils.isNull(et_search.getText().toString().trim())) {
                            showProgressDialog(getString(R.string.str_search_loading));
                            initLstData(false);
                        }
                    }
                }
                return false;
            }
        });
        damageGoodsConfirmPresenter=new DamageGoodsConfirmPresenter(this);
        // Shows the full-page loading layout before the first load; hidePageLoading is the
        // matching call on the view interface.
        showPageLoding();
        initLstData(false);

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
        // Guards against a call made before onCreate has looked up loadingLay.
        if (loadingLay != null) {
            loadingLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void dividePage() {

    }

    @Override
    public void onRefresh() {
        // Pull-down reloads the first page with the current scanStr still applied.
        initLstData(false);
    }

    @Override
    public void setNodataResult(List<String> list) {
        // An empty result replaces the list adapter, so the next setLstResult with isMore false
        // has to build a new DriverGoodsLstAdapter.
        NoDataAdapter adapter=new NoDataAdapter(this,list);
        lstview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getWaybillId() {
        return waybillId;
    }

    @Override
    public void finishXlstRefresh() {
        lstview.onRefreshComplete();
    }

    @Override
    public void initLstData(boolean isMore) {
        // A fresh presenter is created for every load, including refreshes and searches.
        lstPresenter=new DriverGoodsLstPresenter(this);
        lstPresenter.doInitData(isMore);
    }

    /***
     * 查询到数据
     */
    @Override
    public void setLstResult(boolean isMore, List<GoodsBean> lst) {
        // Closes the search progress dialog opened by an Enter search or a scan result.
        hideProgressDialog();
        list=lst;
        if (!isMore) {
            // A first page gets a new adapter wired to e6OnClickListener, so row actions reach
            // this activity.
            lstAdapter=new DriverGoodsLstAdapter(this,lst,"0",e6OnClickListener);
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
            // The all-loaded toast shows when the adapter's count after appending equals the batch
            // size, e.g. 10 items appended to an empty adapter gives 10 == 10.
            int total=lstAdapter.getCount();
            if(total==l){
                showShortToast(getString(R.string.str_all_data_loaded));
            }
        }
        // Whole-row clicks do nothing; actions come only through e6OnClickListener on the row's
        // child views.
        lstview.setOnItemClickListener((new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        }));
    }

    /**
     * Each action view carries its GoodsBean as its tag. tv_hsqr opens DamageGoodsActivity with
     * type "1" and tv_hsck with type "0"; both pass the row's goodsStatus under the "orderStatus"
     * key. Other views only update goodsId and goodsStatus.
     */
    private E6OnClickListener e6OnClickListener=new E6OnClickListener() {
        @Override
        public void onClick(View view) {
            GoodsBean itemBean=(GoodsBean)view.getTag();
            goodsId=itemBean.getGoodsId();
            goodsStatus=itemBean.getGoodsStatus();
            Log.d(TAG,"商品列表获取的商品id:"+goodsId);
            if(view.getId()==R.id.tv_hsqr){
                Intent intent=new Intent(DriverGoodsLstActivity.this,DamageGoodsActivity.class);
                intent.putExtra("goodId",goodsId);
                intent.putExtra("mdName",shmd);
                intent.putExtra("orderStatus",goodsStatus);
                intent.putExtra("tpbm",itemBean.getGoodsNo());
                intent.putExtra("type","1");
                startActivityForResult(intent,REQUEST_CODE_REFRESH);
            }else if(view.getId()==R.id.tv_hsck){
                Intent intent=new Intent(DriverGoodsLstActivity.this,DamageGoodsActivity.class);
                intent.putExtra("mdName",shmd);
                intent.putExtra("goodId",goodsId);
                intent.putExtra("orderStatus",goodsStatus);
                intent.putExtra("tpbm",itemBean.getGoodsNo());
                intent.putExtra("type","0");
                startActivityForResult(intent,REQUEST_CODE_REFRESH);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // The list is reloaded before resultCode is checked; 0 is Activity.RESULT_CANCELED, so
            // even a back press refreshes.
            case REQUEST_CODE_REFRESH:
                Log.d(TAG,"刷新了数据");
                showPageLoding();
                initLstData(false);
                if(resultCode==0){
                    Log.d(TAG,"点击了返回");
                }else{
                    if(data!=null){
                        Log.d(TAG,"得到第二个activity返回的结果:"+data.getAction());
                    }
                }
                break;
            case TO_GET_SCANSTR:
                // A null data intent, as when the scanner is left without a result, does nothing;
                // an empty code only shows a toast.
                if(data!=null){
                    String code=data.getStringExtra("code");
                    Log.d(TAG,"扫描返回数据串："+code);
                    if(!"".equals(code)){
                        scanStr=code;
                        showProgressDialog(getString(R.string.str_search_loading));
                        initLstData(false);
                    }else{
                        showLongToast("未获取到扫描数据");
                    }
                }
                break;
        }
    }

    //显示图片
    private void displayPhoto(List<String> picUrls) {
        ImageView imageView1 = (ImageView) this.findViewById(R.id.imageView1);
        ImageView imageView2 = (ImageView) this.findViewById(R.id.imageView2);
        ImageView imageView3 = (ImageView) this.findViewById(R.id.imageView3);
        ImageView imageView4 = (ImageView) this.findViewById(R.id.imageView4);
        // Only lists of one to four URLs are shown; any other size leaves the image views
        // untouched. Each view opens the pager on the whole list at its own index, e.g. with three
        // URLs imageView3 opens at position 2.
        switch (picUrls.size()) {
            case 1:
                display(imageView1, picUrls.get(0));
                List<String> list1=new ArrayList<>();
                list1.add(picUrls.get(0));
                displayBigPhoto(imageView1, 0,(ArrayList) list1);
                break;
            case 2:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));
                List<String> list2=new ArrayList<>();
                list2.add(picUrls.get(0));
                list2.add(picUrls.get(1));
                displayBigPhoto(imageView1, 0,(ArrayList) list2);
                displayBigPhoto(imageView2, 1,(ArrayList) list2);
                break;
            case 3:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));
                display(imageView3, picUrls.get(2));
                List<String> list3=new ArrayList<>();
                list3.add(picUrls.get(0));
                list3.add(picUrls.get(1));
                list3.add(picUrls.get(2));
                displayBigPhoto(imageView1, 0,(ArrayList) list3);
                displayBigPhoto(imageView2, 1,(ArrayList) list3);
                displayBigPhoto(imageView3, 2,(ArrayList) list3);
                break;
            case 4:
                display(imageView1, picUrls.get(0));
                display(imageView2, picUrls.get(1));
                display(imageView3, picUrls.get(2));
                display(imageView4, picUrls.get(3));
                List<String> list4=new ArrayList<>();
                list4.add(picUrls.get(0));
                list4.add(picUrls.get(1));
                list4.add(picUrls.get(2));
                list4.add(picUrls.get(3));
                displayBigPhoto(imageView1, 0, (ArrayList) list4);
                displayBigPhoto(imageView2, 1, (ArrayList) list4);
                displayBigPhoto(imageView3, 2, (ArrayList) list4);
                displayBigPhoto(imageView4, 3, (ArrayList) list4);
                break;
        }
    }
    public void display(ImageView imageView, String iconUrl) {
        // xUtils binds the URL with CENTER_CROP, uses img_default while loading and on failure,
        // and keeps GIFs animated because setIgnoreGif is false.
        ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.mipmap.img_default).setLoadingDrawableId(R.mipmap.img_default).build();
        x.image().bind(imageView, iconUrl, imageOptions);
    }
    public void displayBigPhoto(ImageView imageView, final int position, final ArrayList<String> paths) {
        // Replaces any earlier click listener on the view; all views of one call share the same
        // paths list.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), E6ImagePageActivity.class);
                intent.putStringArrayListExtra("picUrls", paths);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismissed here, not hidden, so the dialog window does not stay attached after the
        // activity is destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                Intent in = new Intent(this, CaptureActivity.class);
                // The "from" extra is "scan"; the result returns under TO_GET_SCANSTR.
                in.putExtra("from", "scan");
                startActivityForResult(in, TO_GET_SCANSTR);
                break;
            case R.id.btn_search:
                // Swaps the title and search button for the input field; nothing in this class
                // swaps them back.
                tv_title.setVisibility(View.GONE);
                btn_search.setVisibility(View.GONE);
                et_search.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_qrzc:

                // Asks for confirmation first; only a submit creates TruckLoadSavePresenter and
                // saves, while cancel just hides the dialog.
                final CommonAlertDialog builder = new CommonAlertDialog(this,getString(R.string.str_zcqr),getString(R.string.str_is_zcjj),"确定","取消");
                builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        builder.hidden();
                        truckLoadSavePresenter = new TruckLoadSavePresenter(DriverGoodsLstActivity.this);
                        truckLoadSavePresenter.saveData();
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
    public String getStoreId() {
        // Always empty on this screen.
        return "";
    }

    /**
     * 赋值货损信息
     */
    @Override
    public void setDamageData(List<GoodsDamageBean> lst) {
        // Reads only the first entry, so the list must hold at least one element.
        goodsId=lst.get(0).getGoodsId();
        Log.d(TAG,"货损信息获取的商品id:"+goodsId);
        final DamageGoodsDialog damageGoodsDialog=new DamageGoodsDialog(this,lst.get(0), MyApplication.getInstance().getWaybillNo(),shmd,goodsStatus);
        damageGoodsDialog.setOnClick(new DamageGoodsDialog.OnClick() {
            @Override
            public void toAccept() {
                type="2";
                // Accepting saves only while goodsStatus is "1"; for any other status it just
                // closes the dialog. Refusing below always saves.
                if("1".equals(goodsStatus)){
                    damageGoodsConfirmPresenter.saveDamageGoodsData();
                }else{
                    damageGoodsDialog.hidden();
                }

            }

            @Override
            public void toRefuse() {
                type="3";
                damageGoodsConfirmPresenter.saveDamageGoodsData();
            }
        });
        damageGoodsDialog.show();
        // For goodsStatus "2" the dialog's buttons are adjusted after it is shown.
        if("2".equals(goodsStatus)){
            damageGoodsDialog.setButtonStatus();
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
    public String getOrders() {
        // The truck-load presenter's orders value is the orderId extra.
        return orderId;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getGoodsId() {
        return goodsId;
    }

    /**
     * 赋值保存后的数据
     * @param msg
     */
    @Override
    public void setSuccessStr(String msg) {
        // After a damage decision is saved, the list reloads behind the full-page loader so the
        // row's new status appears.
        EToastUtils.show(msg);
        showPageLoding();
        initLstData(false);
    }

    @Override
    public void setInamge(String iamgeStr) {
        Log.d(TAG,"图片地址："+iamgeStr);
        // An empty or null string hides the image row. Otherwise each comma-separated path gets
        // the photo root URL prefix, e.g. "a.jpg,b.jpg" gives two URLs.
        if(!"".equals(iamgeStr)&&iamgeStr!=null){
            lay_jcxx_image.setVisibility(View.VISIBLE);
            List<String> picUrls = new ArrayList<String>();
            if(iamgeStr.contains(",")){
                String[] s= iamgeStr.split(",");
                for(int i=0;i<s.length;i++){
                    picUrls.add(HttpUrlHelper.getPhotoRootUrl()+s[i]);
                }
            }else{
                picUrls.add(HttpUrlHelper.getPhotoRootUrl()+iamgeStr);
            }
            displayPhoto(picUrls);
        }else{
            lay_jcxx_image.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        if(loadingDialog==null){
            // The message is used only when the dialog is first created.
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this,msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog!=null&&loadingDialog.isShowing()){
            // Hidden rather than dismissed so showProgressDialog can show the same instance again.
            loadingDialog.hide();
        }
    }

    @Override
    public void setZcSuccessStr(String msg) {
        // After a successful load confirmation the screen closes, and the event is posted so
        // EventBus subscribers can refresh their data.
        EToastUtils.show(msg);
        finish();
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_DATA.ordinal()));
    }

}
