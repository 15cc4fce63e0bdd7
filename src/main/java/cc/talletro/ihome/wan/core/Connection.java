/*
 * Declares one client connection to a host and port, over which packets go either one-way or with
 * sendPacketCallBack, which returns a Packet. Listeners register for connection and packet events,
 * and the fire methods deliver those events. Configurations are stored and looked up by connection
 * ID, so one connection can hold several.
 */
package cc.talletro.ihome.wan.core;

/**
 * One connection to a server (host:port), which may carry the configurations of several
 * gateways, each under its connection ID.
 */
public interface Connection {
	int connect(String host, int port);

	int login(Configuration configuration);

	boolean isConnected();

	void close();

	void reconnect();

	String encode(String str);

	String decode(String str);

	String getAppID();

	void sendPacket(Packet packet);

	Packet sendPacketCallBack(Packet packet);

	void addConnectionListener(ConnectionListener connectionListener);

	void removeConnectionListener(ConnectionListener connectionListener);

	void addPacketListener(PacketListener packetListener);

	void removePacketListener(PacketListener packetListener);

	void fireConnected();

	void fireDisconnected(int error);

	void firePacketProcessed(Packet packet);

	boolean firePacketCollector(Packet packet);

	String getHost();

	void setHost(String host);

	int getPort();

	void setPort(int port);

	void putConfiguration(Configuration configuration);

	Configuration getConfiguration(String connectionID);

	void removeConfiguration(String connectionID);

	boolean containsConfiguration(String connectionID);

	int configurationSize();
}
