/*
 * Implements the connection over MQTT with an Eclipse Paho asynchronous client. connect checks the
 * required info, builds the connect options and calls runConnect, which creates the client,
 * attaches a callback, waits for the connection, starts a WriterThread and tells the listeners.
 * Outgoing packets are queued to that thread, which publishes them to a request topic for each
 * configuration. Incoming messages are parsed into JSON packets and offered to waiting collectors
 * first, then to packet listeners. close stops the thread and drops the client, and a lost
 * connection leads to close and a disconnect event.
 */
package cc.talletro.ihome.wan.core.mqtt;

import cc.talletro.ihome.wan.core.Configuration;
import cc.talletro.ihome.wan.core.ConnectionListener;
import cc.talletro.ihome.wan.core.Packet;
import cc.talletro.ihome.wan.core.interal.AbstractConnection;
import cc.talletro.ihome.wan.core.interal.PacketCmdFilter;
import cc.talletro.ihome.wan.core.interal.PacketCollector;
import cc.talletro.ihome.wan.entity.MqttConnectionInfo;
import cc.talletro.ihome.wan.entity.RegisterInfo;
import cc.talletro.ihome.wan.util.Logger;
import cc.talletro.ihome.wan.util.MD5Util;
import cc.talletro.ihome.wan.util.StringUtil;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MQTTConnection extends AbstractConnection {
    /**
     * Used as the URL scheme when connectionInfo.protocol is null or empty.
     */
    public static final String PROTOCOL_TCP = "tcp://";
    /**
     * In milliseconds and divided by 1000 because the Paho options take seconds, which gives 6.
     */
    public static final int CONNECT_TIMEOUT = 6 * 1000;
    /**
     * Also in milliseconds, so it is passed on as a keep-alive of 10 seconds.
     */
    public static final int KEEPALIVEINTERVAL_TIME = 10 * 1000;
    public static final String KEY_PARAMETER_TOPIC = "KEY_PARAMETER_TOPIC";
    /**
     * Used both for the connect wait in runConnect and for the reply wait in sendPacketResponse.
     */
    public static final int REQUEST_TIMEOUT = 1000 * 10;//10s

    private WriterThread writerThread;
    /**
     * Computed on first use by getClientID and then reused on later connects.
     */
    protected String clientID = null;
    /**
     * Null before runConnect succeeds and after close; isConnected treats null as disconnected.
     */
    private MqttAsyncClient client;
    protected MqttConnectionInfo connectionInfo;
    private RegisterInfo registerInfo;
    protected MqttConnectOptions options;

    public MqttAsyncClient getClient() {
        return client;
    }

    public RegisterInfo getRegisterInfo() {
        return registerInfo;
    }

    public void setRegisterInfo(RegisterInfo registerInfo) {
        this.registerInfo = registerInfo;
    }

    public void setConnectionInfo(MqttConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    /**
     * Does nothing if already connected. Needs connectionInfo and a registerInfo with a device ID,
     * because the client ID comes from that ID. Returns -1 when the attempt fails, which is also
     * reported through fireDisconnected(-1).
     */
    @Override
    public synchronized int connect(final String host, final int port) {
        if (!isConnected()) {
            currentHost = host;
            currentPort = port;
            // Options are built again on each attempt and kept in the field, so reconnect can
            // reuse them.
            options = new MqttConnectOptions();
            if (connectionInfo == null) {
                throw new UnsupportedOperationException("MQTTConnection info 必须的");
            } else {
                if (registerInfo == null || StringUtil.isNullOrEmpty(registerInfo.getDeviceId())) {
                    throw new UnsupportedOperationException("设备imei必须的");
                }

                options.setPassword(connectionInfo.passwd.toCharArray());
                options.setUserName(connectionInfo.user);
                options.setKeepAliveInterval(KEEPALIVEINTERVAL_TIME / 1000);
                // With clean session off, the broker keeps subscriptions and queued QoS messages
                // for this client ID from one connection to the next.
                options.setCleanSession(false);
                options.setConnectionTimeout(CONNECT_TIMEOUT / 1000);
                runConnect();
            }
        }
        // Success is read from the client state after runConnect, because runConnect reports
        // failures only to listeners.
        return isConnected() ? 0 : -1;
    }

    public String getClientID() {
        if (clientID == null) {
            // Needs registerInfo to be set; the result of MD5Util.encrypt on the device ID is
            // cached, so a later change of device ID does not change it.
            clientID = MD5Util.encrypt(registerInfo.getDeviceId());
        }
        return clientID;
    }

    private String getProtocal() {
        return !StringUtil.isNullOrEmpty(connectionInfo.protocol) ? connectionInfo.protocol : PROTOCOL_TCP;
    }

    protected void runConnect() {
        final String url;
        try {
            // A client is built only when none exists, so runConnect does nothing while one
            // remains; reconnect calls close first to clear it.
            if (client == null) {
                url = getProtocal() + currentHost + ":" + currentPort;
                Logger.debug("connect:" + url + "/clientID=" + getClientID());
                client = new MqttAsyncClient(url, getClientID(), null);
                client.setCallback(new MqttCallback() {
                    @Override
                    public void messageArrived(String topic, MqttMessage message) throws Exception {
                        // An exception while handling a message is printed and swallowed, so the
                        // callback returns normally to Paho.
                        try {
                            processReceiveMessage(topic, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                    }

                    @Override
                    public void connectionLost(Throwable cause) {
                        Logger.error("message send messagelosted");
                        // close clears the client and the writer before listeners hear of the loss
                        // with code 2; fireDisconnected calls close again, which then finds both
                        // already null.
                        close();
                        fireDisconnected(2);
                    }
                });
                // Blocks for up to REQUEST_TIMEOUT ms while the broker accepts; a failure that
                // throws lands in the catch below.
                client.connect(options).waitForCompletion(REQUEST_TIMEOUT);
                //启动写线程
                writerThread = new WriterThread(MQTTConnection.this, client);
                writerThread.startup();

                // Listeners hear of the connection only after the writer thread is running, so
                // they can send at once.
                fireConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reports the failure with code -1; fireDisconnected here also calls close, which
            // drops any half-built client.
            fireDisconnected(-1);
        }
    }

    protected void processReceiveMessage(String topic, MqttMessage message) throws UnsupportedEncodingException {
        String json = new String(message.getPayload(), "utf-8");

        Logger.debug("receive<--" + topic + ":" + json);

        // Each incoming message becomes an ACTION_READ packet; a payload that is not valid JSON
        // makes parseObject throw, and the callback prints the error.
        Packet packet = new Packet("ACTION_READ", (json == null) ? null : JSON.parseObject(json));
        // A packet kept by a waiting collector is not passed on to the packet listeners.
        boolean result = firePacketCollector(packet);
        if (!result) {
            firePacketProcessed(packet);
        }
    }

    @Override
    public void fireDisconnected(int error) {
        // Because close runs first, listeners always see the connection already torn down, whoever
        // calls this method.
        close();
        super.fireDisconnected(error);
    }

    @Override
    public synchronized void close() {
        try {
            Logger.debug("close client");
            if (writerThread != null) {
                // shutdown only interrupts the writer thread, which then ends its loop.
                writerThread.shutdown();
            }
            if (client != null) {
                client.disconnect();
            }
        } catch (Exception ignored) {
        } finally {
            // Errors while disconnecting are ignored, and both references are dropped regardless,
            // so a later runConnect builds new ones.
            client = null;
            writerThread = null;
        }
    }

    @Override
    public boolean isConnected() {
        // Relies on Paho's own state, so a client that exists but is not connected counts as
        // disconnected.
        return client != null ? client.isConnected() : false;
    }

    @Override
    public void addConnectionListener(ConnectionListener connectionListener) {
        connectionListeners.add(connectionListener);
    }

    @Override
    public void removeConnectionListener(ConnectionListener connectionListener) {
        connectionListeners.remove(connectionListener);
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
    public void sendPacket(Packet packet) {
        // Only queues the packet; it needs an earlier successful connect, because the writer
        // thread exists only after one.
        writerThread.addPacket(packet);
    }

    /**
     * Works like sendPacketCallBack but skips the connected check and lets exceptions reach the
     * caller; the collector is still removed in finally, and the result is null if no reply
     * arrives within REQUEST_TIMEOUT.
     */
    public Packet sendPacketResponse(Packet packet) {
        // The request's JSON must carry cmd, otherwise PacketCmdFilter throws before anything is
        // registered.
        PacketCollector collector = new PacketCollector(new PacketCmdFilter(packet.getJsonObject()));
        addPacketCollector(collector);
        try {
            sendPacket(packet);
            return collector.pollResult(REQUEST_TIMEOUT);
        } finally {
            removePacketCollector(collector);
        }
    }

    public void subscribe(String topic) {
        try {
            // The message is logged before the subscribe is tried; a failure is only logged as an
            // error and is not passed to the caller.
            Logger.debug("监听(" + topic + ")成功");
            // Uses the QoS from connectionInfo; waitForCompletion with no argument blocks without
            // a time limit until the broker answers.
            IMqttToken token = client.subscribe(topic, connectionInfo.qos);
            token.waitForCompletion();
        } catch (Exception e) {
            Logger.error("sub error :" + e.getMessage());
        }
    }

    public void unsubscribe(String topic) throws MqttException {
        client.unsubscribe(topic);
    }

    public void addPacketCollector(PacketCollector packetCollector) {
        packetCollectors.add(packetCollector);
    }

    public void removePacketCollector(PacketCollector packetCollector) {
        packetCollectors.remove(packetCollector);
    }

    @Override
    public boolean firePacketCollector(Packet packet) {
        boolean flag = false;
        // Every collector sees the packet; true means at least one kept it, and
        // processReceiveMessage then skips the packet listeners.
        for (PacketCollector c : packetCollectors) {
            if (c.processPacket(packet)) {
                flag = true;
            }
        }
        return flag;
    }

    public WriterThread getWriterThread() {
        return writerThread;
    }

    @Override
    public synchronized void reconnect() {
        // Reuses the host, port and options from the last connect, since close only clears the
        // client and the writer.
        close();
        runConnect();
    }

    @Override
    public String encode(String text) {
        // Returns the text unchanged; WriterThread passes every outgoing payload through encode
        // before publishing.
        return text;
    }

    @Override
    public String decode(String text) {
        return text;
    }

    public MqttConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    private String getSubscriberGatewayResponseTopic(Configuration configuration) {
        // Responses for a configuration arrive on Device/<id>/data, where id is its
        // KEY_MQTT_TOPIC_CONNECTION_ID value.
        return "Device/" + configuration.getString("KEY_MQTT_TOPIC_CONNECTION_ID") + "/data";
    }

    public String getPublishGatewayRequestTopic(Configuration configuration) {
        // The matching request topic, Device/<id>/request, which WriterThread uses to publish
        // packets.
        return "Device/" + configuration.getString("KEY_MQTT_TOPIC_CONNECTION_ID") + "/request";
    }

    @Override
    public int login(Configuration configuration) {
        // For MQTT, login only subscribes to the configuration's response topic, and it returns 0
        // even if the subscribe fails.
        subscribe(getSubscriberGatewayResponseTopic(configuration));
        return 0;
    }

    @Override
    public String getAppID() {
        return registerInfo.getAppID();
    }
}
