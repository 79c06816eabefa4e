/*
 * Tests where the start screen leads. With no stored token it opens login. With a stored store
 * sign-in it logs in again and opens the store main screen, or login when the server refuses. The
 * tests also cover the unknown-sources setting, the Android 7 permission request after the splash,
 * and refused permissions. storeSignIn writes the preferences an earlier login leaves, and each
 * test grants permissions itself except the last, which leaves them to the request.
 */
package com.beldalin.th.common.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.login.LoginActivity;
import com.beldalin.th.common.model.bean.UserBean;
import com.beldalin.th.server.AppHost;
import com.beldalin.th.store.MainStoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The start screen: where it leads with and without a stored sign-in, and without permissions. */
@RunWith(RobolectricTestRunner.class)
public class ProjectStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Permissions are granted in each test rather than here, since one test needs them left
        // ungranted.
        AppHost.startServer();
    }

    /** What an earlier login of a store user leaves in the preferences. */
    private void storeSignIn(String userCode, String password) {
        UserBean user = new UserBean();
        user.setToken("earlier-token");
        user.setUserCode(userCode);
        user.setPassword(password);
        // With this user type, the stored sign-in is expected to lead to the store main screen.
        user.setUserType("2");
        new UserSharedPreferences(app).setUb(user);
    }

    @Test
    public void withoutTokenItOpensLogin() {
        AppHost.grantPermissions();
        assertTrue(AppHost.launch() instanceof LoginActivity);
    }

    @Test
    public void aStoredSignInLogsInAgainAndOpensTheMainScreen() {
        AppHost.grantPermissions();
        storeSignIn("store01", "Store1234");
        assertTrue(AppHost.launch() instanceof MainStoreActivity);
    }

    @Test
    public void aStoredSignInTheServerRefusesOpensLogin() {
        AppHost.grantPermissions();
        storeSignIn("store01", "Changed123");
        assertTrue(AppHost.launch() instanceof LoginActivity);
    }

    @Test
    public void backFromTheUnknownSourcesSettingItLogsInOnce() {
        AppHost.grantPermissions();
        // With installs from unknown sources not allowed, the start screen shows a dialog whose
        // positive button leads to the setting.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        storeSignIn("store01", "Store1234");
        new UserSharedPreferences(app).setIsFirst(1);
        ProjectStartActitivy start = Robolectric.buildActivity(ProjectStartActitivy.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The setting is opened for a result, possibly later than the click, so the test waits
        // until that request exists.
        AppHost.waitFor(() -> shadowOf(start).peekNextStartedActivityForResult() != null);
        Intent settings = shadowOf(start).getNextStartedActivityForResult().intent;
        // Clearing the started activities first means only screens started after returning from
        // the setting are counted.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Returning with installs now allowed is what should lead on to sign-in.
        shadowOf(start).receiveResult(settings, Activity.RESULT_OK, null);
        app.onTerminate(); // the test host lets the logins in flight finish
        assertEquals(MainStoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The second read finding nothing shows that returning from the setting started the main
        // screen only once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void onAndroid7ItAsksForThePermissionsAfterTheSplash() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is overwritten with Android 7.1 (N_MR1) to take that branch, and is restored in
        // finally so later tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            ProjectStartActitivy start = Robolectric.buildActivity(ProjectStartActitivy.class).setup().get();
            // Three seconds of main-looper time pass the splash, after which the permission
            // request is expected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertNotNull(shadowOf(start).getLastRequestedPermission());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void refusedPermissionsCloseTheStartScreen() {
        // Installs are allowed, so no unknown-sources dialog stands before the permission request.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ProjectStartActitivy start = Robolectric.buildActivity(ProjectStartActitivy.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        // Every requested permission is answered as denied.
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertTrue(start.isFinishing());
        shadowOf(app).getNextStartedActivity(); // the system's permission prompt
        // Nothing else may start, so refused permissions lead neither to login nor to a main
        // screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
