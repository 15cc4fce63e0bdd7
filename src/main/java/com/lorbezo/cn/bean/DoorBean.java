package com.lorbezo.cn.bean;

/**
 * The answer of starting to learn a door sensor: {errCode, errDesc, rsp:{code, mcLearnCode}}.
 */
public class DoorBean {
    private int errCode;
    private String errDesc;
    private RspBean rsp;

    public int getErrCode() {
        return errCode;
    }

    public RspBean getRsp() {
        return rsp;
    }

    public static class RspBean {
        private int code;
        private String mcLearnCode;

        public int getCode() {
            return code;
        }

        public String getMcLearnCode() {
            return mcLearnCode;
        }
    }
}
