package com.beldalin.th.driver.views.navigate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListAdapter;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.beldalin.th.R;
import com.beldalin.th.driver.views.waybill.DriverWaybillTest;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The map of the waybill's stores, opened from the driver's waybill detail. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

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
        AppHost.waitFor(() -> markers(map).containsAll(Arrays.asList("一号门店", "二号门店")));
        location.findViewById(R.id.tv_ck).performClick();
        ListAdapter stores = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().getAdapter();
        assertEquals(2, stores.getCount());
        assertTrue("一号门店".equals(stores.getItem(0)) && "二号门店".equals(stores.getItem(1)));
    }
}
