package com.lorbezo.cn.bean;

/**
 * The answer of starting to learn a key: {errCode, errDesc, rsp:{code, orderName, remoteName}}.
 */
public class TvStudy {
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
        private String orderName;
        private String remoteName;

        public int getCode() {
            return code;
        }

        public String getOrderName() {
            return orderName;
        }

        public String getRemoteName() {
            return remoteName;
        }
    }
}
