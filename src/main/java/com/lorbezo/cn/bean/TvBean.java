/*
 * Maps a remote's key list: rsp holds orders, and each order gives a key type, an order string and
 * an int status. A caller walks orders and reads status per key. A missing rsp or orders gives
 * null.
 */
package com.lorbezo.cn.bean;

import java.util.List;

/**
 * A remote with its keys: {errCode, errDesc, rsp:{orders:[{type, status, order}]}}; status 1 when the key is learned.
 */
public class TvBean {
    private int errCode;
    private String errDesc;
    private RspBean rsp;

    public RspBean getRsp() {
        return rsp;
    }

    public static class RspBean {
        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public static class OrdersBean {
            private String type;
            private int status;
            private String order;

            public String getType() {
                return type;
            }

            public int getStatus() {
                return status;
            }

            public String getOrder() {
                return order;
            }
        }
    }
}
