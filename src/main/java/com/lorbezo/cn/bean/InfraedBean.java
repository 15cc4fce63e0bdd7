/*
 * Maps a device's remote list. errCode tells the caller whether the answer succeeded. rsp holds
 * one entry per remote, with a numeric id and type plus a name and a kid string. Only remote_name
 * has a setter, so a caller can rename an entry in memory. Ids default to 0 when absent.
 */
package com.lorbezo.cn.bean;

import java.util.List;

/**
 * The remotes of a device: {errCode, errDesc, rsp:[{remote_id, remote_type, remote_name, kid}]}.
 */
public class InfraedBean {
    private int errCode;
    private String errDesc;
    private List<RspBean> rsp;

    public int getErrCode() {
        return errCode;
    }

    public List<RspBean> getRsp() {
        return rsp;
    }

    public static class RspBean {
        private int remote_id;
        private int remote_type;
        private String remote_name;
        private String kid;

        public int getRemote_id() {
            return remote_id;
        }

        public int getRemote_type() {
            return remote_type;
        }

        public String getRemote_name() {
            return remote_name;
        }

        public void setRemote_name(String remote_name) {
            this.remote_name = remote_name;
        }

        public String getKid() {
            return kid;
        }
    }
}
