/*
 * Runs the location service under Robolectric and checks that each location fix it is given ends
 * up as a track point on the server AppHost runs. setUp starts that server, signs in as home01 and
 * builds the service from the intent the sign-in started. alarmAndFix then fires the service's
 * next scheduled alarm and feeds a hand-made fix straight to the location manager's listener. The
 * tests share the server's trackPoints array, read its size before acting and wait for it to grow,
 * so they count from whatever the server was seeded with.
 */
package com.beldalin.th.common.views.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.beldalin.th.common.application.LocationManage;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.model.bean.DaoMaster;
import com.beldalin.th.common.model.bean.LocationModelDao;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The location service the home-delivery order list starts: each alarm's fix is kept and sent with gpsReport. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private JSONArray points;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        // The tests read points only after the app has posted, so they rely on this being the
        // server's own array and not a snapshot.
        points = AppHost.server().table("trackPoints");
        AppHost.currentTab((TabActivity) AppHost.signIn("home01", "Home12345"));
        Intent started = shadowOf(app).getNextStartedService();
        // Sign-in may start more than one service; the loop skips intents until the
        // LocationService one, and throws a NullPointerException if none was started.
        while (!LocationService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService(); // the AMap client's own service first
        }
        // Building from the captured intent runs only onCreate; after that the tests drive the
        // service through its alarm.
        Robolectric.buildService(LocationService.class, started).create();
    }

    /** The service's alarm goes off and the AMap client answers with a fix (or an error code). */
    private void alarmAndFix(double lon, double lat, int errorCode) throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the PendingIntent of the soonest scheduled alarm, as the system would; this needs
        // the service to have scheduled one during create.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        AppHost.waitFor(() -> true);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLongitude(lon);
        fix.setLatitude(lat);
        // Error code 0 marks a good fix; aFailedFixSendsNothing passes a non-zero code and expects
        // nothing to be sent for it.
        fix.setErrorCode(errorCode);
        fix.setAddress("北京市东城区和平里东街11号");
        fix.setTime(System.currentTimeMillis());
        LocationManage manage = MyApplication.getInstance().getCore().getLocationManager();
        // The listener is a private field of LocationManage, read by reflection so the fix reaches
        // the same callback the AMap client would call; renaming the field breaks this lookup.
        Field client = LocationManage.class.getDeclaredField("mAMapLocationListener");
        client.setAccessible(true);
        ((AMapLocationListener) client.get(manage)).onLocationChanged(fix);
    }

    @Test
    public void eachFixReachesTheServerKeyedToItsUser() throws Exception {
        // Counting from the seeded size keeps the test independent of how many points the server
        // starts with.
        int seeded = points.size();
        alarmAndFix(116.4170, 39.9550, 0);
        AppHost.waitFor(() -> points.size() == seeded + 1);
        // Opens the app's location.db directly to watch the fixes the app keeps before they are
        // sent.
        LocationModelDao kept = new DaoMaster(new DaoMaster.OpenHelper(app, "location.db").getWritableDb())
                .newSession().getLocationModelDao();
        // Waiting for the local table to empty before the second fix leaves that fix's row as the
        // only one the next wait can count.
        AppHost.waitFor(() -> kept.count() == 0); // the app deletes what the server has
        alarmAndFix(116.4200, 39.9600, 0);
        AppHost.waitFor(() -> points.size() == seeded + 2);
        // Index seeded + 1 is the second point this test added: with 4 seeded rows the new ones
        // are 4 and 5, and row 5 is read.
        JSONObject last = points.getJSONObject(seeded + 1);
        // The expected userId and orderId must match what the server holds for home01; the point
        // carries the fix's coordinates and address unchanged.
        assertEquals("103", last.getString("userId"));
        assertEquals(116.42, last.getDoubleValue("longitude"), 1e-9);
        assertEquals(39.96, last.getDoubleValue("latitude"), 1e-9);
        assertEquals("北京市东城区和平里东街11号", last.getString("address"));
        JSONArray track = AppHost.server().table("homeTracks");
        assertEquals("9103", track.getJSONObject(track.size() - 1).getString("orderId"));
        // The latitude is compared as the text "39.96", so a change in how it is formatted fails
        // here even at the same value.
        assertEquals("39.96", track.getJSONObject(track.size() - 1).getString("lat"));
    }

    @Test
    public void aFailedFixSendsNothing() throws Exception {
        int seeded = points.size();
        // The failed fix goes first; if it were sent, the count would reach seeded + 2.
        alarmAndFix(0, 0, 12);
        alarmAndFix(116.4170, 39.9550, 0);
        AppHost.waitFor(() -> points.size() > seeded);
        // Waiting for any growth and then asserting exactly one new point shows that only the good
        // fix was sent, as long as both uploads would have arrived by then.
        assertEquals(seeded + 1, points.size());
    }
}
