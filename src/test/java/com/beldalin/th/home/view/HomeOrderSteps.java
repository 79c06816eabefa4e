package com.beldalin.th.home.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.server.AppHost;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the home-delivery tests share: the my-orders tab searched for one order, dialogs, results. */
final class HomeOrderSteps {
    private HomeOrderSteps() {
    }

    /** Signs in as home01, opens the my-orders tab and searches the order code; the tab then shows that order. */
    static Activity myOrder(String code) {
        Activity tab = AppHost.tab((TabActivity) AppHost.signIn("home01", "Home12345"), 1);
        View list = tab.findViewById(R.id.lst_result);
        AppHost.waitFor(() -> list.findViewById(R.id.tv_orderNo) != null);
        ((EditText) tab.findViewById(R.id.et_order_code_name)).setText(code);
        tab.findViewById(R.id.imv_search).performClick();
        AppHost.waitFor(() -> code.equals(((TextView) list.findViewById(R.id.tv_orderNo)).getText().toString()));
        return tab;
    }

    /** Presses the view of the id in the order's row. */
    static void press(Activity tab, int id) {
        tab.findViewById(R.id.lst_result).findViewById(id).performClick();
    }

    /** Presses the confirm button of the dialog shown last. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
    }

    /** Waits for a toast and returns its text. */
    static String toast() {
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Hands the result that the started screen set back to the screen that started it for a result. */
    static void returnResult(Activity caller, Activity started) {
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
    }

    /** The first view of the type under the view, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The server's record of the order. */
    static JSONObject order(String id) {
        for (Object row : AppHost.server().table("homeOrders")) {
            if (((JSONObject) row).getString("id").equals(id)) {
                return (JSONObject) row;
            }
        }
        return null;
    }
}
