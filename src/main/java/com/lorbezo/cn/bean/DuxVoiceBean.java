package com.lorbezo.cn.bean;

import java.util.List;

/**
 * The answer of switching all devices when some are Tuya devices (errCode 10208): {errCode, errDesc, rsp:[{device_mac}]}.
 */
public class DuxVoiceBean {
    private int errCode;
    private String errDesc;
    private List<RspBean> rsp;

    public List<RspBean> getRsp() {
        return rsp;
    }

    public static class RspBean {
        private String device_mac;

        public String getDevice_mac() {
            return device_mac;
        }
    }
}
