package com.tuya.smart.sdk;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;

/** Stand-in for the Tuya SDK's handle on one device: commands, removal and its listener (see TuyaCloud). */
public class TuyaDevice {
    final String devId;

    public TuyaDevice(String devId) {
        this.devId = devId;
    }

    public void registerDevListener(IDevListener listener) {
        TuyaCloud.LISTENERS.put(this, listener);
    }

    public void unRegisterDevListener() {
        TuyaCloud.LISTENERS.remove(this);
    }

    /** dps: a JSON object of data points, e.g. {"1":true,"2":"white"}. */
    public void publishDps(String dps, IControlCallback callback) {
        TuyaCloud.publish(devId, dps, callback);
    }

    public void removeDevice(IResultCallback callback) {
        TuyaCloud.remove(devId, callback);
    }

    public void onDestroy() {
        unRegisterDevListener();
    }
}
