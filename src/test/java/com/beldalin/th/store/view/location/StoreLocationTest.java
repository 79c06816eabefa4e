package com.beldalin.th.store.view.location;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.server.AppHost;
import com.beldalin.th.store.view.goods.StoreDamageTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The track of a waybill's vehicle on the map, from the store's waybill detail. */
@RunWith(RobolectricTestRunner.class)
public class StoreLocationTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        AppHost.signIn("store01", "Store1234");
        // The fixes driver01's phone uploaded this morning on waybill 1002 (vehicle 701).
        String today = java.time.LocalDate.now().toString();
        for (String p : new String[]{"121.4737,31.2304,华东中心仓,07:10:00", "121.4771,31.2333,南京东路,07:20:00", "121.4805,31.2361,南京东路,07:30:00"}) {
            String[] f = p.split(",");
            com.alibaba.fastjson.JSONObject point = new com.alibaba.fastjson.JSONObject();
            point.put("vehicleId", "701"); point.put("longitude", Double.valueOf(f[0])); point.put("latitude", Double.valueOf(f[1]));
            point.put("address", f[2]); point.put("gpsTime", today + " " + f[3]);
            AppHost.server().table("trackPoints").add(point);
        }
    }

    @Test
    public void theVehiclesTrackShowsItsKilometresAndPlaces() {
        Activity detail = StoreDamageTest.waybillDetail("1002", "201");
        detail.findViewById(R.id.tv_gj).performClick();
        Activity track = AppHost.next();
        AppHost.waitFor(() -> ((TextView) track.findViewById(R.id.tv_gjlc)).getText().length() > 0);
        assertEquals("0.9KM", ((TextView) track.findViewById(R.id.tv_gjlc)).getText().toString());
        assertEquals("华东中心仓", ((TextView) track.findViewById(R.id.tv_qd)).getText().toString());
        assertEquals("南京东路", ((TextView) track.findViewById(R.id.tv_zd)).getText().toString());
    }
}
