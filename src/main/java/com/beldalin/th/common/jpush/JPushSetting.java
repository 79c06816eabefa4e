/*
 * Turns push delivery on by resuming the service, registering the basic notification style and
 * binding the phone number as the alias, or off by stopping the service; a failure while turning
 * it on is only logged.
 */
package com.beldalin.th.common.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class JPushSetting {
    public static void setJpushOn(Context context,String phone) {
        try {
            JpushUtil util = new JpushUtil(context);
            util.resumePush();
            util.setBasicStyle();
            util.setAlia(phone);
            Log.d("msg", "消息推送别名setAlia====" + phone);
        } catch (Exception e) {
            Log.d("jpushError", e.toString());
            e.printStackTrace();
        }
    }

    public static void setJpushOff(Context context) {
        JPushInterface.stopPush(context.getApplicationContext());
    }
}
