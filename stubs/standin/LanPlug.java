package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a smart plug on the LAN, the device of com.alsafen.wifi and rici.roplug.open. On 127.0.0.1 it
 * answers the UDP search (port 10000: "check#terminal#mac#port#" → "check#receptacle#mac#ip#tcpPort#"), serves
 * text lines on its own TCP port (switch, power reading, link password, binding to an account) and sends
 * heartbeat ticks. A plug not yet set up waits on its hotspot port 6001 for "client_ap_info#ssid#password#" (UTF-8).
 * Every line is XOR-coded with the shared LAN key. Once bound, the plug reaches the {@link PlugCloudServer}.
 */
public final class LanPlug {
    public static final int SEARCH_PORT = 10000;
    public static final int HOTSPOT_PORT = 6001;
    private static final byte[] KEY = "YOUR_ENCRYPT_KEY".getBytes(StandardCharsets.US_ASCII);
    private static final List<LanPlug> ON_LAN = new CopyOnWriteArrayList<>();
    private static DatagramSocket search;

    public final String mac;
    public volatile String linkPassword = "examplepass";
    public volatile boolean on;
    public volatile float voltage = 220f;
    /** The current the load draws while the plug is on. */
    public volatile float load;
    public volatile int firmwareType = 1;
    public volatile int firmwareVersion = 2;
    /** Set by the hotspot set-up. */
    public volatile String ssid;
    public volatile String wifiPassword;
    /** The account id the app bound the plug to. */
    public volatile String boundUser;
    /** Every decoded line the app sent, heartbeat replies included. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final TreeMap<LocalDate, Float> daily = new TreeMap<>();
    private final List<Socket> connections = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private int ticks;

    private LanPlug(String mac) {
        this.mac = mac;
    }

    /** A plug already on the Wi-Fi: it answers searches and takes connections. */
    public static LanPlug onLan(String mac) throws IOException {
        LanPlug plug = new LanPlug(mac);
        plug.joinLan();
        return plug;
    }

    /** A new plug with its hotspot up: it joins the LAN once it is told the Wi-Fi. */
    public static LanPlug awaitingSetup(String mac) throws IOException {
        LanPlug plug = new LanPlug(mac);
        ServerSocket hotspot = new ServerSocket(HOTSPOT_PORT, 5, InetAddress.getByName("127.0.0.1"));
        StandIns.daemon("lan-plug", () -> {
            try (ServerSocket s = hotspot; Socket socket = s.accept()) {
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                Pattern info = Pattern.compile("^client_ap_info#([^#]*)#([^#]*)#");
                byte[] buffer = new byte[256];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    data.write(buffer, 0, n);
                    Matcher m = info.matcher(new String(xor(data.toString(StandardCharsets.ISO_8859_1))
                            .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    if (m.find()) {
                        plug.ssid = m.group(1);
                        plug.wifiPassword = m.group(2);
                        plug.joinLan();
                        return;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        return plug;
    }

    /** The plug connects to the plug cloud. */
    public void reachCloud() {
        PlugCloudServer.get().plugOnline(this);
    }

    /** Unplugged: off the LAN and off the cloud. */
    public void stop() throws IOException {
        ON_LAN.remove(this);
        PlugCloudServer.get().plugOffline(this);
        if (server != null) {
            server.close();
        }
        for (Socket socket : connections) {
            socket.close();
        }
    }

    /** Records energy used on a day (kWh). */
    public void use(LocalDate day, float kwh) {
        synchronized (daily) {
            daily.merge(day, kwh, Float::sum);
        }
    }

    public float current() {
        return on ? load : 0f;
    }

    public float power() {
        return voltage * current();
    }

    /** Energy used on all days (kWh). */
    public float energy() {
        synchronized (daily) {
            float sum = 0f;
            for (float kwh : daily.values()) {
                sum += kwh;
            }
            return sum;
        }
    }

    Map<LocalDate, Float> dailyEnergy() {
        synchronized (daily) {
            return new TreeMap<>(daily);
        }
    }

    void clearEnergy() {
        synchronized (daily) {
            daily.clear();
        }
    }

    /** Sends a heartbeat tick "tick_pkt#n_n#" on every connection. */
    public void tick() {
        ticks++;
        for (Socket socket : connections) {
            send(socket, "tick_pkt#" + ticks + "_" + ticks + "#");
        }
    }

    public int connectionCount() {
        int open = 0;
        for (Socket socket : connections) {
            open += socket.isClosed() ? 0 : 1;
        }
        return open;
    }

    private void joinLan() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        ON_LAN.add(this);
        answerSearches();
        StandIns.daemon("lan-plug", () -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    connections.add(socket);
                    StandIns.daemon("lan-plug", () -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private void serve(Socket socket) {
        tick();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII))) {
            for (String line; (line = in.readLine()) != null; ) {
                String command = xor(line);
                received.add(command);
                String answer = answer(command.split("#"));
                if (answer != null) {
                    send(socket, answer);
                }
            }
        } catch (IOException e) {
            // the app closed the connection
        } finally {
            connections.remove(socket);
        }
    }

    private String answer(String[] f) {
        switch (f[0]) {
            case "check_passwd":
                return "ack_check_passwd#receptacle#" + (f.length > 2 && f[2].equals(linkPassword) ? "success" : "fail") + "#";
            case "set_passwd":
                boolean ok = f.length > 3 && f[2].equals(linkPassword);
                if (ok) {
                    linkPassword = f[3];
                }
                return "ack_set_passwd#receptacle#" + (ok ? "success" : "fail") + "#";
            case "set":
                on = "1".equals(f[3]);
                return "ack#receptacle#" + (on ? 1 : 0) + "#";
            case "get":
                return "power_info#receptacle#" + (on ? 1 : 0) + "#" + voltage + "#" + current() + "#" + power() + "#" + energy();
            case "add_dev_to_server":
                boundUser = f[3];
                // the plug reaches the cloud a moment after it acknowledged
                StandIns.daemon("lan-plug", () -> {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        return;
                    }
                    reachCloud();
                });
                return "ack_add_dev#receptacle#success#";
            default:
                return null;
        }
    }

    private static synchronized void answerSearches() throws IOException {
        if (search != null) {
            return;
        }
        search = new DatagramSocket(SEARCH_PORT, InetAddress.getByName("127.0.0.1"));
        StandIns.daemon("lan-plug", () -> {
            byte[] buffer = new byte[1024];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    search.receive(packet);
                    String[] f = xor(new String(buffer, 0, packet.getLength(), StandardCharsets.US_ASCII).split("\n")[0]).split("#", -1);
                    if (f.length < 4 || !"check".equals(f[0])) {
                        continue;
                    }
                    for (LanPlug plug : ON_LAN) {
                        if ((f[1].isEmpty() || f[1].equals("receptacle")) && (f[2].isEmpty() || f[2].equals(plug.mac))) {
                            byte[] reply = (xor("check#receptacle#" + plug.mac + "#127.0.0.1#" + plug.server.getLocalPort() + "#") + "\r\n")
                                    .getBytes(StandardCharsets.US_ASCII);
                            search.send(new DatagramPacket(reply, reply.length, packet.getAddress(), Integer.parseInt(f[3])));
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void send(Socket socket, String line) {
        try {
            OutputStream out = socket.getOutputStream();
            synchronized (socket) {
                out.write((xor(line) + "\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The LAN line coding: XOR with the key, leaving a byte as it is where the result would be CR, LF or NUL; one
     * char a byte.
     */
    static String xor(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < bytes.length; i++) {
            int x = bytes[i] ^ KEY[i % KEY.length];
            if (x != '\r' && x != '\n' && x != 0) {
                bytes[i] = (byte) x;
            }
        }
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
