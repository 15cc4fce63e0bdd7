/*
 * Each request takes one path through handle: the path alone picks a Route from ROUTES, which the
 * static blocks fill when the class loads; parameters come from a JSON body, or else from the form
 * fields and the query string joined. The route's handler then runs while holding the lock on
 * CloudStore.class, so handlers never overlap on the store's data. Routes with auth first resolve
 * the Bearer token to a User, or fail with 10003. An ApiError becomes its own errCode and any
 * other RuntimeException becomes 500. When the reply's errCode is not 0, the keys of the route's
 * onError JSON that the reply lacks are copied in. Every reply has HTTP status 200 except an
 * unknown path, which gets 404, and start() also runs CloudStore.runTimers every 20 seconds on its
 * own thread.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import standin.CloudStore.Action;
import standin.CloudStore.ApiError;
import standin.CloudStore.Device;
import standin.CloudStore.Remote;
import standin.CloudStore.Scene;
import standin.CloudStore.User;

/**
 * Stands in for the app's cloud HTTP API: one server on 127.0.0.1:8084 answers for every host name the app's URLs
 * use (login.example, api.example, api.vendor.example, ...: src/test/hosts maps them to 127.0.0.1). It serves
 * POST /oauth/access_token and the /api/... endpoints on the data of CloudStore. Requests are url-encoded forms or
 * JSON bodies; endpoints other than login, register, sendSms and resetPwd need "Authorization: Bearer <token>" with a
 * token issued at login. Replies are JSON in UTF-8: {errCode: 0 | code, errDesc, ...} as the app's callers read them.
 */
public final class CloudServer {
    public static final int PORT = 8084;

    private interface Handler {
        JsonObject handle(Req r);
    }

    private static final class Route {
        final boolean auth;
        final JsonObject onError;
        final Handler handler;

        Route(boolean auth, JsonObject onError, Handler handler) {
            this.auth = auth;
            this.onError = onError;
            this.handler = handler;
        }
    }

    /** The parameters of a request (form fields or the JSON body) and the user of its token. */
    private static final class Req {
        final JsonObject p;
        final User user;

        Req(JsonObject p, User user) {
            this.p = p;
            this.user = user;
        }

        String str(String key) {
            return CloudStore.str(p, key);
        }

        int num(String key) {
            int v = CloudStore.num(p, key, Integer.MIN_VALUE);
            if (v == Integer.MIN_VALUE) {
                throw new ApiError(10002, "参数错误: " + key);
            }
            return v;
        }

        /** The number, or def when the parameter is not given. */
        int num(String key, int def) {
            return has(key) ? num(key) : def;
        }

        boolean has(String key) {
            return !str(key).isEmpty();
        }

        int devid() {
            return num("devid");
        }
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpServer server;

    private CloudServer() {
    }

    /** Starts the server and the device clock (timers), once. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), PORT), 0);
        s.createContext("/", CloudServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> StandIns.thread("cloud-standin", r)));
        s.start();
        Executors.newSingleThreadScheduledExecutor(r -> StandIns.thread("cloud-standin-clock", r)).scheduleAtFixedRate(() -> CloudStore.runTimers(LocalDateTime.now()), 0, 20, TimeUnit.SECONDS);
        server = s;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Route route = ROUTES.get(ex.getRequestURI().getPath());
        JsonObject reply;
        int http = 200;
        if (route == null) {
            http = 404;
            reply = fail(404, "接口不存在");
        } else {
            try {
                JsonObject p = params(StandIns.body(ex), ex.getRequestURI().getRawQuery());
                synchronized (CloudStore.class) {
                    User user = null;
                    if (route.auth) {
                        String auth = ex.getRequestHeaders().getFirst("Authorization");
                        user = auth != null && auth.startsWith("Bearer ") ? CloudStore.userOfToken(auth.substring(7).trim()) : null;
                        if (user == null) {
                            throw new ApiError(10003, "登录已失效，请重新登录");
                        }
                    }
                    reply = route.handler.handle(new Req(p, user));
                }
            } catch (ApiError e) {
                reply = fail(e.code, e.getMessage());
            } catch (RuntimeException e) {
                reply = fail(500, "服务器错误: " + e);
            }
            if (reply.get("errCode").getAsInt() != 0 && route.onError != null) {
                for (Map.Entry<String, JsonElement> e : route.onError.entrySet()) {
                    if (!reply.has(e.getKey())) {
                        reply.add(e.getKey(), e.getValue().deepCopy());
                    }
                }
            }
        }
        StandIns.reply(ex, http, "application/json;charset=UTF-8", reply.toString());
    }

    /** A JSON body as it is, or the url-encoded form (and query) fields as strings. */
    private static JsonObject params(String body, String query) {
        String t = body.trim();
        if (t.startsWith("{")) {
            return JsonParser.parseString(t).getAsJsonObject();
        }
        return StandIns.form(t + "&" + (query == null ? "" : query));
    }

    private static JsonObject ok(String desc) {
        return fail(0, desc);
    }

    private static JsonObject fail(int code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errDesc", desc);
        return o;
    }

    private static JsonObject ok(String desc, String key, JsonElement value) {
        JsonObject o = ok(desc);
        o.add(key, value);
        return o;
    }

    private static JsonObject ok(String desc, String key, Number value) {
        JsonObject o = ok(desc);
        o.addProperty(key, value);
        return o;
    }

    private static void route(String path, boolean auth, String onError, Handler h) {
        ROUTES.put(path, new Route(auth, onError == null ? null : JsonParser.parseString(onError).getAsJsonObject(), h));
    }

    // ---------------------------------------------------------------- JSON shapes the app reads

    private static JsonObject device(Device d) {
        JsonObject o = brief(d);
        o.addProperty("version_number", d.version);
        o.addProperty("kid", d.kid);
        o.addProperty("is_status", d.isStatus);
        o.addProperty("online", d.online);
        o.addProperty("is_common", d.isCommon);
        o.addProperty("room_id", d.roomId);
        JsonObject k = d.kzn.deepCopy();
        k.addProperty("onlineState", d.online == 1 ? "ONLINE" : "OFFLINE");
        o.add("kzn_status", k);
        return o;
    }

    private static JsonObject brief(Device d) {
        JsonObject o = new JsonObject();
        o.addProperty("device_id", d.id);
        o.addProperty("device_mac", d.mac);
        o.addProperty("device_name", d.name);
        o.addProperty("device_type", d.type);
        o.addProperty("device_series", d.series);
        return o;
    }

    private static String status(Action a) {
        String opt = a.opt();
        return "OPEN".equals(opt) ? "开" : "STOP".equals(opt) ? "暂停" : "关";
    }

    /** A scene step: {dev_id, device_series, device_type, device_name, device_mac, status, dev_opt}; a PANEL step names the bound scene. */
    private static JsonObject step(Scene s, Action a) {
        JsonObject o = new JsonObject();
        o.addProperty("dev_id", a.devId);
        Device d = CloudStore.devices.get(a.devId);
        boolean panel = "PANEL".equals(a.action) && s != null;
        o.addProperty("device_series", panel ? s.bindSceneId : d == null ? 0 : d.series);
        o.addProperty("device_type", panel ? String.valueOf(s.bindDefaultSceneId) : d == null ? "" : d.type);
        o.addProperty("device_name", panel ? s.bindSceneName : d == null ? "" : d.name);
        o.addProperty("device_mac", d == null ? "" : d.mac);
        o.addProperty("status", status(a));
        JsonObject opt = new JsonObject();
        opt.addProperty("action", a.action);
        opt.add("actionArg", a.arg.deepCopy());
        o.add("dev_opt", opt);
        return o;
    }

    private static JsonObject gallery(String name, int id, int icon, int defaultId) {
        JsonObject o = new JsonObject();
        o.addProperty("scene_name", name);
        o.addProperty("scene_id", id);
        o.addProperty("icon_id", icon);
        o.addProperty("default_scene_id", defaultId);
        return o;
    }

    private static JsonObject remote(Remote r) {
        JsonObject o = new JsonObject();
        o.addProperty("remote_id", r.id);
        o.addProperty("remote_name", r.name);
        o.addProperty("remote_type", r.type);
        o.addProperty("kid", r.kid);
        o.addProperty("send_type", r.sendType);
        return o;
    }

    private static JsonObject learnState(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    private static <T> JsonArray list(List<T> items, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T i : items) {
            a.add(f.apply(i));
        }
        return a;
    }

    // ---------------------------------------------------------------- accounts

    static {
        route("/oauth/access_token", false, null, r -> {
            if (!"password".equals(r.str("grant_type"))) {
                throw new ApiError(10002, "不支持的授权方式");
            }
            String token = CloudStore.login(r.str("username"), r.str("password"));
            User u = CloudStore.userOfToken(token);
            JsonObject o = ok("登录成功", "userid", u.id);
            o.addProperty("access_token", token);
            o.addProperty("token_type", "Bearer");
            o.addProperty("tuname", u.tuname);
            o.addProperty("ithuname", u.ithuname);
            return o;
        });
        route("/api/user/register", false, null,
                r -> ok("注册成功", "userid", CloudStore.registerUser(r.str("username"), r.str("password")).id));
        route("/api/user/sendSms", false, null, r -> {
            CloudStore.sendSms(r.str("mobile"), r.str("event"));
            return ok("验证码已发送");
        });
        route("/api/user/resetPwd", false, null, r -> {
            CloudStore.resetPwd(r.str("mobile"), r.str("code"), r.str("newpwd"));
            return ok("密码重置成功");
        });
        route("/api/user/editPwd", true, null, r -> {
            CloudStore.editPwd(r.user, r.str("oldpassword"), r.str("password"));
            return ok("密码修改成功");
        });
        route("/api/user/updateThirdAccount", true, null, r -> {
            CloudStore.updateThirdAccount(r.user, r.str("third_name"), r.num("type"));
            return ok("第三方账号已保存");
        });
        route("/api/gatewayW/bind", true, null, r -> {
            CloudStore.bindPushClient(r.user.id, r.str("client_id"));
            return ok("绑定成功");
        });
        route("/api/freeWeather", true, null, r -> {
            String city = r.str("city").replaceAll("市$", "");
            JsonObject w = CloudStore.weather.get(city);
            if (w == null) {
                throw new ApiError(10801, "暂无该城市的天气信息");
            }
            JsonObject aqi = new JsonObject();
            JsonObject aqiCity = new JsonObject();
            aqiCity.add("pm25", w.get("pm25"));
            aqiCity.add("pm10", w.get("pm10"));
            aqi.add("city", aqiCity);
            JsonObject now = new JsonObject();
            now.add("tmp", w.get("tmp"));
            now.add("hum", w.get("hum"));
            JsonArray hourly = new JsonArray();
            LocalDateTime t = LocalDateTime.now().withMinute(0).withSecond(0).withNano(0);
            for (JsonElement f : w.getAsJsonArray("forecast")) {
                t = t.plusHours(3);
                JsonObject cond = new JsonObject();
                cond.add("txt", f);
                JsonObject h = new JsonObject();
                h.add("cond", cond);
                h.addProperty("date", t.format(CloudStore.TIME).substring(0, 16));
                hourly.add(h);
            }
            JsonObject he = new JsonObject();
            JsonObject basic = new JsonObject();
            basic.addProperty("city", city);
            he.add("basic", basic);
            he.add("aqi", aqi);
            he.add("now", now);
            he.add("hourly_forecast", hourly);
            JsonArray list = new JsonArray();
            list.add(he);
            return ok("成功", "HeWeather5", list);
        });
    }

    // ---------------------------------------------------------------- rooms and devices

    static {
        route("/api/room/findAll", true, "{\"rsp\":[]}", r -> {
            JsonArray rsp = new JsonArray();
            JsonObject common = new JsonObject();
            common.addProperty("room_id", 0);
            common.addProperty("room_name", "常用");
            common.addProperty("room_type", -1);
            rsp.add(common);
            for (CloudStore.Room room : CloudStore.roomsOf(r.user.id)) {
                JsonObject o = new JsonObject();
                o.addProperty("room_id", room.id);
                o.addProperty("room_name", room.name);
                o.addProperty("room_type", room.type);
                rsp.add(o);
            }
            return ok("成功", "rsp", rsp);
        });
        route("/api/room/add", true, null,
                r -> ok("添加房间成功", "room_id", CloudStore.addRoom(r.user.id, r.str("room_name"), r.num("room_type")).id));
        route("/api/room/rename", true, null, r -> {
            CloudStore.renameRoom(r.user.id, r.num("room_id"), r.str("room_name"));
            return ok("修改成功");
        });
        route("/api/room/delete", true, null, r -> {
            CloudStore.deleteRoom(r.user.id, r.num("room_id"));
            return ok("删除成功");
        });
        route("/api/room/devices", true, "{\"rsp\":[]}", r -> {
            int room = r.num("room_id");
            if (room != 0) {
                CloudStore.room(r.user.id, room);
            }
            return ok("成功", "rsp", list(CloudStore.devicesOf(r.user.id, room), CloudServer::device));
        });
        route("/api/dev/add", true, null, r -> ok("添加设备成功", "device_id",
                CloudStore.addDevice(r.user.id, r.num("room_id"), r.str("device_mac"), r.str("device_pwd"),
                        r.str("device_name"), r.str("device_type"), r.num("device_series"), r.str("kzn_ccu_id"),
                        r.str("kzn_dev_id")).id));
        route("/api/dev/rename", true, null, r -> {
            CloudStore.renameDevice(r.user.id, r.devid(), r.str("device_name"));
            return ok("修改成功");
        });
        route("/api/dev/delete", true, null, r -> {
            CloudStore.deleteDevice(r.user.id, r.devid());
            return ok("删除成功");
        });
        route("/api/dev/setCommon", true, null, r -> {
            CloudStore.setCommon(r.user.id, r.devid(), r.num("is_common"));
            return ok("设置成功");
        });
        route("/api/dev/doSwitch", true, null, r -> {
            CloudStore.doSwitch(r.user.id, r.devid(), r.num("is_status"));
            return ok("操作成功");
        });
        route("/api/dev/switchAll", true, null, r -> {
            List<Device> app = CloudStore.switchAll(r.user.id, r.has("room_id") ? r.num("room_id") : null, r.str("device_name"),
                    r.num("is_status"));
            if (app.isEmpty()) {
                return ok("操作成功");
            }
            JsonObject o = fail(10208, "部分设备需由APP控制");
            o.add("rsp", list(app, CloudServer::brief));
            return o;
        });
        route("/api/dev/switchByName", true, null, r -> {
            Device d = CloudStore.switchByName(r.user.id, r.str("device_name"), r.num("is_status"));
            if (d == null) {
                return ok("操作成功");
            }
            JsonObject o = fail(10208, "该设备需由APP控制");
            o.add("rsp", brief(d));
            return o;
        });
        route("/api/dev/getState", true, "{\"state\":0}",
                r -> ok("成功", "state", CloudStore.device(r.user.id, r.devid()).isStatus));
        route("/api/dev/getOnlineState", true, "{\"online\":0}",
                r -> ok("成功", "online", CloudStore.device(r.user.id, r.devid()).online));
        route("/api/dev/getTimerList", true, "{\"rsp\":[]}", r -> ok("成功", "rsp",
                list(CloudStore.device(r.user.id, r.devid()).timers, t -> CloudStore.GSON.toJsonTree(t))));
        route("/api/dev/setTimerTask", true, null, r -> {
            CloudStore.Timer t = new CloudStore.Timer();
            t.timerId = String.valueOf(r.num("timerId"));
            t.timerEnable = yes(r.str("timerEnable"));
            t.openEnable = yes(r.str("openEnable"));
            t.openTime = r.str("openTime");
            t.closeEnable = yes(r.str("closeEnable"));
            t.closeTime = r.str("closeTime");
            t.repeat = r.str("repeat");
            CloudStore.setTimer(r.user.id, r.devid(), t);
            return ok("设置成功");
        });
        route("/api/dev/removeTimerTask", true, null, r -> {
            CloudStore.removeTimer(r.user.id, r.devid(), r.str("timerId"));
            return ok("删除成功");
        });
        route("/api/dev/getElectricity", true, "{\"rsp\":[]}",
                r -> ok("成功", "rsp", CloudStore.electricity(r.user.id, r.devid(), r.num("type"))));
        route("/api/dev/getUsbState", true, "{\"state\":0}",
                r -> ok("成功", "state", CloudStore.device(r.user.id, r.devid()).usb));
        route("/api/dev/getLightInfo", true, "{\"state\":0}",
                r -> ok("成功", "state", CloudStore.device(r.user.id, r.devid()).light));
        route("/api/dev/getWiFiBridgeState", true, "{\"state\":0}",
                r -> ok("成功", "state", CloudStore.device(r.user.id, r.devid()).wifiBridge));
        route("/api/dev/getChargingProtect", true, "{\"rsp\":[]}", r -> {
            Device d = CloudStore.device(r.user.id, r.devid());
            JsonArray rsp = new JsonArray();
            if (d.chargeProtect == 1) {
                JsonObject o = new JsonObject();
                o.addProperty("is_status", 1);
                o.addProperty("interval", d.chargeInterval);
                rsp.add(o);
            }
            return ok("成功", "rsp", rsp);
        });
        extra("/api/dev/doSwitchUSB", "usb", null);
        extra("/api/dev/switchLight", "light", null);
        extra("/api/dev/openChargingProtection", "protect", null);
        extra("/api/dev/enableWiFiBridge", "bridge", 1);
        extra("/api/dev/disableWiFiBridge", "bridge", 0);
        route("/api/dev/getSingleKStatus", true, null, r -> {
            Device d = CloudStore.device(r.user.id, r.devid());
            JsonObject rsp = new JsonObject();
            rsp.addProperty("key", d.kid);
            rsp.add("module", list(d.modules, JsonPrimitive::new));
            return ok("成功", "rsp", rsp);
        });
        route("/api/dev/findAllGroupSeries", true, "{\"rsp\":[]}", r -> {
            List<String> series = List.of(r.str("device_series").split(","));
            JsonArray rsp = new JsonArray();
            for (Device d : CloudStore.devices.values()) {
                if (d.userId == r.user.id && (!r.has("device_series") || series.contains(String.valueOf(d.series)))) {
                    rsp.add(brief(d));
                }
            }
            return ok("成功", "rsp", rsp);
        });
        route("/api/dev/getEnvironmentInfo", true, "{\"rsp\":[]}", r -> ok("成功", "rsp",
                list(CloudStore.module(r.user.id, r.devid(), "tp_module").environment, JsonObject::deepCopy)));
        route("/api/dev/getKLatestHumanInfo", true, "{\"rsp\":[]}", r -> {
            List<String> log = CloudStore.module(r.user.id, r.devid(), "rt_module").humanLog;
            return ok("成功", "rsp", list(log.subList(0, Math.min(20, log.size())), JsonPrimitive::new));
        });
        route("/api/dev/getAlarmNotifyMsg", true, "{\"rsp\":[]}", r -> {
            Device d = CloudStore.device(r.user.id, r.devid());
            int size = Math.max(1, r.num("pageSize", 30));
            int from = (Math.max(1, r.num("curPage", 1)) - 1) * size;
            JsonArray rsp = new JsonArray();
            for (int i = from; i < Math.min(d.alarms.size(), from + size); i++) {
                JsonObject msg = new JsonObject();
                msg.addProperty("msg", d.alarms.get(i));
                JsonObject o = new JsonObject();
                o.addProperty("devid", d.id);
                o.add("push_msg", msg);
                rsp.add(o);
            }
            return ok("成功", "rsp", rsp);
        });
    }

    private static String yes(String v) {
        return "true".equals(v) || "1".equals(v) || "y".equals(v) ? "y" : "n";
    }

    private static void extra(String path, String what, Integer fixed) {
        route(path, true, null, r -> {
            CloudStore.setExtra(r.user.id, r.devid(), what, fixed != null ? fixed : r.num("is_status"),
                    r.num("interval", 0));
            return ok("操作成功");
        });
    }

    // ---------------------------------------------------------------- central hosts, ZigBee devices, panels

    static {
        route("/api/kzn/findAll", true, "{\"rsp\":[]}", r -> ok("成功", "rsp", list(CloudStore.ccusOf(r.user.id), c -> {
            JsonObject o = new JsonObject();
            o.addProperty("ccu_id", c.ccuId);
            o.addProperty("kzn_ccu_id", c.kznCcuId);
            o.addProperty("kzn_device_id", c.kznDeviceId);
            o.addProperty("kzn_product_id", c.productId);
            o.addProperty("dev_qrcode", c.qrcode);
            return o;
        })));
        route("/api/kzn/bindCcu", true, null, r -> {
            CloudStore.bindCcu(r.user.id, r.str("devQRCode"));
            return ok("绑定成功");
        });
        route("/api/kzn/unbindCcu", true, null, r -> {
            CloudStore.unbindCcu(r.user.id, r.str("kzn_ccu_id"));
            return ok("解绑成功");
        });
        route("/api/kzn/state", true, "{\"state\":\"UNKNOWN\"}", r -> {
            JsonObject o = ok("成功");
            o.addProperty("state", CloudStore.ccu(r.user.id, r.str("kzn_ccu_id")).online ? "CLIENT_WORKING" : "CLIENT_OFFLINE");
            return o;
        });
        route("/api/kzn/getOpenNetDevice", true, "{\"rsp\":[]}", r -> ok("成功", "rsp",
                list(CloudStore.ccu(r.user.id, r.str("kzn_ccu_id")).joined, JsonObject::deepCopy)));
        route("/api/kzn/openNet", true, null, r -> {
            CloudStore.openNet(r.user.id, r.str("kzn_ccu_id"));
            return ok("已开启组网");
        });
        route("/api/kzn/optionDevice", true, null, r -> {
            CloudStore.optionDevice(r.user.id, r.devid(), r.str("action"), CloudStore.obj(r.p.get("actionArg")));
            return ok("操作成功");
        });
        route("/api/panel/find", true, "{\"rsp\":{\"1\":{},\"2\":{},\"3\":{}}}", r -> {
            int panel = r.num("panel_devId");
            CloudStore.device(r.user.id, panel);
            Map<Integer, Action> buttons = CloudStore.panels.getOrDefault(panel, Map.of());
            JsonObject rsp = new JsonObject();
            for (int b = 1; b <= 3; b++) {
                Action a = buttons.get(b);
                Device d = a == null ? null : CloudStore.devices.get(a.devId);
                JsonObject o = new JsonObject();
                o.addProperty("device_id", d == null ? 0 : d.id);
                o.addProperty("device_type", d == null ? "" : d.type);
                o.addProperty("device_name", d == null ? "" : d.name);
                o.addProperty("status", d == null ? "" : status(a));
                rsp.add(String.valueOf(b), o);
            }
            return ok("成功", "rsp", rsp);
        });
        route("/api/panel/bindDev", true, null, r -> {
            CloudStore.bindPanel(r.user.id, r.num("panel_devId"), r.num("button_id"), r.num("bind_devId"),
                    CloudStore.obj(r.p.get("actions")));
            return ok("绑定成功");
        });
        route("/api/panel/opt", true, null, r -> {
            CloudStore.panelOpt(r.user.id, r.num("panel_devId"), r.num("button_id"));
            return ok("操作成功");
        });
    }

    // ---------------------------------------------------------------- IR / RF remotes

    static {
        route("/api/remote/findAll", true, "{\"rsp\":[]}", r -> ok("成功", "rsp",
                list(CloudStore.remotesOf(r.user.id, r.num("send_type", 1)), CloudServer::remote)));
        route("/api/remote/add", true, null, r -> ok("添加成功", "remote_id", CloudStore.addRemote(r.user.id,
                r.str("remote_name"), r.str("kid"), r.num("remote_type"), r.num("send_type", 1)).id));
        route("/api/remote/rename", true, null, r -> {
            CloudStore.renameRemote(r.user.id, r.num("remote_id"), r.str("remote_name"));
            return ok("修改成功");
        });
        route("/api/remote/delete", true, null, r -> {
            CloudStore.deleteRemote(r.user.id, r.num("remote_id"));
            return ok("删除成功");
        });
        route("/api/remote/find", true, "{\"rsp\":{\"orders\":[]}}", r -> {
            Remote rem = CloudStore.remote(r.user.id, r.num("remote_id"));
            JsonObject rsp = remote(rem);
            JsonArray orders = new JsonArray();
            for (Map.Entry<String, CloudStore.Key> k : rem.keys.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("type", k.getKey());
                o.addProperty("status", k.getValue().status);
                o.addProperty("order", k.getValue().order);
                o.addProperty("menci_id", k.getValue().menciId);
                orders.add(o);
            }
            rsp.add("orders", orders);
            return ok("成功", "rsp", rsp);
        });
        route("/api/remote/sendOrder", true, null, r -> {
            CloudStore.sendOrder(r.user.id, r.str("kid"), r.str("order"));
            return ok("发送成功");
        });
        route("/api/remote/startLearn", true, "{\"rsp\":{\"code\":0}}", r -> {
            CloudStore.Learn l = CloudStore.startLearn(r.user.id, r.str("kid"));
            JsonObject rsp = learnState(1);
            rsp.addProperty("orderName", l.orderName);
            rsp.addProperty("remoteName", l.remoteName);
            return ok("开始学习", "rsp", rsp);
        });
        route("/api/remote/quitLearn", true, null, r -> {
            CloudStore.quitLearn(r.user.id, r.str("kid"));
            return ok("已退出学习");
        });
        route("/api/remote/queryLearnStatus", true, "{\"rsp\":{\"code\":1}}", r -> {
            CloudStore.learnStatus(r.user.id, r.str("kid"), r.num("remote_id"), r.str("type"), r.str("orderName"));
            return ok("学习成功", "rsp", learnState(0));
        });
        route("/api/remote/DoorContactStartLearn", true, "{\"rsp\":{\"code\":0}}", r -> {
            CloudStore.Learn l = CloudStore.startLearn(r.user.id, r.str("kid"));
            JsonObject rsp = learnState(1);
            rsp.addProperty("mcLearnCode", l.orderName);
            return ok("开始学习", "rsp", rsp);
        });
        route("/api/remote/DoorContactQueryLearnStatus", true, "{\"rsp\":{\"code\":1}}", r -> {
            int id = r.num("remote_id");
            CloudStore.learnStatus(r.user.id, r.str("kid"), id, r.str("type"), r.str("mcLearnCode"));
            JsonObject rsp = learnState(0);
            rsp.addProperty("menciId", CloudStore.remote(r.user.id, id).keys.get("dc_on").menciId);
            rsp.addProperty("status", "1");
            rsp.addProperty("mcLearnCode", r.str("mcLearnCode"));
            JsonObject o = ok("学习成功", "rsp", rsp);
            o.addProperty("remote_btn_id", id);
            return o;
        });
        route("/api/remote/queryMcHistory", true, "{\"rsp\":[]}", r -> ok("成功", "rsp",
                list(CloudStore.doorSensor(r.user.id, r.str("kid"), r.str("menci_id")).doorLog, JsonObject::deepCopy)));
    }

    // ---------------------------------------------------------------- scenes and automations

    static {
        route("/api/scene/findAll", true, "{\"rsp\":[]}", r -> {
            JsonArray rsp = new JsonArray();
            if ("1".equals(r.str("need_default"))) {
                for (int k = 1; k <= 4; k++) {
                    Scene s = CloudStore.defaultScene(r.user.id, k);
                    rsp.add(s != null ? gallery(s.name, s.id, s.iconId, k) : gallery(CloudStore.DEFAULT_SCENES[k - 1], 0, k, k));
                }
            }
            for (Scene s : CloudStore.scenesOf(r.user.id, false)) {
                if (s.defaultSceneId == 0) {
                    rsp.add(gallery(s.name, s.id, s.iconId, 0));
                }
            }
            return ok("成功", "rsp", rsp);
        });
        route("/api/scene/find", true, "{\"rsp\":[]}", r -> {
            Scene s = CloudStore.scene(r.user.id, r.num("scene_id"));
            return ok("成功", "rsp", list(s.actions, a -> step(s, a)));
        });
        route("/api/scene/add", true, null,
                r -> ok("添加成功", "scene_id", CloudStore.saveScene(r.user.id, 0, r.p).id));
        route("/api/scene/edit", true, null,
                r -> ok("修改成功", "scene_id", CloudStore.saveScene(r.user.id, r.num("scene_id"), r.p).id));
        route("/api/scene/delete", true, null, r -> {
            CloudStore.deleteScene(r.user.id, r.num("scene_id"));
            return ok("删除成功");
        });
        route("/api/scene/opt", true, "{\"needAppOpt\":[]}", r -> ok("执行成功", "needAppOpt",
                CloudStore.runScene(CloudStore.scene(r.user.id, r.num("scene_id")), 0)));
        route("/api/scene/optByName", true, "{\"needAppOpt\":[]}", r -> ok("执行成功", "needAppOpt",
                CloudStore.runSceneByName(r.user.id, r.str("scene_keywords"))));
        route("/api/scene/optByDev", true, null, r -> {
            int dev = r.has("devid") ? r.devid() : r.num("dev_id");
            CloudStore.device(r.user.id, dev);
            return ok("执行成功", "count", CloudStore.fireAutomations(r.user.id, dev, r.str("opt")));
        });
        route("/api/scene/houseKeeperFindAll", true, "{\"rsp\":[]}", r -> ok("成功", "rsp",
                list(CloudStore.scenesOf(r.user.id, true), s -> {
                    JsonObject o = gallery(s.name, s.id, s.iconId, 0);
                    o.addProperty("bind_scene_id", s.bindSceneId);
                    o.addProperty("bind_default_scene_id", s.bindDefaultSceneId);
                    o.addProperty("bind_scene_name", s.bindSceneName);
                    o.add("first_action", s.first == null ? new JsonObject() : step(null, s.first));
                    o.add("actions", list(s.actions, a -> step(s, a)));
                    return o;
                })));
    }
}
