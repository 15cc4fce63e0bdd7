package com.tuya.smart.android.hardware.intranet.frame;

import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

/** Stand-in for the Tuya SDK's LAN frame factory: the heartbeat frame. */
public final class TuyaFrameBuilder {
    private TuyaFrameBuilder() {
    }

    public static TuyaFrame heartBeat() {
        return new TuyaFrame(FrameTypeEnum.HEART_BEAT.getType());
    }
}
