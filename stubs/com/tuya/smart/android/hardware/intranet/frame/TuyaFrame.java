package com.tuya.smart.android.hardware.intranet.frame;

/** Stand-in for the Tuya SDK's LAN frame, as far as the app reads it: its type (see FrameTypeEnum). */
public class TuyaFrame {
    private final int type;

    public TuyaFrame(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
