/*
 * Shows the delay-order records for one order in a list. onCreate reads the order id from the
 * launching intent, stamps a watermark with the logged-in user's code, shows a loading dialog and
 * calls getDelayOrderData, which builds a DelayOrderPresenter around this activity and asks it for
 * data. The activity acts as that presenter's IDelayOrderView: getOrderId and getViewContext
 * supply input, while setDelayOrderDataRet and the progress and toast methods put results back
 * into the UI.
 */
package com.beldalin.th.home.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.model.bean.DelayOrderBean;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.DelayOrderAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.home.presenter.DelayOrderPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 迟到票单
 */
public class DelayOrderActivity extends FinalActivity implements IDelayOrderView{
    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;
    @ViewInject(click = "toBack", id = R.id.btn_back)
    private Button backBtn;
    @ViewInject(id = R.id.lst_result)
    private ListView delayOrderLstView;

    private DelayOrderPresenter delayOrderPresenter;
    private DelayOrderAdapter delayOrderAdapter;
    private String orderId;
    private Dialog loadingDialog;
    private UserSharedPreferences userMsg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delay_order_lst);
        // The extra may be absent, in which case orderId stays null and getOrderId returns null.
        orderId = getIntent().getStringExtra("orderId");
        initViews();
        // The dialog is opened before the request is started, so it is already up whenever the
        // result arrives.
        showProgressDialog(getString(R.string.progresing));
        getDelayOrderData();
    }

    private void initViews(){
        titleTv.setText(getString(R.string.str_delay_order_title));
        userMsg=new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this,userMsg.getUb().getUserCode());
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void getDelayOrderData() {
        // A new presenter is built on every call, so repeated calls do not reuse an earlier
        // instance.
        delayOrderPresenter=new DelayOrderPresenter(this);
        delayOrderPresenter.doGetDelayOrderData();
    }

    public void toBack(View v){
        onBackPressed();
    }

    @Override
    public void setDelayOrderDataRet(List<DelayOrderBean> dobLst) {
        // dobLst must not be null. With no records, a one-row placeholder list goes to
        // NoDataAdapter, and delayOrderAdapter is cleared so that it never points at an adapter
        // the ListView no longer shows.
        if(dobLst.size()>0){
            delayOrderAdapter = new DelayOrderAdapter(this, dobLst);
            delayOrderLstView.setAdapter(delayOrderAdapter);
        }else{
            List<String> tmpLst = new ArrayList<String>();
            tmpLst.add("暂无数据");
            delayOrderLstView.setAdapter(new NoDataAdapter(this, tmpLst));
            delayOrderAdapter=null;
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showProgressDialog(String msg) {
        // Each call creates a fresh dialog and overwrites the reference. hideProgressDialog
        // therefore dismisses only the most recently created dialog.
        loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if(null != loadingDialog) {
            loadingDialog.dismiss();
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
}
