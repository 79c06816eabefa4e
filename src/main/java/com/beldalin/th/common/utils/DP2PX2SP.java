package com.beldalin.th.common.utils;

import android.content.Context;

/**
 * dp / px / sp 单位换算
 */
public class DP2PX2SP {

    /** dp 转 px(四舍五入) */
    public static int dp2px(Context context, float dpValue) {
        return CommonUtil.dip2px(context, dpValue);
    }

    /** sp 转 px(四舍五入) */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
