/*
 * Tests a store's damage reports, first on a line of goods and then on fresh goods at a stop,
 * against the in-process server. Tests check the server tables after the screens act, then sign in
 * as the driver to see the report from the other side. The static helpers open screens the way the
 * app's own lists open them and are shared with the evaluation, location and reverse-order tests.
 * waybillDetail and pressOnStop are the usual way in: the first builds the detail screen and waits
 * for its stops, and the second clicks a view in the first stop row and returns the screen that
 * click started.
 */
package com.beldalin.th.store.view.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.driver.views.goods.DamageGoodsActivity;
import com.beldalin.th.common.utils.ImageUtil;
import com.beldalin.th.server.AppHost;
import com.beldalin.th.store.view.waybill.StoreWaybillDetailActivity;
import com.beldalin.th.store.view.waybill.StoreWaybillTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The store's damage report on a line of goods, and what the driver then sees of it. */
@RunWith(RobolectricTestRunner.class)
public class StoreDamageTest {

    /**
     * Each test starts on a fresh server, signed in as store01.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        AppHost.signIn("store01", "Store1234");
    }

    /** The report screen as the store's goods list opens it for goods 5001 of order 4001. */
    static SubmitDamageActivity openReport() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitDamageActivity.class)
                .putExtra("goodId", "5001").putExtra("mdName", "一号门店")
                .putExtra("orderStatus", "0").putExtra("tpbm", "6900000005001");
        // setup() takes the activity through create, start and resume, so its views and first
        // loads are ready once it returns.
        return Robolectric.buildActivity(SubmitDamageActivity.class, intent).setup().get();
    }

    /**
     * The store's detail of a waybill, opened as its waybill list opens it (the list keeps the
     * waybill and its driver on the application), once its stops have loaded.
     */
    public static Activity waybillDetail(String waybillId, String driverId) {
        // Scans the whole table and keeps the last row whose waybillId matches; waybillId must be
        // in the table, because the extras below read from the row.
        JSONObject waybill = null;
        for (Object o : AppHost.server().table("waybills")) {
            waybill = waybillId.equals(((JSONObject) o).getString("waybillId")) ? (JSONObject) o : waybill;
        }
        // The waybill and driver are set on the application before the activity is built, because
        // the waybill list keeps them there.
        MyApplication.getInstance().setWaybillId(waybillId);
        MyApplication.getInstance().setDriverId(driverId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreWaybillDetailActivity.class)
                .putExtra("waybillId", waybillId).putExtra("waybillNo", waybill.getString("waybillCode"))
                .putExtra("cph", waybill.getString("regName")).putExtra("vehicleId", waybill.getString("vehicleId"))
                .putExtra("pssj", waybill.getString("driverName")).putExtra("leaveTime", waybill.getString("leaveTime"))
                .putExtra("finalTime", waybill.getString("finalTime"));
        Activity detail = Robolectric.buildActivity(StoreWaybillDetailActivity.class, intent).setup().get();
        // lay_loading going GONE marks the stops as loaded, so callers can read lst_result
        // straight away.
        AppHost.waitFor(() -> detail.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        return detail;
    }

    /** Presses a view of the first stop row of the waybill detail and returns the screen it opens. */
    public static Activity pressOnStop(Activity detail, int viewId) {
        ListView list = detail.findViewById(R.id.lst_result);
        // When the list has header views its adapter counts them, so position
        // getHeaderViewsCount() is the first stop row; with no headers that is 0. A row built with
        // a null convertView still carries the click listeners the adapter set.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(viewId).performClick();
        return AppHost.next();
    }

    /**
     * Returns the first goods row with this id, or null when none matches.
     */
    static JSONObject goods(String id) {
        for (Object o : AppHost.server().table("goods")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Picks a photo from the album as a person would, the album answering with a file. */
    static void pickPhoto(Activity activity) throws Exception {
        activity.findViewById(R.id.ib_add_photo).performClick();
        // ib_add_photo shows a popup window, and its photo item starts the album activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        // External storage is marked mounted before ImageUtil.getImagePath() is used to place the
        // photo file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(ImageUtil.getImagePath(), "damage.jpg");
        try (FileOutputStream file = new FileOutputStream(photo)) {
            // Writes a real 40 by 30 JPEG at quality 90, so the screen gets a file it can decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        LinearLayout photos = activity.findViewById(R.id.ll_photos);
        // The photo row count is taken before the result is delivered, so the wait can see a new
        // thumbnail.
        int before = photos.getChildCount();
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppHost.waitFor(() -> photos.getChildCount() > before);
    }

    @Test
    public void aReportWithReasonCountAndPhotoIsKeptOnTheGoodsAndTheDriverSeesIt() throws Exception {
        SubmitDamageActivity report = openReport();
        report.findViewById(R.id.tv_sm).performClick();
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The reason at index 1 shows as "变质", and the server stores it as damageCargoReason "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("变质", ((TextView) report.findViewById(R.id.tv_sm)).getText().toString());
        ((EditText) report.findViewById(R.id.et_hssl)).setText("2");
        ((EditText) report.findViewById(R.id.et_remark)).setText("两箱漏液");
        pickPhoto(report);
        report.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(report::isFinishing);
        JSONObject goods = goods("5001");
        assertEquals("2", goods.getString("damageCargoNumber"));
        assertEquals("2", goods.getString("damageCargoReason"));
        assertEquals("两箱漏液", goods.getString("remark"));
        assertEquals("1", goods.getString("goodsStatus"));
        // photoName in the goods row must name a file the server received, which shows the photo
        // was uploaded with the report.
        assertNotNull(AppHost.server().file(goods.getString("photoName")));
        Activity detail = waybillDetail("1001", "201");
        ListView stops = detail.findViewById(R.id.lst_result);
        View stop = stops.getAdapter().getView(stops.getHeaderViewsCount(), null, stops);
        // Once goods on it have a report, the first stop of waybill 1001 shows tv_hs.
        assertEquals(View.VISIBLE, stop.findViewById(R.id.tv_hs).getVisibility());
        assertTrue(pressOnStop(detail, R.id.tv_hs) instanceof GoodsDamageLstActivity);

        // The stored user is cleared first so the next sign-in replaces store01 with the driver.
        new UserSharedPreferences(RuntimeEnvironment.getApplication()).setUb(null);
        AppHost.signIn("driver01", "Driver123");
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), DamageGoodsActivity.class)
                .putExtra("goodId", "5001").putExtra("mdName", "一号门店").putExtra("orderStatus", "1")
                .putExtra("tpbm", "6900000005001").putExtra("type", "1");
        Activity driver = Robolectric.buildActivity(DamageGoodsActivity.class, confirm).setup().get();
        // The driver's screen fills tv_sm only once it has loaded the report, so the wait keys on
        // that.
        AppHost.waitFor(() -> ((TextView) driver.findViewById(R.id.tv_sm)).getText().length() > 0);
        assertEquals("变质", ((TextView) driver.findViewById(R.id.tv_sm)).getText().toString());
        assertEquals("两箱漏液", ((TextView) driver.findViewById(R.id.tv_remark)).getText().toString());
    }

    @Test
    public void aReportWithNoCountIsRefused() {
        SubmitDamageActivity report = openReport();
        report.findViewById(R.id.tv_sm).performClick();
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Any reason is picked so that only the empty count can make the screen refuse.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) report.findViewById(R.id.et_hssl)).setText("");
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入货损数量", ShadowToast.getTextOfLatestToast());
        // The seeded count of "0" is unchanged, so nothing reached the server.
        assertEquals("0", goods("5001").getString("damageCargoNumber"));
    }

    @Test
    public void aFreshGoodsReportFromAScannedCodeIsKeptForTheStop() {
        // The damage list of waybill 1003's first stop is where the store adds a fresh-goods
        // report.
        Activity damages = pressOnStop(waybillDetail("1003", "201"), R.id.tv_hs);
        damages.findViewById(R.id.btn_add).performClick();
        Activity change = AppHost.next();
        change.findViewById(R.id.ll_scan).performClick();
        // The scanner's result is delivered by hand, carrying the scanned code in the "code"
        // extra.
        shadowOf(change).receiveResult(shadowOf(change).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("code", "6900000005021"));
        AppHost.waitFor(() -> ((TextView) change.findViewById(R.id.et_spmc)).getText().length() > 0);
        // The goods name is looked up from the scanned code 6900000005021 and filled in as "牛肉片".
        assertEquals("牛肉片", ((TextView) change.findViewById(R.id.et_spmc)).getText().toString());
        change.findViewById(R.id.tv_sm).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ((EditText) change.findViewById(R.id.et_hssl)).setText("3");
        ((EditText) change.findViewById(R.id.et_hcsl)).setText("1");
        change.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(change::isFinishing);
        // The new report is the last row of freshDamages, after the seeded ones.
        JSONObject report = (JSONObject) AppHost.server().table("freshDamages").get(AppHost.server().table("freshDamages").size() - 1);
        // goodsId 5021 comes from the scanned code, and waybillId and storeId come from the stop
        // the list was opened from.
        assertEquals("5021", report.getString("goodsId"));
        assertEquals("1003", report.getString("waybillId"));
        assertEquals("301", report.getString("storeId"));
        assertEquals("3", report.getString("damageCargoNumber"));
        assertEquals("漏液", report.getString("damageCargoReasonStr"));
    }

    /** driver01 takes (btn_submit) or refuses (btn_refuse) a fresh-goods report as his damage list opens it. */
    static void driverAnswers(String reportId, int button) {
        // Signs out of store01, answers as driver01, then signs store01 back in at the end so the
        // caller can go on as the store.
        new UserSharedPreferences(RuntimeEnvironment.getApplication()).setUb(null);
        AppHost.signIn("driver01", "Driver123");
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), LookDamageGoodsActivity.class)
                .putExtra("id", reportId).putExtra("storeId", "301").putExtra("type", "1");
        Activity look = Robolectric.buildActivity(LookDamageGoodsActivity.class, confirm).setup().get();
        look.findViewById(button).performClick();
        // The driver's screen finishes once its answer is sent, which marks the report as answered
        // on the server.
        AppHost.waitFor(look::isFinishing);
        new UserSharedPreferences(RuntimeEnvironment.getApplication()).setUb(null);
        AppHost.signIn("store01", "Store1234");
    }

    /** Presses a button of a row of the store's fresh-goods damage list and returns the screen it opens. */
    static Activity pressOnReport(Activity damages, int row, int viewId) {
        ListView list = damages.findViewById(R.id.lst_result);
        // Waits until the list holds at least row + 1 data rows past its headers. For row 0 with
        // one header that means a count above 1.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + row);
        list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(viewId).performClick();
        return AppHost.next();
    }

    @Test
    public void theDamageListKeepsTheReportsOfTheCodeTyped() {
        // The copy shares the seeded report's other fields but gets its own id, bar code and name,
        // so the stop lists two reports.
        JSONObject other = (JSONObject) ((JSONObject) AppHost.server().table("freshDamages").get(0)).clone();
        other.put("id", "8002");
        other.put("barCode", "6900000005021");
        other.put("goodsName", "牛肉片");
        // The row is added before the list opens, so the first load already shows both reports.
        AppHost.server().table("freshDamages").add(other);
        Activity damages = pressOnStop(waybillDetail("1003", "201"), R.id.tv_hs);
        View list = damages.findViewById(R.id.lst_result);
        // Both names must show first, so the later check sees rows disappear rather than never
        // load.
        AppHost.waitFor(() -> StoreWaybillTest.texts(list).containsAll(java.util.Arrays.asList("鸡蛋", "牛肉片")));
        damages.findViewById(R.id.btn_search).performClick();
        EditText search = damages.findViewById(R.id.et_search);
        search.setText("5021");
        // The Enter key-up on the search box starts the search; "5021" is the tail of the added
        // row's bar code.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The search has run once "鸡蛋" is gone from the list, leaving only the report matching the
        // typed code.
        AppHost.waitFor(() -> !StoreWaybillTest.texts(list).contains("鸡蛋"));
        assertTrue(StoreWaybillTest.texts(list).contains("牛肉片"));
    }

    @Test
    public void aReportTheDriverRefusedIsCorrectedAndOneHeTookIsShown() {
        // Report 8001 must be refused before the store can correct it; the correction screen opens
        // from tv_hssb on its row.
        driverAnswers("8001", R.id.btn_refuse);
        Activity damages = pressOnStop(waybillDetail("1003", "201"), R.id.tv_hs);
        Activity change = pressOnReport(damages, 0, R.id.tv_hssb);
        AppHost.waitFor(() -> ((TextView) change.findViewById(R.id.tv_sm)).getText().length() > 0);
        // The correction form opens filled with the report's current count of 1 and its goods
        // name.
        assertEquals("1", ((TextView) change.findViewById(R.id.et_hssl)).getText().toString());
        assertEquals("鸡蛋", ((TextView) change.findViewById(R.id.et_spmc)).getText().toString());
        ((EditText) change.findViewById(R.id.et_hssl)).setText("2");
        change.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(change::isFinishing);
        JSONObject report = (JSONObject) AppHost.server().table("freshDamages").get(0);
        assertEquals("2", report.getString("damageCargoNumber"));
        // Saving the correction sets the count to 2 and damageCargoStatus to "1".
        assertEquals("1", report.getString("damageCargoStatus"));

        driverAnswers("8001", R.id.btn_submit);
        // After the driver takes the report, the same row's tv_hsck opens a read-only view of it.
        Activity look = pressOnReport(pressOnStop(waybillDetail("1003", "201"), R.id.tv_hs), 0, R.id.tv_hsck);
        AppHost.waitFor(() -> ((TextView) look.findViewById(R.id.tv_hssl)).getText().length() > 0);
        assertEquals("2", ((TextView) look.findViewById(R.id.tv_hssl)).getText().toString());
        assertEquals("变质", ((TextView) look.findViewById(R.id.tv_sm)).getText().toString());
    }
}
