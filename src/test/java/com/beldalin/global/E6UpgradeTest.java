/*
 * Runs the upgrade library under Robolectric against the local AppHost server, with delta updates
 * on. Setup serves a changed copy of the installed APK as the newer version. The first test also
 * serves the installed APK and follows the path from the upgrade dialog to the install intent,
 * checking that the patched file equals the newer bytes. The second test leaves out the installed
 * APK and checks that an update is still reported but nothing is installed.
 */
package com.beldalin.global;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldalin.global.api.E6UpgradeInterface;
import com.beldalin.global.core.E6UpgradeCore;
import com.beldalin.global.service.E6UpgradeService;
import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The upgrade library against the server replacement: a delta update from 47 to the seeded 48. */
@RunWith(RobolectricTestRunner.class)
public class E6UpgradeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A one-element array so the listener lambda can write the result code that the tests read.
     */
    private final int[] result = {0};
    private byte[] installed;
    private byte[] newest;

    @Before
    public void setUp() throws Exception {
        // The server and the granted permissions must be in place before the library makes its
        // update request.
        AppHost.startServer();
        AppHost.grantPermissions();
        // The installed APK is the one the host runs; version 48 changes a few of its bytes.
        installed = Files.readAllBytes(new File(app.getApplicationInfo().sourceDir).toPath());
        newest = installed.clone();
        // Bytes at indices 0, 4099, 8198 and so on are each incremented by one, wrapping from 127
        // to -128, so newest differs from installed in a spread of places.
        for (int i = 0; i < newest.length; i += 4099) {
            newest[i]++;
        }
        AppHost.server().serve("th-1.5.5.apk", newest);
    }

    /** The library's calls, as the README shows them; the started service runs as the device runs it. */
    private void checkForUpdate() {
        E6UpgradeInterface.setUrlExamineUpdate(HttpUrlHelper.getRootUrl() + "examineUpdate");
        E6UpgradeInterface.setDeltaUpdate(true);
        E6UpgradeInterface.setUpgradeListener(r -> result[0] = r);
        E6UpgradeInterface.init(app);
        // Robolectric only records the service start, so the recorded Intent is used to build the
        // service and run its onCreate.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(E6UpgradeService.class, service).create();
    }

    @Test
    public void aNewerVersionIsFoundAndItsPatchGivesTheNewApk() throws Exception {
        // Serving the installed bytes under the older name gives the server a base to build a
        // patch from.
        AppHost.server().serve("th-1.5.4.apk", installed);
        checkForUpdate();
        // The next activity from AppHost is the upgrade dialog, which must show the expected text.
        Activity dialog = AppHost.next();
        assertEquals(E6UpgradeInterface.HAS_NEW_VERSION, result[0]);
        assertTrue(AppHost.texts(dialog).toString().contains("运单轨迹按车辆显示"));
        dialog.findViewById(R.id.btn_upgrade_ok).performClick();
        // Waits until some activity has been started, which follows the download and patch step.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(E6UpgradeCore.the().getApkPath(), "newVersion.apk");
        // The patched file must equal newest byte for byte, so the patch was built against and
        // applied to the installed APK.
        assertArrayEquals(newest, Files.readAllBytes(apk.toPath()));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void withoutTheInstalledApkOnTheServerThereIsNoPatchToOffer() {
        checkForUpdate();
        AppHost.waitFor(() -> result[0] != 0);
        assertEquals(E6UpgradeInterface.HAS_NEW_VERSION, result[0]);
        // With no base APK on the server, the update is still reported but no install activity is
        // started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
