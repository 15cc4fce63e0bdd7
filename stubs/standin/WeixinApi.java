/*
 * Serves two loopback HTTP endpoints, one issuing an access token and one creating a QR code
 * ticket; qrcode accepts only tokens that token has issued, and it records each QR url in scenes
 * with its scene id.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for the WeChat API the plug library asks for a QR code (api.weixin.qq.com, setting
 * weixin.api.url), on 127.0.0.1:7306: POST /cgi-bin/token (form appid, secret) gives an access_token, POST
 * /cgi-bin/qrcode/create?access_token= with {"action_info":{"scene":{"scene_id":..}}} gives a ticket and its url.
 */
public final class WeixinApi {
    public static final int PORT = 7306;
    private static WeixinApi instance;

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** QR code url -> the scene id it was made for. */
    public final Map<String, Integer> scenes = new ConcurrentHashMap<>();

    public static synchronized WeixinApi start() throws IOException {
        if (instance == null) {
            WeixinApi api = new WeixinApi();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
            server.createContext("/cgi-bin/token", api::token);
            server.createContext("/cgi-bin/qrcode/create", api::qrcode);
            server.start();
            instance = api;
        }
        return instance;
    }

    public static WeixinApi get() {
        return instance;
    }

    private void token(HttpExchange exchange) throws IOException {
        JsonObject form = StandIns.form(StandIns.body(exchange));
        JsonObject reply = new JsonObject();
        // Any non-empty appid and secret get a token here, unlike WeChat, which rejects an appid
        // or secret that is not registered.
        if (CloudStore.str(form, "appid").isEmpty() || CloudStore.str(form, "secret").isEmpty()) {
            reply.addProperty("errcode", 40013);
            reply.addProperty("errmsg", "invalid appid");
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            reply.addProperty("access_token", token);
            reply.addProperty("expires_in", 7200);
        }
        StandIns.reply(exchange, 200, "application/json", reply.toString());
    }

    private void qrcode(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        JsonObject reply = new JsonObject();
        if (query == null || !tokens.contains(query.replace("access_token=", ""))) {
            reply.addProperty("errcode", 40001);
            reply.addProperty("errmsg", "invalid credential");
        } else {
            JsonObject request = JsonParser.parseString(StandIns.body(exchange)).getAsJsonObject();
            String ticket = UUID.randomUUID().toString().replace("-", "");
            String url = "http://weixin.qq.com/q/" + ticket;
            scenes.put(url, request.getAsJsonObject("action_info").getAsJsonObject("scene").get("scene_id").getAsInt());
            reply.addProperty("ticket", ticket);
            reply.addProperty("expire_seconds", request.get("expire_seconds").getAsInt());
            reply.addProperty("url", url);
        }
        StandIns.reply(exchange, 200, "application/json", reply.toString());
    }

}
