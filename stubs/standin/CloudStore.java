/*
 * Every record here lives in static in-memory maps shared by all callers, and one counter (nextId)
 * numbers users, rooms, devices, scenes, remotes, central hosts and joined ZigBee entries alike,
 * so their ids never collide within a run. Nothing is saved outside the running process. Device
 * effects happen at once inside the same synchronized call that changes state, and push frames go
 * out only after setPushSender has been given a sender.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

/**
 * Stands in for the data behind the app's cloud API (see CloudServer): users, tokens, rooms, devices with their
 * states, timers and logs, scenes and automations, panel buttons, IR/RF remotes, central hosts (CCU) with their
 * ZigBee sub-devices, SMS codes and a small weather table, all in memory. It also plays the devices: a plug that is
 * switched stays switched, a learning blaster finishes on the next status query, a CCU lets waiting ZigBee devices
 * join when its network is opened. Public static members are the hooks tests use; every change goes through
 * methods synchronized on this class.
 */
public final class CloudStore {

    /** A refusal: the reply carries errCode and errDesc. */
    public static final class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    public static final class User {
        public final int id;
        public final String username;
        public String password;
        public String tuname = "";
        public String ithuname = "";

        User(int id, String username, String password) {
            this.id = id;
            this.username = username;
            this.password = password;
        }
    }

    public static final class Room {
        public final int id;
        public final int userId;
        public String name;
        public final int type;

        Room(int id, int userId, String name, int type) {
            this.id = id;
            this.userId = userId;
            this.name = name;
            this.type = type;
        }
    }

    public static final class Timer {
        public String timerId;
        public String timerEnable;
        public String openEnable;
        public String openTime;
        public String closeEnable;
        public String closeTime;
        public String repeat;
        transient String fired = "";
    }

    public static final class Device {
        public final int id;
        public final int userId;
        public int roomId;
        public final String mac;
        public String pwd;
        public String name;
        public final String type;
        public final int series;
        public String kid;
        public String version = "1.0.3";
        public int isStatus;
        public int online = 1;
        public int isCommon = 1;
        public String kznCcuId = "";
        /** kzn_status of a ZigBee (series 6) device: switchStatus, motorPos, on, power, battery, sound. */
        public final JsonObject kzn = new JsonObject();
        public String lockPassword = "123456";
        public int usb;
        public int light;
        public int wifiBridge;
        public int chargeProtect;
        public int chargeInterval;
        long bridgeChangedAt;
        /** Plug-in modules of a K2 plug (tp_module, rt_module, ir_module, rf_module, yg_module, vd_module). */
        public final List<String> modules = new ArrayList<>();
        public final List<Timer> timers = new ArrayList<>();
        /** kWh per day. */
        public final TreeMap<LocalDate, Double> electricity = new TreeMap<>();
        /** Hourly readings, oldest first: {hour, temperature, humidity, illumination}. */
        public final List<JsonObject> environment = new ArrayList<>();
        /** Times people were seen, newest first. */
        public final List<String> humanLog = new ArrayList<>();
        /** Alarm texts "room device event yyyy-MM-dd HH:mm:ss", newest first. */
        public final List<String> alarms = new ArrayList<>();
        /** Orders sent through this blaster, oldest first. */
        public final List<String> sentOrders = new ArrayList<>();

        Device(int id, int userId, int roomId, String mac, String name, String type, int series) {
            this.id = id;
            this.userId = userId;
            this.roomId = roomId;
            this.mac = mac;
            this.name = name;
            this.type = type;
            this.series = series;
        }

        public boolean cloudSwitchable() {
            return series == 3 || series == 4 || series == 5;
        }
    }

    /** One step of a scene: a device, an action (doSwitch, MotorOpt, PANEL) and its argument. */
    public static final class Action {
        public final int devId;
        public final String action;
        public final JsonObject arg;

        Action(int devId, String action, JsonObject arg) {
            this.devId = devId;
            this.action = action;
            this.arg = arg;
        }

        public String opt() {
            return arg.get("opt").getAsString();
        }
    }

    /** A manual scene, or an automation (houseKeeper) run when its first action's device does that action. */
    public static final class Scene {
        public final int id;
        public final int userId;
        public String name;
        public int iconId;
        public int defaultSceneId;
        public boolean houseKeeper;
        public Action first;
        public List<Action> actions = new ArrayList<>();
        public int bindSceneId;
        public int bindDefaultSceneId;
        public String bindSceneName = "";

        Scene(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    public static final class Key {
        public int status;
        public String order = "";
        public String menciId = "";
    }

    public static final class Remote {
        public final int id;
        public final int userId;
        public final String kid;
        public String name;
        public final int type;
        public final int sendType;
        public final Map<String, Key> keys = new LinkedHashMap<>();
        /** Door sensor log, newest first: {action: on|off, time}. */
        public final List<JsonObject> doorLog = new ArrayList<>();

        Remote(int id, int userId, String kid, String name, int type, int sendType) {
            this.id = id;
            this.userId = userId;
            this.kid = kid;
            this.name = name;
            this.type = type;
            this.sendType = sendType;
        }
    }

    /** A central host. owner 0 = not bound; joined = ZigBee devices on its network not yet added to the cloud. */
    public static final class Ccu {
        public final int ccuId;
        public final String kznCcuId;
        public final String kznDeviceId;
        public final String productId = "KONKE_CCU";
        public final String qrcode;
        public int owner;
        public boolean online = true;
        public final List<JsonObject> joined = new ArrayList<>();

        Ccu(int ccuId, String kznCcuId, String kznDeviceId, String qrcode) {
            this.ccuId = ccuId;
            this.kznCcuId = kznCcuId;
            this.kznDeviceId = kznDeviceId;
            this.qrcode = qrcode;
        }
    }

    static final class Learn {
        final String orderName;
        final String remoteName;

        Learn(String orderName, String remoteName) {
            this.orderName = orderName;
            this.remoteName = remoteName;
        }
    }

    public static final String[] DEFAULT_SCENES = {"回家", "离家", "起床", "休息"};
    static final Gson GSON = new Gson();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter TIMER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH:mm:ss");

    public static final Map<Integer, User> users = new LinkedHashMap<>();
    public static final Map<String, Integer> tokens = new LinkedHashMap<>();
    public static final Map<Integer, Room> rooms = new LinkedHashMap<>();
    public static final Map<Integer, Device> devices = new LinkedHashMap<>();
    public static final Map<Integer, Scene> scenes = new LinkedHashMap<>();
    public static final Map<Integer, Remote> remotes = new LinkedHashMap<>();
    /** By kzn_ccu_id. */
    public static final Map<String, Ccu> ccus = new LinkedHashMap<>();
    /** Panel device id → button (1..3) → bound action. */
    public static final Map<Integer, Map<Integer, Action>> panels = new LinkedHashMap<>();
    /** Push channel client_id → user id (gatewayW/bind). */
    public static final Map<String, Integer> pushClients = new LinkedHashMap<>();
    /** ZigBee device types (KONKE_ZIGBEE_...) waiting in pairing mode for a CCU to open its network. */
    public static final List<String> pairing = new ArrayList<>();
    /** City → {pm25, pm10, tmp, hum, forecast: [texts of the coming hours]}. */
    public static final Map<String, JsonObject> weather = new LinkedHashMap<>();
    static final Map<String, String[]> sms = new LinkedHashMap<>();
    static final Map<String, Learn> learning = new LinkedHashMap<>();
    private static BiConsumer<String, String> pushSender;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextId = 1;
    private static int pushMsgId = 1;

    static {
        city("上海", "42", "61", "24", "68", "多云", "阴", "小雨");
        city("北京", "75", "98", "19", "35", "晴", "晴", "多云");
        city("广州", "33", "52", "29", "80", "阵雨", "雷阵雨", "多云");
        city("深圳", "28", "45", "28", "78", "多云", "阵雨", "阵雨");
        city("杭州", "39", "57", "23", "72", "阴", "小雨", "小雨");
    }

    private CloudStore() {
    }

    private static void city(String name, String pm25, String pm10, String tmp, String hum, String... forecast) {
        JsonObject w = new JsonObject();
        w.addProperty("pm25", pm25);
        w.addProperty("pm10", pm10);
        w.addProperty("tmp", tmp);
        w.addProperty("hum", hum);
        JsonArray f = new JsonArray();
        for (String s : forecast) {
            f.add(s);
        }
        w.add("forecast", f);
        weather.put(name, w);
    }

    // ---------------------------------------------------------------- hooks for tests and other stand-ins

    /** The SMS code last sent to this phone, as the phone would receive it; null when none was sent. */
    public static synchronized String smsCode(String phone) {
        String[] s = sms.get(phone);
        return s == null ? null : s[0];
    }

    /** Where push frames go (the push server stand-in): (client_id, JSON frame). */
    public static synchronized void setPushSender(BiConsumer<String, String> sender) {
        pushSender = sender;
    }

    /** A new central host as it leaves the factory; returns the text of its QR code. */
    public static synchronized String newCcuQrCode() {
        int id = nextId++;
        String kznCcuId = String.format("CCU_%06d", id);
        String qr = "http://qr.konke.example/ccu?id=" + kznCcuId;
        ccus.put(kznCcuId, new Ccu(id, kznCcuId, "KZN" + String.format("%08X", RANDOM.nextInt()), qr));
        return qr;
    }

    /** A scene or automation as the scene screens save it (the body of /api/scene/add); returns its id. */
    public static synchronized int addScene(int userId, String body) {
        return saveScene(userId, 0, JsonParser.parseString(body).getAsJsonObject()).id;
    }

    /** A ZigBee device of this kzn type (KONKE_ZIGBEE_DOORCONTACT, ...) is put in pairing mode. */
    public static synchronized void pairingDevice(String kznType) {
        pairing.add(kznType);
    }

    /** A sensor or alarm device reports its event: logged, pushed to the owner, and its automations run. */
    public static synchronized void triggerAlarm(int devId) {
        Device d = devices.get(devId);
        if (d == null) {
            throw new ApiError(10301, "设备不存在");
        }
        String msg = alarmText(d, LocalDateTime.now());
        d.alarms.add(0, msg);
        JsonObject m = new JsonObject();
        m.addProperty("devId", d.id);
        m.addProperty("device_mac", d.mac);
        m.addProperty("msg", msg);
        push(d.userId, "AlarmNotifyEvent", m);
        fireAutomations(d.userId, d.id, "OPEN");
    }

    /** A ZigBee device reports a state (a kzn_status key: on, power, battery, motorPos, ...; the value as JSON text). */
    public static synchronized void reportState(int devId, String key, String value) {
        Device d = devices.get(devId);
        d.kzn.add(key, JsonParser.parseString(value));
        statusPush(d);
    }

    /** The human sensor module of a K2 plug sees someone. */
    public static synchronized void detectHuman(int devId) {
        Device d = devices.get(devId);
        if (d == null) {
            throw new ApiError(10301, "设备不存在");
        }
        d.humanLog.add(0, LocalDateTime.now().format(TIME));
    }

    /** Modules are plugged into the two slots of a K2 plug (type 5): they replace the ones it had. */
    public static synchronized void plugModules(int devId, String... modules) {
        Device d = devices.get(devId);
        if (d == null || !"5".equals(d.type) || modules.length > 2) {
            throw new ApiError(10315, "设备没有该模块");
        }
        d.modules.clear();
        d.modules.addAll(Arrays.asList(modules));
    }

    /** A learned RF door sensor is opened or closed. */
    public static synchronized void doorEvent(int remoteId, boolean open) {
        Remote r = remotes.get(remoteId);
        if (r == null || r.type != 4) {
            throw new ApiError(10701, "遥控器不存在");
        }
        r.doorLog.add(0, doorEntry(open, LocalDateTime.now()));
    }

    // ---------------------------------------------------------------- accounts

    public static synchronized User registerUser(String username, String password) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            throw new ApiError(10002, "用户名和密码不能为空");
        }
        if (userByName(username) != null) {
            throw new ApiError(10101, "该手机号已注册");
        }
        User u = new User(nextId++, username, password);
        users.put(u.id, u);
        return u;
    }

    public static synchronized User userByName(String username) {
        for (User u : users.values()) {
            if (u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }

    public static synchronized User userOfToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    static synchronized String login(String username, String password) {
        User u = userByName(username);
        if (u == null) {
            throw new ApiError(10102, "用户不存在");
        }
        if (!u.password.equals(password)) {
            throw new ApiError(10103, "账号或密码错误");
        }
        String token = hex(16);
        tokens.put(token, u.id);
        return token;
    }

    static synchronized void sendSms(String mobile, String event) {
        if (mobile.isEmpty()) {
            throw new ApiError(10002, "手机号不能为空");
        }
        if ("resetpwd".equals(event) && userByName(mobile) == null) {
            throw new ApiError(10104, "该手机号未注册");
        }
        String[] last = sms.get(mobile);
        long now = System.currentTimeMillis();
        if (last != null && now - Long.parseLong(last[1]) < 60_000) {
            throw new ApiError(10221, "短信发送过于频繁，请稍后再试");
        }
        sms.put(mobile, new String[] {String.format("%06d", RANDOM.nextInt(1_000_000)), String.valueOf(now)});
    }

    static synchronized void resetPwd(String mobile, String code, String newPwd) {
        String[] s = sms.get(mobile);
        User u = userByName(mobile);
        if (u == null) {
            throw new ApiError(10104, "该手机号未注册");
        }
        if (s == null || !s[0].equals(code)) {
            throw new ApiError(10105, "验证码错误");
        }
        if (System.currentTimeMillis() - Long.parseLong(s[1]) > 10 * 60_000) {
            throw new ApiError(10106, "验证码已过期");
        }
        if (newPwd.isEmpty()) {
            throw new ApiError(10002, "新密码不能为空");
        }
        sms.remove(mobile);
        setPassword(u, newPwd);
    }

    static synchronized void editPwd(User u, String oldPwd, String newPwd) {
        if (!u.password.equals(oldPwd)) {
            throw new ApiError(10108, "原密码错误");
        }
        if (newPwd.isEmpty()) {
            throw new ApiError(10002, "新密码不能为空");
        }
        setPassword(u, newPwd);
    }

    private static void setPassword(User u, String pwd) {
        u.password = pwd;
        tokens.values().removeIf(id -> id == u.id);
    }

    static synchronized void updateThirdAccount(User u, String name, int type) {
        if (name.isEmpty() || (type != 1 && type != 2)) {
            throw new ApiError(10002, "参数错误");
        }
        if (type == 1) {
            u.ithuname = name;
        } else {
            u.tuname = name;
        }
    }

    // ---------------------------------------------------------------- rooms

    public static synchronized List<Room> roomsOf(int userId) {
        return filter(rooms.values(), r -> r.userId == userId);
    }

    public static synchronized Room addRoom(int userId, String name, int type) {
        if (name.isEmpty()) {
            throw new ApiError(10002, "房间名称不能为空");
        }
        for (Room r : roomsOf(userId)) {
            if (r.name.equals(name)) {
                throw new ApiError(10201, "房间名称已存在");
            }
        }
        Room r = new Room(nextId++, userId, name, type);
        rooms.put(r.id, r);
        return r;
    }

    static synchronized Room room(int userId, int roomId) {
        Room r = rooms.get(roomId);
        if (r == null || r.userId != userId) {
            throw new ApiError(10202, "房间不存在");
        }
        return r;
    }

    static synchronized void renameRoom(int userId, int roomId, String name) {
        if (name.isEmpty()) {
            throw new ApiError(10002, "房间名称不能为空");
        }
        room(userId, roomId).name = name;
    }

    static synchronized void deleteRoom(int userId, int roomId) {
        room(userId, roomId);
        for (Device d : devices.values()) {
            if (d.roomId == roomId) {
                throw new ApiError(10203, "房间内还有设备，请先删除设备");
            }
        }
        rooms.remove(roomId);
    }

    /** Devices of a room; room 0 is the pseudo room of the devices marked common (常用). */
    public static synchronized List<Device> devicesOf(int userId, int roomId) {
        return filter(devices.values(), d -> d.userId == userId && (roomId == 0 ? d.isCommon == 1 : d.roomId == roomId));
    }

    // ---------------------------------------------------------------- devices

    /**
     * Adds a device already installed (the hook for tests, also for devices no app screen can add, e.g. a K2 plug,
     * type 5): a ZigBee device (series 6) needs no CCU here.
     */
    public static synchronized Device addDevice(int userId, int roomId, String mac, String name, String type, int series) {
        return addDevice(userId, roomId, mac, "", name, type, series, null, "");
    }

    /** The same under a fixed id the app names (TestKokenActivity's lock 616), in place of any device there. */
    public static synchronized Device addDevice(int id, int userId, int roomId, String mac, String name, String type, int series) {
        devices.remove(id);
        int next = nextId;
        nextId = id;
        Device d = addDevice(userId, roomId, mac, name, type, series);
        nextId = Math.max(next, id + 1);
        return d;
    }

    /** dev/add: a ZigBee device must have joined the network of the user's CCU (ccuId null: the hook above). */
    static synchronized Device addDevice(int userId, int roomId, String mac, String pwd, String name, String type,
                                         int series, String ccuId, String kznDevId) {
        if (mac.isEmpty() || name.isEmpty() || type.isEmpty()) {
            throw new ApiError(10002, "设备信息不完整");
        }
        room(userId, roomId);
        for (Device d : devices.values()) {
            if (d.mac.equals(mac)) {
                throw new ApiError(10304, d.userId == userId ? "设备已存在" : "设备已被其他用户绑定");
            }
        }
        if (series == 6 && ccuId != null
                && !ccu(userId, ccuId).joined.removeIf(j -> j.getAsJsonObject("extraInfo").get("mac").getAsString().equals(mac))) {
            throw new ApiError(10305, "设备未加入中控主机的网络");
        }
        Device d = new Device(nextId++, userId, roomId, mac, name, type, series);
        d.pwd = pwd;
        d.kznCcuId = ccuId == null ? "" : ccuId;
        d.kid = series == 6 ? kznDevId : mac;
        seed(d);
        devices.put(d.id, d);
        return d;
    }

    /** Seeds a new device's state and logs from a generator keyed by its id. */
    private static void seed(Device d) {
        Random rnd = new Random(d.id * 7919L);
        LocalDateTime now = LocalDateTime.now();
        if (d.series == 6) {
            switch (d.type) {
                case "15":
                    d.kzn.addProperty("switchStatus", "CLOSE");
                    d.kzn.addProperty("motorPos", 0);
                    break;
                case "18":
                    d.kzn.addProperty("power", 60 + rnd.nextInt(41));
                    break;
                case "17":
                    d.kzn.addProperty("battery", 60 + rnd.nextInt(41));
                    d.kzn.addProperty("sound", 50);
                    d.kzn.addProperty("on", false);
                    break;
                case "10":
                case "16":
                    d.kzn.addProperty("on", false);
                    d.kzn.addProperty("power", 60 + rnd.nextInt(41));
                    break;
                default:
                    d.kzn.addProperty("battery", 60 + rnd.nextInt(41));
            }
            if (Arrays.asList("10", "11", "12", "13", "14", "17").contains(d.type)) {
                for (int i = 5; i > 0; i--) {
                    d.alarms.add(0, alarmText(d, now.minusHours(i * 20L + rnd.nextInt(12)).minusMinutes(rnd.nextInt(60))));
                }
            }
        }
        if (d.cloudSwitchable()) {
            double base = d.series == 5 ? 0.3 : 1.2;
            for (int i = 0; i < 190; i++) {
                d.electricity.put(now.toLocalDate().minusDays(i), Math.round(base * (0.5 + rnd.nextDouble()) * 100) / 100.0);
            }
        }
        if ("5".equals(d.type)) {
            d.modules.addAll(Arrays.asList("tp_module", "rt_module"));
            for (int i = 23; i >= 0; i--) {
                LocalDateTime t = now.minusHours(i);
                int h = t.getHour();
                JsonObject r = new JsonObject();
                r.addProperty("hour", String.format("%02d:00", h));
                r.addProperty("temperature", String.format("%.1f", 22 + 4 * Math.sin((h - 9) * Math.PI / 12) + rnd.nextDouble()));
                r.addProperty("humidity", String.valueOf(50 + rnd.nextInt(20)));
                r.addProperty("illumination", String.valueOf(h >= 7 && h <= 18 ? 200 + rnd.nextInt(600) : rnd.nextInt(20)));
                d.environment.add(r);
            }
            for (int i = 8; i > 0; i--) {
                d.humanLog.add(0, now.minusMinutes(i * 150L + rnd.nextInt(100)).format(TIME));
            }
        }
    }

    private static String alarmText(Device d, LocalDateTime t) {
        Room r = rooms.get(d.roomId);
        String event;
        switch (d.type) {
            case "10":
                event = "门被打开";
                break;
            case "11":
                event = "检测到漏水";
                break;
            case "12":
                event = "检测到烟雾";
                break;
            case "13":
                event = "检测到燃气泄漏";
                break;
            case "14":
                event = "检测到有人";
                break;
            default:
                event = "报警";
        }
        return (r == null ? "未知房间" : r.name).replace(" ", "") + " " + d.name.replace(" ", "") + " " + event + " "
                + t.format(TIME);
    }

    public static synchronized Device device(int userId, int devId) {
        Device d = devices.get(devId);
        if (d == null || d.userId != userId) {
            throw new ApiError(10301, "设备不存在");
        }
        return d;
    }

    private static Device online(Device d) {
        if (d.online != 1) {
            throw new ApiError(10302, "设备离线");
        }
        return d;
    }

    static synchronized void renameDevice(int userId, int devId, String name) {
        if (name.isEmpty()) {
            throw new ApiError(10002, "设备名称不能为空");
        }
        device(userId, devId).name = name;
    }

    static synchronized void setCommon(int userId, int devId, int common) {
        device(userId, devId).isCommon = common == 1 ? 1 : 0;
    }

    static synchronized void deleteDevice(int userId, int devId) {
        Device d = device(userId, devId);
        devices.remove(devId);
        panels.remove(devId);
        for (Map<Integer, Action> buttons : panels.values()) {
            buttons.values().removeIf(a -> a.devId == devId);
        }
        scenes.values().removeIf(s -> s.houseKeeper && s.first != null && s.first.devId == devId);
        for (Scene s : scenes.values()) {
            s.actions.removeIf(a -> a.devId == devId);
        }
        remotes.values().removeIf(r -> r.userId == userId && r.kid.equals(d.kid));
        JsonObject m = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(devId);
        m.add("devIds", ids);
        push(userId, "DevicesDeletePushEvent", m);
    }

    static synchronized void doSwitch(int userId, int devId, int status) {
        Device d = online(device(userId, devId));
        if (!d.cloudSwitchable()) {
            throw new ApiError(10303, "该设备不支持云端开关");
        }
        setStatus(d, status);
    }

    private static void setStatus(Device d, int status) {
        d.isStatus = status == 1 ? 1 : 0;
        statusPush(d);
    }

    /**
     * Switches the devices of a room (room 0 = the common ones; null = all) whose name holds the given word (empty:
     * any); returns the Tuya devices the app must switch itself.
     */
    static synchronized List<Device> switchAll(int userId, Integer roomId, String name, int status) {
        List<Device> app = new ArrayList<>();
        for (Device d : roomId == null ? new ArrayList<>(devices.values()) : devicesOf(userId, roomId)) {
            if (d.userId != userId || d.online != 1 || !d.name.contains(name)) {
                continue;
            }
            if (d.cloudSwitchable()) {
                setStatus(d, status);
            } else if (d.series == 2) {
                app.add(d);
            }
        }
        return app;
    }

    /** Switches the device of that name; returns it when it is a Tuya device the app must switch itself. */
    static synchronized Device switchByName(int userId, String name, int status) {
        for (Device d : devices.values()) {
            if (d.userId == userId && d.name.equals(name)) {
                online(d);
                if (d.series == 2) {
                    return d;
                }
                if (!d.cloudSwitchable()) {
                    throw new ApiError(10303, "该设备不支持云端开关");
                }
                setStatus(d, status);
                return null;
            }
        }
        throw new ApiError(10207, "没有找到该设备");
    }

    static synchronized void setTimer(int userId, int devId, Timer t) {
        Device d = device(userId, devId);
        try {
            LocalDateTime.parse(t.openTime, TIMER_TIME);
            LocalDateTime.parse(t.closeTime, TIMER_TIME);
        } catch (RuntimeException e) {
            throw new ApiError(10311, "时间格式错误");
        }
        if (!t.repeat.matches("[0-7](,[0-7])*")) {
            throw new ApiError(10312, "重复日期错误");
        }
        d.timers.removeIf(old -> old.timerId.equals(t.timerId));
        d.timers.add(t);
    }

    static synchronized void removeTimer(int userId, int devId, String timerId) {
        if (!device(userId, devId).timers.removeIf(t -> t.timerId.equals(timerId))) {
            throw new ApiError(10313, "定时任务不存在");
        }
    }

    /** Runs the timers due at this minute (the clock calls it; tests may call it with a chosen time). */
    public static synchronized void runTimers(LocalDateTime now) {
        String minute = now.format(TIMER_TIME).substring(0, 16);
        String day = String.valueOf(now.getDayOfWeek().getValue() % 7 + 1);
        for (Device d : devices.values()) {
            for (Timer t : d.timers) {
                if (!"y".equals(t.timerEnable) || minute.equals(t.fired)) {
                    continue;
                }
                boolean today = t.repeat.equals("0") ? t.openTime.startsWith(now.toLocalDate().toString())
                        : Arrays.asList(t.repeat.split(",")).contains(day);
                if (!today) {
                    continue;
                }
                if ("y".equals(t.openEnable) && t.openTime.substring(11, 16).equals(minute.substring(11))) {
                    t.fired = minute;
                    setStatus(d, 1);
                } else if ("y".equals(t.closeEnable) && t.closeTime.substring(11, 16).equals(minute.substring(11))) {
                    t.fired = minute;
                    setStatus(d, 0);
                }
            }
        }
    }

    static synchronized void setExtra(int userId, int devId, String what, int status, int interval) {
        Device d = online(device(userId, devId));
        if (!"5".equals(d.type)) {
            throw new ApiError(10303, "该设备不支持此功能");
        }
        int on = status == 1 ? 1 : 0;
        switch (what) {
            case "usb":
                d.usb = on;
                break;
            case "light":
                d.light = on;
                break;
            case "protect":
                d.chargeProtect = on;
                d.chargeInterval = interval;
                break;
            default:
                long now = System.currentTimeMillis();
                if (now - d.bridgeChangedAt < 10_000) {
                    throw new ApiError(10314, "操作频率太快，请稍后再试");
                }
                d.bridgeChangedAt = now;
                d.wifiBridge = on;
        }
    }

    /** type 2: the last 7 days {day, electricity}; type 1: the last 6 months {month, electricity}. */
    static synchronized JsonArray electricity(int userId, int devId, int type) {
        Device d = device(userId, devId);
        if (type != 1 && type != 2) {
            throw new ApiError(10002, "参数错误");
        }
        TreeMap<String, Double> sums = new TreeMap<>();
        LocalDate today = LocalDate.now();
        for (Map.Entry<LocalDate, Double> e : d.electricity.entrySet()) {
            if (type == 2 && e.getKey().isAfter(today.minusDays(7))) {
                sums.put(e.getKey().toString(), e.getValue());
            } else if (type == 1 && !e.getKey().isBefore(today.withDayOfMonth(1).minusMonths(5))) {
                sums.merge(e.getKey().toString().substring(0, 7), e.getValue(), Double::sum);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Double> e : sums.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty(type == 2 ? "day" : "month", e.getKey());
            o.addProperty("electricity", String.format("%.2f", e.getValue()));
            list.add(o);
        }
        return list;
    }

    static synchronized Device module(int userId, int devId, String module) {
        Device d = device(userId, devId);
        if (!d.modules.contains(module)) {
            throw new ApiError(10315, "设备没有该模块");
        }
        return d;
    }

    // ---------------------------------------------------------------- central hosts and ZigBee devices

    public static synchronized List<Ccu> ccusOf(int userId) {
        return filter(ccus.values(), c -> c.owner == userId);
    }

    static synchronized void bindCcu(int userId, String qr) {
        for (Ccu c : ccus.values()) {
            if (c.qrcode.equals(qr)) {
                if (c.owner != 0) {
                    throw new ApiError(10107, "设备已经被绑定");
                }
                c.owner = userId;
                return;
            }
        }
        throw new ApiError(10106, "二维码无效，不是中控主机");
    }

    static synchronized Ccu ccu(int userId, String kznCcuId) {
        Ccu c = ccus.get(kznCcuId);
        if (c == null || c.owner != userId) {
            throw new ApiError(10108, "中控主机不存在");
        }
        return c;
    }

    static synchronized void unbindCcu(int userId, String kznCcuId) {
        ccu(userId, kznCcuId).owner = 0;
    }

    /** Opens the CCU's network: the devices in pairing mode join it, and the owner is told by a push. */
    static synchronized void openNet(int userId, String kznCcuId) {
        Ccu c = ccu(userId, kznCcuId);
        if (!c.online) {
            throw new ApiError(10302, "设备离线");
        }
        JsonArray fresh = new JsonArray();
        for (String type : pairing) {
            JsonObject j = new JsonObject();
            j.addProperty("id", nextId++);
            j.addProperty("kzn_dev_type", type);
            j.addProperty("type", type);
            JsonObject extra = new JsonObject();
            extra.addProperty("mac", hex(8));
            extra.addProperty("channel", 1);
            extra.addProperty("gwMac", c.kznDeviceId);
            j.add("extraInfo", extra);
            JsonObject status = new JsonObject();
            status.addProperty("lightOn", false);
            status.addProperty("load", false);
            status.addProperty("on", false);
            status.addProperty("onlineState", "ONLINE");
            j.add("status", status);
            c.joined.add(j);
            fresh.add(j);
        }
        pairing.clear();
        if (fresh.size() > 0) {
            JsonObject m = new JsonObject();
            m.add("newDevices", fresh);
            push(userId, "NewDevicesPushEvent", m);
        }
    }

    static synchronized void optionDevice(int userId, int devId, String action, JsonObject arg) {
        Device d = online(device(userId, devId));
        if (d.series != 6) {
            throw new ApiError(10303, "该设备不支持此操作");
        }
        switch (action) {
            case "MotorOpt":
                String opt = arg == null || !arg.has("opt") ? "" : arg.get("opt").getAsString();
                if (!Arrays.asList("OPEN", "CLOSE", "STOP").contains(opt)) {
                    throw new ApiError(10002, "参数错误");
                }
                motor(d, opt);
                break;
            case "DooyaMotorSeek":
                if (!"15".equals(d.type) || arg == null || !arg.has("progress")) {
                    throw new ApiError(10002, "参数错误");
                }
                int p = Math.max(0, Math.min(100, arg.get("progress").getAsInt()));
                d.kzn.addProperty("motorPos", p);
                d.kzn.addProperty("switchStatus", p > 0 ? "OPEN" : "CLOSE");
                break;
            case "LockSwitch":
                if (!"16".equals(d.type) || arg == null || !arg.has("password")) {
                    throw new ApiError(10002, "参数错误");
                }
                if (!d.lockPassword.equals(arg.get("password").getAsString())) {
                    throw new ApiError(10402, "开锁密码错误");
                }
                d.kzn.addProperty("on", !arg.has("on") || arg.get("on").getAsBoolean());
                break;
            case "CloseAlertor":
                if (!"17".equals(d.type)) {
                    throw new ApiError(10303, "该设备不支持此操作");
                }
                d.kzn.addProperty("on", false);
                break;
            default:
                throw new ApiError(10401, "不支持的操作");
        }
        statusPush(d);
        if ("MotorOpt".equals(action)) {
            fireAutomations(userId, devId, arg.get("opt").getAsString());
        }
    }

    private static void motor(Device d, String opt) {
        if ("15".equals(d.type)) {
            if (!"STOP".equals(opt)) {
                d.kzn.addProperty("switchStatus", opt);
                d.kzn.addProperty("motorPos", "OPEN".equals(opt) ? 100 : 0);
            }
        } else if (!"STOP".equals(opt)) {
            d.kzn.addProperty("on", "OPEN".equals(opt));
        }
    }

    // ---------------------------------------------------------------- scenes and automations

    public static synchronized List<Scene> scenesOf(int userId, boolean houseKeeper) {
        return filter(scenes.values(), s -> s.userId == userId && s.houseKeeper == houseKeeper);
    }

    static synchronized Scene scene(int userId, int sceneId) {
        Scene s = scenes.get(sceneId);
        if (s == null || s.userId != userId) {
            throw new ApiError(10502, "场景不存在");
        }
        return s;
    }

    /**
     * Adds (sceneId 0) or edits a scene from the request body: {scene_name, icon_id, default_scene_id | scene_id,
     * house_keeper, first_action, bind_scene_id, bind_default_scene_id, bind_scene_name,
     * actions: [{index, devid, devOpt: {action, actionArg}}]} (dev_id / dev_opt also taken). A PANEL step (run a
     * scene) may instead carry the bound scene as device_series (scene id), device_type (default id), device_name.
     * Without bind_scene_name the bound scene's own name is kept.
     */
    static synchronized Scene saveScene(int userId, int sceneId, JsonObject b) {
        Scene s = sceneId == 0 ? new Scene(nextId, userId) : scene(userId, sceneId);
        Action first = b.has("first_action") && b.get("first_action").isJsonObject()
                && b.getAsJsonObject("first_action").size() > 0 ? action(userId, b.getAsJsonObject("first_action")) : null;
        List<Action> actions = new ArrayList<>();
        JsonArray arr = b.has("actions") && b.get("actions").isJsonArray() ? b.getAsJsonArray("actions") : new JsonArray();
        for (JsonElement e : arr) {
            actions.add(action(userId, e.getAsJsonObject()));
        }
        if (actions.isEmpty()) {
            throw new ApiError(10503, "场景没有任何动作");
        }
        if (first == null && sceneId != 0) {
            first = s.first;
        }
        boolean houseKeeper = first != null || "1".equals(str(b, "house_keeper")) || sceneId != 0 && s.houseKeeper;
        int defaultId = houseKeeper ? 0 : num(b, "default_scene_id", s.defaultSceneId);
        if (sceneId == 0 && defaultId != 0) {
            for (Scene o : scenesOf(userId, false)) {
                if (o.defaultSceneId == defaultId) {
                    throw new ApiError(10501, "场景已存在");
                }
            }
        }
        s.houseKeeper = houseKeeper;
        s.first = first;
        s.actions = actions;
        s.defaultSceneId = defaultId;
        s.iconId = num(b, "icon_id", s.iconId);
        String name = str(b, "scene_name");
        s.name = !name.isEmpty() ? name : s.name != null ? s.name : defaultName(defaultId, "管家");
        JsonObject bind = b;
        for (int i = 0; i < arr.size(); i++) {
            JsonObject e = arr.get(i).getAsJsonObject();
            if (!b.has("bind_scene_id") && e.has("device_series") && "PANEL".equals(actions.get(i).action)) {
                bind = new JsonObject();
                bind.add("bind_scene_id", e.get("device_series"));
                bind.add("bind_default_scene_id", e.get("device_type"));
                bind.add("bind_scene_name", e.get("device_name"));
            }
        }
        s.bindSceneId = num(bind, "bind_scene_id", s.bindSceneId);
        s.bindDefaultSceneId = num(bind, "bind_default_scene_id", s.bindDefaultSceneId);
        Scene bound = boundScene(s);
        s.bindSceneName = bind.has("bind_scene_name") ? str(bind, "bind_scene_name") : bound != null ? bound.name
                : defaultName(s.bindDefaultSceneId, s.bindSceneName);
        if (sceneId == 0) {
            nextId++;
            scenes.put(s.id, s);
        }
        return s;
    }

    /** One scene step from {devid | dev_id, devOpt | dev_opt: {action, actionArg}}; PANEL steps name a scene, not a device. */
    private static Action action(int userId, JsonObject o) {
        int devId = num(o, o.has("devid") ? "devid" : "dev_id", -1);
        JsonElement optEl = o.has("devOpt") ? o.get("devOpt") : o.get("dev_opt");
        JsonObject opt = optEl == null ? null : optEl.isJsonObject() ? optEl.getAsJsonObject() : obj(optEl);
        if (opt == null || !opt.has("action")) {
            throw new ApiError(10002, "动作参数错误");
        }
        String act = opt.get("action").getAsString();
        JsonObject arg = obj(opt.get("actionArg"));
        if (arg == null) {
            throw new ApiError(10002, "动作参数错误");
        }
        if (!"PANEL".equals(act)) {
            device(userId, devId);
        }
        if (arg.has("opt") && !arg.has("is_status")) {
            arg.addProperty("is_status", "OPEN".equals(arg.get("opt").getAsString()) ? "1" : "0");
        } else if (arg.has("is_status") && !arg.has("opt")) {
            arg.addProperty("opt", "1".equals(arg.get("is_status").getAsString()) ? "OPEN" : "CLOSE");
        } else if (!arg.has("opt")) {
            throw new ApiError(10002, "动作参数错误");
        }
        return new Action(devId, act, arg);
    }

    static synchronized void deleteScene(int userId, int sceneId) {
        scene(userId, sceneId);
        scenes.remove(sceneId);
    }

    /** Runs a scene; returns what the app must do itself (cameras, Tuya devices): {action, device_mac, device_series}. */
    static synchronized JsonArray runScene(Scene s, int depth) {
        JsonArray needApp = new JsonArray();
        for (Action a : s.actions) {
            if ("PANEL".equals(a.action)) {
                Scene bound = boundScene(s);
                if (bound != null && depth < 4) {
                    needApp.addAll(runScene(bound, depth + 1));
                }
                continue;
            }
            Device d = devices.get(a.devId);
            if (d == null || d.online != 1) {
                continue;
            }
            JsonObject n = runAction(d, a);
            if (n != null) {
                needApp.add(n);
            }
        }
        return needApp;
    }

    private static JsonObject runAction(Device d, Action a) {
        if (d.cloudSwitchable()) {
            setStatus(d, "1".equals(a.arg.get("is_status").getAsString()) ? 1 : 0);
        } else if (d.series == 6) {
            motor(d, a.opt());
            statusPush(d);
        } else {
            JsonObject n = new JsonObject();
            n.addProperty("action", a.arg.get("is_status").getAsString());
            n.addProperty("device_mac", d.mac);
            n.addProperty("device_series", d.series);
            return n;
        }
        return null;
    }

    /** The scene a PANEL step runs: the bound scene, or the user's default scene of the bound kind. */
    private static Scene boundScene(Scene s) {
        return s.bindSceneId != 0 ? scenes.get(s.bindSceneId) : defaultScene(s.userId, s.bindDefaultSceneId);
    }

    /** The name of default scene 1..4, or the given name for any other id. */
    private static String defaultName(int defaultSceneId, String otherwise) {
        return defaultSceneId >= 1 && defaultSceneId <= 4 ? DEFAULT_SCENES[defaultSceneId - 1] : otherwise;
    }

    static synchronized Scene defaultScene(int userId, int defaultSceneId) {
        for (Scene s : scenesOf(userId, false)) {
            if (s.defaultSceneId == defaultSceneId) {
                return s;
            }
        }
        return null;
    }

    static synchronized JsonArray runSceneByName(int userId, String name) {
        for (Scene s : scenesOf(userId, false)) {
            if (s.name.equals(name)) {
                return runScene(s, 0);
            }
        }
        throw new ApiError(10502, "场景不存在");
    }

    /** Runs the automations whose condition is this device doing opt; returns how many ran. */
    static synchronized int fireAutomations(int userId, int devId, String opt) {
        int n = 0;
        for (Scene s : scenesOf(userId, true)) {
            if (s.first != null && s.first.devId == devId && s.first.opt().equals(opt)) {
                runScene(s, 0);
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- panel buttons

    static synchronized void bindPanel(int userId, int panelId, int button, int devId, JsonObject actions) {
        device(userId, panelId);
        if (button < 1 || button > 3) {
            throw new ApiError(10002, "按键编号错误");
        }
        if (actions == null || !actions.has("action")) {
            throw new ApiError(10002, "动作参数错误");
        }
        JsonObject step = new JsonObject();
        step.addProperty("devid", devId);
        JsonObject opt = new JsonObject();
        opt.add("action", actions.get("action"));
        JsonObject arg = actions.deepCopy();
        arg.remove("action");
        opt.add("actionArg", arg);
        step.add("devOpt", opt);
        panels.computeIfAbsent(panelId, k -> new LinkedHashMap<>()).put(button, action(userId, step));
    }

    /** Hook: binds a panel button as panel/bindDev does; actions is its JSON text, e.g. {"action":"doSwitch","is_status":"1"}. */
    public static synchronized void bindPanel(int userId, int panelId, int button, int devId, String actions) {
        bindPanel(userId, panelId, button, devId, JsonParser.parseString(actions).getAsJsonObject());
    }

    static synchronized void panelOpt(int userId, int panelId, int button) {
        device(userId, panelId);
        Action a = panels.getOrDefault(panelId, Map.of()).get(button);
        if (a == null) {
            throw new ApiError(10601, "按键未绑定");
        }
        runAction(online(device(userId, a.devId)), a);
    }

    // ---------------------------------------------------------------- IR / RF remotes

    public static final Map<Integer, List<String>> REMOTE_KEYS = Map.of(
            1, List.of("ac_on", "ac_mo", "tem_add", "tem_subtract", "ac_wind_speed", "ac_normal", "ac_time"),
            2, List.of("tv_ok", "tv_on", "tv_off", "voice_add", "voice_subtract", "tv_home", "tv_back", "tv_left",
                    "tv_right", "tv_top", "tv_down"),
            3, List.of("wind_on", "wind_off", "wind_low", "wind_middle", "wind_height"),
            4, List.of("dc_on"),
            5, List.of("curt_on", "curt_off", "curt_stop"),
            6, List.of());

    /** The user's device whose blaster id (kid) this is. */
    static synchronized Device blaster(int userId, String kid) {
        for (Device d : devices.values()) {
            if (d.userId == userId && !kid.isEmpty() && d.kid.equals(kid)) {
                return d;
            }
        }
        throw new ApiError(10701, "遥控设备不存在");
    }

    static synchronized Remote addRemote(int userId, String name, String kid, int type, int sendType) {
        blaster(userId, kid);
        if (!REMOTE_KEYS.containsKey(type) || (sendType == 2) != (type >= 4)) {
            throw new ApiError(10702, "遥控器类型错误");
        }
        if (name.isEmpty()) {
            throw new ApiError(10002, "遥控器名称不能为空");
        }
        Remote r = new Remote(nextId++, userId, kid, name, type, sendType);
        for (String k : REMOTE_KEYS.get(type)) {
            r.keys.put(k, new Key());
        }
        remotes.put(r.id, r);
        return r;
    }

    public static synchronized List<Remote> remotesOf(int userId, int sendType) {
        return filter(remotes.values(), r -> r.userId == userId && r.sendType == sendType);
    }

    static synchronized Remote remote(int userId, int remoteId) {
        Remote r = remotes.get(remoteId);
        if (r == null || r.userId != userId) {
            throw new ApiError(10701, "遥控器不存在");
        }
        return r;
    }

    static synchronized void renameRemote(int userId, int remoteId, String name) {
        if (name.isEmpty()) {
            throw new ApiError(10002, "遥控器名称不能为空");
        }
        remote(userId, remoteId).name = name;
    }

    static synchronized void deleteRemote(int userId, int remoteId) {
        remote(userId, remoteId);
        remotes.remove(remoteId);
    }

    /** The blaster starts listening for a key; the name the learned code will get is returned. */
    static synchronized Learn startLearn(int userId, String kid) {
        online(blaster(userId, kid));
        Learn l = new Learn("order_" + hex(4), "remote_" + kid);
        learning.put(kid, l);
        return l;
    }

    static synchronized void quitLearn(int userId, String kid) {
        blaster(userId, kid);
        learning.remove(kid);
    }

    /** The blaster has caught the key by the time the app asks: the key is stored as learned and learning ends. */
    static synchronized void learnStatus(int userId, String kid, int remoteId, String keyType, String orderName) {
        Remote r = remote(userId, remoteId);
        Learn l = learning.get(kid);
        if (l == null || !l.orderName.equals(orderName) || !r.kid.equals(kid)) {
            throw new ApiError(10703, "没有正在进行的学习");
        }
        Key k = r.keys.get(keyType);
        if (k == null) {
            throw new ApiError(10704, "按键不存在");
        }
        learning.remove(kid);
        k.status = 1;
        k.order = orderName;
        if (r.type == 4) {
            k.menciId = "MC" + hex(3);
            LocalDateTime now = LocalDateTime.now();
            Random rnd = new Random(r.id);
            for (int i = 6; i > 0; i--) {
                r.doorLog.add(0, doorEntry(i % 2 == 0, now.minusMinutes(i * 37L + rnd.nextInt(30))));
            }
        }
    }

    private static JsonObject doorEntry(boolean open, LocalDateTime t) {
        JsonObject o = new JsonObject();
        o.addProperty("action", open ? "on" : "off");
        o.addProperty("time", t.format(TIME));
        return o;
    }

    static synchronized void sendOrder(int userId, String kid, String order) {
        Device d = online(blaster(userId, kid));
        for (Remote r : remotes.values()) {
            if (r.userId == userId && r.kid.equals(kid)) {
                for (Key k : r.keys.values()) {
                    if (k.status == 1 && k.order.equals(order)) {
                        d.sentOrders.add(order);
                        return;
                    }
                }
            }
        }
        throw new ApiError(10705, "指令不存在，请先学习");
    }

    static synchronized Remote doorSensor(int userId, String kid, String menciId) {
        for (Remote r : remotes.values()) {
            if (r.userId == userId && r.kid.equals(kid) && r.type == 4 && r.keys.get("dc_on").menciId.equals(menciId)
                    && !menciId.isEmpty()) {
                return r;
            }
        }
        throw new ApiError(10701, "门磁不存在");
    }

    // ---------------------------------------------------------------- push

    static synchronized void bindPushClient(int userId, String clientId) {
        if (clientId.isEmpty()) {
            throw new ApiError(10002, "client_id不能为空");
        }
        pushClients.put(clientId, userId);
    }

    /** The push server closed this client's connection. */
    static synchronized void unbindPushClient(String clientId) {
        pushClients.remove(clientId);
    }

    private static void statusPush(Device d) {
        JsonObject m = new JsonObject();
        m.addProperty("devId", d.id);
        m.addProperty("device_mac", d.mac);
        m.addProperty("is_status", d.isStatus);
        m.add("status", d.kzn.deepCopy());
        push(d.userId, "DeviceStatusChangedPushEvent", m);
    }

    /** Sends {type: push, pushCcuId, pushMsgId, pushMsgType, pushMsg: {pushMsgType, ...}} to the user's push clients. */
    private static void push(int userId, String type, JsonObject msg) {
        if (pushSender == null) {
            return;
        }
        msg.addProperty("pushMsgType", type);
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "push");
        List<Ccu> own = ccusOf(userId);
        frame.addProperty("pushCcuId", own.isEmpty() ? "" : own.get(0).kznCcuId);
        frame.addProperty("pushMsgId", pushMsgId++);
        frame.addProperty("pushMsgType", type);
        frame.add("pushMsg", msg);
        for (Map.Entry<String, Integer> c : pushClients.entrySet()) {
            if (c.getValue() == userId) {
                pushSender.accept(c.getKey(), frame.toString());
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private static <T> List<T> filter(Collection<T> items, Predicate<T> keep) {
        List<T> list = new ArrayList<>();
        for (T t : items) {
            if (keep.test(t)) {
                list.add(t);
            }
        }
        return list;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int def) {
        try {
            return (int) Double.parseDouble(str(o, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A JSON object, or a string holding one (the app sends actionArg both ways); null otherwise. */
    static JsonObject obj(JsonElement e) {
        if (e != null && e.isJsonObject()) {
            return e.getAsJsonObject().deepCopy();
        }
        if (e != null && e.isJsonPrimitive()) {
            try {
                JsonElement p = JsonParser.parseString(e.getAsString());
                return p.isJsonObject() ? p.getAsJsonObject() : null;
            } catch (RuntimeException ex) {
                return null;
            }
        }
        return null;
    }
}
