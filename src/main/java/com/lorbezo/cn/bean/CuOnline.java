/*
 * Records one ccu entry with the same five identifier and qrcode fields as GetCCuID.RspBean plus
 * an isOnline flag. The only constructor sets all of them at once.
 */
package com.lorbezo.cn.bean;

public class  CuOnline {

    private int ccu_id;
    private String kzn_ccu_id;
    private String kzn_device_id;
    private String kzn_product_id;
    private String dev_qrcode;
    /**
     * Because the field is named isOnline, its accessors are isOnline() and setOnline(boolean)
     * rather than names built from the whole field.
     */
    private boolean isOnline;

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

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

    /**
     * Arguments follow the field order: ccu_id, kzn_ccu_id, kzn_device_id, kzn_product_id,
     * dev_qrcode, isOnline. The four string arguments share one type, so swapping two of them at a
     * call site still compiles.
     */
    public CuOnline(int ccu_id, String kzn_ccu_id, String kzn_device_id, String kzn_product_id, String dev_qrcode, boolean isOnline) {
        this.ccu_id = ccu_id;
        this.kzn_ccu_id = kzn_ccu_id;
        this.kzn_device_id = kzn_device_id;
        this.kzn_product_id = kzn_product_id;
        this.dev_qrcode = dev_qrcode;
        this.isOnline = isOnline;
    }
}
