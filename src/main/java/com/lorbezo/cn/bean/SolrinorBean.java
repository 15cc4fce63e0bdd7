package com.lorbezo.cn.bean;

import java.util.List;

/**
 * The camera account's device list: {deviceList:[camera]} (read with fastjson).
 */
public class SolrinorBean {
    private List<DeviceBean> deviceList;

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }
}
