/*
 * Maps the list of devices offered when building scenes. Each entry gives a numeric device_id and
 * device_series, plus name and type strings. getRsp() is null when rsp is absent, and the numeric
 * fields read 0 when missing.
 */
package com.lorbezo.cn.bean;

import java.util.List;

/**
 * The devices to choose from for scenes: {errCode, errDesc, rsp:[{device_id, device_name, device_series, device_type}]}.
 */
public class SenceConditionBean {
    private int errCode;
    private String errDesc;
    private List<RspBean> rsp;

    public List<RspBean> getRsp() {
        return rsp;
    }

    public static class RspBean {
        private int device_id;
        private String device_name;
        private int device_series;
        private String device_type;

        public int getDevice_id() {
            return device_id;
        }

        public String getDevice_name() {
            return device_name;
        }

        public int getDevice_series() {
            return device_series;
        }

        public String getDevice_type() {
            return device_type;
        }
    }
}
