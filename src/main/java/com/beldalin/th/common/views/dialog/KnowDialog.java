/*
 * Shows an acknowledgement dialog from the know_dialog layout, with a title, content text, a time
 * line, a remark field and optional sections. show() inflates and shows the dialog and caches its
 * views in fields. setTime, getRemark and the lay show/hide methods all work through those fields,
 * so they must be called only after show(); called earlier, they throw NullPointerException. Only
 * the submit button is wired: it dismisses the dialog and calls OnSubmitClickListener if one is
 * set.
 */
package com.beldalin.th.common.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;

/**
 * 已读和提示界面 使用方法：严格按照代码顺序，不然出现空指针<br/>
 * 1.setTime(t) 设置显示的时间 <br/>
 * 2.setTimeLayGone() 不想显示那个部分就怎么样 ，其他部分类似<br/>
 */
public class KnowDialog {
	private Activity activity;
	private String content;
	private String title;
	private TextView tv_content, tv_time;
	private EditText et_remark;
	private Dialog proDia;
	private Boolean isCancle = true;
	private LinearLayout lay_extra, lay_remind, lay_time;

	private OnSubmitClickListener onSubmitClickListener;
	private OnCancleClickListener onCancleClickListener;

	public KnowDialog(Activity activity, String title, String content) {
		this.activity = activity;
		this.content = content;
		this.title = title;
	}

	public void setCancleAble(Boolean isCancle) {
		this.isCancle = isCancle;
	}

	public void show() {
		if (activity != null) {
			View v = activity.getLayoutInflater().inflate(R.layout.know_dialog,
					null);
			proDia = DialogBuilder.createDialogByView(activity, v, isCancle);
			proDia.show();

			DisplayMetrics dm = new DisplayMetrics();
			// 取得窗口属性

			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			// 窗口的宽度

			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			int heightSplit = screenHeight / 4 + 10;
			int noSplit = screenHeight / 8;

			// For example, a screen 720 px wide gives 720 * 4 / 5 = 576 px.
			int screenDividWidth = screenWidth * 4 / 5;// 宽度为屏幕的4/5
			int width = screenDividWidth;
			FrameLayout framedialog = (FrameLayout) v
					.findViewById(R.id.framedialog);
			FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(width,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			framedialog.setLayoutParams(pp);

			TextView tv_header = (TextView) v.findViewById(R.id.tv_header);
			et_remark = (EditText) v.findViewById(R.id.et_remark);
			tv_content = (TextView) v.findViewById(R.id.tv_content);
			tv_time = (TextView) v.findViewById(R.id.tv_time);
			lay_extra = (LinearLayout) v.findViewById(R.id.lay_extra);
			lay_remind = (LinearLayout) v.findViewById(R.id.lay_remind);
			lay_time = (LinearLayout) v.findViewById(R.id.lay_remind);

			tv_header.setText(title);
			tv_content.setText(content);

			Button submitBtn = (Button) v.findViewById(R.id.btn_submit);
			// The dialog is dismissed before the listener runs; with no listener set, a tap only
			// closes the dialog.
			submitBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hidden();
					if (null != onSubmitClickListener) {
						onSubmitClickListener.onSubmitClick();
						hidden();// 点击以后隐藏
					}
				}
			});

		}
	}

	public void hidden() {
		if (proDia != null) {
			proDia.dismiss();
		}
	}

	/**
	 * tv_time is looked up in show(), so this must be called after it.
	 */
	public void setTime(String t) {
		tv_time.setText(t);
	}

	/**
	 * Returns the remark text as typed, or "" when the field is empty. et_remark exists only after
	 * show().
	 */
	public String getRemark() {
		return et_remark.getText().toString();
	}

	public void setTimeLayGone() {
		lay_time.setVisibility(View.GONE);
	}

	public void setExtraLayGone() {
		lay_extra.setVisibility(View.GONE);
	}

	public void setRemindLayGone() {
		lay_remind.setVisibility(View.GONE);
	}

	public void setExtraLayVisible() {
		lay_extra.setVisibility(View.VISIBLE);
	}

	public void setRemindLayVisible() {
		lay_remind.setVisibility(View.VISIBLE);
	}

	public interface OnSubmitClickListener {
		public void onSubmitClick();
	}

	public interface OnCancleClickListener {
		public void onCancleClick();
	}

	public OnSubmitClickListener getOnSubmitClickListener() {
		return onSubmitClickListener;
	}

	public void setOnSubmitClickListener(
			OnSubmitClickListener onSubmitClickListener) {
		this.onSubmitClickListener = onSubmitClickListener;
	}

	public OnCancleClickListener getOnCancleClickListener() {
		return onCancleClickListener;
	}

	public void setOnCancleClickListener(
			OnCancleClickListener onCancleClickListener) {
		this.onCancleClickListener = onCancleClickListener;
	}
}
