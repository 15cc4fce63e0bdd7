/*
 * Holds a reply with errCode, errDesc and a list of timer entries in RspBean. Each entry keeps its
 * open and close times, their enable flags, a repeat value, an overall timerEnable flag and a
 * timerId, all as strings. Any parsing of the times or flags happens outside this class.
 */
package com.lorbezo.cn.bean;

import java.util.List;

public class KTimeList {

    private int errCode;
    private String errDesc;
    private List<RspBean> rsp;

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

    public List<RspBean> getRsp() {
        return rsp;
    }

    public void setRsp(List<RspBean> rsp) {
        this.rsp = rsp;
    }

    public static class RspBean {

        /**
         * The enable flags are strings rather than booleans, so checks against them must compare
         * strings, and an unset flag is null rather than false.
         */
        private String closeTime;
        private String closeEnable;
        private String  openTime;
        private String  openEnable;
        private String repeat;
        private String timerEnable;

        public String getTimerEnable() {
            return timerEnable;
        }

        public void setTimerEnable(String timerEnable) {
            this.timerEnable = timerEnable;
        }

        public String getTimerId() {
            return timerId;
        }

        public void setTimerId(String timerId) {
            this.timerId = timerId;
        }

        /**
         * This field is declared after its accessors. Java lets methods use a field declared later
         * in the class, so where it sits has no effect.
         */
        private String timerId;

        public String getCloseTime() {
            return closeTime;
        }

        public void setCloseTime(String closeTime) {
            this.closeTime = closeTime;
        }

        public String getCloseEnable() {
            return closeEnable;
        }

        public void setCloseEnable(String closeEnable) {
            this.closeEnable = closeEnable;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public String getOpenEnable() {
            return openEnable;
        }

        public void setOpenEnable(String openEnable) {
            this.openEnable = openEnable;
        }

        public String getRepeat() {
            return repeat;
        }

        public void setRepeat(String repeat) {
            this.repeat = repeat;
        }
    }
}
