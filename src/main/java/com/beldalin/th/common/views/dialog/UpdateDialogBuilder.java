/*
 * A dialog wrapper that announces a new app version and tracks an apk download. The constructor
 * stores the version name, apk URL, remark and button labels, and gets a LayoutInflater from the
 * context. show inflates the layout, sizes it to 80% of the screen width and titles it with the
 * version name. It also adds one content row per remark item and wires both buttons to hidden plus
 * their listeners. downloadListner ties download events to the same dialog: progress goes to the
 * bar that show created, and completion or failure dismisses it.
 */
package com.beldalin.th.common.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalin.th.R;
import com.beldalin.th.common.utils.DownloadUtil;
import com.beldalin.th.common.utils.ToastUtils;

public class UpdateDialogBuilder {

	private Dialog proDia;
	private Context context;
	private ProgressBar loadingPrg;
	private LayoutInflater inflater;
	private OnSubmitClickListener onSubmitClickListener;
	private OnCancleClickListener onCancleClickListener;
	private String remark;
	private String str_submit;
	private String str_cancle;
	private String newVersionName;
	private String apkUrl;

	/**
	 * Defaults to false, unlike the other dialog wrappers in this package, which default to true.
	 */
	private Boolean isCancle=false;
	private TextView contentTv;

	public UpdateDialogBuilder(Context context,String apkUrl,String remark,String newVersionName,String str_submit,String str_cancle){
		this.context=context;
		this.remark=remark;
		this.str_submit=str_submit;
		this.str_cancle=str_cancle;
		this.newVersionName=newVersionName;
		this.apkUrl=apkUrl;
		// The inflater is fetched once here and reused for the dialog and for every remark row.
		// The context must be non-null at this point, even though show checks it again later.
		inflater = (LayoutInflater)(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public void setCancleAble(Boolean isCancle){
		this.isCancle=isCancle;
	}

	public void show(){
		if(context != null){
			View v=inflater.inflate(R.layout.update_dialog, null);
			proDia=DialogBuilder.createDialogByView(context, v,isCancle);
			proDia.show();

			//屏幕分辨率
			DisplayMetrics dm=new DisplayMetrics();
			WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(dm);
			int width=dm.widthPixels;
			int height=dm.heightPixels;
			int top=height/4+10;
			int bottom=height/8;
			int w=width*4/5;

			FrameLayout framedialog=(FrameLayout)v.findViewById(R.id.framedialog);
			framedialog.setLayoutParams(new FrameLayout.LayoutParams(w,ViewGroup.LayoutParams.MATCH_PARENT));

			TextView tv_header=(TextView)v.findViewById(R.id.tv_header);
			tv_header.setText("新版本 "+newVersionName);

			LinearLayout lay_content=(LinearLayout)v.findViewById(R.id.lay_content);
			LinearLayout lay_update_remark=(LinearLayout)v.findViewById(R.id.lay_update_remark);

			LinearLayout lay_bottom=(LinearLayout)v.findViewById(R.id.lay_bottom);
			Button submitBtn=(Button)v.findViewById(R.id.btn_submit);
			Button cancleBtn=(Button)v.findViewById(R.id.btn_cancle);
			loadingPrg=(ProgressBar)v.findViewById(R.id.progressBar_dowload);

			// A determinate bar with a 0–100 range, so setDownloadProgress values are shown as a
			// share of 100.
			loadingPrg.setMax(100);
			loadingPrg.setIndeterminate(false);

			View itemView;
			// Remark items are separated by ';' and each gets one row, so "a;b;c" gives three
			// rows. String.split drops trailing empty items, so "a;b;" gives two rows, while
			// "a;;b" adds an empty middle row. remark must be non-null.
			if(remark.contains(";")) {
				String[] s = remark.split(";");
				for (int index = 0; index < s.length; index++) {
					itemView = inflater.inflate(R.layout.update_content_item, null);
					// contentTv is overwritten for each row, so getContentTv ends up returning the
					// last row's text view.
					contentTv = (TextView) itemView.findViewById(R.id.tv_content);
					contentTv.setText(s[index]);

					lay_content.addView(itemView);
				}
			}else{
				itemView = inflater.inflate(R.layout.update_content_item, null);
				contentTv = (TextView) itemView.findViewById(R.id.tv_content);
				contentTv.setText(remark);

				lay_content.addView(itemView);
			}

			submitBtn.setText(str_submit);
			submitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both buttons dismiss the dialog first, then notify their listener if one was
					// set.
					hidden();
					if(onSubmitClickListener!=null) onSubmitClickListener.onSubmitClick();
				}
			});

			cancleBtn.setText(str_cancle);
			cancleBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hidden();
					if(onCancleClickListener!=null) onCancleClickListener.onCancleClick();
				}
			});

		}
	}

	public void hidden(){
		if(proDia!=null){
			proDia.dismiss();
		}
	}

	public TextView getContentTv() {
		return contentTv;
	}
	/**
	 * Reacts to download events. setDownloadProgress checks for null because an event can arrive
	 * before show has created the bar.
	 */
	private DownloadUtil.DownloadListner downloadListner=new DownloadUtil.DownloadListner() {
		@Override
		public void download_ok() {
			hidden();
		}

		@Override
		public void download_error() {
			// On failure the dialog is dismissed and a long toast reports the failed apk download.
			hidden();
			ToastUtils.show(context, "apk下载失败",Toast.LENGTH_LONG);
		}

		@Override
		public void setDownloadProgress(int progess) {
			if(loadingPrg!=null) {
				loadingPrg.setProgress(progess);
			}
		}
	};

	public static interface OnSubmitClickListener{
		void onSubmitClick();
	}

	public static interface OnCancleClickListener{
		void onCancleClick();
	}

	public OnSubmitClickListener getOnSubmitClickListener() {
		return onSubmitClickListener;
	}

	public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
		this.onSubmitClickListener = onSubmitClickListener;
	}

	public OnCancleClickListener getOnCancleClickListener() {
		return onCancleClickListener;
	}

	public void setOnCancleClickListener(OnCancleClickListener onCancleClickListener) {
		this.onCancleClickListener = onCancleClickListener;
	}

}
