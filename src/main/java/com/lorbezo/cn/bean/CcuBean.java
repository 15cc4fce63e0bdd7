package com.lorbezo.cn.bean;

/**
 * The answer of the central host (CCU) platform: {errCode, errDesc}.
 */
public class CcuBean {
    private int errCode;
    private String errDesc;
}
