package com.lorbezo.cn.talletro.bean;

import java.io.Serializable;

/**
 * A gateway found on the LAN by NetSDK.search() (read with fastjson).
 */
public class Gateway implements Serializable {
    private String gwID;

    public String getGwID() {
        return gwID;
    }

    public void setGwID(String gwID) {
        this.gwID = gwID;
    }
}
