/* Stand-in for the afinal library (not served by any registry): written from this app's calls. */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from an http(s) url or a local file path on a background thread, scaled down to
 * about the requested size, and sets them on the ImageView on the main thread. Decoded bitmaps
 * are kept in a small shared memory cache.
 */
public class FinalBitmap {

    private static final String TAG = "FinalBitmap";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private FinalBitmap() {
    }

    /**
     * The loader keeps no per-context state, so the context is not needed.
     */
    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    /**
     * Shows the image at uri in imageView, decoded to at least width x height pixels where the
     * source allows (power-of-two down-sampling). When fadeIn is true the image fades in.
     * If the view is given another uri before this one finishes, this result is dropped.
     */
    public void display(final ImageView imageView, final String uri, final int width, final int height,
                        final boolean fadeIn) {
        if (imageView == null || uri == null || uri.length() == 0) {
            return;
        }
        final String key = uri + "#" + width + "x" + height;
        imageView.setTag(key);
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, width, height);
                if (bitmap == null) {
                    return;
                }
                CACHE.put(key, bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!key.equals(imageView.getTag())) {
                            return;
                        }
                        imageView.setImageBitmap(bitmap);
                        if (fadeIn) {
                            imageView.setAlpha(0f);
                            imageView.animate().alpha(1f).setDuration(200);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String uri, int width, int height) {
        try {
            byte[] data = readAll(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            if (width > 0 && height > 0) {
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            Log.e(TAG, "load failed: " + uri, e);
            return null;
        }
    }

    private static byte[] readAll(String uri) throws IOException {
        InputStream in;
        HttpURLConnection conn = null;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                conn.disconnect();
                throw new IOException("HTTP " + code);
            }
            in = conn.getInputStream();
        } else {
            in = new FileInputStream(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
