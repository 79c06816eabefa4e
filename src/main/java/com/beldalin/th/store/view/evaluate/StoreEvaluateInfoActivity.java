/*
 * Shows a stored evaluation for a waybill and store. initViews reads the ids from the Intent and
 * at once asks StoreEvaluateInfoPresenter to load data; setLevel, setRemark and setLstResult then
 * fill the rating bar, remark box and label grid. Only the back button gets a click listener, and
 * the rating bar and remark box have no listeners here. The loading dialog is created lazily and
 * dismissed in onDestroy.
 */
package com.beldalin.th.store.view.evaluate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.model.bean.EvaluateBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.StoreAssessItemAdapter;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.gridview.MyGridView;
import com.beldalin.th.store.presenter.StoreEvaluateInfoPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class StoreEvaluateInfoActivity extends FinalActivity implements IStoreEvaluateInfoView, View.OnClickListener{
    private static final String TAG = "SubmitDamageActivity";
    /**
     * Filled from Intent extras in initViews and returned unchanged by the getters; a missing
     * extra leaves null.
     */
    private String storeId = "";
    private String waybillId = "";  //物流单  方案id
    /**
     * Only shown, in tv_name.
     */
    private String pssj = "";

    @ViewInject(id = R.id.btn_back)
    private Button btn_back;
    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;

    @ViewInject(id = R.id.et_remark)
    private EditText et_remark;
    //点击评星布局
    @ViewInject(id = R.id.ll_change)
    private LinearLayout ll_change;
    //评星的level,需要留着供select选择
    @ViewInject(id = R.id.ratingBar)
    private RatingBar ratingBar;
    //可排版动态加载浮层标签
    @ViewInject(id = R.id.noScrollgridview)
    private MyGridView noScrollgridview;

    @ViewInject(id = R.id.tv_name)
    private TextView tv_name;
    /**
     * Created on the first showProgressDialog and reused afterwards, keeping the first message as
     * its text.
     */
    private Dialog loadingDialog;
    private Dialog prodia;
    private UserSharedPreferences userMsg;
    private MyApplication application;
    private int assessmentType;
    private HashMap<Integer, Boolean> gvChooseMap = new HashMap<Integer, Boolean>();
    private List<EvaluateBean> itemList = new ArrayList<EvaluateBean>();
    private StoreAssessItemAdapter itemAdapter;
    private String itemIds = ""; //传给后台拼接字符串
    private StoreEvaluateInfoPresenter eLstPresenter;

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {

        // Back finishes the screen and returns false, without calling the superclass handler.
        if (keyCoder == event.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCoder, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        // The layout must be set before initViews, which uses the ViewInject fields.
        setContentView(R.layout.store_evaluate_info);
        ActivityManager.getScreenManager().pushActivity(this);
        initViews();
    }

    @SuppressLint("ResourceType")
    public void initViews() {
        // The back button is the only view given a click listener on this screen.
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        titleTv.setText(getString(R.string.str_pjck));
        // The ids are read before initLstData runs, so getWaybillId and getStoreId already return
        // them when loading starts.
        storeId = getIntent().getStringExtra("storeId");
        waybillId = getIntent().getStringExtra("waybillId");

        pssj = getIntent().getStringExtra("pssj");
        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());

        tv_name.setText(pssj);
        eLstPresenter = new StoreEvaluateInfoPresenter(this);
        // Loading starts as soon as the screen is built, with no user action needed.
        this.initLstData(false);

    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_back:
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other code returns at once.
        if (-1 != resultCode) {
            return;
        }


    }

    @Override
    public void initLstData(boolean flag) {
        // The flag argument is not forwarded; doInitData always receives false.
        eLstPresenter.doInitData(false);
    }

    @Override
    public void setLstResult(boolean flag, List<EvaluateBean> lst) {
        // Each call replaces the list and builds a new adapter instead of updating the old one.
        this.itemList = lst;
        itemAdapter = new StoreAssessItemAdapter(StoreEvaluateInfoActivity.this, itemList);
        noScrollgridview.setAdapter(itemAdapter);

    }

    @Override
    public void setNodataResult(List<String> sigleList) {

    }

    @Override
    public void showProgressDialog(String msgDialog) {
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msgDialog, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // hide leaves the instance cached so the next showProgressDialog can reuse it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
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
    public void onDestroy() {
        // Dismissing here stops the dialog from staying attached to the destroyed activity's
        // window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setLevel(int level) {
        // The int level becomes the bar's float rating, so level 4 shows as 4.0 stars.
        ratingBar.setRating(level);

    }

    @Override
    public void setRemark(String remark) {
        // Fills the remark box with the stored text.
        et_remark.setText(remark) ;
    }

    @Override
    public String getWaybillId() {
        return waybillId;
    }

    @Override
    public String getStoreId() {
        return storeId;
    }
}
