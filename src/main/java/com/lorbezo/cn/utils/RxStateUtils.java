/*
 * Holds one pushed message as a type string and a data string, set once in the constructor and
 * read back only through the two getters.
 */
package com.lorbezo.cn.utils;

//设备推送 RxBus 1003: type 推送类型, data 推送内容
public class RxStateUtils {

    private String type;
    private String data;

    public RxStateUtils(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

}
