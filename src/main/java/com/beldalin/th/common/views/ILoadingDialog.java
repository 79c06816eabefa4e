/*
 * Contract for showing a progress dialog with a given message and hiding it again.
 */
package com.beldalin.th.common.views;

/**
 * <p>
 * 加载对话框
 * </p>
 */
public interface ILoadingDialog {
    public void showProgressDialog(String text);

    public void hideProgressDialog();

}
