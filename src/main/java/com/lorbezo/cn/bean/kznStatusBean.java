package com.lorbezo.cn.bean;

/**
 * The kzn_status of a device in the room list: online state, switch, battery (or curtain position) and power.
 */
public class kznStatusBean {
    private String onlineState;
    private boolean on;
    private int battery;
    private int power;

    public kznStatusBean(String onlineState, boolean on, int battery, int power) {
        this.onlineState = onlineState;
        this.on = on;
        this.battery = battery;
        this.power = power;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public boolean isOn() {
        return on;
    }

    public int getBattery() {
        return battery;
    }

    public int getPower() {
        return power;
    }
}
