/*
 * Does the socket work for one WifiConnecte on that object's own handler thread, so connecting and
 * writing stay off the thread that asked for them. Codes 8 and 9 both connect and post back to
 * activityHandler with the same code, arg1 0 on success or 1 on failure, and the WifiConnecte as
 * obj. ServerHandler answers code 9 with a discovery callback. Code 11 writes one command.
 */
package com.alsafen.wifi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsafen.wifi.util.L;

final class SocketHandler extends Handler {
    private WifiConnecte connecte;

    public SocketHandler(WifiConnecte connecte, Looper looper) {
        super(looper);
        this.connecte = connecte;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                // create a new socket, arg1 0 on success, 1 on failure
                if (connecte.connectSocket()) {
                    if (this.connecte.activityHandler != null) {
                        Message message = this.connecte.activityHandler.obtainMessage();
                        message.what = 8;
                        message.arg1 = 0;
                        message.obj = this.connecte;
                        this.connecte.activityHandler.sendMessage(message);
                    }
                } else {
                    // When no activityHandler is set, the result is not reported anywhere.
                    if (this.connecte.activityHandler != null) {
                        Message message = this.connecte.activityHandler.obtainMessage();
                        message.what = 8;
                        message.arg1 = 1;
                        message.obj = this.connecte;
                        this.connecte.activityHandler.sendMessage(message);
                    }
                }
                break;
            case 9:
                // create a new socket for a discovered device
                if (connecte.connectSocket()) {
                    if (this.connecte.activityHandler != null) {
                        Message message = this.connecte.activityHandler.obtainMessage();
                        message.what = 9;
                        message.arg1 = 0;
                        message.obj = this.connecte;
                        this.connecte.activityHandler.sendMessage(message);
                    }
                } else {
                    if (this.connecte.activityHandler != null) {
                        Message message = this.connecte.activityHandler.obtainMessage();
                        message.what = 9;
                        message.arg1 = 1;
                        message.obj = this.connecte;
                        this.connecte.activityHandler.sendMessage(message);
                    }
                }
                break;
            case 11:
                // 向socket中发送信息
                if (msg.obj != null) {
                    // sendCommand errors are caught here so they do not leave handleMessage and
                    // end this handler thread's loop.
                    try {
                        connecte.sendCommand(String.valueOf(msg.obj));
                    } catch (Exception e) {
                        L.d("WIFI_MESSAGE_SEND_MESSAGE arg error");
                    }
                }
                break;
            default:
                break;
        }
    }
}
