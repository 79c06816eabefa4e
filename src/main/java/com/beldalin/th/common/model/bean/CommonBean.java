/*
 * Generic serializable entry holding id, name, value, code and phone strings. SelectActivity lists
 * these and returns the tapped entry's name and id.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**通用的id/名称条目（字典、车牌、司机、门店等选择列表）*/
public class CommonBean implements Serializable {

    /**
     * id is a string, so numeric ids compare as text and not as numbers.
     */
    private String id;
    private String name;
    private String value;
    private String code;
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
