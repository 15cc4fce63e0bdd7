/*
 * Holds a reply with a remote_btn_id, an errCode, an errDesc and a single RspBean whose code,
 * menciId, status and mcLearnCode are kept as given. There is no explicit constructor, so each
 * value is set through its setter.
 */
package com.lorbezo.cn.bean;

public class DoorGetStudy {

    private int remote_btn_id;
    private int errCode;
    private String errDesc;
    /**
     * rsp is a single object, not a list, and stays null until setRsp is called. Calling
     * getRsp().getMcLearnCode() on an unset reply therefore throws a NullPointerException.
     */
    private RspBean rsp;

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

    public int getRemote_btn_id() {
        return remote_btn_id;
    }

    public void setRemote_btn_id(int remote_btn_id) {
        this.remote_btn_id = remote_btn_id;
    }

    public RspBean getRsp() {
        return rsp;
    }

    public void setRsp(RspBean rsp) {
        this.rsp = rsp;
    }

    public static class RspBean {

        /**
         * code is the only int in RspBean and reads as 0 when unset; status is kept as a string.
         */
        private int code;
        private String menciId;
        private String status;
        private String mcLearnCode;

        public String getMcLearnCode() {
            return mcLearnCode;
        }

        public void setMcLearnCode(String mcLearnCode) {
            this.mcLearnCode = mcLearnCode;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMenciId() {
            return menciId;
        }

        public void setMenciId(String menciId) {
            this.menciId = menciId;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
