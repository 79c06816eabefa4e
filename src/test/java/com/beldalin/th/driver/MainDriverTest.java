/*
 * Drives the signed-in main screen: it checks the driver's alarm tab rows and the class of the
 * third tab, and it searches from the title bar as a driver and as a store user. setUp clears the
 * stored user with setUb(null) so each sign-in starts fresh. The second test clears it again
 * between its two sign-ins. Rows are read with DriverWaybillTest's helpers, and loaded waits for
 * the loading view to hide before they are read.
 */
package com.beldalin.th.driver;

import static com.beldalin.th.driver.views.waybill.DriverWaybillTest.row;
import static com.beldalin.th.driver.views.waybill.DriverWaybillTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.widget.EditText;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.driver.views.newfeature.NewFeatureActivity;
import com.beldalin.th.driver.views.search.DriverSearchLstActivity;
import com.beldalin.th.driver.views.waybill.DriverWaybillDetailActivity;
import com.beldalin.th.server.AppHost;
import com.beldalin.th.store.view.waybill.StoreWaybillDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The driver's alarm and new-feature tabs, and the search of the main screens' title bars. */
@RunWith(RobolectricTestRunner.class)
public class MainDriverTest {

    @Before
    public void setUp() throws Exception {
        new UserSharedPreferences(RuntimeEnvironment.getApplication()).setUb(null);
        AppHost.grantPermissions();
    }

    private static Activity loaded(Activity screen) {
        // A screen without lay_loading makes findViewById return null, and this wait then throws.
        AppHost.waitFor(() -> screen.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void theAlarmTabListsTheDriversAlarmsAndTheThirdTabOpens() {
        TabActivity main = (TabActivity) AppHost.signIn("driver01", "Driver123");
        // Tab index 1 is the alarm list, and index 2 must be NewFeatureActivity.
        List<String> alarms = rows(loaded(AppHost.tab(main, 1)));
        assertTrue(alarms.toString(), alarms.contains("车速 92km/h 超过限速 80km/h"));
        assertTrue(alarms.contains("途中车门打开"));
        assertFalse(alarms.contains("车厢温度 10.1℃ 超过上限 8℃"));
        assertEquals(NewFeatureActivity.class, AppHost.tab(main, 2).getClass());
    }

    /** Searches from the main screen's title bar and opens the first result's waybill. */
    private static Activity searchAndOpen(String user, String password, int detailButton) {
        Activity main = AppHost.signIn(user, password);
        main.findViewById(R.id.img_search).performClick();
        // AppHost.next returns the screen the click started, which must be the search list.
        Activity search = AppHost.next();
        assertEquals(DriverSearchLstActivity.class, search.getClass());
        ((EditText) search.findViewById(R.id.et_search)).setText("YD202405");
        search.findViewById(R.id.btn_search).performClick();
        List<String> found = rows(loaded(search));
        // The query "YD202405" must find YD2024051001 but not YD2024051003, so a plain prefix
        // match over every waybill would fail this test.
        assertTrue(found.toString(), found.contains("YD2024051001"));
        assertFalse(found.contains("YD2024051003"));
        // detailButton picks the row's link: ll_waybillDetail for the driver, ll_storeDetail for
        // the store.
        row(search, 0).findViewById(detailButton).performClick();
        return AppHost.next();
    }

    @Test
    public void aSearchResultOpensTheDriversOrTheStoresWaybillDetail() {
        assertEquals(DriverWaybillDetailActivity.class,
                searchAndOpen("driver01", "Driver123", R.id.ll_waybillDetail).getClass());
        // The saved user is cleared again so the store sign-in does not reuse the driver's
        // session.
        new UserSharedPreferences(RuntimeEnvironment.getApplication()).setUb(null);
        assertEquals(StoreWaybillDetailActivity.class,
                searchAndOpen("store01", "Store1234", R.id.ll_storeDetail).getClass());
    }
}
