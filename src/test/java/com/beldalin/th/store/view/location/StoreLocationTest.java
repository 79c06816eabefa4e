/*
 * Checks the vehicle track screen that the store opens from waybill 1002's detail. setUp moves the
 * seeded times to the present, so the waybill left before the track points and all of them fall
 * between the departure and now.
 */
package com.beldalin.th.store.view.location;

import static com.beldalin.th.store.view.waybill.StoreWaybillTest.record;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.server.AppHost;
import com.beldalin.th.store.view.goods.StoreDamageTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** The track of a waybill's vehicle on the map, from the store's waybill detail. */
@RunWith(RobolectricTestRunner.class)
public class StoreLocationTest {

    /**
     * Each test starts on a fresh server signed in as store01, then shifts the times below.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        AppHost.signIn("store01", "Store1234");
        // Waybill 1002's vehicle 701 left an hour ago and its three seeded fixes came in since, at
        // whatever time of day the test runs.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        record("waybills", "waybillId", "1002").put("leaveTime", now.minusMinutes(60).format(format));
        // In table order, vehicle 701's points get 50, 40 and 30 minutes ago, all after the
        // departure an hour ago.
        int minutes = 50;
        for (Object o : AppHost.server().table("trackPoints")) {
            if ("701".equals(((JSONObject) o).getString("vehicleId"))) {
                ((JSONObject) o).put("gpsTime", now.minusMinutes(minutes).format(format));
                minutes -= 10;
            }
        }
    }

    @Test
    public void theVehiclesTrackShowsItsKilometresAndPlaces() {
        Activity detail = StoreDamageTest.waybillDetail("1002", "201");
        detail.findViewById(R.id.tv_gj).performClick();
        Activity track = AppHost.next();
        // Waits for the distance text, which shows only once the track has loaded.
        AppHost.waitFor(() -> ((TextView) track.findViewById(R.id.tv_gjlc)).getText().length() > 0);
        // The distance comes from the seeded points and is shown with one decimal and a "KM"
        // suffix, while tv_qd and tv_zd show the start and end places.
        assertEquals("0.9KM", ((TextView) track.findViewById(R.id.tv_gjlc)).getText().toString());
        assertEquals("华东中心仓", ((TextView) track.findViewById(R.id.tv_qd)).getText().toString());
        assertEquals("南京东路", ((TextView) track.findViewById(R.id.tv_zd)).getText().toString());
    }
}
