/*
 * Runs a TCP server on a loopback port that reads each request as a line of eight two-digit key
 * indexes followed by Base64 DES text, decrypts it to JSON and answers with a reply encrypted
 * under a fresh random key. handle picks the work by the command field: 2000 and 2001 register or
 * log in and issue a session token, 3000 counts a heartbeat, and any other command needs a known
 * session_token and goes on to handleUser. Accounts, sessions, devices and timers live only in
 * memory, and a device counts as online while plugOnline has attached a LanPlug to it. Pushes
 * (command 3001) go to every open connection logged in to the device owner, and actions queued in
 * the after list run only once the reply has been sent.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

/**
 * Stand-in for the plug cloud of rici.roplug.open (TCP 203.0.113.10:7305 in the code, here 127.0.0.1:7305).
 * A line is "16 digits + Base64(DES/ECB(JSON))": the digits pick the 8 key characters out of a-z0-9. Accounts,
 * devices and timers are kept in memory. A device is online while a {@link LanPlug} has reached the cloud; the
 * cloud then commands that plug (switch, meter, energy, firmware). Pushes (command 3001) go to every connection
 * logged in to the owner.
 */
public final class PlugCloudServer {
    public static final int PORT = 7305;
    private static final String POOL = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static PlugCloudServer instance;

    /** The newest firmware version per firmware type, told to every client at login. */
    public final Map<Integer, Integer> firmwares = new ConcurrentHashMap<>(Map.of(1, 3));
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<Integer, JsonObject> timers = new ConcurrentHashMap<>();
    private final Map<Integer, Account> timerOwners = new ConcurrentHashMap<>();
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** Heartbeats (command 3000) heard. */
    public final AtomicInteger heartbeats = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();

    public static final class Account {
        public final int id;
        public final String name;
        public volatile String passwordMd5;

        Account(int id, String name, String passwordMd5) {
            this.id = id;
            this.name = name;
            this.passwordMd5 = passwordMd5;
        }
    }

    public static final class Device {
        public final String mac;
        public volatile String name;
        public volatile Account owner;
        public volatile int type = 700;
        public volatile int firmwareType;
        public volatile int firmwareVersion;
        volatile LanPlug plug;

        Device(String mac) {
            this.mac = mac;
        }
    }

    private final class Connection {
        final Socket socket;
        volatile Account account;

        Connection(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(JsonObject json) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write((encode(json.toString()) + "\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
    }

    public static synchronized PlugCloudServer start() throws IOException {
        if (instance == null) {
            ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
            instance = new PlugCloudServer();
            StandIns.daemon("plug-cloud", () -> {
                while (true) {
                    try {
                        Socket socket = server.accept();
                        StandIns.daemon("plug-cloud-conn", () -> instance.serve(instance.new Connection(socket)));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        }
        return instance;
    }

    public static PlugCloudServer get() {
        return instance;
    }

    public Account account(String name) {
        return accounts.get(name);
    }

    public Device device(String mac) {
        return devices.get(mac);
    }

    /** The timers of an account as JSON text, as the client sent them plus their timer_id. */
    public List<String> timersOf(Account account) {
        List<String> list = new ArrayList<>();
        timers.forEach((id, timer) -> {
            if (timerOwners.get(id) == account) {
                list.add(timer.toString());
            }
        });
        return list;
    }

    /** A plug reached the cloud: it is online, and its owner hears of it (push 201). */
    void plugOnline(LanPlug plug) {
        Device device = devices.computeIfAbsent(plug.mac, Device::new);
        device.plug = plug;
        device.firmwareType = plug.firmwareType;
        device.firmwareVersion = plug.firmwareVersion;
        if (device.owner != null) {
            JsonObject push = push(201, device);
            push.addProperty("user_id", String.valueOf(device.owner.id));
            push.addProperty("online_state", "1");
            pushTo(device.owner, push);
        }
    }

    void plugOffline(LanPlug plug) {
        Device device = devices.get(plug.mac);
        if (device != null && device.plug == plug) {
            device.plug = null;
        }
    }

    private void serve(Connection connection) {
        connections.add(connection);
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(connection.socket.getInputStream(), StandardCharsets.US_ASCII))) {
            StringBuilder message = new StringBuilder();
            String line;
            // Base64 DEFAULT breaks lines with "\n"; the message ends with "\r\n", so an empty line closes it
            while ((line = in.readLine()) != null) {
                if (!line.isEmpty()) {
                    message.append(line);
                    continue;
                }
                if (message.length() == 0) {
                    continue;
                }
                JsonObject request = JsonParser.parseString(decode(message.toString())).getAsJsonObject();
                message.setLength(0);
                List<Runnable> after = new ArrayList<>();
                connection.send(handle(connection, request, after));
                after.forEach(Runnable::run);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connections.remove(connection);
        }
    }

    private JsonObject handle(Connection connection, JsonObject request, List<Runnable> after) {
        int command = Integer.parseInt(text(request, "command"));
        JsonObject reply = new JsonObject();
        reply.addProperty("command", String.valueOf(command));
        int error = 0;
        if (command == 2000 || command == 2001) {
            String name = text(request, "account");
            Account account = accounts.get(name);
            if (command == 2000 && account == null) {
                account = new Account(ids.incrementAndGet(), name, text(request, "password"));
                accounts.put(name, account);
            } else if (command == 2000) {
                error = -8;
            }
            if (error == 0 && (account == null || !account.passwordMd5.equals(text(request, "password")))) {
                error = -2;
            } else if (error == 0) {
                String token = Long.toHexString(random.nextLong());
                sessions.put(token, account);
                connection.account = account;
                reply.addProperty("session_token", token);
                reply.addProperty("user_id", String.valueOf(account.id));
                reply.addProperty("account", account.name);
                if (command == 2001) {
                    JsonArray list = new JsonArray();
                    firmwares.forEach((type, version) -> {
                        JsonObject firmware = new JsonObject();
                        firmware.addProperty("firmware_type", String.valueOf(type));
                        firmware.addProperty("firmware_version", String.valueOf(version));
                        list.add(firmware);
                    });
                    reply.add("firmwares", list);
                    deviceList(account, reply);
                }
            }
        } else if (command == 3000) {
            heartbeats.incrementAndGet();
        } else {
            String token = text(request, "session_token");
            Account account = token == null ? null : sessions.get(token);
            error = account == null ? -5 : handleUser(account, command, request, reply, after);
        }
        reply.addProperty("error_code", String.valueOf(error));
        return reply;
    }

    private int handleUser(Account account, int command, JsonObject request, JsonObject reply, List<Runnable> after) {
        if (command == 2002) {
            if (!account.passwordMd5.equals(text(request, "password"))) {
                return -2;
            }
            account.passwordMd5 = text(request, "new_password");
            return 0;
        }
        if (command == 2100) {
            deviceList(account, reply);
            return 0;
        }
        if (command == 2101) {
            JsonArray added = new JsonArray();
            for (var element : request.getAsJsonArray("devices")) {
                JsonObject item = element.getAsJsonObject();
                Device device = devices.computeIfAbsent(text(item, "device_id"), Device::new);
                int result = 0;
                if (device.owner != null && device.owner != account) {
                    result = -9;
                } else {
                    device.owner = account;
                    device.name = fromBase64(text(item, "device_name"));
                    device.type = Integer.parseInt(text(item, "device_type"));
                    if (device.plug == null) {
                        device.firmwareType = Integer.parseInt(text(item, "firmware_type"));
                        device.firmwareVersion = Integer.parseInt(text(item, "firmware_version"));
                    }
                }
                JsonObject json = deviceJson(device);
                json.addProperty("result", String.valueOf(result));
                added.add(json);
            }
            reply.addProperty("total", String.valueOf(added.size()));
            reply.add("devices", added);
            return 0;
        }
        if (command >= 2507 && command <= 2510) {
            return timer(account, command, request, reply);
        }
        Device device = devices.get(String.valueOf(text(request, "device_id")));
        if (device == null || device.owner != account) {
            return -1;
        }
        reply.addProperty("device_id", device.mac);
        reply.addProperty("device_type", String.valueOf(device.type));
        if (command == 2505) {
            device.name = fromBase64(text(request, "device_name"));
            reply.addProperty("device_name", toBase64(device.name));
            return 0;
        }
        if (command == 2506) {
            device.owner = null;
            return 0;
        }
        LanPlug plug = device.plug;
        if (plug == null) {
            return -3;
        }
        switch (command) {
            case 2500:
                reply.addProperty("electric_voltage", String.valueOf(plug.voltage));
                reply.addProperty("electric_current", String.valueOf(plug.current()));
                reply.addProperty("power", String.valueOf(plug.power()));
                reply.addProperty("electricity", String.valueOf(plug.energy()));
                reply.addProperty("switch_state", plug.on ? "1" : "0");
                return 0;
            case 2501:
            case 2502:
            case 2503:
                energy(plug, command, text(request, "date"), reply);
                return 0;
            case 2504:
                plug.on = "1".equals(text(request, "switch_state"));
                reply.addProperty("switch_state", plug.on ? "1" : "0");
                return 0;
            case 2511:
                int version = Integer.parseInt(text(request, "firmware_version"));
                after.add(() -> {
                    plug.firmwareVersion = version;
                    device.firmwareVersion = version;
                    JsonObject push = push(203, device);
                    push.addProperty("result", "0");
                    pushTo(account, push);
                });
                return 0;
            case 2512:
                plug.clearEnergy();
                return 0;
            default:
                return -7;
        }
    }

    private int timer(Account account, int command, JsonObject request, JsonObject reply) {
        if (command == 2507) {
            JsonArray list = new JsonArray();
            timersOf(account).forEach(timer -> list.add(JsonParser.parseString(timer)));
            reply.addProperty("total", String.valueOf(list.size()));
            reply.add("timers", list);
            return 0;
        }
        if (command == 2509) {
            int id = Integer.parseInt(text(request, "timer_id"));
            if (timerOwners.get(id) != account) {
                return -1;
            }
            timers.remove(id);
            timerOwners.remove(id);
            reply.addProperty("timer_id", String.valueOf(id));
            return 0;
        }
        JsonObject timer = request.getAsJsonObject("timer").deepCopy();
        if (command == 2508) {
            timer.addProperty("timer_id", String.valueOf(ids.incrementAndGet()));
        } else if (timerOwners.get(Integer.parseInt(text(timer, "timer_id"))) != account) {
            return -1;
        }
        int id = Integer.parseInt(text(timer, "timer_id"));
        timers.put(id, timer);
        timerOwners.put(id, account);
        reply.add("timer", timer);
        return 0;
    }

    /** 2501 energy per year, 2502 per month of the year "date", 2503 per day of the month "date" (Y-M). */
    private void energy(LanPlug plug, int command, String date, JsonObject reply) {
        Map<Integer, Float> sums = new java.util.TreeMap<>();
        String[] ym = date == null ? new String[0] : date.split("-");
        for (Map.Entry<LocalDate, Float> day : plug.dailyEnergy().entrySet()) {
            LocalDate d = day.getKey();
            if (command == 2502 && d.getYear() != Integer.parseInt(ym[0])
                    || command == 2503 && (d.getYear() != Integer.parseInt(ym[0]) || d.getMonthValue() != Integer.parseInt(ym[1]))) {
                continue;
            }
            int key = command == 2501 ? d.getYear() : command == 2502 ? d.getMonthValue() : d.getDayOfMonth();
            sums.merge(key, day.getValue(), Float::sum);
        }
        String keyName = command == 2501 ? "year" : command == 2502 ? "month" : "day";
        JsonArray data = new JsonArray();
        sums.forEach((key, value) -> {
            JsonObject item = new JsonObject();
            item.addProperty(keyName, String.valueOf(key));
            item.addProperty("electricity", String.valueOf(value));
            data.add(item);
        });
        reply.addProperty("total", String.valueOf(data.size()));
        reply.add("data", data);
        if (date != null) {
            reply.addProperty("date", date);
        }
    }

    private void deviceList(Account account, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (Device device : devices.values()) {
            if (device.owner == account) {
                list.add(deviceJson(device));
            }
        }
        reply.addProperty("total", String.valueOf(list.size()));
        reply.add("devices", list);
    }

    private static JsonObject deviceJson(Device device) {
        LanPlug plug = device.plug;
        JsonObject json = new JsonObject();
        json.addProperty("device_id", device.mac);
        json.addProperty("device_type", String.valueOf(device.type));
        json.addProperty("device_name", toBase64(device.name));
        json.addProperty("online_state", plug != null ? "1" : "0");
        json.addProperty("switch_state", plug != null && plug.on ? "1" : "0");
        json.addProperty("firmware_type", String.valueOf(device.firmwareType));
        json.addProperty("firmware_version", String.valueOf(device.firmwareVersion));
        json.addProperty("upgrading_firmware_state", "0");
        return json;
    }

    private static JsonObject push(int type, Device device) {
        JsonObject push = new JsonObject();
        push.addProperty("command", "3001");
        push.addProperty("notification_type", String.valueOf(type));
        push.addProperty("device_id", device.mac);
        push.addProperty("device_type", String.valueOf(device.type));
        return push;
    }

    private void pushTo(Account account, JsonObject push) {
        for (Connection connection : connections) {
            if (connection.account == account) {
                try {
                    connection.send(push);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static String toBase64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String fromBase64(String text) {
        return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
    }

    private static String decode(String line) throws Exception {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            key.append(POOL.charAt(Integer.parseInt(line.substring(2 * i, 2 * i + 2))));
        }
        return StandIns.des(Cipher.DECRYPT_MODE, key.toString(), line.substring(16));
    }

    private String encode(String json) {
        StringBuilder digits = new StringBuilder();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            int index = random.nextInt(POOL.length());
            digits.append(String.format("%02d", index));
            key.append(POOL.charAt(index));
        }
        try {
            return digits + StandIns.des(Cipher.ENCRYPT_MODE, key.toString(), json);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
