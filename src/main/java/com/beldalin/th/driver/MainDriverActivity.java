/*
 * Runs the driver home screen, where four radio buttons switch a TabHost between four embedded
 * activities and two header icons open the message list and the search list. On creation it loads
 * the stored user data, builds the views and tabs, asks the update presenter for the server
 * version, and checks the saved password against the format rule. The presenter talks back through
 * the IUpdateVersionView methods below, and saveVersionInfo stores the download fields that updat1
 * later reads. One loading dialog is created lazily and kept until the activity is destroyed.
 */
package com.beldalin.th.driver;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.dialog.UpdateDialogBuilder;
import com.beldalin.th.common.views.update.IUpdateVersionView;
import com.beldalin.th.common.views.update.UpdateVersionPresenter;
import com.beldalin.th.common.views.update.VersionBean;
import com.beldalin.th.driver.views.alarm.DriverAlarmLstActivity;
import com.beldalin.th.driver.views.changepsd.ModifyPwdActivity;
import com.beldalin.th.driver.views.message.MsgLstActivity;
import com.beldalin.th.driver.views.newfeature.NewFeatureActivity;
import com.beldalin.th.driver.views.person.PersonActivity;
import com.beldalin.th.driver.views.search.DriverSearchLstActivity;
import com.beldalin.th.driver.views.waybill.DriverWaybillLstActivity;

import util.UpdateAppUtils;

/**
 * Being a TabActivity, each tab's content is a full child activity started from an Intent, and the
 * class itself is the checked-change listener for all four menu buttons.
 */
public class MainDriverActivity extends TabActivity implements
        CompoundButton.OnCheckedChangeListener, IUpdateVersionView {
    private TextView titleTv;
    private LinearLayout lay_left;
    private RelativeLayout lay_right;
    private RadioButton radio_menu_1, radio_menu_2, radio_menu_3, radio_menu_4;
    private TabHost mTabHost;
    private ImageView rightMenuImg, searchMenuImg;
    private static final String TAG = "MainDriverActivity";
    private static final String INDEX_MENU_1 = "INDEX_MENU_1";
    private static final String INDEX_MENU_2 = "INDEX_MENU_2";
    private static final String INDEX_MENU_3 = "INDEX_MENU_3";
    private static final String INDEX_MENU_4 = "INDEX_MENU_4";
    private static final String INDEX_MENU_CB = "INDEX_MENU_CB";
    private ImageView radio_car;
    /**
     * The type, userId and token values start as defaults, and onCreate overwrites userId and
     * token from the stored user bean.
     */
    private String type = "1";
    private String userId = "";
    private String token = "";
    private String dwdm;
    private String corpName;
    private String userName;
    private long firstime = 0;
    private int level = 1;
    private Dialog prodia;
    private Dialog loadingDialog;
    private MyApplication application;
    private UserSharedPreferences userMsg;
    private UpdateVersionPresenter updateVersionPresenter;
    private String localVersion;
    private String mUsername = "", mPassword = "";
    /**
     * The download path, changelog and server version are filled only by saveVersionInfo; the
     * defaults "0" and "1.0" stay in place if no version answer arrives.
     */
    private String loadPath = "";
    private String loadContent = "";
    private String serverVersionCode = "0";
    private String serverVersionName = "1.0";

    // 物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as not handled and super is skipped, so this activity does none
        // of its default back handling from this method.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.activity_driver_main);
        // The activity is pushed onto the shared screen stack before anything else uses it.
        ActivityManager.getScreenManager().pushActivity(this);
        application = MyApplication.getInstance();
        // userMsg must exist before toModifyPwd runs, because that method reads the saved password
        // from it.
        userMsg = new UserSharedPreferences(this);
        userId = userMsg.getUb().getUserId();
        token = userMsg.getUb().getToken();
        // The presenter gets this activity as its view, so its progress, toast and version
        // callbacks come back to the overrides in this class.
        updateVersionPresenter = new UpdateVersionPresenter(this);
        localVersion = CommonUtil.getVersionName(this);
        initViews();
        // The version check is started only after initViews, so the views exist before any
        // presenter callback arrives.
        startUpgrade();
        toModifyPwd();
    }

    public void toModifyPwd(){
        String psd = userMsg.getUb().getPassword();
        // The pattern needs at least one digit, one uppercase letter and one lowercase letter,
        // with 8 to 16 characters in total. For example "Abcdefg1" passes, while "abcdefg1" fails
        // for lack of an uppercase letter.
        String password_reg = "^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,16}$";
        boolean password_is = psd.matches(password_reg);
        // On a failed match the user sees a toast and is sent straight to the password change
        // screen on top of this one.
        if (!password_is) {
            showShortToast("密码必须包含大小写字母和数字6-16位。");
            Intent intent = new Intent(this, ModifyPwdActivity.class);
            startActivity(intent);
        }
    }

    public void initViews() {
        titleTv = findViewById(R.id.tv_title);
        lay_right = findViewById(R.id.lay_right);
        lay_left = findViewById(R.id.lay_left);
        rightMenuImg = findViewById(R.id.img_right_menu);
        searchMenuImg = findViewById(R.id.img_search);
        lay_left.setOnClickListener(leftClick);
        rightMenuImg.setOnClickListener(rightClick);
        searchMenuImg.setOnClickListener(rightClick);

        radio_menu_1 = findViewById(R.id.radio_1);
        radio_menu_2 = findViewById(R.id.radio_2);
        radio_menu_3 = findViewById(R.id.radio_3);
        radio_menu_4 = findViewById(R.id.radio_4);
        titleTv.setText(getResources().getString(R.string.str_1));
        // The first button is checked before the listeners are attached, so no callback fires
        // here, and the first tab added below is shown by default.
        radio_menu_1.setChecked(true);
        radio_menu_2.setChecked(false);
        radio_menu_3.setChecked(false);
        radio_menu_4.setChecked(false);
        searchMenuImg.setVisibility(View.VISIBLE);
        // 菜单选项点击事件
        radio_menu_1.setOnCheckedChangeListener(this);
        radio_menu_2.setOnCheckedChangeListener(this);
        radio_menu_3.setOnCheckedChangeListener(this);
        radio_menu_4.setOnCheckedChangeListener(this);

        Intent waybillIntent = new Intent(this, DriverWaybillLstActivity.class);
        Intent alarmIntent = new Intent(this, DriverAlarmLstActivity.class);
        Intent vdrIntent = new Intent(this, NewFeatureActivity.class);
        Intent mapIntent = new Intent(this, PersonActivity.class);

        mTabHost = getTabHost();
        TabHost tabHost = mTabHost;

        // Each tag here must match the tag used in onCheckedChanged, since tabs are switched by
        // tag and not by index.
        TabSpec waybillTab = buildTabSpec(INDEX_MENU_1, getResources()
                .getString(R.string.str_1), R.mipmap.nav_home, waybillIntent);
        TabSpec alarmTab = buildTabSpec(INDEX_MENU_2, getResources()
                .getString(R.string.str_2), R.mipmap.nav_home, alarmIntent);
        TabSpec vdrTab = buildTabSpec(INDEX_MENU_3, getResources().getString(
                R.string.str_3), R.mipmap.nav_home, vdrIntent);
        TabSpec mapTab = buildTabSpec(INDEX_MENU_4, getResources().getString(
                R.string.str_4), R.mipmap.nav_home, mapIntent);

        tabHost.addTab(waybillTab);
        tabHost.addTab(alarmTab);
        tabHost.addTab(vdrTab);
        tabHost.addTab(mapTab);

    }

    View.OnClickListener leftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Both header icons share this listener, which picks the target screen by the id of the
     * clicked view.
     */
    View.OnClickListener rightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_right_menu:
                    Intent msgIntent = new Intent(MainDriverActivity.this, MsgLstActivity.class);
                    startActivity(msgIntent);
                    break;
                case R.id.img_search:
                    Intent searchIntent = new Intent(MainDriverActivity.this, DriverSearchLstActivity.class);
                    startActivity(searchIntent);
                    break;
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button is acted on. When a case unchecks the other buttons, their
        // callbacks arrive with isChecked false and are ignored. Re-checking the clicked button
        // causes no callback because its state does not change, so the cases do not loop.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.radio_1: {
                    mTabHost.setCurrentTabByTag(INDEX_MENU_1);
                    titleTv.setText(getString(R.string.str_1));
                    radio_menu_1.setChecked(true);
                    radio_menu_2.setChecked(false);
                    radio_menu_3.setChecked(false);
                    radio_menu_4.setChecked(false);
                    // The search icon is shown only on the first tab and hidden on the other
                    // three.
                    searchMenuImg.setVisibility(View.VISIBLE);
                    break;
                }
                case R.id.radio_2: {
                    mTabHost.setCurrentTabByTag(INDEX_MENU_2);
                    titleTv.setText(getString(R.string.str_2));
                    radio_menu_1.setChecked(false);
                    radio_menu_2.setChecked(true);
                    radio_menu_3.setChecked(false);
                    radio_menu_4.setChecked(false);
                    searchMenuImg.setVisibility(View.GONE);
                    break;
                }
                case R.id.radio_3: {
                    mTabHost.setCurrentTabByTag(INDEX_MENU_3);
                    titleTv.setText(getString(R.string.str_3));
                    radio_menu_1.setChecked(false);
                    radio_menu_2.setChecked(false);
                    radio_menu_3.setChecked(true);
                    radio_menu_4.setChecked(false);
                    searchMenuImg.setVisibility(View.GONE);
                    break;
                }
                case R.id.radio_4: {
                    mTabHost.setCurrentTabByTag(INDEX_MENU_4);
                    titleTv.setText(getString(R.string.str_4));
                    radio_menu_1.setChecked(false);
                    radio_menu_2.setChecked(false);
                    radio_menu_3.setChecked(false);
                    radio_menu_4.setChecked(true);
                    searchMenuImg.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Builds one tab from its tag, a label with an icon drawable, and the Intent of the child
     * activity it hosts.
     */
    private TabSpec buildTabSpec(String tag, String resLabel, int resIcon,
                                 final Intent content) {
        return mTabHost.newTabSpec(tag)
                .setIndicator(resLabel, getResources().getDrawable(resIcon))
                .setContent(content);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here because hideProgressDialog only hides it and keeps the
        // instance.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is built once, so the msg of the first call is the one it keeps; later calls
        // only show it again.
        if (null == loadingDialog){
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            // hide() keeps the dialog, so showProgressDialog can reuse it.
            loadingDialog.hide();
        }
    }

    @Override
    public void showLongToast(String msg) {
        ToastUtils.show(this, msg, Toast.LENGTH_LONG);
    }

    @Override
    public void showShortToast(String msg) {
        ToastUtils.show(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public String getLocalVersion() {
        // Reports the local version code, not the version name, as a string so the presenter can
        // compare it with the server code.
        return String.valueOf(CommonUtil.getVersionCode(this));
    }

    @Override
    public void saveVersionInfo(VersionBean version) {
        // The fields are saved before the comparison so that updat1, which runs later from the
        // dialog button, can read them.
        loadPath = version.getPath();
        loadContent = version.getContent();
        serverVersionCode = version.getNewVersionCode();
        serverVersionName = version.getNewVersionName();
        Log.d(TAG, "服务器版本号：" + version.getNewVersionCode() + "==" + version.getNewVersionName());
        Log.d(TAG, "本地版本号：" + CommonUtil.getVersionCode(this) + "==" + CommonUtil.getVersionName(this));
        // The server code must be a decimal integer string, otherwise parseInt throws
        // NumberFormatException. For example, a server code "5" against local code 4 shows the
        // dialog, while "4" against 4 does nothing.
        if (Integer.parseInt(version.getNewVersionCode()) > CommonUtil.getVersionCode(this)) {
            UpdateDialogBuilder updateDialogBuilder = new UpdateDialogBuilder(
                    this
                    , version.getPath()
                    , version.getContent()
                    , version.getNewVersionName()
                    , getString(R.string.str_ljgx)
                    , getString(R.string.str_btn_cancle)
            );
            updateDialogBuilder.show();

            // The listener is attached after show(); submitting starts the download through
            // updat1.
            updateDialogBuilder.setOnSubmitClickListener(new UpdateDialogBuilder.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    updat1();
                }
            });
        }
    }

    /**
     * Starts the download from the stored path, using the stored server code and name.
     * Integer.valueOf throws if serverVersionCode is not numeric.
     */
    private void updat1() {
        UpdateAppUtils
                .from(this)
                .serverVersionCode(Integer.valueOf(serverVersionCode))
                .serverVersionName(serverVersionName)
                .apkPath(loadPath)
                .download();
    }

    private void update2() {
        UpdateAppUtils
                .from(this)
                .serverVersionCode(Integer.valueOf(serverVersionCode))
                .serverVersionName(serverVersionName)
                .apkPath(loadPath)
                .downloadBy(1004)
                .download();
    }


    /**
     * 强制更新
     */
    private void update3() {
        UpdateAppUtils
                .from(this)
                .serverVersionCode(Integer.valueOf(serverVersionCode))
                .serverVersionName(serverVersionName)
                .apkPath(loadPath)
                .isForce(true)
                .download();
    }

    /**
     * 固定版本信息的强制更新
     */
    private void update4() {
        UpdateAppUtils
                .from(this)
                .checkBy(1001)
                .serverVersionName("2.0")
                .serverVersionCode(2)
                .apkPath(loadPath)
                .downloadBy(1004)
                .isForce(true)
                .download();
    }

    /**
     * Starts the version check, whose result reaches saveVersionInfo through the presenter.
     */
    private void startUpgrade() {
        updateVersionPresenter.doUpdateVersion();
    }

}
