/*
 * Walks each user type through the app by simulated touch and checks each screen's layout on the
 * way. The test signs in by touching the login button, then touches each of the four tab buttons,
 * waits for that tab's screen to load and opens its list's first row. checkControls walks the view
 * tree and requires each visible control to have a size, to lie within the window unless it is
 * inside a scrolling container, and to be what a touch at its centre hits. touch dispatches real
 * down and up events at that centre after the same hit check.
 */
package com.beldalin.th.common.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Each user type walks by touch from the start screen on a 360x740 dp phone: the login screen,
 * every tab of its main screen and what the first row of a tab's list opens. On each screen every
 * control is measured, lies on the screen and is the view a touch on its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    /**
     * The four tab buttons of a main screen, touched in this order. Every user type's main screen
     * must have all four.
     */
    private static final int[] TABS = {R.id.radio_1, R.id.radio_2, R.id.radio_3, R.id.radio_4};

    @Test
    public void eachUserReachesItsTabsAndTheirFirstRowsByTouch() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        String[][] users = {{"driver01", "Driver123"}, {"store01", "Store1234"},
                {"home01", "Home12345"}, {"manage01", "Manage123"}};
        for (String[] user : users) {
            // Clearing the stored user makes each launch show login, rather than signing in again
            // as the previous user.
            new UserSharedPreferences(RuntimeEnvironment.getApplication()).setUb(null);
            Activity login = AppHost.launch();
            ((TextView) login.findViewById(R.id.et_userName)).setText(user[0]);
            ((TextView) login.findViewById(R.id.et_password)).setText(user[1]);
            // The fields are filled first, so both the check and the touch below meet the login
            // button enabled.
            checkControls(login.getWindow().getDecorView());
            touch(login.getWindow().getDecorView(), login.findViewById(R.id.btn_click_comfirm));
            TabActivity main = (TabActivity) AppHost.next();
            checkControls(main.getWindow().getDecorView());
            for (int tab : TABS) {
                touch(main.getWindow().getDecorView(), main.findViewById(tab));
                // The touched tab button must now be checked, which shows the touch reached it.
                assertTrue(((CompoundButton) main.findViewById(tab)).isChecked());
                Activity screen = AppHost.currentTab(main);
                checkLoaded(screen);
                openFirstRow(screen);
            }
        }
    }

    /** Waits until the screen has loaded, then checks its controls. */
    private static void checkLoaded(Activity screen) {
        View loading = screen.findViewById(R.id.lay_loading);
        // A screen without a loading view counts as loaded. Otherwise the test waits until that
        // view stops being visible.
        AppHost.waitFor(() -> loading == null || loading.getVisibility() != View.VISIBLE);
        checkControls(screen.getWindow().getDecorView());
    }

    /** Touches the first row's detail, or else its first control, and checks what that opens. */
    private static void openFirstRow(Activity screen) {
        ListView list = screen.findViewById(R.id.lst_result);
        // Returns when there is no list or it holds only header rows. The first data row sits
        // right after the headers.
        if (list == null || list.getChildCount() <= list.getHeaderViewsCount()) {
            return;
        }
        View row = list.getChildAt(list.getHeaderViewsCount());
        View control = row.findViewById(R.id.ll_detail);
        // The detail view is used only while shown. Otherwise the row's first visible control is
        // used, if it has one.
        if (control == null || !control.isShown()) {
            control = firstControl(row);
        }
        if (control == null) {
            return;
        }
        // The latest dialog is remembered before the touch, so a dialog the touch opens can be
        // told apart from an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        touch(screen.getWindow().getDecorView(), control);
        // Peeks without removing, so the branches below decide whether to consume the intent or
        // open its screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An intent without a component is implicit, and it is consumed with no screen to check.
        // One with a component is opened and checked. Otherwise a new showing dialog is checked
        // and dismissed.
        if (started != null && started.getComponent() == null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } else if (started != null) {
            checkLoaded(AppHost.next());
        } else if (dialog != null && dialog != before && dialog.isShowing()) {
            checkControls(dialog.getWindow().getDecorView());
            dialog.dismiss();
        }
    }

    /**
     * Depth-first in child order. Children that are not visible are skipped, and adapter views are
     * not searched.
     */
    private static View firstControl(View view) {
        if (isControl(view)) {
            return view;
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                View found = child.getVisibility() == View.VISIBLE ? firstControl(child) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean isControl(View view) {
        // A control is a view with a click listener, a text field or a checkable button.
        return view.hasOnClickListeners() || view instanceof EditText || view instanceof CompoundButton;
    }

    /** Presses and releases the centre of the view through the window, as a finger does. */
    private static void touch(View root, View view) {
        assertReached(root, view);
        float[] centre = centre(view);
        long now = SystemClock.uptimeMillis();
        // Both events share coordinates and are 50 ms apart, so the root handles them as a tap on
        // that spot. The looper is then idled so the click's effects run.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, centre[0], centre[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Gives the centre in window coordinates. For example, a view at (20, 100) of size 200x48
        // gives (120, 124).
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** Checks every shown control: measured, on the screen and reached by a touch on its centre. */
    private static void checkControls(View root) {
        // Lets 100 ms of main-looper time pass, so pending work runs before sizes and positions
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        check(root, root, false);
    }

    private static void check(View root, View view, boolean scrolls) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (isControl(view)) {
            String name = name(view);
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            // Inside a scrolling container a control may lie outside the window until scrolled to,
            // so only its size is checked there.
            if (!scrolls) {
                int[] at = new int[2];
                view.getLocationInWindow(at);
                assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                        && at[0] + view.getWidth() <= root.getWidth()
                        && at[1] + view.getHeight() <= root.getHeight());
                assertReached(root, view);
            }
        }
        if (view instanceof ViewGroup) {
            // Once under an adapter view or scroll view, the whole subtree counts as scrolling.
            boolean inside = scrolls || view instanceof AdapterView || view instanceof ScrollView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(root, ((ViewGroup) view).getChildAt(i), inside);
            }
        }
    }

    /** The topmost clickable view under the view's centre must be the view, inside it or around it. */
    private static void assertReached(View root, View view) {
        float[] centre = centre(view);
        View hit = hit(root, centre[0], centre[1]);
        assertNotNull(name(view) + " is not reached by a touch", hit);
        // The hit may be the view itself, one of its descendants or one of its ancestors. Any
        // other view means something covers the control.
        assertTrue(name(view) + " is covered by " + name(hit), related(hit, view) || related(view, hit));
    }

    private static boolean related(View inner, View outer) {
        // Walks up the parents until the chain leaves the views at the root's parent.
        for (Object v = inner; v instanceof View; v = ((View) v).getParent()) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the view is not visible or the point lies outside it. Bounds include the
     * left and top edges but not the right and bottom.
     */
    private static View hit(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried last to first, since later children are drawn on top and get the
            // touch first.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // When no child under the point qualifies, the view counts only if it is clickable or a
        // text field.
        return view.isClickable() || view instanceof EditText ? view : null;
    }

    private static String name(View view) {
        // Views without an id get an empty id part, so the message still names the screen and the
        // view class.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getContext().getClass().getSimpleName() + " " + view.getClass().getSimpleName() + " " + id;
    }
}
