/*
 * Manual check of the MQTT push connection. It sets the credentials and QoS 1 before connecting,
 * because the connection info must be in place first. It subscribes to the test topic only when
 * connect returns 0.
 */
package cc.talletro.ihome.wan.test;

import cc.talletro.ihome.wan.core.mqpush.MQPushConnection;
import cc.talletro.ihome.wan.entity.MqttConnectionInfo;

public class MQTTPushTest {

	public static void main(String[] args) {
		MQPushConnection connection = new MQPushConnection();
		MqttConnectionInfo connectionInfo = new MqttConnectionInfo();
		connectionInfo.user = "MQTT_USER";
		connectionInfo.passwd = "MQTT_PASSWORD";
		connectionInfo.qos = 1;
		
		connection.setConnectionInfo(connectionInfo);
		
		int result = connection.connect("push-server.example", 52186);
		if(result == 0) {
			System.out.println("连接成功,监听主题:" + "test12345");
			connection.subscribe("test12345");
		}
	}

}
