/*
 * Exercises push handling by broadcasting intents shaped like the push service's to the app's own
 * package, then reading the results through Robolectric shadows. setUp signs in driver01 and
 * clears started activities, so later reads see only what a push starts. push sends one broadcast
 * and idles the main looper, notifications lists what was posted, and tap sends a notification's
 * content intent and returns the screen it starts. The tests cover posted notifications with sound
 * and vibration by preference, spoken alerts, the page each kind of extra opens, and a push with
 * no extras.
 */
package com.beldalin.th.common.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.driver.views.goods.NoticeDamageGoodsActivity;
import com.beldalin.th.driver.views.message.MsgLstActivity;
import com.beldalin.th.driver.views.waybill.NoticeDriverReverseConfirmActivity;
import com.beldalin.th.home.view.HomeAlarmOrderDetailActivity;
import com.beldalin.th.server.AppHost;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Push messages delivered to MyReceiver as the push service broadcasts them, for the signed-in driver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created after sign-in in setUp, so the tests change the settings of the signed-in user.
     */
    private UserSharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        AppHost.signIn("driver01", "Driver123");
        prefs = new UserSharedPreferences(app);
        shadowOf(app).clearNextStartedActivities();
    }

    /** Broadcasts a push: its action, and the alert, message and extra JSON it carries (null: left out). */
    private void push(String action, String alert, String message, String extra) {
        // Setting the package limits delivery to the app's own receivers, and the category is the
        // package name as well.
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        if (alert != null) intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
        if (message != null) intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        if (extra != null) intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        // Idling runs the receiver, and anything it posts to the main thread, before the caller
        // checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps a notification and returns the screen intent it starts. */
    private Intent tap(Notification notification) throws Exception {
        // Sending the PendingIntent starts its screen the way a tap does, and the screen's intent
        // is then read from the application's started activities.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aMessageShowsItsNotificationAsTheSettingsSayAndItsTapOpensThePageItNames() throws Exception {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, null, "运单 W001 待回单确认", "{\"type\":\"1\",\"waybillId\":\"5\",\"storeId\":\"7\"}");
        // Notifications accumulate across pushes in one test, so the first push is at index 0 and
        // the second at index 1.
        Notification first = notifications().get(0);
        assertEquals("运单 W001 待回单确认", first.extras.getString(Notification.EXTRA_TEXT));
        // With default settings the sound is the app's raw resource s_1, addressed by its resource
        // id under the package name.
        assertEquals("android.resource://com.beldalin.th/" + R.raw.s_1, first.sound.toString());
        // Masking with DEFAULT_VIBRATE keeps only that bit, so equality means vibration is on. The
        // second message expects 0.
        assertEquals(Notification.DEFAULT_VIBRATE, first.defaults & Notification.DEFAULT_VIBRATE);
        Intent screen = tap(first);
        assertEquals(NoticeDriverReverseConfirmActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("5", screen.getStringExtra("waybillId"));
        assertEquals("7", screen.getStringExtra("storeId"));

        // Setting both to "0" turns sound and vibration off for pushes after this point. The first
        // notification is already posted.
        prefs.setHasSound("0");
        prefs.setHasVibrate("0");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, null, "货损待确认", "{\"type\":\"2\",\"orderGoodId\":\"12\"}");
        Notification second = notifications().get(1);
        assertNull(second.sound);
        assertEquals(0, second.defaults & Notification.DEFAULT_VIBRATE);
        assertEquals(NoticeDamageGoodsActivity.class.getName(), tap(second).getComponent().getClassName());
    }

    @Test
    public void aNotificationIsSpokenUnlessVoiceIsSwitchedOff() {
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "您有新的运单", null, "{\"type\":\"1\"}");
        // Voice is switched off for the signed-in user's id between the two pushes, so only the
        // first alert may be spoken.
        prefs.setTakeVoiceNotice(prefs.getUb().getUserId(), false);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "您有新的报警", null, "{\"type\":\"2\"}");
        // Speech is checked through log lines under this tag, each shaped as "speak: " followed by
        // the alert.
        List<ShadowLog.LogItem> spoken = ShadowLog.getLogsForTag("SpeechSynthesizer");
        assertEquals(1, spoken.size());
        assertEquals("speak: 您有新的运单", spoken.get(0).msg);
    }

    @Test
    public void openingANotificationOpensThePageItNames() {
        // Each extra pairs by index with the page opening it should start: an order id, a goods
        // id, a waybill with a store, and type 3 with no id.
        String[] extras = {"{\"orderId\":\"9\"}", "{\"orderGoodId\":\"12\"}", "{\"waybillId\":\"5\",\"storeId\":\"7\"}", "{\"type\":\"3\"}"};
        Class<?>[] pages = {HomeAlarmOrderDetailActivity.class, NoticeDamageGoodsActivity.class,
                NoticeDriverReverseConfirmActivity.class, MsgLstActivity.class};
        for (int i = 0; i < extras.length; i++) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "消息", null, extras[i]);
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // page its own push started.
            assertEquals(pages[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aPushWithNoExtrasShowsAndOpensNothing() {
        // Neither the message nor the opened notification carries any extra, and neither may post
        // a notification or start a screen.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, null, null, null);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null, null);
        assertTrue(notifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
