/* Stand-in for the afinal library (not served by any registry): written from this app's calls. */
package net.tsz.afinal;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Activity that binds its {@link ViewInject} fields each time the content view is set.
 */
public class FinalActivity extends Activity {

    private static final String TAG = "FinalActivity";

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initInjectedView(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initInjectedView(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initInjectedView(this);
    }

    /**
     * Sets every {@link ViewInject} field of the activity (its own class and the superclasses up
     * to FinalActivity) to findViewById(id), and wires the named click method when one is given.
     */
    public static void initInjectedView(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null && c != FinalActivity.class && c != Activity.class;
             c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = activity.findViewById(inject.id());
                field.setAccessible(true);
                try {
                    field.set(activity, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
                String click = inject.click().trim();
                if (view != null && !TextUtils.isEmpty(click)) {
                    view.setOnClickListener(new MethodClickListener(activity, click));
                }
            }
        }
    }

    /**
     * Calls the public method {@code name(View)} of the target when the view is clicked.
     */
    private static final class MethodClickListener implements View.OnClickListener {
        private final Object mTarget;
        private final String mMethodName;

        MethodClickListener(Object target, String methodName) {
            this.mTarget = target;
            this.mMethodName = methodName;
        }

        @Override
        public void onClick(View v) {
            Method method;
            try {
                method = mTarget.getClass().getMethod(mMethodName, View.class);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "no public method " + mMethodName + "(View) in " + mTarget.getClass().getName());
                return;
            }
            try {
                method.invoke(mTarget, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
