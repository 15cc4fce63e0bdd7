package com.tuya.smart.android.user.bean;

/** Stand-in for the Tuya SDK's user: an account of the stand-in's cloud (see com.tuya.smart.sdk.TuyaCloud). */
public class User {
    private final String uid;

    public User(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
