/*
 * A dialog wrapper for confirming arrival, with a tappable warehouse line. The constructor sets
 * the title and button texts. show inflates the layout, sizes it to 80% of the screen width and
 * wires three clicks. A tap on the warehouse line calls onSelectClick and leaves the dialog open,
 * while submit and cancel dismiss through hidden and then call their listeners. The caller can
 * answer a warehouse tap by pushing new text through setWarehouseTv, which needs show to have run
 * first.
 */
package com.beldalin.th.common.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldalin.th.R;

public class WarehouseDialog {
	private Activity activity;
	private String title;
	private String content;
    private Dialog proDia;
    /**
     * These defaults are always replaced by the constructor's arguments.
     */
    private String str_submit="到达";
    private String str_cancle="取消";
    private TextView warehouseTv;
    private Boolean isCancle=true;
	private OnSubmitClickListener onSubmitClickListener;
	private OnCancleClickListener onCancleClickListener;
	private OnWarehouseClickListener onWarehouseClickListener;

    public WarehouseDialog(Activity activity, String title, String str_submit, String str_cancle){
        this.activity=activity;
        this.str_submit=str_submit;
        this.str_cancle=str_cancle;
		this.title=title;
    }

    public void setCancleAble(Boolean isCancle){
        this.isCancle=isCancle;
    }
	
	
    public void show(){
    	if(activity != null){
    		// Each call builds a fresh view and dialog, replacing proDia and warehouseTv.
    		View v=activity.getLayoutInflater().inflate(R.layout.warehouse_dialog, null);
            proDia=DialogBuilder.createDialogByView(activity, v,isCancle);
    		proDia.show();

            //屏幕分辨率
            DisplayMetrics dm=new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width=dm.widthPixels;
            int height=dm.heightPixels;
            int top=height/4+10;
            int bottom=height/8;
            // The width is 80% of the screen; for example, 720 px gives 576 px.
            int w=width*4/5;

            FrameLayout framedialog=(FrameLayout)v.findViewById(R.id.framedialog);
            framedialog.setLayoutParams(new FrameLayout.LayoutParams(w,ViewGroup.LayoutParams.MATCH_PARENT));

			TextView tv_header=(TextView)v.findViewById(R.id.tv_header);
			tv_header.setText(title);

    		warehouseTv=(TextView)v.findViewById(R.id.tv_warehouse);
    		warehouseTv.setText(content);
    		// Unlike the buttons, this click leaves the dialog open, so the chosen warehouse can
    		// be written back into it.
    		warehouseTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onWarehouseClickListener!=null) onWarehouseClickListener.onSelectClick();
				}
			});

			Button submitBtn=(Button)v.findViewById(R.id.btn_submit);
			submitBtn.setText(str_submit);
			submitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the listener is notified, so the listener
					// runs with the dialog already closed.
					hidden();
					if(onSubmitClickListener!=null) onSubmitClickListener.onSubmitClick();
				}
			});

            TextView line=(TextView)v.findViewById(R.id.tv_line);
            Button cancleBtn=(Button)v.findViewById(R.id.btn_cancle);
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

	/**
	 * Null before show has run.
	 */
	public TextView getWarehouseTv() {
		return warehouseTv;
	}

	/**
	 * Throws if called before show, since warehouseTv is only assigned there.
	 */
	public void setWarehouseTv(String str) {
		warehouseTv.setText(str);
	}

	public static interface OnSubmitClickListener{
        void onSubmitClick();
    }

    public static interface OnCancleClickListener{
        void onCancleClick();
    }

	public static interface OnWarehouseClickListener{
        void onSelectClick();
    }

	public OnWarehouseClickListener getOnWarehouseClickListener() {
		return onWarehouseClickListener;
	}

	public void setOnWarehouseClickListener(OnWarehouseClickListener onWarehouseClickListener) {
		this.onWarehouseClickListener = onWarehouseClickListener;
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
