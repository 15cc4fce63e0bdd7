package cc.talletro.ihome.wan.entity;

import java.io.Serializable;

/**
 * Broker account of the MQTT mode; protocol empty means tcp://.
 */
public class MqttConnectionInfo implements Serializable {
	public String host;
	public String user;
	public String passwd;
	public String protocol;
	public int qos;
}
