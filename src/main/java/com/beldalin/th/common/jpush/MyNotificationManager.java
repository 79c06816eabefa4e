/*
 * Posts a system notification whose sound, vibration, request code and notification id come from
 * UserSharedPreferences. showNotice keeps the manager it uses in a static field, which
 * removeNotification relies on. Before any notice has been shown, removal does nothing.
 */
package com.beldalin.th.common.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import com.beldalin.th.common.application.UserSharedPreferences;

public class MyNotificationManager {

	private static NotificationManager mNotificationManager;
	public static void showNotice(Context mContext, String title, String msg,
			int id, Intent intent, int  sound) {
		Notification notice = new Notification();
		String contentTitle = title;
		UserSharedPreferences uspf = new UserSharedPreferences(mContext);
		boolean hasSound = "1".equals(uspf.getHasSound());
		boolean hasVibrate = "1".equals(uspf.getHasVibrate());
		AudioManager am = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		// 使用应用内的提示音
		notice.sound = Uri.parse("android.resource://"+mContext.getPackageName()+"/"+sound);

		notice.flags = Notification.FLAG_AUTO_CANCEL;
		notice.icon = id;
		notice.when = System.currentTimeMillis();

		// Each call reads the counter and saves it plus one, so a stored 7 gives this
		// PendingIntent code 7 and the next one 8; distinct codes keep FLAG_UPDATE_CURRENT from
		// overwriting an earlier notice's intent extras.
		int requestId = uspf.getRequestId();
		Notification.Builder noti = new Notification.Builder(mContext).setTicker(msg)
				.setSmallIcon(id);
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, requestId,
				intent,PendingIntent.FLAG_UPDATE_CURRENT);
		// The builder replaces notice: it takes notice's sound and auto-cancel; sound and vibration as the stored settings say.
		notice = noti.setContentIntent(pendingIntent).setContentTitle(contentTitle)
				.setContentText(msg).setSound(hasSound ? notice.sound : null)
				.setDefaults(hasVibrate ? Notification.DEFAULT_VIBRATE : 0).setAutoCancel(true).build();
		requestId++;
		uspf.setRequestId(requestId);
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Same counter scheme: a stored id 5 posts under 5 and saves 6, so each notice takes a new
		// slot instead of replacing the last.
		int notifyId = uspf.getNotifyId();
		mNotificationManager.notify(notifyId, notice);
		notifyId++;
		uspf.setNotifyId(notifyId);
	}

	public static void removeNotification(int notifyId){
		if(mNotificationManager==null)return;
		mNotificationManager.cancel(notifyId);
	}
}
