/* Stand-in for the JPush client SDK (push service, not served by any registry): holds the notification style fields the app sets. */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;
    protected final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
