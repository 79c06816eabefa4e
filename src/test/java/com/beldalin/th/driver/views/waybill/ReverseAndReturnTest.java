package com.beldalin.th.driver.views.waybill;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.widget.ListView;

import com.beldalin.th.R;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The return to the warehouse and the reverse confirmation, from the driver's waybill detail. */
@RunWith(RobolectricTestRunner.class)
public class ReverseAndReturnTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /** Signs in as the driver and opens the detail of the list's row (0: YD2024051001, 1: YD2024051002). */
    public static Activity detail(int row) {
        Activity list = AppHost.tab((TabActivity) AppHost.signIn("driver01", "Driver123"), 0);
        AppHost.waitFor(() -> list.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        ListView lst = list.findViewById(R.id.lst_result);
        lst.getAdapter().getView(lst.getHeaderViewsCount() + row, null, lst).findViewById(R.id.ll_detail).performClick();
        Activity detail = AppHost.next();
        AppHost.waitFor(() -> detail.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        return detail;
    }
}
