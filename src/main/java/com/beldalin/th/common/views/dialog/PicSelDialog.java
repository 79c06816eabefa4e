/*
 * Offers a choice between taking a photo and picking from the album. show() inflates
 * dialog_pic_select and shows it at 4/5 of the screen width. It attaches one shared click listener
 * to both options; that listener dismisses the dialog and then calls the matching PicSelCallback
 * method.
 */
package com.beldalin.th.common.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldalin.th.R;

/**
 * 图片获取选择
 * 
 * 
 */
public class PicSelDialog {
	private Activity activity;
	private PicSelCallback picSelCallBack;

	private Dialog myDialog;
	private Boolean isCancle = true;

	// 构造函数
	public PicSelDialog(Activity activity, PicSelCallback picSelCallBack) {
		this.activity = activity;
		// picSelCallBack is called without a null check, so a non-null callback is required.
		this.picSelCallBack = picSelCallBack;

	}

	public void setCancleAble(Boolean isCancle) {
		this.isCancle = isCancle;
	}

	public void show() {
		if (activity != null) {
			View v = activity.getLayoutInflater().inflate(
					R.layout.dialog_pic_select, null);
			myDialog = DialogBuilder.createDialogByView(activity, v, isCancle);
			myDialog.show();

			DisplayMetrics dm = new DisplayMetrics();
			// 取得窗口属性

			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			// 窗口的宽度

			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			int heightSplit = screenHeight / 4 + 10;
			int noSplit = screenHeight / 8;

			// For example, a screen 1080 px wide gives 864 px.
			int screenDividWidth = screenWidth * 4 / 5;// 宽度为屏幕的4/5
			int width = screenDividWidth;
			FrameLayout framedialog = (FrameLayout) v
					.findViewById(R.id.framedialog);
			FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(width,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			framedialog.setLayoutParams(pp);

			TextView photoGraphTv = (TextView) v
					.findViewById(R.id.tv_photo_graph);
			TextView albumSelTv = (TextView) v.findViewById(R.id.tv_album_sel);

			photoGraphTv.setOnClickListener(tvClickListener);
			albumSelTv.setOnClickListener(tvClickListener);

		}

	}

	/**
	 * Initialized when the object is constructed, so it already exists when show() attaches it. It
	 * dispatches on the clicked view's id; any id other than the two handled ones does nothing.
	 */
	private View.OnClickListener tvClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_photo_graph:
				hidden();
				picSelCallBack.toPhotoGraph();
				break;
			case R.id.tv_album_sel:
				hidden();
				picSelCallBack.toAlbumSel();
				break;

			}

		}
	};

	public void hidden() {
		if (myDialog != null) {
			myDialog.dismiss();
		}
	}

	public interface PicSelCallback {
		public void toPhotoGraph();

		public void toAlbumSel();
	}

}
