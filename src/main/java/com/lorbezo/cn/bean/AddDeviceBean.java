/*
 * Holds a name, a type and a serices string that are passed in together through the only
 * constructor, with a getter and setter for each.
 */
package com.lorbezo.cn.bean;

public class AddDeviceBean {
    private String name;
    private String type;
    private String serices;

    public AddDeviceBean(String name, String type, String serices) {
        this.name = name;
        this.type = type;
        this.serices = serices;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSerices() {
        return serices;
    }

    public void setSerices(String serices) {
        this.serices = serices;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
