/*
 * Holds one device of a room list: ids, MAC, version, name, series and type, plus the status,
 * online and common flags and the kzn_status object.
 */
package com.lorbezo.cn.bean;

/**
 * One device of a room, as the room device list gives it.
 */
public class DevListBean {
    private int device_id;
    private String kid;
    private String device_mac;
    private String version_number;
    private String device_name;
    private int device_series;
    private String device_type;
    private int is_status;
    private int online;
    private int is_common;
    private kznStatusBean kzn_status;

    /**
     * Takes all eleven values; version_number is stored but has no getter.
     */
    public DevListBean(int device_id, String kid, String device_mac, String version_number, String device_name,
                       int device_series, String device_type, int is_status, int online, int is_common,
                       kznStatusBean kzn_status) {
        this.device_id = device_id;
        this.kid = kid;
        this.device_mac = device_mac;
        this.version_number = version_number;
        this.device_name = device_name;
        this.device_series = device_series;
        this.device_type = device_type;
        this.is_status = is_status;
        this.online = online;
        this.is_common = is_common;
        this.kzn_status = kzn_status;
    }

    public int getDevice_id() {
        return device_id;
    }

    public String getKid() {
        return kid;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public String getDevice_name() {
        return device_name;
    }

    public int getDevice_series() {
        return device_series;
    }

    public String getDevice_type() {
        return device_type;
    }

    public int getIs_status() {
        return is_status;
    }

    /**
     * is_status and online are the only fields with setters, so a list entry can follow a switch
     * or connection change in place without being rebuilt.
     */
    public void setIs_status(int is_status) {
        this.is_status = is_status;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getIs_common() {
        return is_common;
    }

    /**
     * Returns the stored object itself, so changes made to it show in this entry.
     */
    public kznStatusBean getKzn_status() {
        return kzn_status;
    }
}
