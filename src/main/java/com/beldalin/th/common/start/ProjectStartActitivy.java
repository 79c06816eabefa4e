/*
 * Launch screen that shows the app version, secures the unknown-sources install permission on
 * Android 8+ and the runtime permissions, then auto-logs in with the stored token or sends the
 * user to the guide or login screen. onCreate runs checkInstall, which on Android 8+ may detour
 * through a settings screen and check again on return. Once install permission is present or not
 * needed, requestPermissions asks for whatever runtime permissions are missing, and setToActivity
 * follows when all are granted. With a token, a LoginPresenter is created with this activity as
 * its ILoginView. setUb opens the main screen for the stored user type and sets a push alias,
 * while loginFailure returns to login.
 */
package com.beldalin.th.common.start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.guide.GuideActivity;
import com.beldalin.th.common.jpush.JPushSetting;
import com.beldalin.th.common.login.ILoginView;
import com.beldalin.th.common.login.LoginActivity;
import com.beldalin.th.common.login.LoginPresenter;
import com.beldalin.th.common.model.bean.UserBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.driver.MainDriverActivity;
import com.beldalin.th.home.MainHomeActivity;
import com.beldalin.th.manage.MainManageActivity;
import com.beldalin.th.store.MainStoreActivity;
import com.mic.etoast2.EToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProjectStartActitivy extends Activity implements ILoginView {
    /**
     * Used both as the log tag and as the Umeng page name in onPause and onResume.
     */
    private String TAG = "ProjectStartActitivy";

    /**
     * Request code matched in onActivityResult to recognise the return from the unknown-sources
     * settings screen.
     */
    public final int INSTALL_PERMISS_CODE = 1;//第一步发起安装授权的请求码
    /**
     * Used only below Android 8, where checkInstall waits this long before asking for permissions.
     */
    private final int SPLASH_DISPLAY_LENGHT = 3000; // 延迟三秒

    /**
     * Request code checked in onRequestPermissionsResult; results carrying any other code are
     * ignored.
     */
    private static final int MY_PERMISSIONS_LST = 8452;
    /**
     * Built lazily by addListPermission and shrunk in place by requestPermissions as granted
     * entries are removed.
     */
    private List<String> permissionList = null;

    private UserSharedPreferences userMsg;
    private LoginPresenter loginPresenter;
    /**
     * Kept between showProgressDialog and hideProgressDialog; null means the next show must build
     * a new dialog.
     */
    private Dialog loadingDialog;

    private TextToSpeech textToSpeech = null;
    private TextView mTvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
        ActivityManager.getScreenManager().pushActivity(this);
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT set, this instance finishes at once without starting
        // the permission and login flow; it was already pushed, and onDestroy pops it again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        userMsg = new UserSharedPreferences(this);
        // userMsg must be set first because checkInstall can reach setToActivity synchronously,
        // which reads the token; initUI must precede initData, which writes into mTvVersion.
        checkInstall();
        initUI();
        initData();
    }

    private void requestPermissions() {
        // Below API 23 permissions are granted at install time, so the flow goes straight on to
        // setToActivity.
        if (Build.VERSION.SDK_INT >= 23) {
            addListPermission();
            List<String> requestList = permissionList;
            // requestList is the same list as permissionList, so granted entries are removed from
            // the field itself; since addListPermission only fills a null list, a later call
            // checks only the entries left.
            for (Iterator<String> iterator = requestList.iterator(); iterator.hasNext(); ) {
                String permission = iterator.next();
                int permissionCallback = ContextCompat.checkSelfPermission(this, permission);
                if (permissionCallback == PackageManager.PERMISSION_GRANTED) {
                    iterator.remove();
                }
            }

            // Example: if only CAMERA is still missing, a one-element array is requested and the
            // answer arrives in onRequestPermissionsResult; if nothing is missing, the flow
            // continues at once.
            if (requestList.size() > 0) {
                String[] permissions = requestList.toArray(new String[requestList.size()]);
                ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_LST);
            } else {
                Log.i("zhh", "权限已申请");
                setToActivity();
            }
        }else{
            setToActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues only when every requested permission is granted; an empty result, which the
        // platform gives when the request is interrupted, or any denial closes the screen.
        if (requestCode == MY_PERMISSIONS_LST) {
            if (grantResults.length > 0 && ifGrantResult(grantResults)) {
                EToastUtils.show("获得用户权限");
                setToActivity();
            } else {
                EToastUtils.show("用户禁止授权");
                finish();
            }
        }
    }

    /**
     * Returns true unless some entry is PERMISSION_DENIED, so an empty array yields true and the
     * caller checks the length first. Example: {GRANTED, DENIED} stops at index 1 and returns
     * false.
     */
    private boolean ifGrantResult(int[] grantResults) {
        boolean mIfGrantResult = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                mIfGrantResult = false;
                break;
            }
        }
        return mIfGrantResult;
    }
    /**
     * Lists seven permissions: storage write and read, phone state, audio recording, camera, and
     * fine and coarse location.
     */
    private void addListPermission() {
        if (permissionList == null) {
            permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
            permissionList.add(Manifest.permission.RECORD_AUDIO);
            permissionList.add(Manifest.permission.CAMERA);
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    private void initUI() {
        mTvVersion = (TextView)findViewById(R.id.tv_setting_version);
    }

    /**
     * If the package lookup fails, versionName stays empty and the label shows only its prefix.
     */
    private void initData() {
        String versionName = "";
        try {
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mTvVersion.setText("版本号："+versionName);

    }

    /**
     * Called once permissions are settled. When StringUtils.isNull reports no stored token it goes
     * to the guide or login screen; otherwise it starts a login through a LoginPresenter that has
     * this activity as its view.
     */
    public void setToActivity() {
        // app启动时 自动登录
        String token = userMsg.getToken();
        Log.d(TAG, "启动页token====" + token);
        if (StringUtils.isNull(token)) {
            toLogin();
            finish();
            return;
        }
        loginPresenter = new LoginPresenter(this);
        loginPresenter.doLogin();
    }


    public void toLogin() {
        // Until the first-run guide has been seen, it comes first and leads to login itself.
        Intent intentLogin = new Intent(this, userMsg.getIsFirst() == 0 ? GuideActivity.class : LoginActivity.class);
        intentLogin.putExtra("type", "0");
        startActivity(intentLogin);
        finish();
    }

    /**
     * Picks the main screen and push alias from the stored user type. "1" opens the driver screen
     * with alias "d_" plus the user id (id 25 gives "d_25"), "2" the store screen, "3" the home
     * screen, and any other value, null included, the manage screen. Every type but "1" uses the
     * bare id, and this method does not finish the activity; setUb does.
     */
    public void toMain() {
        UserBean user = userMsg.getUb();
        Intent intentMain;
        String alia ="";
        //设置消息推送别名，司机格式为  d_司机id
        if ("1".equals(user.getUserType())){
            alia = "d_"+user.getUserId();
            intentMain = new Intent(this,MainDriverActivity.class);
        }else if ("2".equals(user.getUserType())){
            alia = user.getUserId();
            intentMain = new Intent(this,MainStoreActivity.class);
        }else if("3".equals(user.getUserType())){
            alia = user.getUserId();
            intentMain = new Intent(this,MainHomeActivity.class);
        }else{
            alia = user.getUserId();
            intentMain = new Intent(this,MainManageActivity.class);
        }
        Log.d(TAG,"消息推送别名====" + alia);
        startActivity(intentMain);

        JPushSetting.setJpushOn(this,alia);
    }

    @Override
    public void setUb(UserBean userBean) {
        toMain();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with pushActivity in onCreate, including for an instance that finished early.
        ActivityManager.getScreenManager().popActivity(this);
    }

    /**
     * Returns the user code from the saved UserBean rather than any form input; getPassword
     * likewise returns the saved password.
     */
    @Override
    public String getUserName() {
        return userMsg.getUb().getUserCode();
    }

    @Override
    public String getPassword() {
        return userMsg.getUb().getPassword();
    }

    @Override
    public void gotoMainActivity() {
        //do nothing
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showProgressDialog(String msg) {
        // Built with the first message; while it is shown, later messages are not applied.
        if (null == loadingDialog) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showLongToast(String msg) {
    }

    @Override
    public void showShortToast(String msg) {
    }

    @Override
    public void loginFailure() {
        toLogin();
        finish();
    }

    /**
     * On Android 8+ without the unknown-sources permission a dialog asks for it, and
     * requestPermissions waits until it is granted; with the permission already present,
     * permissions are requested at once with no splash delay.
     */
    private void checkInstall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                // Not cancelable, so the user must choose: cancel shows a refusal toast and
                // finishes, while the settings button opens this app's unknown-sources page.
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("请开启未知来源权限")
                        .setMessage("应用需要打开安装未知来源应用权限，请去设置中开启权限")
                        .setCancelable(false)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                ToastUtils.show(ProjectStartActitivy.this, R.string.refuse_permission);
                                finish();
                            }
                        }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                toInstallPermissionSettingIntent();
                            }
                        })
                        .create();
                alertDialog.show();
            } else {
                requestPermissions();
            }
        }else{
            // Below O there is no install permission to ask for: the runtime permissions are asked
            // for (from Android 6) after the 3000 ms delay, and then setToActivity runs.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    requestPermissions();
                }
            }, SPLASH_DISPLAY_LENGHT);
        }
    }

    //开启安装未知来源权限
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void toInstallPermissionSettingIntent() {
        // A package: URI selects this app's own entry on the unknown-sources page; the return
        // arrives in onActivityResult with INSTALL_PERMISS_CODE.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, INSTALL_PERMISS_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the settings page re-runs checkInstall, which checks the
        // permission again and either shows the dialog once more or moves on to runtime
        // permissions.
        if (resultCode == RESULT_OK && requestCode == INSTALL_PERMISS_CODE) {
            checkInstall();
        }
    }
}
