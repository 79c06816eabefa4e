/*
 * Paints only a filled circle textured with the image. onDraw skips ImageView's own drawing, turns
 * the drawable into a Bitmap, scales and centres it through a shader matrix, and fills the circle
 * inscribed in the padded area. Because the superclass drawing is skipped, any scaleType set on
 * the view has no effect.
 */
package com.beldalin.th.common.views.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：把图片居中裁剪后画在以控件中心为圆心、短边一半为半径的圆里
 */
public class CircleImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when there is no drawable or before the view has a positive content
        // size.
        if (bitmap == null || w <= 0 || h <= 0) {
            return;
        }
        float radius = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;

        // 居中裁剪：按较大的缩放比例铺满直径为2r的正方形
        float scale = Math.max(radius * 2 / bitmap.getWidth(), radius * 2 / bitmap.getHeight());
        mMatrix.reset();
        mMatrix.setScale(scale, scale);
        // Example: for 100x60 content the radius is 30; a 200x100 bitmap gets scale max(0.3, 0.6)
        // = 0.6, becoming 120x60, and is shifted by -10 and 0, so its sides are cropped while its
        // height fills the circle.
        mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }

    /**
     * 取出图片的Bitmap；非BitmapDrawable时画到一张新的Bitmap上
     */
    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size, such as plain colours, are rendered at the view's
        // size, at least 1x1 because createBitmap rejects zero; such drawables get a new bitmap on
        // every draw.
        if (dw <= 0 || dh <= 0) {
            dw = Math.max(getWidth(), 1);
            dh = Math.max(getHeight(), 1);
        }
        Bitmap bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        drawable.setBounds(0, 0, dw, dh);
        drawable.draw(c);
        return bitmap;
    }
}
