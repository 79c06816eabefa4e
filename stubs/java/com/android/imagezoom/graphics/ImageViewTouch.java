/* Stand-in for the ImageViewTouch (imagezoom) library (not served by any registry): written from this app's calls.
 * A plain stand-in of the zoom view: no pinch or double-tap zoom. */
package com.android.imagezoom.graphics;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image view used for photo previews; see {@link ImageViewTouchBase}.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    public ImageViewTouch(Context context) {
        super(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
