package com.lorbezo.cn.bean;

/**
 * A device a scene switched that the app operates itself (a camera's alarm): its mac, camera sid and action.
 */
public class DevInfo {
    private String mac;
    private String sid;
    private String action;

    public DevInfo(String mac, String sid, String action) {
        this.mac = mac;
        this.sid = sid;
        this.action = action;
    }

    public String getMac() {
        return mac;
    }

    public String getSid() {
        return sid;
    }

    public String getAction() {
        return action;
    }
}
