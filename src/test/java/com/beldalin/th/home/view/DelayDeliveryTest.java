/*
 * Delays and cancels order 9102 (code HD240603102) from the my-orders tab, reached through
 * HomeOrderSteps.myOrder, and checks the outcome both on screen and in the server record read by
 * order. A delay picks an hour and minute in a picker on the delay screen, saves it with a remark,
 * and the order's expected time moves by that many minutes; the row then shows a link to the
 * order's delays. The other two tests check what the screens refuse: a delay without a length, and
 * a cancel without a reason from the dictionary dialog, and then a cancel with one.
 */
package com.beldalin.th.home.view;

import static com.beldalin.th.home.view.HomeOrderSteps.find;
import static com.beldalin.th.home.view.HomeOrderSteps.myOrder;
import static com.beldalin.th.home.view.HomeOrderSteps.order;
import static com.beldalin.th.home.view.HomeOrderSteps.press;
import static com.beldalin.th.home.view.HomeOrderSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Delaying and cancelling a delivery from the my-orders tab, and the delays the list then offers. */
@RunWith(RobolectricTestRunner.class)
public class DelayDeliveryTest {

    @Before
    public void setUp() throws Exception {
        // Each test signs in itself through myOrder, so setUp only starts the server and grants
        // permissions.
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    @Test
    public void aDelayMovesTheExpectedArrivalAndShowsInTheOrdersDelays() {
        // The expected time is read before the delay so the shift can be measured against it.
        String expected = order("9102").getString("expectTime");
        Activity tab = myOrder("HD240603102");
        press(tab, R.id.tv_yqps);
        Activity delay = AppHost.next();
        delay.findViewById(R.id.tv_ycsc).performClick();
        ViewGroup content = delay.findViewById(android.R.id.content);
        // The time picker is taken as the last child of the content view, the place where it is
        // added on top of the screen.
        View picker = content.getChildAt(content.getChildCount() - 1);
        // 1 hour and 30 minutes is a delay of 90 minutes, which is the shift asserted below and
        // the "90分钟" shown in the delays list.
        find(picker, TimePicker.class).setHour(1);
        find(picker, TimePicker.class).setMinute(30);
        picker.findViewById(R.id.tv_finish).performClick();
        ((EditText) delay.findViewById(R.id.et_remark)).setText("客户晚上在家");
        delay.findViewById(R.id.btn_submit).performClick();

        assertEquals("延期成功", toast());
        DateTimeFormatter time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // The same pattern parses and formats, so for example 18:00:00 must become 19:30:00;
        // plusMinutes also carries over into the next day.
        assertEquals(LocalDateTime.parse(expected, time).plusMinutes(90).format(time),
                order("9102").getString("expectTime"));
        View list = tab.findViewById(R.id.lst_result);
        // The link is looked up again on each check, because the list is refilled after the delay
        // and tv_yyq is present but hidden before that.
        AppHost.waitFor(() -> list.findViewById(R.id.tv_yyq) != null
                && list.findViewById(R.id.tv_yyq).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.tv_yyq).performClick();
        Activity delays = AppHost.next();
        AppHost.waitFor(() -> AppHost.texts(delays).contains("90分钟"));
        assertTrue(AppHost.texts(delays).contains("客户晚上在家"));
    }

    @Test
    public void aDelayNeedsItsLength() {
        press(myOrder("HD240603102"), R.id.tv_yqps);
        Activity delay = AppHost.next();
        delay.findViewById(R.id.btn_submit).performClick();

        // Without a length the screen stays open and the server's isPostpone stays "0".
        assertEquals("请选择延期时长", toast());
        assertFalse(delay.isFinishing());
        assertEquals("0", order("9102").getString("isPostpone"));
    }

    @Test
    public void cancellingNeedsAReasonFromTheDictionaryAndCancelsTheOrder() {
        press(myOrder("HD240603102"), R.id.ll_more);
        // The row's ll_more opens a popup window, and its item_popupwindows_qxps entry starts the
        // cancel screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_qxps).performClick();
        Activity cancel = AppHost.next();
        // The cancel screen opens with a dialog of its own; the test waits until it is gone before
        // pressing submit.
        AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        cancel.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择取消原因", toast());
        // The refusal leaves the order at status "2".
        assertEquals("2", order("9102").getString("orderStatus"));

        // Resetting the toasts makes the next toast() wait for a new toast instead of returning
        // the earlier one.
        ShadowToast.reset();
        cancel.findViewById(R.id.et_reason).performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.lst_base_data);
        // More than one child row is needed so that the second reason, position 1, exists.
        AppHost.waitFor(() -> reasons.getChildCount() > 1);
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        cancel.findViewById(R.id.btn_submit).performClick();

        assertEquals("取消配送成功", toast());
        JSONObject order = order("9102");
        // A cancel with a reason moves the order to status "4", and the reason field keeps the
        // picked text "商品缺货".
        assertEquals("4", order.getString("orderStatus"));
        assertEquals("商品缺货", ((EditText) cancel.findViewById(R.id.et_reason)).getText().toString());
    }
}
