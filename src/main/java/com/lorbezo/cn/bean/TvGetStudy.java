package com.lorbezo.cn.bean;

/**
 * The answer of asking whether a key is learned: {errCode, errDesc, rsp:{code}}; code 0 when it is.
 */
public class TvGetStudy {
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

        public int getCode() {
            return code;
        }
    }
}
