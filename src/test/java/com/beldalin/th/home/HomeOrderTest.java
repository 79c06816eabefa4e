/*
 * Drives the home-delivery user's order screens in Robolectric against the server that AppHost
 * starts before each test, which then signs in as home01 and keeps the main tab screen in main.
 * Tests open a tab through AppHost.tab, read list rows through the list's adapter with rows and
 * collect, and wait on row or shows until server data arrives. They press row buttons, answer
 * dialogs with confirm or pick, and fake a scanner result with scan. They cover the grab pool and
 * its filters, grabbing, status steps, search, the detail screens, scanning and its error toasts,
 * and store arrival.
 */
package com.beldalin.th.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.driver.views.newfeature.NewFeatureActivity;
import com.beldalin.th.home.view.HomeAlarmOrderDetailActivity;
import com.beldalin.th.home.view.HomeChildOrderLstActivity;
import com.beldalin.th.home.view.HomeOrderDetailActivity;
import com.beldalin.th.home.view.MyOrderByCodeActivity;
import com.beldalin.th.home.view.OrderByCodeActivity;
import com.beldalin.th.server.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The home-delivery user's order screens against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeOrderTest {
    /**
     * The signed-in main screen, set again in each setUp; tab lookups and the title-bar scan in
     * scan go through it.
     */
    private TabActivity main;

    @Before
    public void setUp() throws Exception {
        // The server and permissions are set up before signIn, so the signed-in screen starts with
        // both in place.
        AppHost.startServer();
        AppHost.grantPermissions();
        // signIn returns an Activity, which is cast to TabActivity so that AppHost.tab can pick
        // its tabs by index.
        main = (TabActivity) AppHost.signIn("home01", "Home12345");
    }

    /** The texts of each row of the screen's list, as its adapter binds them. */
    private static List<List<String>> rows(Activity screen) {
        // Reads the adapter and not the ListView's children, so rows that are not laid out on
        // screen are also read.
        ListView list = screen.findViewById(R.id.lst_result);
        ListAdapter adapter = list.getAdapter();
        List<List<String>> rows = new ArrayList<>();
        // A null adapter (the list is not yet filled) or an empty one yields no rows, so waits on
        // rows simply stay false until data arrives.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            // getView with a null convertView inflates a new view bound to position i, and its
            // visible texts become that row's list.
            collect(adapter.getView(i, null, list), texts);
            rows.add(texts);
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        // Only visible TextViews count, so a hidden status label in a row cannot satisfy a
        // contains check.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Recursion stops at a hidden group as well, so nothing under a GONE container is read; a
        // parent's text comes before its children's.
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup
                && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Waits until a row shows the text and returns that row's view. */
    private static View row(Activity screen, String text) {
        // The wait makes sure some row holds the text, so the unbounded loop below ends at the
        // first match.
        AppHost.waitFor(() -> rows(screen).stream().anyMatch(r -> r.contains(text)));
        ListView list = screen.findViewById(R.id.lst_result);
        // Rows are read again here because the list may have been refilled while waiting.
        List<List<String>> rows = rows(screen);
        for (int i = 0; ; i++) {
            if (rows.get(i).contains(text)) {
                // Returns a fresh view for the matching position, so clicks on its children run
                // the listeners the adapter binds for that order.
                return list.getAdapter().getView(i, null, list);
            }
        }
    }

    private static boolean shows(Activity screen, String text) {
        // Checks once without waiting; tests wait on it first, then assert that something is
        // absent.
        return rows(screen).stream().anyMatch(r -> r.contains(text));
    }

    private static void confirm() {
        // Presses btn_submit in the most recent dialog, the confirm button of the app's prompts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
    }

    private static void pick(int item) {
        // The filter's choices appear in an AlertDialog that may open only after the click is
        // handled, so the code waits for it before casting.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the choice by its index in the list, for example 2 for the third entry.
        shadowOf(dialog).clickOnItem(item);
    }

    /** The screen's own view of that id, not one of its list rows' views. */
    private static TextView own(Activity screen, int id) {
        // The search starts at the content root, so the title and filter bars are covered but no
        // system decor is.
        return (TextView) own(screen.findViewById(android.R.id.content), id);
    }

    private static View own(View view, int id) {
        // Matches depth-first, so the first view in layout order with the id wins.
        if (view.getId() == id) {
            return view;
        }
        // AdapterViews are not entered, so a list row that reuses the same id (tv_status, for
        // example) cannot shadow the screen's own header view.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = own(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        // No view with the id gives null, and the cast in the caller passes it on as null.
        return null;
    }

    /** Presses the title bar's scan and returns the screen the scanned code opens. */
    private Activity scan(String code) {
        // The scan icon starts a screen for a result; the test takes that request instead of
        // running it.
        main.findViewById(R.id.img_right_scan).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Answers the request with RESULT_OK and the code in the "code" extra, which the main
        // screen uses to open the lookup screen that AppHost.next returns.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("code", code));
        return AppHost.next();
    }

    @Test
    public void ordersOpenToGrabAreTodaysSingleAndBigOrdersAndTheStoreFilterNarrowsThem() {
        // Tab 0 is the grab pool; row waits until its first load shows HD240603001.
        Activity pool = AppHost.tab(main, 0);
        row(pool, "HD240603001");
        assertTrue(shows(pool, "BD240603001"));
        assertTrue(shows(pool, "HD240603002"));
        // HD240602001 and HD240603101 must stay out of the pool; HD240603101 belongs to home01's
        // own orders, as the my-orders tests show.
        assertFalse(shows(pool, "HD240602001"));
        assertFalse(shows(pool, "HD240603101"));
        // tv_ck is the pool's own filter label, found with own so that a row's view with that id
        // is never pressed.
        own(pool, R.id.tv_ck).performClick();
        pick(2);
        // After the third filter entry is picked, the list reloads; the wait ends once HD240603001
        // has gone.
        AppHost.waitFor(() -> !shows(pool, "HD240603001"));
        // Counting exactly one row for HD240603002 shows the filtered list keeps it and does not
        // repeat it.
        assertEquals(1, rows(pool).stream().filter(r -> r.contains("HD240603002")).count());
        assertFalse(shows(pool, "BD240603001"));
    }

    @Test
    public void theStatusFilterTakesTheServersStatuses() {
        Activity pool = AppHost.tab(main, 0);
        row(pool, "HD240603001");
        // Opens the status filter from the header label, not from any row's tv_status.
        own(pool, R.id.tv_status).performClick();
        pick(2);
        // With the third status picked the list shows its empty text "暂无数据", and the header label
        // takes the chosen status "待取货".
        AppHost.waitFor(() -> shows(pool, "暂无数据"));
        assertEquals("待取货", own(pool, R.id.tv_status).getText().toString());
    }

    @Test
    public void aGrabbedOrderLeavesThePoolAndJoinsMyOrders() {
        Activity pool = AppHost.tab(main, 0);
        // ll_oyqd in the order's row asks to grab it; confirm answers the prompt that follows.
        row(pool, "HD240603001").findViewById(R.id.ll_oyqd).performClick();
        confirm();
        AppHost.waitFor(() -> !shows(pool, "HD240603001"));
        Activity mine = AppHost.tab(main, 1);
        row(mine, "HD240603001");
        // In tab 1 the same order must show in a single row together with "待取货".
        assertTrue(rows(mine).stream().anyMatch(r -> r.contains("HD240603001") && r.contains("待取货")));
    }

    @Test
    public void takingGoodsAndDeliveringMoveMyOrdersStatus() {
        Activity mine = AppHost.tab(main, 1);
        // HD240603201 is not home01's order, so my orders must not list it.
        assertFalse(shows(mine, "HD240603201"));
        // The same row button performs the next step each time; the row is fetched again after
        // each step because the list reloads.
        row(mine, "HD240603101").findViewById(R.id.tv_orderOpt).performClick();
        confirm();
        // The first press moves the order to "待配送" and the second to "待签收".
        AppHost.waitFor(() -> rows(mine).stream().anyMatch(r -> r.contains("HD240603101") && r.contains("待配送")));
        row(mine, "HD240603101").findViewById(R.id.tv_orderOpt).performClick();
        confirm();
        AppHost.waitFor(() -> rows(mine).stream().anyMatch(r -> r.contains("HD240603101") && r.contains("待签收")));
    }

    @Test
    public void searchingMyOrdersByCodeNarrowsThemOrShowsNoData() {
        Activity mine = AppHost.tab(main, 1);
        row(mine, "HD240603104");
        ((TextView) mine.findViewById(R.id.et_order_code_name)).setText("603102");
        mine.findViewById(R.id.imv_search).performClick();
        AppHost.waitFor(() -> !shows(mine, "HD240603104"));
        assertTrue(shows(mine, "HD240603102"));
        ((TextView) mine.findViewById(R.id.et_order_code_name)).setText("HD999");
        mine.findViewById(R.id.imv_search).performClick();
        AppHost.waitFor(() -> shows(mine, "暂无数据"));
    }

    @Test
    public void theDetailShowsTheOrdersGoodsAndTakesGoods() {
        Activity mine = AppHost.tab(main, 1);
        // ll_detail in the row opens the order detail, which AppHost.next returns.
        row(mine, "HD240603101").findViewById(R.id.ll_detail).performClick();
        Activity detail = AppHost.next();
        assertTrue(detail instanceof HomeOrderDetailActivity);
        // The detail lists goods in its own lst_result, so row and shows work on it too.
        row(detail, "酸奶 6杯");
        assertTrue(shows(detail, "香蕉 1kg"));
        // tv_opt takes goods from the detail; after confirming, the detail finishes and the list
        // behind it shows "待配送".
        detail.findViewById(R.id.tv_opt).performClick();
        confirm();
        AppHost.waitFor(detail::isFinishing);
        AppHost.waitFor(() -> rows(mine).stream().anyMatch(r -> r.contains("HD240603101") && r.contains("待配送")));
    }

    @Test
    public void theAlarmDetailFillsItsHeaderFromTheServer() {
        // The detail is started directly with only an orderId extra, so every header field must
        // come from the server.
        Intent push = new Intent(main, HomeAlarmOrderDetailActivity.class).putExtra("orderId", "9102");
        Activity detail = Robolectric.buildActivity(HomeAlarmOrderDetailActivity.class, push).setup().get();
        row(detail, "食用油 5L");
        assertEquals("HD240603102", ((TextView) detail.findViewById(R.id.tv_ddbh)).getText().toString());
        assertEquals("郑先生", ((TextView) detail.findViewById(R.id.tv_khxm)).getText().toString());
        assertEquals("开始配送", ((TextView) detail.findViewById(R.id.tv_opt)).getText().toString());
        // Only the time of day is checked at the end of the order time, not the date before it.
        assertTrue(((TextView) detail.findViewById(R.id.tv_xdsj)).getText().toString().endsWith(" 07:51:00"));
    }

    @Test
    public void aBigOrdersChildOrdersAreGrabbedTogether() {
        Activity pool = AppHost.tab(main, 0);
        // ll_detail1 on the big order's row opens the list of its child orders.
        row(pool, "BD240603001").findViewById(R.id.ll_detail1).performClick();
        Activity children = AppHost.next();
        assertTrue(children instanceof HomeChildOrderLstActivity);
        assertTrue(shows(children, "HD240603003"));
        assertTrue(shows(children, "HD240603004"));
        // tv_wyqd grabs the whole big order; both child orders then appear in my orders.
        children.findViewById(R.id.tv_wyqd).performClick();
        confirm();
        AppHost.waitFor(children::isFinishing);
        Activity mine = AppHost.tab(main, 1);
        row(mine, "HD240603003");
        assertTrue(shows(mine, "HD240603004"));
    }

    @Test
    public void aScannedBigOrderIsGrabbedWholeAndThenOpensFromMyOrders() {
        AppHost.tab(main, 0);
        // Scanning from tab 0 opens the pool lookup, OrderByCodeActivity, which lists the child
        // orders of BD240603001.
        Activity byCode = scan("BD240603001");
        assertTrue(byCode instanceof OrderByCodeActivity);
        AppHost.waitFor(() -> AppHost.texts(byCode).contains("HD240603004"));
        byCode.findViewById(R.id.ll_oyqd).performClick();
        confirm();
        AppHost.waitFor(byCode::isFinishing);
        // After radio_2 is selected, a scan opens MyOrderByCodeActivity, which looks the code up
        // among my orders.
        main.findViewById(R.id.radio_2).performClick();
        Activity mineByCode = scan("HD240603004");
        assertTrue(mineByCode instanceof MyOrderByCodeActivity);
        // The wait is on the customer's name "孙女士"; the code and "待取货" are then checked in the
        // same screen.
        AppHost.waitFor(() -> AppHost.texts(mineByCode).contains("孙女士"));
        assertTrue(AppHost.texts(mineByCode).contains("HD240603004"));
        assertTrue(AppHost.texts(mineByCode).contains("待取货"));
    }

    @Test
    public void aScannedOrderShowsSignedWhenItsSigningScreenCloses() {
        main.findViewById(R.id.radio_2).performClick();
        Activity mineByCode = scan("HD240603103");
        AppHost.waitFor(() -> AppHost.texts(mineByCode).contains("待签收"));
        mineByCode.findViewById(R.id.tv_orderOpt).performClick();
        Activity sign = AppHost.next();
        // The status is written straight into the server table because the signing screen is
        // finished before it saves anything.
        for (Object o : AppHost.server().table("homeOrders")) {
            if ("9103".equals(((JSONObject) o).getString("id"))) {
                ((JSONObject) o).put("orderStatus", "5"); // as the signing screen's save leaves it
            }
        }
        sign.finish();
        // The signing screen's result is handed back to the lookup by hand, and the lookup then
        // loads the order again and shows "已签收".
        shadowOf(mineByCode).receiveResult(sign.getIntent(), shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        AppHost.waitFor(() -> AppHost.texts(mineByCode).contains("已签收"));
    }

    @Test
    public void anUnknownOrAnotherUsersCodeAnswersTheServersMessage() {
        scan("HD000000000");
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        // An unknown code gives a toast with the server's message, which names the code.
        assertEquals("未找到该订单：HD000000000", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.radio_2).performClick();
        scan("HD240603201");
        // A code that belongs to another user gives the toast "该订单不是您的订单" in the my-orders lookup.
        AppHost.waitFor(() -> "该订单不是您的订单".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reachingTheStoreMarksArrivalAndTabThreeOpens() {
        Activity pool = AppHost.tab(main, 0);
        row(pool, "HD240603001");
        // The location is set on the application before the event is posted, since the event
        // carries only its type.
        MyApplication.getInstance().setLat("39.9392");
        MyApplication.getInstance().setLon("116.4331");
        // The event type is sent as its ordinal inside a MessageEvent.
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UNLOAD_LOCATION_DATA.ordinal()));
        // When the position is near the store, the pool's own radio_1 label changes to "已到店".
        AppHost.waitFor(() -> "已到店".equals(own(pool, R.id.radio_1).getText().toString()));
        // Tab 2 is NewFeatureActivity.
        assertTrue(AppHost.tab(main, 2) instanceof NewFeatureActivity);
    }
}
