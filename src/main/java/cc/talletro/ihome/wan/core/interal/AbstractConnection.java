/*
 * Base Connection that keeps listener lists, pending reply collectors, the current host and port,
 * and a map of Configuration objects keyed by connection ID. Subclasses supply the transport
 * through sendPacket and isConnected. Incoming packets are offered to collectors through
 * firePacketCollector, and the fire methods pass events on to listeners. sendPacketCallBack ties
 * these together: it registers a collector that matches the packet's cmd, sends the packet, then
 * blocks for the reply.
 */
package cc.talletro.ihome.wan.core.interal;

import cc.talletro.ihome.wan.core.Configuration;
import cc.talletro.ihome.wan.core.Connection;
import cc.talletro.ihome.wan.core.ConnectionListener;
import cc.talletro.ihome.wan.core.Packet;
import cc.talletro.ihome.wan.core.PacketListener;
import cc.talletro.ihome.wan.util.CollectionsUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractConnection implements Connection {
	protected List<PacketListener> packetListeners = new CopyOnWriteArrayList<>();
	protected List<ConnectionListener> connectionListeners = new ArrayList<>();
	protected CopyOnWriteArrayList<PacketCollector> packetCollectors = new CopyOnWriteArrayList<>();
	protected String currentHost;
	protected int currentPort;
	protected volatile boolean isFirstConnect = true;
	protected Map<String, Configuration> configurationMap = new HashMap<>();

	@Override
	public void addConnectionListener(ConnectionListener connectionListener) {
		connectionListeners.add(connectionListener);
	}

	@Override
	public void removeConnectionListener(ConnectionListener connectionListener) {
		connectionListeners.remove(connectionListener);
	}

	@Override
	public void addPacketListener(PacketListener packetListener) {
		packetListeners.add(packetListener);
	}

	@Override
	public void removePacketListener(PacketListener packetListener) {
		packetListeners.remove(packetListener);
	}

	@Override
	public void fireConnected() {
		for (ConnectionListener c : connectionListeners) {
			c.connected();
		}
	}

	@Override
	public void fireDisconnected(int error) {
		for (ConnectionListener c : connectionListeners) {
			// Each listener gets the error code plus the current configurations, turned into a
			// list by CollectionsUtil.
			c.disconnected(error, CollectionsUtil.mapConvertToList(configurationMap));
		}

	}

	@Override
	public void firePacketProcessed(Packet packet) {
		for (PacketListener c : packetListeners) {
			c.processPacket(packet);
		}
	}

	@Override
	public boolean firePacketCollector(Packet packet) {
		boolean flag = false;
		// Every collector sees the packet rather than only the first match, so several waiters on
		// the same cmd can each receive it; true means at least one kept it.
		for (PacketCollector c : packetCollectors) {
			if (c.processPacket(packet)) {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void sendPacket(Packet packet) {

	}

	@Override
	public Packet sendPacketCallBack(Packet packet) {
		// Returns null at once when not connected, so a null result can mean no connection, a
		// timeout or a send failure.
		if (!isConnected()) {
			return null;
		}
		Packet result = null;

		JSONObject obj = packet.getJsonObject();
		// The cmd field is required because the reply is matched to this request only by its cmd
		// value.
		if (obj == null || !obj.containsKey("cmd")) {
			throw new IllegalArgumentException("Packet 设置不正确");
		} else {
			PacketCmdFilter cmdFilter = new PacketCmdFilter(obj);
			PacketCollector c = new PacketCollector(cmdFilter);
			// The collector is registered before sending so a reply that arrives during sendPacket
			// is not missed.
			packetCollectors.add(c);
			try {
				sendPacket(packet);
				// Blocks for up to 10000 ms; an exception from sending or waiting is printed and
				// leaves result null.
				result = c.pollResult(10000L);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The collector is removed in every case, so later packets with the same cmd are
				// no longer captured here.
				packetCollectors.remove(c);
			}
		}
		return result;
	}

	@Override
	public String getHost() {
		return currentHost;
	}

	@Override
	public void setHost(String host) {
		currentHost = host;
	}

	@Override
	public int getPort() {
		return currentPort;
	}

	@Override
	public void setPort(int port) {
		currentPort = port;
	}

	@Override
	public void putConfiguration(Configuration configuration) {
		String connectionID = configuration.getString("KEY_CONNECTION_ID");
		// The key comes from the configuration itself; another configuration with the same ID
		// replaces the earlier one.
		configurationMap.put(connectionID, configuration);
	}

	@Override
	public Configuration getConfiguration(String connectionID) {
		return configurationMap.get(connectionID);
	}

	@Override
	public void removeConfiguration(String connectionID) {
		configurationMap.remove(connectionID);
	}

	@Override
	public boolean containsConfiguration(String connectionID) {
		return configurationMap.containsKey(connectionID);
	}

	@Override
	public int configurationSize() {
		return configurationMap.size();
	}

	public Map<String, Configuration> getConfigurationMap() {
		return configurationMap;
	}

	public void setConfigurationMap(Map<String, Configuration> configurationMap) {
		// Swaps the map reference itself, so later puts and lookups act on the caller's map.
		this.configurationMap = configurationMap;
	}
}
