/*
 * Holds a nested push message. The outer object carries ccu, message id and type strings plus a
 * PushMsgBean, which holds a list of NewDevicesBean entries; each entry has an id, a type, an
 * ExtraInfoBean and a StatusBean. No level has any logic, so any field that is not set stays null,
 * 0 or false. Getters return the stored objects and list themselves, so changes made through them
 * show up in this object.
 */
package com.lorbezo.cn.bean;

import java.util.List;

public class CCuBindBean {

    private String pushCcuId;
    private PushMsgBean pushMsg;
    private String pushMsgId;
    /**
     * pushMsgType is kept both here and in PushMsgBean as two separate fields, so setting one
     * leaves the other as it was.
     */
    private String pushMsgType;
    private String type;

    public String getPushCcuId() {
        return pushCcuId;
    }

    public void setPushCcuId(String pushCcuId) {
        this.pushCcuId = pushCcuId;
    }

    public PushMsgBean getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(PushMsgBean pushMsg) {
        this.pushMsg = pushMsg;
    }

    public String getPushMsgId() {
        return pushMsgId;
    }

    public void setPushMsgId(String pushMsgId) {
        this.pushMsgId = pushMsgId;
    }

    public String getPushMsgType() {
        return pushMsgType;
    }

    public void setPushMsgType(String pushMsgType) {
        this.pushMsgType = pushMsgType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * newDevices is null, not an empty list, until setNewDevices is called, so code that iterates
     * it must check for null first.
     */
    public static class PushMsgBean {

        private String pushMsgType;
        private List<NewDevicesBean> newDevices;

        public String getPushMsgType() {
            return pushMsgType;
        }

        public void setPushMsgType(String pushMsgType) {
            this.pushMsgType = pushMsgType;
        }

        public List<NewDevicesBean> getNewDevices() {
            return newDevices;
        }

        public void setNewDevices(List<NewDevicesBean> newDevices) {
            this.newDevices = newDevices;
        }

        /**
         * One device entry. id is an int and reads as 0 when never set, while extraInfo and status
         * stay null until assigned.
         */
        public static class NewDevicesBean {

            private ExtraInfoBean extraInfo;
            private int id;
            private StatusBean status;
            private String type;

            public ExtraInfoBean getExtraInfo() {
                return extraInfo;
            }

            public void setExtraInfo(ExtraInfoBean extraInfo) {
                this.extraInfo = extraInfo;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public StatusBean getStatus() {
                return status;
            }

            public void setStatus(StatusBean status) {
                this.status = status;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Holds two mac strings, mac and gwMac, and an integer channel that is 0 unless set.
             */
            public static class ExtraInfoBean {

                private String mac;
                private int channel;
                private String gwMac;

                public String getMac() {
                    return mac;
                }

                public void setMac(String mac) {
                    this.mac = mac;
                }

                public int getChannel() {
                    return channel;
                }

                public void setChannel(int channel) {
                    this.channel = channel;
                }

                public String getGwMac() {
                    return gwMac;
                }

                public void setGwMac(String gwMac) {
                    this.gwMac = gwMac;
                }
            }

            /**
             * The three boolean flags default to false, so an unset lightOn, load or on reads the
             * same as an explicit false. onlineState is a string rather than a boolean and is null
             * until set.
             */
            public static class StatusBean {

                private boolean lightOn;
                private boolean load;
                private boolean on;
                private String onlineState;

                public boolean isLightOn() {
                    return lightOn;
                }

                public void setLightOn(boolean lightOn) {
                    this.lightOn = lightOn;
                }

                public boolean isLoad() {
                    return load;
                }

                public void setLoad(boolean load) {
                    this.load = load;
                }

                public boolean isOn() {
                    return on;
                }

                public void setOn(boolean on) {
                    this.on = on;
                }

                public String getOnlineState() {
                    return onlineState;
                }

                public void setOnlineState(String onlineState) {
                    this.onlineState = onlineState;
                }
            }
        }
    }
}
