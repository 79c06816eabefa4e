package com.beldalin.th.common.views.doubletime.widget;

/**
 * 滚轮的适配器接口
 */
public interface WheelAdapter
{

    /**
     * 获取适配器中条目的数量
     *
     * @return
     *            适配器中条目的数量
     */
    int getItemsCount();

    /**
     * 获取在指定索引中的条目
     * @param index
     *            条目索引
     * @return
     *            在指定索引中的条目文本，如果索引超出范围，就返回 null
     */
    String getItem(int index);

    /**
     * @return 所有条目中最长的长度或-1长度是未知的
     */
    int getMaximumLength();
}
