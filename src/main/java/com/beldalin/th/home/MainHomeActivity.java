/*
 * Hosts the main screen as a TabActivity with four tab pages, each backed by its own activity, and
 * four radio buttons that select among them. On creation it reads the stored user's id, token and
 * password, builds the tabs, asks UpdateVersionPresenter for the server's latest version, and
 * opens the password change screen when the stored password fails the strength pattern. The
 * presenter calls back through the IUpdateVersionView methods here. saveVersionInfo stores the
 * returned path and version fields, and updat1 later passes them to UpdateAppUtils when the user
 * confirms the update dialog. Title-bar icons open the message list, the search screen, or a
 * scanner whose result goes to an order-by-code screen for the current tab.
 */
package com.beldalin.th.home;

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

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.scanner.CaptureActivity;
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
import com.beldalin.th.driver.views.newfeature.NewFeatureActivity;
import com.beldalin.th.driver.views.search.DriverSearchLstActivity;
import com.beldalin.th.home.view.HomeMyOrderLstActivity;
import com.beldalin.th.home.view.HomeOrderLstActivity;
import com.beldalin.th.home.view.HomePersonActivity;
import com.beldalin.th.home.view.MyOrderByCodeActivity;
import com.beldalin.th.home.view.OrderByCodeActivity;

import util.UpdateAppUtils;

/**
 * 主模块界面
 */
public class MainHomeActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener, IUpdateVersionView {
    private static final String TAG = "MainHomeActivity";

    /**
     * Request code passed to startActivityForResult for the scanner; onActivityResult acts only
     * when this value comes back.
     */
    private static final int TO_GET_SCANSTR = 1;    //跳转扫描获取订单标识

    /**
     * Tags that identify the four tab specs; onCheckedChanged switches tabs by these tags, so each
     * must match the tag given to buildTabSpec in initViews.
     */
    private static final String INDEX_MENU_1 = "INDEX_MENU_1";
    private static final String INDEX_MENU_2 = "INDEX_MENU_2";
    private static final String INDEX_MENU_3 = "INDEX_MENU_3";
    private static final String INDEX_MENU_4 = "INDEX_MENU_4";
    private static final String INDEX_MENU_CB = "INDEX_MENU_CB";

    private String type = "1";
    /**
     * 用户ID
     */
    private String userId = "";
    /**
     * 访问令牌
     */
    private String token = "";


    private RadioButton radio_menu_1;
    private RadioButton radio_menu_2;
    private RadioButton radio_menu_3;
    private RadioButton radio_menu_4;

    private RelativeLayout lay_right;
    private LinearLayout lay_left;
    private ImageView radio_car;

    private ImageView rightMenuImg;//信息、消息、搜索、扫单按钮
    private ImageView searchMenuImg;
    private ImageView scanImg;
    private TextView titleTv;

    private TabHost mTabHost;

    private long firstime = 0;
    private int level = 1;

    private String mUsername = "";
    private String mPassword = "";
    private String loadPath = "";
    private String loadContent = "";

    /**
     * These defaults stand until saveVersionInfo overwrites them; the update helpers pass
     * serverVersionCode through Integer.valueOf, so it must hold a decimal integer string.
     */
    private String serverVersionCode = "0";
    private String serverVersionName = "1.0";

    private String localVersion;
    private String dwdm;
    private String corpName;
    private String userName;

    private MyApplication application;
    private UserSharedPreferences userMsg;
    private UpdateVersionPresenter updateVersionPresenter;

    private Dialog prodia;
    /**
     * Created on the first showProgressDialog call and reused afterwards; it is hidden between
     * uses and dismissed in onDestroy.
     */
    private Dialog loadingDialog;//加载进度框

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super bypasses the activity's default handling of the
        // back key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false; //无功能
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.activity_home_main);
        // Registers this activity with the shared ActivityManager stack.
        ActivityManager.getScreenManager().pushActivity(this);

        application = MyApplication.getInstance();
        userMsg = new UserSharedPreferences(this);
        // User id, token and password all come from the same stored user bean read through
        // UserSharedPreferences.
        userId = userMsg.getUb().getUserId();
        token = userMsg.getUb().getToken();

        // The presenter must exist before startUpgrade runs, because that call goes straight to
        // it.
        updateVersionPresenter = new UpdateVersionPresenter(this);
        localVersion = CommonUtil.getVersionName(this);
        initViews();
        startUpgrade();
        toModifyPwd();
    }

    public void toModifyPwd() {
        // The pattern uses three lookaheads, so the password needs at least one digit, one
        // uppercase letter and one lowercase letter, with 8 to 16 characters in all: "abcDEF12"
        // passes, while "abcdefg12" fails for lack of an uppercase letter.
        if (!userMsg.getUb().getPassword().matches("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,16}$")) {
            showShortToast("密码必须包含大小写字母和数字6-16位。");
            // The password screen is started on top of this one, and this activity stays open
            // behind it.
            Intent intent = new Intent(MainHomeActivity.this, ModifyPwdActivity.class);
            startActivity(intent);
            return;
        }
    }

    public void initViews() {
        titleTv = (TextView) findViewById(R.id.tv_title);
        lay_right = (RelativeLayout) findViewById(R.id.lay_right);
        lay_left = (LinearLayout) findViewById(R.id.lay_left);

        rightMenuImg = (ImageView) findViewById(R.id.img_right_menu);
        searchMenuImg = (ImageView) findViewById(R.id.img_search);
        scanImg = (ImageView) findViewById(R.id.img_right_scan);

        lay_left.setOnClickListener(leftClick);

        rightMenuImg.setOnClickListener(rightClick);
        searchMenuImg.setOnClickListener(rightClick);
        scanImg.setOnClickListener(rightClick);

        radio_menu_1 = (RadioButton) findViewById(R.id.radio_1);
        radio_menu_2 = (RadioButton) findViewById(R.id.radio_2);
        radio_menu_3 = (RadioButton) findViewById(R.id.radio_3);
        radio_menu_4 = (RadioButton) findViewById(R.id.radio_4);

        // The first radio button is checked before the listeners are attached below, so this
        // initial state triggers no onCheckedChanged call.
        titleTv.setText(getResources().getString(R.string.str_1));
        radio_menu_1.setChecked(true);
        radio_menu_2.setChecked(false);
        radio_menu_3.setChecked(false);
        radio_menu_4.setChecked(false);

        // Scan is shown only on the first two tabs, the same two tabs to which onActivityResult
        // can route a scanned code.
        scanImg.setVisibility(View.VISIBLE);
        searchMenuImg.setVisibility(View.GONE);

        radio_menu_1.setOnCheckedChangeListener(this);
        radio_menu_2.setOnCheckedChangeListener(this);
        radio_menu_3.setOnCheckedChangeListener(this);
        radio_menu_4.setOnCheckedChangeListener(this);

        Intent menu1Intent = new Intent(this, HomeOrderLstActivity.class);        //可抢单、可执行页面
        Intent menu2Intent = new Intent(this, HomeMyOrderLstActivity.class);      //我的订单页面
        Intent menu3Intent = new Intent(this, NewFeatureActivity.class);    //预警提示页面
        Intent menu4Intent = new Intent(this, HomePersonActivity.class);    //我的设置页面

        // Tabs are added in menu order, and the first tab added becomes the one shown, which
        // matches radio_menu_1 being checked.
        mTabHost = getTabHost();
        TabHost localTabHost = mTabHost;
        TabHost.TabSpec menu1 = buildTabSpec(INDEX_MENU_1, getResources().getString(R.string.str_ddk),
                R.mipmap.nav_home, menu1Intent);

        TabHost.TabSpec menu2 = buildTabSpec(INDEX_MENU_2, getResources().getString(R.string.str_wddd),
                R.mipmap.nav_home, menu2Intent);

        TabHost.TabSpec menu3 = buildTabSpec(INDEX_MENU_3, getResources().getString(R.string.str_yjts),
                R.mipmap.nav_home, menu3Intent);

        TabHost.TabSpec menu4 = buildTabSpec(INDEX_MENU_4, getResources().getString(R.string.str_4),
                R.mipmap.nav_home, menu4Intent);

        localTabHost.addTab(menu1);
        localTabHost.addTab(menu2);
        localTabHost.addTab(menu3);
        localTabHost.addTab(menu4);
    }

    private void updat1() {
        // Builds the update request from the fields that saveVersionInfo filled in;
        // Integer.valueOf throws NumberFormatException if serverVersionCode is not numeric.
        UpdateAppUtils
                .from(this)
                .serverVersionCode(Integer.valueOf(serverVersionCode))
                .serverVersionName(serverVersionName)
                .apkPath(loadPath)
                .download();
    }

    /**
     * Same request as updat1, with downloadBy(1004) added.
     */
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
     * Same request as updat1, but marked as forced through isForce(true).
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
     * Unlike the other variants, this one passes the fixed values "2.0" and 2 plus checkBy(1001)
     * instead of the fields from saveVersionInfo, together with downloadBy(1004) and a forced
     * update.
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
     * Only issues the request through the presenter; nothing here waits for its result.
     */
    private void startUpgrade() {
        //服务端接口获取最新版本
        updateVersionPresenter.doUpdateVersion();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TO_GET_SCANSTR) {
            // When data is null nothing happens, and resultCode is never checked.
            if (data != null) {
                String code = data.getStringExtra("code");
                Log.d(TAG, "扫描返回数据串：" + code);
                // Only the empty string counts as no data here; a missing "code" extra yields
                // null, which passes this check and is forwarded as the order number.
                if (!"".equals(code)) {
                    // The code goes to the order-by-code screen that matches the current tab; with
                    // tab 3 or 4 checked it is dropped, but the scan icon is hidden on those tabs.
                    if (radio_menu_1.isChecked()) {
                        // 跳转到订单号输入界面并填充
                        Intent intent = new Intent(this, OrderByCodeActivity.class);
                        intent.putExtra("orderNo", code);
                        startActivity(intent);
                    } else if (radio_menu_2.isChecked()) {
                        // 跳转到订单号输入界面并填充
                        Intent intent = new Intent(this, MyOrderByCodeActivity.class);
                        intent.putExtra("orderNo", code);
                        startActivity(intent);
                    }

                } else {
                    showLongToast("未获取到扫描数据");
                }
            }
        }
    }

    /**
     * Attached to the left title area in initViews; clicks there do nothing.
     */
    View.OnClickListener leftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * One listener serves all three title-bar icons and picks the action by view id.
     */
    View.OnClickListener rightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_right_menu:
                    Intent intent = new Intent(MainHomeActivity.this, MsgLstActivity.class);
                    startActivity(intent);
                    break;
                case R.id.img_search:
                    Intent searchIntent = new Intent(MainHomeActivity.this, DriverSearchLstActivity.class);
                    startActivity(searchIntent);
                    break;
                case R.id.img_right_scan:
                    Intent in = new Intent(MainHomeActivity.this, CaptureActivity.class);
                    in.putExtra("from", "scan");
                    // Started for a result, so the scanned string comes back through
                    // onActivityResult with TO_GET_SCANSTR.
                    startActivityForResult(in, TO_GET_SCANSTR);
                    break;
            }
        }
    };

    /*
    * 单选框切换事件
    * */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked events are ignored. This matters because each case below unchecks the other
        // three buttons, and each of those calls re-enters this method with isChecked false.
        // Setting the already-checked button to true again changes nothing and fires no listener,
        // so no loop occurs.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.radio_1://订单翻页
                    // Each case switches the tab by its tag, sets the title, and sets which
                    // title-bar icons show; scan is visible only for tabs 1 and 2, and search
                    // stays hidden on every tab.
                    mTabHost.setCurrentTabByTag(INDEX_MENU_1);
                    titleTv.setText(getString(R.string.str_1));
                    scanImg.setVisibility(View.VISIBLE);

                    radio_menu_1.setChecked(true);
                    radio_menu_2.setChecked(false);
                    radio_menu_3.setChecked(false);
                    radio_menu_4.setChecked(false);

                    searchMenuImg.setVisibility(View.GONE);
                    break;
                case R.id.radio_2://我的订单
                    scanImg.setVisibility(View.VISIBLE);
                    mTabHost.setCurrentTabByTag(INDEX_MENU_2);
                    titleTv.setText(getString(R.string.str_wddd));
                    radio_menu_1.setChecked(false);
                    radio_menu_2.setChecked(true);
                    radio_menu_3.setChecked(false);
                    radio_menu_4.setChecked(false);
                    searchMenuImg.setVisibility(View.GONE);
                    break;
                case R.id.radio_3:
                    scanImg.setVisibility(View.GONE);
                    mTabHost.setCurrentTabByTag(INDEX_MENU_3);
                    titleTv.setText(getString(R.string.str_yjts));
                    radio_menu_1.setChecked(false);
                    radio_menu_2.setChecked(false);
                    radio_menu_3.setChecked(true);
                    radio_menu_4.setChecked(false);
                    searchMenuImg.setVisibility(View.GONE);
                    break;
                case R.id.radio_4://我的设置
                    scanImg.setVisibility(View.GONE);
                    mTabHost.setCurrentTabByTag(INDEX_MENU_4);
                    titleTv.setText(getString(R.string.str_4));
                    radio_menu_1.setChecked(false);
                    radio_menu_2.setChecked(false);
                    radio_menu_3.setChecked(false);
                    radio_menu_4.setChecked(true);
                    searchMenuImg.setVisibility(View.GONE);
                    break;
            }
        }
    }


    /*
    * 创建TabSpec
    * */
    private TabHost.TabSpec buildTabSpec(String tag,
                                         String label, int icon, Intent content) {
        // setCurrentTabByTag later matches on this tag. The label and icon form the tab indicator,
        // and the intent's activity becomes the tab's content.
        return mTabHost
                .newTabSpec(tag)
                .setIndicator(label,
                        getResources().getDrawable(icon))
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
        // Dismissing before super.onDestroy keeps the dialog from outliving the activity's window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void showProgressDialog(String message) {
        // The message reaches only createLoadingDialog, so it applies on the first call; later
        // calls show the same dialog without passing it any new message.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, message, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // hide() keeps the dialog object so showProgressDialog can reuse it; onDestroy is where it
        // gets dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
    }

    @Override
    public void showLongToast(String msg) {
        ToastUtils.show(this, msg, 1);
    }

    @Override
    public void showShortToast(String msg) {
        ToastUtils.show(this, msg, 0);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public String getLocalVersion() {
        // Reports the numeric version code as a string, while the localVersion field set in
        // onCreate holds the version name.
        return String.valueOf(CommonUtil.getVersionCode(this));
    }

    @Override
    public void saveVersionInfo(VersionBean mVersion) {
        // The fields are stored before any dialog is shown, so updat1, run from the dialog's
        // submit button, downloads from this path with these version values.
        loadPath = mVersion.getPath();
        loadContent = mVersion.getContent();
        serverVersionCode = mVersion.getNewVersionCode();
        serverVersionName = mVersion.getNewVersionName();
        Log.d(TAG, "服务器版本号：" + mVersion.getNewVersionCode() + "==" + mVersion.getNewVersionName());
        Log.d(TAG, "本地版本号：" + CommonUtil.getVersionCode(this) + "==" + CommonUtil.getVersionName(this));
        // Only a strictly higher server code prompts an update: server "12" against local 11 shows
        // the dialog, while 11 against 11 does nothing. A non-numeric code makes parseInt throw
        // NumberFormatException.
        if (Integer.parseInt(mVersion.getNewVersionCode()) > CommonUtil.getVersionCode(this)) {//提示升级
            UpdateDialogBuilder updializeialogBuilder = new UpdateDialogBuilder(this, mVersion.getPath(), mVersion.getContent(), mVersion.getNewVersionName(), getString(R.string.str_ljgx), getString(R.string.str_btn_cancle));
            updializeialogBuilder.show();
            //点击事件，可不实现
            updializeialogBuilder.setOnSubmitClickListener(new UpdateDialogBuilder.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    updat1();
                }
            });
        }
    }
}
