package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

/** Stand-in for the Tuya SDK's login callback. */
public interface ILoginCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
