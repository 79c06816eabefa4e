/*
 * Activity that shows the new_feature layout, pushes itself onto ActivityManager's screen stack,
 * and applies a press-back-twice-to-exit rule.
 */
package com.beldalin.th.driver.views.newfeature;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.beldalin.th.R;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.views.exit.AppExit;

import net.tsz.afinal.FinalActivity;

/**
 * 第三个tab（司机端、宅配端）的占位页面：新功能尚未开放，只显示提示文字。
 */
public class NewFeatureActivity extends FinalActivity {

    private long firstime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long secondtime = System.currentTimeMillis();
            if (secondtime - firstime > 3000) {
                ToastUtils.show(this, getString(R.string.str_back_again), Toast.LENGTH_SHORT);
                firstime = secondtime;
                return true;
            }
            AppExit.close(this, false);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_feature);
        ActivityManager.getScreenManager().pushActivity(this);
    }
}
