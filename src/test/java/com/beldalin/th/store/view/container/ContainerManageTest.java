/*
 * Robolectric tests of the store's container count screen. As store01, a test opens the waybill
 * detail of waybill 1002 for store 201 through StoreDamageTest.waybillDetail, then presses the
 * container button. One test changes two counts, submits and confirms, and checks the fields
 * stored on stop 2003. The other empties the pallet count and checks the refusal toast.
 */
package com.beldalin.th.store.view.container;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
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

/** The store's container counts of its stop, from the waybill detail's container button. */
@RunWith(RobolectricTestRunner.class)
public class ContainerManageTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        // Every test here runs signed in as the store.
        AppHost.signIn("store01", "Store1234");
    }

    static Activity open() {
        Activity detail = StoreDamageTest.waybillDetail("1002", "201");
        detail.findViewById(R.id.tv_rqgl).performClick();
        return AppHost.next();
    }

    static JSONObject stop(String stopId) {
        for (Object o : AppHost.server().table("waybillStops")) {
            if (stopId.equals(((JSONObject) o).getString("stopId"))) {
                return (JSONObject) o;
            }
        }
        // Returns null for an unknown stop id, so the asserts below would fail with a
        // NullPointerException.
        return null;
    }

    @Test
    public void theStopsCountsShowAndTheChangedOnesAreKept() {
        Activity containers = open();
        assertEquals("一号门店", ((TextView) containers.findViewById(R.id.tv_ck)).getText().toString());
        assertEquals("1", ((TextView) containers.findViewById(R.id.et_lc)).getText().toString());
        ((EditText) containers.findViewById(R.id.et_wlx)).setText("5");
        ((EditText) containers.findViewById(R.id.et_lc)).setText("2");
        containers.findViewById(R.id.btn_submit).performClick();
        // The first press opens a confirmation dialog, and this press confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(containers::isFinishing);
        assertEquals("5", stop("2003").getString("boxCodeNum"));
        assertEquals("2", stop("2003").getString("cageCodeNum"));
        // The pallet count was left as it was and is stored as "0".
        assertEquals("0", stop("2003").getString("jiBaoPalletNum"));
    }

    @Test
    public void anEmptyCountIsRefused() {
        Activity containers = open();
        ((EditText) containers.findViewById(R.id.et_jbtp)).setText("");
        containers.findViewById(R.id.btn_submit).performClick();
        // Read with no wait, so the empty count is refused during the press itself, before
        // anything is sent.
        assertEquals("请输入集包托盘数量", ShadowToast.getTextOfLatestToast());
    }
}
