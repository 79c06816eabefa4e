/*
 * Wraps both ViewPager touch entry points, interception and handling, so an
 * IllegalArgumentException thrown by the superclass is printed and the event is reported as not
 * taken.
 */
package com.beldalin.th.common.views.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的ViewPager。
 * PhotoView缩放时多点触控可能让ViewPager拦截事件时抛出IllegalArgumentException
 * (pointerIndex out of range)，这里把它吞掉，不拦截这次事件。
 */
public class E6ViewHackyPager extends ViewPager {

    public E6ViewHackyPager(Context context) {
        super(context);
    }

    public E6ViewHackyPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // false here means the pager does not intercept, so the event stays with the child
            // view.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // false tells the parent this event was not handled by the pager.
            return false;
        }
    }
}
