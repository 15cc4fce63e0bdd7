/*
 * Pairs a type string with an untyped data payload. Readers must cast getData() to whatever type
 * the sender stored for that type.
 */
package com.lorbezo.cn.bean;

public class RxBusBean {
    private Object mData;
    private String type;

    public RxBusBean(String type, Object data) {
        mData = data;
        this.type = type;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
