/*
 * Tests the driver's and store's waybill list and detail, and provides the helpers other screen
 * tests reuse: waybillTab, row, rows, detail, pick, submit and reloaded. Data and control follow
 * one path. waybillTab signs in, takes tab 0 and waits for loading to end. row builds one list row
 * through the adapter and lays it out. rows gathers the visible texts of all rows through collect.
 * detail opens a row's detail and waits again. Results are checked both on screen and in the
 * server replacement's records.
 */
package com.beldalin.th.driver.views.waybill;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.doubletime.widget.WheelView;
import com.beldalin.th.server.AppHost;
import com.beldalin.th.store.view.waybill.StoreWaybillTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
        // The list is filled by a request, so callers get the tab only after the loading view is
        // GONE.
        AppHost.waitFor(() -> tab.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        return tab;
    }

    /** The row at the index of the screen's list, laid out as the list shows it. */
    public static View row(Activity activity, int index) {
        ListView list = activity.findViewById(R.id.lst_result);
        // Adapter positions include header views, so the header count is added and the index
        // counts data rows only.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
        // Each row is measured at an exact width of 1080 px with unbounded height, then laid out,
        // so its views have the size a screen would give them.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        return row;
    }

    /** The texts of every row of the screen's list, as each row's view shows them. */
    public static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.lst_result);
        List<String> texts = new ArrayList<>();
        // Only data rows are visited. For example, an adapter count of 4 with one header gives i
        // from 0 to 2, which row() turns into positions 1 to 3.
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
            collect(row(activity, i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A TextView adds its text only if it is VISIBLE. A ViewGroup is walked depth-first
        // whatever its own visibility, so visible children of a hidden group are still collected.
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
        // The other waybill numbers in this check must not appear in today's list for this driver.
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
        return detail(waybillTab("driver01", "Driver123"), index);
    }

    /** Opens the detail of the row at the index of the list. */
    public static Activity detail(Activity tab, int index) {
        // Clicking ll_detail starts the detail activity, which AppHost.next() returns.
        row(tab, index).findViewById(R.id.ll_detail).performClick();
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

    /** Clicks the item of the dialog last shown whose text is given. */
    public static void pick(String item) {
        // Compares each item's String.valueOf form with the text and clicks the first match. If
        // nothing matches, it throws AssertionError.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError(item + " not in the dialog");
    }

    /** Waits for the list screen to load again and returns its rows. */
    static List<String> reloaded(Activity tab) {
        AppHost.waitFor(() -> tab.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        return rows(tab);
    }

    @Test
    public void theDateRangeReachesEarlierWaybills() {
        Activity tab = waybillTab("driver01", "Driver123");
        tab.findViewById(R.id.ll_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The year wheel of the date dialog is read by reflection and moved back one item.
        // Confirming then reaches waybills from earlier days.
        WheelView year = ReflectionHelpers.getField(dialog, "wvYear");
        year.setCurrentItem(year.getCurrentItem() - 1);
        // Every touchable button labelled with the confirm text is clicked.
        for (View button : dialog.getWindow().getDecorView().getTouchables()) {
            if (button instanceof Button && "确定".equals(((Button) button).getText().toString())) {
                button.performClick();
            }
        }
        List<String> texts = reloaded(tab);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("YD2024051001", "YD2024051002", "YD2024050801")));
    }

    @Test
    public void theStatusFilterKeepsOneStatusAndAnEmptyResultShowsNoData() {
        Activity tab = waybillTab("driver01", "Driver123");
        tab.findViewById(R.id.tv_status).performClick();
        // The statuses are loaded before the dialog opens, so the test waits for it.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        pick("运输中");
        List<String> texts = reloaded(tab);
        assertTrue(texts.toString(), texts.contains("YD2024051002"));
        assertFalse(texts.contains("YD2024051001"));
        tab.findViewById(R.id.tv_status).performClick();
        pick("已完成");
        // A filter with no matches leaves the no-data text as the list's only text.
        assertEquals(Arrays.asList("暂无数据"), reloaded(tab));
    }

    @Test
    public void loadMoreAppendsTheNextPage() {
        DriverWaybillLstActivity tab = (DriverWaybillLstActivity) waybillTab("driver01", "Driver123");
        // With a page size of 1, onRefresh loads only the first waybill, and dividePage must
        // append the second one.
        ReflectionHelpers.setField(tab, "pageSize", 1);
        tab.onRefresh();
        AppHost.waitFor(() -> rows(tab).contains("YD2024051001") && !rows(tab).contains("YD2024051002"));
        tab.dividePage();
        AppHost.waitFor(() -> rows(tab).containsAll(Arrays.asList("YD2024051001", "YD2024051002")));
    }

    @Test
    public void arrivingMarksTheStopArrivedAndOnlyALoadedWaybillMayArrive() {
        Activity tab = waybillTab("driver01", "Driver123");
        // Marks the second waybill as arrived at the picked store. After the reload, its picker
        // lists a single store.
        row(tab, 1).findViewById(R.id.ll_arrive).performClick();
        pick("一号门店");
        AppHost.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        reloaded(tab);
        row(tab, 1).findViewById(R.id.ll_arrive).performClick();
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
        // The first waybill is not loaded, so its arrival is refused with a toast.
        row(tab, 0).findViewById(R.id.ll_arrive).performClick();
        pick("一号门店");
        AppHost.waitFor(() -> "运单尚未装车，不能到达".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses the submit button of the confirmation dialog last shown. */
    public static void submit() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void truckLoadingLoadsTheCheckedOrdersAndTheListShowsTheWaybillOnItsWay() {
        DriverWaybillLstActivity tab = (DriverWaybillLstActivity) waybillTab("driver01", "Driver123");
        Activity detail = detail(tab, 0);
        // Nothing is ticked yet, so the first tap only gives the toast about having nothing to
        // load.
        detail.findViewById(R.id.tv_zcqr).performClick();
        assertEquals("没有待装车的数据", ShadowToast.getTextOfLatestToast());
        CheckBox all = row(detail, 0).findViewById(R.id.cb_1);
        // The checkbox is pressed before the click, as a finger would press it, and then clicked
        // to tick the warehouse's whole row.
        all.setPressed(true);
        all.performClick();
        detail.findViewById(R.id.tv_zcqr).performClick();
        submit();
        AppHost.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.waitFor(() -> detail.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        assertTrue(rows(detail).contains("已装车"));
        assertFalse(rows(detail).contains("待装车"));
        detail.finish();
        tab.onRefresh();
        // Polls until the list shows the on-way status before the second waybill's number, which
        // places that status in the first row.
        AppHost.waitFor(() -> rows(tab).contains("运输中") && rows(tab).indexOf("运输中") < rows(tab).indexOf("YD2024051002"));
        // The texts before the second waybill's number are the first row's texts.
        List<String> first = rows(tab).subList(0, rows(tab).indexOf("YD2024051002"));
        assertTrue(first.toString(), first.contains("YD2024051001") && first.contains("运输中"));
    }

    @Test
    public void anOrderUntickedAfterTheWholeRowWasPickedStaysToLoad() {
        Activity detail = detail(0);
        View warehouse = row(detail, 0);
        CheckBox all = warehouse.findViewById(R.id.cb_1);
        all.setPressed(true);
        all.performClick();
        all.setPressed(false);
        ListView orders = warehouse.findViewById(R.id.lst_data);
        // Keeps the id of the order at inner position 1, which is unticked below and must stay at
        // status "2" while order 4001 becomes "3".
        String left = ((WaybillBean) orders.getAdapter().getItem(1)).getOrderId();
        // The inner row's view is built directly from the nested list's adapter, and its checkbox
        // is clicked to untick that one order.
        CheckBox one = orders.getAdapter().getView(1, null, orders).findViewById(R.id.cb_2);
        one.setPressed(true);
        one.performClick();
        detail.findViewById(R.id.tv_zcqr).performClick();
        submit();
        AppHost.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", StoreWaybillTest.record("orders", "orderId", left).getString("orderStatus"));
        assertEquals("3", StoreWaybillTest.record("orders", "orderId", "4001").getString("orderStatus"));
    }

    @Test
    public void theDriverTakesTheGoodsAStoreSendsBackToTheWarehouse() {
        Activity detail = detail(1);
        detail.findViewById(R.id.tv_hcqr).performClick();
        Activity confirm = AppHost.next();
        assertTrue(AppHost.texts(confirm).containsAll(Arrays.asList("一号门店", "待司机确认回仓")));
        confirm.findViewById(R.id.btn_receive).performClick();
        submit();
        AppHost.waitFor(confirm::isFinishing);
        AppHost.waitFor(() -> detail.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        detail.findViewById(R.id.tv_hcqr).performClick();
        assertTrue(AppHost.texts(AppHost.next()).contains("已接收回仓"));
    }

    @Test
    public void theHandoverAStoreConfirmsShowsSignedOnTheDriversDetail() {
        // In the store's detail, only its own stop shows.
        Activity store = detail(waybillTab("store01", "Store1234"), 1);
        List<String> texts = rows(store);
        assertTrue(texts.toString(), texts.contains("一号门店") && !texts.contains("三号门店"));
        ListView orders = row(store, 0).findViewById(R.id.lst_data);
        // tv_jj on the first order of the store's stop starts the handover, and submit() confirms
        // it.
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.tv_jj).performClick();
        submit();
        AppHost.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the stored user before detail() signs in again as the driver, whose detail must
        // then show the order as signed and loaded.
        new UserSharedPreferences(RuntimeEnvironment.getApplication()).setUb(null);
        texts = rows(detail(1));
        assertTrue(texts.toString(), texts.contains("已签收") && texts.contains("已装车"));
    }
}
