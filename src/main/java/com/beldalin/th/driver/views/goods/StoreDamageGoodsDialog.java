/*
 * Builds a centred, screen-wide dialog that shows one damage record, lets the user edit the damage
 * count and pick a reason, and reports the choice through the OnClick callback. The constructor
 * only stores the activity, bean, order code and store name. show inflates the layout, fills the
 * views and wires the buttons, so setSmStr and the getters work only after show. Accept and reject
 * first dismiss the dialog and then call the callback, which can still read the entered values
 * through the getters because the view references are kept. setOnClick must be called before any
 * tap, since the listeners call it without a check.
 */
package com.beldalin.th.driver.views.goods;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.model.bean.GoodsDamageBean;
import com.beldalin.th.common.views.dialog.DialogBuilder;

/**
 * 货损单
 */
public class StoreDamageGoodsDialog {

    private Dialog proDia;
    //页面元素
    private TextView tv_ydbh, tv_shmd, tv_spsl, tv_shsj, tv_sm, tv_smId, tv_remark;
    private EditText et_hssl; //破损数量
    private Button btn_refuse, btn_submit;
    private GoodsDamageBean damageGoodsBean;
    private String ydbh = "", shmd = "";
    /**
     * Read only when show builds the dialog, so setCancleAble must come before show; the default
     * is true.
     */
    private Boolean isCancle = true;
    private OnClick onClick;
    private Activity activity = null;

    public void setCancleAble(Boolean cancleAble) {
        isCancle = cancleAble;
    }

    public StoreDamageGoodsDialog(Activity activity, GoodsDamageBean damageGoodsBean, String ydbh, String shmd) {
        this.activity = activity;
        this.damageGoodsBean = damageGoodsBean;
        this.ydbh = ydbh;
        this.shmd = shmd;
    }

    public OnClick getOnClick() {
        return onClick;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public void show() {
        // With a null activity, show does nothing and the views stay unset.
        if (activity != null) {
            final View v = activity.getLayoutInflater().inflate(R.layout.store_dialog_damage_goods, null);
            proDia = DialogBuilder.createDialogByView(activity, v, isCancle);
            //自适应屏幕
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int w_screen = dm.widthPixels;
            FrameLayout framedialog = (FrameLayout) v.findViewById(R.id.framedialog);
            // Makes the dialog content as wide as the screen in pixels, with its height fitting
            // the content.
            framedialog.setLayoutParams(new FrameLayout.LayoutParams(
                    w_screen, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = proDia.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wl = window.getAttributes();
            // A zero horizontal offset keeps the centred window in the middle.
            wl.x = 0;
            window.setAttributes(wl);
            proDia.onWindowAttributesChanged(wl);
            // Touches outside never close the dialog, whatever isCancle is.
            proDia.setCanceledOnTouchOutside(false);
            proDia.show();

            //页面元素
            tv_ydbh = (TextView) v.findViewById(R.id.tv_ydbh);
            tv_shmd = (TextView) v.findViewById(R.id.tv_shmd);
            tv_spsl = (TextView) v.findViewById(R.id.tv_spsl);
            et_hssl = (EditText) v.findViewById(R.id.et_hssl);
            tv_shsj = (TextView) v.findViewById(R.id.tv_shsj);
            tv_sm = (TextView) v.findViewById(R.id.tv_sm);
            tv_smId = (TextView) v.findViewById(R.id.tv_smId);
            tv_remark = (TextView) v.findViewById(R.id.et_remark);
            btn_submit = (Button) v.findViewById(R.id.btn_submit);
            btn_refuse = (Button) v.findViewById(R.id.btn_refuse);
            tv_ydbh.setText(ydbh);
            tv_shmd.setText(shmd);
            tv_spsl.setText(damageGoodsBean.getGoodsNum());
            et_hssl.setText(damageGoodsBean.getDamageNum());
            tv_shsj.setText(damageGoodsBean.getReceiveTime());
            // This reason from the bean is overwritten a few lines below by the first entry of the
            // shared damage-reason list.
            tv_sm.setText(damageGoodsBean.getReasonName());
            tv_remark.setText(damageGoodsBean.getRemark());

            Log.d("msg", "商品数量：" + damageGoodsBean.getGoodsNum());
            Log.d("msg", "货损数量：" + damageGoodsBean.getDamageNum());
            Log.d("msg", "收货时间：" + damageGoodsBean.getReceiveTime());
            Log.d("msg", "收货门店：" + shmd);
            Log.d("msg", "货损说明名称：" + ((CommonBean) MyApplication.getInstance().getCommonDamageList().get(0)).getName());
            Log.d("msg", "货损说明Id：" + ((CommonBean) MyApplication.getInstance().getCommonDamageList().get(0)).getId());
            // The reason starts as the first entry of the application's damage-reason list, which
            // must be non-empty; tv_smId keeps that entry's id, so getSmId returns the id paired
            // with the shown name.
            tv_sm.setText(((CommonBean) MyApplication.getInstance().getCommonDamageList().get(0)).getName());
            tv_smId.setText(((CommonBean) MyApplication.getInstance().getCommonDamageList().get(0)).getId());
            if (tv_sm != null) {
                tv_sm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a reason is left to the callback; setSmStr is how a chosen name
                        // and id reach the two fields.
                        onClick.toSelectSm();
                    }
                });
            }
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

    public void hidden() {
        if (proDia != null)
            proDia.dismiss();
    }

    public interface OnClick {
        public void toSelectSm();

        public void toAccept(); //接收

        public void toRefuse(); //拒绝

    }

    /**
     * Call only after show, since tv_sm and tv_smId are assigned there.
     */
    public void setSmStr(String smName, String smId) {
        tv_sm.setText(smName);
        tv_smId.setText(smId);
    }
    public String getRemark() {

        // Returns the current text, so edits made before a button tap are included.
        return tv_remark.getText().toString();
    }  public String getSm() {

        return tv_sm.getText().toString();
    }  public String getSmId() {

        return tv_smId.getText().toString();
    }
    public String getDamageNum() {

        // Returns the count as typed and unparsed; it starts as the bean's damage number and may
        // be empty.
        return et_hssl.getText().toString();
    }
}
