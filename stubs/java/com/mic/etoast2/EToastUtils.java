/* Stand-in for the EToast2 library (com.mic.etoast2, not served by any registry): written from this app's calls. */
package com.mic.etoast2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts shown through the application context, which the callbacks from {@link #init()} pick up
 * from the first activity. A new toast replaces the one still showing.
 */
public final class EToastUtils {

    private static Context sAppContext;
    private static Toast sToast;

    private EToastUtils() {
    }

    /**
     * Callbacks to register with Application.registerActivityLifecycleCallbacks.
     */
    public static Application.ActivityLifecycleCallbacks init() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sAppContext = activity.getApplicationContext();
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
    }

    /**
     * Shows text as a short toast; may be called from any thread.
     */
    public static void show(final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        if (sAppContext == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(sAppContext, text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
