/*
 * Robolectric tests of a store's waybills: opening a waybill's detail from the first tab,
 * receiving its stop's containers, refusing and handing over orders, confirming the seal, and a
 * manager's check of the containers. Each test drives the screens through clicks on rows that
 * getView builds fresh from the current adapter. It then reads the server's tables through
 * record() to check the stored fields, waiting with AppHost.waitFor where the app answers later.
 * detail, texts and record are public and used by the search tests too, and receive must run
 * before an order's refuse button shows.
 */
package com.beldalin.th.store.view.waybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The store's waybills (tab 1), their detail, refusing orders, the seal and the containers' check. */
@RunWith(RobolectricTestRunner.class)
public class StoreWaybillTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /** Signs in, opens tab 1 and the waybill's row, and returns its detail once loaded. */
    public static Activity detail(String user, String password, String waybillCode) {
        // Tab index 0 is the class note's tab 1; the cast throws if signIn does not give a
        // TabActivity.
        Activity list = AppHost.tab((TabActivity) AppHost.signIn(user, password), 0);
        // Rows are read only after the loading view is GONE, so the adapter holds the loaded
        // waybills.
        AppHost.waitFor(() -> list.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        ListView lst = list.findViewById(R.id.lst_result);
        // Header rows are skipped, and each row is built fresh with a null convertView, so clicks
        // go to a detached copy of the row.
        for (int i = lst.getHeaderViewsCount(); i < lst.getAdapter().getCount(); i++) {
            View row = lst.getAdapter().getView(i, null, lst);
            // List.contains compares whole strings, so the code must be the entire text of one
            // TextView in the row.
            if (texts(row).contains(waybillCode)) {
                row.findViewById(R.id.ll_detail).performClick();
                Activity detail = AppHost.next();
                AppHost.waitFor(() -> detail.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
                return detail;
            }
        }
        throw new AssertionError("no waybill " + waybillCode);
    }

    /** The visible texts of a view, the rows of the lists inside it included. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is INVISIBLE or GONE adds nothing, its children included, so hidden buttons
        // drop out of the texts.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        } else if (view instanceof ListView) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                texts.addAll(texts(adapter.getView(i, null, (ViewGroup) view)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** The detail's first stop row (a store sees only its own stop). */
    private static View stop(Activity detail) {
        ListView lst = detail.findViewById(R.id.lst_result);
        return lst.getAdapter().getView(lst.getHeaderViewsCount(), null, lst);
    }

    /** The row of the order in the stop's order list. */
    private static View order(View stop, String orderCode) {
        // Unlike the stop list, this loop starts at 0 without skipping header views.
        ListView orders = stop.findViewById(R.id.lst_data);
        for (int i = 0; i < orders.getAdapter().getCount(); i++) {
            View row = orders.getAdapter().getView(i, null, orders);
            if (texts(row).contains(orderCode)) {
                return row;
            }
        }
        throw new AssertionError("no order " + orderCode);
    }

    public static JSONObject record(String table, String field, String value) {
        // A linear scan returns the first match; fastjson's getString turns a number into its
        // text, and a missing field gives null, which never equals value.
        for (Object o : AppHost.server().table(table)) {
            if (value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no " + table + " " + value);
    }

    /** Presses the confirm button of the dialog last shown. */
    private static void confirm() {
        // This must follow the click that showed the dialog; otherwise an older dialog, or none,
        // is used.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
    }

    /** The store receives its stop's containers (the stop's receive button), typing the counts. */
    public static void receive(Activity detail, String... counts) {
        stop(detail).findViewById(R.id.tv_jj).performClick();
        Activity receive = AppHost.next();
        // Counts go into the grid boxes in order, the first string into the first box.
        count(receive, counts);
        receive.findViewById(R.id.btn_submit).performClick();
        confirm();
        // stop(detail) rebuilds the row on every poll, so this waits both for the receive screen
        // to finish and for the reloaded detail to hide the button.
        AppHost.waitFor(() -> receive.isFinishing() && stop(detail).findViewById(R.id.tv_jj).getVisibility() == View.GONE);
    }

    @Test
    public void theStoreReceivesItsStopsContainersAndThenActsOnItsOrders() {
        Activity detail = detail("store01", "Store1234", "YD2024051002");
        assertEquals(View.GONE, order(stop(detail), "TP20240510023011").findViewById(R.id.tv_jjqs).getVisibility());
        receive(detail, "2", "9");
        assertEquals("1", record("waybillStops", "stopId", "2003").getString("checkedStatus"));
        JSONObject boxes = record("containers", "id", "6006");
        // Received count and rate are joined so one assert shows both; the rate is kept as text
        // with a percent sign.
        assertEquals("9 90%", boxes.getString("actualReceivedNum") + " " + boxes.getString("receiveRate"));
        assertEquals(View.VISIBLE, order(stop(detail), "TP20240510023011").findViewById(R.id.tv_jjqs).getVisibility());
    }

    @Test
    public void aRowOpensTheStoresStopWithItsOrders() {
        List<String> texts = texts(stop(detail("store01", "Store1234", "YD2024051002")));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("一号门店", "TP20240510023011", "TP20240510023012")));
        assertFalse(texts.toString(), texts.contains("TP20240510023031"));
    }

    @Test
    public void theStatisticsTabOpens() {
        Activity tab = AppHost.tab((TabActivity) AppHost.signIn("store01", "Store1234"), 2);
        assertTrue(AppHost.texts(tab).contains("暂无统计数据"));
    }

    @Test
    public void theStoreRefusesAnOrderOnceAndTheDetailShowsIt() {
        Activity detail = detail("store01", "Store1234", "YD2024051002");
        receive(detail, "2", "10");
        // Taken once from a detached row and pressed again below, after the detail has reloaded.
        View refuse = order(stop(detail), "TP20240510023011").findViewById(R.id.tv_jjqs);
        assertEquals(View.VISIBLE, refuse.getVisibility());
        refuse.performClick();
        confirm();
        AppHost.waitFor(() -> "6".equals(record("orders", "orderId", "4005").getString("orderStatus")));
        // This also waits for the rebuilt row to show the refused state.
        AppHost.waitFor(() -> texts(order(stop(detail), "TP20240510023011")).contains("已拒绝"));
        // Order 4006, the other order on this stop, keeps status 3.
        assertEquals("3", record("orders", "orderId", "4006").getString("orderStatus"));

        refuse.performClick();
        confirm();
        // An earlier toast may still be the latest, so the wait needs the text ending 不能拒收; the
        // null check covers the time before any toast.
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().endsWith("不能拒收"));
        assertEquals("订单TP20240510023011已拒收，不能拒收", ShadowToast.getTextOfLatestToast());
    }

    /** Presses the check box of each order code in turn on the stop, then hands the ticked orders over. */
    private static void handOver(Activity detail, String... codes) {
        View stop = stop(detail);
        for (String code : codes) {
            CheckBox box = order(stop, code).findViewById(R.id.cb_2);
            box.setPressed(true);
            // Each click toggles the box, so a code listed twice ends unticked.
            box.performClick();
        }
        // The hand-over button sits on the detail, not on a row, and its dialog is confirmed next.
        detail.findViewById(R.id.tv_qrjj).performClick();
        confirm();
    }

    @Test
    public void theTickedOrdersAreHandedOverTogether() {
        Activity detail = detail("store01", "Store1234", "YD2024051002");
        detail.findViewById(R.id.tv_qrjj).performClick();
        // With nothing ticked, the toast is checked at once, with no dialog to confirm.
        assertEquals("没有符合提交的订单数据", ShadowToast.getTextOfLatestToast());
        handOver(detail, "TP20240510023011", "TP20240510023012");
        // Waiting on 4006 and then reading 4005 without a wait holds only if both orders are
        // stored in one step.
        AppHost.waitFor(() -> "7".equals(record("orders", "orderId", "4006").getString("orderStatus")));
        assertEquals("7", record("orders", "orderId", "4005").getString("orderStatus"));
    }

    @Test
    public void anOrderTickedAndUntickedAgainIsNotHandedOver() {
        Activity detail = detail("store01", "Store1234", "YD2024051002");
        handOver(detail, "TP20240510023011", "TP20240510023012", "TP20240510023012");
        AppHost.waitFor(() -> "7".equals(record("orders", "orderId", "4005").getString("orderStatus")));
        // The code listed twice was unticked, so only 4005 is handed over.
        assertNotEquals("7", record("orders", "orderId", "4006").getString("orderStatus"));
    }

    @Test
    public void theStoreConfirmsTheSealItsWaybillCarries() {
        Activity detail = detail("store01", "Store1234", "YD2024051001");
        View stop = stop(detail);
        // The stop row shows the seal number of waybill YD2024051001.
        assertTrue(texts(stop).contains("FQ1001301"));
        stop.findViewById(R.id.tv_fq).performClick();
        Activity seal = AppHost.next();
        ((EditText) seal.findViewById(R.id.et_remark)).setText("封签完好");
        seal.findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(seal::isFinishing);
        JSONObject record = record("waybillStops", "stopId", "2001");
        assertEquals("1", record.getString("sealStatus"));
        assertEquals("封签完好", record.getString("sealRemark"));
        // The rebuilt stop row must show tv_yfq once the detail reloads, and after that the remark
        // text.
        AppHost.waitFor(() -> stop(detail).findViewById(R.id.tv_yfq).getVisibility() == View.VISIBLE);
        assertTrue(texts(stop(detail)).contains("封签完好"));
    }

    @Test
    public void aSealNumberOtherThanTheWaybillsIsRefused() {
        Activity detail = detail("store01", "Store1234", "YD2024051001");
        stop(detail).findViewById(R.id.tv_fq).performClick();
        Activity seal = AppHost.next();
        // The stored stop's seal number is changed after the seal screen has opened, so the submit
        // meets a mismatch.
        record("waybillStops", "stopId", "2001").put("sealNumber", "FQ1001399");
        seal.findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("封签号与运单的封签号不符", ShadowToast.getTextOfLatestToast());
        assertFalse(seal.isFinishing());
        assertEquals("0", record("waybillStops", "stopId", "2001").getString("sealStatus"));
    }

    /** The manager opens YD2024051001's detail and, on its stop at 一号门店, the containers' check. */
    private static Activity containerCheck() {
        // Clears the stored ub value before the manager signs in.
        new UserSharedPreferences(RuntimeEnvironment.getApplication()).setUb(null);
        // The manager's waybills are on tab index 1, not 0 as for a store.
        Activity list = AppHost.tab((TabActivity) AppHost.signIn("manage01", "Manage123"), 1);
        AppHost.waitFor(() -> list.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        rowWith(list, "YD2024051001").findViewById(R.id.ll_detail).performClick();
        Activity detail = AppHost.next();
        AppHost.waitFor(() -> detail.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        // The receive button of the stop row naming 一号门店 opens the check.
        rowWith(detail, "一号门店").findViewById(R.id.tv_jj).performClick();
        return AppHost.next();
    }

    private static View rowWith(Activity activity, String text) {
        ListView lst = activity.findViewById(R.id.lst_result);
        for (int i = lst.getHeaderViewsCount(); i < lst.getAdapter().getCount(); i++) {
            View row = lst.getAdapter().getView(i, null, lst);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Types the received counts into the containers' boxes. */
    private static void count(Activity check, String... counts) {
        // Box i gets counts[i]; fewer counts leave later boxes as they are, and an empty string
        // leaves a box blank.
        GridView grid = check.findViewById(R.id.noScrollgridview);
        for (int i = 0; i < counts.length; i++) {
            ((EditText) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_value)).setText(counts[i]);
        }
    }

    @Test
    public void theManagerChecksTheContainersOfTheStorePickedOnTheCheck() {
        Activity check = containerCheck();
        check.findViewById(R.id.tv_ck).performClick();
        // Picks the second store in the list, after which the check names 二号门店.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(AppHost.texts(check).contains("二号门店"));
        count(check, "2", "9");
        check.findViewById(R.id.btn_submit).performClick();
        confirm();
        AppHost.waitFor(check::isFinishing);
        // The picked stop 2002 gets checkedStatus 2, while 2001, opened from the detail, stays at
        // 1.
        assertEquals("2", record("waybillStops", "stopId", "2002").getString("checkedStatus"));
        assertEquals("1", record("waybillStops", "stopId", "2001").getString("checkedStatus"));
        JSONObject boxes = record("containers", "id", "6004");
        assertEquals("9 90% 0", boxes.getString("actualReceivedNum") + " " + boxes.getString("receiveRate")
                + " " + boxes.getString("containerNumIsTrue"));
    }

    @Test
    public void aContainerLeftUncountedIsRefused() {
        Activity check = containerCheck();
        // The second box is left blank, so the submit is refused by toast and nothing is stored.
        count(check, "2", "");
        check.findViewById(R.id.btn_submit).performClick();
        confirm();
        AppHost.waitFor(() -> "周转箱的实收数量有误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.isFinishing());
        assertEquals("1", record("waybillStops", "stopId", "2001").getString("checkedStatus"));
    }
}
