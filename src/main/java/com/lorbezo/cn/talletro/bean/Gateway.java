package com.lorbezo.cn.talletro.bean;

import java.io.Serializable;

/**
 * A gateway found on the LAN by NetSDK.search().
 */
public class Gateway implements Serializable {
    private String gwID;
    private String gwName;

    public String getGwID() {
        return gwID;
    }

    public void setGwID(String gwID) {
        this.gwID = gwID;
    }

    public String getGwName() {
        return gwName;
    }

    public void setGwName(String gwName) {
        this.gwName = gwName;
    }
}
