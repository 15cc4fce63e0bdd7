/*
 * Holds one type string, set in the constructor; with no setter it cannot change afterwards.
 */
package com.lorbezo.cn.utils;

public class EventUtil {

    private String type;

    public EventUtil(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
