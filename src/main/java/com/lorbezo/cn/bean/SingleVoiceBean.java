package com.lorbezo.cn.bean;

/**
 * The answer of switching one device by name when it is a Tuya device (errCode 10208): {errCode, errDesc, rsp:{device_mac}}.
 */
public class SingleVoiceBean {
    private int errCode;
    private String errDesc;
    private RspBean rsp;

    public RspBean getRsp() {
        return rsp;
    }

    public static class RspBean {
        private String device_mac;
    }
}
