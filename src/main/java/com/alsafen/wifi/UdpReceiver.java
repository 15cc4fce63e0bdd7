/*
 * Listens for UDP replies on broadcast.localPort and passes the first line of each one to
 * SendWifiBroadcast.isTargetAddress. The socket and buffer are made in the constructor. run loops
 * only while running is true, so setRunning(true) must come before it starts, and close at the end
 * frees the port.
 */
package com.alsafen.wifi;

import com.alsafen.wifi.util.L;
import com.alsafen.wifi.util.WifiUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

final class UdpReceiver implements Runnable {
    private SendWifiBroadcast broadcast;
    /**
     * volatile so that setRunning(false) or close from another thread ends the loop.
     */
    private volatile boolean running;

    private DatagramSocket socket = null;
    private DatagramPacket packet = null;
    private byte[] buffer = null;

    public UdpReceiver(SendWifiBroadcast broadcast) {
        this.broadcast = broadcast;
        this.socket = null;
        this.packet = null;
        this.buffer = null;
        this.running = false;
        try {
            // If binding fails, socket, buffer and packet stay null, and the checks in run skip
            // receiving.
            this.socket = new DatagramSocket(broadcast.localPort);
            this.buffer = new byte[broadcast.bufferSize];
            this.packet = new DatagramPacket(buffer, buffer.length);
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    public final void close() {
        this.running = false;
        this.packet = null;
        if (this.socket != null) {
            // Closing the socket makes a receive that is blocked in run throw SocketException,
            // which is caught there.
            this.socket.close();
            this.socket = null;
        }
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public final void run() {
        while (this.running) {
            try {
                if (this.running && this.packet != null && this.socket != null && !this.socket.isClosed()) {
                    L.d("isRun=" + this.running);
                    try {
                        this.socket.receive(packet);
                        // Decodes only the received packet length. Only the text
                        // before the first \r\n is used.
                        String info = new String(packet.getData(), 0, packet.getLength());
                        String[] arrayDate = info.split("\r\n");
                        String decode = WifiUtil.getInstance().encrypt(arrayDate[0]);
                        L.d("encrypt read:" + decode);
                        this.broadcast.isTargetAddress(decode);
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        close();
    }
}
