/* Stand-in for the JPush client SDK (push service, not served by any registry): notification style with action buttons. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MultiActionsNotificationBuilder extends BasicPushNotificationBuilder {
    /** 按钮: 图标, 文字, 附加字符串 */
    public static class Action {
        public final int icon;
        public final String text;
        public final String extra;

        Action(int icon, String text, String extra) {
            this.icon = icon;
            this.text = text;
            this.extra = extra;
        }
    }

    public final List<Action> actions = new ArrayList<>();

    public MultiActionsNotificationBuilder(Context context) {
        super(context);
    }

    public void addJPushAction(int icon, String text, String extra) {
        actions.add(new Action(icon, text, extra));
    }
}
