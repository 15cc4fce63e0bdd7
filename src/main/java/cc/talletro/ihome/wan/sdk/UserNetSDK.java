package cc.talletro.ihome.wan.sdk;

import cc.talletro.ihome.wan.MessageCallback;
import cc.talletro.ihome.wan.core.Configuration;
import cc.talletro.ihome.wan.core.ConnectionManager;
import cc.talletro.ihome.wan.entity.MqttConnectionInfo;
import cc.talletro.ihome.wan.entity.RegisterInfo;
import cc.talletro.ihome.wan.util.Logger;
import cc.talletro.ihome.wan.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Starts the SDK and connects the app to its gateways. The gateway server is a setting: system
 * properties gateway.host (one or more addresses, comma separated, tried in order) and
 * gateway.port; gateways on the LAN answer a search broadcast to gateway.search.host on the same
 * port; the broker of the MQTT mode listens on gateway.mqtt.port.
 */
public class UserNetSDK extends CfgNetSDK {
	private static final int SEARCH_TIME = 1000;

	public static void init(MessageCallback callback) {
		messageCallback = callback;
	}

	/**
	 * True once init had a callback and a gateway server is set.
	 */
	public static boolean isValid() {
		return messageCallback != null && !getServerAddress().isEmpty() && getServerPort() > 0;
	}

	private static JSONArray getServerAddress() {
		JSONArray ips = new JSONArray();
		for (String ip : System.getProperty("gateway.host", "").split(",")) {
			if (!StringUtil.isNullOrEmpty(ip.trim())) {
				ips.add(ip.trim());
			}
		}
		return ips;
	}

	private static int getServerPort() {
		return Integer.getInteger("gateway.port", 0);
	}

	/**
	 * Gateways answering on the LAN within a second, as a JSON array of their answers (each with
	 * its gwID), each gateway once.
	 */
	public static JSONArray search() {
		JSONArray gateways = new JSONArray();
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setBroadcast(true);
			byte[] request = "{\"cmd\":\"search\"}".getBytes(StandardCharsets.UTF_8);
			InetAddress address = InetAddress.getByName(System.getProperty("gateway.search.host", "255.255.255.255"));
			socket.send(new DatagramPacket(request, request.length, address, getServerPort()));
			long end = System.currentTimeMillis() + SEARCH_TIME;
			byte[] buf = new byte[4096];
			for (long left = SEARCH_TIME; left > 0; left = end - System.currentTimeMillis()) {
				socket.setSoTimeout((int) left);
				DatagramPacket answer = new DatagramPacket(buf, buf.length);
				socket.receive(answer);
				JSONObject gateway;
				try {
					gateway = JSON.parseObject(new String(buf, 0, answer.getLength(), StandardCharsets.UTF_8));
				} catch (RuntimeException e) {
					continue;
				}
				if (gateway == null) {
					continue;
				}
				boolean known = false;
				for (int i = 0; i < gateways.size(); i++) {
					known |= StringUtil.equals(gateways.getJSONObject(i).getString("gwID"), gateway.getString("gwID"));
				}
				if (!known && gateway.containsKey("gwID")) {
					gateways.add(gateway);
				}
			}
		} catch (SocketTimeoutException end) {
		} catch (IOException e) {
			Logger.error("search: " + e.getMessage());
		}
		return gateways;
	}

	/**
	 * Logs in to a gateway through the gateway server (socket mode); blocks until the result has
	 * gone to MessageCallback.ConnectGateway.
	 */
	public static void connect(String gwID, String gwPwd, RegisterInfo registerInfo) {
		Configuration configuration = createConfiguration(ConnectionManager.CONNECTION_TYPE_SOCKET_TALLETRO,
				gwID, gwPwd, registerInfo);
		configuration.put("KEY_CUSTOM_IP", getServerAddress());
		configuration.put("KEY_CUSTOM_PORT", getServerPort());
		connect(gwID, configuration);
	}

	/**
	 * Logs in to a gateway through an MQTT broker (connectionInfo.host, port gateway.mqtt.port).
	 */
	public static void connect(String gwID, String gwPwd, RegisterInfo registerInfo, MqttConnectionInfo connectionInfo) {
		Configuration configuration = createConfiguration(ConnectionManager.CONNECTION_TYPE_MQTT_TALLETRO,
				gwID, gwPwd, registerInfo);
		JSONArray ips = new JSONArray();
		ips.add(connectionInfo.host);
		configuration.put("KEY_CUSTOM_IP", ips);
		configuration.put("KEY_CUSTOM_PORT", Integer.getInteger("gateway.mqtt.port", 1883));
		configuration.put("KEY_MQTT_CONNECTION_INFO", connectionInfo);
		configuration.put("KEY_MQTT_TOPIC_CONNECTION_ID", gwID);
		connect(gwID, configuration);
	}

	private static Configuration createConfiguration(String type, String gwID, String gwPwd, RegisterInfo registerInfo) {
		Configuration configuration = new Configuration(type);
		configuration.put("KEY_CONNECTION_ID", gwID);
		configuration.put("KEY_GATEWAY_ID", gwID);
		configuration.put("KEY_GATEWAY_PASSWORD", gwPwd);
		configuration.put("KEY_GATEWAY_REGISTERINFO", registerInfo);
		return configuration;
	}

	private static void connect(String gwID, Configuration configuration) {
		// result 3: a login of this gateway is still under way
		boolean busy;
		synchronized (UserNetSDK.class) {
			busy = connectionManager.isConnecting(gwID);
			if (!busy) {
				connectionManager.setConnecting(gwID, true);
			}
		}
		if (busy) {
			connectionManager.fireLogin(3, configuration, messageCallback);
			return;
		}
		try {
			connectionManager.connect(gwID, configuration, packetListener, messageCallback);
		} finally {
			connectionManager.removeConnecting(gwID);
		}
	}

	public static void disconnectAll() {
		connectionManager.disconnectAllConnection();
	}
}
