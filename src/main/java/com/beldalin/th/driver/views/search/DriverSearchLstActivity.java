/*
 * Searches waybills by a typed waybill or order number and shows the results in a pull-to-refresh
 * list. A search starts from the search button or the Enter key. Either way the page-loading
 * layout is shown and initLstData(false) runs, which builds a new DriverSearchLstPresenter with
 * this activity as its view and asks it to load. Results come back through setLstResult, or
 * through setNodataResult when there is nothing to show. A first load (isMore false) replaces the
 * adapter, and a load with isMore true appends to it. dividePage works out the next page from how
 * many rows are already shown.
 */
package com.beldalin.th.driver.views.search;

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

import com.bigkoo.pickerview.view.TimePickerView;
import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.DriverSearchLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.presenter.DriverSearchLstPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class DriverSearchLstActivity extends FinalActivity implements View.OnClickListener, IDriverSearchLstView, XListView.XListViewListener {
    private static final String TAG = "DriverSearchLstActivity";
    @ViewInject(id = R.id.et_search)
    private EditText et_search;

    @ViewInject(id = R.id.btn_search)
    private Button btn_search;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(click = "toBack", id = R.id.btn_back)
    private Button backBtn;
    private XListView lstview;//用于显示数据
    private DriverSearchLstAdapter lstAdapter;
    private UserSharedPreferences userMsg;//sharedPreferences 工具类

    private Dialog loadingDialog;

    private LinearLayout loadingLay;

    /**
     * Used twice: dividePage divides by it to get the next page, and setLstResult compares each
     * appended batch against it to detect the last page.
     */
    private int pageSize = 100;//一页显示加载记录的条数
    private int recordCount = 0;//记录总条数
    private int currentPage = 1;//当前页
    private Boolean hasFoot = false;
    private DriverSearchLstPresenter lstPresenter;
    private String time = TimeBean.getCurrentTime6();
    private String wareHouseId = "";
    private TimePickerView pvCustomTime;
    private String startTime = TimeBean.getCurrentTime6();
    private String endTime = TimeBean.getCurrentTime6();
    private TimePickerView pvTime;
    private final int SELECT_CK = 1;
    private LinearLayout lay_title;
    /**
     * Holds only the latest batch passed to setLstResult, since each call replaces it; it does not
     * hold every row shown.
     */
    private List<WaybillBean> list = new ArrayList<WaybillBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_search_lst);
        // Registers the screen with the shared activity stack so it can be tracked or finished
        // with the others.
        ActivityManager.getScreenManager().pushActivity(this);
        btn_search.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        userMsg = new UserSharedPreferences(DriverSearchLstActivity.this);
        // Overlays a watermark carrying the logged-in user's code; this needs userMsg, which is
        // created on the line before.
        Watermark.getInstance(DriverSearchLstActivity.this).show(
                DriverSearchLstActivity.this, userMsg.getUb().getUserCode());
        lstview = (XListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        lstview.setXListViewListener(this);
        // Enables pull-down refresh, which calls onRefresh and reloads from page 1.
        lstview.setRefreshable(true);// 设置下啦刷新

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP means one Enter press starts one search, not two for
                // the key going down and then up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if ("".equals(et_search.getText().toString())) {
                        ToastUtils.show(DriverSearchLstActivity.this, "请输入运单号或者订单号进行查询", 1);
                    } else {
                        CommonUtil.closeInoutDecorView(DriverSearchLstActivity.this);
                        // The empty test above uses the untrimmed text, so this second test
                        // repeats the check on the trimmed text before any load starts.
                        if (!StringUtils.isNull(et_search.getText().toString().trim())) {
                            showPageLoding();
                            initLstData(false);
                        }

                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it as usual.
                return false;
            }
        });

    }

    public void toBack(View view) {
        onBackPressed();
    }

    @Override
    public void showLongToast(String str) {
        EToastUtils.show(str);
    }

    @Override
    public void showShortToast(String str) {
        EToastUtils.show(str);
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
        // The null check lets the presenter call this safely even before onCreate has found the
        // layout.
        if (loadingLay != null) {
            loadingLay.setVisibility(View.GONE);
        }
    }

    /**
     * 普通分页
     */
    public void dividePage() {
        // Runs only when an adapter exists and shows fewer rows than recordCount.
        if (null != lstAdapter && lstAdapter.getCount() < recordCount) {
            // The next page is derived from the rows already shown. For example, 200 rows with
            // pageSize 100 gives 200 / 100 + 1 = 3.
            currentPage = lstAdapter.getCount() / pageSize + 1;
            initLstData(true);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 before a non-append load makes the refreshed list start from the
        // first page again.
        currentPage = 1;
        initLstData(false);
    }

    @Override
    public void setNodataResult (List<String> lst) {
        NoDataAdapter myadapter = new NoDataAdapter(this, lst);
        lstview.setAdapter(myadapter);
        myadapter.notifyDataSetChanged();
    }

    @Override
    public String getSearchStr() {
        return et_search.getText().toString().trim();
    }

    @Override
    public void finishXlstRefresh() {
        lstview.onRefreshComplete();
    }


    @Override
    public void initLstData(boolean isMore) {
        // A fresh presenter is created for every load, so no presenter state carries over between
        // searches.
        lstPresenter = new DriverSearchLstPresenter(DriverSearchLstActivity.this);
        lstPresenter.doInitData(isMore);
    }

    @Override
    public void setLstResult(boolean isMore, List<WaybillBean> lst) {
        Log.d(TAG, "搜索数据大小=-====" + lst.size());
        list = lst;
        if (!isMore) {
            // The adapter gets the current user's type from the application core, so rows can be
            // shown differently for each user type.
            lstAdapter = new DriverSearchLstAdapter(this, lst, MyApplication.getInstance().getCore().getUb().getUserType());
            lstview.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();
        } else {
            // l is the size of the new batch only. Rows already in the adapter are kept, and the
            // new ones are added after them.
            int l = lst.size();
            int total;
            for (int i = 0; i < l; i++) {
                if (lstAdapter != null) {
                    lstAdapter.addNewItem(lst.get(i));
                }
            }
            lstAdapter.notifyDataSetChanged();
            total = lstAdapter.getCount();
            // A batch shorter than a full page means the last page has been appended.
            if (l < pageSize) {
                showShortToast(getString(R.string.str_all_data_loaded));
            }
        }
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog before destruction keeps it from outliving its window;
        // hideProgressDialog only hides it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Ends this screen directly without waiting for any result.
                finish();
                break;
            case R.id.btn_search:
                if ("".equals(et_search.getText().toString())) {
                    showShortToast("请输入运单或者订单号进行查询");
                } else {
                    showPageLoding();
                    initLstData(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // wareHouseId is updated only when the request code is SELECT_CK and the result is
        // RESULT_OK; a cancelled pick keeps the old value.
        if (resultCode == RESULT_OK && SELECT_CK == requestCode) {
            wareHouseId = data.getStringExtra("wareHouseId");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showProgressDialog(String message) {
        // The dialog is built once with the first message. Later calls reuse it and ignore the
        // message they pass.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(DriverSearchLstActivity.this, message, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Hiding rather than dismissing keeps the dialog for reuse by the next
            // showProgressDialog call.
            loadingDialog.hide();
        }
    }
}
