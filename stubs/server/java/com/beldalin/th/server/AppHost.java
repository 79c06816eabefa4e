package com.beldalin.th.server;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.start.ProjectStartActitivy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Robolectric as the app's host: starts the server replacement on loopback, launches
 * ProjectStartActitivy as a person would and follows the screens it opens. The tests use the same
 * steps. Run alone it signs in as -Dth.user / -Dth.password and prints the screen reached and its
 * texts (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private static StubServer server;

    /** Starts a server replacement with the seeded records and points the app at it. */
    public static void startServer() throws IOException {
        if (server != null) {
            server.stop();
        }
        server = new StubServer(Paths.get(StubServer.DEFAULT_SEED));
        System.setProperty(HttpUrlHelper.SERVER_ROOT_PROPERTY, server.start());
    }

    /** The server replacement that startServer started. */
    public static StubServer server() {
        return server;
    }

    /** Signs in on the login screen as a person does and returns the main screen it opens. */
    public static Activity signIn(String user, String password) {
        Activity login = launch();
        ((TextView) login.findViewById(com.beldalin.th.R.id.et_userName)).setText(user);
        ((TextView) login.findViewById(com.beldalin.th.R.id.et_password)).setText(password);
        login.findViewById(com.beldalin.th.R.id.btn_click_comfirm).performClick();
        return next();
    }

    /** Switches a main screen to its tab at the index and returns that tab's activity. */
    public static Activity tab(TabActivity main, int index) {
        main.getTabHost().setCurrentTab(index);
        return currentTab(main);
    }

    /** What a person allows on first start: the runtime permissions and installs from this app. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    /** Launches the start screen, the first-run guide already seen, and returns the next screen it opens. */
    public static Activity launch() {
        new UserSharedPreferences(RuntimeEnvironment.getApplication()).setIsFirst(1);
        Robolectric.buildActivity(ProjectStartActitivy.class).setup();
        return next();
    }

    /** Waits (running the main looper) until an activity is started, then creates and shows it. */
    public static Activity next() {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return open(shadowOf(app).getNextStartedActivity());
    }

    /**
     * The activity of a main screen's current tab. Robolectric's TabActivity starts no tab
     * activities itself, so the host starts the current tab's intent as the device would.
     */
    public static Activity currentTab(TabActivity main) {
        TabHost.TabSpec spec = shadowOf(main.getTabHost()).getCurrentTabSpec();
        return open(shadowOf(spec).getContentAsIntent());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for about ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        int tries = 0;
        while (!condition.getAsBoolean()) {
            if (++tries > 500) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every non-empty text shown on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The start command: signs in as -Dth.user with -Dth.password and prints where it lands. */
    @Test
    public void run() throws IOException {
        startServer();
        grantPermissions();
        Activity login = launch();
        System.out.println("screen: " + login.getClass().getSimpleName() + " " + texts(login));
        ((TextView) login.findViewById(com.beldalin.th.R.id.et_userName)).setText(System.getProperty("th.user", ""));
        ((TextView) login.findViewById(com.beldalin.th.R.id.et_password)).setText(System.getProperty("th.password", ""));
        login.findViewById(com.beldalin.th.R.id.btn_click_comfirm).performClick();
        try {
            Activity main = next();
            System.out.println("screen: " + main.getClass().getSimpleName() + " " + texts(main));
            if (main instanceof TabActivity) {
                Activity tab = currentTab((TabActivity) main);
                System.out.println("tab: " + tab.getClass().getSimpleName() + " " + texts(tab));
            }
        } catch (AssertionError e) {
            System.out.println("screen: " + login.getClass().getSimpleName() + " " + texts(login)
                    + " toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }
}
