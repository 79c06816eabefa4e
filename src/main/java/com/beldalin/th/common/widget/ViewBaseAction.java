/*
 * Contract for a widget that can be shown and hidden.
 */
package com.beldalin.th.common.widget;

public interface ViewBaseAction {
    /**
     * 显示
     */
    void show();

    /**
     * 隐藏
     */
    void hide();
}
