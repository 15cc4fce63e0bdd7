/*
 * Reads newline-terminated lines from one device socket on its own thread until it is stopped or
 * the stream ends, then closes the reader and the socket. Each line is passed through WifiUtil's
 * encrypt and restarts the WifiConnecte heartbeat timer. It is then either answered as a tick or
 * sent to activityHandler as code 12, prefixed with the device MAC and REGULAREX.
 */
package com.alsafen.wifi;

import com.alsafen.wifi.util.L;
import com.alsafen.wifi.util.SystemArgument;
import com.alsafen.wifi.util.WifiUtil;

import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

final class SocketReceiveThread extends Thread {
    private WifiConnecte connecte;
    private BufferedReader reader = null;
    private String line = "";
    /**
     * Starts as true, so run ends at once unless setStopped(false) is called before start. It is
     * volatile so that a stop set from another thread is seen by the loop.
     */
    private volatile boolean stopped = true;
    private Socket socket = null;

    SocketReceiveThread(WifiConnecte connecte, Socket socket) {
        super();
        this.connecte = connecte;
        try {
            this.socket = socket;
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void setStopped(Boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    public final void run() {
        // Exceptions inside the loop are printed and the loop continues; only a closed socket, the
        // end of the stream or setStopped(true) ends it.
        while (!this.stopped) {
            try {
                if (!socket.isClosed() && (line = reader.readLine()) != null) {
                    String udpCommand = WifiUtil.getInstance().encrypt(line);
                    L.d("receive:" + udpCommand + ",length=" + udpCommand.length());
                    if (line != null) {
                        // Any received line counts as a sign of life: the pending timeout is
                        // removed and posted again for heartbeatDelay, so the device is reported
                        // offline only after that long with no lines.
                        this.connecte.cancelTimeout();
                        this.connecte.timerHandler.postDelayed(this.connecte.timeoutTask,
                            this.connecte.heartbeatDelay);
                        if (udpCommand.contains(SystemArgument.getInstance().TCP_TICK)) {
                            // reply to the heartbeat tick
                            try {
                                // For a tick whose second REGULAREX field is x_y, the reply is
                                // TCP_REPLY_TICK, REGULAREX, y, REGULAREX. If there are too few
                                // fields, an exception is thrown and only logged.
                                String[] tickSplit = udpCommand.
                                    split(SystemArgument.getInstance().REGULAREX);
                                String[] arg = tickSplit[1].split("_");
                                StringBuilder sendBuffer = new StringBuilder();
                                sendBuffer.append(SystemArgument.getInstance().TCP_REPLY_TICK);
                                sendBuffer.append(SystemArgument.getInstance().REGULAREX);
                                sendBuffer.append(arg[1]);
                                sendBuffer.append(SystemArgument.getInstance().REGULAREX);
                                this.connecte.sendCommand(sendBuffer.toString());
                            } catch (Exception e) {
                                L.d("WIFI_MESSAGE_GET_ASSOCIATE_NEW_WIND arg error");
                            }
                        } else {
                            if (this.connecte.activityHandler != null) {
                                Message message = this.connecte.
                                    activityHandler.obtainMessage();
                                message.what = 12;
                                message.obj = this.connecte.deviceInfo.getMacAddress() +
                                    SystemArgument.getInstance().REGULAREX + udpCommand;
                                message.sendToTarget();
                            }
                        }
                    }
                } else {
                    // readLine returns null when the peer has closed the stream.
                    this.stopped = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        L.d("close ReceiveThread");
        if (reader != null) {
            try {
                reader.close();
                // This is the same Socket object that WifiConnecte holds, so closing it here also
                // ends that object's writer.
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
