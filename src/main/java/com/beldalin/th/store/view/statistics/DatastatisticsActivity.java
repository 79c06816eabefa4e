/*
 * Shows a fixed hint text in the statistics tab, along with the user-code watermark and the same
 * double-press back exit used by the other tabs.
 */
package com.beldalin.th.store.view.statistics;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.exit.AppExit;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 数据统计页签(MainManageActivity、MainStoreActivity共用).
 * 统计没有对应的服务端接口,页面只显示提示,标题由所在的TabActivity设置.
 */
public class DatastatisticsActivity extends FinalActivity {
    private static final String TAG = "DatastatisticsActivity";

    @ViewInject(id = R.id.tv_hint)
    private TextView tv_hint;

    private long firstime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press more than 3000 ms after the last one only shows the hint; a quicker second
        // press closes the app.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long secondtime = System.currentTimeMillis();
            //两次按键间隔大于3秒只提示
            if (secondtime - firstime > 3000) {
                ToastUtils.show(this, getString(R.string.str_back_again), 0);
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
        E6Log.printi(TAG, "onCreate");
        setContentView(R.layout.activity_data_statistics);
        // Registers with the shared screen stack like the other tab activities.
        ActivityManager.getScreenManager().pushActivity(this);
        UserSharedPreferences userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        // The hint is set in code, so the layout's own text for this view is replaced.
        tv_hint.setText("暂无统计数据");
    }
}
