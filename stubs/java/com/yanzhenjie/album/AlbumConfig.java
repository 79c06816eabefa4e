/* Stand-in for the Album library (com.yanzhenjie.album, not served by any registry): written from this app's calls. */
package com.yanzhenjie.album;

import android.content.Context;

import java.util.Locale;

/**
 * Album settings: the image loader and the locale, built with {@link #newBuilder(Context)}.
 */
public class AlbumConfig {

    private final Context mContext;
    private final AlbumLoader mAlbumLoader;
    private final Locale mLocale;

    private AlbumConfig(Builder builder) {
        this.mContext = builder.mContext;
        // A loader that is never set stays null in this stub, whereas the library falls back to
        // its default loader.
        this.mAlbumLoader = builder.mAlbumLoader;
        this.mLocale = builder.mLocale == null ? Locale.getDefault() : builder.mLocale;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return mContext;
    }

    public AlbumLoader getAlbumLoader() {
        return mAlbumLoader;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public static final class Builder {

        private final Context mContext;
        private AlbumLoader mAlbumLoader;
        private Locale mLocale;

        private Builder(Context context) {
            this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setAlbumLoader(AlbumLoader loader) {
            this.mAlbumLoader = loader;
            return this;
        }

        public Builder setLocale(Locale locale) {
            this.mLocale = locale;
            return this;
        }

        public AlbumConfig build() {
            return new AlbumConfig(this);
        }
    }
}
