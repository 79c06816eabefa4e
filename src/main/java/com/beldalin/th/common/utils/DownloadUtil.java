package com.beldalin.th.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载(如新版本 apk)：在后台线程用 HttpURLConnection 下载，结果和进度回调到主线程。
 */
public class DownloadUtil {

    private static final String TAG = "DownloadUtil";

    /**
     * 下载回调，均在主线程调用。
     */
    public interface DownloadListner {
        /** 下载完成 */
        void download_ok();

        /** 下载失败 */
        void download_error();

        /** 下载进度 0..100 */
        void setDownloadProgress(int progess);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 下载 url 到 savePath(含文件名)，已存在的同名文件会被覆盖。
     */
    public static void download(final String url, final String savePath, final DownloadListner listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = doDownload(url, savePath, listener);
                if (listener == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.download_ok();
                        } else {
                            listener.download_error();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private static boolean doDownload(String url, String savePath, final DownloadListner listener) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.connect();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                E6Log.printe(TAG, "response code " + conn.getResponseCode());
                return false;
            }
            long total = conn.getContentLength();
            File file = new File(savePath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                done += len;
                if (total > 0 && listener != null) {
                    final int progress = (int) (done * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.setDownloadProgress(progress);
                            }
                        });
                    }
                }
            }
            out.flush();
            return true;
        } catch (IOException e) {
            E6Log.printe(TAG, "download failed: " + e.getMessage());
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
