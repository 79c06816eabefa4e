/*
 * Checks runtime permissions and the system location setting, then makes sure Bluetooth is on and
 * opens a GATT connection to one fixed device address, showing the outcome in the loading and
 * complete areas. Control starts in onCreate at checkPermission and reaches initBluetooth on one
 * of three paths: directly, after onRequestPermissionsResult grants coarse location, or after
 * onActivityResult when the user returns from the Bluetooth-enable prompt or the location settings
 * screen. When location is off, a dialog offers the settings screen instead. The connection is
 * kept in mGatt, and onDestroy closes it.
 */
package com.beldalin.th.common.ble_lock;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class BleBlutoothLockActivity extends FinalActivity {
    private final static int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_PERMISSIONS = 100;
    private static final int REQUEST_LOCATION_SERVICE = 101;
    /**
     * The only address initBluetooth connects to; getRemoteDevice requires upper-case hex pairs
     * separated by colons, so changing the format makes it throw.
     */
    private String testMac = "E8:07:BF:95:00:80";// 测试用蓝牙 MAC
    @ViewInject(id = R.id.tv_blelock_top)
    private TextView mTvTitle;
    @ViewInject(click = "toBack", id = R.id.btn_blelock_back)
    private Button mBtnBack;
    @ViewInject(id=R.id.cl_blelock_loading)
     private ConstraintLayout mClLoading;
    @ViewInject(id=R.id.tv_blelock_loading)
     private TextView mTvLoading ;
    @ViewInject(id=R.id.cl_blelock_complete)
    private  ConstraintLayout mClLoaded;
    /**
     * Dialog created by showOpenLocationSettingDialog; its listeners reach it through this field,
     * and stopDialog hides it and clears it to null.
     */
    private CommonAlertDialog builder=null;
    /** 与电子铅封的连接，页面销毁时关闭 */
    private BluetoothGatt mGatt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blelock_electronic_seal);
        ActivityManager.getScreenManager().pushActivity(this);
        initViews();
        checkPermission();
    }

    private void initViews() {
        mTvTitle.setText(getResources().getString(R.string.str_super_lock_unlock));
    }

    public void toBack(View v) {
        finish();
    }

    /**
     * 检查并申请所需权限，已有定位权限时检查定位服务
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only ACCESS_COARSE_LOCATION decides whether Bluetooth starts; the other entries are
            // requested but never checked afterwards.
            String[] PERMISSIONS_STORAGE = new String[]{
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            };
            ArrayList<String> toApplyList = new ArrayList<>();
            // When coarse location is already granted, the location check runs inside the loop,
            // even if other permissions are still being requested below.
            for (String perm : PERMISSIONS_STORAGE) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    toApplyList.add(perm);
                } else {
                    if (perm.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        if (isLocationEnabled()) {
                            initBluetooth();
                        } else {
                            showOpenLocationSettingDialog();
                        }
                    }
                }
            }
            // Missing permissions go out in one request under REQUEST_PERMISSIONS; if none are
            // missing, no request is made and the loop above has already handled location.
            String[] tmpList = new String[toApplyList.size()];
            if (!toApplyList.isEmpty()) {
                ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), REQUEST_PERMISSIONS);
            }
        } else {
            // Below Android 6.0 permissions are granted at install time, so the flow goes straight
            // to the location check.
            if (isLocationEnabled()) {
                initBluetooth();
            } else {
                showOpenLocationSettingDialog();
            }
        }
    }
    /**
     * 打开蓝牙后连接测试用电子铅封(testMac)；连接结果显示在加载区域，连上后显示完成区域。
     */
    private void initBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth; the page then shows the
        // not-supported text and stops.
        if (adapter == null) {
            mClLoading.setVisibility(View.INVISIBLE);
            mTvLoading.setText(getString(R.string.str_ble_not_supported));
            return;
        }
        // The answer comes back in onActivityResult under REQUEST_ENABLE_BT.
        if (!adapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        mTvLoading.setText(getString(R.string.str_blelock_connecting));
        // autoConnect false asks for an immediate direct connection rather than waiting in the
        // background for the device to appear.
        mGatt = adapter.getRemoteDevice(testMac).connectGatt(this, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, final int newState) {
                // GATT callbacks arrive on a Binder thread, so the view changes are posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any state other than STATE_CONNECTED, including a later disconnect,
                        // hides the complete area and shows the failure text.
                        boolean connected = newState == BluetoothProfile.STATE_CONNECTED;
                        mClLoading.setVisibility(View.INVISIBLE);
                        mClLoaded.setVisibility(connected ? View.VISIBLE : View.GONE);
                        mTvLoading.setText(getString(connected ? R.string.str_blelock_connected : R.string.str_blelock_connect_fail));
                    }
                });
            }
        });
    }





    private boolean isLocationEnabled() {
        try {
            // LOCATION_MODE_OFF is 0, so every other mode counts as enabled; if the setting is
            // missing, the catch treats location as off.
            int locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void showOpenLocationSettingDialog() {
        builder = new CommonAlertDialog(this,
                getString(R.string.hint_ble), getResources().getString(R.string.open_location_service));
        builder.show();
        // Both buttons hide the dialog; submit opens the system location screen, and cancel leaves
        // the page showing the no-location message.
        builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                builder.hidden();
                navigateToSystemLocationActivity();
            }
        });
        builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
            @Override
            public void onCancleClick() {
                builder.hidden();
                mClLoading.setVisibility(View.INVISIBLE);
                mTvLoading.setText(getString(R.string.location_service_no_bluetooth_supported));
            }
        });
    }

    /**
     * Hides and drops the current dialog; it does nothing when none has been created.
     */
    protected void stopDialog() {
        if (builder != null) {
            builder.hidden();
            builder = null;
        }
    }

    private void navigateToSystemLocationActivity() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The settings screen returns no useful result code, so onActivityResult checks
        // isLocationEnabled again instead of reading resultCode.
        startActivityForResult(intent, REQUEST_LOCATION_SERVICE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // Both array lengths bound the loop because grantResults can be empty when the
            // permission request is interrupted.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i])
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (isLocationEnabled()) {
                        initBluetooth();
                    } else {
                        showOpenLocationSettingDialog();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("msg", "onActivityResult,code:" + resultCode);
        // If the user refuses to turn Bluetooth on, the activity finishes, since nothing can
        // connect without it.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode != RESULT_OK) {
                this.finish();
                return;
            } else {
                initBluetooth();
            }
        }
        // This check is separate from the one above; the two request codes differ, so at most one
        // of these branches runs.
        if (requestCode == REQUEST_LOCATION_SERVICE) {
            if (isLocationEnabled()) {
                initBluetooth();
            } else {
                mClLoading.setVisibility(View.INVISIBLE);
                mTvLoading.setText(getString(R.string.location_service_no_bluetooth_supported));
                // Returning here skips super.onActivityResult for this branch only.
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGatt != null) {
            // close releases the GATT client; without it, the connection would stay open after the
            // page is gone.
            mGatt.close();
        }
    }
}
