/*
 * Publishes outgoing packets on a thread of its own, so senders only put them in a queue.
 * addPacket adds a packet to the queue and releases a semaphore; run waits on the semaphore, then
 * drains the whole queue and publishes each write packet to the request topic of that packet's
 * configuration. Interrupting the thread through shutdown ends the loop.
 */
package cc.talletro.ihome.wan.core.mqtt;

import cc.talletro.ihome.wan.core.Connection;
import cc.talletro.ihome.wan.core.Packet;
import cc.talletro.ihome.wan.util.Logger;
import cc.talletro.ihome.wan.util.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class WriterThread extends Thread {
	private LinkedBlockingQueue<Packet> queue = new LinkedBlockingQueue<Packet>();
	/**
	 * Starts with one permit, so the first pass runs at once; the extra permits left by several
	 * addPacket calls only cause empty passes after a full drain.
	 */
	private Semaphore semaphore = new Semaphore(1);
	private MqttAsyncClient client;
	private MQTTConnection connection;

	public WriterThread(MQTTConnection connection, MqttAsyncClient client) {
		this.connection = connection;
		this.client = client;
	}

	public void initWriter(Connection connection) {

	}


	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				semaphore.acquire();
				while (!queue.isEmpty()) {
					Packet packet = queue.poll();
					// Packets are dropped, not put back in the queue, while the connection reports
					// that it is disconnected.
					if (packet == null || packet.getJsonObject() == null || !connection.isConnected()) {
						continue;
					}
					String topic = connection.getPublishGatewayRequestTopic(connection.getConfiguration(packet.getConnectionID()));
					String action = packet.getAction();
					JSONObject obj = packet.getJsonObject();
					// Only ACTION_WRITE packets with a non-empty topic are published; any other
					// packet is thrown away without notice.
					if (!StringUtil.isNullOrEmpty(topic) && "ACTION_WRITE".equals(action) && obj != null) {
						publish(topic, obj);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Logger.debug("writethread: stop Thread");
		}
	}


	private void publish(String topic, JSONObject json) {
		try {
			MqttMessage message = new MqttMessage();
			String str = connection.encode(json.toString());
			// getBytes with no argument uses the platform default charset.
			message.setPayload(str.getBytes());
			message.setQos(connection.getConnectionInfo().qos);
			client.publish(topic, message);
			Logger.debug("publish->" + topic + ":" + json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addPacket(Packet packet) {
		queue.offer(packet);
		semaphore.release();
	}

	public void startup() {
		start();
	}

	public void shutdown() {
		interrupt();
	}
}
