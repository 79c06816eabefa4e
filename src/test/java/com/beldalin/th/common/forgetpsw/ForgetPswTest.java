/*
 * Tests the forgot-password screen opened from login. requestCode types a phone, asks for a code
 * and reads back the code the server replacement stored for that phone. reset drives the whole
 * form for user driver01. The tests check that the issued code sets a password the next login
 * accepts, and that a wrong code or mismatched repeats leave the stored password unchanged.
 */
package com.beldalin.th.common.forgetpsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.common.login.LoginActivity;
import com.beldalin.th.driver.MainDriverActivity;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgot password from login's link: the code the server issued sets a new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPswTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /** Types the phone, asks for a code and returns the code the server issued for it. */
    public static String requestCode(Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.et_sjh)).setText(phone);
        // The click starts the code request, and the wait below keeps the lookup from running
        // before the server has stored the code.
        screen.findViewById(R.id.tv_getYzm).performClick();
        // The button counts down once the app has the server's answer.
        AppHost.waitFor(() -> ((TextView) screen.findViewById(R.id.tv_getYzm)).getText().toString().contains("秒后"));
        return issued(phone);
    }

    /**
     * Scans the smsCodes table in order and returns the code of the first entry whose telephone
     * matches, or null when none does.
     */
    public static String issued(String phone) {
        for (Object o : AppHost.server().table("smsCodes")) {
            if (phone.equals(((JSONObject) o).getString("telephone"))) {
                return ((JSONObject) o).getString("code");
            }
        }
        return null;
    }

    /**
     * A null code means the code the server issued is typed. Any other value is typed as given, so
     * a test can send a wrong one.
     */
    private static Activity reset(String code, String password, String repeat) {
        Activity login = AppHost.launch();
        login.findViewById(R.id.tv_forgetPassword).performClick();
        Activity screen = AppHost.next();
        ((EditText) screen.findViewById(R.id.et_userCode)).setText("driver01");
        String issued = requestCode(screen, "13800000001");
        ((EditText) screen.findViewById(R.id.et_yzm)).setText(code == null ? issued : code);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(password);
        ((EditText) screen.findViewById(R.id.et_repeat_new_pwd)).setText(repeat);
        screen.findViewById(R.id.bt_save).performClick();
        return screen;
    }

    @Test
    public void theIssuedCodeSetsANewPasswordThatTheNextLoginAccepts() {
        reset(null, "Newpass123", "Newpass123");
        // After a successful save the next screen is login again, and the new password then signs
        // in to the driver main screen.
        assertTrue(AppHost.next() instanceof LoginActivity);
        assertTrue(AppHost.signIn("driver01", "Newpass123") instanceof MainDriverActivity);
    }

    @Test
    public void aWrongCodeAndMismatchedPasswordsAreRefused() {
        reset("1234567", "Newpass123", "Newpass123");
        // The wrong-code refusal depends on the server's answer, so it is awaited. The mismatch
        // below is asserted without waiting.
        AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        reset(null, "Newpass123", "Newpass456");
        assertEquals("两次输入新密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // The first user's password is still Driver123 after both attempts, so neither refusal
        // changed it.
        assertEquals("Driver123", AppHost.server().table("users").getJSONObject(0).getString("userPassword"));
    }
}
