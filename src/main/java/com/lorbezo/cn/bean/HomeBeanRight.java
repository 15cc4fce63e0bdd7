/*
 * Maps the devices of one room into a list of entries, each carrying device_mac, name, series,
 * type and status. Callers check errCode and errDesc first, then walk rsp, which is null when
 * absent. Each entry is read-only except is_status.
 */
package com.lorbezo.cn.bean;

import java.util.List;

/**
 * The devices of a room: {errCode, errDesc, rsp:[{device_mac, device_name, device_series, device_type, is_status}]}.
 */
public class HomeBeanRight {
    private int errCode;
    private String errDesc;
    private List<RspBean> rsp;

    public int getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public List<RspBean> getRsp() {
        return rsp;
    }

    public static class RspBean {
        private String device_mac;
        private String device_name;
        /**
         * device_series is an int while device_type is a String; a missing series reads as 0 and a
         * missing type as null.
         */
        private int device_series;
        private String device_type;
        private int is_status;

        public String getDevice_mac() {
            return device_mac;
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

        public int getIs_status() {
            return is_status;
        }

        /**
         * This setter lets a caller change the status held in memory without reloading the list.
         */
        public void setIs_status(int is_status) {
            this.is_status = is_status;
        }
    }
}
