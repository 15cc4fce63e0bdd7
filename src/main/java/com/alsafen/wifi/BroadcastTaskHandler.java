/*
 * Runs search steps on a Looper supplied by the caller, and reads and updates SendWifiBroadcast's
 * tryCount, retryCount, searchTask and handlers directly. Code 1 sends one search round, or stops
 * the search task and posts code 5 to finishHandler once the attempts are used up. Code 2 writes
 * one command line through the broadcast's writer.
 */
package com.alsafen.wifi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsafen.wifi.util.L;

final class BroadcastTaskHandler extends Handler {
    private SendWifiBroadcast broadcast;

    public BroadcastTaskHandler(SendWifiBroadcast broadcast, Looper looper) {
        super(looper);
        this.broadcast = broadcast;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // send one search round until the retry count is used up
                int searchCount1 = this.broadcast.tryCount;
                this.broadcast.tryCount++;
                if (searchCount1 >= this.broadcast.retryCount) {
                    this.broadcast.searchTask.close();
                    this.broadcast.listenerHandler.removeCallbacks(this.broadcast.searchTask);
                    this.broadcast.finishHandler.sendEmptyMessage(5);
                    return;
                }
                this.broadcast.sendSearchRound();
                break;
            case 2:
                // send a command
                try {
                    if (this.broadcast.getWriter() != null) {
                        L.d("sendCommond:" + msg.obj.toString());
                        // Empty commands are skipped. A null obj throws at the log call above; the
                        // catch below takes it and only prints it.
                        if (msg.obj.toString() != null && msg.obj.toString().length() > 0) {
                            this.broadcast.getWriter().println(msg.obj.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
