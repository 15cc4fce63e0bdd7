/*
 * Holds a reply with an integer errCode, an errDesc text and a list of RspBean entries. Each entry
 * carries a numeric ccu_id and four strings: kzn_ccu_id, kzn_device_id, kzn_product_id and
 * dev_qrcode. Nothing is computed here; every value is stored and returned as set.
 */
package com.lorbezo.cn.bean;

import java.util.List;

public class GetCCuID {

    private int errCode;
    private String errDesc;
    /**
     * This list is null until setRsp is called, and an empty list is a different case from null.
     * The getter returns the stored list itself.
     */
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

    /**
     * This entry has no online flag. CuOnline repeats these five fields, takes them through its
     * constructor in this same order, and adds one flag.
     */
    public static class RspBean {

        private int ccu_id;
        private String kzn_ccu_id;
        private String kzn_device_id;
        private String kzn_product_id;
        private String dev_qrcode;

        public int getCcu_id() {
            return ccu_id;
        }

        public void setCcu_id(int ccu_id) {
            this.ccu_id = ccu_id;
        }

        public String getKzn_ccu_id() {
            return kzn_ccu_id;
        }

        public void setKzn_ccu_id(String kzn_ccu_id) {
            this.kzn_ccu_id = kzn_ccu_id;
        }

        public String getKzn_device_id() {
            return kzn_device_id;
        }

        public void setKzn_device_id(String kzn_device_id) {
            this.kzn_device_id = kzn_device_id;
        }

        public String getKzn_product_id() {
            return kzn_product_id;
        }

        public void setKzn_product_id(String kzn_product_id) {
            this.kzn_product_id = kzn_product_id;
        }

        public String getDev_qrcode() {
            return dev_qrcode;
        }

        public void setDev_qrcode(String dev_qrcode) {
            this.dev_qrcode = dev_qrcode;
        }
    }
}
