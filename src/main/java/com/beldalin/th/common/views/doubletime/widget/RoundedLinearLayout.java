/*
 * Lays out children like a LinearLayout but clips everything they draw to a rounded rectangle. The
 * rectangle is rebuilt on each size change, with its corner radius taken from a layout attribute
 * or, when that is zero, from a dimension resource.
 */
package com.beldalin.th.common.views.doubletime.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.beldalin.th.R;

/**
 * 圆角线性布局
 */
public class RoundedLinearLayout extends LinearLayout
{
    /**
     * 圆角半径
     */
    private float mRoundConner;

    /**
     * 用于裁剪的路径
     */
    private Path mClip;

    @SuppressLint("NewApi")
    public RoundedLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Path clipping is not supported on hardware-accelerated canvases in older platform
        // versions, so the view renders in a software layer.
        if (Build.VERSION.SDK_INT >= 11)
        {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.roundConner);
        // When the attribute is absent the radius stays 0 until onSizeChanged substitutes the
        // default dimension.
        mRoundConner = typeArray.getDimension(0, 0);
        typeArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        mClip = new Path();
        // Inset by one pixel on every side, so a 200x100 view gets a clip from (1,1) to (199,99).
        RectF rect = new RectF(1, 1, w - 1, h - 1);

        if (mRoundConner == 0)
        {
            mRoundConner = getResources().getDimensionPixelSize(R.dimen.dim_3);
        }

        mClip.addRoundRect(rect, mRoundConner, mRoundConner, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.clipPath(mClip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

}
