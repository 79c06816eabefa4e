/*
 * Personal-information screen with logout, password change, Bluetooth lock binding, cache
 * clearing, an about page, phone dialing and a voice-notice switch. On creation it sets up the
 * views and reads the saved user through UserSharedPreferences. It then starts an
 * UpdateVersionPresenter and a PersonInfoPresenter. The view interfaces it implements supply the
 * callbacks saveVersionInfo and setUserData, and the loading-dialog and toast methods. One Handler
 * and one lazily built loading dialog serve the cache-clearing flow and are released in onDestroy.
 * Pressing back twice within three seconds closes the app.
 */
package com.beldalin.th.store.view.person;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beldalin.th.R;
import com.beldalin.th.common.about.AboutActitivy;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.ble_lock.BleBlutoothLockActivity;
import com.beldalin.th.common.clearCache.DataCleanManager;
import com.beldalin.th.common.login.LoginActivity;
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
import com.beldalin.th.driver.presenter.PersonInfoPresenter;
import com.beldalin.th.driver.views.changepsd.ModifyPwdActivity;
import com.beldalin.th.driver.views.store.IPersonView;
import com.mic.etoast2.EToastUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 个人信息
 *
 */
public class StorePersonActivity extends FinalActivity implements IUpdateVersionView, IPersonView,View.OnClickListener {

    private static final String TAG = "PersonActivity";
    @ViewInject(id = R.id.lay_ble_lock)
    private LinearLayout bleLockLay;//套锁绑定
    @ViewInject(id = R.id.btn_exit)
    private Button btn_exit;
    @ViewInject(id = R.id.img_head)
    private CircleImageView img_head;
    private Dialog loadingDialog;
    /**
     * Runs the delayed cache-size refresh; its pending callbacks are removed in onDestroy so none
     * run after the screen is gone.
     */
    private final Handler handler = new Handler();
    @ViewInject(id = R.id.tv_login_type)
    private TextView loginTypeTv;
    private PersonInfoPresenter pPresenter;
    @ViewInject(id = R.id.relative_changePsw)
    private RelativeLayout relative_changePsw;
    @ViewInject(id = R.id.relative_hc)
    private RelativeLayout relative_hc;
    @ViewInject(id = R.id.relative_version)
    private RelativeLayout relative_version;
    @ViewInject(id = R.id.the_phonenum)
    private TextView the_phonenum;
    @ViewInject(id = R.id.tv_bm)
    private TextView tv_bm;
    @ViewInject(id = R.id.tv_hasNewVerson)
    private TextView tv_hasNewVerson;
    @ViewInject(id = R.id.tv_hc)
    private TextView tv_hc;
    @ViewInject(id = R.id.tv_name)
    private TextView tv_name;
    @ViewInject(id = R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(id = R.id.tv_versonName)
    private TextView tv_versonName;
    @ViewInject(id = R.id.tv_welcome_info)
    private TextView tv_welcome_info;
    @ViewInject(id = R.id.tv_zj)
    private TextView tv_zj;
    @ViewInject(id = R.id.tv_zw)
    private TextView tv_zw;
    private UpdateVersionPresenter updateVersionPresenter;
    private UserSharedPreferences userMsg;
    @ViewInject(id = R.id.tbtn_voice)
    private ToggleButton voiceTbtn;
    /**
     * Delay in milliseconds between clearing the cache and reading its size again.
     */
    private int SPLASH_DISPLAY_LENGHT = 3000;

    /**
     * 双击退出
     */
    private long firstime = 0;

    /**
     * Back must be pressed twice within 3000 ms to exit. With firstime 0, a press at t=10000 gives
     * 10000 > 3000, so it toasts, stores 10000 and consumes the key. A press at 11500 gives 1500,
     * so AppExit.close runs. A press at 14500 instead gives 4500, so it counts as a new first
     * press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long secondtime = System.currentTimeMillis();
            if (secondtime - firstime > 3000) {
                ToastUtils.show(this, getString(R.string.str_back_again), 0);

                firstime = secondtime;
                return true;
            } else {
                AppExit.close(this, false);
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.activity_store_person);
        // Registers with the screen stack so popAllActivity during logout also closes this screen.
        ActivityManager.getScreenManager().pushActivity(this);
        // initViews runs before the presenters start, so userMsg is set before saveVersionInfo or
        // the toggle listener read it.
        initViews();
        updateVersionPresenter = new UpdateVersionPresenter(this); //版本检测更新
        updateVersionPresenter.doUpdateVersion();
        pPresenter = new PersonInfoPresenter(this);
        pPresenter.getPersonInfo();
    }

    /**
     * 初始化试图控件
     */
    @SuppressLint("ResourceType")
    public void initViews() {
        the_phonenum.setOnClickListener(this);
        relative_changePsw.setOnClickListener(this);
        relative_version.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        relative_hc.setOnClickListener(this);
        img_head.setOnClickListener(this);
        bleLockLay.setOnClickListener(this);

        // userMsg is shared by the logout handler, saveVersionInfo and the voice toggle, so it
        // must be set here before any of them run.
        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());

        // The change-password row shows only when isSynUser is exactly "0"; any other value,
        // including null, hides it.
        String isSynUser = userMsg.getUb().getIsSynUser();
        if("0".equals(isSynUser)){
            relative_changePsw.setVisibility(View.VISIBLE);
        } else {
            relative_changePsw.setVisibility(View.GONE);
        }
        tv_welcome_info.setText(getString(R.string.str_welcom) + userMsg.getUb().getUserName());
        tv_versonName.setText("V" + CommonUtil.getVersionName(this));
        // If reading the cache size throws, the label keeps its layout text and the screen still
        // opens.
        try {
            tv_hc.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* 是否开启语音播报 */
        voiceTbtn.setChecked(userMsg.isTakeVoiceNotice(userMsg.getUb().getUserId()));
        // The listener is attached after setChecked, so loading the saved state does not write the
        // preference back.
        voiceTbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state is stored per user id, so each account keeps its own
                // voice-notice setting.
                new UserSharedPreferences(StorePersonActivity.this)
                        .setTakeVoiceNotice(userMsg.getUb().getUserId(), isChecked);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                // Logout asks for confirmation first; cancelling only hides the dialog and changes
                // nothing.
                final CommonAlertDialog builder = new CommonAlertDialog(StorePersonActivity.this,
                        getString(R.string.exit_account), getString(R.string.exit_account_affirm), "确定", "取消");
                builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        builder.hidden();
                        // Token and password are blanked before the login screen starts.
                        // popAllActivity then closes every registered screen, and finish ends this
                        // one.
                        userMsg.setToken("");
                        userMsg.setPassword("");
                        Intent intent = new Intent(StorePersonActivity.this, LoginActivity.class);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                        ActivityManager.getScreenManager().popAllActivity();
                        finish();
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

            case R.id.lay_ble_lock:

                Intent intent_ble = new Intent(this, BleBlutoothLockActivity.class);
                startActivity(intent_ble);
                break;

            case R.id.relative_changePsw:
                Intent intent = new Intent(this, ModifyPwdActivity.class);
                startActivity(intent);
                break;

            // The loading dialog is shown before the size check. Both branches hide it again: the
            // empty-size branch hides it at once, and the clearing branch hides it in the delayed
            // task.
            case R.id.relative_hc:
                try {
                    showProgressDialog("缓存清理中，请稍后...");
                    if (!"".equals(DataCleanManager.getTotalCacheSize(getApplicationContext()))) {
                        // 清理缓存
                        DataCleanManager.clearAllCache(getApplicationContext());
                        // The size is read again after SPLASH_DISPLAY_LENGHT (3000 ms). The label
                        // shows that size, the done toast appears and the dialog is hidden.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 重新获取缓存
                                try {
                                    tv_hc.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
                                    showLongToast("缓存清理完成！");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Placed in finally so the dialog closes even when reading the
                                    // new size throws.
                                    hideProgressDialog();
                                }
                            }
                        }, SPLASH_DISPLAY_LENGHT);
                    } else {
                        hideProgressDialog();
                        showLongToast("缓存数据很干净，无需清理！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.relative_version:
                Intent intent1 = new Intent(this, AboutActitivy.class);
                startActivity(intent1);
                break;

            // The number on the label is both shown in the confirmation text and passed as the
            // number to dial.
            case R.id.the_phonenum:
                DialPhone.dial(this, "拨打电话", "确定拨打司机电话 " + the_phonenum.getText().toString() + "？",
                        the_phonenum.getText().toString());
                break;

            default:
                break;
        }
    }

    /**
     * The dialog is built once, with the message of the first call. Later calls reuse that same
     * dialog and pass no new message.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (this.loadingDialog == null) {
            this.loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        this.loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            // hide rather than dismiss keeps the dialog reusable by later showProgressDialog
            // calls; dismiss happens only in onDestroy.
            this.loadingDialog.hide();
        }
    }

    @Override
    public void showLongToast(String msg) {
        EToastUtils.show((msg));
    }

    @Override
    public void showShortToast(String msg) {
        EToastUtils.show((msg));
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * 退出程序，理论上会经过此方法
     */
    @Override
    public void onDestroy() {
        // Drops the pending cache-refresh task so it cannot touch views or the dialog after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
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
    public String getLocalVersion() {
        // The installed version code, passed as a string.
        return String.valueOf(CommonUtil.getVersionCode(this));
    }

    @Override
    public void saveVersionInfo(VersionBean version) {
        // Compares the stored newest version code with the installed one. Stored 12 against
        // installed 10 shows the new-version marker; 10 against 10 hides it.
        if (userMsg.getNewVersionCode() > CommonUtil.getVersionCode(this)) {
            tv_hasNewVerson.setVisibility(View.VISIBLE);
        } else {
            tv_hasNewVerson.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserData(UserBean userBean) {
        // Each label takes its value straight from the bean, with no formatting or null handling
        // here.
        tv_name.setText(userBean.getUserName());
        tv_phone.setText(userBean.getMobilephone());
        tv_zj.setText(userBean.getZj());
        tv_zw.setText(userBean.getPosition());
        tv_bm.setText(userBean.getOrgName());
        loginTypeTv.setText(userBean.getUserLoginType());

    }
}
