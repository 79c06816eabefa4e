/*
 * Personal center screen: it shows the user's profile fields, version state, cache size and a
 * voice-notice switch, and acts on taps from its rows. onCreate fills views from stored user data,
 * then starts a version check and a profile load. The version callback saveVersionInfo loads the
 * profile again. setUserData fills the labels and requests the work-status list, and
 * setCommonLstResult keeps that list. Picking a status stores workStatusId and workStatusName
 * before updateWorkStatusPresenter saves it, and saveDataSuccessStr then updates the status
 * labels. Pressing back twice within three seconds closes the app.
 */
package com.beldalin.th.home.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.beldalin.th.R;
import com.beldalin.th.common.about.AboutActitivy;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.clearCache.DataCleanManager;
import com.beldalin.th.common.login.LoginActivity;
import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.model.bean.UserBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.DialPhone;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.exit.AppExit;
import com.beldalin.th.common.views.image.CircleImageView;
import com.beldalin.th.common.views.update.IUpdateVersionView;
import com.beldalin.th.common.views.update.UpdateVersionPresenter;
import com.beldalin.th.common.views.update.VersionBean;
import com.beldalin.th.driver.presenter.CommonLstPresenter;
import com.beldalin.th.driver.presenter.PersonInfoPresenter;
import com.beldalin.th.driver.views.changepsd.ModifyPwdActivity;
import com.beldalin.th.driver.views.evaluate.EvaluateLookActivity;
import com.beldalin.th.driver.views.exception.ICommonLstView;
import com.beldalin.th.driver.views.store.IPersonView;
import com.beldalin.th.home.presenter.UpdateWorkStatusPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 个人中心
 */

public class HomePersonActivity extends FinalActivity implements IUpdateVersionView, IPersonView, IUpdateWorkStatusView, ICommonLstView, View.OnClickListener {
    private static final String TAG = "HomePersonActivity";
    @ViewInject(id = R.id.tv_name)
    private TextView tv_name;
    @ViewInject(id = R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(id = R.id.tv_zw)
    private TextView tv_zw;
    @ViewInject(id = R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(id = R.id.tv_cys)
    private TextView tv_cys;
    @ViewInject(id = R.id.tv_bm)
    private TextView tv_bm;
    @ViewInject(id = R.id.tv_zj)
    private TextView tv_zj;
    @ViewInject(id = R.id.tv_gzzt)
    private TextView tv_gzzt;
    @ViewInject(id = R.id.tv_gzztId)
    private TextView tv_gzztId;
    @ViewInject(id = R.id.btn_exit)
    private Button btn_exit;
    @ViewInject(id = R.id.tv_versonName)
    private TextView tv_versonName;//当前版本号
    @ViewInject(id = R.id.tv_hasNewVerson)
    private TextView tv_hasNewVerson;//是否有新版本信息
    @ViewInject(id = R.id.relative_version)
    private RelativeLayout relative_version;//版本信息
    // 修改密码
    @ViewInject(id = R.id.relative_changePsw)
    private RelativeLayout relative_changePsw;

    @ViewInject(id = R.id.relative_gzzt)
    private RelativeLayout relative_gzzt;

    @ViewInject(id = R.id.tv_hc)
    private TextView tv_hc;//缓存大小
    @ViewInject(id = R.id.tv_welcome_info)
    private TextView tv_welcome_info;
    // 缓存
    @ViewInject(id = R.id.relative_hc)
    private RelativeLayout relative_hc;
    @ViewInject(id = R.id.tv_login_type)
    private TextView loginTypeTv;
    @ViewInject(id = R.id.the_phonenum)
    private TextView the_phonenum;
    @ViewInject(id = R.id.img_head)
    private CircleImageView img_head;
    // 评价
    @ViewInject(id = R.id.relative_sjpj)
    private RelativeLayout relative_sjpj;
    @ViewInject(id = R.id.tbtn_voice)
    private ToggleButton voiceTbtn;
    private UpdateVersionPresenter updateVersionPresenter;
    private UpdateWorkStatusPresenter updateWorkStatusPresenter;
    private PersonInfoPresenter pPresenter;
    private CommonLstPresenter commonLstPresenter;
    private Dialog loadingDialog;
    /**
     * Runs the delayed cache re-check on the thread that built this activity; onDestroy clears its
     * pending callbacks so the check cannot run after the screen is gone.
     */
    private final Handler handler = new Handler();
    private UserSharedPreferences userMsg;
    /**
     * Work-status choices listed by showStatusFilter. setCommonLstResult replaces it only with a
     * non-empty result, so it stays empty until the first non-empty list arrives.
     */
    private List<CommonBean> commonBeanList;
    /**
     * Id and name of the work status. Both start as "1". setUserData replaces them with the
     * profile's values, and showStatusFilter replaces them with the picked item before the save,
     * since getStatusId returns this id.
     */
    private String workStatusId = "1";
    private String workStatusName = "1";
    /**
     * Delay in milliseconds before the cache size is read again after clearing.
     */
    private int SPLASH_DISPLAY_LENGHT = 3000; // 延迟3秒
    /**
     * Time of the last back press that showed the hint. It starts at 0, so the first press always
     * shows the hint.
     */
    private long firstime = 0;

    private boolean isInitConmmonData = true;

    /**
     * Back needs two presses. A press more than 3000 ms after the recorded time shows a hint and
     * records its own time; a press within 3000 ms closes the app through AppExit. Example:
     * presses at 10000 ms and 11500 ms exit, while presses at 10000 ms and 14500 ms show the hint
     * twice. Other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long secondtime = System.currentTimeMillis();
            if (secondtime - firstime > 3000) { // 如果两次按键时间间隔大于3秒，则不退出
                ToastUtils.show(this, getString(R.string.str_back_again),
                        Toast.LENGTH_SHORT);
                firstime = secondtime;// 更新firstTime
                return true;
            } else { // 两次按键在3秒内则退出应用
                AppExit.close(this, false);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.activity_home_person);
        // Registers this screen with the activity stack, so the popAllActivity call in logout also
        // closes it.
        ActivityManager.getScreenManager().pushActivity(this);
        initViews();
        // The list exists before any click or callback reads it, so showStatusFilter and the size
        // check in onClick never meet null.
        commonBeanList = new ArrayList<>();
        commonLstPresenter = new CommonLstPresenter(this, "4");
        updateVersionPresenter = new UpdateVersionPresenter(this);
        // The version check and the profile load both start here; saveVersionInfo requests the
        // profile a second time.
        updateVersionPresenter.doUpdateVersion();
        updateWorkStatusPresenter = new UpdateWorkStatusPresenter(this);
        pPresenter = new PersonInfoPresenter(this);
        pPresenter.getPersonInfo();
    }

    /**
     * Wires click handling and fills fields from stored user data. userMsg is created here and
     * used by the rest of the class, so this must run before any callback that reads it.
     */
    @SuppressLint("ResourceType")
    public void initViews() {
        the_phonenum.setOnClickListener(this);
        relative_changePsw.setOnClickListener(this);
        relative_version.setOnClickListener(this);
        relative_sjpj.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        relative_hc.setOnClickListener(this);
        relative_gzzt.setOnClickListener(this);
        img_head.setOnClickListener(this);
        userMsg = new UserSharedPreferences(this);
        //	添加水印
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserName());
        String isSynUser = userMsg.getUb().getIsSynUser();
        // Only users whose isSynUser flag is "0" see the change-password row; any other value,
        // null included, hides it.
        if ("0".equals(isSynUser)) {
            relative_changePsw.setVisibility(View.VISIBLE);
        } else {
            relative_changePsw.setVisibility(View.GONE);
        }
        tv_welcome_info.setText(getString(R.string.str_welcom) + userMsg.getUb().getDriverName());
        tv_versonName.setText("V" + CommonUtil.getVersionName(this));
        // A failure reading the cache size is only logged, and the label keeps its layout text.
        try {
            tv_hc.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The switch starts from the voice-notice flag stored for this user id, and each toggle
        // writes the new state under the same id.
        voiceTbtn.setChecked(userMsg.isTakeVoiceNotice(userMsg.getUb().getUserId()));
        voiceTbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                new UserSharedPreferences(HomePersonActivity.this).setTakeVoiceNotice(userMsg.getUb().getUserId(), isChecked);
            }
        });

    }

    @Override
    public void onClick(View arg0) {
        // Dispatches taps by view id; taps on any other registered view fall to the default case
        // and do nothing.
        switch (arg0.getId()) {
            case R.id.btn_exit: {
                // Logout asks for confirmation. Confirming clears the stored token and password,
                // opens the login screen with type "1", then pops every activity registered with
                // ActivityManager.
                final CommonAlertDialog builder = new CommonAlertDialog(this, getString(R.string.exit_account),
                        getString(R.string.exit_account_affirm), "确定", "取消");
                builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {

                    @Override
                    public void onSubmitClick() {
                        builder.hidden();
                        userMsg.setToken("");
                        userMsg.setPassword("");
                        Intent intent = new Intent(HomePersonActivity.this, LoginActivity.class);
                        intent.putExtra("type", "1");//登出
                        startActivity(intent);
                        ActivityManager.getScreenManager().popAllActivity();
                    }
                });
                builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                    @Override
                    public void onCancleClick() {
                        builder.hidden();
                    }
                });
                builder.show();
            }
            break;
            case R.id.relative_changePsw:
                Intent intent = new Intent(this, ModifyPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_gzzt:
                // If no status list is cached, the tap only requests one. The picker opens on a
                // later tap, once setCommonLstResult has stored a non-empty list.
                if (commonBeanList.size() <= 0) {
                    commonLstPresenter.doInitData(false);
                } else {
                    showStatusFilter();
                }
                break;
            case R.id.relative_hc:
                // The progress dialog shows first. An empty size string means there is nothing to
                // clear, so the dialog is hidden at once and a notice is shown.
                showProgressDialog("缓存清理中，请稍后...");
                try {
                    if ("".equals(DataCleanManager.getTotalCacheSize(getApplicationContext()))) {
                        hideProgressDialog();
                        showLongToast("缓存数据很干净，无需清理！");
                    } else {
                        DataCleanManager.clearAllCache(getApplicationContext());
                        // After SPLASH_DISPLAY_LENGHT ms the size is read again. The dialog is
                        // hidden; the label and toast are updated only when that read gives "".
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                try {
                                    if ("".equals(DataCleanManager.getTotalCacheSize(getApplicationContext()))) {
                                        tv_hc.setText("");
                                        showLongToast("缓存清理完成！");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, SPLASH_DISPLAY_LENGHT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.relative_sjpj:
                Intent intent2 = new Intent(this, EvaluateLookActivity.class);
                startActivity(intent2);
                break;
            case R.id.relative_version:
                Intent intent1 = new Intent(this, AboutActitivy.class);
                startActivity(intent1);
                break;

            case R.id.the_phonenum:
                // Passes DialPhone a title, a question that embeds the shown number, and the
                // number itself as currently displayed in the_phonenum.
                DialPhone.dial(this, "拨打电话", "确定拨打司机电话 " + the_phonenum.getText().toString() + "？", the_phonenum.getText().toString());
                break;
            default:
                break;

        }
    }

    /**
     * Lists status names in commonBeanList order, so the tapped position indexes the same bean.
     * The picked id and name are stored before saveData because getStatusId, part of the view
     * contract given to that presenter, returns the id. The labels change only in
     * saveDataSuccessStr.
     */
    private void showStatusFilter() {

        String[] items = new String[commonBeanList.size()];
        for (int i = 0; i < commonBeanList.size(); i++) {
            items[i] = commonBeanList.get(i).getName();
        }
//        用Builder类构造AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface diaog, int position) {
                workStatusId = commonBeanList.get(position).getId();
                workStatusName = commonBeanList.get(position).getName();
                updateWorkStatusPresenter.saveData();
            }
        }).create().show();

    }

    /**
     * The dialog is built on the first call, using that call's message and a cancel flag of true.
     * Later calls show the same instance and do not pass their message.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();

    }

    /**
     * Hides rather than dismisses, so the instance is kept for reuse; onDestroy dismisses it.
     */
    @Override
    public void hideProgressDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
    }

    @Override
    public void showPageLoding() {

    }

    @Override
    public void hidePageLoading() {

    }

    /**
     * Both toast methods show the message the same way, through EToastUtils, with no length
     * choice.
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


    /**
     * Pending cache checks are removed first, so none of them touches the views or the dialog
     * after destruction; the dialog is then dismissed to release its window.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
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

    /**
     * Returns the installed version code as a decimal string; for example, code 10 gives "10".
     */
    @Override
    public String getLocalVersion() {
        return CommonUtil.getVersionCode(this) + "";
    }

    /**
     * Shows the new-version marker when the new version code stored in user preferences is greater
     * than the installed one. For example, stored 12 against installed 10 shows it, while an equal
     * or lower value hides it. The profile is then loaded again.
     */
    @Override
    public void saveVersionInfo(VersionBean version) {
        if (userMsg.getNewVersionCode() > CommonUtil.getVersionCode(this)) {
            tv_hasNewVerson.setVisibility(View.VISIBLE);
        } else {
            tv_hasNewVerson.setVisibility(View.GONE);

        }
        pPresenter.getPersonInfo();

    }

    /**
     * Fills the profile labels and takes the current work status as the starting point for
     * workStatusId and workStatusName. It then requests the status list so the picker has choices.
     */
    @Override
    public void setUserData(UserBean userBean) {

        tv_welcome_info.setText(getString(R.string.str_welcom) + userBean.getUserName());
        tv_name.setText(userBean.getDriverName());
        tv_sex.setText(userBean.getSexStr());
        tv_phone.setText(userBean.getMobilephone());
        tv_cys.setText(userBean.getCarrierName());
        tv_name.setText(userBean.getUserName());
        tv_phone.setText(userBean.getMobilephone());
        tv_zj.setText(userBean.getZj());
        tv_zw.setText(userBean.getPosition());
        tv_bm.setText(userBean.getOrgName());
        workStatusId = userBean.getWorkStatusId();
        workStatusName = userBean.getWorkStatusName();
        tv_gzztId.setText(userBean.getWorkStatusId());
        tv_gzzt.setText(userBean.getWorkStatusName()); //工作状态
        loginTypeTv.setText(userBean.getUserLoginType());
        initLstData(false);
    }

    /**
     * The isMore argument is not passed on; the request always uses false.
     */
    @Override
    public void initLstData(boolean isMore) {
        commonLstPresenter.doInitData(false);
    }

    /**
     * An empty result keeps the previous list, and a non-empty one replaces it as the same list
     * object. isMore is not read.
     */
    @Override
    public void setCommonLstResult(boolean isMore, List<CommonBean> lstPatrol) {
        if (lstPatrol.size() > 0) {
            commonBeanList = lstPatrol;
        }
    }

    @Override
    public void finishXlstRefresh() {

    }

    /**
     * Read during the save. After showStatusFilter it holds the picked status; otherwise it holds
     * the profile's status.
     */
    @Override
    public String getStatusId() {
        return workStatusId;//	工作状态
    }

    /**
     * Runs after a successful status save: shows the message, then copies the picked id and name
     * into the two status labels.
     */
    @Override
    public void saveDataSuccessStr(String msg) {
        EToastUtils.show(msg);
        tv_gzztId.setText(workStatusId);//	工作状态
        tv_gzzt.setText(workStatusName);//	工作状态

    }

}
