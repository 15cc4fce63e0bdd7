/*
 * An MQTTConnection variant that connects without needing a device ID, makes login a no-op that
 * returns 0, uses a fixed client ID and only logs what it receives. Because processReceiveMessage
 * is overridden, received payloads reach neither packet collectors nor packet listeners.
 */
package cc.talletro.ihome.wan.core.mqpush;

import cc.talletro.ihome.wan.core.Configuration;
import cc.talletro.ihome.wan.core.mqtt.MQTTConnection;
import cc.talletro.ihome.wan.util.Logger;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MQPushConnection extends MQTTConnection {
    @Override
    public int login(Configuration configuration) {
        //重写掉不需要父类的方法
        return 0;
    }

    @Override
    public synchronized int connect(final String host, final int port) {
        // Sets up the same options as the parent's connect without the registerInfo check, because
        // getClientID here does not use the device ID.
        if (!isConnected()) {
            currentHost = host;
            currentPort = port;
            options = new MqttConnectOptions();
            if (connectionInfo == null) {
                throw new UnsupportedOperationException("MQTTConnection info 必须的");
            } else {
                options.setPassword(connectionInfo.passwd.toCharArray());
                options.setUserName(connectionInfo.user);
                options.setKeepAliveInterval(KEEPALIVEINTERVAL_TIME / 1000);
                options.setCleanSession(false);
                options.setConnectionTimeout(CONNECT_TIMEOUT / 1000);
                runConnect();
            }
        }
        return isConnected() ? 0 : -1;
    }

    @Override
    public String getClientID() {
        if (clientID == null) {
            // Used when no clientID is set, so runConnect builds the client with this fixed
            // string.
            clientID = "push test";
        }
        return clientID;
    }

    @Override
    protected void processReceiveMessage(String topic, MqttMessage message) throws UnsupportedEncodingException {
        String json = new String(message.getPayload(), "utf-8");
        Logger.debug("receive<--" + topic + ":" + json);
    }
}
