package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK's callback of an operation without a value. */
public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
