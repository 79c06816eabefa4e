/*
 * Shuts the app down: when asked, it blanks the stored password and token, then pops every
 * activity held by the screen manager and releases the text-to-speech engine.
 */
package com.beldalin.th.common.views.exit;

import android.content.Context;

import com.beldalin.th.common.Baiduspeech.BDTTSUtils;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.utils.ActivityManager;

/**
 * 退出APP相关操作
 */
public class AppExit {
    /**
     * 出栈所有Activity界面，停止正常功能运行
     *
     * @param clearUserDate 是否清除用户数据，若false则会保留用户登录信息
     */
    public static void close(Context context, boolean clearUserDate) {
        // 若清除用户信息，则先清除密码和token
        if (clearUserDate) {
            MyApplication.getInstance().getCore().getUb().setPassword("");
            MyApplication.getInstance().getCore().getUb().setToken("");
        }
        ActivityManager.getScreenManager().popAllActivity();

        //释放TTS
        BDTTSUtils.getInstance().release();
    }
}
