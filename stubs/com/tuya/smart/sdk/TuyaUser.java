package com.tuya.smart.sdk;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;

/** Stand-in for the Tuya SDK's accounts and device list; the work is done by TuyaCloud. */
public final class TuyaUser {
    private static final TuyaUser USER = new TuyaUser();

    private TuyaUser() {
    }

    public static TuyaUser getUserInstance() {
        return USER;
    }

    public static ITuyaDeviceListManager getDeviceInstance() {
        return TuyaCloud.DEVICE_LIST;
    }

    /** Accounts are of one region here: the country code is not part of the account. */
    public void registerAccountWithUid(String countryCode, String uid, String password, IRegisterCallback callback) {
        TuyaCloud.register(uid, password, callback);
    }

    public void loginWithUid(String countryCode, String uid, String password, ILoginCallback callback) {
        TuyaCloud.login(uid, password, callback);
    }
}
