package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/** Stand-in: the outcome of a Wi-Fi pairing started with com.tuya.smart.sdk.TuyaActivator. */
public interface ITuyaSmartActivatorListener {
    void onError(String code, String error);

    void onActiveSuccess(DeviceBean device);
}
