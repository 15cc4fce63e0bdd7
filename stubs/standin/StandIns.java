package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Starts the stand-in servers on this machine (127.0.0.1 only), once per JVM: used by the tests' shared base and
 * by the start command. Each server is a small working replacement of a host the app talks to; see README. Also
 * holds the helpers the servers share.
 */
public final class StandIns {
    /** gateway server (TCP) and LAN gateway search (UDP) of cc.talletro */
    public static final int GATEWAY_PORT = 6789;
    /** mosquitto, for cc.talletro's MQTT mode and push-only MQTT (push-server.example:52186) */
    public static final int MQTT_PORT = 52186;
    /** cc.talletro's cloud (ACS) */
    public static final int ACS_PORT = 33006;

    private static boolean started;

    private StandIns() {
    }

    public static synchronized void startAll() throws Exception {
        if (started) {
            return;
        }
        CloudServer.start();
        PushServer.start();
        XWifiDevice.start();
        started = true;
        PlugCloudServer.start();
        WeixinApi.start();
        NorvoroPlug.start();
        GatewayServer.addGateway("DC16EB8ECDC1", "客厅网关");
        GatewayServer.addDevice("DC16EB8ECDC1", "D0000001", "11", "客厅灯", "1", "14", "11", "0");
        GatewayServer.addDevice("DC16EB8ECDC1", "D0000002", "03", "门磁", "2", "14", "03", "0");
        GatewayServer.start(GATEWAY_PORT);
        Mosquitto.start(MQTT_PORT);
        GatewayMqtt.start(MQTT_PORT);
        AcsServer.start(ACS_PORT);
    }

    /** DES/ECB/PKCS5 with Base64 text: the line encoding of the gateway SDK's and the plug library's protocols. */
    static String des(int mode, String key, String text) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(c.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    /** The body of an HTTP request, as UTF-8 text. */
    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The fields of a url-encoded form (name=value&...) as strings; a part without a name is left out. */
    static JsonObject form(String text) {
        JsonObject p = new JsonObject();
        for (String part : text.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                p.addProperty(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    /** Answers an HTTP request: the status, the content type (none when null) and the text in UTF-8. */
    static void reply(HttpExchange ex, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A daemon thread of that name, not started: the stand-ins' threads never keep the JVM alive. */
    static Thread thread(String name, Runnable task) {
        Thread t = new Thread(task, name);
        t.setDaemon(true);
        return t;
    }

    /** Runs the task on a new daemon thread of that name. */
    static Thread daemon(String name, Runnable task) {
        Thread t = thread(name, task);
        t.start();
        return t;
    }
}
