package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/** Stand-in for the Tuya SDK's list of the logged-in user's devices. */
public interface ITuyaDeviceListManager {
    void queryDevList();

    DeviceBean getDev(String devId);

    List<DeviceBean> getDevList();

    void onDestroy();
}
