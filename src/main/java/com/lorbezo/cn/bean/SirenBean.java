package com.lorbezo.cn.bean;

import java.util.List;

/**
 * The alarm messages of a sensor: {errCode, errDesc, rsp:[{push_msg:{msg}}]}; msg is "room kind detail date time".
 */
public class SirenBean {
    private int errCode;
    private String errDesc;
    private List<RspBean> rsp;

    public List<RspBean> getRsp() {
        return rsp;
    }

    public static class RspBean {
        private PushMsgBean push_msg;

        public PushMsgBean getPush_msg() {
            return push_msg;
        }

        public static class PushMsgBean {
            private String msg;

            public String getMsg() {
                return msg;
            }
        }
    }
}
