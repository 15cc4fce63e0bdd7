package standin;

import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the push server behind MainActivity's Netty channel (setting push.host, port 8282): TCP on
 * 127.0.0.1:8282, UTF-8 JSON text, one object a frame with nothing between frames (the app's client cuts the stream
 * into objects). On connect the server sends {"type":"init","client_id":id}; the app binds
 * that id to its user (cloud /api/gatewayW/bind) and CloudStore's push frames for that user go to it. Every 5 s it
 * sends {"type":"ping"}; a client that has not answered the last ping with a frame holding "pong" is closed and unbound.
 */
public final class PushServer {
    public static final int PORT = 8282;
    private static final long PING_SECONDS = 5;
    private static final String PING = "{\"type\":\"ping\"}";
    private static final Map<String, Client> clients = new ConcurrentHashMap<>();
    private static final AtomicInteger pongs = new AtomicInteger();
    private static ServerSocket server;

    private static final class Client {
        final String id = CloudStore.hex(10);
        final Socket socket;
        final BlockingQueue<String> out = new LinkedBlockingQueue<>();
        volatile boolean answered = true;
        Thread writer;

        Client(Socket socket) {
            this.socket = socket;
        }
    }

    private PushServer() {
    }

    /** Starts the server and its heartbeat, once. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = new ServerSocket(PORT, 50, InetAddress.getByAddress(new byte[] {127, 0, 0, 1}));
        CloudStore.setPushSender(PushServer::send);
        StandIns.daemon("push-standin", PushServer::accept);
        Executors.newSingleThreadScheduledExecutor(r -> StandIns.thread("push-standin-ping", r)).scheduleAtFixedRate(PushServer::heartbeat, PING_SECONDS, PING_SECONDS, TimeUnit.SECONDS);
    }

    /** Hook for tests: queues a frame to every connected client; returns how many there are. */
    public static int pushAll(String frame) {
        for (Client c : clients.values()) {
            c.out.add(frame);
        }
        return clients.size();
    }

    /** Hook for tests: the number of pong replies received so far. */
    public static int pongs() {
        return pongs.get();
    }

    /** Hook for tests: closes every client's connection, as a server restart does. */
    public static void dropAll() {
        for (Client c : clients.values()) {
            close(c);
        }
    }

    /** CloudStore's push sender (called under its lock: only queues). */
    private static void send(String clientId, String frame) {
        Client c = clients.get(clientId);
        if (c != null) {
            c.out.add(frame);
        }
    }

    private static void accept() {
        while (true) {
            try {
                Client c = new Client(server.accept());
                c.socket.setTcpNoDelay(true);
                c.out.add("{\"type\":\"init\",\"client_id\":\"" + c.id + "\"}");
                c.writer = StandIns.daemon("push-standin-out", () -> write(c));
                clients.put(c.id, c);
                StandIns.daemon("push-standin-in", () -> read(c));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void write(Client c) {
        try {
            OutputStream os = c.socket.getOutputStream();
            while (true) {
                os.write(c.out.take().getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
        } catch (IOException | InterruptedException e) {
            close(c);
        }
    }

    /** Reads the client's frames, one JSON value after another; a frame holding "pong" answers the ping. */
    private static void read(Client c) {
        try {
            JsonReader r = new JsonReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8));
            r.setLenient(true);
            while (r.peek() != JsonToken.END_DOCUMENT) {
                if (JsonParser.parseReader(r).toString().contains("\"pong\"")) {
                    c.answered = true;
                    pongs.incrementAndGet();
                }
            }
        } catch (IOException | RuntimeException e) {
            // closed, or not JSON
        }
        close(c);
    }

    private static void heartbeat() {
        for (Client c : clients.values()) {
            if (!c.answered) {
                close(c);
            } else {
                c.answered = false;
                c.out.add(PING);
            }
        }
    }

    private static void close(Client c) {
        if (!clients.remove(c.id, c)) {
            return;
        }
        try {
            c.socket.close();
        } catch (IOException e) {
            // already closed
        }
        c.writer.interrupt();
        CloudStore.unbindPushClient(c.id);
    }
}
