/*
 * Lets the user pick one store from the waybill list held by MyApplication and hands the choice
 * back to the calling screen. onCreate copies each waybill's store id, name and code into
 * CommonBean rows in allList, which stays the unfiltered source. The search box's watcher runs
 * getNewData on every edit and swaps in a fresh adapter over the result. Tapping a row puts its id
 * and name into the result Intent with RESULT_OK and finishes. A null or empty list shows the
 * queryfail panel instead of the list.
 */
package com.beldalin.th.store.view.waybill;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.model.bean.StoreBean;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.MdSelectLstAdapter;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.driver.views.store.IStoresView;
import com.mic.etoast2.EToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

public class MdSelectLstActivity extends FinalActivity implements
        View.OnClickListener, IStoresView {

    private String TAG = "DriverWaybillLstActivity";
    private ListView lstView;
    private UserSharedPreferences userMsg;
    @ViewInject(id = R.id.queryfail)
    private LinearLayout queryfail;
    private MdSelectLstAdapter lstAdapter;
    /**
     * Unfiltered rows built once in onCreate; getNewData reads from it and, for an empty query,
     * returns this same list object.
     */
    private List<CommonBean> allList;
    @ViewInject(click = "toBack", id = R.id.btn_back)
    private Button backBtn;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.btn_time)
    private Button btn_time;
    private String time = TimeBean.getCurrentTime6();
    /**
     * Request code checked in onActivityResult; a RESULT_OK answer under it sets wareHouseId.
     */
    private final int SELECT_CK = 1;
    private String wareHouseId = "";
    @ViewInject(id = R.id.textEdit_infor)
    private EditText searchEdit;
    @ViewInject(id = R.id.iv_clear, click = "clearName")
    private ImageView clearImg;
    /**
     * Replaced in onCreate by the list from MyApplication, so this empty list is only a default.
     */
    private List<WaybillBean> mList = new ArrayList<>();

    /**
     * The back key closes the screen without calling setResult, so the caller gets
     * RESULT_CANCELED; super.onKeyDown is skipped for that key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_BACK == keyCode)) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.md_select_lst);
        // 把当前Activity加入到栈中
        ActivityManager.getScreenManager().pushActivity(this);
        userMsg = new UserSharedPreferences(this);
        // Shows the Watermark on this screen with the stored user's code.
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());

        tv_title.setText(getString(R.string.str_md_select));
        lstView = findViewById(R.id.listView);
        allList = new ArrayList<>();
        // May come back null; the check below treats null and empty the same way and shows the
        // queryfail panel.
        mList = MyApplication.getInstance().getWaybillList();
        if (mList != null && mList.size() > 0) {
            queryfail.setVisibility(View.GONE);
            lstView.setVisibility(View.VISIBLE);
            // One row per waybill, in list order; two waybills for the same store give two rows,
            // since nothing removes duplicates.
            for (int i = 0; i < mList.size(); i++) {
                CommonBean commonBean = new CommonBean();
                commonBean.setId(mList.get(i).getStoreId());
                commonBean.setName(mList.get(i).getStoreName());
                commonBean.setCode(mList.get(i).getStoreCode());
                E6Log.printd("msg", "数据名称:"+mList.get(i).getStoreName());

                allList.add(commonBean);

            }
            E6Log.printd("msg", "数据大小:"+mList.size());
            E6Log.printd("msg", "数据大小1:"+allList.size());
            lstAdapter = new MdSelectLstAdapter(MdSelectLstActivity.this, allList,"0");
            lstView.setAdapter(lstAdapter);
            lstAdapter.notifyDataSetChanged();

            // The listener reads the lstAdapter field at click time, so position maps into
            // whichever adapter is current. Only id and name go back to the caller; code is used
            // only for searching.
            lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    Intent intent = new Intent();
                    CommonBean em = (CommonBean) lstAdapter.getItem(position);
                    intent.putExtra("id", em.getId());
                    intent.putExtra("name", em.getName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

        } else {
            queryfail.setVisibility(View.VISIBLE);
            lstView.setVisibility(View.GONE);
        }

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box hides the clear icon; any other text shows it.
                String clearName = searchEdit.getText().toString();
                if ("".equals(clearName)){
                    clearImg.setVisibility(View.GONE);
                } else {
                    clearImg.setVisibility(View.VISIBLE);
                }
                String code = searchEdit.getText().toString();
                E6Log.printd("clearName:",""+code);

                // Runs on every edit, rebuilding the adapter rather than filtering in place. When
                // the list was empty at start, allList is empty, so the result is empty and
                // lstView stays hidden.
                List<CommonBean> selList = getNewData(code);
                E6Log.printd("msg", "过滤数据大小:"+selList.size());
                lstAdapter = new MdSelectLstAdapter(MdSelectLstActivity.this, selList,"0");
                lstView.setAdapter(lstAdapter);
                lstAdapter.notifyDataSetChanged();

                // Same handler as in onCreate; position is relative to the filtered adapter just
                // set. For example, with five rows filtered down to two, position 1 is the second
                // match, not the second store.
                lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        Intent intent = new Intent();
                        CommonBean em = (CommonBean) lstAdapter.getItem(position);
                        intent.putExtra("id", em.getId());
                        intent.putExtra("name", em.getName());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

            }
        });

    }

    /**
     * Returns the rows whose name or code contains newinfor as a case-sensitive substring, keeping
     * allList order. For example, searching "01" matches a row coded "S010" even if its name has
     * no "01". An empty string returns allList itself, not a copy, so the full list comes back.
     * Name and code must be non-null, since contains is called on both.
     */
    public List<CommonBean> getNewData(String newinfor){
        List<CommonBean> selList = new ArrayList<>();
        if (!"".equals(newinfor)){
            for (int i=0;i<allList.size();i++){
                String name = allList.get(i).getName();
                String code = allList.get(i).getCode();
                if (name.contains(newinfor) || code.contains(newinfor)){
                    selList.add(allList.get(i));
                }
            }
        } else {
            return allList;
        }

        return selList;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Clearing the text fires afterTextChanged, which restores the full list and already hides the
     * icon.
     */
    public void clearName(View v){
        searchEdit.setText("");
        clearImg.setVisibility(View.GONE);
    }

    /**
     * Formats to the yyyy-MM-dd pattern in the default time zone, dropping the time of day; the
     * millis are logged first.
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public void toBack(View view) {
        finish();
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
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Dismiss rather than hide so the dialog window is released before the activity goes away.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Only RESULT_OK under SELECT_CK is handled, and data is taken as non-null then; a missing
     * extra leaves wareHouseId null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_CK:
                    wareHouseId = data.getStringExtra("wareHouseId");
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setStoresData(List<StoreBean> lst) {

    }

    @Override
    public void noDataHintStr(String msg) {
        ToastUtils.show(this, msg, Toast.LENGTH_LONG);
    }

    /**
     * Always reports type "1" through IStoresView.
     */
    @Override
    public String getType() {
        return "1";
    }

    private Dialog loadingDialog;

    /**
     * The dialog is built once with the first message; later calls reuse it and ignore the new
     * message.
     */
    @Override
    public void showProgressDialog(String message) {
        if (loadingDialog == null)
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this,
                    message, true);
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // hide keeps the dialog for reuse by showProgressDialog; onDestroy dismisses it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
    }

}
