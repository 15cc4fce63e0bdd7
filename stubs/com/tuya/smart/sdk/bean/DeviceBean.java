package com.tuya.smart.sdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Tuya SDK's device: id, name, online state and data points (dp id -> Boolean, Integer or
 * String). The stand-in's cloud (com.tuya.smart.sdk.TuyaCloud) keeps one bean per device and updates it.
 */
public class DeviceBean {
    private final String devId;
    private final String name;
    private Boolean isOnline = Boolean.TRUE;
    private final Map<String, Object> dps = new LinkedHashMap<>();

    public DeviceBean(String devId, String name) {
        this.devId = devId;
        this.name = name;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Map<String, Object> getDps() {
        return dps;
    }
}
