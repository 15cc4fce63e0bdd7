/*
 * Maps the gateway list to one boolean per gateway; gwOnline reads false when its key is missing.
 */
package com.lorbezo.cn.bean;

import java.util.List;

/**
 * The gateways of a host: {rsp:{gwList:[{gwOnline}]}}.
 */
public class HostBean {
    private RspBean rsp;

    public static class RspBean {
        private List<GwListBean> gwList;

        public static class GwListBean {
            private boolean gwOnline;

            public boolean isGwOnline() {
                return gwOnline;
            }
        }
    }
}
