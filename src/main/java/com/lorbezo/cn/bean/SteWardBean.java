/*
 * Holds one automation action built through its constructor, with the same seven fields as
 * SenceListBeanA. Callers read back device_type, device_name and status through the three getters;
 * the other four values are kept inside the object.
 */
package com.lorbezo.cn.bean;

/**
 * One action of an automation ("管家") in the automation list.
 */
public class SteWardBean {
    private int dev_id;
    private int device_series;
    private String device_type;
    private String device_name;
    private String action;
    private String opt;
    private String status;

    public SteWardBean(int dev_id, int device_series, String device_type, String device_name, String action, String opt,
                          String status) {
        this.dev_id = dev_id;
        this.device_series = device_series;
        this.device_type = device_type;
        this.device_name = device_name;
        this.action = action;
        this.opt = opt;
        this.status = status;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getStatus() {
        return status;
    }
}
