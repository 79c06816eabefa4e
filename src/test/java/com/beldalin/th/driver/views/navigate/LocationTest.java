/*
 * Opens the location screen from a driver's waybill detail (through DriverWaybillTest.detail) and
 * checks its map markers, its store picker dialog and its planned route line. Markers appear only
 * after the screen's requests answer, so markers() is polled through AppHost.waitFor rather than
 * read once. The route is taken from the activity's private planRouteLine field by reflection, so
 * renaming that field breaks these tests. The marker test also calls the activity's inner
 * WindowAdapter directly in place of a tap on the map.
 */
package com.beldalin.th.driver.views.navigate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.Polyline;
import com.beldalin.th.R;
import com.beldalin.th.driver.views.waybill.DriverWaybillTest;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The map of the waybill's stores and the route to one, opened from the driver's waybill detail. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /**
     * Collects the titles of the markers currently on the map, in the order the map returns them.
     * Callers use contains and containsAll only, so that order does not matter.
     */
    private static List<String> markers(AMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void theMapMarksTheWaybillsStoresAndThePickerOffersThem() {
        DriverWaybillTest.detail(0).findViewById(R.id.tv_dh).performClick();
        Activity location = AppHost.next();
        AMap map = ((MapView) location.findViewById(R.id.map_car_location)).getMap();
        // Waits for both stores of the first waybill, because each marker may arrive separately.
        AppHost.waitFor(() -> markers(map).containsAll(Arrays.asList("一号门店", "二号门店")));
        location.findViewById(R.id.tv_ck).performClick();
        // The picker is the latest AlertDialog. Its adapter items are compared with equals against
        // the store titles, so the check needs exactly two items in this order.
        ListAdapter stores = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().getAdapter();
        assertEquals(2, stores.getCount());
        assertTrue("一号门店".equals(stores.getItem(0)) && "二号门店".equals(stores.getItem(1)));
    }

    @Test
    public void pickingAStoreDrawsTheRouteTheServerPlansThroughTheStoresBeforeIt() {
        // Row 1 of today's list is the second waybill, whose stores include the one picked below.
        DriverWaybillTest.detail(1).findViewById(R.id.tv_dh).performClick();
        Activity location = AppHost.next();
        AMap map = ((MapView) location.findViewById(R.id.map_car_location)).getMap();
        AppHost.waitFor(() -> markers(map).contains("三号门店"));
        location.findViewById(R.id.tv_ck).performClick();
        // Item 1 is the second entry of the picker. The tv_ck assertion below shows which store it
        // names.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The route comes from a server request, so the field stays null until the answer has been
        // drawn.
        AppHost.waitFor(() -> ReflectionHelpers.getField(location, "planRouteLine") != null);
        List<LatLng> route = ((Polyline) ReflectionHelpers.getField(location, "planRouteLine")).getPoints();
        assertEquals("三号门店", ((TextView) location.findViewById(R.id.tv_ck)).getText().toString());
        // From where the driver is, through 一号门店 (not reached yet) to 三号门店.
        assertTrue(route.size() > 3);
        // At least one route point lies within 1e-5 degrees of 31.2390, 121.4840, which is the
        // intermediate stop the comment above names.
        assertTrue(route.stream().anyMatch(p -> Math.abs(p.latitude - 31.2390) < 1e-5 && Math.abs(p.longitude - 121.4840) < 1e-5));
        // The last point of the polyline is the picked store's position, at 31.2580, 121.4860.
        LatLng end = route.get(route.size() - 1);
        assertEquals(31.2580, end.latitude, 1e-5);
        assertEquals(121.4860, end.longitude, 1e-5);
    }

    @Test
    public void tappingAStoresMarkerDrawsTheRouteToItAndEachStoreHasItsOwnNumber() {
        DriverWaybillTest.detail(1).findViewById(R.id.tv_dh).performClick();
        LocationActivity location = (LocationActivity) AppHost.next();
        AMap map = ((MapView) location.findViewById(R.id.map_car_location)).getMap();
        AppHost.waitFor(() -> markers(map).contains("三号门店"));
        // Maps each marker title to the number the marker carries in getPeriod. A repeated title
        // would overwrite the earlier entry.
        Map<String, Integer> numbers = new HashMap<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            numbers.put(marker.getTitle(), marker.getPeriod());
        }
        // Comparing sets accepts either numbering, as long as the two stores carry 1 and 2, one
        // number each.
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), new HashSet<>(Arrays.asList(numbers.get("一号门店"), numbers.get("三号门店"))));
        Marker store = map.getMapScreenMarkers().stream().filter(m -> "三号门店".equals(m.getTitle())).findFirst().get();
        // The inner class needs a LocationActivity instance, which is why the activity was cast
        // above. Calling onMarkerClick does what a tap on the marker would do.
        location.new WindowAdapter(location).onMarkerClick(store);
        // Keeps polling while the line is null or ends somewhere other than the tapped store. A
        // line already drawn to another store does not end the wait.
        AppHost.waitFor(() -> {
            Polyline line = ReflectionHelpers.getField(location, "planRouteLine");
            LatLng end = line == null ? null : line.getPoints().get(line.getPoints().size() - 1);
            return end != null && Math.abs(end.latitude - 31.2580) < 1e-5 && Math.abs(end.longitude - 121.4860) < 1e-5;
        });
    }
}
