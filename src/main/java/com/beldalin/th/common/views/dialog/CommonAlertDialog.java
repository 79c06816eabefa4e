/*
 * Builds and shows a confirm/cancel dialog from the common_dialog layout. The constructors and
 * setters only store text and flags. show() inflates the layout, wraps it with DialogBuilder,
 * shows it, and then fills the views from the stored state. Each button first dismisses the dialog
 * and then calls its listener if one is set. The view fields et_sn, ll_sealNumber, tv_line and
 * contentTv stay null until show() runs, so setSealToShow, getSealNum and getContentTv rely on
 * show() having been called first.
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
 * 通用提示框，<br/>
 * 请在.show()前对dialog对象调用OnSubmitClickListener，否则没有效果,<br/>
 * 如果有额外内容的提示,请在show前调用setHasExtra方法,<br/>
 * 如果是录入运单信息,有封条号的选项请在show前调用setSealToShow <br/>
 */

public class CommonAlertDialog
{
	private Dialog proDia;
	private TextView contentTv;
	private Activity activity;
	private String content;
	private String title;
	/**
	 * Passed to DialogBuilder as the back-key cancel flag. It is only read in show(), so changing
	 * it after show() does not affect a dialog that is already open.
	 */
	private Boolean isCancle = true;
	private Boolean partner = false;
	private TextView tv_content_extra;
	private Boolean hasExtra = false;
	private String extraStr = "";
	private String str_submit;
	private String str_cancle;

	private String sealNum = "";

	private EditText et_sn;// 封条号

	private LinearLayout ll_sealNumber;
	private TextView tv_line;
	/**
	 * A value of "0" hides the seal row and makes getSealNum return an empty string. Any other
	 * value, including this default empty string, shows the row and reads the text field.
	 */
	private String isLastStore = "";

	private OnSubmitClickListener onSubmitClickListener;
	private OnCancleClickListener onCancleClickListener;

	public CommonAlertDialog(Activity activity, String title, String content)
	{
		this.activity = activity;
		this.content = content;
		// This constructor takes both button labels from string resources; the five-argument
		// constructor uses the caller's labels as given.
		this.str_submit = activity.getResources().getString(R.string.str_btn_confirm);
		this.str_cancle = activity.getResources().getString(R.string.str_btn_cancle);
		this.title = title;
	}

	public CommonAlertDialog(Activity activity, String title, String content, String str_submit, String str_cancle)
	{
		this.activity = activity;
		this.content = content;
		this.str_submit = str_submit;
		this.str_cancle = str_cancle;
		this.title = title;
	}

	public void setCancleAble(Boolean isCancle)
	{
		this.isCancle = isCancle;
	}

	public void setPartner()
	{
		this.partner = true;
	}

	public void setHasExtra(String extraStr)
	{
		this.extraStr = extraStr;
		this.hasExtra = true;
	}

	public void show()
	{
		if (activity != null)
		{
			View v = activity.getLayoutInflater().inflate(R.layout.common_dialog, null);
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

			// For example, a screen 1080 px wide gives 1080 * 4 / 5 = 864 px. Multiplying before
			// dividing keeps the integer result exact here.
			int screenDividWidth = screenWidth * 4 / 5;// 宽度为屏幕的4/5
			int width = screenDividWidth;
			FrameLayout framedialog = (FrameLayout) v.findViewById(R.id.framedialog);
			// -1 is the MATCH_PARENT value, so the frame takes the full height the dialog gives
			// it.
			FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(width, -1);
			framedialog.setLayoutParams(pp);

			ll_sealNumber = (LinearLayout) v.findViewById(R.id.ll_sealNumber);
			tv_line = (TextView) v.findViewById(R.id.tv_line);

			et_sn = (EditText) v.findViewById(R.id.et_sn);

			TextView tv_header = (TextView) v.findViewById(R.id.tv_header);
			tv_header.setText(title);

			contentTv = (TextView) v.findViewById(R.id.tv_content);
			contentTv.setText(content);

			tv_content_extra = (TextView) v.findViewById(R.id.tv_content_extra);
			// hasExtra and extraStr are read only here, so setHasExtra must be called before
			// show() to have any effect.
			if (hasExtra)
			{
				tv_content_extra.setVisibility(View.VISIBLE);
				tv_content_extra.setText(extraStr);
			} else
			{
				tv_content_extra.setVisibility(View.GONE);
			}

			Button submitBtn = (Button) v.findViewById(R.id.btn_submit);
			submitBtn.setText(str_submit);
			submitBtn.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The dialog is dismissed before the listener runs. The listener field is read
					// at tap time, so a listener set after show() still fires.
					hidden();
					if (null != onSubmitClickListener)
					{
						onSubmitClickListener.onSubmitClick();
					}
				}
			});

			TextView line = (TextView) v.findViewById(R.id.tv_line);
			Button cancleBtn = (Button) v.findViewById(R.id.btn_cancle);
			// In partner mode the cancel button and divider are hidden, but the button still gets
			// its text and click handler.
			if (partner)
			{
				line.setVisibility(View.GONE);
				cancleBtn.setVisibility(View.GONE);
			}
			cancleBtn.setText(str_cancle);
			cancleBtn.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					hidden();
					if (null != onCancleClickListener)
					{
						onCancleClickListener.onCancleClick();
					}
				}
			});
		}
	}

	public void hidden()
	{
		if (proDia != null)
		{
			proDia.dismiss();
		}
	}

	/**
	 * Must run after show(), because ll_sealNumber and tv_line are looked up there and are null
	 * before it.
	 */
	public void setSealToShow(String iLastStore)
	{
		isLastStore = iLastStore;
		if ("0".equals(iLastStore))
		{
			ll_sealNumber.setVisibility(View.GONE);
			tv_line.setVisibility(View.GONE);
		} else
		{
			ll_sealNumber.setVisibility(View.VISIBLE);
			tv_line.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With isLastStore "0" this returns "" without touching et_sn. Otherwise it reads et_sn, which
	 * exists only after show().
	 */
	public String getSealNum()
	{
		if ("0".equals(isLastStore))
		{
			sealNum = "";
		} else
		{
			sealNum = et_sn.getText().toString();
		}
		return sealNum;
	}

	public TextView getContentTv()
	{
		return contentTv;
	}

	public interface OnSubmitClickListener
	{
		public void onSubmitClick();
	}

	public interface OnCancleClickListener
	{
		public void onCancleClick();
	}

	public OnSubmitClickListener getOnSubmitClickListener()
	{
		return onSubmitClickListener;
	}

	public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener)
	{
		this.onSubmitClickListener = onSubmitClickListener;
	}

	public OnCancleClickListener getOnCancleClickListener()
	{
		return onCancleClickListener;
	}

	public void setOnCancleClickListener(OnCancleClickListener onCancleClickListener)
	{
		this.onCancleClickListener = onCancleClickListener;
	}
}
