/*
 * Signs in through AppHost, opens the message list from the title bar's right menu, and checks it
 * once loading has finished. Before each test, setUp starts the server replacement and grants
 * permissions. messages() is the path both tests share. One test reads the list adapter's MsgBean
 * items in adapter order, and the other reads every text on the screen.
 */
package com.beldalin.th.driver.views.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.MsgBean;
import com.beldalin.th.server.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Messages from the main screens' title bar: the signed-in user's, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MsgLstTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    private static Activity messages(String user, String password) {
        AppHost.signIn(user, password).findViewById(R.id.img_right_menu).performClick();
        Activity list = AppHost.next();
        // The list is read only once the loading view is no longer visible, because before that
        // the adapter may still be empty.
        AppHost.waitFor(() -> list.findViewById(R.id.lay_loading).getVisibility() != android.view.View.VISIBLE);
        return list;
    }

    @Test
    public void theDriverSeesTheirOwnMessagesNewestFirst() {
        ListAdapter rows = ((ListView) messages("driver01", "Driver123").findViewById(R.id.lst_result)).getAdapter();
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Items that are not MsgBean are skipped, so other row kinds stay out of the compared
            // list. The list's order is adapter position order, which is the order the
            // newest-first assertion checks.
            if (rows.getItem(i) instanceof MsgBean) {
                contents.add(((MsgBean) rows.getItem(i)).getMessageContent());
            }
        }
        assertEquals(Arrays.asList("请按时上传到店照片", "运单YD2024051001已派给您", "运单YD2024051002已派给您"), contents);
    }

    @Test
    public void aUserWithoutMessagesSeesNoData() {
        List<String> texts = AppHost.texts(messages("home01", "Home12345"));
        assertTrue(texts.toString(), texts.contains("暂无数据"));
        // An index of -1 shows that the driver's message does not appear for this user.
        assertEquals(-1, texts.indexOf("请按时上传到店照片"));
    }
}
