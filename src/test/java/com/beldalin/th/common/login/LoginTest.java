/*
 * Tests the login screen against the server replacement. signIn types the user and password and
 * presses the login button. The tests check which main screen each user type reaches, that a
 * refused password keeps the login screen with the server's message, and that the button is
 * enabled only while both fields hold text.
 */
package com.beldalin.th.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.driver.MainDriverActivity;
import com.beldalin.th.home.MainHomeActivity;
import com.beldalin.th.manage.MainManageActivity;
import com.beldalin.th.server.AppHost;
import com.beldalin.th.store.MainStoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login against the server replacement: main screen by user type, refusal, the button rule. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    private static Activity signIn(String user, String password) {
        Activity login = AppHost.launch();
        ((EditText) login.findViewById(R.id.et_userName)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_click_comfirm).performClick();
        return login;
    }

    @Test
    public void goodCredentialsOpenTheMainScreenOfEachUserType() {
        // Each user pairs by index with the main screen its type should open.
        String[][] users = {{"driver01", "Driver123"}, {"store01", "Store1234"},
                {"home01", "Home12345"}, {"manage01", "Manage123"}};
        Class<?>[] mains = {MainDriverActivity.class, MainStoreActivity.class,
                MainHomeActivity.class, MainManageActivity.class};
        for (int i = 0; i < users.length; i++) {
            // Clearing the stored user before each pass makes every launch show login, instead of
            // signing in again as the user the previous pass stored.
            new UserSharedPreferences(RuntimeEnvironment.getApplication()).setUb(null);
            signIn(users[i][0], users[i][1]);
            assertEquals(mains[i], AppHost.next().getClass());
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        Activity login = signIn("driver01", "Wrong1234");
        // The refusal arrives as a toast only after the server answers, so the test waits for any
        // toast before reading its text.
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No activity may have started, so the refusal leaves the user on login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldKeepsTheLoginButtonDisabled() {
        Activity login = AppHost.launch();
        EditText user = login.findViewById(R.id.et_userName);
        EditText password = login.findViewById(R.id.et_password);
        Button button = login.findViewById(R.id.btn_click_comfirm);
        // The button follows each change of either field: one filled field keeps it off, both turn
        // it on, and emptying one turns it off again.
        user.setText("driver01");
        assertFalse(button.isEnabled());
        password.setText("Driver123");
        assertTrue(button.isEnabled());
        user.setText("");
        assertFalse(button.isEnabled());
    }
}
