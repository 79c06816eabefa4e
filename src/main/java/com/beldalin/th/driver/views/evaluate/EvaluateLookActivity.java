/*
 * Read-only screen that shows the driver's evaluation: the driver's name, a rating bar, a grid of
 * assessment items and a list of remark entries. FinalActivity fills the @ViewInject fields when
 * setContentView runs, so onCreate can use lstview right after it. initViews reads the store and
 * waybill ids from the intent, creates EvaluateLstPresenter and asks it for the first page. The
 * presenter then calls back through IEvaluateLstView: setRemarkLstResult or setNodataResult for
 * the list, setLstResult for the grid and setLevel for the rating. Pull-to-refresh is switched
 * off, and the refresh and paging callbacks are empty.
 */
package com.beldalin.th.driver.views.evaluate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.model.bean.EvaluateBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.DriverAssessItemAdapter;
import com.beldalin.th.common.views.adapter.EvaluateLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.gridview.MyGridView;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.presenter.EvaluateLstPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 评价查看页面(备注信息,评价信息)
 */
public class EvaluateLookActivity extends FinalActivity implements
        IEvaluateLstView, View.OnClickListener, XListView.XListViewListener {

    /**
     * logcat print flag
     */
    private static final String TAG = "EvaluateLookActivity";


    /**
     * Filled by FinalActivity during setContentView; null before that call.
     */
    @ViewInject(id = R.id.btn_back)
    private Button btn_back;

    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;
    @ViewInject(id = R.id.noScrollgridview)
    private MyGridView noScrollgridview;

    @ViewInject(id = R.id.tv_name)
    private TextView tv_name;
    @ViewInject(id = R.id.ratingBar)
    private RatingBar ratingBar;

    /*
     * Application context
     */
    private MyApplication application;

    /*
     * Evaluate list xlistview
     */
    @ViewInject(id = R.id.lst_result)
    private XListView lstview;

    /*
     * Evaluate list adapter
     */
    private EvaluateLstAdapter lstAdapter;

    /*
     * 司机评价项
     */
    private DriverAssessItemAdapter itemAdapter;
    /*
     * Evaluate list presenter
     */
    private EvaluateLstPresenter eLstPresenter;

    /*
     * progress dialog
     */
    private Dialog loadingDialog;

    /*
     * user info
     */
    private UserSharedPreferences userMsg;

    /**
     * Overwritten from intent extras in initViews; getStringExtra yields null when an extra is
     * absent, so these defaults do not survive a missing extra.
     */
    private String storeId = "";
    private String waybillId = "";
    private Map<Integer, Boolean> gvChooseMap = new HashMap<Integer, Boolean>();
    private List<EvaluateBean> itemList = new ArrayList<EvaluateBean>();
    private String itemIds = "";
    private Dialog prodia;
    private int assessmentType;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish is called directly and super is skipped, so back closes the page without going
        // through onBackPressed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // 按返回键时关闭页面
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.evaluate_look);
        // Must come after setContentView, which is when lstview is injected. Refresh is turned off
        // right away, so only the list's display is used.
        lstview.setXListViewListener(this);
        lstview.setRefreshable(false);
        ActivityManager.getScreenManager().pushActivity(EvaluateLookActivity.this);
        initViews();
    }

    /**
     * 初始化评价用于布局
     */
    @SuppressLint("ResourceType")
    public void initViews() {
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        titleTv.setText(getString(R.string.person_sjpj));
        storeId = getIntent().getStringExtra("storeId");
        waybillId = getIntent().getStringExtra("waybillId");
        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this,
                userMsg.getUb().getUserCode());
        // The displayed name comes from the application core's user bean, not from the userMsg
        // instance created just above.
        tv_name.setText(MyApplication.getInstance().getCore().getUb().getUserName());
        // Created before initLstData, which calls straight into it.
        eLstPresenter = new EvaluateLstPresenter(this);

        //初始化列表数据
        initLstData(false);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_back:
                EvaluateLookActivity.this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result code, nothing further is done with the result.
        if (RESULT_OK != resultCode) {
            return;
        }
    }

    @Override
    public void initLstData(boolean isMore) {
        // The isMore argument is ignored; this always asks the presenter for a first load.
        eLstPresenter.doInitData(false);
    }

    @Override
    public void setRemarkLstResult(boolean isMore, List<EvaluateBean> lst) {
        // A first load replaces the adapter outright. A "more" load appends to the existing
        // adapter, and if the adapter's count equals the batch size it held nothing before: 0 old
        // items plus 5 new gives total 5 == l, so the all-loaded toast shows.
        if (isMore == false) {
            lstAdapter = new EvaluateLstAdapter(EvaluateLookActivity.this, lst, "0");
            lstview.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();
        } else {
            int l = lst.size();
            for (int i = 0; i < l; i++) {
                if (null != lstAdapter) {
                    lstAdapter.addNewItem(lst.get(i));
                }
            }
            lstAdapter.notifyDataSetChanged();
            int total = lstAdapter.getCount();
            //计算是否加载完所有
            if (total == l) {
                showShortToast(getString(R.string.str_all_data_loaded));
            }
        }
        //设置监听
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }

    @Override
    public void setLstResult(boolean isMore, List<EvaluateBean> lst) {
        // Keeps the caller's list rather than a copy and rebuilds the grid adapter on every call,
        // ignoring isMore.
        itemList = lst;
        itemAdapter = new DriverAssessItemAdapter(this, itemList);
        noScrollgridview.setAdapter(itemAdapter);

    }

    @Override
    public void setNodataResult(List<String> list) {
        // The placeholder adapter replaces whatever list adapter was showing, while the lstAdapter
        // field is left unchanged.
        NoDataAdapter adapter = new NoDataAdapter(EvaluateLookActivity.this,
                list);
        lstview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void finishXlstRefresh() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void showProgressDialog(String msg) {
        // Lazily created like the password screen's dialog: only the message from the first call
        // is used.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this,
                    msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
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
        return EvaluateLookActivity.this;
    }

    /**
     * 设置评分等级
     *
     * @param level
     */

    @Override
    public void setLevel(int level) {
        // The integer level becomes a whole-star float rating, so 4 shows four full stars and
        // never a half.
        ratingBar.setRating(level);
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void dividePage() {
    }
}
