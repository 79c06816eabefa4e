/*
 * Callback that exposes two actions, each taking a waybill number string.
 */
package com.beldalin.th.common.views.interf;

/**
 * 顶盘数据接口
 */

public interface OnWaybillSearchCallBack {
    void doToupanJJ(String waybillNo);

    void doToupanJJqs(String waybillNo);
}
