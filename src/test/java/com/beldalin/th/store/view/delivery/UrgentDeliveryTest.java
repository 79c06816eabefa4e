/*
 * Robolectric tests of the urgent-delivery lists: tab index 1 for store01 and tab index 0 for
 * manage01, both showing the rush marks of the urgentDeliveries table. urgentTab() signs in afresh
 * and waits for the list. rows() turns each store row and its nested pallet list into strings such
 * as "TP20240510013011+", and tap() ticks a pallet's box and waits for a toast. The tests check
 * that a rush set by the store shows for the manager, that the manager can take a rush off, and
 * that a pallet loaded after the list was shown cannot be rushed.
 */
package com.beldalin.th.store.view.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Urgent deliveries: the store's tab 2 and the manager's tab 1, over the same rush marks. */
@RunWith(RobolectricTestRunner.class)
public class UrgentDeliveryTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /** Signs in afresh and returns the urgent-delivery tab once its list has loaded. */
    private static Activity urgentTab(String user, String password, int tab) {
        // Clearing the saved user lets one test sign in as the store and then as the manager.
        new UserSharedPreferences(RuntimeEnvironment.getApplication()).setUb(null);
        Activity list = AppHost.tab((TabActivity) AppHost.signIn(user, password), tab);
        AppHost.waitFor(() -> list.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        return list;
    }

    /** The store rows' names and, per pallet, its code and whether it is ticked ("code+" / "code-"). */
    private static List<String> rows(Activity activity) {
        ListView lst = activity.findViewById(R.id.lst_result);
        List<String> texts = new ArrayList<>();
        for (int i = lst.getHeaderViewsCount(); i < lst.getAdapter().getCount(); i++) {
            // Each store row holds its own nested list of pallets, read through that list's
            // adapter.
            View store = lst.getAdapter().getView(i, null, lst);
            texts.add(((TextView) store.findViewById(R.id.tv_mdm)).getText().toString());
            ListAdapter orders = ((ListView) store.findViewById(R.id.lst_data)).getAdapter();
            for (int j = 0; j < orders.getCount(); j++) {
                View order = orders.getView(j, null, lst);
                // A ticked pallet gives "code+" and an unticked one gives "code-", for example
                // "TP20240510013011-".
                texts.add(((TextView) order.findViewById(R.id.tv_tpbm)).getText()
                        + (((CheckBox) order.findViewById(R.id.cb_2)).isChecked() ? "+" : "-"));
            }
        }
        return texts;
    }

    /** Ticks (or unticks) the pallet's box as a finger does and waits for the server's answer. */
    private static void tap(Activity activity, String palletCode) {
        ListView lst = activity.findViewById(R.id.lst_result);
        for (int i = lst.getHeaderViewsCount(); i < lst.getAdapter().getCount(); i++) {
            ListView orders = lst.getAdapter().getView(i, null, lst).findViewById(R.id.lst_data);
            for (int j = 0; j < orders.getAdapter().getCount(); j++) {
                View order = orders.getAdapter().getView(j, null, orders);
                if (((TextView) order.findViewById(R.id.tv_tpbm)).getText().toString().equals(palletCode)) {
                    CheckBox box = order.findViewById(R.id.cb_2);
                    // Only a visible box can be tapped; this assert makes a missing box fail
                    // clearly here.
                    assertEquals(View.VISIBLE, box.getVisibility());
                    // The box is marked pressed before the click so its listener takes the click
                    // as a finger press.
                    box.setPressed(true);
                    box.performClick();
                    // The toast is what shows that the server has answered the tap.
                    AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
                    return;
                }
            }
        }
        throw new AssertionError("no pallet " + palletCode);
    }

    private static String rushMark(String orderId) {
        for (Object o : AppHost.server().table("urgentDeliveries")) {
            if (orderId.equals(((JSONObject) o).getString("orderId"))) {
                return ((JSONObject) o).getString("isRushOrder");
            }
        }
        // A pallet with no record counts as "0", the same as one whose rush was taken off.
        return "0";
    }

    @Test
    public void theStoreRushesItsWaitingPalletAndTheListAndTheManagerShowIt() {
        Activity store = urgentTab("store01", "Store1234", 1);
        List<String> texts = rows(store);
        // Three texts: the store's name and its two pallets, both unticked.
        assertEquals(texts.toString(), 3, texts.size());
        assertTrue(texts.toString(), texts.contains("TP20240510013011-"));
        assertTrue(texts.toString(), texts.contains("TP20240510013012-"));

        tap(store, "TP20240510013011");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", rushMark("4001"));
        ((UrgentDeliveryLstActivity) store).onRefresh();
        AppHost.waitFor(() -> rows(store).contains("TP20240510013011+"));

        // The manager's tab shows the new tick alongside the other stores' existing marks.
        List<String> manager = rows(urgentTab("manage01", "Manage123", 0));
        assertTrue(manager.toString(), manager.containsAll(List.of("一号门店", "TP20240510013011+",
                "TP20240510013012-", "二号门店", "TP20240510013021+", "TP20240510033022-", "三号门店", "TP20240510013031-")));
    }

    @Test
    public void theManagerTakesARushOff() {
        Activity manager = urgentTab("manage01", "Manage123", 0);
        tap(manager, "TP20240510013021");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", rushMark("4003"));
    }

    @Test
    public void aPalletLoadedMeanwhileCannotBeRushed() {
        Activity store = urgentTab("store01", "Store1234", 1);
        // The order is marked as loaded after the list is shown, so its box can still be tapped.
        for (Object o : AppHost.server().table("orders")) {
            if ("4002".equals(((JSONObject) o).getString("orderId"))) {
                ((JSONObject) o).put("orderStatus", "3");
                ((JSONObject) o).put("orderStatusStr", "已装车");
            }
        }
        tap(store, "TP20240510013012");
        assertEquals("托盘已装车，不能设置紧急发货", ShadowToast.getTextOfLatestToast());
        assertEquals("0", rushMark("4002"));
        ((UrgentDeliveryLstActivity) store).onRefresh();
        // After the refresh, the loaded pallet is no longer listed as unticked, and the next check
        // shows it is not ticked either.
        AppHost.waitFor(() -> !rows(store).contains("TP20240510013012-"));
        assertFalse(rows(store).toString(), rows(store).contains("TP20240510013012+"));
    }
}
