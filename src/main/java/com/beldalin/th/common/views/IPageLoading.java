/*
 * Contract for showing and hiding a whole-page loading animation.
 */
package com.beldalin.th.common.views;

/**
 * <p>
 * 页面加载动画
 * </p>
 */
public interface IPageLoading {
    public void showPageLoding();

    public void hidePageLoading();
}
