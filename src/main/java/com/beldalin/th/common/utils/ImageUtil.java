/*
 * Handles the photo workflow: where camera shots go and what they are named, turning a picked
 * image's Uri into a readable local path, turning photos upright from their EXIF orientation, and
 * decoding or re-encoding images at reduced size for display and upload. getPath tries the Uri's
 * own file path, then the document provider, then the media DATA column, and falls back to copying
 * the bytes into the cache. decodeSampled is shared by getPathBitMap and getCmpImg2Stream. Errors
 * in the Uri, EXIF and decode steps are logged through E6Log and end in null or an untouched file.
 * It can also render a detached view into a bitmap.
 */
package com.beldalin.th.common.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import com.beldalin.th.common.application.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片工具：拍照路径、相册 Uri 转路径、旋转纠正、采样率、压缩上传、View 转 Bitmap。
 */
public class ImageUtil {

    /**
     * Log tag for every E6Log message written by this class.
     */
    private static final String TAG = "ImageUtil";

    /** 上传时的 JPEG 压缩质量 */
    private static final int UPLOAD_QUALITY = 80;

    /**
     * 拍照图片的存放目录(以分隔符结尾)，目录不存在时创建。
     * 优先使用应用专属的外部目录(无需存储权限)，取不到时用 SD 卡根目录下的 e6gps/image。
     */
    public static String getImagePath() {
        File dir = null;
        MyApplication app = MyApplication.getInstance();
        // With no application instance, or when getExternalFilesDir returns null because external
        // storage is unavailable, the directory under the storage root is used instead.
        if (app != null) {
            dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "e6gps/image");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 按当前时间生成的图片文件名，例如 IMG_20190227_153012_123.jpg
     */
    public static String getImageFileName() {
        // Milliseconds keep two shots in the same second apart; a new SimpleDateFormat per call
        // avoids sharing that non-thread-safe class.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault());
        return "IMG_" + sdf.format(new Date()) + ".jpg";
    }

    /**
     * 文件路径对应的 file:// Uri (7.0 以下拍照用)
     */
    public static Uri getImageFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * 相册返回的 Uri 转为本地文件路径。取不到真实路径时把内容复制到缓存目录并返回该文件路径；
     * 失败返回 null。
     */
    public static String getPath(Context context, Uri uri) {
        // A null Uri returns null at once, without the copy fallback.
        if (uri == null) {
            return null;
        }
        String path = null;
        try {
            // File Uris need no lookup; document Uris are tested before the generic content branch
            // because they also carry the content scheme and would otherwise go straight to the
            // column query.
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && DocumentsContract.isDocumentUri(context, uri)) {
                path = getDocumentPath(context, uri);
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                path = queryDataColumn(context, uri, null, null);
            }
        } catch (Exception e) {
            // Lookup failures are only logged; the readability check and copy fallback below still
            // run.
            E6Log.printe(TAG, "getPath: " + e.getMessage());
        }
        // A path is used only when the file can actually be read; a null or unreadable path makes
        // the content be copied through the resolver instead.
        if (path == null || !new File(path).canRead()) {
            path = copyToCache(context, uri);
        }
        return path;
    }

    private static String getDocumentPath(Context context, Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // primary:DCIM/xxx.jpg
            String[] split = docId.split(":");
            // Only the primary volume is resolved; other volumes fall through to null and so to
            // the copy fallback in getPath.
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            try {
                // Download document ids must be numeric to be appended as a row id; a non-numeric
                // id returns null.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return queryDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // image:1234
            String[] split = docId.split(":");
            if (split.length > 1) {
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Any type prefix other than video or audio is looked up in the images collection,
                // with split[1] matched against _id.
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Only the DATA column is requested, and only the first row is read.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            E6Log.printe(TAG, "queryDataColumn: " + e.getMessage());
        } finally {
            // The cursor is closed on every path, including the early return of the value.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            // openInputStream can return null, which ends the copy with null.
            if (in == null) {
                return null;
            }
            // The copy goes to the internal cache under a timestamp name, so each call creates a
            // new file.
            File file = new File(context.getCacheDir(), getImageFileName());
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read reports -1 at end of stream.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            E6Log.printe(TAG, "copyToCache: " + e.getMessage());
            return null;
        } finally {
            // Both streams are closed on success and failure alike; closeQuietly accepts the null
            // left when opening failed.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 按 EXIF 方向把照片旋转为正向并覆盖原文件；无需旋转或失败时原文件不变。
     */
    public static void processPhoto(String path) {
        if (path == null) {
            return;
        }
        int degree = readPictureDegree(path);
        // Degree 0 also covers a missing tag, an unreadable file and mirrored orientations, all of
        // which leave the file as it is.
        if (degree == 0) {
            return;
        }
        Bitmap bitmap = null;
        Bitmap rotated = null;
        FileOutputStream out = null;
        try {
            // The full-size bitmap is decoded; memory exhaustion is caught below.
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The original file is overwritten at quality 100; Bitmap.compress writes no EXIF, so
            // the saved file has no orientation tag and a second call finds degree 0 and does
            // nothing.
            out = new FileOutputStream(path);
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            E6Log.printe(TAG, "processPhoto: " + e.getMessage());
        } catch (OutOfMemoryError e) {
            E6Log.printe(TAG, "processPhoto OOM: " + e.getMessage());
        } finally {
            closeQuietly(out);
            // createBitmap may hand back the source bitmap itself; this check keeps one object
            // from being recycled twice.
            if (rotated != null && rotated != bitmap) {
                rotated.recycle();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /** 读取 EXIF 中的旋转角度：0 / 90 / 180 / 270 */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing orientation tag reads as NORMAL and maps to 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file counts as upright, so processPhoto leaves it alone.
            return 0;
        }
    }

    /**
     * 计算 inSampleSize。options 须已用 inJustDecodeBounds 读出宽高。
     *
     * @param minSideLength  解码后短边至少保留的像素，-1 表示不限
     * @param maxNumOfPixels 解码后最多的像素数，-1 表示不限
     * @return 不大于 8 时为 2 的幂，更大时为 8 的倍数；至少为 1
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // Without known dimensions the image is decoded at full size.
        if (w <= 0 || h <= 0) {
            return 1;
        }
        // 像素数限制给出的最小采样率
        int byPixels = maxNumOfPixels <= 0 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // byPixels is the smallest factor keeping w*h/factor² within the limit: 4000x3000 with a
        // 1,000,000 limit gives ceil(sqrt(12)) = ceil(3.46) = 4.
        int initial = byPixels;
        // bySide is how many times minSideLength fits into the short side; it is used alone when
        // there is no pixel limit, otherwise the larger of bySide and byPixels wins: with the
        // example above and minSideLength 500, floor(3000/500) = 6 beats 4.
        if (minSideLength > 0) {
            // 短边限制给出的最大采样率；两者冲突时以像素数限制为准
            int bySide = (int) Math.floor(Math.min(w, h) / minSideLength);
            if (maxNumOfPixels <= 0) {
                initial = bySide;
            } else if (bySide >= byPixels) {
                initial = bySide;
            }
        }
        // bySide is 0 when the short side is below minSideLength, so the factor is clamped to 1.
        if (initial < 1) {
            initial = 1;
        }
        // Up to 8 the factor rounds up to a power of two: 3 becomes 4, 6 becomes 8.
        if (initial <= 8) {
            int size = 1;
            while (size < initial) {
                size <<= 1;
            }
            return size;
        }
        // Above 8 it rounds up to a multiple of 8: 10 becomes 16, 17 becomes 24.
        return (initial + 7) / 8 * 8;
    }

    /**
     * 按目标宽高采样解码本地图片(只缩小不放大)，失败返回 null。
     */
    public static Bitmap getPathBitMap(String filePath, int width, int height) {
        return decodeSampled(filePath, width, height);
    }

    private static Bitmap decodeSampled(String filePath, float reqWidth, float reqHeight) {
        if (filePath == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        // A file that can't be decoded leaves the sizes at 0 or below and returns null.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        // 横竖按图片方向对齐：长边对长边，短边对短边
        float reqLong = Math.max(reqWidth, reqHeight);
        float reqShort = Math.min(reqWidth, reqHeight);
        int imgLong = Math.max(opts.outWidth, opts.outHeight);
        int imgShort = Math.min(opts.outWidth, opts.outHeight);
        int sample = 1;
        // Doubling continues only while halving again keeps both sides at or above the request: a
        // 4000x3000 image for 800x600 goes to 2 and 4, then stops because 4000/8 = 500 < 800,
        // decoding at 1000x750.
        while (imgLong / (sample * 2) >= reqLong && imgShort / (sample * 2) >= reqShort) {
            sample *= 2;
        }
        opts.inSampleSize = sample;
        // The bounds-only flag must be cleared or the second pass would again return no pixels.
        opts.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(filePath, opts);
        } catch (OutOfMemoryError e) {
            E6Log.printe(TAG, "decodeSampled OOM: " + e.getMessage());
            return null;
        }
    }

    /**
     * 按目标宽高压缩图片，返回 JPEG 数据流用于上传；图片无法解码时返回 null。
     */
    public static InputStream getCmpImg2Stream(String filePath, float width, float height) {
        // Sampling only reaches powers of two; the exact fit comes from the scaling below.
        Bitmap bitmap = decodeSampled(filePath, width, height);
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = bitmap;
        float reqLong = Math.max(width, height);
        float reqShort = Math.min(width, height);
        int imgLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
        int imgShort = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The tighter of the two ratios makes both sides fit: a 1000x750 decode for 800x600 gives
        // min(0.8, 0.8) = 0.8 and 800x600; Math.max(1, …) keeps a very thin image from rounding to
        // zero width.
        float scale = Math.min(reqLong / imgLong, reqShort / imgShort);
        if (scale < 1f) {
            scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        // The whole JPEG is held in memory and the returned stream reads from that byte array, so
        // both bitmaps can be recycled before returning.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, baos);
        if (scaled != bitmap) {
            scaled.recycle();
        }
        bitmap.recycle();
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * 把(未显示的)View 测量、布局后绘制成 Bitmap，用于地图 Marker 图标。
     */
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED in both directions lets a view with no parent report its own content size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Bitmap.createBitmap rejects zero sizes, so a view that measures 0 still gets a 1x1
        // bitmap.
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        // Layout must run before draw so the view and its children have positions and sizes.
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Close failures are ignored, and null is accepted for streams that were never opened.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
