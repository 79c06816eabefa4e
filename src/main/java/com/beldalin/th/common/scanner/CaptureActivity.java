/*
 * Barcode scanner screen built on the camera preview and zxing. onResume opens the camera and
 * onPause releases it, while the SurfaceHolder callbacks track the preview surface; preview starts
 * from whichever of the two is ready second, because it needs both a camera and a surface. Each
 * preview frame goes to onPreviewFrame, the first successful decode goes to returnCode, and back
 * or a camera failure leaves through onBackPressed.
 */
package com.beldalin.th.common.scanner;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mic.etoast2.EToastUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import java.io.IOException;

/**
 * 扫码界面,由各列表/详情界面以startActivityForResult打开(传入 from="scan").
 * <p>
 * 打开摄像头取景,用 zxing 解码每一帧预览画面,解出条码后以 RESULT_OK 返回,
 * Intent 中 "code" 为条码字符串.
 * 返回键/返回按钮以 RESULT_CANCELED 结束,带上空的 "code",
 * 不检查 resultCode 的调用方因此只会提示"未获取到扫描数据"而不会读到空 Intent.
 */
public class CaptureActivity extends FinalActivity implements View.OnClickListener,
        SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";
    /**
     * 返回给调用方的条码键名
     */
    public static final String EXTRA_CODE = "code";

    @ViewInject(id = R.id.btn_back)
    private Button backBtn;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.preview_view)
    private SurfaceView preview_view;

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * One reader is reused for every frame and reset after each attempt, so no state carries from
     * one frame to the next.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * 扫码请求的来源:带 from 参数由本应用界面打开
     */
    private IntentSource source = IntentSource.NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ActivityManager.getScreenManager().pushActivity(this);
        // Any non-null from value marks the request as coming from this app; in this class source
        // is only logged.
        String from = getIntent().getStringExtra("from");
        if (from != null) {
            source = IntentSource.NATIVE_APP_INTENT;
        }
        E6Log.printd(TAG, "from:" + from + " source:" + source);
        backBtn.setVisibility(View.VISIBLE);
        tv_title.setText("扫描");
        backBtn.setOnClickListener(this);
        preview_view.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() opens the first back-facing camera and throws RuntimeException when
            // none is available or it is in use; the screen then exits as a cancel.
            camera = Camera.open();
        } catch (RuntimeException e) {
            EToastUtils.show("无法打开摄像头");
            onBackPressed();
            // Returning here keeps setPreviewCallback from being called on a null camera.
            return;
        }
        camera.setPreviewCallback(this);
        // When the surface already exists, as on a return to this screen, preview starts now;
        // otherwise surfaceCreated starts it.
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is removed before stopping and releasing so no frame arrives for a
            // released camera; nulling camera stops surfaceCreated from using it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            // The display must be attached before startPreview; a failure is only logged and
            // leaves the screen without a preview.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            E6Log.printd(TAG, "预览失败:" + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder makes the next onResume wait for surfaceCreated before starting
        // preview.
        surfaceHolder = null;
    }

    /**
     * 解码一帧预览画面(NV21,先是整幅亮度),解不出就等下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size comes from the camera's current preview settings; the crop passed next covers
        // the whole frame, and false means no horizontal flip.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource frame = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // A ReaderException means no code was found in this frame, so the method just waits
            // for the next one.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(frame)));
            returnCode(result.getText());
        } catch (ReaderException e) {
            // 本帧没有条码
        } finally {
            // reset runs on success and on failure alike, clearing state before the next frame is
            // decoded.
            reader.reset();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * 以扫码成功的方式返回解出的条码
     */
    private void returnCode(String code) {
        E6Log.printd(TAG, "扫描结果:" + code);
        // Removing the callback stops later frames from reaching returnCode again before finish
        // takes effect.
        camera.setPreviewCallback(null);
        Intent data = new Intent();
        data.putExtra(EXTRA_CODE, code);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(EXTRA_CODE, "");
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getScreenManager().popActivity(this);
    }
}
