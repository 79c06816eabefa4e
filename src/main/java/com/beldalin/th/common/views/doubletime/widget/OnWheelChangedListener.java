package com.beldalin.th.common.views.doubletime.widget;

/**
 * 滚轮的Changed监听
 */
public interface OnWheelChangedListener
{
    /**
     * 滚轮改变事件
     *
     * @param wheel
     *            滚轮
     * @param oldValue
     *            改变前的自定义值
     * @param newValue
     *            改变后的自定义值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
