/*
 * Robolectric tests that drive the sign screen reached from an order's option button on the
 * my-orders tab, with the server started and permissions granted through AppHost before each test.
 * The first test attaches a generated picture through the photo popup and the activity result it
 * waits for, types a remark, then submits and confirms. It checks the toast, the order's stored
 * fields, the uploaded file, and that the tab and the status screen then show the signing. The
 * second test submits with no picture and checks the refusal and that the order keeps status "3".
 */
package com.beldalin.th.home.view;

import static com.beldalin.th.home.view.HomeOrderSteps.confirm;
import static com.beldalin.th.home.view.HomeOrderSteps.myOrder;
import static com.beldalin.th.home.view.HomeOrderSteps.order;
import static com.beldalin.th.home.view.HomeOrderSteps.press;
import static com.beldalin.th.home.view.HomeOrderSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Signing an order awaiting signing from the my-orders tab: with a photo, and without one. */
@RunWith(RobolectricTestRunner.class)
public class HomeSignTest {

    /**
     * Runs before each test, so every test starts with the server up and the permissions granted.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    @Test
    public void signingWithAPhotoSignsTheOrderAndItsSignShowsFromTheList() throws Exception {
        Activity tab = myOrder("HD240603103");
        press(tab, R.id.tv_orderOpt);
        Activity sign = AppHost.next();
        sign.findViewById(R.id.ib_add_photo).performClick();
        // The popup's photo item starts an activity for a result, which the shadow records instead
        // of launching.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        // Set before the result is delivered, so the screen handles the picture with external
        // storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "door.png");
        // Writes a real 64 by 48 PNG so the screen has a file it can read and decode.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        ViewGroup photos = sign.findViewById(R.id.ll_photos);
        // The count before the result lets the wait below notice the added thumbnail.
        int before = photos.getChildCount();
        // Answers the request the photo item started with RESULT_OK and the file's Uri.
        shadowOf(sign).receiveResult(shadowOf(sign).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The thumbnail is added later, not during receiveResult, so the test must wait before it
        // submits.
        AppHost.waitFor(() -> photos.getChildCount() > before);
        ((EditText) sign.findViewById(R.id.et_ycms)).setText("放门卫室");
        sign.findViewById(R.id.btn_submit).performClick();
        confirm();

        assertEquals("保存成功", toast());
        assertTrue(sign.isFinishing());
        JSONObject order = order("9103");
        assertEquals("5", order.getString("orderStatus"));
        // Both fields must be empty strings: if either were absent, getString would give null and
        // the concatenation would contain "null".
        assertEquals("no location fix here, so no position", "", order.getString("signLat") + order.getString("signLon"));
        String url = order.getString("phoneUrlList");
        // The stored name is the part after the last slash, so ".../a/b.png" is looked up as
        // "b.png".
        assertNotNull(AppHost.server().file(url.substring(url.lastIndexOf('/') + 1)));
        // The tab updates after the sign screen closes, so the test waits for the new status text.
        AppHost.waitFor(() -> AppHost.texts(tab).contains("已签收"));
        press(tab, R.id.tv_status);
        assertTrue(AppHost.texts(AppHost.next()).contains("放门卫室"));
    }

    @Test
    public void signingWithoutAPhotoIsRefused() {
        press(myOrder("HD240603103"), R.id.tv_orderOpt);
        Activity sign = AppHost.next();
        sign.findViewById(R.id.btn_submit).performClick();
        confirm();

        assertEquals("请先上传图片", toast());
        // The sign screen stays open after the refusal so the user can add a picture.
        assertFalse(sign.isFinishing());
        assertEquals("3", order("9103").getString("orderStatus"));
    }
}
