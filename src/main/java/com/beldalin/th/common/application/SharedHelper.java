/*
 * Opens a private preferences file by its fixed name for each context. Every instance made this
 * way reads and writes the same stored values.
 */
package com.beldalin.th.common.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级(与用户无关)的本地配置，MyCore 为每个上下文创建一个。
 */
public class SharedHelper {

    private static final String PREFS_NAME = "e6_shared_helper";

    private final SharedPreferences mPreferences;

    public SharedHelper(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
