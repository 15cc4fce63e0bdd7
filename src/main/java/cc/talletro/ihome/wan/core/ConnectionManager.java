/*
 * Keeps one process-wide registry of gateway connections. Several logical connection IDs can share
 * one physical Connection per host:port. connect tries each configured address in turn, reusing or
 * creating a Connection through checkConnection, logging in, and retrying on KEY_OTHER_IP when the
 * result is 14. It registers the connection ID only on a 0 result and always reports the outcome
 * through fireLogin. Each Connection holds the configurations attached to it and is closed only
 * when its last one is removed. Its disconnect listener drops the affected entries from both maps
 * and reports each configuration.
 */
package cc.talletro.ihome.wan.core;

import cc.talletro.ihome.wan.MessageCallback;
import cc.talletro.ihome.wan.core.mqtt.MQTTConnection;
import cc.talletro.ihome.wan.core.socket.SocketConnection;
import cc.talletro.ihome.wan.core.third.ThirdConnection;
import cc.talletro.ihome.wan.entity.GatewayInfo;
import cc.talletro.ihome.wan.entity.MqttConnectionInfo;
import cc.talletro.ihome.wan.entity.RegisterInfo;
import cc.talletro.ihome.wan.util.CollectionsUtil;
import cc.talletro.ihome.wan.util.Logger;
import cc.talletro.ihome.wan.util.StringUtil;

import com.alibaba.fastjson.JSONArray;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ConnectionManager {
 	/**
 	 * Created eagerly. With the constructor private, getInstance is the only way to reach the
 	 * registry.
 	 */
 	private static ConnectionManager instance = new ConnectionManager();

	/**
	 * The four type constants are compared with configuration.getConnectionType(). checkConnection
	 * uses them to choose the Connection class, and fireLogin uses them to choose where the
	 * GatewayInfo comes from.
	 */
	public static final String CONNECTION_TYPE_SOCKET_TALLETRO = "CONNECTION_TYPE_SOCKET_TALLETRO";
	public static final String CONNECTION_TYPE_SOCKET_LAN = "CONNECTION_TYPE_SOCKET_LAN";
	public static final String CONNECTION_TYPE_SOCKET_THIRD = "CONNECTION_TYPE_SOCKET_THIRD";
	public static final String CONNECTION_TYPE_MQTT_TALLETRO = "CONNECTION_TYPE_MQTT_TALLETRO";

	/**
	 * Maps KEY_CONNECTION_ID to a connection whose login returned 0. Several IDs may point at the
	 * same Connection.
	 */
	private Map<String, Connection> conectionsMap = new HashMap<String, Connection>();
	// key为ip:port
	private Map<String, Connection> serverConnectionMap = new HashMap<String, Connection>();

	/**
	 * Filled only through setConnecting, and cleared by removeConnecting or
	 * disconnectAllConnection.
	 */
	private Map<String, Boolean> isConnectingMap = new HashMap<String, Boolean>();

	private ConnectionManager() {

	}

	public static ConnectionManager getInstance() {
		return instance;
	}

	public boolean contains(String connectionID) {
		return conectionsMap.containsKey(connectionID);
	}

	public void putConnection(String connectionID, Connection connection) {
		conectionsMap.put(connectionID, connection);
	}

	public Connection getConnection(String connectionID) {
		return conectionsMap.get(connectionID);
	}

	/**
	 * Drops the ID mapping first, then detaches its configuration. The physical connection stays
	 * open while other configurations still use it.
	 */
	public void removeConnection(String connectionID) {
		Connection connection = getConnection(connectionID);
		if (connection != null) {
			conectionsMap.remove(connectionID);
			removeConnectionConfiguration(connection, connectionID);
		}
	}

	/**
	 * Closes every physical connection found in serverConnectionMap, then empties all three maps.
	 */
	public void disconnectAllConnection() {
		for (Connection connect : getAllServerConnections()) {
			connect.close();
		}
		conectionsMap.clear();
		serverConnectionMap.clear();
		isConnectingMap.clear();
	}

	private void removeConnectionConfiguration(Connection connection,
			String connectionID) {
		connection.removeConfiguration(connectionID);
		if (connection.configurationSize() == 0) {
			Logger.debug("检查到该链接为空，断开");
			// The key is rebuilt from host and port, so it must match the ip + ":" + port key that
			// connect stored.
			serverConnectionMap.remove(connection.getHost() + ":"
					+ connection.getPort());
			connection.close();
		}
	}

	public boolean isConnected(String connectionID) {
		Connection connection = conectionsMap.get(connectionID);
		return ((connection != null) ? connection.isConnected() : false);
	}

	/**
	 * With no registered connection or a connected state of false, the packet is dropped without
	 * notice.
	 */
	public void sendPacket(String connectionID, Packet packet) {
		Connection connection = conectionsMap.get(connectionID);
		if (connection != null && connection.isConnected())
			connection.sendPacket(packet);
	}

	/**
	 * Returns null in the same cases where sendPacket would drop the packet. Otherwise it returns
	 * whatever the connection's sendPacketCallBack returns.
	 */
	public Packet sendPacketCallBack(String connectionID, Packet packet) {
		Connection connection = conectionsMap.get(connectionID);
		if (connection != null && connection.isConnected())
			return connection.sendPacketCallBack(packet);
		return null;
	}

	public void setConnecting(String connectionID, boolean isConnecting) {
		isConnectingMap.put(connectionID, isConnecting);
	}

	public boolean isConnecting(String connectionID) {
		Boolean b = isConnectingMap.get(connectionID);
		// An ID that was never set counts as not connecting.
		return b != null ? b.booleanValue() : false;
	}

	public void removeConnecting(String connectionID) {
		isConnectingMap.remove(connectionID);
	}

	protected String[] getServerAddress(Configuration configuration) {
		// KEY_CUSTOM_IP must be present as a JSON array. Its order is the order in which connect
		// tries the addresses.
		JSONArray cutomIpArray = configuration
				.getJSONArray("KEY_CUSTOM_IP");
		return cutomIpArray.toArray(new String[0]);
	}

	public void connect(String gwID, Configuration configuration,
			PacketListener packetListener,
			final MessageCallback messageCallback) {
		Connection connection = null;
		int port = configuration.getIntValue("KEY_CUSTOM_PORT");
		String connectionID = configuration
				.getString("KEY_CONNECTION_ID");
		// Stays -1 when the address list is empty or no address connects, so the callback then
		// receives -1.
		int loginResult = -1;
		for (String ip : getServerAddress(configuration)) {
			connection = checkConnection(configuration, ip, port,
					packetListener, messageCallback);
			// A nonzero connect result skips login and moves on to the next address.
			int result = connection.connect(ip, port);
			if (result == 0) {
				// Registered before login, so a later checkConnection call for the same address
				// reuses this connection.
				serverConnectionMap.put(ip + ":" + port, connection);
				loginResult = connection.login(configuration);
				// A failed login detaches this configuration. That closes the connection if
				// nothing else uses it.
				if (loginResult != 0)
					removeConnectionConfiguration(connection, connectionID);
				// 结果为-1或11时尝试下一个地址，否则跳出
				if (loginResult == -1 || loginResult == 11)
					continue;
				else
					break;
			}
		}
		// Reached only when the loop ended on result 14. If connecting to KEY_OTHER_IP fails, 14
		// is what gets reported.
		if (14 == loginResult) {
			String orherIP = configuration.getString("KEY_OTHER_IP");
			connection = checkConnection(configuration, orherIP, port,
					packetListener, messageCallback);
			int result = connection.connect(orherIP, port);
			if (result == 0) {
				serverConnectionMap.put(orherIP + ":" + port, connection);
				loginResult = connection.login(configuration);
				if (loginResult != 0)
					removeConnectionConfiguration(connection, connectionID);
			}
		}
		// Only a 0 result registers the ID, against the connection tried last.
		if (loginResult == 0)
			conectionsMap.put(connectionID, connection);
		// Reports 11 the same as -1. For example, if the last address answers 11, the callback
		// gets -1.
		if (11 == loginResult) {
			loginResult = -1;
		}
		// Every path through connect that does not throw ends here, so the callback fires once per
		// call.
		fireLogin(loginResult, configuration, messageCallback);
	}

	public Connection checkConnection(Configuration configuration, String ip,
			int port, PacketListener packetListener,
			final MessageCallback messageCallback) {
		Connection connection = null;
		// Scans by host:port, so each address gets at most one physical connection.
		Collection<Connection> connections = serverConnectionMap.values();
		for (Connection c : connections) {
			if (StringUtil.equals(ip + ":" + port,
					c.getHost() + ":" + c.getPort())) {
				connection = c;
				break;
			}
		}
		// An unknown connection type throws here, before any listener or configuration is
		// attached. Only the MQTT type also receives MqttConnectionInfo.
		if (connection == null) {
			String connectionType = configuration.getConnectionType();
			if (CONNECTION_TYPE_MQTT_TALLETRO.equals(connectionType)) {
				MQTTConnection socketConnect = new MQTTConnection();
				RegisterInfo registerInfo = configuration.getObject(
						"KEY_GATEWAY_REGISTERINFO",
						RegisterInfo.class);
				MqttConnectionInfo mqttConnectionInfo = configuration.getObject(
						"KEY_MQTT_CONNECTION_INFO",
						MqttConnectionInfo.class);
				socketConnect.setRegisterInfo(registerInfo);
				socketConnect.setConnectionInfo(mqttConnectionInfo);
				connection = socketConnect;
			} else if (CONNECTION_TYPE_SOCKET_TALLETRO.equals(connectionType)
					|| CONNECTION_TYPE_SOCKET_LAN.equals(connectionType)) {
				RegisterInfo registerInfo = configuration.getObject(
						"KEY_GATEWAY_REGISTERINFO",
						RegisterInfo.class);
				SocketConnection socketConnect = new SocketConnection();
				socketConnect.setRegisterInfo(registerInfo);
				connection = socketConnect;
			} else if (CONNECTION_TYPE_SOCKET_THIRD.equals(connectionType)) {
				RegisterInfo registerInfo = configuration.getObject(
						"KEY_GATEWAY_REGISTERINFO",
						RegisterInfo.class);
				ThirdConnection socketConnect = new ThirdConnection();
				socketConnect.setRegisterInfo(registerInfo);
				connection = socketConnect;
			} else {
				throw new UnsupportedOperationException(
						"unset connection type in configuration");
			}
			// Listeners are attached only when the connection is created. A reused connection
			// keeps the packetListener and messageCallback of the call that created it.
			connection.addPacketListener(packetListener);
			connection.addConnectionListener(new ConnectionListener() {

				@Override
				public void disconnected(int result,
						List<Configuration> configurations) {
					// For each configuration the connection drops, this removes its address and ID
					// entries and reports the result through fireLogin.
					for (Configuration c : configurations) {
						String connectionID = c
								.getString("KEY_CONNECTION_ID");
						Connection currentConnection = conectionsMap
								.get(connectionID);
						if (currentConnection != null) {
							serverConnectionMap.remove(currentConnection
									.getHost()
									+ ":"
									+ currentConnection.getPort());
						}
						conectionsMap.remove(connectionID);
						fireLogin(result, c, messageCallback);
					}
				}

				@Override
				public void connected() {

				}
			});
		}
		// Runs for both new and reused connections. These attached configurations are what
		// configurationSize and removeConnectionConfiguration count.
		connection.putConfiguration(configuration);
		return connection;
	}

	public void fireLogin(int result, Configuration configuration,
			final MessageCallback messageCallback) {
		String connectionType = configuration.getConnectionType();
		// The MQTT type builds a fresh GatewayInfo on each call, with the current epoch millis as
		// text and the default time zone ID, and stores it under KEY_GATEWAYINFO. The socket types
		// report the GatewayInfo already stored there. Any other type produces no callback.
		if (CONNECTION_TYPE_MQTT_TALLETRO.equals(connectionType)) {
			String gwID = configuration.getString("KEY_GATEWAY_ID");
			GatewayInfo info = new GatewayInfo();
			info.setGwID(gwID);
			info.setGwSerIP(configuration.getObject(
					"KEY_MQTT_CONNECTION_INFO",
					MqttConnectionInfo.class).host);
			info.setTime(System.currentTimeMillis() + "");
			info.setZoneID(TimeZone.getDefault().getID());
			info.setGwPwd(configuration
					.getString("KEY_GATEWAY_PASSWORD"));
			configuration.put("KEY_GATEWAYINFO", info);
			messageCallback.ConnectGateway(result, gwID, info);
		} else if (CONNECTION_TYPE_SOCKET_TALLETRO.equals(connectionType)
				|| CONNECTION_TYPE_SOCKET_LAN.equals(connectionType)) {
			GatewayInfo gatewayInfo = configuration.getObject(
					"KEY_GATEWAYINFO", GatewayInfo.class);
			String gwID = configuration.getString("KEY_GATEWAY_ID");
			messageCallback.ConnectGateway(result, gwID, gatewayInfo);
		} else if (CONNECTION_TYPE_SOCKET_THIRD.equals(connectionType)) {
			GatewayInfo gatewayInfo = configuration.getObject(
					"KEY_GATEWAYINFO", GatewayInfo.class);
			String gwID = configuration.getString("KEY_GATEWAY_ID");
			messageCallback.ConnectGateway(result, gwID, gatewayInfo);
		}
	}

	public List<Connection> getAllServerConnections() {
		return CollectionsUtil.mapConvertToList(serverConnectionMap);
	}
}
