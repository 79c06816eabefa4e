package com.beldalin.global.listener;

/**
 * 升级检查结果回调。result 为 E6UpgradeInterface 中的常量：
 * HAS_NEW_VERSION(1) / NO_NEW_VERSION(2) / FAILURE_GET_VERSION(3) / NO_SUPPORT_THIS_VERSION(4)。
 * 可能在非主线程回调，更新界面需切回主线程。
 */
public interface E6UpgradeListener {

    void onUpgradeResult(int result);
}
