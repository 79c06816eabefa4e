/*
 * Wraps a caller-supplied view in a Dialog that uses the "dialog" style resolved through
 * ResourceIdUtil. It applies the cancel flag and returns the dialog without showing it; every
 * other dialog class here builds on this.
 */
package com.beldalin.th.common.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.beldalin.th.common.utils.ResourceIdUtil;

/**
 * 
 * 通过一个布局文件生成一个对话框
 * 
 *
 */
public class DialogBuilder {
	/**
	 * 
	 * 通过一个视图布局文件生成一个对话框
	 * 
	 */
	public static Dialog createDialogByView(Context context, View rootView,boolean isCancle) {
		Dialog loadingDialog = new Dialog(context,ResourceIdUtil.getResourceIdByCode(context, "style", "dialog"));// 创建自定义样式dialog
		// When false, the back key does not close the dialog.
		loadingDialog.setCancelable(isCancle);// 是否可取消

		// 设置布局
		loadingDialog.setContentView(rootView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		return loadingDialog;

	}
}
