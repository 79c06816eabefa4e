package com.beldalin.th.server;

import com.beldalin.th.common.application.MyApplication;

import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Part of the Robolectric host: the app's MyApplication as robolectric.properties has the tests
 * run it. When a test ends, Robolectric terminates the application; the requests its screens still
 * have in flight are then let finish and their replies handed to those screens, so that no reply
 * lands in the next test's setup.
 */
public class HostApplication extends MyApplication {

    @Override
    public void onTerminate() {
        try {
            Field executor = HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
            executor.setAccessible(true);
            ThreadPoolExecutor http = ((PriorityExecutor) executor.get(null)).getThreadPoolExecutor();
            do {
                AppHost.waitFor(() -> http.getActiveCount() == 0 && http.getQueue().isEmpty());
            } while (http.getActiveCount() > 0 || !http.getQueue().isEmpty());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }
}
