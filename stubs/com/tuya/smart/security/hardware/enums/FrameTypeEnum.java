package com.tuya.smart.security.hardware.enums;

/** Stand-in for the Tuya SDK's LAN frame types (the heartbeat is the one the app's code names). */
public enum FrameTypeEnum {
    HEART_BEAT(9);

    private final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The frame type of a type code, or null for a code that is not known here. */
    public static FrameTypeEnum to(int type) {
        for (FrameTypeEnum e : values()) {
            if (e.type == type) {
                return e;
            }
        }
        return null;
    }
}
