/*
 * Draws a bitmap as a circle of a given radius. setData builds a shader that stretches the bitmap
 * onto a 2r by 2r square, and draw fills a circle of radius r with it at the canvas's top-left
 * corner. Nothing is drawn until a non-null bitmap is set.
 */
package com.beldalin.th.common.views.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {

    private Paint mPaint = new Paint();

    private Matrix mMatrix = new Matrix();

    private int mRadius;

    private Bitmap mSrc;

    public void setData(Bitmap bm, int radius) {
        mSrc = bm;
        mRadius = radius;
        if(mSrc != null) {
            // 重置画笔 配置抗锯齿
            mPaint.reset();
            mPaint.setAntiAlias(true);

            BitmapShader bitmapShader = new BitmapShader(bm,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // 根据radius缩放到指定大小
            mMatrix.reset();
            // Width and height are scaled independently, so the bitmap is distorted rather than
            // cropped. A 100x50 bitmap with radius 40 becomes 80x80, with factors 0.8 and 1.6.
            mMatrix.setScale(radius * 2f / bm.getWidth(), radius * 2f
                    / bm.getHeight());
            bitmapShader.setLocalMatrix(mMatrix);
            mPaint.setShader(bitmapShader);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if(mSrc == null) {
            return;
        }
        //用radius 作为半径画一个圆形 (x , y) 即是直接的圆心
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
    }

    @Override
    public void setAlpha(int arg0) {
    }

    @Override
    public void setColorFilter(ColorFilter arg0) {
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight()
    {
        return mSrc == null ? -1 : mSrc.getHeight();
    }

    @Override
    public int getIntrinsicWidth()
    {
        return mSrc == null ? -1 : mSrc.getWidth();
    }

}
