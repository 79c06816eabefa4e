/*
 * Process-wide registry of open screens: activities push themselves when created and pop on
 * destroy, and popAllActivity finishes every registered one in one call. The stack is static and
 * created on the first push, and of these methods only getScreenManager is synchronized.
 */
package com.beldalin.th.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity 堆栈管理：每个界面在 onCreate 中入栈，退出登录/退出应用时全部出栈并关闭。
 */
public class ActivityManager {

    private static ActivityManager instance;
    /**
     * Static and null until the first pushActivity; popActivity and popAllActivity both handle the
     * null case by doing nothing.
     */
    private static Stack<Activity> activityStack;

    private ActivityManager() {
    }

    /** 单例 */
    public static synchronized ActivityManager getScreenManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 关闭并移除指定的 Activity。
     */
    public void popActivity(Activity activity) {
        if (activity != null && activityStack != null) {
            activityStack.remove(activity);
            // Called from onDestroy the activity is already finishing, so this only removes it;
            // called elsewhere, it also closes the activity.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 将 Activity 入栈；同一个 Activity 只记录一次。
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // The contains check keeps repeated pushes of the same activity from adding a second
        // entry.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 关闭并移除栈中所有 Activity。
     */
    public void popAllActivity() {
        if (activityStack == null) {
            return;
        }
        // 先复制再清空：被关闭的界面在 onDestroy 中可能再调用 popActivity
        List<Activity> all = new ArrayList<Activity>(activityStack);
        activityStack.clear();
        // Walks from the newest entry to the oldest, so the top screen is finished first.
        for (int i = all.size() - 1; i >= 0; i--) {
            Activity activity = all.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
