/* Stand-in for the JPush client SDK (push service, not served by any registry): notification style with a custom layout. */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {
    public final int layoutRes;
    public final int layoutIconId;
    public final int layoutTitleId;
    public final int layoutContentId;
    public int layoutIconDrawable;

    public CustomPushNotificationBuilder(Context context, int layoutRes, int iconId, int titleId, int contentId) {
        super(context);
        this.layoutRes = layoutRes;
        this.layoutIconId = iconId;
        this.layoutTitleId = titleId;
        this.layoutContentId = contentId;
    }
}
