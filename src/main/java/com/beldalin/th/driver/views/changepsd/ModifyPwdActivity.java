/*
 * Screen where a logged-in user replaces the login password before continuing. Three EditTexts
 * feed setSaveButtonStatus through TextWatchers, so the save button is enabled only while all
 * three trimmed fields are non-empty. On save, doModifyPwd checks the input locally against the
 * password held in UserSharedPreferences and only then calls ModifyPwdPresenter.doSetPwd. The
 * getters below and the dialog and toast methods are what the presenter has available through
 * ISetPasswordView. Fields are injected by xUtils in onCreate, and userMsg is created there too,
 * so both must exist before initUi attaches the watchers.
 */
package com.beldalin.th.driver.views.changepsd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.login.LoginActivity;
import com.beldalin.th.common.model.bean.UserBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.driver.presenter.ModifyPwdPresenter;
import com.mic.etoast2.EToastUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改登录密码页面
 */
public class ModifyPwdActivity extends Activity
        implements ISetPasswordView {


    /**
     * Injected by x.view().inject(this) in onCreate; every view field is null until that call.
     */
    @ViewInject(R.id.btn_back)
    private Button backBtn;
    @ViewInject(R.id.tv_title)
    private TextView titleTv;
    @ViewInject(R.id.et_old_pwd)
    private EditText oldPwdEt;
    @ViewInject(R.id.et_new_pwd)
    private EditText newPwdEt;
    @ViewInject(R.id.et_re_new_pwd)
    private EditText reNewPwdEt;
    @ViewInject(R.id.bt_save_pwd)
    private Button saveBtn;
    @ViewInject(R.id.bt_cancle_pwd)
    private Button cancelBtn;
    private ModifyPwdPresenter modifyPwdPresenter;
    /**
     * Created lazily on the first showProgressDialog; later calls reuse it, so only the first
     * message passed is ever shown.
     */
    private Dialog loadingDialog;
    /**
     * Wraps the stored UserBean; setSaveButtonStatus and doModifyPwd both read it, so it must be
     * set before the watchers can fire.
     */
    private UserSharedPreferences userMsg;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is skipped for the back key, so the framework's default back handling
        // does not start and the page stays open until the password is changed or cancel is
        // pressed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // 按返回键时不离开页面，只提示修改密码
            showLongToast("\u8bf7\u4fee\u6539\u6b63\u786e\u683c\u5f0f\u7684\u5bc6\u7801");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);

        x.view().inject(this);
        ActivityManager.getScreenManager().pushActivity(this);
        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this,
                userMsg.getUb().getUserCode());
        // Runs on the freshly inflated field, so with empty initial text the pattern fails and the
        // toast shows as soon as the page opens. The pattern needs at least one digit, one
        // upper-case and one lower-case letter, and 8 to 16 characters in all: "Abcdefg1" passes,
        // "abcdefg1" fails.
        if (!newPwdEt.getText().toString().matches("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,16}$")) {
            showLongToast("\u5bc6\u7801\u5fc5\u987b\u5305\u542b\u5927\u5c0f\u5199\u5b57\u6bcd\u548c\u6570\u5b576-16\u4f4d\u3002");
        }
        // Built after injection, because it receives this activity as its view.
        modifyPwdPresenter = new ModifyPwdPresenter(this);

        initUi();
    }

    /**
     * 初始化界面控件
     **/
    private void initUi() {
        // The back button is hidden, so cancel (toLogin) is the only on-screen way to leave.
        backBtn.setVisibility(View.GONE);
        titleTv.setText(getString(R.string.str_setPassword));
        //添加文本改变事件
        oldPwdEt.addTextChangedListener(oldPswWatcher);
        // Each field gets its own watcher, but all three only re-run setSaveButtonStatus after the
        // text changes.
        newPwdEt.addTextChangedListener(newPswWatcher);
        reNewPwdEt.addTextChangedListener(newAgainPswWatcher);
        //第一次判断
        setSaveButtonStatus();
        //设置监听
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                onBackPressed();
            }
        });
        // Cancel does not just close the page; it clears the stored session and restarts at login.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回登录页面
                toLogin();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doModifyPwd();
            }
        });
    }

    /**
     * 旧密码输入框内容监听
     **/
    private TextWatcher oldPswWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setSaveButtonStatus();
        }
    };

    /**
     * 新密码输入框内容监听
     **/
    private TextWatcher newPswWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setSaveButtonStatus();
        }
    };

    /**
     * 再次新密码输入框内容监听
     **/
    private TextWatcher newAgainPswWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setSaveButtonStatus();
        }
    };


    /**
     * 设置修改密码保存按钮状态
     **/
    public void setSaveButtonStatus() {
        // Trimming means a field holding only spaces counts as empty, so "   " keeps the button
        // disabled.
        String oldPwd = oldPwdEt.getText().toString().trim();
        String newPwd = newPwdEt.getText().toString().trim();
        String reNewPwd = reNewPwdEt.getText().toString().trim();
        userMsg.getUb().getPassword();
        if (!"".equals(oldPwd) && !"".equals(newPwd)
                && !"".equals(reNewPwd))
            saveBtn.setEnabled(true);
        else
            saveBtn.setEnabled(false);
    }

    private void doModifyPwd() {
        String oldPwd = oldPwdEt.getText().toString().trim();
        String newPwd = newPwdEt.getText().toString().trim();
        String reNewPwd = reNewPwdEt.getText().toString().trim();
        userMsg.getUb();
        // Stored password from the cached user bean; if it is null, the equals check below is
        // false and every attempt is rejected as a wrong old password.
        String savePass = userMsg.getUb().getPassword();
        if (!"".equals(oldPwd) && !"".equals(newPwd)
                && !"".equals(reNewPwd)) {
            // The checks run in a fixed order, and each failure returns after clearing only the
            // fields that need retyping: a wrong old password clears all three, while the later
            // checks clear only the two new-password fields or none.
            if (!oldPwd.equals(savePass)) {
                Toast.makeText(ModifyPwdActivity.this, "\u65e7\u5bc6\u7801\u8f93\u5165\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_LONG)
                        .show();
                oldPwdEt.setText("");
                newPwdEt.setText("");
                reNewPwdEt.setText("");
            } else if (oldPwd.equals(newPwd)) {
                Toast.makeText(ModifyPwdActivity.this, "\u65b0\u5bc6\u7801\u4e0e\u65e7\u5bc6\u7801\u4e0d\u80fd\u76f8\u540c\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_LONG)
                        .show();
                newPwdEt.setText("");
                reNewPwdEt.setText("");
            } else if (!newPwd.equals(reNewPwd)) {
                Toast.makeText(ModifyPwdActivity.this, "\u4e24\u6b21\u8f93\u5165\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_LONG)
                        .show();
                newPwdEt.setText("");
                reNewPwdEt.setText("");
            } else if (newPwd.length() < 6 || newPwd.length() > 15) {
                Toast.makeText(ModifyPwdActivity.this, "\u5bc6\u7801\u957f\u5ea6\u5fc5\u987b\u57286-15\u4f4d\u4e4b\u95f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_LONG)
                        .show();
            } else if (!newPwd.matches("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,16}$")) {
                showLongToast("\u5bc6\u7801\u5fc5\u987b\u5305\u542b\u5927\u5c0f\u5199\u5b57\u6bcd\u548c\u6570\u5b576-16\u4f4d\u3002");
            } else {
                // Reached only when every local check passes. Those checks used trimmed text,
                // while getOldPwd and getNewPwd return the raw field contents.
                modifyPwdPresenter.doSetPwd();
            }

        } else {
            // Reached when any trimmed field is empty, the same condition in which
            // setSaveButtonStatus disables the button.
            Toast.makeText(ModifyPwdActivity.this, "\u5bc6\u7801\u4e0d\u53ef\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this,
                    msg, true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // hide keeps the dialog instance for reuse; it is dismissed only in onDestroy.
            loadingDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void showLongToast(String msg) {
        // Long and short toasts both go through the same EToastUtils.show call, so there is no
        // difference in duration.
        EToastUtils.show(msg);
    }

    @Override
    public void showShortToast(String msg) {
        EToastUtils.show(msg);
    }

    @Override
    public Context getViewContext() {
        return ModifyPwdActivity.this;
    }

    @Override
    public String getVerifyCode() {
        // This flow confirms identity with the old password, so no verify code is supplied.
        return "";
    }

    @Override
    public String getPasswordType() {
        // Constant for this screen; every request from here reports password type "1".
        return "1";
    }

    @Override
    public String getOldPwd() {
        return oldPwdEt.getText().toString();
    }

    @Override
    public String getNewPwd() {
        return newPwdEt.getText().toString();
    }

    /**
     * 清除登录信息并跳转到登录页面
     */
    @Override
    public void toLogin() {
        // Blanks the token and the saved password and writes the bean back, so the next login
        // starts without the old credentials.
        UserBean ub = userMsg.getUb();
        ub.setToken("");
        ub.setPassword("");
        userMsg.setUb(ub);
        Intent pwdIntent = new Intent(this,
                LoginActivity.class);
        startActivity(pwdIntent);
        // This activity was pushed onto ActivityManager in onCreate, so it is among the activities
        // popped here after login is started.
        ActivityManager.getScreenManager().popAllActivity();
    }

    @Override
    public String getPhone() {
        // No phone number is collected on this screen, so an empty string is returned.
        return "";
    }

}
