package com.lorbezo.cn.bean;

import java.util.List;

/**
 * The times a human-presence sensor fired: {errCode, errDesc, rsp:[time]}.
 */
public class HumBean {
    private int errCode;
    private String errDesc;
    private List<String> rsp;

    public List<String> getRsp() {
        return rsp;
    }
}
