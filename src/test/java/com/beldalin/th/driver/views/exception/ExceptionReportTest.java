/*
 * Fills in and saves the driver's exception report screen, opened from the first waybill's detail,
 * then reads what the server stored. pickReason, pickDelay and addPhoto each drive one part of the
 * form. The reason comes back from SelectActivity as an activity result, and the delay is set in a
 * time picker. Each photo comes from a camera or gallery request answered by hand with a generated
 * JPEG. The first test saves a full report and checks every stored field; the second saves without
 * a reason and expects a toast and an empty table.
 */
package com.beldalin.th.driver.views.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.driver.views.waybill.DriverWaybillTest;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;

/** The driver's exception report from the waybill detail: reason, delay, photos, save. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionReportTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        // Marking external storage as mounted makes the external files directory usable for the
        // camera photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each test's app has new directories, but FileProvider keeps the roots it first read.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Sets the delay in the time picker and confirms it. */
    private static void pickDelay(Activity report, int hour, int minute) {
        // Clicking tv_ycsc adds the picker to the content view, and it is taken as the last child,
        // so any view added after it would be picked instead.
        report.findViewById(R.id.tv_ycsc).performClick();
        ViewGroup content = report.findViewById(android.R.id.content);
        ViewGroup picker = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // find walks the picker's tree for the TimePicker instead of relying on where it sits.
        TimePicker time = find(picker, TimePicker.class);
        time.setHour(hour);
        time.setMinute(minute);
        picker.findViewById(R.id.tv_finish).performClick();
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null if
     * there is none; for a view that is not a ViewGroup the instanceof check ends the loop at
     * once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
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

    /** Picks the reason in the list SelectActivity shows and hands the pick back. */
    private static void pickReason(Activity report, int index) {
        report.findViewById(R.id.tv_ycyy).performClick();
        Activity select = AppHost.next();
        ((ListView) select.findViewById(R.id.lst_select)).performItemClick(null, index, index);
        // Robolectric does not pass results between activities, so the selector's code and intent
        // go to the report by hand, paired with the intent that started it.
        shadowOf(report).receiveResult(select.getIntent(), shadowOf(select).getResultCode(),
                shadowOf(select).getResultIntent());
    }

    /** Adds a photo through the popup: taken by the camera into the file it names, or picked in the gallery. */
    private static void addPhoto(Activity report, boolean camera) throws IOException {
        report.findViewById(R.id.ib_add_photo).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(camera ? R.id.item_popupwindows_camera : R.id.item_popupwindows_Photo)
                .performClick();
        // A reason tapped before the list arrived opens the selector once more; skip to the picker.
        String action = camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK;
        Intent request;
        do {
            // If no request with the action remains, this returns null and request.getAction
            // throws.
            request = shadowOf(report).getNextStartedActivityForResult().intent;
        } while (!action.equals(request.getAction()));
        Intent result = new Intent();
        if (camera) {
            // The file the FileProvider uri names under its root "external_files".
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The uri path, for example /external_files/IMG.jpg, without its root prefix gives the
            // file name under getExternalFilesDir(null), where the app expects the camera's
            // picture.
            try (OutputStream out = new FileOutputStream(new File(report.getExternalFilesDir(null),
                    output.getPath().substring("/external_files/".length())))) {
                // A blank 1200 by 900 image is enough to make a real JPEG file.
                ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "jpg", out);
            }
        } else {
            File picked = new File(report.getCacheDir(), "gallery.jpg");
            try (OutputStream out = new FileOutputStream(picked)) {
                ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", out);
            }
            // The gallery answer carries the picked file's uri as its data; the camera answer
            // stays an empty intent.
            result.setData(Uri.fromFile(picked));
        }
        ViewGroup photos = report.findViewById(R.id.ll_photos);
        // The thumbnail count taken before the result lets the wait end once a new one is added.
        int before = photos.getChildCount();
        shadowOf(report).receiveResult(request, Activity.RESULT_OK, result);
        AppHost.waitFor(() -> photos.getChildCount() > before);
    }

    @Test
    public void aReportWithReasonDelayAndTwoPhotosIsKeptByTheServer() throws IOException {
        // detail(0) opens the first waybill's detail, and tv_ycsb on it opens this report.
        DriverWaybillTest.detail(0).findViewById(R.id.tv_ycsb).performClick();
        Activity report = AppHost.next();
        // Index 1 is the reason whose name the next line expects.
        pickReason(report, 1);
        assertEquals("车辆故障", ((TextView) report.findViewById(R.id.tv_ycyy)).getText().toString());
        pickDelay(report, 1, 30);
        // The 1 hour 30 minute pick shows two-digit hours, and the server stores it as 90, that is
        // 1 × 60 + 30 minutes.
        assertEquals("01小时30分钟", ((TextView) report.findViewById(R.id.tv_ycsc)).getText().toString());
        ((EditText) report.findViewById(R.id.et_ycms)).setText("高架抛锚，等待救援");
        addPhoto(report, true);
        addPhoto(report, false);
        report.findViewById(R.id.tv_save).performClick();
        DriverWaybillTest.submit();
        // The table is taken before the wait; reading index 0 assumes the server held no reports
        // before this test.
        JSONArray reports = AppHost.server().table("exceptionReports");
        AppHost.waitFor(() -> report.isFinishing());
        assertEquals("异常上报成功", ShadowToast.getTextOfLatestToast());
        JSONObject saved = reports.getJSONObject(0);
        assertEquals("1001", saved.getString("waybillId"));
        assertEquals("车辆故障", saved.getString("reasonName"));
        assertEquals("90", saved.getString("delayTime"));
        assertEquals("高架抛锚，等待救援", saved.getString("content"));
        assertTrue(AppHost.server().file(saved.getString("photoOne")).length > 0);
        assertTrue(AppHost.server().file(saved.getString("photoTwo")).length > 0);
        // Only two photos were added, so the third photo field is an empty string.
        assertEquals("", saved.getString("photoThree"));
    }

    @Test
    public void aReportWithNoReasonIsRefusedBeforeItIsSent() {
        DriverWaybillTest.detail(0).findViewById(R.id.tv_ycsb).performClick();
        Activity report = AppHost.next();
        // A delay is set but no reason, so only the reason check can stop the save.
        pickDelay(report, 0, 45);
        report.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择异常原因", ShadowToast.getTextOfLatestToast());
        // The table stays empty, so nothing reached the server.
        assertTrue(AppHost.server().table("exceptionReports").isEmpty());
    }
}
