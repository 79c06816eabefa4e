/*
 * Builds a centred, full-width dialog from the delay_delivery_dialog layout over a host activity
 * and passes its taps to an OnClick callback. show inflates the layout, creates the dialog, looks
 * up its views and wires the listeners, so the setters and getters that read those views work only
 * after show has run. Submit and refuse close the dialog before notifying the callback. The other
 * two fields notify without closing, and the caller writes results back through setSmStr and
 * setYqsc.
 */
package com.beldalin.th.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.dialog.DialogBuilder;

/**
 * description:延期配送Dialog
 */
public class DelayDeliveryDialog {
    private Dialog proDia;

    private TextView tv_ydbh;
    private EditText et_hssl;
    private TextView tv_sm;
    private TextView tv_smId;
    private TextView tv_remark;
    private TextView tv_ycsc;

    private Button btn_submit, btn_refuse;

    private Activity activity;
    /**
     * Passed to DialogBuilder as the cancelable flag, so it must be set before show to take
     * effect.
     */
    private Boolean isCancle = true;
    /**
     * Must be set before the user taps anything, because each listener calls it without a null
     * check.
     */
    private OnClick onClick;
    private WaybillBean bean;
    private String extra;


    public DelayDeliveryDialog(Activity activity, WaybillBean b, String pic) {
        this.activity = activity;
        this.bean = b;
        this.extra = pic;
    }


    public void setCancleAble(Boolean isCancle) {
        this.isCancle = isCancle;
    }

    public OnClick getOnClick() {
        return onClick;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }


    public void show() {
        // With a null activity, show does nothing and every view field stays null.
        if (activity != null) {
            View v = activity.getLayoutInflater().inflate(R.layout.delay_delivery_dialog, null);
            proDia = DialogBuilder.createDialogByView(activity, v, isCancle);

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels; // 屏幕宽度

            // The content is sized to the full screen width, for example 1080 pixels on a display
            // 1080 wide, while its height wraps the content.
            int w = (int) screenWidth;

            FrameLayout framedialog = (FrameLayout) v.findViewById(R.id.framedialog);

            framedialog.setLayoutParams(new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT));

            Window window = proDia.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wl = window.getAttributes();
            // A zero horizontal offset keeps the centred window in the middle of the screen.
            wl.x = 0;
            window.setAttributes(wl);
            proDia.onWindowAttributesChanged(wl);
            // Outside touches never close the dialog, whatever isCancle says; isCancle only
            // reaches DialogBuilder.
            proDia.setCanceledOnTouchOutside(false);
            proDia.show();


            tv_ydbh = (TextView) v.findViewById(R.id.tv_ydbh);
            et_hssl = (EditText) v.findViewById(R.id.et_hssl);
            tv_sm = (TextView) v.findViewById(R.id.tv_sm);
            tv_smId = (TextView) v.findViewById(R.id.tv_smId);
            // et_remark is an EditText in this layout, read here through its TextView type.
            tv_remark = (TextView) v.findViewById(R.id.et_remark);
            tv_ycsc = (TextView) v.findViewById(R.id.tv_ycsc);
            btn_submit = (Button) v.findViewById(R.id.btn_submit);
            btn_refuse = (Button) v.findViewById(R.id.btn_refuse);



            // A listener is attached only when the layout contains the view.
            if (tv_sm != null)
                tv_sm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onClick.toSelectSm();
                    }
                });
            if (tv_ycsc != null)
                tv_ycsc.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onClick.toYqsc();
                    }
                });
            if (btn_submit != null)
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {

                        // The dialog is closed before the callback runs.
                        hidden();
                        onClick.toAccept();
                    }
                });


            //拒绝按钮
            if (btn_refuse != null)
                btn_refuse.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        hidden();

                        onClick.toRefuse();
                    }
                });


        }
    }

    public void hidden() {
        if (proDia != null)
            proDia.dismiss();
    }

    /**
     * Shows the selected name and keeps its id in a second field, so getSmId can return it later.
     */
    public void setSmStr(String name, String id) {
        tv_sm.setText(name);
        tv_smId.setText(id);
    }

    public void setYqsc(String yqsc) {
        tv_ycsc.setText(yqsc);
    }


    public String getRemark(){
        return tv_remark.getText().toString();
    }

    public String getYqsc(){
        return tv_ycsc.getText().toString();
    }

    public String getSm(){
        return  tv_sm.getText().toString();
    }

    public String getSmId(){
        return  tv_smId.getText().toString();
    }

    /**
     * Returns the text as typed, with no numeric parsing, so an empty field gives an empty string.
     */
    public String getDamageNum(){
        return et_hssl.getText().toString();
    }

    /**
     * toAccept and toRefuse run after the dialog has closed. toYqsc and toSelectSm leave it open
     * so the caller can answer through setYqsc or setSmStr.
     */
    public interface OnClick {
          void toAccept()  ;
          void toRefuse();
          void toYqsc();
          void toSelectSm();
    }
}
