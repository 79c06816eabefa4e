/*
 * Static hook that receives a failed response's code, message and raw body; its body takes no
 * action.
 */
package com.beldalin.th.common.model.filter;

import android.content.Context;

/**
 * Description:code过滤器
 */
public class StatusCodeFiter {

    public static void doCodeFiter(Context context, int code, String retMsg, String retData) {
    }
}
