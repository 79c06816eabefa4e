/*
 * Opens the map screens of home01's orders and waits until each shows the server's data. The
 * location screen and the navigation screen each show an arrival time in TIME's format once a
 * route is planned, the first from the order's track and the second from a device fix passed
 * straight to its mLocationListener. The replay screen is built directly with the extras replay
 * gives it; it shows markers for a tracked order and closes with a toast when the order has no
 * track.
 */
package com.beldalin.th.home.view;

import static com.beldalin.th.home.view.HomeOrderSteps.myOrder;
import static com.beldalin.th.home.view.HomeOrderSteps.press;
import static com.beldalin.th.home.view.HomeOrderSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapView;
import com.beldalin.th.R;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map screens of an order: its location with track and route, navigation from a fix, the track replay. */
@RunWith(RobolectricTestRunner.class)
public class HomeMapTest {
    /**
     * Matches a full date and time such as the one shown on the screen as the arrival time;
     * matches needs the whole text to fit.
     */
    private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    private static String arrival(Activity map) {
        // The arrival time stays empty or unformatted until the route is planned, so the tests
        // wait on this text.
        return ((TextView) map.findViewById(R.id.tv_ddsj)).getText().toString();
    }

    @Test
    public void theLocationShowsTheRouteFromTheTracksLastPointToTheCustomer() {
        // ll_loc in the row of HD240603103 opens that order's location map.
        press(myOrder("HD240603103"), R.id.ll_loc);
        Activity map = AppHost.next();
        AppHost.waitFor(() -> arrival(map).matches(TIME));
        assertTrue(AppHost.texts(map).contains("客戶姓名：冯女士"));
        // The distance is shown to two decimals with "KM".
        assertTrue(AppHost.texts(map).contains("距你0.46KM"));
    }

    @Test
    public void navigationPlansTheRouteFromTheDevicesFix() {
        // This test uses tab 0 and presses the ll_loc of the first row that has one, so the
        // customer is "赵女士" and not the one above.
        Activity orders = AppHost.tab((TabActivity) AppHost.signIn("home01", "Home12345"), 0);
        AppHost.waitFor(() -> orders.findViewById(R.id.ll_loc) != null);
        orders.findViewById(R.id.ll_loc).performClick();
        HomeNavigateActivity map = (HomeNavigateActivity) AppHost.next();
        AMapLocation fix = new AMapLocation("network");
        fix.setLatitude(39.9390);
        fix.setLongitude(116.4330);
        // The fix is handed straight to the screen's listener, and the route is planned from it.
        map.mLocationListener.onLocationChanged(fix);
        AppHost.waitFor(() -> arrival(map).matches(TIME));
        assertTrue(AppHost.texts(map).contains("客戶姓名：赵女士"));
    }

    @Test
    public void theReplayShowsTheOrdersTrackOrClosesWithoutOne() {
        AppHost.signIn("home01", "Home12345");
        MapView track = replay("9103", "HD240603103").findViewById(R.id.map_car_location);
        // A tracked order leaves two markers on the map once its track is drawn.
        AppHost.waitFor(() -> track.getMap().getMapScreenMarkers().size() == 2);

        Activity none = replay("9101", "HD240603101");
        // Without track data the replay shows "暂无轨迹数据" and finishes.
        assertEquals("暂无轨迹数据", toast());
        assertTrue(none.isFinishing());
    }

    /** The track replay, opened with the extras the order detail gives it. */
    private static Activity replay(String orderId, String orderNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeRunLocusActivity.class);
        // Both the order code and the order id are passed, as the order detail passes them when it
        // opens the replay.
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("orderId", orderId);
        return Robolectric.buildActivity(HomeRunLocusActivity.class, intent).setup().get();
    }
}
