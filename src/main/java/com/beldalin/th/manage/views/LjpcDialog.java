/*
 * Builds a dialog from the manage_ljpc_dialog layout, centers it over a host Activity and routes
 * its taps to a caller-supplied OnClick. show() first inflates the layout, sizes the dialog and
 * displays it, and only then looks up the text views and buttons and wires their listeners. For
 * that reason, setCph, setSj, setDcsj and every getter depend on show() having run. Values chosen
 * elsewhere are written back through the setters and read out through the getters, so the view
 * references are kept as fields between calls.
 */
package com.beldalin.th.manage.views;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.views.dialog.DialogBuilder;

/**
 * 在当前Activity中弹出数据选择框窗口
 *
 */
public class LjpcDialog {
    /**
     * Used for inflation, window metrics and dialog creation; show() does nothing at all when this
     * is null.
     */
    private Activity activity;
    /**
     * Null until show() builds it; hidden() checks for that before dismissing.
     */
    private Dialog proDia;
    /**
     * Filled inside show(), so they stay null if show() was never called or the activity was null.
     */
    private TextView tv_cph, tv_cpId, tv_sj, tv_sjId, tv_sjdh, tv_dcsj;
    private Button btn_submit, btn_refuse;
    private String sjdh = "";

    /**
     * Read only when show() creates the dialog, so setCancleAble affects only dialogs shown after
     * it is called.
     */
    private Boolean isCancle = true;//是否可取消
    /**
     * Every listener calls this directly, so setOnClick must be called before the user can tap
     * anything.
     */
    private OnClick onClick;


    public LjpcDialog(Activity activity, String sjdh) {
        this.activity = activity;
        this.sjdh = sjdh;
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
        if (activity != null) {
            View v = activity.getLayoutInflater().inflate(R.layout.manage_ljpc_dialog, null);
            proDia = DialogBuilder.createDialogByView(this.activity, v, isCancle);
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int w = dm.widthPixels;

            // Integer math keeps the width at six sevenths of the screen. For example, 1080 px
            // gives 6480 / 7 = 925 px after truncation.
            w = w * 6 / 7;

            FrameLayout framedialog = (FrameLayout) v.findViewById(R.id.framedialog);
            // The layout must contain a FrameLayout with ID framedialog, or this line throws.
            framedialog.setLayoutParams(new FrameLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));

            Window window = proDia.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wl = window.getAttributes();
            // An x offset of 0 keeps the dialog horizontally centered under the CENTER gravity set
            // above.
            wl.x = 0; // x小于0左移，大于0右移
            // 请注意，在这里调用以生效任何更改。
            window.setAttributes(wl);

            proDia.onWindowAttributesChanged(wl);
            // Touches outside never close the dialog, whatever isCancle says.
            proDia.setCanceledOnTouchOutside(false);

            proDia.show();

            // The lookups happen after the dialog is shown, on the same inflated view that the
            // dialog displays.
            tv_cph = (TextView) v.findViewById(R.id.tv_cph);
            tv_cpId = (TextView) v.findViewById(R.id.tv_cpId);
            tv_sj = (TextView) v.findViewById(R.id.tv_sj);
            tv_sjId = (TextView) v.findViewById(R.id.tv_sjId);
            tv_sjdh = (TextView) v.findViewById(R.id.tv_sjdh);
            tv_dcsj = (TextView) v.findViewById(R.id.tv_dcsj);
            btn_submit = (Button) v.findViewById(R.id.btn_submit);
            btn_refuse = (Button) v.findViewById(R.id.btn_refuse);

            // Starts with the current time from TimeBean.getCurrentTime3, so getDcsj has a value
            // before any choice is made.
            tv_dcsj.setText(TimeBean.getCurrentTime3());

            // Each listener is attached only if its view exists in the layout.
            if (tv_cph != null) {
                tv_cph.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClick.toSelectCp();
                    }
                });
            }

            if (tv_sj != null) {
                tv_sj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClick.toSelectSj();
                    }
                });
            }


            if (tv_dcsj != null) {
                tv_dcsj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClick.toSelectDcsj();
                    }
                });
            }

            if (btn_submit != null) {
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        onClick.toAccept();
                    }
                });
            }

            if (btn_refuse != null) {
                btn_refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Refuse closes the dialog before notifying the callback. Accept leaves it
                        // open, so the toAccept handler has to call hidden() if the dialog should
                        // go away.
                        hidden();
                        onClick.toRefuse();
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

    /**
     * 设置车牌号码
     *
     * @param cphName 车牌名称
     * @param cphId   名称ID
     */
    public void setCph(String cphName, String cphId) {
        // Throws if show() has not run, because tv_cph and tv_cpId are still null then.
        tv_cph.setText(cphName);
        tv_cpId.setText(cphId);
    }

    /**
     * 设置司机
     *
     * @param sjName 司机姓名
     * @param sjId   司机ID
     * @param sjdh   电话
     */
    public void setSj(String sjName, String sjId, String sjdh) {
        // Name, ID and phone are written together, so getSj and getDriverId refer to the same
        // choice.
        tv_sj.setText(sjName);
        tv_sjId.setText(sjId);
        tv_sjdh.setText(sjdh);
    }

    /**
     * 调车时间
     *
     * @param dcsj 调车时间
     */
    public void setDcsj(String dcsj) {
        tv_dcsj.setText(dcsj);
    }

    /**
     * GETTER车辆ID
     */
    public String getWehicleId() {
        // Returns the ID written by setCph rather than the shown name, and is empty while nothing
        // has been set.
        return tv_cpId.getText().toString();
    }

    /**
     * 司机
     */
    public String getSj() {
        return tv_sj.getText().toString();
    }

    /**
     * 调车时间
     */
    public String getDcsj() {
        return tv_dcsj.getText().toString();
    }

    /**
     * 司机ID
     */
    public String getDriverId() {
        return tv_sjId.getText().toString();
    }

    /**
     * 回调接口
     */
    public interface OnClick {
        /**
         * 接受操作
         */
        void toAccept();

        /**
         * 拒绝操作
         */
        void toRefuse();

        /**
         * 选择车牌
         */
        void toSelectCp();

        /**
         * 选择司机
         */
        void toSelectSj();

        /**
         * 选择日期
         */
        void toSelectDcsj();
    }

}
