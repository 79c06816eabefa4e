/* Stand-in for the ImageViewTouch (imagezoom) library (not served by any registry): written from this app's calls. */
package com.android.imagezoom.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plain ImageView base of the zoom view: it places the bitmap by the display type or by a given
 * matrix. This stand-in has no pinch zoom, so the zoom limits are accepted but not used.
 */
public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        /** Keep the image at its own size (or the given matrix). */
        NONE,
        /** Scale the image to fit the view. */
        FIT_TO_SCREEN,
        /** Scale down only when the image is bigger than the view. */
        FIT_IF_BIGGER
    }

    private DisplayType mDisplayType = DisplayType.FIT_IF_BIGGER;

    public ImageViewTouchBase(Context context) {
        super(context);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDisplayType(DisplayType type) {
        this.mDisplayType = type == null ? DisplayType.NONE : type;
    }

    /**
     * Shows bitmap placed by matrix when one is given, else by the display type.
     *
     * @param minZoom not used by this stand-in (-1 means default)
     * @param maxZoom not used by this stand-in (-1 means default)
     */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        if (matrix != null) {
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        } else if (mDisplayType == DisplayType.FIT_TO_SCREEN) {
            setScaleType(ScaleType.FIT_CENTER);
        } else if (mDisplayType == DisplayType.FIT_IF_BIGGER) {
            setScaleType(ScaleType.CENTER_INSIDE);
        } else {
            setScaleType(ScaleType.CENTER);
        }
        setImageBitmap(bitmap);
    }
}
