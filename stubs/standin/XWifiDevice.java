package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for an X lamp / USB plug in Wi-Fi set-up mode (AddXWifiActivity, which sends from its socket on port 8266
 * to the device's port 8266). On one machine the app's socket holds port 8266 on every local address, so the device
 * listens on UDP 127.0.0.1:18266 and the settings xwifi.udp.host / xwifi.udp.port point the app at it. It takes the
 * frame of BaseUitls.getUDPSendData, {"ssid":..,"pwd":..}, joins that network and answers the sender with its MAC,
 * 12 hex digits; a frame without both is ignored.
 */
public final class XWifiDevice {
    public static final int PORT = 18266;
    /** The device's MAC (tests may set it before a set-up). */
    public static volatile String mac = CloudStore.hex(6);
    /** The network it was told to join; null until then. */
    public static volatile String ssid;
    public static volatile String pwd;
    private static DatagramSocket socket;

    private XWifiDevice() {
    }

    public static synchronized void start() throws IOException {
        if (socket != null) {
            return;
        }
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), PORT));
        StandIns.daemon("xwifi-standin", XWifiDevice::serve);
    }

    private static void serve() {
        byte[] buf = new byte[4096];
        while (true) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
                JsonObject o = JsonParser.parseString(new String(buf, 0, p.getLength(), StandardCharsets.UTF_8))
                        .getAsJsonObject();
                String s = CloudStore.str(o, "ssid");
                String w = CloudStore.str(o, "pwd");
                if (s.isEmpty() || w.isEmpty()) {
                    continue;
                }
                ssid = s;
                pwd = w;
                byte[] reply = mac.getBytes(StandardCharsets.US_ASCII);
                socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
            } catch (IOException e) {
                return;
            } catch (RuntimeException e) {
                // not a set-up frame
            }
        }
    }
}
