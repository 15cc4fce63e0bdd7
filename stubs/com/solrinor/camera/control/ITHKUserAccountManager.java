package com.solrinor.camera.control;

import android.content.Context;

/**
 * Stand-in for the camera SDK's account manager: a partner's user logs in with the partner code; the account is
 * made at its first login (see CameraCloud).
 */
public class ITHKUserAccountManager {
    private ITHKStatusListener loginListener;

    public ITHKUserAccountManager(Context context) {
    }

    /** type: the account kind the partner uses; accounts are of one kind here. */
    public void userLogin(String user, String password, int type, String partnerCode) {
        CameraCloud.later(() -> CameraCloud.report(loginListener, CameraCloud.login(user, password, partnerCode)));
    }

    public void setUserLoginUListener(ITHKStatusListener listener) {
        loginListener = listener;
    }
}
