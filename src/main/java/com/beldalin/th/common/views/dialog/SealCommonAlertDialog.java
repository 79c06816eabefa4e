/*
 * A confirm/cancel dialog wrapper that can also collect a seal number. A constructor stores the
 * texts and options. The optional setters must run before show, because show reads those fields
 * once when it inflates the layout, sizes it to 80% of the screen width and fills it. Submit and
 * cancel both dismiss through hidden and then call the matching listener, which is looked up at
 * click time. getSealNum then reads the typed number, and it works only once show has created the
 * input field.
 */
package com.beldalin.th.common.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;

public class SealCommonAlertDialog {
	private Activity activity;
	private EditText et_sn;
	private String title;
	private String content;
    private Dialog proDia;
    private String str_submit;
    private String str_cancle;
    private TextView contentTv;
    private TextView tv_content_extra;
    /**
     * Passed to DialogBuilder.createDialogByView each time show runs; it defaults to true.
     */
    private Boolean isCancle=true;
	private OnSubmitClickListener onSubmitClickListener;
	private OnCancleClickListener onCancleClickListener;
    /**
     * When true, show hides the cancel button and the divider line.
     */
    private Boolean partner=false;
	private Boolean hasExtra=false;
	private String extraStr="";
	private String sealNum="";
	private TextView tv_line;
	/**
	 * Compared against "0": that value hides the seal-number row and its divider. Any other value
	 * shows them, including the empty default left by the short constructor.
	 */
	private String isLastStore="";

	/**
	 * The short form takes the button labels from string resources and leaves isLastStore empty,
	 * so the seal-number row is shown.
	 */
	public SealCommonAlertDialog(Activity activity,String title,String content){
		this.activity=activity;
		this.content=content;
		this.str_submit=activity.getResources().getString(R.string.str_btn_confirm);
		this.str_cancle=activity.getResources().getString(R.string.str_btn_cancle);
		this.title=title;
	}

    public SealCommonAlertDialog(Activity activity,String title,String content,String isLastStore,String str_submit,String str_cancle){
        this.activity=activity;
        this.content=content;
        this.str_submit=str_submit;
        this.str_cancle=str_cancle;
        this.title=title;
        this.isLastStore=isLastStore;
        Log.d("msg","SealCommonAlertDialog最后门店是否："+isLastStore);
    }
	
    public void setCancleAble(Boolean isCancle){
        this.isCancle=isCancle;
    }

	public void setPartner(){
		this.partner=true;
	}
	/**
	 * Stores text for the extra line. The text appears only if this runs before show.
	 */
	public void setHasExtra(String str){
		this.extraStr=str;
		this.hasExtra=true;
	}

    private LinearLayout ll_sealNumber;

        public void show() {
            if (activity != null) {
                // Each call builds a new view and dialog, so proDia, et_sn and contentTv always
                // refer to the most recently shown instance.
                View v = activity.getLayoutInflater().inflate(R.layout.common_dialog, null);
                // The dialog is shown first, and the texts below are then set on the live view.
                proDia = DialogBuilder.createDialogByView(activity, v, isCancle);
                proDia.show();

                //屏幕分辨率
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                int top = height / 4 + 10;
                int bottom = height / 8;
                // The width is 80% of the screen; for example, 1080 px gives 864 px. The height
                // fills the parent.
                int w = width * 4 / 5;
                FrameLayout framedialog = (FrameLayout) v.findViewById(R.id.framedialog);
                framedialog.setLayoutParams(new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT));

                //poi 封条
                ll_sealNumber = (LinearLayout) v.findViewById(R.id.ll_sealNumber);
                //封条分界线
                tv_line = (TextView) v.findViewById(R.id.tv_line);
                et_sn = (EditText) v.findViewById(R.id.et_sn);

                TextView tv_header = (TextView) v.findViewById(R.id.tv_header);
                tv_header.setText(title);

                contentTv = (TextView) v.findViewById(R.id.tv_content);
                contentTv.setText(content);

                tv_content_extra = (TextView) v.findViewById(R.id.tv_content_extra);

				if(hasExtra){
					tv_content_extra.setVisibility(View.VISIBLE);
					tv_content_extra.setText(extraStr);
				}else{
					tv_content_extra.setVisibility(View.GONE);
				}

                if ("0".equals(isLastStore)) {
                    //非最后一个门店不显示封条号
                    ll_sealNumber.setVisibility(View.GONE);
                    tv_line.setVisibility(View.GONE);
                } else {
                    //最后门店显示封条号
                    ll_sealNumber.setVisibility(View.VISIBLE);
                    tv_line.setVisibility(View.VISIBLE);
                }


        Button submitBtn = (Button) v.findViewById(R.id.btn_submit);
        submitBtn.setText(str_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. A submit listener can still
                // call getSealNum, because et_sn stays referenced after dismissal.
                hidden();
                if (onSubmitClickListener != null) onSubmitClickListener.onSubmitClick();
            }
        });

        // This finds the same tv_line view as above. Because the partner check runs after the
        // isLastStore branch, partner mode hides the divider even when that branch showed it.
        TextView line = (TextView) v.findViewById(R.id.tv_line);
        Button cancleBtn = (Button) v.findViewById(R.id.btn_cancle);
        if (partner) {
            line.setVisibility(View.GONE);
            cancleBtn.setVisibility(View.GONE);
        }
        cancleBtn.setText(str_cancle);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
                if (onCancleClickListener != null) onCancleClickListener.onCancleClick();
            }
        });
    }
}

    public void hidden(){
        if(proDia!=null){
            proDia.dismiss();
        }
    }

	/**
	 * Returns "" when isLastStore is "0" without touching the field. Otherwise it reads the input,
	 * so show must have run first or et_sn is still null.
	 */
	public String getSealNum(){
			if ("0".equals(isLastStore)) {
				sealNum = "";
			} else {
				sealNum = et_sn.getText().toString();
			}
		return sealNum;
	}

	/**
	 * Null until show has run; after that it is the content view of the latest dialog.
	 */
	public TextView getContentTv() {
		return contentTv;
	}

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
