/*
 * Hosts the store user's main screen as a TabActivity with four tabs, each running its own
 * activity: waybill list, urgent deliveries, statistics and the personal page. Four radio buttons
 * act as the tab bar; onCheckedChanged switches the tab by tag, updates the title and shows the
 * search icon only on the first tab. At creation it registers with ActivityManager, loads the user
 * from shared preferences, asks UpdateVersionPresenter for the server version and opens
 * ModifyPwdActivity if the saved password fails the strength rule. Version results return through
 * saveVersionInfo, which stores them in fields read by update3 and offers a forced download when
 * the server code is newer.
 */
package com.beldalin.th.store;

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
import com.beldalin.th.driver.views.changepsd.ModifyPwdActivity;
import com.beldalin.th.driver.views.message.MsgLstActivity;
import com.beldalin.th.driver.views.search.DriverSearchLstActivity;
import com.beldalin.th.store.view.delivery.UrgentDeliveryLstActivity;
import com.beldalin.th.store.view.person.StorePersonActivity;
import com.beldalin.th.store.view.statistics.DatastatisticsActivity;
import com.beldalin.th.store.view.waybill.StoreWaybillLstActivity;

import org.greenrobot.eventbus.EventBus;

import util.UpdateAppUtils;

public class MainStoreActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener, IUpdateVersionView {
    private static final String TAG = "MainStoreActivity";
    private long firstime = 0;
    private MyApplication application;
    private String type = "1";
    private int level = 1;
    private String corpName;
    private String userId = "";
    private String userName;
    private String token = "";
    private String mUsername = "";
    private String mPassword = "";
    private String dwdm;
    private RadioButton radio_menu_1;
    private RadioButton radio_menu_2;
    private RadioButton radio_menu_3;
    private RadioButton radio_menu_4;
    private ImageView radio_car;
    private Dialog prodia;
    private UserSharedPreferences userMsg;
    private TabHost mTabHost;
    /**
     * Tab tags shared by buildTabSpec and setCurrentTabByTag; a tab is found only when both use
     * the same string.
     */
    private static final String INDEX_MENU_CB = "INDEX_MENU_CB";
    private static final String INDEX_MENU_1 = "INDEX_MENU_1";
    private static final String INDEX_MENU_2 = "INDEX_MENU_2";
    private static final String INDEX_MENU_3 = "INDEX_MENU_3";
    private static final String INDEX_MENU_4 = "INDEX_MENU_4";
    private TextView titleTv;
    private LinearLayout lay_left;
    private RelativeLayout lay_right;

    private ImageView rightMenuImg, searchMenuImg;
    private UpdateVersionPresenter updateVersionPresenter;
    private String localVersion;
    private Dialog loadingDialog;
    /**
     * Defaults until saveVersionInfo replaces them with the server's values; serverVersionCode
     * must be a decimal integer string, because the update helpers parse it with Integer.valueOf,
     * which throws NumberFormatException otherwise.
     */
    private String loadPath = "";
    private String loadContent = "";
    private String serverVersionCode = "0";
    private String serverVersionName = "1.0";

    /**
     * Back key presses return false without reaching super.onKeyDown, so the Activity's default
     * back-key handling in onKeyDown does not run here; all other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.activity_store_main);
        // 将此活动加入管理器
        ActivityManager.getScreenManager().pushActivity(this);
        application = MyApplication.getInstance();
        userMsg = new UserSharedPreferences(this);
        userId = userMsg.getUb().getUserId();
        token = userMsg.getUb().getToken();
        // The presenter is created before startUpgrade, which needs it to send the version
        // request.
        updateVersionPresenter = new UpdateVersionPresenter(this);
        localVersion = CommonUtil.getVersionName(MainStoreActivity.this);

        initViews();
        startUpgrade();
        // Runs last, after the tabs are built, so ModifyPwdActivity opens on top of a fully set-up
        // main screen.
        toModifyPwd();
    }

    /**
     * 强制修改密码
     */
    public void toModifyPwd(){
        String userPassword = userMsg.getUb().getPassword();
        // The pattern needs at least one digit, one uppercase and one lowercase letter, with a
        // total length of 8 to 16 characters; "abc12345" fails for lack of an uppercase letter and
        // opens ModifyPwdActivity, while "Abc12345" passes. The check repeats on every onCreate.
        if(!userPassword.matches("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,16}$")) {
            showShortToast("密码必须包含大小写字母和数字6-16位。");
            Intent intent = new Intent(this, ModifyPwdActivity.class);
            startActivity(intent);
        }

    }
    public void initViews() {

        titleTv = (TextView) findViewById(R.id.tv_title);
        lay_right = (RelativeLayout) findViewById(R.id.lay_right);
        lay_left = (LinearLayout) findViewById(R.id.lay_left);
        rightMenuImg = (ImageView) findViewById(R.id.img_right_menu);
        searchMenuImg = (ImageView) findViewById(R.id.img_search);

        lay_left.setOnClickListener(leftClick);
        rightMenuImg.setOnClickListener(rightClick);
        searchMenuImg.setOnClickListener(rightClick);
        radio_menu_1 = (RadioButton) findViewById(R.id.radio_1);
        radio_menu_2 = (RadioButton) findViewById(R.id.radio_2);
        radio_menu_3 = (RadioButton) findViewById(R.id.radio_3);
        radio_menu_4 = (RadioButton) findViewById(R.id.radio_4);

        titleTv.setText(getResources().getString(R.string.str_1));
        // Radio 1 is checked before the listeners are attached, so this initial state does not
        // call onCheckedChanged.
        radio_menu_1.setChecked(true);
        radio_menu_2.setChecked(false);
        radio_menu_3.setChecked(false);
        radio_menu_4.setChecked(false);
        radio_menu_1.setOnCheckedChangeListener(this);
        radio_menu_2.setOnCheckedChangeListener(this);
        radio_menu_3.setOnCheckedChangeListener(this);
        radio_menu_4.setOnCheckedChangeListener(this);
        searchMenuImg.setVisibility(View.VISIBLE);

        // Each intent becomes the content of one tab, and the TabHost runs that activity inside
        // its tab.
        Intent menu1Intent = new Intent(MainStoreActivity.this, StoreWaybillLstActivity.class);
        Intent menu2Intent = new Intent(MainStoreActivity.this, UrgentDeliveryLstActivity.class);
        Intent menu3Intent = new Intent(MainStoreActivity.this, DatastatisticsActivity.class);
        Intent menu4Intent = new Intent(MainStoreActivity.this, StorePersonActivity.class);

        // The first tab added becomes the current tab, matching radio 1 and the title set above.
        mTabHost = getTabHost();
        TabHost.TabSpec menu1 = buildTabSpec(INDEX_MENU_1, getResources().getString(R.string.str_1), R.mipmap.nav_home, menu1Intent);
        TabHost.TabSpec menu2 = buildTabSpec(INDEX_MENU_2, getResources().getString(R.string.str_2_2), R.mipmap.nav_home, menu2Intent);
        TabHost.TabSpec menu3 = buildTabSpec(INDEX_MENU_3, getResources().getString(R.string.str_3_3), R.mipmap.nav_home, menu3Intent);
        TabHost.TabSpec menu4 = buildTabSpec(INDEX_MENU_4, getResources().getString(R.string.str_4), R.mipmap.nav_home, menu4Intent);
        mTabHost.addTab(menu1);
        mTabHost.addTab(menu2);
        mTabHost.addTab(menu3);
        mTabHost.addTab(menu4);
    }


    private void updat1() {
                      UpdateAppUtils.from(this)
                      .serverVersionCode(Integer.valueOf(serverVersionCode))
                      .serverVersionName(serverVersionName)
                      .apkPath(loadPath)
                      .download();

    }
    private void update2() {
        UpdateAppUtils.from(this)
                .serverVersionCode(Integer.valueOf(serverVersionCode))
                .serverVersionName(serverVersionName)
                .apkPath(loadPath)
                .downloadBy(1004)
                .download();
    }

    /**
     * Starts a forced download of the apk at loadPath with the server version code and name; it
     * relies on saveVersionInfo having filled those fields and is the action behind the update
     * dialog's submit button.
     */
    private void update3(){
        UpdateAppUtils.from(this)
                .serverVersionCode(Integer.valueOf(serverVersionCode))
                .serverVersionName(serverVersionName)
                .apkPath(loadPath)
                .isForce(true)
                .download();
    }
    private void update4() {
        UpdateAppUtils.from(this)
                .checkBy(1001)
                .serverVersionName("2.0")
                .serverVersionCode(2)
                .apkPath(loadPath)
                .downloadBy(1004)
                .isForce(true)
                .download();
    }
    /**
     * 检测更新
     */
    private void startUpgrade() {
        // Only sends the request; the outcome arrives later through the IUpdateVersionView
        // callbacks such as saveVersionInfo.
        updateVersionPresenter.doUpdateVersion();
    }

    View.OnClickListener leftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    /**
     * Shared by the message and search icons: the message icon opens MsgLstActivity and the search
     * icon opens DriverSearchLstActivity.
     */
    View.OnClickListener rightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_right_menu:
                    Intent intent = new Intent(MainStoreActivity.this, MsgLstActivity.class);
                    startActivity(intent);
                    break;
                case R.id.img_search:
                    Intent searchIntent = new Intent(MainStoreActivity.this, DriverSearchLstActivity.class);
                    startActivity(searchIntent);
                    break;
                default:
                    break;
            }

        }
    };


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button is handled; unchecking the others below calls back with
        // isChecked false and is ignored. Re-checking the current button fires nothing, because
        // its state does not change. Each branch leaves exactly one radio button checked.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.radio_1:
                    mTabHost.setCurrentTabByTag(INDEX_MENU_1);

                    titleTv.setText(getString(R.string.str_1));
                    radio_menu_1.setChecked(true);
                    radio_menu_3.setChecked(false);
                    radio_menu_2.setChecked(false);
                    radio_menu_4.setChecked(false);

                    // The search icon is visible only on the first tab; the other three branches
                    // hide it.
                    searchMenuImg.setVisibility(View.VISIBLE);
                    break;
                case R.id.radio_2:
                    mTabHost.setCurrentTabByTag(INDEX_MENU_2);

                    titleTv.setText(getString(R.string.str_2_2));
                    radio_menu_1.setChecked(false);
                    radio_menu_4.setChecked(false);
                    radio_menu_2.setChecked(true);
                    radio_menu_3.setChecked(false);

                    searchMenuImg.setVisibility(View.GONE);
                    break;
                case R.id.radio_3:
                    mTabHost.setCurrentTabByTag(INDEX_MENU_3);

                    titleTv.setText(getString(R.string.str_3_3));
                    radio_menu_1.setChecked(false);
                    radio_menu_2.setChecked(false);
                    radio_menu_3.setChecked(true);
                    radio_menu_4.setChecked(false);
                    searchMenuImg.setVisibility(View.GONE);
                    break;
                case R.id.radio_4:
                    mTabHost.setCurrentTabByTag(INDEX_MENU_4);

                    titleTv.setText(getString(R.string.str_4));
                    radio_menu_1.setChecked(false);
                    radio_menu_2.setChecked(false);
                    radio_menu_3.setChecked(false);
                    radio_menu_4.setChecked(true);
                    searchMenuImg.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }


    private TabHost.TabSpec buildTabSpec(String tag, String resLabel, int resIcon, Intent content) {
        // Uses mTabHost, so it must be called after getTabHost in initViews; the tag given here is
        // what setCurrentTabByTag later looks up.
        return mTabHost.newTabSpec(tag).setIndicator(resLabel, getResources().getDrawable(resIcon)).setContent(content);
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    ///////////////////////////////////////view impl///////////////////////////////////////
    @Override
    public void showProgressDialog(String msg) {
        // Reuses an existing dialog without changing its message; hideProgressDialog clears the
        // field so the next call builds a new one.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    @Override
    public void showLongToast(String msg) {
        // The long and short variants differ only in the Toast duration passed to ToastUtils.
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
        // Reports the installed version code as a string, not the version name held in
        // localVersion.
        return String.valueOf(CommonUtil.getVersionCode(this));
    }

    @Override
    public void saveVersionInfo(VersionBean version) {
        //提示更新，更新参数：新版路径，新版内容，新版版本号
        loadPath = version.getPath();
        loadContent = version.getContent();
        serverVersionCode = version.getNewVersionCode();
        serverVersionName = version.getNewVersionName();
        Log.d(TAG, "服务器版本号：" + version.getNewVersionCode() + "==" + version.getNewVersionName());
        Log.d(TAG, "本地版本号：" + CommonUtil.getVersionCode(MainStoreActivity.this) + "==" + CommonUtil.getVersionName(MainStoreActivity.this));
        // Compares integer version codes: a server code of "12" against an installed 11 shows the
        // update dialog, while an equal or lower code shows nothing; parseInt throws
        // NumberFormatException for a non-numeric code.
        if (Integer.parseInt(version.getNewVersionCode()) > CommonUtil.getVersionCode(MainStoreActivity.this)) {

            UpdateDialogBuilder updateDialogBuilder = new UpdateDialogBuilder(MainStoreActivity.this, version.getPath(), version.getContent(), version.getNewVersionName(), getString(R.string.str_ljgx), getString(R.string.str_btn_cancle));
            updateDialogBuilder.show();
            // The submit listener is attached right after show; pressing the confirm button runs
            // update3, which forces the download.
            updateDialogBuilder.setOnSubmitClickListener(new UpdateDialogBuilder.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    update3();
                }

            });
        }
    }

}
