package com.tuya.smart.sdk.api;

/** Stand-in: a pairing token of the logged-in user, for com.tuya.smart.sdk.TuyaActivator. */
public interface ITuyaActivatorGetToken {
    void onSuccess(String token);

    void onFailure(String code, String error);
}
