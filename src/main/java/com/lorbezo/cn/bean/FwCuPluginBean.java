/*
 * Maps the door-sensor history answer into a list of entries, each with an action and a time. Both
 * stay unparsed text, and getRsp() returns null when rsp is absent.
 */
package com.lorbezo.cn.bean;

import java.util.List;

/**
 * The history of a door sensor: {errCode, errDesc, rsp:[{action:"on"/"off", time}]}.
 */
public class FwCuPluginBean {
    private int errCode;
    private String errDesc;
    private List<RspBean> rsp;

    public List<RspBean> getRsp() {
        return rsp;
    }

    public static class RspBean {
        private String action;
        private String time;

        public String getAction() {
            return action;
        }

        public String getTime() {
            return time;
        }
    }
}
