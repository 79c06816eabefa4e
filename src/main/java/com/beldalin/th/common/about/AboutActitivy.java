/*
 * Shows a back button, a fixed title, the app name and a version label that starts with "V". The
 * activity pushes itself onto the shared screen stack in onCreate and pops itself in onDestroy.
 */
package com.beldalin.th.common.about;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 关于:显示应用名称和版本号(由各"我的"页面的版本一栏打开).
 */
public class AboutActitivy extends FinalActivity {

    /**
     * The click attribute binds taps to toBack by name, so renaming that method breaks the back
     * button.
     */
    @ViewInject(id = R.id.btn_back, click = "toBack")
    private Button backBtn;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.tv_app_name)
    private TextView tv_app_name;
    @ViewInject(id = R.id.tv_versonName)
    private TextView tv_versonName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FinalActivity fills the @ViewInject fields when setContentView runs, so those fields are
        // null before this line.
        setContentView(R.layout.activity_about);
        ActivityManager.getScreenManager().pushActivity(this);
        backBtn.setVisibility(View.VISIBLE);
        tv_title.setText("关于");
        tv_app_name.setText(getString(R.string.app_name));
        // If getVersionName returns 1.2.0, the label reads V1.2.0.
        tv_versonName.setText("V" + CommonUtil.getVersionName(this));
    }

    public void toBack(View v) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the push in onCreate.
        ActivityManager.getScreenManager().popActivity(this);
    }
}
