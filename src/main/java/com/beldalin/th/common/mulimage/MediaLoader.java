/*
 * Image loader plugged into the Album picker; both overloads end in one xUtils bind call that
 * fills the view using a single shared option set.
 */
package com.beldalin.th.common.mulimage;

import android.widget.ImageView;

import com.beldalin.th.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 相册(Album)的图片加载器：通过 xUtils 加载本地路径或网络地址，居中裁剪，加载中/失败显示默认图。
 */
public class MediaLoader implements AlbumLoader {

    /**
     * Built once per loader and reused for every load; CENTER_CROP fills the view, and the same
     * default image shows while loading and after a failure.
     */
    private final ImageOptions mOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.mipmap.img_default)
            .setFailureDrawableId(R.mipmap.img_default)
            .build();

    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        // Forwards the file's path to the String overload, so local files and network addresses
        // take the same xUtils path.
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        x.image().bind(imageView, url, mOptions);
    }
}
