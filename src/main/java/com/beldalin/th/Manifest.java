/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.beldalin.th;

/**
 * 自动生成的文件. 请勿修改!
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.beldalin.th.permission.JPUSH_MESSAGE";
    }
}
