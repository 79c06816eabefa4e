/*
 * Robolectric tests of the manager's waybill detail and the screens it opens: the edit, the
 * container confirmation, the return sign-off and the dispatch screen. The static helpers open a
 * screen by clicking through the manager's tab, take the started activity from AppHost.next() and
 * wait until it has loaded. Some tests change the server's tables through record() before opening
 * a screen, so the screen loads the changed data. After a submit, the tests read the same tables
 * back. row() and record() scan in order and return the first match; for no match, row() fails the
 * test and record() returns null.
 */
package com.beldalin.th.manage.views;

import static com.beldalin.th.manage.views.ManageWaybillTest.loaded;
import static com.beldalin.th.manage.views.ManageWaybillTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.server.AppHost;
import com.beldalin.th.store.view.waybill.StoreWaybillTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The manager's waybill detail and what it opens: edit, container confirmation, dispatch. */
@RunWith(RobolectricTestRunner.class)
public class ManageWaybillDetailTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /** Opens the detail of the waybill from its row on the manager's waybill tab. */
    static Activity detail(String waybillCode) {
        // Tab 1 of the manager's main screen is the waybill list.
        row(ManageWaybillTest.managerTab(1), waybillCode).findViewById(R.id.ll_detail).performClick();
        Activity detail = AppHost.next();
        // Waits for the detail's loading view to go away, so its texts can be read.
        loaded(detail);
        return detail;
    }

    /** Opens the edit of the waybill from its detail, once the edit lists the order waiting for a waybill. */
    static Activity edit(Activity detail) {
        detail.findViewById(R.id.btn_waybill_edit).performClick();
        Activity edit = AppHost.next();
        // The edit loads its orders after it opens, so returning before this row appears would
        // make row() fail on it.
        AppHost.waitFor(() -> rows(edit).contains("TP20240510013031"));
        return edit;
    }

    /** The view of the first row of the screen's list that shows the text. */
    static View row(Activity activity, String text) {
        ListView list = activity.findViewById(R.id.lst_result);
        // Adapter positions count the header views, so rows start after them: with one header, the
        // first data row is position 1.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = ManageWaybillTest.row(list, i);
            List<String> texts = new ArrayList<>();
            ManageWaybillTest.collect(row, texts);
            if (texts.contains(text)) {
                return row;
            }
        }
        // The message lists every row's texts, so a failure shows what the screen did hold.
        throw new AssertionError(text + " not in " + rows(activity));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toastAfter(Runnable press) {
        // Clearing the last toast first stops a toast from an earlier step from ending the wait
        // and being returned.
        ShadowToast.reset();
        press.run();
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks the item with the name in the list dialog that just opened. */
    static void pickInDialog(String name, String absent) {
        // The wait also checks for the list, because the latest dialog can exist before its list
        // view has been added.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lst_base_data) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lst_base_data);
        List<String> names = rows(list);
        // The name that must be absent checks that the dialog lists only the expected items, not
        // just that the wanted one is there.
        assertTrue(names.toString(), names.contains(name) && !names.contains(absent));
        // The index in names is the click position only when the list has no headers and each row
        // yields exactly one text.
        list.performItemClick(null, names.indexOf(name), 0);
    }

    /**
     * Linear scan of the server table. It returns null when nothing matches, so callers that read
     * a field from the result fail with a NullPointerException on a missing id.
     */
    static JSONObject record(String table, String field, String value) {
        for (Object o : AppHost.server().table(table)) {
            if (value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void aRowOpensTheDetailWithItsHeaderStopsOrdersAndContainers() {
        Activity detail = detail("YD2024051001");
        assertEquals("沪A12345", text(detail, R.id.tv_cph));
        assertEquals("顺达物流", text(detail, R.id.tv_cys));
        assertEquals("4", text(detail, R.id.tv_zcbs));
        List<String> texts = rows(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("华东中心仓", "一号门店", "二号门店",
                "TP20240510013011", "TP20240510013022", "笼车：")));
        assertFalse(texts.contains("TP20240510023011"));
    }

    @Test
    public void anEditPutsThePickedOrderOnTheWaybillWhichTheDetailThenShows() {
        ManageWaybillDetailActivity detail = (ManageWaybillDetailActivity) detail("YD2024051001");
        Activity edit = edit(detail);
        assertFalse(rows(edit).contains("TP20240510033023"));
        row(edit, "TP20240510013031").findViewById(R.id.chk_order).performClick();
        assertEquals("数据提交成功", toastAfter(() -> edit.findViewById(R.id.btn_submit).performClick()));
        assertTrue(edit.isFinishing());
        detail.onRefresh();
        AppHost.waitFor(() -> rows(detail).contains("TP20240510013031"));
        assertTrue(rows(detail).contains("三号门店"));
    }

    @Test
    public void theEditFiltersByStoreAndRefusesASubmitWithNoOrderPicked() {
        Activity edit = edit(detail("YD2024051001"));
        ManageWaybillTest.pick(edit, R.id.tv_store_code, "二号门店");
        edit.findViewById(R.id.imv_search).performClick();
        AppHost.waitFor(() -> !rows(edit).contains("TP20240510013031"));
        assertTrue(rows(edit).contains("TP20240510013023"));
        assertEquals("请选择托盘", toastAfter(() -> edit.findViewById(R.id.btn_submit).performClick()));
        assertEquals(3, AppHost.server().table("pendingOrders").size());
    }

    /** Opens the container confirmation of waybill 1001 from its warehouse row. */
    static Activity containerConfirmation() {
        // tv_jj1 is the confirmation button on the warehouse's stop row.
        row(detail("YD2024051001"), "华东中心仓").findViewById(R.id.tv_jj1).performClick();
        return AppHost.next();
    }

    /** Ticks a check box as a finger does, so that its listener takes it as a press. */
    static void tick(View box) {
        box.setPressed(true);
        box.performClick();
    }

    /** Submits the confirmation and returns the confirmation status of the containers 6001 to 6004. */
    static List<String> submitted(Activity confirm) {
        confirm.findViewById(R.id.btn_submit).performClick();
        // The first press opens a confirmation dialog, and this press confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // The screen finishes only once the submit has been handled, so the tables are read after
        // that.
        AppHost.waitFor(confirm::isFinishing);
        List<String> statuses = new ArrayList<>();
        for (String id : new String[]{"6001", "6002", "6003", "6004"}) {
            statuses.add(record("containers", "id", id).getString("confirmLogisticStatusId"));
        }
        return statuses;
    }

    @Test
    public void theWarehouseRowConfirmsTheContainersOfAStore() {
        Activity confirm = containerConfirmation();
        // Submitting with nothing ticked is refused before any data is sent.
        assertEquals("请选择要交接的数据", toastAfter(() -> confirm.findViewById(R.id.btn_submit).performClick()));
        tick(row(confirm, "一号门店").findViewById(R.id.cb_1));
        // Ticking 一号门店 confirms its containers 6001 and 6002 and leaves 6003 and 6004 at "0".
        assertEquals(Arrays.asList("1", "1", "0", "0"), submitted(confirm));
    }

    @Test
    public void selectAllConfirmsTheContainersOfEveryStore() {
        Activity confirm = containerConfirmation();
        tick(confirm.findViewById(R.id.cb_all));
        assertEquals(Arrays.asList("1", "1", "1", "1"), submitted(confirm));
    }

    @Test
    public void aContainerLeftOutOfAStoreStaysOutWhenTheListIsLaidOutAgain() {
        Activity confirm = containerConfirmation();
        tick(row(confirm, "一号门店").findViewById(R.id.cb_1));
        // Runs the work the tick posted to the main thread before the row is built again for the
        // second tick.
        shadowOf(Looper.getMainLooper()).idle();
        // Unticks the second container, at child index 1 of the store's grid.
        tick(((ViewGroup) row(confirm, "一号门店").findViewById(R.id.noScrollgridview)).getChildAt(1).findViewById(R.id.cb_2));
        // Laying the list out again rebinds its rows, and the submit must still leave 6002 out, as
        // the expected "1", "0", "0", "0" shows.
        confirm.findViewById(R.id.lst_result).requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1", "0", "0", "0"), submitted(confirm));
    }

    @Test
    public void aStopAddedWithoutContainersStillOpensTheContainerConfirmation() {
        ManageWaybillDetailActivity detail = (ManageWaybillDetailActivity) detail("YD2024051001");
        Activity edit = edit(detail);
        // Adds the order of 三号门店, which has no containers, to the waybill through the edit before
        // the confirmation is opened.
        row(edit, "TP20240510013031").findViewById(R.id.chk_order).performClick();
        edit.findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(edit::isFinishing);
        detail.onRefresh();
        AppHost.waitFor(() -> rows(detail).contains("三号门店"));
        row(detail, "华东中心仓").findViewById(R.id.tv_jj1).performClick();
        Activity confirm = AppHost.next();
        assertTrue(rows(confirm).toString(), rows(confirm).containsAll(Arrays.asList("一号门店", "三号门店")));
    }

    /** Opens the return sign-off of waybill 1002 from its detail, once it lists the refused order of 一号门店. */
    static Activity returnSignOff() {
        detail("YD2024051002").findViewById(R.id.tv_hcqr).performClick();
        Activity signOff = AppHost.next();
        AppHost.waitFor(() -> rows((ListView) signOff.findViewById(R.id.lst_order)).contains("TP20240510023011"));
        return signOff;
    }

    @Test
    public void theReturnSignOffSignsTheRefusedOrdersAndWantsTheWarehouseNoteWhenTheStoreLeftOne() {
        // 一号门店 refused an order of waybill 1002 and noted what it sends back.
        record("orders", "orderId", "4005").put("orderStatus", "6");
        record("waybillStops", "stopId", "2003").put("storeBackWareHouse", "两箱破损退回");
        Activity signOff = returnSignOff();
        assertEquals("一号门店", text(signOff, R.id.tv_ck));
        // The goods count loads separately from the header, so the test waits for it.
        AppHost.waitFor(() -> AppHost.texts(signOff).contains("2种")); // the goods it sends on to another store
        // The stop has a store note, so a submit without a warehouse note is refused.
        assertEquals("请填写退仓备注", toastAfter(() -> signOff.findViewById(R.id.btn_submit).performClick()));
        ((TextView) signOff.findViewById(R.id.et_tcRemark)).setText("已收到退货");
        signOff.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(signOff::isFinishing);
        // A signed order gets "1" here, while a refusal stores "2", as the next test shows.
        assertEquals("1", record("orders", "orderId", "4005").getString("reverseConfirmed"));
        assertEquals("已收到退货", record("waybillStops", "stopId", "2003").getString("warehouseBackWareHouse"));
    }

    @Test
    public void refusingTheReturnSignOffRecordsARefusalNotASignature() {
        record("orders", "orderId", "4005").put("orderStatus", "6");
        Activity signOff = returnSignOff();
        ((TextView) signOff.findViewById(R.id.et_tcRemark)).setText("退货与单据不符");
        signOff.findViewById(R.id.btn_refuse).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(signOff::isFinishing);
        assertEquals("2", record("orders", "orderId", "4005").getString("reverseConfirmed"));
        assertEquals("2", record("waybillStops", "stopId", "2003").getString("storeBackWareHouseStatus"));
    }

    @Test
    public void aStopThatSendsNothingOnShowsNoStoresAndKeepsTheRefusedOrdersToSignOff() {
        record("orders", "orderId", "4005").put("orderStatus", "6");
        // With no records to send on, the store area shows 暂无数据 while the refused order is still
        // listed.
        AppHost.server().table("reverseOrders").clear();
        detail("YD2024051002").findViewById(R.id.tv_hcqr).performClick();
        Activity signOff = AppHost.next();
        AppHost.waitFor(() -> StoreWaybillTest.texts(signOff.findViewById(R.id.lay_Store)).contains("暂无数据")
                && rows((ListView) signOff.findViewById(R.id.lst_order)).contains("TP20240510023011"));
    }

    @Test
    public void storesTakenOffTheSignOffOneAfterTheOtherLeaveNone() {
        record("orders", "orderId", "4005").put("orderStatus", "6");
        // Clones the record so the added second store does not change the first one's fields.
        JSONObject second = (JSONObject) record("reverseOrders", "id", "7101").clone();
        // fluentPut returns the same object, so the id, store id and name are all set on the clone
        // before it is added.
        AppHost.server().table("reverseOrders").add(second.fluentPut("id", "7103").fluentPut("storeId", "302").fluentPut("storeName", "二号门店"));
        detail("YD2024051002").findViewById(R.id.tv_hcqr).performClick();
        Activity signOff = AppHost.next();
        LinearLayout stores = signOff.findViewById(R.id.lay_Store);
        AppHost.waitFor(() -> stores.getChildCount() == 2);
        // Both presses use index 0 because after the first removal the remaining store moves to
        // index 0.
        stores.getChildAt(0).findViewById(R.id.ll_del).performClick();
        stores.getChildAt(0).findViewById(R.id.ll_del).performClick();
        // Checked with no wait, so a removal must take effect during the click itself.
        assertEquals(0, stores.getChildCount());
    }

    @Test
    public void aDispatchGivesTheWaybillTheVehicleAndDriverWhoseListThenShowsIt() {
        // The dispatch screen is built directly below, so the manager is signed in first.
        AppHost.signIn("manage01", "Manage123");
        // The intent the detail's dispatch entry (tv_ljpc) builds for its waybill.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LjpdActivity.class)
                .putExtra("waybillId", "1004").putExtra("waybillNo", "YD2024051003").putExtra("cph", "沪C24680")
                .putExtra("vehicleId", "703").putExtra("cys", "顺达物流").putExtra("cysId", "601");
        // setup() runs the activity through create, start and resume, as if the detail had
        // launched it with this intent.
        LjpdActivity dispatch = Robolectric.buildActivity(LjpdActivity.class, intent).setup().get();
        // Submitting before a plate is picked is refused.
        assertEquals("请选择车牌号", toastAfter(() -> dispatch.findViewById(R.id.btn_submit).performClick()));
        dispatch.findViewById(R.id.tv_cph).performClick();
        pickInDialog("沪B67890", "苏E13579");
        dispatch.findViewById(R.id.tv_sj).performClick();
        pickInDialog("张师傅", "钱师傅");
        // Picking the driver fills in the driver's phone number.
        assertEquals("13800000001", text(dispatch, R.id.tv_sjdh));
        assertEquals("保存成功", toastAfter(() -> dispatch.findViewById(R.id.btn_submit).performClick()));
        assertTrue(dispatch.isFinishing());

        // Clearing the saved user lets the test sign in again, this time as the driver.
        new UserSharedPreferences(RuntimeEnvironment.getApplication()).setUb(null);
        android.app.TabActivity main = (android.app.TabActivity) AppHost.signIn("driver01", "Driver123");
        Activity driverList = AppHost.tab(main, 0);
        loaded(driverList);
        List<String> texts = rows(driverList);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("YD2024051003", "沪B67890")));
    }
}
