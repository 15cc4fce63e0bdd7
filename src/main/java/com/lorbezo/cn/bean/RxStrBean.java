package com.lorbezo.cn.bean;

/**
 * An RxBus message with a type.
 */
public class RxStrBean {
    private String type;

    public RxStrBean(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
