/*
 * Runs on the thread that creates it, since the no-argument Handler constructor uses that thread's
 * Looper, and turns two message codes from the broadcast search into next steps on the shared
 * SendWifiBroadcast. Code 4 starts another broadcast. Code 5 ends a pass: it either clears the
 * pending target address and reports a miss if nothing was found, or goes on to the
 * private-address send.
 */
package com.alsafen.wifi;

import android.os.Handler;
import android.os.Message;

import com.alsafen.wifi.util.L;

final class BroadcastResultHandler extends Handler {
    private SendWifiBroadcast broadcast;

    BroadcastResultHandler(SendWifiBroadcast broadcast) {
        super();
        this.broadcast = broadcast;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4:
                // send the broadcast again
                this.broadcast.sendWifiBroadcast(-1);
                break;
            case 5:
                // broadcast rounds finished
                L.d("SEND_BROADCAST_FINISH     privateMac == null  ==  "
                        + (this.broadcast.targetAddress == null));
                // The target is cleared before the found check, so a later code 5 takes the else
                // branch.
                if (this.broadcast.targetAddress != null) {
                    this.broadcast.setTargetAddress(null);
                    if (!this.broadcast.found) {
                        this.broadcast.notifyDeviceFound(null, false);
                    }
                } else {
                    L.d("else       SEND_BROADCAST_FINISH     privateMac != null      hasDiscover == "
                            + this.broadcast.found);
                    this.broadcast.sendToPrivateAddress();
                }
                break;
        }
    }
}
