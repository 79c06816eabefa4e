/*
 * Covers what the store does with one pallet's goods after receiving the pallet: filtering by
 * scanned code, confirming a line received and handing the pallet over. The goods helper signs in
 * through StoreWaybillTest.detail, receives the waybill, then opens the first order of the first
 * stop and waits for its goods list. Assertions read the list's text and the server's goods and
 * orders rows through StoreWaybillTest.record.
 */
package com.beldalin.th.store.view.goods;

import static com.beldalin.th.store.view.waybill.StoreWaybillTest.record;
import static com.beldalin.th.store.view.waybill.StoreWaybillTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.beldalin.th.R;
import com.beldalin.th.common.scanner.CaptureActivityTest;
import com.beldalin.th.server.AppHost;
import com.beldalin.th.store.view.waybill.StoreWaybillTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The goods of a pallet as the store's waybill detail opens them: scanning, receiving, handover. */
@RunWith(RobolectricTestRunner.class)
public class StoreGoodsTest {

    /**
     * There is no sign-in here, because StoreWaybillTest.detail signs in with the credentials it
     * is given.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /** Opens the goods of pallet TP20240510023011 (order 4005) from the store's detail of YD2024051002, once received. */
    private static Activity goods() {
        Activity detail = StoreWaybillTest.detail("store01", "Store1234", "YD2024051002");
        // The stop must be received before its orders can be opened for goods.
        StoreWaybillTest.receive(detail, "2", "10");
        ListView stops = detail.findViewById(R.id.lst_result);
        // Each stop row holds its own list of orders in lst_data, and the first order's ll_next
        // opens its goods.
        ListView orders = stops.getAdapter().getView(stops.getHeaderViewsCount(), null, stops).findViewById(R.id.lst_data);
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.ll_next).performClick();
        Activity goods = AppHost.next();
        AppHost.waitFor(() -> goods.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        return goods;
    }

    /**
     * The texts of every view in the goods list, used to check which lines and buttons show.
     */
    private static List<String> rows(Activity goods) {
        return texts(goods.findViewById(R.id.lst_result));
    }

    @Test
    public void aScannedCodeKeepsItsGoodsLineWhichTheStoreConfirmsReceived() throws Exception {
        Activity goods = goods();
        assertTrue(rows(goods).toString(), rows(goods).contains("牛奶") && rows(goods).contains("三文鱼"));
        CaptureActivityTest.scan(goods, R.id.btn_scan, "6900000005010");
        // Scanning 6900000005010 narrows the list to its own line, so "牛奶" goes while "三文鱼" stays.
        AppHost.waitFor(() -> !rows(goods).contains("牛奶"));
        assertTrue(rows(goods).contains("确认收货"));
        ListView lst = goods.findViewById(R.id.lst_result);
        lst.getAdapter().getView(lst.getHeaderViewsCount(), null, lst).findViewById(R.id.tv_qrsh).performClick();
        // goodsStatus "4" on goods 5010 marks the line confirmed on the server, after which its
        // row drops the "确认收货" button.
        AppHost.waitFor(() -> "4".equals(record("goods", "id", "5010").getString("goodsStatus")));
        AppHost.waitFor(() -> !rows(goods).contains("确认收货"));
        assertTrue(rows(goods).contains("三文鱼"));
    }

    @Test
    public void aValuablePalletIsNotHandedOverWhileGoodsOutsideTheSearchAreUnconfirmed() throws Exception {
        // The order is made valuable before the screen loads, so the handover check applies from
        // the start.
        record("orders", "orderId", "4005").put("isValuable", "1");
        Activity goods = goods();
        CaptureActivityTest.scan(goods, R.id.btn_scan, "6900000005010");
        AppHost.waitFor(() -> !rows(goods).contains("牛奶"));
        ListView lst = goods.findViewById(R.id.lst_result);
        lst.getAdapter().getView(lst.getHeaderViewsCount(), null, lst).findViewById(R.id.tv_qrsh).performClick();
        AppHost.waitFor(() -> !rows(goods).contains("确认收货"));
        // Reset so the toast checked below can only come from the handover press.
        ShadowToast.reset();
        goods.findViewById(R.id.tv_qrjj).performClick();
        // Only the scanned line was confirmed, and the other goods are filtered out of view but
        // still unconfirmed, so the handover is refused.
        assertEquals("存在未确认的商品，不允许进行交接操作！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeOfAnotherPalletFindsNoGoods() throws Exception {
        Activity goods = goods();
        CaptureActivityTest.scan(goods, R.id.btn_scan, "6900000005012");
        // A code from another pallet leaves the list with only its empty-state text.
        AppHost.waitFor(() -> rows(goods).contains("暂无数据"));
        assertFalse(rows(goods).contains("三文鱼"));
    }

    @Test
    public void theStoreHandsThePalletOverFromItsGoods() {
        Activity goods = goods();
        assertEquals(View.VISIBLE, goods.findViewById(R.id.tv_qrjj).getVisibility());
        goods.findViewById(R.id.tv_qrjj).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(goods::isFinishing);
        // Confirming the handover sets order 4005 to orderStatus "7" and closes the goods screen.
        assertEquals("7", record("orders", "orderId", "4005").getString("orderStatus"));
    }
}
