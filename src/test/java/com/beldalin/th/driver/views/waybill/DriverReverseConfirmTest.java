/*
 * Drives the reverse confirmation screen, opened from the second waybill's detail and, directly,
 * as the push-message activity, then checks what the server replacement stored. record() finds
 * rows in its tables, and confirm() clicks a screen button and then presses submit on the dialog
 * that click opened. Accepting stores "3" on the stop, container and reverse order. Refusing
 * stores "4" on the stop and "2" on the order. A store with nothing pending leaves the stop at
 * "0".
 */
package com.beldalin.th.driver.views.waybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The reverse confirmation of what a store gives back, from the driver's waybill detail and from its push message. */
@RunWith(RobolectricTestRunner.class)
public class DriverReverseConfirmTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /**
     * Scans the named table in order and returns the first row whose field equals the value, or
     * null when none does.
     */
    private static JSONObject record(String table, String field, String value) {
        for (Object o : AppHost.server().table(table)) {
            if (value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Answers the confirmation dialog that the screen's button opens. */
    private static void confirm(Activity screen, int button) {
        // The click must come first, because submit() presses the button of the latest dialog.
        screen.findViewById(button).performClick();
        DriverWaybillTest.submit();
    }

    @Test
    public void theDriverTakesTheContainersAndGoodsAStoreGivesBack() {
        Activity detail = DriverWaybillTest.detail(1);
        detail.findViewById(R.id.tv_nxqr).performClick();
        Activity reverse = AppHost.next();
        // The stores and the containers come from two requests; wait for both.
        AppHost.waitFor(() -> ((ViewGroup) reverse.findViewById(R.id.lay_Store)).getChildCount() == 1
                && AppHost.texts(reverse).contains("笼车："));
        List<String> texts = AppHost.texts(reverse);
        // The accepted stop, its pending status, the container label with a count of 8, and a
        // count of two goods kinds must all show.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("一号门店", "待司机确认回仓", "笼车：", "8", "2种")));
        // The picture area is visible while the confirmation is pending. After confirming it is
        // GONE, as the end of this test checks.
        assertEquals(View.VISIBLE, reverse.findViewById(R.id.lay_img).getVisibility());
        confirm(reverse, R.id.btn_submit);
        AppHost.waitFor(reverse::isFinishing);
        // Accepting writes "3" to all three records: the stop, its container and its reverse
        // order.
        assertEquals("3", record("waybillStops", "stopId", "2003").getString("reverseConfirmType"));
        assertEquals("3", record("containers", "id", "6005").getString("reverseConfirmStatus"));
        assertEquals("3", record("reverseOrders", "id", "7101").getString("reverseConfirmStatus"));
        // The detail reloads after the confirmation, and it is reopened only once that reload is
        // done.
        AppHost.waitFor(() -> detail.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        detail.findViewById(R.id.tv_nxqr).performClick();
        assertEquals(View.GONE, AppHost.next().findViewById(R.id.lay_img).getVisibility());
    }

    @Test
    public void aStoreWithNothingToGiveBackIsRefused() {
        DriverWaybillTest.detail(1).findViewById(R.id.tv_nxqr).performClick();
        Activity reverse = AppHost.next();
        reverse.findViewById(R.id.tv_ck).performClick();
        // Item 1 is the second store of the picker, the one the next line expects.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("三号门店", ((TextView) reverse.findViewById(R.id.tv_ck)).getText().toString());
        confirm(reverse, R.id.btn_submit);
        AppHost.waitFor(() -> "该门店没有待确认的逆向调度".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request leaves the screen open, and the stop keeps "0".
        assertFalse(reverse.isFinishing());
        assertEquals("0", record("waybillStops", "stopId", "2004").getString("reverseConfirmType"));
    }

    @Test
    public void thePushMessagesScreenRefusesWhatTheStoreGivesBack() {
        AppHost.signIn("driver01", "Driver123");
        // As MyReceiver opens it for a message naming a waybill and a store.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDriverReverseConfirmActivity.class)
                .putExtra("waybillId", "1002").putExtra("storeId", "301").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup() takes the activity through create, start and resume, as a launch from the intent
        // would.
        Activity reverse = Robolectric.buildActivity(NoticeDriverReverseConfirmActivity.class, intent).setup().get();
        AppHost.waitFor(() -> ((ViewGroup) reverse.findViewById(R.id.lay_Store)).getChildCount() == 1);
        assertEquals("一号门店", ((TextView) reverse.findViewById(R.id.tv_ck)).getText().toString());
        // The refuse button stores "4" on the stop and "2" on the reverse order, unlike the "3" of
        // accepting.
        confirm(reverse, R.id.btn_refuse);
        AppHost.waitFor(reverse::isFinishing);
        assertEquals("4", record("waybillStops", "stopId", "2003").getString("reverseConfirmType"));
        assertEquals("2", record("reverseOrders", "id", "7101").getString("reverseConfirmStatus"));
    }
}
