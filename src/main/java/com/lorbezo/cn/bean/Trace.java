package com.lorbezo.cn.bean;

/**
 * One entry of a time line: when and what.
 */
public class Trace {
    private String acceptTime;
    private String acceptStation;

    public Trace(String acceptTime, String acceptStation) {
        this.acceptTime = acceptTime;
        this.acceptStation = acceptStation;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getAcceptStation() {
        return acceptStation;
    }
}
