/*
 * Checks the vehicle temperature screen in two ways: opened from the driver's waybill detail, and
 * started directly with the extras the detail passes. Both tests wait until the loading view is
 * GONE. They then read the list through DriverWaybillTest.rows and look at the chart container's
 * children. Expected timestamps are built with the current date from LocalDate.now.
 */
package com.beldalin.th.driver.views.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.beldalin.th.R;
import com.beldalin.th.driver.views.waybill.DriverWaybillTest;
import com.beldalin.th.server.AppHost;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** The temperatures of the waybill's vehicle, opened from the driver's waybill detail. */
@RunWith(RobolectricTestRunner.class)
public class TempLstTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    @Test
    public void theReadingsSinceTheWaybillStartedShowAsListAndCurve() {
        DriverWaybillTest.detail(0).findViewById(R.id.tv_wd).performClick();
        Activity temp = AppHost.next();
        AppHost.waitFor(() -> temp.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        String today = LocalDate.now().toString();
        // Rows are collected as visible texts, so times, places and readings are all checked as
        // plain strings.
        List<String> rows = DriverWaybillTest.rows(temp);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList(today + " 08:00:00", "西藏中路", "4.1", "3.6",
                today + " 12:30:00")));
        // The 07:30 reading must be left out, since only readings since the waybill started are
        // shown.
        assertFalse(rows.contains(today + " 07:30:00"));
        // A GraphicalView as the chart container's first child means the curve was drawn.
        assertTrue(((ViewGroup) temp.findViewById(R.id.lay_chart)).getChildAt(0) instanceof GraphicalView);
    }

    @Test
    public void aVehicleWithNoReadingsShowsNoData() {
        // Signing in first gives the directly started activity a signed-in user.
        AppHost.signIn("driver01", "Driver123");
        // The extras the waybill detail gives, for a vehicle that sent no readings.
        String today = LocalDate.now().toString();
        // Vehicle 703 has no readings. createTime and finalTime bound the window, and leaveTime is
        // empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TempLstActivity.class)
                .putExtra("vehicleId", "703").putExtra("cph", "沪C24680").putExtra("leaveTime", "")
                .putExtra("createTime", today + " 09:00:00").putExtra("finalTime", today + " 19:00:00");
        Activity temp = Robolectric.buildActivity(TempLstActivity.class, intent).setup().get();
        AppHost.waitFor(() -> temp.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        String noData = temp.getString(R.string.str_no_temp_data);
        assertEquals(noData, ShadowToast.getTextOfLatestToast());
        // With no data, the list holds exactly one row, the no-data string.
        assertEquals(Arrays.asList(noData), DriverWaybillTest.rows(temp));
        // No chart view is added when there are no readings.
        assertEquals(0, ((ViewGroup) temp.findViewById(R.id.lay_chart)).getChildCount());
    }
}
