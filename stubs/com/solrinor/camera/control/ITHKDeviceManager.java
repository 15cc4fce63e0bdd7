package com.solrinor.camera.control;

import android.content.Context;

/**
 * Stand-in for the camera SDK's device manager: the logged-in user's cameras and their settings (see CameraCloud).
 * Each call answers its own listener, which may be set after the call.
 */
public class ITHKDeviceManager {
    /** The last page got by getDeviceListPage: {"deviceList":[{sid,name,macAddress,...,alarmDic{...},...}]}. */
    public String deviceListJsonChar;
    private ITHKStatusListener listListener;
    private ITHKStatusListener alarmListener;
    private ITHKStatusListener alarmSoundListener;
    private ITHKStatusListener alarmTimeListener;
    private ITHKStatusListener deleteListener;
    private ITHKStatusListener remarkListener;

    public ITHKDeviceManager(Context context) {
    }

    public void getDeviceListPage(int page, int pageSize) {
        CameraCloud.later(() -> {
            if (CameraCloud.user == null) {
                CameraCloud.report(listListener, CameraCloud.NO_USER);
            } else {
                deviceListJsonChar = CameraCloud.list(page, pageSize);
                CameraCloud.report(listListener, CameraCloud.OK);
            }
        });
    }

    public void setGetDeivceListListener(ITHKStatusListener listener) {
        listListener = listener;
    }

    /** onOff: "on" or "off". */
    public void changeDeviceAlarmStatusForSid(String sid, String onOff) {
        CameraCloud.later(() -> CameraCloud.report(alarmListener, setSwitch(sid, "alarmStatus", onOff)));
    }

    public void setChangeDeviceAlarmStatusListener(ITHKStatusListener listener) {
        alarmListener = listener;
    }

    public void changeDeviceAlarmSoundStatusForSid(String sid, String onOff) {
        CameraCloud.later(() -> CameraCloud.report(alarmSoundListener, setSwitch(sid, "alarmSoundStatus", onOff)));
    }

    public void setChangeDeviceAlarmSoundStatusListener(ITHKStatusListener listener) {
        alarmSoundListener = listener;
    }

    private static int setSwitch(String sid, String key, String onOff) {
        if (!"on".equals(onOff) && !"off".equals(onOff)) {
            return CameraCloud.ERROR;
        }
        return CameraCloud.set(sid, "alarmDic", key, "on".equals(onOff) ? "1" : "0");
    }

    /** The hours of the day (0-24) the alarm watches. */
    public void setAlarmTimeForSid(String sid, int startHour, int endHour) {
        CameraCloud.later(() -> {
            int status = CameraCloud.ERROR;
            if (startHour >= 0 && startHour <= 24 && endHour >= 0 && endHour <= 24) {
                status = CameraCloud.set(sid, "alarmDic", "alarmStartTime", String.valueOf(startHour));
                if (status == CameraCloud.OK) {
                    CameraCloud.set(sid, "alarmDic", "alarmEndTime", String.valueOf(endHour));
                }
            }
            CameraCloud.report(alarmTimeListener, status);
        });
    }

    public void setSetAlarmTimeListener(ITHKStatusListener listener) {
        alarmTimeListener = listener;
    }

    /** Unbinds the camera from the user. */
    public void deleteDeviceForSid(String sid) {
        CameraCloud.later(() -> CameraCloud.report(deleteListener, CameraCloud.delete(sid)));
    }

    public void setDeleteDeviceListener(ITHKStatusListener listener) {
        deleteListener = listener;
    }

    public void changeDeviceRemarkForSid(String sid, String remark) {
        CameraCloud.later(() -> CameraCloud.report(remarkListener, CameraCloud.set(sid, null, "remark", remark)));
    }

    public void setChangeDevRemarkListener(ITHKStatusListener listener) {
        remarkListener = listener;
    }
}
