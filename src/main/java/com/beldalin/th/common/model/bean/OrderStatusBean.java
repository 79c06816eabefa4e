/*
 * Serializable filter option pairing a name string with a value string, both null until set.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**订单状态筛选项*/
public class OrderStatusBean implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
