package com.beldalin.th.driver.views.waybill;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The driver's waybill list (tab 1) and detail against the server replacement's records. */
@RunWith(RobolectricTestRunner.class)
public class DriverWaybillTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /** Signs in and returns the first tab once its list has loaded. */
    public static Activity waybillTab(String user, String password) {
        TabActivity main = (TabActivity) AppHost.signIn(user, password);
        Activity tab = AppHost.tab(main, 0);
        AppHost.waitFor(() -> tab.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        return tab;
    }

    /** The row at the index of the screen's list, laid out as the list shows it. */
    public static View row(Activity activity, int index) {
        ListView list = activity.findViewById(R.id.lst_result);
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        return row;
    }

    /** The texts of every row of the screen's list, as each row's view shows them. */
    public static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.lst_result);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
            collect(row(activity, i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void theListShowsTodaysWaybillsOfTheSignedInDriver() {
        List<String> texts = rows(waybillTab("driver01", "Driver123"));
        assertTrue(texts.toString(), texts.contains("YD2024051001"));
        assertTrue(texts.toString(), texts.contains("YD2024051002"));
        assertFalse(texts.contains("YD2024051003"));
        assertFalse(texts.contains("YD2024050801"));
    }

    @Test
    public void aStoreSeesOnlyWaybillsStoppingAtItsStore() {
        List<String> texts = rows(waybillTab("store01", "Store1234"));
        assertTrue(texts.toString(), texts.contains("YD2024051001"));
        assertFalse(texts.contains("YD2024051003"));
    }

    /** Signs in as the driver and opens the detail of the row at the index of today's list. */
    public static Activity detail(int index) {
        row(waybillTab("driver01", "Driver123"), index).findViewById(R.id.ll_detail).performClick();
        Activity detail = AppHost.next();
        AppHost.waitFor(() -> detail.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        return detail;
    }

    @Test
    public void aRowOpensItsDetailWithTheWarehouseAndTheStoresWithTheirOrders() {
        List<String> texts = rows(detail(0));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("华东中心仓", "一号门店", "二号门店",
                "TP20240510013011", "TP20240510013022", "笼车：")));
    }
}
