/*
 * Holds a reply with an integer errCode, an errDesc text and a list of NeedAppOptBean entries.
 * Each entry names an action, a device_mac string and an integer device_series.
 */
package com.lorbezo.cn.bean;

import java.util.List;

public class ClickSencn {

    private int errCode;
    private String errDesc;
    /**
     * This list is null, not empty, until setNeedAppOpt is called. The getter returns this same
     * list, so edits to it change this object.
     */
    private List<NeedAppOptBean> needAppOpt;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public List<NeedAppOptBean> getNeedAppOpt() {
        return needAppOpt;
    }

    public void setNeedAppOpt(List<NeedAppOptBean> needAppOpt) {
        this.needAppOpt = needAppOpt;
    }

    public static class NeedAppOptBean {

        private String action;
        private String device_mac;
        /**
         * device_series is an int, so a value that was never set reads as 0.
         */
        private int device_series;

        public String getDevice_mac() {
            return device_mac;
        }

        public void setDevice_mac(String device_mac) {
            this.device_mac = device_mac;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public int getDevice_series() {
            return device_series;
        }

        public void setDevice_series(int device_series) {
            this.device_series = device_series;
        }
    }
}
