/* Stand-in for the Album library (com.yanzhenjie.album, not served by any registry): written from this app's calls. */
package com.yanzhenjie.album;

import android.widget.ImageView;

/**
 * Loads album thumbnails and previews into an ImageView.
 */
public interface AlbumLoader {

    void load(ImageView imageView, AlbumFile albumFile);

    void load(ImageView imageView, String url);
}
