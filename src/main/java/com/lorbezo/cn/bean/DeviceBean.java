/*
 * Holds one device entry as plain mutable data. Every field is private with a public getter and
 * setter. The three nested classes map the nested JSON objects alarmDic, workModeDic and
 * memCardDic. No method does more than read or write its own field, so nothing is validated or
 * converted. A key missing from the JSON leaves a String or nested object null and an int at 0.
 * Callers must null-check alarmDic, workModeDic and memCardDic before reading through them.
 */
package com.lorbezo.cn.bean;

/**
 * A camera of the camera account's device list (read with fastjson).
 */
public class DeviceBean {
    private String sid;
    private String name;
    private String macAddress;
    private String remark;
    private String version;
    /**
     * status and init are the only int fields of the outer class. Every other state here, such as
     * ledStatus or storeStatus, is a String, so those are compared as text, and an absent one is
     * null rather than 0.
     */
    private int status;
    private int init;
    private String type;
    /**
     * The address is kept as text exactly as received; nothing here parses or checks it.
     */
    private String innerIP;
    private String ledStatus;
    private String soundLeadStatus;
    private String showAlarm;
    private String showOffLineModel;
    private String storeStatus;
    private String showLocalStore;
    /**
     * These three nested objects are null when the JSON omits them, so getAlarmDic() and the two
     * getters after it can return null.
     */
    private AlarmDicBean alarmDic;
    private WorkModeDicBean workModeDic;
    private MemCardDicBean memCardDic;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getInit() {
        return init;
    }

    public void setInit(int init) {
        this.init = init;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInnerIP() {
        return innerIP;
    }

    public void setInnerIP(String innerIP) {
        this.innerIP = innerIP;
    }

    public String getLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(String ledStatus) {
        this.ledStatus = ledStatus;
    }

    public String getSoundLeadStatus() {
        return soundLeadStatus;
    }

    public void setSoundLeadStatus(String soundLeadStatus) {
        this.soundLeadStatus = soundLeadStatus;
    }

    public String getShowAlarm() {
        return showAlarm;
    }

    public void setShowAlarm(String showAlarm) {
        this.showAlarm = showAlarm;
    }

    public String getShowOffLineModel() {
        return showOffLineModel;
    }

    public void setShowOffLineModel(String showOffLineModel) {
        this.showOffLineModel = showOffLineModel;
    }

    public String getStoreStatus() {
        return storeStatus;
    }

    public void setStoreStatus(String storeStatus) {
        this.storeStatus = storeStatus;
    }

    public String getShowLocalStore() {
        return showLocalStore;
    }

    public void setShowLocalStore(String showLocalStore) {
        this.showLocalStore = showLocalStore;
    }

    public AlarmDicBean getAlarmDic() {
        return alarmDic;
    }

    public void setAlarmDic(AlarmDicBean alarmDic) {
        this.alarmDic = alarmDic;
    }

    public WorkModeDicBean getWorkModeDic() {
        return workModeDic;
    }

    public void setWorkModeDic(WorkModeDicBean workModeDic) {
        this.workModeDic = workModeDic;
    }

    public MemCardDicBean getMemCardDic() {
        return memCardDic;
    }

    public void setMemCardDic(MemCardDicBean memCardDic) {
        this.memCardDic = memCardDic;
    }

    /**
     * Alarm settings of the device. The start and end times are plain strings that are never
     * parsed here, so any format check or time comparison falls to the caller.
     */
    public static class AlarmDicBean {
        private String alarmStatus;
        private String alarmSoundStatus;
        private String alarmStartTime;
        private String alarmEndTime;

        public String getAlarmStatus() {
            return alarmStatus;
        }

        public void setAlarmStatus(String alarmStatus) {
            this.alarmStatus = alarmStatus;
        }

        public String getAlarmSoundStatus() {
            return alarmSoundStatus;
        }

        public void setAlarmSoundStatus(String alarmSoundStatus) {
            this.alarmSoundStatus = alarmSoundStatus;
        }

        public String getAlarmStartTime() {
            return alarmStartTime;
        }

        public void setAlarmStartTime(String alarmStartTime) {
            this.alarmStartTime = alarmStartTime;
        }

        public String getAlarmEndTime() {
            return alarmEndTime;
        }

        public void setAlarmEndTime(String alarmEndTime) {
            this.alarmEndTime = alarmEndTime;
        }
    }

    /**
     * Work-mode settings, held as two text values with no conversion.
     */
    public static class WorkModeDicBean {
        private String offLineModeStatus;
        private String definition;

        public String getOffLineModeStatus() {
            return offLineModeStatus;
        }

        public void setOffLineModeStatus(String offLineModeStatus) {
            this.offLineModeStatus = offLineModeStatus;
        }

        public String getDefinition() {
            return definition;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }
    }

    /**
     * Memory-card state. Total and available sizes are strings, so any arithmetic on them needs
     * parsing first, and a null or non-numeric value would make that parsing fail.
     */
    public static class MemCardDicBean {
        private String sdcardStatus;
        private String sdcardTotal;
        private String sdcardAvailable;

        public String getSdcardStatus() {
            return sdcardStatus;
        }

        public void setSdcardStatus(String sdcardStatus) {
            this.sdcardStatus = sdcardStatus;
        }

        public String getSdcardTotal() {
            return sdcardTotal;
        }

        public void setSdcardTotal(String sdcardTotal) {
            this.sdcardTotal = sdcardTotal;
        }

        public String getSdcardAvailable() {
            return sdcardAvailable;
        }

        public void setSdcardAvailable(String sdcardAvailable) {
            this.sdcardAvailable = sdcardAvailable;
        }
    }
}
