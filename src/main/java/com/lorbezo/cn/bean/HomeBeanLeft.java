/*
 * Maps the room list answer. A caller checks errCode and errDesc before reading rsp, which is null
 * when absent. Each room exposes getters, and room_name alone has a setter, so a caller can rename
 * an entry in memory without touching the other values.
 */
package com.lorbezo.cn.bean;

import java.util.List;

/**
 * The room list: {errCode, errDesc, rsp:[{room_id, room_name, room_type}]}.
 */
public class HomeBeanLeft {
    private int errCode;
    private String errDesc;
    private List<RspBean> rsp;

    public int getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public List<RspBean> getRsp() {
        return rsp;
    }

    public static class RspBean {
        private int room_id;
        private String room_name;
        private int room_type;

        public int getRoom_id() {
            return room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public int getRoom_type() {
            return room_type;
        }
    }
}
