package com.lorbezo.cn.bean;

/**
 * The actionArg of a door lock command: the password and whether to open.
 */
public class actionArg {
    private String password;
    private boolean on;

    public actionArg(String password, boolean on) {
        this.password = password;
        this.on = on;
    }
}
