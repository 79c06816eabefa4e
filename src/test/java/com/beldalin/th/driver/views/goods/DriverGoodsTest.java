/*
 * Drives the driver's goods screens against the server. It covers listing an order's goods and
 * filtering them by a scanned code, and confirming a store's damage report from the goods list or
 * from a stop's damage list. It also covers the damage notice screen opened by goods id. The
 * static helpers chain together: searchedDetail signs in and opens a waybill through the search,
 * and goods opens an order row of a stop. handBack passes a finished screen's result to its
 * opener, since Robolectric does not deliver it. loaded waits for a screen's loading view to hide
 * before rows are read.
 */
package com.beldalin.th.driver.views.goods;

import static com.beldalin.th.driver.views.waybill.DriverWaybillTest.row;
import static com.beldalin.th.driver.views.waybill.DriverWaybillTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.beldalin.th.R;
import com.beldalin.th.common.scanner.CaptureActivityTest;
import com.beldalin.th.common.views.image.E6ImagePageActivity;
import com.beldalin.th.driver.views.waybill.DriverWaybillTest;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The goods of an order and the damage a store reported, as the driver sees and confirms them. */
@RunWith(RobolectricTestRunner.class)
public class DriverGoodsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /** Waits until the screen's list has loaded. */
    static Activity loaded(Activity screen) {
        AppHost.waitFor(() -> screen.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        return screen;
    }

    /** Opens the screen of an order row (ll_next) of the stop at the index of a waybill detail. */
    static Activity goods(Activity detail, int stop, int order) {
        // stop picks a row of the detail's list, then order picks a child of that row's nested
        // lst_data.
        ViewGroup orders = row(detail, stop).findViewById(R.id.lst_data);
        orders.getChildAt(order).findViewById(R.id.ll_next).performClick();
        return loaded(AppHost.next());
    }

    /** Signs in as the driver and opens the detail of the waybill found by the title bar's search. */
    static Activity searchedDetail(String number) {
        Activity main = AppHost.signIn("driver01", "Driver123");
        main.findViewById(R.id.img_search).performClick();
        Activity search = AppHost.next();
        ((EditText) search.findViewById(R.id.et_search)).setText(number);
        search.findViewById(R.id.btn_search).performClick();
        loaded(search);
        // The first search result is opened, so the number should lead the results with the wanted
        // waybill.
        row(search, 0).findViewById(R.id.ll_waybillDetail).performClick();
        return loaded(AppHost.next());
    }

    /** Hands the result of a finished screen back to the screen that opened it for a result. */
    static void handBack(Activity opener, Activity finished) {
        // The finished screen must already be finishing, so its result code and intent are final.
        assertTrue(finished.isFinishing());
        // Takes the opener's next recorded started-for-result intent, pairing the result with the
        // request it answers.
        Intent started = shadowOf(opener).getNextStartedActivityForResult().intent;
        shadowOf(opener).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void anOrderOpensItsGoodsAndAScannedBarCodeKeepsOne() throws Exception {
        // Stop 0, order 0 of the first waybill must list both bar codes before the scan.
        Activity goods = goods(DriverWaybillTest.detail(0), 0, 0);
        assertTrue(rows(goods).contains("6900000005001") && rows(goods).contains("6900000005002"));
        // CaptureActivityTest.scan answers the goods screen's scan button with this code.
        CaptureActivityTest.scan(goods, R.id.btn_scan, "6900000005002");
        // After the scan only the goods with the scanned code remain listed.
        AppHost.waitFor(() -> !rows(goods).contains("6900000005001"));
        assertTrue(rows(goods).contains("6900000005002"));
    }

    @Test
    public void theDriverAcceptsTheDamageAStoreReportedOnAGoods() {
        // Stop index 2 of YD2024050801 is the stop whose first order carries the store's damage
        // report.
        Activity goods = goods(searchedDetail("YD2024050801"), 2, 0);
        // tv_hsqr on the first goods row opens the damage confirmation.
        row(goods, 0).findViewById(R.id.tv_hsqr).performClick();
        Activity damage = AppHost.next();
        AppHost.waitFor(() -> AppHost.texts(damage).contains("外箱压坏"));
        damage.findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(damage::isFinishing);
        handBack(goods, damage);
        // The goods list loads again after the result is handed back, so loaded waits once more
        // before rows are read.
        loaded(goods);
        // tv_hsck becoming visible marks the row's damage as confirmed.
        assertEquals(View.VISIBLE, row(goods, 0).findViewById(R.id.tv_hsck).getVisibility());
    }

    @Test
    public void theNoticeOfADamageLetsTheDriverRefuseItOnce() {
        AppHost.signIn("driver01", "Driver123");
        // The notice screen is built directly with the orderGoodId extra, and the same intent is
        // reused for all three openings.
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), NoticeDamageGoodsActivity.class).putExtra("orderGoodId", "5021");
        Activity first = Robolectric.buildActivity(NoticeDamageGoodsActivity.class, notice).setup().get();
        AppHost.waitFor(() -> AppHost.texts(first).contains("外箱压坏"));
        // After one refusal the second opening can no longer confirm: its submit must bring the
        // already-confirmed toast.
        first.findViewById(R.id.btn_refuse).performClick();
        AppHost.waitFor(first::isFinishing);
        Activity again = Robolectric.buildActivity(NoticeDamageGoodsActivity.class, notice).setup().get();
        AppHost.waitFor(() -> AppHost.texts(again).contains("外箱压坏"));
        again.findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(() -> "该货损已确认".equals(ShadowToast.getTextOfLatestToast()));
        // For an id the server holds no damage for, the no-record toast must show; setup alone is
        // enough because only the toast is checked.
        notice.putExtra("orderGoodId", "9999");
        Robolectric.buildActivity(NoticeDamageGoodsActivity.class, notice).setup();
        AppHost.waitFor(() -> "没有该商品的货损记录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theFreshDamageOfAStopShowsWithItsPhotosAndTheDriverConfirmsIt() {
        Activity detail = searchedDetail("YD2024050801");
        // tv_hs on stop 2 opens that stop's damage list.
        row(detail, 2).findViewById(R.id.tv_hs).performClick();
        Activity list = loaded(AppHost.next());
        assertTrue(rows(list).toString(), rows(list).contains("鸡蛋"));
        // Tapping the image starts the image pager, whose first url must end with the fresh.png
        // path.
        list.findViewById(R.id.imageView1).performClick();
        Intent pager = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(E6ImagePageActivity.class.getName(), pager.getComponent().getClassName());
        assertTrue(pager.getStringArrayListExtra("picUrls").get(0).endsWith("app/appimg/fresh.png"));
        // The server must also hold the image file itself, not only its name.
        assertTrue(AppHost.server().file("fresh.png").length > 0);
        row(list, 0).findViewById(R.id.tv_hsqr).performClick();
        Activity look = AppHost.next();
        AppHost.waitFor(() -> AppHost.texts(look).contains("冷链温度异常"));
        look.findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(look::isFinishing);
        handBack(list, look);
        loaded(list);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_hsck).getVisibility());
        // After confirmation the pending-confirmation label is gone from the rows.
        assertFalse(rows(list).contains("货损待确认"));
    }
}
