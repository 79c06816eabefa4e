/*
 * Builds the ongoing notification for the background location service. On Android 8.0 and later it
 * first makes sure a low-importance channel exists and builds with that channel id; older versions
 * use the plain builder. The notification shows the app name and a fixed text, and when the
 * package has a launch activity, tapping it opens that activity.
 */
package com.beldalin.th.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.beldalin.th.R;

/**
 * 定位前台服务的常驻通知。Android 8.0 及以上先创建通知渠道。
 */
public class LocationNotification {

    private static final String CHANNEL_ID = "e6_location_channel";
    private static final String CHANNEL_NAME = "定位服务";

    /**
     * 构建前台服务通知；点击通知打开应用启动页。
     */
    public Notification buildNotification(Context context) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when missing; later calls find it and skip creation, so
            // settings changed here do not reach devices where the channel already exists.
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                // Low importance with lights, vibration and badge switched off keeps the
                // persistent notification quiet.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setShowBadge(false);
                nm.createNotificationChannel(channel);
            }
            // From Android 8.0 a notification needs a channel id to be shown, hence the two
            // builder constructors.
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The title is the app's label as read from the package manager, so it follows the
        // manifest label.
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        builder.setSmallIcon(R.mipmap.logo)
                .setContentTitle(appName)
                .setContentText("正在后台定位")
                .setOngoing(true)
                .setWhen(System.currentTimeMillis());

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launch activity the notification is still built, just without a tap action.
        if (launch != null) {
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent;
            // FLAG_IMMUTABLE is added only from API 23, where it exists, and newer Android
            // versions require a mutability flag.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, flags));
        }
        return builder.build();
    }
}
