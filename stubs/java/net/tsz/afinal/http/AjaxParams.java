/* Stand-in for the afinal library (not served by any registry): written from this app's calls. */
package net.tsz.afinal.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a {@link net.tsz.afinal.FinalHttp} post: text values and files.
 * With any file the request is sent as multipart/form-data, otherwise url-encoded.
 */
public class AjaxParams {

    private final Map<String, String> mStrings = new LinkedHashMap<String, String>();
    private final Map<String, File> mFiles = new LinkedHashMap<String, File>();

    public AjaxParams() {
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            mStrings.put(key, value);
        }
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            mFiles.put(key, file);
        }
    }

    public Map<String, String> getStringParams() {
        return mStrings;
    }

    public Map<String, File> getFileParams() {
        return mFiles;
    }

    public boolean hasFiles() {
        return !mFiles.isEmpty();
    }

    /**
     * The text fields as an application/x-www-form-urlencoded string (UTF-8).
     */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : mStrings.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getParamString();
    }
}
