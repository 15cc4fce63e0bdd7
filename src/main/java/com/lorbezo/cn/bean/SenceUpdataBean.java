/*
 * Holds an index, a devid and a dev_opt string, with a toString that prints all three.
 */
package com.lorbezo.cn.bean;

public class SenceUpdataBean {

    private int index;
    private int devid;
    private String dev_opt;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDevid() {
        return devid;
    }

    public void setDevid(int devid) {
        this.devid = devid;
    }

    public String getDev_opt() {
        return dev_opt;
    }

    public void setDev_opt(String dev_opt) {
        this.dev_opt = dev_opt;
    }

    @Override
    public String toString() {
        // For index 2, devid 15 and dev_opt "on", this returns SenceUpdataBean{index=2, devid=15,
        // dev_opt='on'}; a null dev_opt prints as 'null'.
        return "SenceUpdataBean{" +
                "index=" + index +
                ", devid=" + devid +
                ", dev_opt='" + dev_opt + '\'' +
                '}';
    }
}
