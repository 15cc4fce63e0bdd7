/*
 * Holds one TCP connection to a device. A HandlerThread named after the MAC runs SocketHandler,
 * which connects and writes; a SocketReceiveThread reads; and a heartbeat timeout on timerHandler
 * reports the device offline through activityHandler. Callers queue work with genSocket,
 * genSocketResponse or sendSocketMessage, and results come back to activityHandler as codes 8, 9,
 * 12 and 13. connectSocket sets socket, writer and receiveThread together, and exitCurrentSocket
 * closes or drops them.
 */
package com.alsafen.wifi;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alsafen.wifi.bean.DeviceInfo;
import com.alsafen.wifi.util.L;
import com.alsafen.wifi.util.WifiUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class WifiConnecte {
    Handler activityHandler = null;
    /**
     * Connect timeout per try, in milliseconds. Three timed-out tries plus their 1 s sleeps block
     * for about 33 s.
     */
    private int connectTimeout = 10 * 1000;
    private SocketHandler socketHandler = null;
    private HandlerThread handlerThread = null;
    Socket socket = null;
    private SocketReceiveThread receiveThread = null;
    PrintWriter writer = null;
    Message message = null;
    private boolean netConnected = false;
    DeviceInfo deviceInfo = null;
    /**
     * Delay in milliseconds (60000) with no received line before timeoutTask runs.
     */
    int heartbeatDelay = 60 * 1000;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that created
     * this object.
     */
    Handler timerHandler = new Handler();
    Runnable timeoutTask = new SocketTimeoutTask(this);

    public WifiConnecte(Context context, DeviceInfo device) {
        deviceInfo = device;
        netConnected = WifiUtil.isNetConnected(context);
        // The handler thread is made with or without a network, as genSocket, genSocketResponse and
        // sendSocketMessage rely on socketHandler; without one, connectSocket fails and says so.
        handlerThread = new HandlerThread(device.getMacAddress());
        handlerThread.start();
        socketHandler = new SocketHandler(this, handlerThread.getLooper());
    }

    Boolean connectSocket() {
        Boolean result = false;
        // Up to three tries. When socket is already non-null, no try is made and the result stays
        // false.
        for (int i = 0; i < 3; i++) {
            try {
                if (socket == null) {
                    socket = new Socket();
                    L.d("ip == " + deviceInfo.getIp());
                    L.d("port == " + deviceInfo.getPort());
                    InetSocketAddress socketAddress = new InetSocketAddress(deviceInfo.getIp(), deviceInfo.getPort());
                    socket.connect(socketAddress, connectTimeout);
                    socket.setKeepAlive(true);
                    // Autoflush is on, so each println is sent at once.
                    writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                    receiveThread = new SocketReceiveThread(this, socket);
                    receiveThread.setStopped(false);
                    receiveThread.start();
                    result = true;
                    break;
                }
            } catch (UnknownHostException e) {
                // Each failure resets state through exitCurrentSocket so the next try starts with
                // socket null. Only errors other than UnknownHostException wait 1 s first.
                exitCurrentSocket();
                e.printStackTrace();
            } catch (Exception e) {
                exitCurrentSocket();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        return result;
    }

    void sendCommand(String command) {
        int i = 0;
        // The loop breaks after the first println once socket and writer are set. PrintWriter does
        // not throw IOException, so a write to a dead socket still counts as a write here.
        for (i = 0; i < 3; i++) {
            try {
                L.d("sendCommond:" + command);
                if (socket != null) {
                    try {
                        if (writer != null) {
                            L.d("sendToDevice:" + WifiUtil.getInstance().encrypt(command));
                            writer.println(WifiUtil.getInstance().encrypt(command));
                            break;
                        }
                    } catch (Exception e) {
                        L.d("device unconnected");
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // three attempts used
        if (i + 1 >= 3) {
            exitCurrentSocket();
        }
    }

    void cancelTimeout() {
        timerHandler.removeCallbacks(timeoutTask);
    }

    public boolean checkConnectedSocket() {
        if (socket != null) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * writer is closed but the field keeps it. receiveThread is only flagged: closing the socket
     * makes its blocked readLine throw, and it then sees the flag and exits. socket is set to null
     * so that connectSocket can connect again.
     */
    public void exitCurrentSocket() {
        if (writer != null) {
            writer.close();
        }
        if (receiveThread != null) {
            receiveThread.setStopped(true);
            receiveThread = null;
        }
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void genSocket() {
        Message message = socketHandler.obtainMessage();
        // create a new socket
        message.what = 8;
        socketHandler.sendMessage(message);
    }

    public void genSocketResponse() {
        Message message = socketHandler.obtainMessage();
        // create a new socket and report the discovery result
        message.what = 9;
        socketHandler.sendMessage(message);
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public boolean isSocketConnected() {
        return socket != null;
    }

    public void sendSocketMessage(String sendMessageString) {
        Message message = socketHandler.obtainMessage();
        // send a message over the socket
        message.what = 11;
        message.obj = sendMessageString;
        // Queued on socketHandler, so the write happens on the handler thread, not on the caller's
        // thread.
        message.sendToTarget();
    }

    public void setActivityHandler(Handler handler) {
        activityHandler = handler;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

}
