/*
 * Builds a loading dialog: it inflates the loading_dialog layout, starts the progress animation on
 * its image, sets the message text, and places the dialog_view layout into a Dialog with the
 * "dialog" style. Every resource is resolved from a type and name pair through ResourceIdUtil
 * rather than from R fields. The dialog is returned without being shown; the caller must show and
 * dismiss it.
 */
package com.beldalin.th.common.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.common.utils.ResourceIdUtil;

/**
 * <br/>
 * 等待加载界面
 * <br/>
 * 
 */
public class ProgressLoadingDialog
{

	public static Dialog createLoadingDialog(Context context, String msg, boolean isCancle)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(ResourceIdUtil.getResourceIdByCode(context, "layout", "loading_dialog"), (ViewGroup) null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(ResourceIdUtil.getResourceIdByCode(context, "id", "dialog_view"));// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(ResourceIdUtil.getResourceIdByCode(context, "id", "img_load"));
		TextView tipTextView = (TextView) v.findViewById(ResourceIdUtil.getResourceIdByCode(context, "id", "tipTextView"));// 提示文字

		// 加载动画

		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, ResourceIdUtil.getResourceIdByCode(context, "anim", "progress_loading_animation"));

		// 使用ImageView显示动画

		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		// The animation is started before the dialog exists, so it is already running when the
		// caller shows the dialog.
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, ResourceIdUtil.getResourceIdByCode(context, "style", "dialog"));// 创建自定义样式dialog

		// Passing false keeps the back key from closing the dialog while loading is in progress.
		loadingDialog.setCancelable(isCancle);// 是否可以用“返回键”取消

		// Only the inner dialog_view layout becomes the dialog content, not the whole inflated
		// view v.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

		return loadingDialog;

	}
}
