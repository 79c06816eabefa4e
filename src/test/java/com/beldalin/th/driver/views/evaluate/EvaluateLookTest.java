/*
 * Saves a store's evaluation of a waybill stop, then checks that the driver's evaluation list
 * shows it in order beside the other stored evaluations, with its score. evaluations() clears the
 * saved user, signs in as driver01, opens the list from the person tab and waits for its adapter.
 * The second test empties the server's orderEvaluations table first and expects only the
 * empty-state row.
 */
package com.beldalin.th.driver.views.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.driver.views.waybill.DriverWaybillTest;
import com.beldalin.th.server.AppHost;
import com.beldalin.th.store.view.evaluate.EvaluateSaveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The driver's evaluations, opened from the person tab: what the stores said. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateLookTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /** Signs in as the driver and opens the evaluations from the person tab once they have loaded. */
    private static Activity evaluations() {
        // Clearing the saved user first lets this sign in as the driver even after the test has
        // signed in as a store.
        new UserSharedPreferences(RuntimeEnvironment.getApplication()).setUb(null);
        AppHost.tab((TabActivity) AppHost.signIn("driver01", "Driver123"), 3).findViewById(R.id.relative_sjpj).performClick();
        Activity look = AppHost.next();
        // An adapter on lst_result marks the answer as arrived; rows are read only after it is
        // set.
        AppHost.waitFor(() -> ((ListView) look.findViewById(R.id.lst_result)).getAdapter() != null);
        return look;
    }

    @Test
    public void theDriverSeesTheScoresLabelsAndRemarksStoresSaved() {
        // The save screen is built directly with the extras it reads, so the store must be signed
        // in before it opens.
        AppHost.signIn("store01", "Store1234");
        // As the store's waybill detail opens it for its stop.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateSaveActivity.class)
                .putExtra("storeId", "301").putExtra("waybillId", "1002").putExtra("pssj", "张师傅");
        Activity save = Robolectric.buildActivity(EvaluateSaveActivity.class, intent).setup().get();
        ((RatingBar) save.findViewById(R.id.ratingBar)).setRating(5);
        ((EditText) save.findViewById(R.id.et_remark)).setText("服务很好");
        save.findViewById(R.id.btn_submit).performClick();
        DriverWaybillTest.submit();
        // The save screen finishing marks the evaluation as done before the driver's list is
        // opened.
        AppHost.waitFor(save::isFinishing);
        Activity look = evaluations();
        List<String> remarks = DriverWaybillTest.rows(look);
        assertTrue(remarks.toString(), remarks.containsAll(Arrays.asList("一号门店", "服务很好", "二号门店", "按时送达，卸货规范")));
        // The first store's row must come before the second's.
        assertTrue(remarks.indexOf("一号门店") < remarks.indexOf("二号门店"));
        assertTrue(AppHost.texts(look).containsAll(Arrays.asList("张师傅", "准时送达", "卸货规范")));
        // findViewById returns the first ratingBar in the list screen, so this checks the score of
        // 5 just given.
        assertEquals(5, (int) ((RatingBar) look.findViewById(R.id.ratingBar)).getRating());
    }

    @Test
    public void aDriverNoStoreEvaluatedSeesNoData() {
        // Clearing the table before sign-in leaves the server with no evaluations, so the list
        // shows only its empty-state text.
        AppHost.server().table("orderEvaluations").clear();
        assertEquals(Arrays.asList("暂无数据"), DriverWaybillTest.rows(evaluations()));
    }
}
