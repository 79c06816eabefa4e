/*
 * Robolectric tests of the manager's waybill list tab, plus static helpers that the other test
 * classes use. rows() builds each adapter row off screen through row(). collect() then walks each
 * row's views in order and gathers the text of every visible TextView, so an assertion can test
 * row contents as a list of strings. pick() opens a list dialog from a view and clicks the item
 * with a label, and loaded() waits for the loading view to go away after each sign-in or filter
 * change. The tests check the list's contents, the 共N条 total, the filters, the empty state and
 * loading the next page.
 */
package com.beldalin.th.manage.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The manager's waybill tab: today's waybills of every driver, its filters and load more. */
@RunWith(RobolectricTestRunner.class)
public class ManageWaybillTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /** Signs in as the manager and returns the main screen's tab at the index, loaded. */
    static Activity managerTab(int index) {
        TabActivity main = (TabActivity) AppHost.signIn("manage01", "Manage123");
        Activity tab = AppHost.tab(main, index);
        loaded(tab);
        return tab;
    }

    static void loaded(Activity activity) {
        // Every list screen here shows lay_loading while it fetches, and hides it with GONE when
        // the data has arrived.
        AppHost.waitFor(() -> activity.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
    }

    /** The texts of every row of a list, as each row's view shows them once laid out. */
    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        // A list with no adapter yet gives an empty result instead of an error; positions start
        // after the header views.
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            collect(row(list, i), texts);
        }
        return texts;
    }

    static View row(ListView list, int position) {
        // No recycled view is passed, so the adapter builds a new row that is not attached to the
        // list.
        View row = list.getAdapter().getView(position, null, list);
        // Measures the row at an exact 1080 pixels wide with its height unspecified, so it takes
        // its natural height. Laying it out then gives its children real sizes.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        return row;
    }

    static List<String> rows(Activity activity) {
        return rows((ListView) activity.findViewById(R.id.lst_result));
    }

    static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped along with all their children, so hidden texts
        // never appear in the result.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so their texts are collected too. Any other
        // ViewGroup is walked child by child.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Presses the view, waits for the list dialog it opens and picks the item with the label. */
    static void pick(Activity activity, int viewId, String label) {
        // Keeps the previous dialog so the wait ends only when a new one has opened.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(viewId).performClick();
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        assertTrue(items.toString(), items.contains(label));
        shadowOf(dialog).clickOnItem(items.indexOf(label));
    }

    private static String total(Activity tab) {
        return ((TextView) tab.findViewById(R.id.tv_total)).getText().toString();
    }

    @Test
    public void theTabShowsTodaysWaybillsOfEveryDriver() {
        Activity tab = managerTab(1);
        List<String> texts = rows(tab);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("YD2024051001", "YD2024051002",
                "YD2024051003", "赵师傅", "沪C24680", "城北仓", "待签收")));
        assertFalse(texts.contains("YD2024050801"));
        // 3 matches the three of today's waybills.
        assertEquals("共3条", total(tab));
    }

    @Test
    public void theStatusAndWarehouseFiltersNarrowTheListAndNoMatchShowsNoData() {
        Activity tab = managerTab(1);
        pick(tab, R.id.tv_ck, "城北仓");
        loaded(tab);
        assertEquals("共1条", total(tab));
        assertTrue(rows(tab).contains("YD2024051003"));
        // Resets the warehouse filter first, otherwise the status filter would combine with 城北仓.
        pick(tab, R.id.tv_ck, "全部配送仓库");
        pick(tab, R.id.tv_status, "运输中");
        loaded(tab);
        assertEquals("共1条", total(tab));
        assertTrue(rows(tab).contains("YD2024051002"));
        pick(tab, R.id.tv_status, "已完成");
        loaded(tab);
        assertEquals("共0条", total(tab));
        // With no match, the list holds a single row whose only text is 暂无数据.
        assertEquals(Arrays.asList("暂无数据"), rows(tab));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() {
        JSONArray waybills = AppHost.server().table("waybills");
        // Adds 100 copies of the first waybill with ids "90" to "999" and codes "YD90" to "YD999":
        // i = 0 gives "90" and "YD90", i = 99 gives "999" and "YD999".
        for (int i = 0; i < 100; i++) {
            JSONObject copy = (JSONObject) waybills.getJSONObject(0).clone();
            copy.put("waybillId", "9" + i);
            copy.put("waybillCode", "YD9" + i);
            waybills.add(copy);
        }
        ManageWaybillLstActivity tab = (ManageWaybillLstActivity) managerTab(1);
        ListView list = tab.findViewById(R.id.lst_result);
        // The first page holds 100 rows, so one of today's original waybills, YD2024051002, is not
        // on it.
        assertEquals(100, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertFalse(rows(tab).contains("YD2024051002"));
        tab.dividePage();
        // 103 is the 100 copies plus the 3 original waybills of today, once the second page is
        // appended.
        AppHost.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 103);
        assertTrue(rows(tab).containsAll(Arrays.asList("YD2024051003", "YD90", "YD2024051002")));
    }

    @Test
    public void theStatisticsAndPersonTabsOpen() {
        TabActivity main = (TabActivity) AppHost.signIn("manage01", "Manage123");
        Activity statistics = AppHost.tab(main, 2);
        Activity person = AppHost.tab(main, 3);
        assertTrue(AppHost.texts(statistics).toString(), AppHost.texts(statistics).contains("暂无统计数据"));
        assertTrue(AppHost.texts(person).toString(), AppHost.texts(person).toString().contains("王经理"));
    }
}
