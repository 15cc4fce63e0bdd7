package com.tuya.smart.android.hardware.model;

/** Stand-in for the Tuya SDK's callback of a device command (publishDps). */
public interface IControlCallback {
    void onError(String code, String error);

    void onSuccess();
}
