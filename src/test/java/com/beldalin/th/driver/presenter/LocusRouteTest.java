/*
 * Asks LocusInfoPresenter for a route through a stub ILocusView that hands it a start and an end
 * as "lon,lat" and records the answer in three fields. askRoute waits until either a route or a
 * message arrives, so a test reads route on success and toast on refusal. The first test checks
 * the route's ends, a point along it and an arrival time later than now. The second checks that a
 * non-numeric start is refused.
 */
package com.beldalin.th.driver.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.beldalin.th.common.model.bean.LocationBean;
import com.beldalin.th.driver.views.navigate.ILocusView;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The plan route the map screens ask gpsReport for, as LocusInfoPresenter posts and parses it. */
@RunWith(RobolectricTestRunner.class)
public class LocusRouteTest {
    /**
     * Only the stub view's callbacks set these, and JUnit builds a new instance for each test, so
     * each test starts with all three null.
     */
    private List<LocationBean> route;
    private String arrival;
    private String toast;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        AppHost.signIn("driver01", "Driver123");
    }

    /** What a map screen gives the presenter (its start and its store's "lon,lat") and shows of the answer. */
    private void askRoute(String start, String end) {
        new LocusInfoPresenter(new ILocusView() {
            public String getStartLonLat() { return start; }
            public String getEndLonLat() { return end; }
            // setLocusData keeps both the list and the arrival time; noDataHintStr and both toast
            // callbacks write the same toast field.
            public void setLocusData(List<LocationBean> lst, String arrivalTime) { route = lst; arrival = arrivalTime; }
            public void noDataHintStr(String msg) { toast = msg; }
            public void showShortToast(String text) { toast = text; }
            public void showLongToast(String text) { toast = text; }
            // Progress dialogs are ignored because the test only reads results.
            public void showProgressDialog(String text) { }
            public void hideProgressDialog() { }
            public Context getViewContext() { return RuntimeEnvironment.getApplication(); }
        }).getLocusData();
        // The wait ends when either field is set, so a call that neither returns data nor shows a
        // message leaves it waiting.
        AppHost.waitFor(() -> route != null || toast != null);
    }

    @Test
    public void theRouteToAStorePassesTheWaybillsEarlierStore() {
        // Waybill 1002 in transit: the warehouse, store 301, then store 303.
        askRoute("121.4737,31.2304", "121.4860,31.2580");
        LocationBean first = route.get(0);
        LocationBean last = route.get(route.size() - 1);
        assertEquals(121.4737, first.getLon(), 1e-9);
        assertEquals(31.2580, last.getLat(), 1e-9);
        // The point at 121.4840,31.2390 must lie on the route, matched within 1e-9 on each axis.
        assertTrue(route.stream().anyMatch(p -> Math.abs(p.getLon() - 121.4840) < 1e-9 && Math.abs(p.getLat() - 31.2390) < 1e-9));
        // The arrival time is compared as text with now in yyyy-MM-dd HH:mm:ss; that fixed-width
        // format makes string order the same as time order.
        assertTrue(arrival.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) > 0);
    }

    @Test
    public void aStartThatIsNoPointIsRefused() {
        // "NaN" parses as a Java double, so the refusal has to come from a check beyond parsing
        // the text.
        askRoute("NaN,NaN", "121.4860,31.2580");
        assertEquals("起止点无效", toast);
    }
}
