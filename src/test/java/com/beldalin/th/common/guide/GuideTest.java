/*
 * Checks the first-run guide. The first start opens the guide, and moving its pager to page index
 * 2 and pressing that page's start button opens login and finishes the guide. A second start then
 * goes straight to login. The single test depends on that order, since the second start relies on
 * what the first one left behind.
 */
package com.beldalin.th.common.guide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.beldalin.th.R;
import com.beldalin.th.common.login.LoginActivity;
import com.beldalin.th.common.start.ProjectStartActitivy;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-run guide: shown by the first start only, its last page leads to login. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    private static Activity start() {
        Robolectric.buildActivity(ProjectStartActitivy.class).setup();
        return AppHost.next();
    }

    @Test
    public void theFirstStartShowsTheGuideWhoseLastPageLeadsToLoginAndLaterStartsSkipIt() {
        Activity guide = start();
        assertTrue(guide instanceof GuideActivity);
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.btn_fragment_guide_page4_start).performClick();
        assertTrue(AppHost.next() instanceof LoginActivity);
        assertTrue(guide.isFinishing());
        assertTrue(start() instanceof LoginActivity);
    }
}
