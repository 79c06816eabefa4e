/*
 * Drives the electronic seal screen under Robolectric and plays the Bluetooth side through
 * shadows. setUp starts the server replacement and grants the permissions and location mode the
 * screen checks. openSealScreen signs in as a store user and clicks the seal entry on the person
 * tab. The tests cover a successful GATT connection, a location permission granted only at the
 * runtime prompt, and a refused request to turn Bluetooth on.
 */
package com.beldalin.th.common.ble_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TabActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.beldalin.th.R;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The electronic seal screen from the store's person tab, with Robolectric's Bluetooth as the device. */
@RunWith(RobolectricTestRunner.class)
public class BleLockTest {
    /**
     * Robolectric's default adapter. Each test sets its enabled state through the shadow before
     * opening the screen, since the screen reacts to it as soon as it opens.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        // Install-time permissions the screen also checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        // Sets high-accuracy location mode, so the screen's location check passes along with the
        // permissions above.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    private Activity openSealScreen() {
        // Tab index 3 is the fourth tab, the person tab.
        Activity person = AppHost.tab((TabActivity) AppHost.signIn("store01", "Store1234"), 3);
        // Clearing the started activities first means the next started activity is the one this
        // click starts, not one left over from sign-in.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        person.findViewById(R.id.lay_ble_lock).performClick();
        return AppHost.next();
    }

    @Test
    public void theSealConnectsAndTheScreenShowsIt() {
        shadowOf(adapter).setEnabled(true);
        Activity seal = openSealScreen();
        assertTrue(AppHost.texts(seal).contains("正在连接电子铅封..."));
        BluetoothDevice device = adapter.getRemoteDevice("E8:07:BF:95:00:80");
        // Reports a successful connection for the device at this address, which is what lets the
        // screen show its complete layout.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Waits for the complete layout rather than asserting at once, so the assertion does not
        // depend on when the callback is handled.
        AppHost.waitFor(() -> seal.findViewById(R.id.cl_blelock_complete).getVisibility() == View.VISIBLE);
        assertTrue(AppHost.texts(seal).contains("电子铅封已连接"));
    }

    @Test
    public void locationGrantedAtThePromptStartsConnecting() {
        shadowOf(adapter).setEnabled(true);
        Activity person = AppHost.tab((TabActivity) AppHost.signIn("store01", "Store1234"), 3);
        // Coarse location is denied before the click, so the screen asks for it instead of
        // connecting, and the request is read back from the seal activity.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        person.findViewById(R.id.lay_ble_lock).performClick();
        Activity seal = AppHost.next();
        ShadowActivity.PermissionsRequest prompt = shadowOf(seal).getLastRequestedPermission();
        assertFalse(AppHost.texts(seal).contains("正在连接电子铅封..."));
        // Grants it in the shadow as well, so any check made after the result sees the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[prompt.requestedPermissions.length];
        seal.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, granted);
        assertTrue(AppHost.texts(seal).contains("正在连接电子铅封..."));
    }

    @Test
    public void refusingToTurnBluetoothOnClosesTheScreen() {
        shadowOf(adapter).setEnabled(false);
        Activity seal = openSealScreen();
        // With Bluetooth off the screen starts the system enable request for a result, and that
        // intent is needed to answer it.
        Intent request = shadowOf(seal).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        // A cancelled answer stands for the user refusing, after which the screen must finish.
        shadowOf(seal).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(seal.isFinishing());
    }
}
