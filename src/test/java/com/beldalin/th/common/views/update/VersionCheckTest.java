/*
 * Checks the update prompt shown after sign-in and the new-version marker on the person tab, with
 * the server offering one version. The first test lowers the installed versionCode, accepts the
 * prompt and then fetches the URL handed to DownloadManager. The second leaves the version as
 * installed and expects no prompt and a hidden marker. updateDialog searches every dialog
 * Robolectric has recorded as shown for the open update prompt.
 */
package com.beldalin.th.common.views.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.TabActivity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

/** The version check of the main and person screens against the version the server offers. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /** The update prompt on screen, or null. */
    private static Dialog updateDialog() {
        // ShadowDialog keeps dialogs shown earlier, so the loop also checks isShowing and the
        // header prefix to pick the open update prompt; a dialog without tv_header is skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView header = dialog.findViewById(R.id.tv_header);
            if (dialog.isShowing() && header != null && header.getText().toString().startsWith("新版本")) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsOfferedAndItsApkDownloadsFromTheServer() throws IOException {
        // The installed app is one version behind the one seeded on the server.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 46;
        TabActivity main = (TabActivity) AppHost.signIn("driver01", "Driver123");
        AppHost.waitFor(() -> updateDialog() != null);
        assertEquals("新版本 1.5.4", ((TextView) updateDialog().findViewById(R.id.tv_header)).getText().toString());
        // Clicking submit enqueues a DownloadManager request, read back through its shadow as
        // request 0; its URL must be the server root plus the apk path.
        updateDialog().findViewById(R.id.btn_submit).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        String url = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        assertEquals(AppHost.server().root() + "app/appimg/th.apk", url);
        // The URL is opened for real, and its first two bytes must be "PK", the signature of a zip
        // archive, which an apk is.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(new byte[] {'P', 'K'}, Arrays.copyOf(in.readAllBytes(), 2));
        }
        // Tab index 3 is the person screen; its marker must appear without any further click.
        Activity person = AppHost.tab(main, 3);
        AppHost.waitFor(() -> person.findViewById(R.id.tv_hasNewVerson).getVisibility() == View.VISIBLE
                && AppHost.texts(person).contains("发现新版本"));
    }

    @Test
    public void atTheSameVersionNothingIsOfferedAndThePersonScreenShowsNoNewVersion() {
        // Without the versionCode change the installed version matches the server's, so the marker
        // must end GONE and no prompt may be found.
        Activity person = AppHost.tab((TabActivity) AppHost.signIn("store01", "Store1234"), 3);
        AppHost.waitFor(() -> person.findViewById(R.id.tv_hasNewVerson).getVisibility() == View.GONE);
        assertNull(updateDialog());
    }
}
