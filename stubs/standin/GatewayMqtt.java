package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Stands in for the gateways of the gateway WAN SDK's MQTT mode: a client of the local broker
 * (mosquitto) that takes the app's requests from Device/<gwID>/request and answers on
 * Device/<gwID>/data, plain JSON, with the gateways of GatewayServer.
 */
public final class GatewayMqtt {
	private static final Map<String, Consumer<JSONObject>> TOPICS = new ConcurrentHashMap<>();

	private GatewayMqtt() {
	}

	public static void start(int brokerPort) throws Exception {
		MqttClient client = new MqttClient("tcp://127.0.0.1:" + brokerPort, "standin-gateway", new MemoryPersistence());
		MqttConnectOptions options = new MqttConnectOptions();
		options.setCleanSession(true);
		client.connect(options);
		ExecutorService worker = Executors.newSingleThreadExecutor(r -> StandIns.thread("standin-gateway-mqtt", r));
		client.subscribe("Device/+/request", 1, (topic, message) -> worker.execute(() -> {
			try {
				String gwID = topic.split("/")[1];
				Consumer<JSONObject> session = TOPICS.computeIfAbsent(gwID, id -> reply -> {
					try {
						client.publish("Device/" + id + "/data", reply.toJSONString().getBytes(StandardCharsets.UTF_8), 1, false);
					} catch (Exception e) {
						System.out.println("GatewayMqtt: publish failed " + e);
					}
				});
				GatewayServer.Gateway gw = GatewayServer.GATEWAYS.get(gwID);
				if (gw != null && !gw.sessions.contains(session)) {
					gw.sessions.add(session);
				}
				GatewayServer.handle(JSON.parseObject(new String(message.getPayload(), StandardCharsets.UTF_8)), session);
			} catch (Exception e) {
				System.out.println("GatewayMqtt: dropped message " + e);
			}
		}));
	}
}
