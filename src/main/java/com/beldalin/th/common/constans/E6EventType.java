/*
 * Defines an enum with a single constant, APP_DEFAUT.
 */
package com.beldalin.th.common.constans;

public enum E6EventType {
    APP_DEFAUT                     //默认
}
