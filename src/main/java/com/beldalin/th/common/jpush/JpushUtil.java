/*
 * Wraps one context to drive the JPush service: resuming it, binding an alias with retries, and
 * registering notification styles. Each style method builds a notification builder and registers
 * it under its own number (1 basic, 2 three action buttons, 3 custom layout), so a push that names
 * that builder number is shown in that style. resumePush should come before the alias and style
 * calls, as JPushSetting does it.
 */
package com.beldalin.th.common.jpush;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.MultiActionsNotificationBuilder;
import cn.jpush.android.api.TagAliasCallback;

import com.beldalin.th.R;

import java.util.Set;

public class JpushUtil {
    private Context context;

    public JpushUtil(Context context) {
        this.context = context;
    }

    /**
     * 启动极光推送服务
     */
    public void resumePush() {
        JPushInterface.resumePush(context.getApplicationContext());
    }

    /**
     * 极光推送别名-本次就是手机号码
     * 设置失败时1秒后重试
     */
    public void setAlia(final String alia) {
        JPushInterface.setAlias(context, alia, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                // A nonzero code means the alias was not set, so the same alias is sent again one
                // second later; each further failure schedules one more attempt, until a call
                // returns 0.
                if (responseCode != 0) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            setAlia(alia);
                        }
                    }, 1000l);
                }
            }
        });
    }

    /**
     * 设置通知样式 - 基础属性
     */
    public void setBasicStyle() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.mipmap.logo;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL
                | Notification.FLAG_SHOW_LIGHTS;  //设置为自动消失和呼吸灯闪烁
        builder.notificationDefaults = Notification.DEFAULT_SOUND
                | Notification.DEFAULT_LIGHTS;  // 设置为铃声和呼吸灯闪烁
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    /**
     * 设置通知样式 - 按钮
     */
    public void setButtonStyle() {
        MultiActionsNotificationBuilder builder = new MultiActionsNotificationBuilder(context);
        builder.addJPushAction(R.mipmap.logo, "first", "my_extra1");
        builder.addJPushAction(R.mipmap.logo, "second", "my_extra2");
        builder.addJPushAction(R.mipmap.logo, "third", "my_extra3");
        JPushInterface.setPushNotificationBuilder(2, builder);
    }

    /**
     * 设置通知栏样式 - 定义通知栏Layout
     */
    public void setCustomStyle() {
        // Binds the layout's icon, title and text views so the notification fills them; the
        // status-bar icon differs from the icon drawn inside the layout.
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context, R.layout.activity_album_ui, R.id.icon, R.id.title, R.id.text);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        builder.layoutIconDrawable = R.mipmap.logo;
        JPushInterface.setPushNotificationBuilder(3, builder);
    }

}
