package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;

/**
 * Stands in for the gateway server of the gateway WAN SDK (cc.talletro, socket mode) and for the
 * gateways behind it: TCP on 127.0.0.1, one JSON message a line, DES-encrypted with the first 8
 * hex characters of MD5(imei) (the app's register line 01 comes plain). Gateways, their password,
 * settings and devices live in memory; a UDP datagram {"cmd":"search"} on the same port is answered
 * by every gateway, as gateways on a LAN would. GatewayMqtt serves the same gateways over MQTT.
 */
public final class GatewayServer {
	static final Map<String, Gateway> GATEWAYS = new ConcurrentHashMap<>();

	private GatewayServer() {
	}

	static final class Gateway {
		final String id;
		final JSONObject info = new JSONObject();
		final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
		final Map<String, Object> store = new ConcurrentHashMap<>();
		final List<Consumer<JSONObject>> sessions = new CopyOnWriteArrayList<>();

		Gateway(String id) {
			this.id = id;
		}
	}

	public static void start(int port) throws Exception {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		ServerSocket server = new ServerSocket();
		server.bind(new InetSocketAddress(local, port));
		DatagramSocket udp = new DatagramSocket(new InetSocketAddress(local, port));
		daemon(() -> {
			while (true) {
				Socket client = server.accept();
				daemon(() -> serve(client));
			}
		});
		daemon(() -> {
			byte[] buf = new byte[2048];
			while (true) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				JSONObject req = JSON.parseObject(new String(buf, 0, p.getLength(), StandardCharsets.UTF_8));
				if ("search".equals(req.getString("cmd"))) {
					for (Gateway gw : GATEWAYS.values()) {
						byte[] answer = json("cmd", "search", "gwID", gw.id, "gwName", gw.info.getString("gwName"))
								.toJSONString().getBytes(StandardCharsets.UTF_8);
						udp.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
					}
				}
			}
		});
	}

	/** A gateway whose password is the MD5 of the last six characters of its ID, as the app assumes. */
	public static void addGateway(String gwID, String name) {
		Gateway gw = new Gateway(gwID);
		gw.info.put("gwName", name);
		gw.info.put("gwVer", "V5");
		gw.info.put("gwPwd", md5(gwID.substring(gwID.length() - 6)));
		GATEWAYS.put(gwID, gw);
	}

	public static void addDevice(String gwID, String devID, String type, String name, String roomID,
			String ep, String epType, String epData) {
		JSONObject endpoint = json("ep", ep, "epType", epType, "epName", name, "epData", epData, "epStatus", "1");
		JSONArray eps = new JSONArray();
		eps.add(endpoint);
		GATEWAYS.get(gwID).devices.put(devID, json("devID", devID, "type", type, "name", name, "roomID", roomID,
				"isOnline", "1", "data", eps));
	}

	/** The data an endpoint of a device holds now. */
	public static String epData(String gwID, String devID, String ep) {
		return endpoint(GATEWAYS.get(gwID).devices.get(devID), ep).getString("epData");
	}

	/** A gateway field (gwName, gwPwd, zoneID, ...), or what a setting command stored under its key. */
	public static String stored(String gwID, String key) {
		Gateway gw = GATEWAYS.get(gwID);
		Object value = gw.info.containsKey(key) ? gw.info.get(key) : gw.store.get(key);
		return value == null ? null : value.toString();
	}

	private static JSONObject endpoint(JSONObject device, String ep) {
		JSONArray eps = device.getJSONArray("data");
		for (int i = 0; i < eps.size(); i++) {
			if (eps.getJSONObject(i).getString("ep").equals(ep)) {
				return eps.getJSONObject(i);
			}
		}
		return null;
	}

	private static void serve(Socket client) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
		Writer out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
		String[] key = new String[1];
		Consumer<JSONObject> session = msg -> {
			synchronized (out) {
				try {
					out.write(StandIns.des(Cipher.ENCRYPT_MODE, key[0], msg.toJSONString()) + "\r\n");
					out.flush();
				} catch (Exception e) {
					System.out.println("GatewayServer: write failed " + e);
				}
			}
		};
		try {
			for (String line; (line = in.readLine()) != null; ) {
				try {
					JSONObject req = line.startsWith("{") ? JSON.parseObject(line)
							: JSON.parseObject(StandIns.des(Cipher.DECRYPT_MODE, key[0], line));
					if ("01".equals(req.getString("cmd"))) {
						key[0] = md5(req.getString("imeiId")).substring(0, 8);
					} else if (line.startsWith("{")) {
						throw new IllegalArgumentException("only the register line 01 comes plain");
					}
					handle(req, session);
				} catch (Exception e) {
					System.out.println("GatewayServer: dropped line " + e);
				}
			}
		} finally {
			for (Gateway gw : GATEWAYS.values()) {
				gw.sessions.remove(session);
			}
			client.close();
		}
	}

	/**
	 * Answers one request to its session; device reports go to every session of the gateway. A
	 * socket session logs in with 03; an MQTT session is logged in by its topic.
	 */
	static void handle(JSONObject req, Consumer<JSONObject> session) throws Exception {
		String cmd = req.getString("cmd");
		if ("00".equals(cmd) || "01".equals(cmd)) {
			session.accept(json("cmd", cmd, "data", "0"));
			return;
		}
		if ("03".equals(cmd)) {
			JSONObject login = req.getJSONArray("data").getJSONObject(0);
			Gateway gw = GATEWAYS.get(login.getString("gwID"));
			String code = gw == null ? "12" : gw.info.getString("gwPwd").equals(login.getString("gwPwd")) ? "0" : "13";
			JSONObject reply = json("cmd", "03", "data", code, "gwID", login.getString("gwID"));
			if (gw != null && "0".equals(code)) {
				reply.putAll(gw.info);
				reply.remove("gwPwd");
				gw.sessions.add(session);
			}
			session.accept(reply);
			return;
		}
		Gateway gw = GATEWAYS.get(String.valueOf(req.getString("gwID")));
		if (gw == null || !gw.sessions.contains(session)) {
			System.out.println("GatewayServer: not logged in to " + req.getString("gwID") + ", dropped " + cmd);
			return;
		}
		JSONObject reply = (JSONObject) req.clone();
		String devID = req.getString("devID");
		String type = req.getString("cmdtype");
		switch (cmd) {
		case "05":
			boolean ok = gw.info.getString("gwPwd").equals(req.getString("gwPwd"));
			if (ok) {
				gw.info.put("gwPwd", req.getString("data"));
			}
			session.accept(json("cmd", "05", "gwID", gw.id, "data", ok ? "0" : "13"));
			return;
		case "11":
			for (JSONObject device : gw.devices.values()) {
				if (devID == null || devID.equals(device.getString("devID"))) {
					JSONObject up = (JSONObject) device.clone();
					up.put("cmd", "11");
					up.put("gwID", gw.id);
					session.accept(up);
				}
			}
			return;
		case "12":
		case "18":
			JSONObject device = gw.devices.get(devID);
			JSONObject endpoint = device == null ? null : endpoint(device, req.getString("ep"));
			if (endpoint == null) {
				return;
			}
			endpoint.put("epData", req.getString("epData"));
			JSONObject report = (JSONObject) endpoint.clone();
			report.putAll(json("cmd", cmd, "gwID", gw.id, "devID", devID, "type", device.getString("type")));
			for (Consumer<JSONObject> s : gw.sessions) {
				s.accept(report);
			}
			return;
		case "39":
			if ("set".equals(type)) {
				copy(req, gw.info, "time", "zoneID");
			}
			copy(gw.info, reply, "time", "zoneID");
			break;
		case "41":
			copy(req, gw.info, "gwVer", "gwName", "gwRoomID", "gwLocation", "gwPath", "gwChannel");
			reply.put("data", "0");
			break;
		case "48":
			JSONObject combined = gw.store.containsKey("48") ? (JSONObject) gw.store.get("48") : new JSONObject();
			combined.put(req.getString("bindID"), req);
			gw.store.put("48", combined);
			break;
		case "49":
			Object all = gw.store.get("48");
			reply.put("data", all == null ? new JSONArray() : new JSONArray(new ArrayList<>(((JSONObject) all).values())));
			break;
		case "51":
		case "53":
			gw.store.put(cmd + "/" + devID, req.containsKey("data") ? req.getJSONArray("data") : new JSONArray());
			break;
		case "52":
		case "54":
			Object bound = gw.store.get((Integer.parseInt(cmd) - 1) + "/" + devID);
			reply.put("data", bound == null ? new JSONArray() : bound);
			break;
		case "401":
		case "402":
			String slot = cmd + "/" + req.getString("cmdindex");
			if ("set".equals(type)) {
				gw.store.put(slot, req.get("data"));
			}
			reply.put("data", gw.store.get(slot));
			break;
		case "406":
			String value = req.containsKey("v") ? gunzip(req.getString("v")) : null;
			gw.store.put("406/" + req.getString("d") + "/" + req.getString("k"), String.valueOf(value));
			break;
		default:
			// 50, 55, 56, 58, 59, 330, 403: kept as the gateway's last order of that kind
			gw.store.put(cmd, req);
		}
		session.accept(reply);
	}

	private static void copy(JSONObject from, JSONObject to, String... keys) {
		for (String k : keys) {
			if (from.containsKey(k)) {
				to.put(k, from.get(k));
			}
		}
	}

	static JSONObject json(Object... kv) {
		JSONObject obj = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			obj.put((String) kv[i], kv[i + 1]);
		}
		return obj;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String gunzip(String base64) throws Exception {
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(base64)))) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	interface Task {
		void run() throws Exception;
	}

	private static void daemon(Task task) {
		StandIns.daemon("standin-gateway", () -> {
			try {
				task.run();
			} catch (Exception e) {
				System.out.println("GatewayServer: " + e);
			}
		});
	}
}
