/*
 * Runs when a device's heartbeat timer expires. It clears the timer and posts code 13 with the
 * device info to activityHandler, which ServerHandler treats as the device going offline.
 */
package com.alsafen.wifi;

import android.os.Message;

final class SocketTimeoutTask implements Runnable {
    private WifiConnecte connecte;

    SocketTimeoutTask(WifiConnecte connecte) {
        this.connecte = connecte;
    }

    @Override
    public final void run() {
        this.connecte.cancelTimeout();
        if (this.connecte.activityHandler != null) {
            Message message = this.connecte.activityHandler.obtainMessage();
            // heartbeat timed out, report the device offline
            message.what = 13;
            message.obj = this.connecte.deviceInfo;
            message.sendToTarget();
        }
    }
}
