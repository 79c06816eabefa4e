/*
 * Driver registration screen: it collects phone number, SMS code, name, sex, birth date, carrier
 * and password, and passes the actual requests to three presenters, which read the form back
 * through the view getters. Requesting a code and submitting each validate locally first and call
 * a presenter only when every check passes. Carriers are fetched on the first tap, cached in
 * carrierLst and offered as a pick list. A code success starts a 60-second countdown on the
 * button; a register success just finishes the screen. The screen registers with ActivityManager
 * on create and removes itself on destroy.
 */
package com.beldalin.th.common.register;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.CarrierBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.CountDownTimerUtils;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.driver.presenter.CarrierLstPresenter;
import com.beldalin.th.driver.presenter.GetYzmPresenter;
import com.beldalin.th.driver.presenter.RegisterPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 司机注册(由LoginActivity打开).
 * 手机号取短信验证码(GetYzmPresenter),承运商从CarrierLstPresenter取列表选择,
 * 提交由RegisterPresenter完成,成功后回到登录界面.
 */
public class RegisterActivity extends FinalActivity implements IRegisterView, IGetYzmView,
        ICarrierLstView, View.OnClickListener {
    private static final String TAG = "RegisterActivity";

    @ViewInject(id = R.id.btn_back)
    private Button backBtn;
    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;
    @ViewInject(id = R.id.et_sjh)
    private EditText et_sjh;
    @ViewInject(id = R.id.et_yzm)
    private EditText et_yzm;
    @ViewInject(id = R.id.tv_getYzm)
    private Button tv_getYzm;
    @ViewInject(id = R.id.et_name)
    private EditText et_name;
    @ViewInject(id = R.id.rb_man)
    private RadioButton rb_man;
    @ViewInject(id = R.id.rb_woman)
    private RadioButton rb_woman;
    //出生日期
    @ViewInject(id = R.id.tv_date)
    private TextView tv_date;
    //承运商
    @ViewInject(id = R.id.tv_cys)
    private TextView tv_cys;
    /**
     * Holds the selected carrier's id as text; getCarrierId reads it back, so empty text means no
     * carrier has been chosen.
     */
    @ViewInject(id = R.id.tv_cysId)
    private TextView tv_cysId;
    @ViewInject(id = R.id.et_pwd)
    private EditText et_pwd;
    @ViewInject(id = R.id.et_repeat_pwd)
    private EditText et_repeat_pwd;
    @ViewInject(id = R.id.bt_register)
    private Button registerBtn;

    private RegisterPresenter registerPresenter;
    private GetYzmPresenter yzmPresenter;
    private CarrierLstPresenter carrierPresenter;
    /**
     * Starts empty so the first tap on the carrier field triggers a fetch; setCarrierData replaces
     * it wholesale.
     */
    private List<CarrierBean> carrierLst = new ArrayList<>();
    /**
     * Created lazily by the first showProgressDialog and reused afterwards, so the message from
     * that first call is the one it keeps.
     */
    private Dialog loadingDialog;
    /**
     * Kept so a repeated code success can cancel the running countdown and onDestroy can stop it.
     */
    private CountDownTimerUtils yzmTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Pushed so ActivityManager.popAllActivity can close this screen together with the others.
        ActivityManager.getScreenManager().pushActivity(this);
        // Each presenter gets this activity as its view and pulls the form values through the
        // getters below rather than receiving them as arguments.
        registerPresenter = new RegisterPresenter(this);
        yzmPresenter = new GetYzmPresenter(this);
        carrierPresenter = new CarrierLstPresenter(this);

        backBtn.setVisibility(View.VISIBLE);
        titleTv.setText("注册");
        // Male is preselected, so getSex returns "1" unless the female button is chosen.
        rb_man.setChecked(true);
        // Clears the id so the carrier check in doRegister fails until a carrier is picked.
        tv_cysId.setText("");
        backBtn.setOnClickListener(this);
        tv_getYzm.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_cys.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_getYzm: {
                String sjh = getPhone();
                // The number is checked here so no code request is sent for an empty or malformed
                // phone; the presenter then reads the number itself via getPhone.
                if ("".equals(sjh)) {
                    showLongToast("请输入手机号");
                    return;
                }
                if (!CommonUtil.isMobileNO(sjh)) {
                    showLongToast("请输入正确的手机号");
                    return;
                }
                yzmPresenter.getYzm();
                break;
            }
            case R.id.tv_date:
                showDateDialog();
                break;
            case R.id.tv_cys:
                // 承运商只取一次,之后用本地数据
                if (carrierLst.size() <= 0) {
                    // If the fetch returns an empty list the size test stays true, so each later
                    // tap fetches again.
                    carrierPresenter.doGetData();
                } else {
                    showCarrierDialog();
                }
                break;
            case R.id.bt_register:
                doRegister();
                break;
            default:
                break;
        }
    }

    /**
     * 逐项校验,遇到第一个不合格项即提示并返回.
     */
    private void doRegister() {
        // Read with the same trim as getPwd, so leading and trailing spaces never count toward the
        // password.
        String sjh = getPhone();
        String pwd = et_pwd.getText().toString().trim();
        String repeatPwd = et_repeat_pwd.getText().toString().trim();
        if ("".equals(sjh)) {
            showLongToast("请输入手机号");
            return;
        }
        if (!CommonUtil.isMobileNO(sjh)) {
            showLongToast("请输入正确的手机号");
            return;
        }
        if ("".equals(getVerifyCode())) {
            showLongToast("验证码不能为空");
            return;
        }
        if ("".equals(getName())) {
            showLongToast("请输入姓名");
            return;
        }
        if ("".equals(getDate())) {
            showLongToast("请选择出生日期");
            return;
        }
        if ("".equals(getCarrierId())) {
            showLongToast("请选择承运商");
            return;
        }
        if ("".equals(pwd)) {
            showLongToast("请输入密码");
            return;
        }
        // On a mismatch both fields are cleared so the user types each again; the pattern check
        // below only ever sees matching input.
        if (!pwd.equals(repeatPwd)) {
            showLongToast("两次输入密码不一致，请重新输入");
            et_pwd.setText("");
            et_repeat_pwd.setText("");
            return;
        }
        // 与登录后的密码规则一致
        if (!pwd.matches("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,16}$")) {
            // The pattern requires at least one digit, one upper-case and one lower-case letter
            // and 8 to 16 characters in total; for example "Abcdefg1" passes, while "abcdefg1"
            // fails for lack of an upper-case letter.
            showLongToast("密码必须包含大小写字母和数字8-16位。");
            return;
        }
        // All checks passed; the presenter reads the fields again through the getters, so the
        // trimmed values are the ones sent.
        registerPresenter.doRegister();
    }

    private void showDateDialog() {
        // The picker opens on today's date.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so month + 1 gives the calendar month; month
                // and day then pass through CommonUtil.formartTen before being joined with '-'.
                tv_date.setText(year + "-" + CommonUtil.formartTen(month + 1) + "-" + CommonUtil.formartTen(dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void showCarrierDialog() {
        // Names are copied in list order, so a tapped position indexes straight back into
        // carrierLst for both the name and the id.
        String[] items = new String[carrierLst.size()];
        for (int i = 0; i < carrierLst.size(); i++) {
            items[i] = carrierLst.get(i).getCarrierName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                tv_cys.setText(carrierLst.get(position).getCarrierName());
                tv_cysId.setText(carrierLst.get(position).getCarrierId());
            }
        });
        builder.create().show();
    }

    // ---------------- IRegisterView / IGetYzmView ----------------

    @Override
    public String getPhone() {
        return et_sjh.getText().toString().trim();
    }

    @Override
    public String getPwd() {
        return et_pwd.getText().toString().trim();
    }

    @Override
    public String getName() {
        return et_name.getText().toString().trim();
    }

    /**
     * 性别代码: 1 男, 2 女
     */
    @Override
    public String getSex() {
        // Any state other than the female button being checked, including neither being checked,
        // yields "1".
        return rb_woman.isChecked() ? "2" : "1";
    }

    @Override
    public String getDate() {
        return tv_date.getText().toString();
    }

    @Override
    public String getVerifyCode() {
        return et_yzm.getText().toString().trim();
    }

    @Override
    public String getCarrierId() {
        return tv_cysId.getText().toString();
    }

    @Override
    public void toLogin() {
        // 注册由登录界面打开,关闭本界面即回到登录
        finish();
    }

    @Override
    public void setYzmSuccess(String yzm) {
        EToastUtils.show(yzm);
        if (yzmTimer != null) {
            yzmTimer.cancel();
        }
        // Any earlier countdown is cancelled first so two timers never drive the button; 60000 ms
        // in 1000 ms steps gives 60 one-second ticks.
        yzmTimer = new CountDownTimerUtils(tv_getYzm, 60000L, 1000L);
        yzmTimer.start();
    }

    // ---------------- ICarrierLstView ----------------

    @Override
    public void setCarrierData(List<CarrierBean> carriers) {
        // Keeps the presenter's list as the cache, so later taps on the carrier field open the
        // dialog without refetching; an empty list opens a dialog with no items.
        carrierLst = carriers;
        showCarrierDialog();
    }

    @Override
    public void noDataHintStr(String str) {
        EToastUtils.show(str);
    }

    // ---------------- 通用 ----------------

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is built only once, so a different msg on later calls is not applied.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // hide keeps the dialog for reuse; onDestroy is where it is dismissed.
            loadingDialog.hide();
        }
    }

    @Override
    public void showLongToast(String msg) {
        EToastUtils.show(msg);
    }

    @Override
    public void showShortToast(String msg) {
        EToastUtils.show(msg);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before destroy so it no longer drives the button after the screen
        // is gone.
        if (yzmTimer != null) {
            yzmTimer.cancel();
            yzmTimer = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // Runs after super.onDestroy, when the activity is already finishing, so popActivity only
        // removes it from the stack.
        ActivityManager.getScreenManager().popActivity(this);
    }
}
