package com.lorbezo.cn.bean;

/**
 * An RxBus message with a type (code 2, which MainActivity hears and nothing in the app posts).
 */
public class RxStrBean {
    private String type;

    public String getType() {
        return type;
    }
}
