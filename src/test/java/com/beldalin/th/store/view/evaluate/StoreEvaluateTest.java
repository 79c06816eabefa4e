/*
 * Drives the store's evaluation of a waybill's driver end to end through the emulated app and its
 * in-process server. Each test opens the waybill detail of 1002 with driver 201, presses tv_pj on
 * its first stop and works the evaluation screen. The test then reads the orderEvaluations table,
 * which starts with one row, so each new evaluation is read back at index 1. The first test
 * reopens the same path to check that the saved stars, remark and label come back.
 */
package com.beldalin.th.store.view.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.server.AppHost;
import com.beldalin.th.store.view.goods.StoreDamageTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The store evaluates the driver of a waybill from its waybill detail, then looks at it. */
@RunWith(RobolectricTestRunner.class)
public class StoreEvaluateTest {

    /**
     * Runs before each test, so every test starts on a fresh server signed in as store01.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        AppHost.signIn("store01", "Store1234");
    }

    @Test
    public void theSavedEvaluationShowsWithItsStarsAndLabels() {
        Activity detail = StoreDamageTest.waybillDetail("1002", "201");
        // The same press on a stop opens the form before an evaluation exists and the saved
        // evaluation after one does.
        Activity evaluate = StoreDamageTest.pressOnStop(detail, R.id.tv_pj);
        ((RatingBar) evaluate.findViewById(R.id.ratingBar)).setRating(4);
        GridView labels = evaluate.findViewById(R.id.noScrollgridview);
        // The label grid fills only after stars are set; at four stars it holds two labels.
        AppHost.waitFor(() -> labels.getAdapter() != null && labels.getAdapter().getCount() == 2);
        labels.performItemClick(labels.getAdapter().getView(1, null, labels), 1, 1);
        ((TextView) evaluate.findViewById(R.id.et_remark)).setText("卸货很快");
        evaluate.findViewById(R.id.btn_submit).performClick();
        // Submitting opens a confirm dialog, and only its btn_submit sends the evaluation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(evaluate::isFinishing);
        JSONObject saved = (JSONObject) AppHost.server().table("orderEvaluations").get(1);
        assertEquals("201", saved.getString("driverId"));
        // Picking the label at position 1 is stored as "8".
        assertEquals("8", saved.getString("scoreTips"));

        Activity info = StoreDamageTest.pressOnStop(StoreDamageTest.waybillDetail("1002", "201"), R.id.tv_pj);
        AppHost.waitFor(() -> ((RatingBar) info.findViewById(R.id.ratingBar)).getRating() == 4);
        assertTrue(AppHost.texts(info).contains("卸货很快"));
        GridView shown = info.findViewById(R.id.noScrollgridview);
        AppHost.waitFor(() -> shown.getAdapter() != null);
        // The reopened screen lists only the one chosen label, not the two offered at four stars.
        assertEquals(1, shown.getAdapter().getCount());
    }

    @Test
    public void aLabelPickedBeforeTheStarsChangeIsNotSaved() {
        Activity evaluate = StoreDamageTest.pressOnStop(StoreDamageTest.waybillDetail("1002", "201"), R.id.tv_pj);
        ((RatingBar) evaluate.findViewById(R.id.ratingBar)).setRating(4);
        GridView labels = evaluate.findViewById(R.id.noScrollgridview);
        AppHost.waitFor(() -> labels.getAdapter() != null && labels.getAdapter().getCount() == 2);
        labels.performItemClick(labels.getAdapter().getView(1, null, labels), 1, 1);
        // Holding the adapter reference lets the wait below tell when the new star count has
        // replaced the grid.
        Object fourStars = labels.getAdapter();
        ((RatingBar) evaluate.findViewById(R.id.ratingBar)).setRating(5);
        AppHost.waitFor(() -> labels.getAdapter() != fourStars);
        evaluate.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(evaluate::isFinishing);
        // The label was picked under four stars, and the new five-star grid drops it, so scoreTips
        // is saved empty.
        assertEquals("", ((JSONObject) AppHost.server().table("orderEvaluations").get(1)).getString("scoreTips"));
    }

    @Test
    public void anEvaluationWithoutStarsIsRefused() {
        Activity evaluate = StoreDamageTest.pressOnStop(StoreDamageTest.waybillDetail("1002", "201"), R.id.tv_pj);
        evaluate.findViewById(R.id.btn_submit).performClick();
        assertEquals("请为司机打分!", ShadowToast.getTextOfLatestToast());
        // The table still holds only its one seeded row, so nothing was sent.
        assertEquals(1, AppHost.server().table("orderEvaluations").size());
    }
}
