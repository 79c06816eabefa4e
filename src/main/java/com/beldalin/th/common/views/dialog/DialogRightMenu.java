/*
 * Shows a drop-down menu dialog pinned to the top-left of the screen, 50 dp below the top edge,
 * using one of two layouts. show() builds the window, positions it and shows it. It then wires
 * whichever menu entries the chosen layout contains to the matching OnMenuItemClick method, and
 * each entry dismisses the menu first. The callback is called without a null check, so
 * setOnMenuItemClick must be called before any entry is tapped.
 */
package com.beldalin.th.common.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.utils.DP2PX2SP;

public class DialogRightMenu {
	private Dialog proDia;
	private Activity activity;
	private TextView xldbTv;// 线路对比
	private TextView cbdbTv;
	private TextView addCarTv;
	private TextView addDriverTv;
	private TextView scanTv;// 扫一扫

	private Boolean isCancle = true;
	
	private OnMenuItemClick onMenuItemClick;

	public DialogRightMenu(Activity activity) {
		this.activity = activity;
		

	}

	public void setCancleAble(Boolean isCancle) {
		this.isCancle = isCancle;
	}



	public OnMenuItemClick getOnMenuItemClick() {
		return onMenuItemClick;
	}

	public void setOnMenuItemClick(OnMenuItemClick onMenuItemClick) {
		this.onMenuItemClick = onMenuItemClick;
	}

	/**
	 * isAll true inflates dialog_right_menu and false inflates dialog_right_menu_group. Each entry
	 * lookup below is null-checked, so an entry missing from the chosen layout is simply left
	 * unwired.
	 */
	public void show(boolean isAll) {
		if (activity != null) {
			View v ;
			if (isAll) {
				v = activity.getLayoutInflater().inflate(
						R.layout.dialog_right_menu, null);
			} else {
				v = activity.getLayoutInflater().inflate(
						R.layout.dialog_right_menu_group, null);
			}
			
			proDia = DialogBuilder.createDialogByView(activity, v, isCancle);
			DisplayMetrics dm = new DisplayMetrics();
			// 取得窗口属性
			
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			// 窗口的宽度

			int width = dm.widthPixels;
			FrameLayout framedialog = (FrameLayout) v
					.findViewById(R.id.framedialog);
			// The frame spans the full screen width, and its height wraps its content.
			FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(width,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			framedialog.setLayoutParams(pp);

			Window window = proDia.getWindow();
			// With TOP|LEFT gravity, wl.x and wl.y are offsets from the top-left corner. Setting y
			// to hOffset moves the menu down by 50 dp converted to pixels.
			window.setGravity(Gravity.TOP | Gravity.LEFT);
			int hOffset = DP2PX2SP.dp2px(activity, 50.0F);// 控件下方y
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0; // x小于0左移，大于0右移
			wl.y =hOffset; // y小于0上移，大于0下移
			window.setAttributes(wl);
			proDia.onWindowAttributesChanged(wl);
			// Touching outside the menu closes it, independent of the back-key flag set through
			// the builder.
			proDia.setCanceledOnTouchOutside(true);
			proDia.show();

			scanTv = (TextView) v.findViewById(R.id.tv_scan);
			xldbTv = (TextView) v.findViewById(R.id.tv_xldb);// 线路对比
			cbdbTv = (TextView) v.findViewById(R.id.tv_cbdb);
			addCarTv = (TextView) v.findViewById(R.id.tv_addCar);
			addDriverTv = (TextView) v.findViewById(R.id.tv_addDriver);
			// scanTv is null when the inflated layout has no tv_scan entry; in that case no
			// handler is attached.
			if (scanTv != null) {
				scanTv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						hidden();
						onMenuItemClick.toScan();
						
					}
				});
			}
			if (xldbTv != null) {
				xldbTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						hidden();
						onMenuItemClick.toXldb();

					}
				});
			}

			if (cbdbTv != null) {
				cbdbTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						hidden();
						onMenuItemClick.toCbdb();

					}
				});
			}

			if (addCarTv != null) {
				addCarTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						hidden();
						onMenuItemClick.toAddCar();

					}
				});
			}
			
			if (addDriverTv != null) {
				addDriverTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						hidden();
						onMenuItemClick.toAddDriver();

					}
				});
			}
		}
	}

	public void hidden() {
		if (proDia != null) {
			proDia.dismiss();
		}
	}

	public interface OnMenuItemClick {
		public void toXldb();

		public void toCbdb();

		public void toAddCar();

		public void toAddDriver();
		
		public void toScan();
	}
}
