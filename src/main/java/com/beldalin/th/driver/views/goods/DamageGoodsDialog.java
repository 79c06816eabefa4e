/*
 * Builds a dialog showing one goods damage record with accept and refuse buttons, and passes
 * button taps to a caller-supplied OnClick. The constructor only stores the data. show() inflates,
 * sizes and shows the dialog, then fills the text views and wires the buttons. Because the view
 * fields are set only in show(), setButtonStatus works only after show(). Each button dismisses
 * the dialog before it calls its callback.
 */
package com.beldalin.th.driver.views.goods;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.GoodsDamageBean;
import com.beldalin.th.common.views.dialog.DialogBuilder;

/**
 * 类说明： 货损确认弹框框
 */
public class DamageGoodsDialog {
    private Activity activity;
    private Dialog proDia;
    /**
     * Passed to DialogBuilder when the dialog is built; it defaults to true until setCancleAble
     * changes it.
     */
    private Boolean isCancle = true;
    /**
     * Must be set before the user taps a button, because both button listeners call it without a
     * null check.
     */
    private OnClick onClick;
    // 上面所需控件
    private TextView tv_ydbh;
    private TextView tv_hssl;
    private TextView tv_shsj;
    private TextView tv_sm;
    private TextView tv_remark;
    private TextView tv_shmd;
    private TextView tv_spsl;
    private TextView tv_line;
    // 底部两个按钮
    private Button btn_submit;
    private Button btn_refuse;

    private GoodsDamageBean damageGoodsBean;
    private String ydbh;
    private String shmd;
    private String goodsStatus;

    public DamageGoodsDialog(Activity activity, GoodsDamageBean damageGoodsBean, String ydbh, String shmd, String goodsStatus) {
        this.activity = activity;
        this.damageGoodsBean = damageGoodsBean;
        this.ydbh = ydbh;
        this.shmd = shmd;
        this.goodsStatus = goodsStatus;
    }

    /**
     * Only takes effect if it is called before show(), which reads the flag once.
     */
    public void setCancleAble(Boolean isCancle) {
        this.isCancle = isCancle;
    }

    /**
     * @return the onClick
     */
    public OnClick getOnClick() {
        return onClick;
    }

    /**
     * @param onClick
     *            the onClick to set
     */
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Callbacks for the two buttons; each runs after the dialog has been dismissed.
     */
    public interface OnClick {
        public void toAccept();

        public void toRefuse();

    }

    public void show() {
        // Without an activity nothing is inflated, so the view fields stay null.
        if (activity != null) {
            View v = activity.getLayoutInflater().inflate(
                    R.layout.dialog_damage_goods, null);
            proDia = DialogBuilder.createDialogByView(activity, v, isCancle);
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The dialog content is four fifths of the screen width; for example, a
            // 1080-pixel-wide screen gives 864 pixels, with the height wrapping the content.
            int width = dm.widthPixels * 4 / 5;
            FrameLayout framedialog=(FrameLayout)v.findViewById(R.id.framedialog);
            framedialog.setLayoutParams(new android.widget.FrameLayout.LayoutParams(width,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            Window window = proDia.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // With center gravity, an x offset of 0 keeps the dialog centered horizontally.
            lp.x = 0;
            window.setAttributes(lp);
            proDia.onWindowAttributesChanged(lp);
            // Taps outside the dialog never close it, whatever isCancle allows for other cancel
            // paths.
            proDia.setCanceledOnTouchOutside(false);
            proDia.show();

            // 赋值
            tv_ydbh = (TextView) v.findViewById(R.id.tv_ydbh);
            tv_shmd = (TextView) v.findViewById(R.id.tv_shmd);
            tv_spsl = (TextView) v.findViewById(R.id.tv_spsl);
            tv_hssl = (TextView) v.findViewById(R.id.tv_hssl);
            tv_shsj = (TextView) v.findViewById(R.id.tv_shsj);
            tv_sm = (TextView) v.findViewById(R.id.tv_sm);
            tv_remark = (TextView) v.findViewById(R.id.tv_remark);
            // 底部控件
            btn_submit = (Button) v.findViewById(R.id.btn_submit);
            btn_refuse = (Button) v.findViewById(R.id.btn_refuse);
            tv_line = (TextView) v.findViewById(R.id.tv_line);
            // 赋值
            tv_ydbh.setText(ydbh);
            tv_shmd.setText(shmd);
            // 交货数量
            tv_spsl.setText(damageGoodsBean.getGoodsNum());
            // 货损数量
            tv_hssl.setText(damageGoodsBean.getDamageNum());
            // 接收时间
            tv_shsj.setText(damageGoodsBean.getReceiveTime());
            // 说明
            tv_sm.setText(damageGoodsBean.getReasonName());
            // 其他
            tv_remark.setText(damageGoodsBean.getRemark());


            if (btn_submit != null) {
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hidden();
                        onClick.toAccept();
                    }
                });
            }

            if (btn_refuse != null) {
                btn_refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hidden();
                        onClick.toRefuse();
                    }
                });
            }
        }

    }
    /**
     * Turns the dialog into a single close button by hiding refuse and its divider; the submit
     * button still calls toAccept.
     */
    public void setButtonStatus(){
        btn_refuse.setVisibility(View.GONE);
        tv_line.setVisibility(View.GONE);
        btn_submit.setText(activity.getString(R.string.str_btn_close));
    }
    public void hidden() {
        // Safe to call before show() or more than once; it does nothing while proDia is null.
        if (proDia != null) {
            proDia.dismiss();
        }
    }
}
