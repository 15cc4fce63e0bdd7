package com.alsafen.wifi;

/**
 * Fires when no line has arrived within heartbeatDelay. It reports the device offline (13) to
 * activityHandler, and case 13 there closes and removes the connection.
 */
final class SocketTimeoutTask implements Runnable {
    private WifiConnecte connecte;

    SocketTimeoutTask(WifiConnecte connecte) {
        this.connecte = connecte;
    }

    @Override
    public final void run() {
        this.connecte.cancelTimeout();
        if (this.connecte.activityHandler != null) {
            this.connecte.message = this.connecte.activityHandler.obtainMessage();
            // heartbeat timed out, report the device offline
            this.connecte.message.what = 13;
            this.connecte.message.obj = this.connecte.deviceInfo;
            this.connecte.message.sendToTarget();
        }
    }
}
