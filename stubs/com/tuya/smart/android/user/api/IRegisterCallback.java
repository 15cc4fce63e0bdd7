package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

/** Stand-in for the Tuya SDK's account registration callback. */
public interface IRegisterCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
