package com.beldalin.th.common.views.doubletime.widget;

/**
 * 滚轮的Scroll监听
 */
public interface OnWheelScrollListener
{
    /**
     * 滚轮开始滚动
     *
     * @param wheel
     *            滚轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚轮完成滚动
     *
     * @param wheel
     *            滚轮
     */
    void onScrollingFinished(WheelView wheel);
}
