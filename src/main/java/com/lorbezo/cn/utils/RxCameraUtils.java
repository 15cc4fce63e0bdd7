/*
 * Carries a type string and a list of DevInfo on the event bus; the constructor sets both once,
 * and the getter hands back the same list reference it was given.
 */
package com.lorbezo.cn.utils;

import com.lorbezo.cn.bean.DevInfo;

import java.util.List;

//摄像头 RxBus 1015: 场景要求APP操作的设备
public class RxCameraUtils {

    private String type;
    private List<DevInfo> deviceList;

    public RxCameraUtils(String type, List<DevInfo> deviceList) {
        this.type = type;
        this.deviceList = deviceList;
    }

    public String getType() {
        return type;
    }

    public List<DevInfo> getDeviceList() {
        return deviceList;
    }

}
