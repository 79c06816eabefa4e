/*
 * Lets the user rate a delivery with stars, pick labels for that star level, and submit the rating
 * with a remark. Any star change asks EvaluateLabelLstPresenter for labels. setLstResult then
 * installs the labels in the grid and resets the selection map, so selected grid positions index
 * the current itemList. On submit, the checked label ids are joined into itemIds and a
 * confirmation dialog is shown. Only after confirmation is EvaluateSavePresenter.saveData called;
 * the IEvaluateSaveView getters expose the score, itemIds, remark and ids. setSuccessStr closes
 * the screen with RESULT_OK.
 */
package com.beldalin.th.store.view.evaluate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.model.bean.EvaluateBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.AssessItemAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.gridview.MyGridView;
import com.beldalin.th.store.presenter.EvaluateLabelLstPresenter;
import com.beldalin.th.store.presenter.EvaluateSavePresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class EvaluateSaveActivity extends FinalActivity implements IEvaluateLabelLstView,IEvaluateSaveView, View.OnClickListener{
    private static final String TAG = "SubmitDamageActivity";
    /**
     * storeId, waybillId and pssj are overwritten from Intent extras in initViews; getStringExtra
     * gives null for a missing extra, so these initial empty strings do not survive that case.
     */
    private String storeId = "";
    private String waybillId = "";  //物流单  方案id
    /**
     * pssj is only displayed, in tv_name.
     */
    private String pssj = "";

    @ViewInject(id = R.id.btn_back)
    private Button btn_back;
    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;
    /**
     * Unlike the annotated views, btn_submit has no ViewInject and is looked up by findViewById in
     * initViews.
     */
    private Button btn_submit;

    @ViewInject(id = R.id.tv_name)
    private TextView tv_name;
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
    //整体
    @ViewInject(id = R.id.scrollView)
    private ScrollView scrollView;
    /**
     * Built on the first showProgressDialog call and reused afterwards, so only the first message
     * passed becomes its text.
     */
    private Dialog loadingDialog;
    private Dialog prodia;
    private UserSharedPreferences userMsg;
    private MyApplication application;
    /**
     * Star rating truncated to an int, refreshed on each ll_change click and on submit; 0 means no
     * star has been chosen.
     */
    private int assessmentType;
    //标签位置 -> 是否选中
    private HashMap<Integer, Boolean> gvChooseMap = new HashMap<Integer, Boolean>();
    /**
     * Replaced by setLstResult; its indexes match the grid positions stored in gvChooseMap.
     */
    private List<EvaluateBean> itemList = new ArrayList<EvaluateBean>();
    private AssessItemAdapter itemAdapter;
    private String itemIds = ""; //传给后台拼接字符串
    private EvaluateLabelLstPresenter eLstPresenter;
    private EvaluateSavePresenter eSavePresenter;

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {

        // Back finishes the screen directly and returns false, without passing the event to the
        // superclass.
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
        // initViews uses ViewInject fields such as btn_back and ratingBar, so it must run after
        // the layout is set.
        setContentView(R.layout.evaluate_save);
        ActivityManager.getScreenManager().pushActivity(this);
        initViews();



    }

    @SuppressLint("ResourceType")
    public void initViews() {
        et_remark = (EditText) findViewById(R.id.et_remark);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_back.setVisibility(View.VISIBLE);
        btn_submit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        ll_change.setOnClickListener(this);

        titleTv.setText(getString(R.string.str_pj));
        // The ids come from the launching Intent; getStoreId and getWaybillId later return them
        // unchanged.
        storeId = getIntent().getStringExtra("storeId");
        waybillId = getIntent().getStringExtra("waybillId");
        pssj = getIntent().getStringExtra("pssj");
        userMsg = new UserSharedPreferences(this);
        // The watermark shows the logged-in user's code from the stored user bean.
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());

        tv_name.setText(pssj);
        // Both presenters receive this activity as their view, one for saving and one for the
        // label list.
        eSavePresenter = new EvaluateSavePresenter(this);
        eLstPresenter = new EvaluateLabelLstPresenter(this);

        //gridViewItem事件增加
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view.isActivated()) {
                    view.setActivated(false);   //true 选中
                    gvChooseMap.put(position, false);  //点击的位置的值做处理
                } else {
                    view.setActivated(true);
                    gvChooseMap.put(position, true);
                }
            }
        });

        // Fires on every rating change, whether from the user or from code, and reloads labels;
        // that reload clears any labels already picked.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                initLstData(false);  //动态增加item小浮层
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.ll_change:
                // The float rating is truncated: 2.5 stars gives 2, and 0.5 gives 0, which is
                // treated as no rating and only shows a toast.
                assessmentType = (int) ratingBar.getRating();
                if (assessmentType == 0) {
                    ToastUtils.show(this, "请先选择星级!", 1);
                    return;
                }
                this.initLstData(false);
                break;
            case R.id.btn_submit:
                assessmentType = (int) ratingBar.getRating();
                if (assessmentType == 0) {
                    ToastUtils.show(this, "请为司机打分!", 1);
                    return;
                }
                // Example: with labels A,B,C,D and map {0→true, 1→false, 3→true}, the buffer
                // becomes "A,D," and itemIds becomes "A,D". Order follows the HashMap's iteration
                // order.
                StringBuffer sb = new StringBuffer();  //字符串拼接
                Iterator<Map.Entry<Integer, Boolean>> iterator = gvChooseMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Boolean> entry = iterator.next();
                    int strkey = (int) entry.getKey();
                    boolean flag = (boolean) entry.getValue();
                    if (flag) {
                        // The key is a grid position, so it must be within the current itemList;
                        // setLstResult clearing the map keeps that true.
                        sb.append(itemList.get(strkey).getLabelId() + ",");
                    }
                }

                // Drops the single trailing comma. With nothing selected, the length is 0 and
                // itemIds becomes empty instead of failing on substring.
                if (sb.length() > 0) {
                    itemIds = sb.substring(0, sb.length() - 1);
                } else {
                    itemIds = "";
                }

                // Saving waits for the user to confirm in this dialog; cancel just hides it and
                // keeps every selection.
                final CommonAlertDialog builder = new CommonAlertDialog(this, getString(R.string.str_ycsb_title),
                        getString(R.string.str_is_ycsb), "确定", "取消");
                builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {

                        // The dialog is hidden before saveData, so the confirmation does not stay
                        // on screen while the save runs.
                        builder.hidden();  //隐藏对话框
                        eSavePresenter.saveData();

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other result code returns at once.
        if (-1 != resultCode) {
            return;
        }


    }

    /**
     * The flag argument is not forwarded; doInitData always receives false.
     */
    @Override
    public void initLstData(boolean flag) {
        //当前星级传入
        eLstPresenter.doInitData(false);
    }

    /**
     * Swaps in the new label list, clears selections and builds a fresh adapter; the flag
     * parameter is unused.
     */
    @Override
    public void setLstResult(boolean flag, List<EvaluateBean> lst) {
        this.itemList = lst;
        // Clearing keeps every stored position pointing into the new list; a stale key past its
        // end would make itemList.get fail on submit.
        gvChooseMap.clear();
        itemAdapter = new AssessItemAdapter(EvaluateSaveActivity.this, itemList);
        noScrollgridview.setAdapter(itemAdapter);

    }

    @Override
    public void setNoResult(String result) {
        this.showLongToast(result);
    }

    /**
     * Same truncation as submit: a 3.5-star bar reports 3.
     */
    @Override
    public int getLevel() {
        return (int) ratingBar.getRating();
    }

    @Override
    public void finishXlstRefresh() {

    }

    /**
     * Reuses the cached dialog, so a different msgDialog on later calls does not change the
     * displayed text.
     */
    @Override
    public void showProgressDialog(String msgDialog) {
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msgDialog, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // hide keeps the dialog instance for reuse; it is dismissed only in onDestroy.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
    }

    /**
     * Long and short toasts both go through EToastUtils.show with the same call, so they look
     * identical.
     */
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

    }

    @Override
    public void hidePageLoading() {

    }

    @Override
    public void onDestroy() {
        // Dismissed and nulled before the activity goes away, so the dialog does not outlive its
        // window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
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

    /**
     * After a successful save, shows the message, returns RESULT_OK with an Intent whose action is
     * "uid" to the caller, and closes.
     */
    @Override
    public void setSuccessStr(String msg) {
        EToastUtils.show(msg);
        setResult(RESULT_OK, new Intent().setAction("uid"));
        this.finish();
    }

    /**
     * Reads the bar live, so it matches the value checked at submit unless the rating changes
     * afterwards.
     */
    @Override
    public int getScore() {
        return (int) ratingBar.getRating();
    }

    /**
     * Returns the label ids built at the last submit; stays empty until submit runs.
     */
    @Override
    public String getScoreTips() {
        return itemIds;
    }

    @Override
    public String getRemark() {
        return et_remark.getText().toString();
    }

    @Override
    public String getStoreId() {
        return storeId;
    }

    @Override
    public String getWaybillId() {
        return waybillId;
    }

    @Override
    public String getDriverId() {
        // The driver id comes from the application singleton, not from the Intent.
        return MyApplication.getInstance().getDriverId();
    }
}
