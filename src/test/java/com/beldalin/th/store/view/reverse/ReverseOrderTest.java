/*
 * Tests the screen where a store sends things back on waybill 1002: its returned orders, its
 * containers and goods for other stores. open() reaches it from the waybill detail's tv_nxdd and
 * waits until all three parts have loaded. The tests check or change them, submit through send or
 * the confirm dialog, and read the server's returnOrders, waybillStops and reverseOrders tables.
 * orderCodes and row are the read helpers used throughout.
 */
package com.beldalin.th.store.view.reverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.common.views.doubletime.widget.WheelView;
import com.beldalin.th.server.AppHost;
import com.beldalin.th.store.view.goods.StoreDamageTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What a store sends back on a waybill: its returned orders, containers and goods for other stores. */
@RunWith(RobolectricTestRunner.class)
public class ReverseOrderTest {

    /**
     * Each test starts on a fresh server signed in as store01.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        AppHost.signIn("store01", "Store1234");
    }

    /** The reverse-order screen as the store's waybill detail of waybill 1002 opens it, its lists loaded. */
    static ReverseOrderLstActivity open() {
        Activity detail = StoreDamageTest.waybillDetail("1002", "201");
        detail.findViewById(R.id.tv_nxdd).performClick();
        ReverseOrderLstActivity reverse = (ReverseOrderLstActivity) AppHost.next();
        // All four conditions must hold: store rows, at least one order code, loading hidden and
        // the container grid's adapter set, because each part loads on its own.
        AppHost.waitFor(() -> ((LinearLayout) reverse.findViewById(R.id.lay_Store)).getChildCount() > 0
                && !orderCodes(reverse).isEmpty() && reverse.findViewById(R.id.lay_loading).getVisibility() == View.GONE
                && ((android.widget.GridView) reverse.findViewById(R.id.noScrollgridview)).getAdapter() != null);
        return reverse;
    }

    /**
     * Reads each order row's tv_ddh text in adapter order. A row without that view adds "" so the
     * list stays as long as the adapter, and a missing adapter gives an empty list.
     */
    static List<String> orderCodes(Activity reverse) {
        ListAdapter adapter = ((ListView) reverse.findViewById(R.id.lst_result)).getAdapter();
        List<String> codes = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView code = adapter.getView(i, null, null).findViewById(R.id.tv_ddh);
            codes.add(code == null ? "" : code.getText().toString());
        }
        return codes;
    }

    /** Presses the check box of the order at each position in turn, then sends the orders with two boxes. */
    static void send(ReverseOrderLstActivity reverse, int... positions) {
        ListView orders = reverse.findViewById(R.id.lst_result);
        for (int i : positions) {
            // Each performClick toggles the box, so a position given twice ends unchecked; the box
            // is marked pressed first, as during a touch.
            CheckBox check = orders.getAdapter().getView(i, null, orders).findViewById(R.id.cb_2);
            check.setPressed(true);
            check.performClick();
        }
        ((EditText) reverse.findViewById(R.id.et_jfbs)).setText("2");
        reverse.findViewById(R.id.btn_submit).performClick();
        // The screen asks for confirmation first, and only the dialog's btn_submit sends.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Returns the first row of the table whose key field equals value, or null when none does.
     */
    static JSONObject row(String table, String key, String value) {
        for (Object o : AppHost.server().table(table)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void theStoresReturnedOrdersContainersAndTransfersShowAndTheCheckedOrderGoesOnTheWaybill() {
        ReverseOrderLstActivity reverse = open();
        AppHost.waitFor(() -> orderCodes(reverse).size() == 2);
        // Returned orders are listed newest first, NX20240510301001 before NX20240509301002.
        assertEquals("[NX20240510301001, NX20240509301002]", orderCodes(reverse).toString());
        assertEquals(2, ((android.widget.GridView) reverse.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
        // The first store row holds goods for "三号门店", which the waybill already has.
        View transfer = ((LinearLayout) reverse.findViewById(R.id.lay_Store)).getChildAt(0);
        assertEquals("三号门店", ((TextView) transfer.findViewById(R.id.tv_md)).getText().toString());
        send(reverse, 0);
        // Only the checked order 4201 is put on waybill 1002 and given orderStatusId "1", and 4202
        // keeps an empty waybillId.
        AppHost.waitFor(() -> "1002".equals(row("returnOrders", "orderId", "4201").getString("waybillId")));
        assertEquals("1", row("returnOrders", "orderId", "4201").getString("orderStatusId"));
        assertEquals("", row("returnOrders", "orderId", "4202").getString("waybillId"));
        // Sending also sets reverseConfirmType "1" on stop 2003.
        assertEquals("1", row("waybillStops", "stopId", "2003").getString("reverseConfirmType"));
    }

    @Test
    public void anOrderCheckedAndUncheckedAgainStaysOffTheWaybill() {
        ReverseOrderLstActivity reverse = open();
        AppHost.waitFor(() -> orderCodes(reverse).size() == 2);
        // Position 1 is clicked twice and so ends unchecked, leaving only position 0 to be sent.
        send(reverse, 0, 1, 1);
        AppHost.waitFor(() -> "1002".equals(row("returnOrders", "orderId", "4201").getString("waybillId")));
        assertEquals("", row("returnOrders", "orderId", "4202").getString("waybillId"));
    }

    @Test
    public void goodsForAnotherStoreArePickedAddedAndSent() {
        ReverseOrderLstActivity reverse = open();
        reverse.findViewById(R.id.btn_add).performClick();
        // The store row that btn_add creates sits at index 0 of lay_Store.
        View added = ((LinearLayout) reverse.findViewById(R.id.lay_Store)).getChildAt(0);
        added.findViewById(R.id.tv_md).performClick();
        Activity stores = AppHost.next();
        ListView storeList = stores.findViewById(R.id.listView);
        // Picks the store at position 1; the chooser then sets its result, which receiveResult
        // hands back to the reverse screen along with the intent that started it.
        storeList.performItemClick(null, 1, 1);
        shadowOf(reverse).receiveResult(stores.getIntent(), Activity.RESULT_OK, shadowOf(stores).getResultIntent());
        assertEquals("二号门店", ((TextView) added.findViewById(R.id.tv_md)).getText().toString());

        added.findViewById(R.id.tv_detail).performClick();
        Activity allocation = AppHost.next();
        allocation.findViewById(R.id.btn_add).performClick();
        Activity add = AppHost.next();
        ((EditText) add.findViewById(R.id.et_goodsName)).setText("酸奶");
        ((EditText) add.findViewById(R.id.et_goodsCode)).setText("6900000005001");
        ((EditText) add.findViewById(R.id.et_goodsNum)).setText("3");
        add.findViewById(R.id.btn_submit).performClick();
        // Each child screen's result is handed back to the screen that started it, goods form to
        // allocation and allocation to the reverse screen.
        shadowOf(allocation).receiveResult(add.getIntent(), Activity.RESULT_OK, shadowOf(add).getResultIntent());
        allocation.findViewById(R.id.btn_submit).performClick();
        shadowOf(reverse).receiveResult(allocation.getIntent(), Activity.RESULT_OK, shadowOf(allocation).getResultIntent());
        // The row counts kinds of goods, not pieces, so one goods line of 3 pieces shows "1种".
        assertEquals("1种", ((TextView) added.findViewById(R.id.et_goodsNum)).getText().toString());

        ((EditText) added.findViewById(R.id.et_totalNum)).setText("3");
        reverse.findViewById(R.id.btn_submit).performClick();
        // A total without a board count is refused with this toast, and nothing is sent.
        assertEquals("请输入合计板数", ShadowToast.getTextOfLatestToast());
        ((EditText) added.findViewById(R.id.et_boardNum)).setText("1");
        reverse.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(reverse::isFinishing);
        List<String> sent = new ArrayList<>();
        for (Object o : AppHost.server().table("reverseOrders")) {
            JSONObject order = (JSONObject) o;
            if ("1002".equals(order.getString("waybillId"))) {
                sent.add(order.getString("storeId") + ":" + order.getJSONArray("goodsInfo").size());
            }
        }
        // Each row on waybill 1002 lists its store and goods-line count. The row added here goes
        // to 302 with its one line, and the row already shown goes to 303 with two.
        assertEquals("[302:1, 303:2]", sent.toString());
    }

    @Test
    public void anEarlierStartDateShowsOlderReturnedOrdersAndEachStoreOnce() {
        ReverseOrderLstActivity reverse = open();
        LinearLayout stores = reverse.findViewById(R.id.lay_Store);
        View shown = stores.getChildAt(0);
        reverse.findViewById(R.id.ll_time).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        // The date dialog's layout has no ids, so its parts are found by position: title, then
        // wheels, then buttons.
        ViewGroup root = (ViewGroup) ((ViewGroup) dates.findViewById(android.R.id.content)).getChildAt(0);
        String shownBegin = ((TextView) reverse.findViewById(R.id.tv_start_time)).getText().toString();
        // The dialog title ends with the begin date already shown, so the wheels start from the
        // current range.
        assertTrue(((TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getText().toString().endsWith(shownBegin));
        WheelView year = (WheelView) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        year.setCurrentItem(year.getCurrentItem() - 1);
        ViewGroup buttons = (ViewGroup) root.getChildAt(2);
        // The button at index 1 confirms the new begin date and reloads the orders.
        buttons.getChildAt(1).performClick();
        // One year earlier, the list grows to three and takes in NX20240501301003.
        // NX20240508301004 stays out.
        AppHost.waitFor(() -> orderCodes(reverse).size() == 3);
        assertTrue(orderCodes(reverse).contains("NX20240501301003"));
        assertFalse(orderCodes(reverse).contains("NX20240508301004"));
        // The reload replaces the store rows rather than adding to them, so only one remains.
        AppHost.waitFor(() -> stores.getChildAt(0) != shown);
        assertEquals(1, stores.getChildCount());
        reverse.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(reverse::isFinishing);
        int sent = 0;
        for (Object o : AppHost.server().table("reverseOrders")) {
            sent += "1002".equals(((JSONObject) o).getString("waybillId")) ? 1 : 0;
        }
        // With no order checked, the submit still sends the one store row, so waybill 1002 gets
        // exactly one reverseOrders row.
        assertEquals(1, sent);
    }
}
