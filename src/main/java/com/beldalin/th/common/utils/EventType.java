/*
 * Constants naming app events: four tab switches, data refreshes for several lists, details, home
 * and unload location, and APP_DEFAUT.
 */
package com.beldalin.th.common.utils;

/**
 * 事件类型
 */
public enum EventType {

  /**
   * 切换到第一个tab
   */
  APP_TAB_1,

  /**
   * 切换到第二个tab
   */
  APP_TAB_2,

  /**
   * 切换到第三个tab
   */
  APP_TAB_3,

  /**
   * 切换到第四个tab
   */
  APP_TAB_4,

  /**
   * 更新 wayBillList：各列表数据
   */
  APP_UPDATE_DATA,

  APP_UPDATE_WAYBILL_LIST_DATA,

  APP_UPDATE_MSG_LIST_DATA,

  APP_UPDATE_ALARM_LIST_DATA,

  APP_UPDATE_ORDER_LIST_DATA,

  APP_UPDATE_STORE_DETAIL_DATA,

  APP_UPDATE_DRIVER_DETAIL_DATA,

  APP_UPDATE_HOME_DATA,

  APP_UNLOAD_LOCATION_DATA,

  APP_DEFAUT


}
