/*
 * Maps the panel key bindings into RspBean, which holds one object per key. Gson's @SerializedName
 * binds the JSON keys "1", "2" and "3", which cannot be Java field names, to the fields _$1, _$2
 * and _$3. The three key classes have the same fields but are separate types, so code handling
 * every key must read each getter separately.
 */
package com.lorbezo.cn.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The bindings of a shortcut panel's three keys: {errCode, errDesc, rsp:{"1":{device_type, status, device_name}, "2":…, "3":…}}.
 */
public class PanalBean {
    private int errCode;
    private String errDesc;
    private RspBean rsp;

    public RspBean getRsp() {
        return rsp;
    }

    public static class RspBean {
        /**
         * Without these annotations Gson would look for keys named after the fields, and all three
         * fields would stay null.
         */
        @SerializedName("1")
        private _$1Bean _$1;
        @SerializedName("2")
        private _$2Bean _$2;
        @SerializedName("3")
        private _$3Bean _$3;

        public _$1Bean get_$1() {
            return _$1;
        }

        public _$2Bean get_$2() {
            return _$2;
        }

        public _$3Bean get_$3() {
            return _$3;
        }

        /**
         * A key whose binding is absent from the answer leaves its getter returning null, so check
         * each one before reading device_type, status or device_name.
         */
        public static class _$1Bean {
            private String device_type;
            private String status;
            private String device_name;

            public String getDevice_type() {
                return device_type;
            }

            public String getStatus() {
                return status;
            }

            public String getDevice_name() {
                return device_name;
            }
        }

        public static class _$2Bean {
            private String device_type;
            private String status;
            private String device_name;

            public String getDevice_type() {
                return device_type;
            }

            public String getStatus() {
                return status;
            }

            public String getDevice_name() {
                return device_name;
            }
        }

        public static class _$3Bean {
            private String device_type;
            private String status;
            private String device_name;

            public String getDevice_type() {
                return device_type;
            }

            public String getStatus() {
                return status;
            }

            public String getDevice_name() {
                return device_name;
            }
        }
    }
}
