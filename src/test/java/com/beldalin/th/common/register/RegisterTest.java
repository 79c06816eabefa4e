/*
 * Tests registration opened from login. register fills the form as a person would: it takes the
 * code through ForgetPswTest.requestCode, sets a date in the date dialog and picks the second
 * carrier from the list dialog, then submits. One test signs in as the new user afterwards. The
 * other registers the same phone twice and expects the second attempt to be refused with the user
 * table left at five entries.
 */
package com.beldalin.th.common.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.forgetpsw.ForgetPswTest;
import com.beldalin.th.driver.MainDriverActivity;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Register from login's link: carriers and the code from the server, then a user who can log in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /** Fills the form as a person does, picking the date and the second carrier, and submits it. */
    private static Activity register(String phone, String password) {
        Activity login = AppHost.launch();
        login.findViewById(R.id.tv_register).performClick();
        Activity screen = AppHost.next();
        ((EditText) screen.findViewById(R.id.et_yzm)).setText(ForgetPswTest.requestCode(screen, phone));
        ((EditText) screen.findViewById(R.id.et_name)).setText("赵新");
        screen.findViewById(R.id.tv_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months count from 0, so month 4 is May, and the field later shows 1991-05-06.
        date.updateDate(1991, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.tv_cys).performClick();
        // The carrier list comes from the server, so the test waits until the latest dialog is no
        // longer the date picker.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != date);
        // Item 1 is the second carrier, the one the field later shows.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        ((EditText) screen.findViewById(R.id.et_repeat_pwd)).setText(password);
        screen.findViewById(R.id.bt_register).performClick();
        return screen;
    }

    @Test
    public void aRegisteredDriverCanLogIn() {
        Activity screen = register("13900000009", "Newdriver1");
        assertEquals("1991-05-06", ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("恒通运输", ((TextView) screen.findViewById(R.id.tv_cys)).getText().toString());
        // The screen finishing marks a successful registration, after which the phone number
        // serves as the user name at login.
        AppHost.waitFor(screen::isFinishing);
        assertTrue(AppHost.signIn("13900000009", "Newdriver1") instanceof MainDriverActivity);
    }

    @Test
    public void aUserCodeThatExistsIsRefused() {
        // The first registration must finish before the second begins, so the second one meets an
        // existing account.
        AppHost.waitFor(register("13900000009", "Newdriver1")::isFinishing);
        Activity again = register("13900000009", "Other1234x");
        AppHost.waitFor(() -> "该账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.isFinishing());
        // The count stays at five, so the refused registration added no user.
        assertEquals(5, AppHost.server().table("users").size());
    }
}
