/*
 * Contract for showing a toast message for either a long or a short duration.
 */
package com.beldalin.th.common.views;

/**
 * <p>
 * 显示toast
 * </p>
 */
public interface IShowToast {
    public void showLongToast(String text);

    public void showShortToast(String text);

}
