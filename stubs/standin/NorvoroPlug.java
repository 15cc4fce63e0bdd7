/*
 * One shared instance runs three daemon listeners on loopback. Smart config collects one byte per
 * packet, the length minus one, between the start and end lengths, and keeps the %-separated
 * fields only if exactly three arrive; that sets a flag so the next keep-alive datagram, and only
 * that one, gets the announcement. Hotspot connections are read to end of stream and answered when
 * the text starts with "phone%".
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import smartplug.JniC;

/**
 * Stand-in for a com.norvoro smart plug being set up, on 127.0.0.1: smart config on UDP 15000 (the packet lengths
 * carry "bssid%password%timeZone" between a 600- and a 601-byte packet, see smartplug.JniC), the keep-alive on
 * UDP 27431 (once configured it answers one heartbeat with "config%mac%devicePassword%status") and the hotspot
 * set-up on TCP 37092 (it reads "phone%ssid%password%nopassword%name<zone>" and answers the same way).
 */
public final class NorvoroPlug {
    public static final String MAC = "ACCF23B0C0D1";
    public static final String DEVICE_PASSWORD = "6302";
    private static NorvoroPlug instance;

    /** From the last smart config. */
    public volatile String bssid;
    public volatile String password;
    public volatile String timeZone;
    /** The last keep-alive heartbeat heard. */
    public volatile String heartbeat;
    /** The last hotspot set-up text. */
    public volatile String setup;
    /** The status field of its answer. */
    public volatile String state = "1#hv1#";
    private volatile boolean configured;

    public static synchronized NorvoroPlug start() throws IOException {
        if (instance == null) {
            InetAddress local = InetAddress.getByName("127.0.0.1");
            NorvoroPlug plug = new NorvoroPlug();
            DatagramSocket smartConfig = new DatagramSocket(15000, local);
            DatagramSocket keepAlive = new DatagramSocket(27431, local);
            ServerSocket hotspot = new ServerSocket(37092, 5, local);
            StandIns.daemon("norvoro-plug", () -> plug.listenSmartConfig(smartConfig));
            StandIns.daemon("norvoro-plug", () -> plug.listenKeepAlive(keepAlive));
            StandIns.daemon("norvoro-plug", () -> plug.serveHotspot(hotspot));
            instance = plug;
        }
        return instance;
    }

    public static NorvoroPlug get() {
        return instance;
    }

    private void listenSmartConfig(DatagramSocket socket) {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream config = null;
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            int length = packet.getLength();
            if (length == JniC.CONFIG_START) {
                config = new ByteArrayOutputStream();
            } else if (length == JniC.CONFIG_END && config != null) {
                String[] fields = config.toString(StandardCharsets.UTF_8).split("%", -1);
                config = null;
                if (fields.length == 3) {
                    bssid = fields[0];
                    password = fields[1];
                    timeZone = fields[2];
                    configured = true;
                }
            } else if (config != null) {
                config.write(length - 1);
            }
        }
    }

    private void listenKeepAlive(DatagramSocket socket) {
        byte[] buffer = new byte[1024];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                heartbeat = new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8);
                if (configured) {
                    configured = false;
                    byte[] reply = announcement().getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serveHotspot(ServerSocket server) {
        while (true) {
            try (Socket socket = server.accept()) {
                InputStream in = socket.getInputStream();
                setup = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (setup.startsWith("phone%")) {
                    socket.getOutputStream().write(announcement().getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String announcement() {
        return "config%" + MAC + "%" + DEVICE_PASSWORD + "%" + state;
    }
}
