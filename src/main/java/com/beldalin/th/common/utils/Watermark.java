/*
 * Lays a full-size, non-clickable FrameLayout over an activity's content view, with a drawable
 * that tiles the text rotated across the whole area. The layer is found again by its tag, so
 * calling show again on the same screen replaces the old layer instead of stacking another. Color,
 * size and angle come from the shared instance's fields and are fixed into each new drawable when
 * show runs.
 */
package com.beldalin.th.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 界面水印：在 Activity 内容区之上铺一层倾斜的重复文字(一般为当前用户工号)。
 * 水印层不可点击，触摸事件照常传给下面的界面。
 */
public class Watermark {

    /** 水印层的 tag，同一界面重复调用 show 时替换旧的水印层 */
    private static final String WATERMARK_TAG = "e6_watermark_layer";

    /**
     * A single instance shared by all callers; getInstance ignores its context argument.
     */
    private static Watermark sInstance;

    /** 文字颜色(半透明灰) */
    private int mTextColor = Color.argb(0x30, 0x80, 0x80, 0x80);
    /** 文字大小 sp */
    private float mTextSizeSp = 16f;
    /** 旋转角度 */
    private float mRotation = -25f;

    private Watermark() {
    }

    public static synchronized Watermark getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Watermark();
        }
        return sInstance;
    }

    /**
     * 在 activity 的内容区上显示水印文字；text 为 null 时按空串处理。
     */
    public void show(Activity activity, String text) {
        if (activity == null) {
            return;
        }
        // android.R.id.content is the container holding the activity's own layout.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        View old = root.findViewWithTag(WATERMARK_TAG);
        if (old != null && old.getParent() == root) {
            root.removeView(old);
        }
        WatermarkDrawable drawable = new WatermarkDrawable(text == null ? "" : text,
                DP2PX2SP.sp2px(activity, mTextSizeSp), mTextColor, mRotation);
        FrameLayout layer = new FrameLayout(activity);
        layer.setTag(WATERMARK_TAG);
        layer.setBackground(drawable);
        // A non-clickable layer doesn't consume touches, so they reach the views beneath it.
        layer.setClickable(false);
        layer.setFocusable(false);
        // Added last, the layer draws above the existing content and fills it.
        root.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 以旋转后的网格平铺文字，铺满整个 bounds。
     */
    private static class WatermarkDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String mText;
        private final float mRotation;

        WatermarkDrawable(String text, float textSizePx, int color, float rotation) {
            mText = text;
            mRotation = rotation;
            mPaint.setColor(color);
            mPaint.setTextSize(textSizePx);
        }

        @Override
        public void draw(Canvas canvas) {
            // Empty text draws nothing.
            if (mText.length() == 0) {
                return;
            }
            Rect b = getBounds();
            int w = b.width();
            int h = b.height();
            if (w <= 0 || h <= 0) {
                return;
            }
            float textWidth = mPaint.measureText(mText);
            float textSize = mPaint.getTextSize();
            // Spacing follows the text size: with 48 px text 200 px wide, columns are 200 + 144 =
            // 344 px apart and rows 288 px.
            float stepX = textWidth + textSize * 3;
            float stepY = textSize * 6;
            float cx = b.left + w / 2f;
            float cy = b.top + h / 2f;
            // 旋转后仍要覆盖整个区域，所以按对角线长度铺
            float half = (float) Math.sqrt((double) w * w + (double) h * h) / 2f;
            // save and restore keep the rotation from affecting anything drawn on this canvas
            // afterwards.
            canvas.save();
            canvas.rotate(mRotation, cx, cy);
            int row = 0;
            // The grid spans the center plus or minus half the diagonal, so the rotated grid still
            // covers the corners: a 1080x1920 area has a diagonal of about 2203 px, so about 1101
            // px each way; rows run one extra step past the bottom edge.
            for (float y = cy - half; y <= cy + half + stepY; y += stepY, row++) {
                // 隔行错开半个间距
                float offset = (row % 2 == 0) ? 0 : stepX / 2f;
                // Odd rows start half a column further left so their text falls between the
                // columns of the rows around them.
                for (float x = cx - half - offset; x <= cx + half; x += stepX) {
                    canvas.drawText(mText, x, y, mPaint);
                }
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and color filter are applied through the paint used for every drawText.
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the content underneath shows through the text.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
