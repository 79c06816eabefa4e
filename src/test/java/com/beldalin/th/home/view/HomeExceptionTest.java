/*
 * Reports an exception on order 9102 from the my-orders tab and checks the saved report in the
 * server's homeOrderExceptions table. openReport presses the row's tv_ycsb, and pickReason opens a
 * separate select screen for the reason, clicks a row and hands that screen's result back with
 * returnResult. The tests cover a saved report, the refusals that save nothing, and the phone
 * field, which starts a call after a confirm.
 */
package com.beldalin.th.home.view;

import static com.beldalin.th.home.view.HomeOrderSteps.confirm;
import static com.beldalin.th.home.view.HomeOrderSteps.myOrder;
import static com.beldalin.th.home.view.HomeOrderSteps.press;
import static com.beldalin.th.home.view.HomeOrderSteps.returnResult;
import static com.beldalin.th.home.view.HomeOrderSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reporting an exception of an order from the my-orders tab, its reason picked from the server's list. */
@RunWith(RobolectricTestRunner.class)
public class HomeExceptionTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /** Opens the exception screen of an order from the my-orders tab. */
    private static Activity openReport() {
        // Uses the row that myOrder leaves after searching, so tv_ycsb is that order's button.
        press(myOrder("HD240603102"), R.id.tv_ycsb);
        return AppHost.next();
    }

    /** Picks the reason at the position from the reason list the screen opens. */
    private static void pickReason(Activity report, int position) {
        report.findViewById(R.id.tv_ycyy).performClick();
        // The reasons come from a separate screen started for a result, which AppHost.next
        // returns.
        Activity select = AppHost.next();
        ListView reasons = select.findViewById(R.id.lst_select);
        // The wait needs more than position children, since the server's list fills the ListView
        // only after it loads.
        AppHost.waitFor(() -> reasons.getChildCount() > position);
        reasons.performItemClick(reasons.getChildAt(position), position, position);
        // The select screen's result reaches the report screen only when it is handed back here.
        returnResult(report, select);
    }

    @Test
    public void aReportWithAReasonIsKeptForTheOrder() {
        Activity report = openReport();
        pickReason(report, 1);
        ((EditText) report.findViewById(R.id.et_ycms)).setText("门牌号不存在");
        report.findViewById(R.id.tv_save).performClick();
        // The save asks for confirmation first; only after confirm() does the report reach the
        // server.
        confirm();

        assertEquals("上报成功", toast());
        assertTrue(report.isFinishing());
        JSONObject kept = AppHost.server().table("homeOrderExceptions").getJSONObject(0);
        assertEquals("9102", kept.getString("orderId"));
        // The report keeps the reason's name, so position 1 must be "收货地址错误" in the server's list.
        assertEquals("收货地址错误", kept.getString("reasonName"));
        assertEquals("门牌号不存在", kept.getString("remark"));
    }

    @Test
    public void aReportNeedsAReasonAndOtherNeedsARemark() {
        Activity report = openReport();
        report.findViewById(R.id.tv_save).performClick();
        // Saving with no reason is refused with a toast.
        assertEquals("请选择异常原因", toast());

        ShadowToast.reset();
        pickReason(report, 3);
        report.findViewById(R.id.tv_save).performClick();
        // The reason at position 3 needs a remark, so a save without one is refused too, and the
        // table stays empty.
        assertEquals("请选择异常备注信息", toast());
        assertTrue(AppHost.server().table("homeOrderExceptions").isEmpty());
    }
    @Test
    public void theCustomersPhoneNumberCallsTheCustomer() {
        Activity report = openReport();
        String phone = ((android.widget.TextView) report.findViewById(R.id.tv_khdh)).getText().toString();
        // Pressing the number asks for confirmation before the call starts.
        report.findViewById(R.id.tv_khdh).performClick();
        confirm();

        android.content.Intent call = org.robolectric.Shadows.shadowOf(report).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CALL, call.getAction());
        // The call's data is "tel:" followed only by the digits of the shown text, for example
        // "电话：13800001111" gives tel:13800001111; the last assert requires a run of 11 digits in
        // the shown text.
        assertEquals("tel:" + phone.replaceAll("[^0-9]", ""), call.getDataString());
        assertTrue(phone, phone.matches(".*[0-9]{11}.*"));
    }
}
