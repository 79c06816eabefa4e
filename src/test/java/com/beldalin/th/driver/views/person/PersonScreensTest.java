/*
 * Signs in as each kind of user, opens the fourth tab of the main TabActivity, and drives the
 * person screens reached from it. person() and text() are the shared helpers, and changePassword()
 * is used by both password tests. Saved changes are checked by reading the server replacement's
 * tables directly, and toasts are read through ShadowToast.
 */
package com.beldalin.th.driver.views.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.common.about.AboutActitivy;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.login.LoginActivity;
import com.beldalin.th.server.AppHost;
import com.beldalin.th.store.MainStoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

/** Tab 4 of the main screens: user info, change password, work status, cache, about, log out. */
@RunWith(RobolectricTestRunner.class)
public class PersonScreensTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    private static Activity person(String user, String password) {
        // Tab indexes start at 0, so 3 is the fourth tab.
        return AppHost.tab((TabActivity) AppHost.signIn(user, password), 3);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theDriverSeesTheirInfoAndAboutShowsTheVersion() {
        Activity person = person("driver01", "Driver123");
        // The profile arrives by request, so the test waits on one of its fields before checking
        // the other texts.
        AppHost.waitFor(() -> text(person, R.id.tv_cys).equals("顺达物流"));
        assertTrue(AppHost.texts(person).containsAll(Arrays.asList(
                "欢迎您，张师傅", "男", "1985-06-12", "13800000001", "司机账号")));
        person.findViewById(R.id.relative_version).performClick();
        Activity about = AppHost.next();
        assertTrue(about instanceof AboutActitivy);
        assertTrue(AppHost.texts(about).contains("V1.5.4"));
    }

    @Test
    public void eachPersonScreenShowsTheStoredVoiceSetting() {
        // Voice notices are on until a user turns them off; here the store has turned them off.
        for (String[] user : new String[][]{{"driver01", "Driver123", "true"}, {"store01", "Store1234", "false"},
                {"home01", "Home12345", "true"}}) {
            // Each row holds a user, a password and the switch state expected, written as a
            // string.
            TabActivity main = (TabActivity) AppHost.signIn(user[0], user[1]);
            UserSharedPreferences settings = new UserSharedPreferences(main);
            if ("false".equals(user[2])) {
                // The setting is stored for this user's id before the tab is opened, so the screen
                // reads it when it is built.
                settings.setTakeVoiceNotice(settings.getUb().getUserId(), false);
            }
            Activity person = AppHost.tab(main, 3);
            // The user name is the assertion message, so a failure names the account.
            assertEquals(user[0], user[2], String.valueOf(((CompoundButton) person.findViewById(R.id.tbtn_voice)).isChecked()));
            settings.setToken(""); // logged out, so the next start opens the login screen
        }
    }

    @Test
    public void theStoreChangesItsPasswordAndTheNewOneLogsIn() {
        changePassword("Store1234");
        // A successful change ends on the login screen, and the new password is then accepted for
        // the store account.
        assertTrue(AppHost.next() instanceof LoginActivity);
        assertTrue(AppHost.signIn("store01", "Store5678") instanceof MainStoreActivity);
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        changePassword("Wrong1234");
        assertEquals("旧密码输入有误，请重新输入", ShadowToast.getTextOfLatestToast());
        // The second users row still holds the old password, so the refused change saved nothing.
        assertEquals("Store1234", AppHost.server().table("users").getJSONObject(1).getString("userPassword"));
    }

    /**
     * The new password and its repeat are always equal here, so only the old password decides
     * whether the change succeeds.
     */
    private static Activity changePassword(String oldPassword) {
        person("store01", "Store1234").findViewById(R.id.relative_changePsw).performClick();
        Activity change = AppHost.next();
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText(oldPassword);
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("Store5678");
        ((EditText) change.findViewById(R.id.et_re_new_pwd)).setText("Store5678");
        change.findViewById(R.id.bt_save_pwd).performClick();
        return change;
    }

    @Test
    public void homeDeliveryPicksAWorkStatusThatIsShownAgain() {
        TabActivity main = (TabActivity) AppHost.signIn("home01", "Home12345");
        Activity person = AppHost.tab(main, 3);
        AppHost.waitFor(() -> text(person, R.id.tv_gzzt).equals("上班"));
        // Until the statuses have arrived a tap only asks for them; a person taps again.
        AppHost.waitFor(() -> {
            // The test clicks only while no dialog exists, so repeated polls never open a second
            // dialog.
            if (ShadowAlertDialog.getLatestAlertDialog() == null) {
                person.findViewById(R.id.relative_gzzt).performClick();
            }
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // Item 1 is the second status, which the server stores as workStatusId "2".
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppHost.waitFor(() -> "工作状态切换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("休息", text(person, R.id.tv_gzzt));
        // Row 2 of profiles is the third record, the one the assertion expects to have changed.
        JSONObject profile = AppHost.server().table("profiles").getJSONObject(2);
        assertEquals("2", profile.getString("workStatusId"));
        // The current tab is fetched again to check that the status shows after being read anew.
        Activity again = AppHost.currentTab(main);
        AppHost.waitFor(() -> text(again, R.id.tv_gzzt).equals("休息"));
    }

    @Test
    public void theCacheSizeIsShownAndCleared() throws IOException {
        // Writes 2048 zero bytes into the app's cache directory. 2048 / 1024 gives the 2.00KB the
        // screen must show.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures.tmp");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[2048]);
        }
        Activity person = person("driver01", "Driver123");
        assertEquals("2.00KB", text(person, R.id.tv_hc));
        person.findViewById(R.id.relative_hc).performClick();
        // Advancing the main looper by three seconds lets delayed clearing work run before the
        // label and toast are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", text(person, R.id.tv_hc));
        assertEquals("缓存清理完成！", ShadowToast.getTextOfLatestToast());
        // A second tap with nothing left in the cache gives a different toast.
        person.findViewById(R.id.relative_hc).performClick();
        assertEquals("缓存数据很干净，无需清理！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutLeadsToLoginAndANewStartOpensLogin() {
        person("driver01", "Driver123").findViewById(R.id.btn_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // btn_submit is the confirm button of the logout dialog.
        confirm.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppHost.next() instanceof LoginActivity);
        // A fresh launch also opens login, so the logout removed what a start would use to skip
        // it.
        assertTrue(AppHost.launch() instanceof LoginActivity);
    }
}
