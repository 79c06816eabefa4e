/* Stand-in for the afinal library (not served by any registry): written from this app's calls. */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Small HTTP client: each request runs on a background thread with HttpURLConnection and its
 * result is handed to the {@link AjaxCallBack} on the main thread.
 */
public class FinalHttp {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private int mTimeout = 10 * 1000;

    public FinalHttp() {
    }

    /**
     * Connect and read timeout in milliseconds.
     */
    public void configTimeout(int timeout) {
        this.mTimeout = timeout;
    }

    public void addHeader(String header, String value) {
        mHeaders.put(header, value);
    }

    /**
     * POSTs the params (url-encoded, or multipart when they hold files) and returns the response
     * body as text.
     */
    public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
        // Only onSuccess or onFailure is delivered from here, whereas the library also calls the
        // callback's onStart before the request.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = open(url);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    writeBody(conn, params);
                    int code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        postFailure(callBack, new IOException("HTTP " + code), conn.getResponseMessage());
                        return;
                    }
                    String body = readText(conn);
                    postSuccess(callBack, body);
                } catch (Exception e) {
                    postFailure(callBack, e, e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * GETs the url into the file at target (parent folders are created) and returns that file.
     * A failed download leaves no partial file behind.
     */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        // Progress is never reported during the copy in this stub, whereas the library's download
        // can report it through the callback's onLoading. The library's download also returns an
        // HttpHandler for stopping it, while this one returns nothing.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                File file = new File(target);
                try {
                    conn = open(url);
                    conn.setRequestMethod("GET");
                    int code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        postFailure(callBack, new IOException("HTTP " + code), conn.getResponseMessage());
                        return;
                    }
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    InputStream in = new BufferedInputStream(conn.getInputStream());
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        out.close();
                        in.close();
                    }
                    postSuccess(callBack, file);
                } catch (Exception e) {
                    file.delete();
                    postFailure(callBack, e, e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(mTimeout);
        conn.setReadTimeout(mTimeout);
        conn.setUseCaches(false);
        for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
        return conn;
    }

    private static void writeBody(HttpURLConnection conn, AjaxParams params) throws IOException {
        if (params == null || !params.hasFiles()) {
            byte[] body = (params == null ? "" : params.getParamString()).getBytes("UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            return;
        }
        String boundary = "----afinal" + UUID.randomUUID().toString().replace("-", "");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setChunkedStreamingMode(0);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        try {
            for (Map.Entry<String, String> entry : params.getStringParams().entrySet()) {
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
                out.write(entry.getValue().getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
                File file = entry.getValue();
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static String readText(HttpURLConnection conn) throws IOException {
        String charset = "UTF-8";
        String type = conn.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    charset = part.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            return new String(bytes.toByteArray(), charset);
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static <T> void postSuccess(final AjaxCallBack<T> callBack, final T result) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }

    private static void postFailure(final AjaxCallBack<?> callBack, final Throwable t, final String msg) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, msg);
            }
        });
    }
}
