/*
 * Tests the scanner screen. frame draws text as a Code 128 bar code into a camera preview frame.
 * scan opens the scanner from a button, then either feeds it that frame through the camera's
 * preview callback or presses back, and passes the scanner's result back to the opener. The tests
 * check that a scanned order code filters the waybill detail rows, and that backing out returns no
 * code and leaves the rows whole.
 */
package com.beldalin.th.common.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.beldalin.th.R;
import com.beldalin.th.driver.views.waybill.DriverWaybillTest;
import com.beldalin.th.server.AppHost;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The scanner decodes the camera's preview frames and hands the code back to the screen that opened it. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /** A preview frame (NV21) of the camera's size showing the text as a Code 128 bar code. */
    public static byte[] frame(Camera camera, String text) throws Exception {
        // The frame is sized from the camera's own preview size, so the decoder reads it as a
        // frame of that camera.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The bars span the full width and half the height.
        BitMatrix bars = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, size.width, size.height / 2);
        // NV21 holds one luminance byte per pixel followed by interleaved chroma at half that
        // size. A 640x480 frame therefore needs 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Filling with 255 starts from a white luminance plane.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) {
                    // Bars go into the luminance plane only, shifted down a quarter of the height
                    // so the code fills the middle half. For example, with height 480, row 0 of
                    // the bars lands on row 120.
                    frame[(y + size.height / 4) * size.width + x] = 0;
                }
            }
        }
        return frame;
    }

    /** Opens the scanner from the screen's button and returns what the scanner hands back. */
    public static Activity scan(Activity opener, int button, String text) throws Exception {
        opener.findViewById(button).performClick();
        Activity capture = AppHost.next();
        // A null text means the user backs out without scanning.
        if (text == null) {
            capture.onBackPressed();
        } else {
            // The scanner's camera is read from its field named camera, so the frame goes to the
            // instance the scanner opened.
            Camera camera = ReflectionHelpers.getField(capture, "camera");
            shadowOf(camera).invokePreviewCallback(frame(camera, text));
        }
        // The opener's request intent is needed to deliver the result as the answer to that
        // request.
        Intent started = shadowOf(opener).getNextStartedActivityForResult().intent;
        // Hands the scanner's result code and intent to the opener, since the test drives both
        // activities by hand.
        shadowOf(opener).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return capture;
    }

    @Test
    public void aScannedOrderCodeFiltersTheWaybillDetail() throws Exception {
        Activity detail = DriverWaybillTest.detail(0);
        Activity capture = scan(detail, R.id.img_scan, "TP20240510013021");
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("TP20240510013021", shadowOf(capture).getResultIntent().getStringExtra("code"));
        // Filtering follows the handled result, so the test waits until the other order code
        // leaves the rows.
        AppHost.waitFor(() -> !DriverWaybillTest.rows(detail).contains("TP20240510013011"));
        assertTrue(DriverWaybillTest.rows(detail).containsAll(Arrays.asList("二号门店", "TP20240510013021")));
    }

    @Test
    public void backFromTheScannerReturnsNoCode() throws Exception {
        Activity detail = DriverWaybillTest.detail(0);
        Activity capture = scan(detail, R.id.img_scan, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
        assertEquals("未获取到扫描数据", ShadowToast.getTextOfLatestToast());
        assertTrue(DriverWaybillTest.rows(detail).contains("TP20240510013011"));
    }
}
