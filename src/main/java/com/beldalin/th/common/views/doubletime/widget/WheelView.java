/*
 * Draws a vertical picker itself instead of using child views. It reads item texts from a
 * WheelAdapter and lays them out around a middle row, with an index and a pixel drag offset as its
 * only scroll state. Drag moves add to scrollingOffset; applyOffset turns each whole row of offset
 * into a one-step setCurrentItem, and releasing the finger snaps to the nearest row. Every index
 * change, whether from code or from a drag, goes through setCurrentItem, which notifies the
 * registered listeners synchronously.
 */
package com.beldalin.th.common.views.doubletime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮控件
 * 从WheelAdapter取条目文字，竖向排列显示VISIBLE_ITEMS行，中间一行为当前项。
 * 上下拖动滚动，松手后停在最近的一项；当前项改变时通知OnWheelChangedListener。
 */
public class WheelView extends View {

    /** 可见条目数 */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem = 0;

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private int itemHeight;

    /** 拖动中的偏移量(像素)，正值表示内容向下移动 */
    private float scrollingOffset;
    private float lastTouchY;

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Text sizes follow the user's font scale through scaledDensity, while row height and line
        // width use plain density; for example, a 40dp row is 80px at density 2.
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        float density = context.getResources().getDisplayMetrics().density;
        itemPaint.setTextSize(16 * scaled);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(18 * scaled);
        currentPaint.setColor(Color.BLACK);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        itemHeight = (int) (40 * density);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Shrinking the adapter pulls currentItem down to the last index, or to 0 for an empty
        // adapter, without notifying listeners; a larger adapter keeps the index.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项，超出范围时忽略
     */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
            return;
        }
        // Setting the same index again is silent. Listeners run before the redraw and already see
        // the new value through getCurrentItem.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The requested height is five rows plus padding, resolved against the parent's spec; the
        // width is whatever the parent offers.
        int desired = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(desired, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // half is 3, so seven rows are drawn, two more than VISIBLE_ITEMS, so a row sliding in
        // from the edge during a drag is already painted.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = getItemText(currentItem + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            // The middle row uses the larger dark paint only while it is less than half a row away
            // from the centre.
            Paint paint = (i == 0 && Math.abs(scrollingOffset) < itemHeight / 2f) ? currentPaint : itemPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Moving the baseline by half of ascent plus descent centres the glyphs vertically on
            // y.
            canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2f, paint);
        }
        // 当前项上下的分隔线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    private String getItemText(int index) {
        if (index < 0 || index >= adapter.getItemsCount()) {
            return null;
        }
        return adapter.getItem(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
            // Events are consumed even when nothing can scroll, so they are not passed back to the
            // parent.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops an enclosing scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive offset means the finger moved down, bringing earlier items into view.
                scrollingOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                applyOffset();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 停到最近的一项
                if (Math.abs(scrollingOffset) > itemHeight / 2f) {
                    int step = scrollingOffset > 0 ? -1 : 1;
                    int target = currentItem + step;
                    setCurrentItem(target);
                }
                scrollingOffset = 0;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * 拖动超过一整行时切换当前项，并把偏移量限制在首尾之内
     */
    private void applyOffset() {
        // Example with 40px rows: an offset of 95 at item 5 becomes item 3 with 15 left over. Each
        // step notifies listeners, so a long drag reports every item it passes. At the first or
        // last item the loops stop and the remaining pull is capped at half a row.
        int count = adapter.getItemsCount();
        while (scrollingOffset >= itemHeight) {
            if (currentItem == 0) {
                break;
            }
            scrollingOffset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        while (scrollingOffset <= -itemHeight) {
            if (currentItem == count - 1) {
                break;
            }
            scrollingOffset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        if (currentItem == 0 && scrollingOffset > 0) {
            scrollingOffset = Math.min(scrollingOffset, itemHeight / 2f);
        }
        if (currentItem == count - 1 && scrollingOffset < 0) {
            scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2f);
        }
    }
}
