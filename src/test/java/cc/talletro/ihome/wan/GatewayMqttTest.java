package cc.talletro.ihome.wan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cc.talletro.ihome.wan.core.ConnectionManager;
import cc.talletro.ihome.wan.core.mqpush.MQPushConnection;
import cc.talletro.ihome.wan.entity.DeviceInfo;
import cc.talletro.ihome.wan.entity.MqttConnectionInfo;

import com.lorbezo.cn.AppTest;

import org.junit.After;
import org.junit.Test;

import standin.GatewayServer;
import standin.StandIns;

/** The gateway SDK's MQTT mode through mosquitto and the stand-in gateway (the push-only connection: WanProgramsTest). */
public class GatewayMqttTest extends AppTest {
    private static final String GW = "M1M2M3M4M5M6";

    @After
    public void disconnect() {
        NetSDK.disconnectAll();
    }

    /**
     * Builds a new object on each call, so one test can change the host without affecting the
     * other.
     */
    private static MqttConnectionInfo broker() {
        MqttConnectionInfo info = new MqttConnectionInfo();
        info.host = "127.0.0.1";
        info.user = "app";
        info.passwd = "secret";
        info.qos = 1;
        return info;
    }

    @Test
    public void mqttLoginAndRequests() throws Exception {
        GatewayServer.addGateway(GW, "mqtt gateway");
        GatewayServer.addDevice(GW, "M1", "11", "lamp", "1", "14", "11", "0");
        Calls calls = new Calls();
        NetSDK.init(calls.callback);

        NetSDK.connect(GW, Calls.password(GW), Calls.phone(), broker());
        // Waits until a ConnectGateway callback arrives whose first argument is 0.
        assertNotNull(calls.await("ConnectGateway", c -> (int) c[1] == 0));
        NetSDK.sendRefreshDevListMsg(GW, null);
        assertNotNull(calls.await("DeviceUp", c -> "lamp".equals(((DeviceInfo) c[1]).getName())));
        NetSDK.sendMiniGatewayWifiSettingMsg(GW, "2", "get", null);
        // Both requests go out before either reply is awaited; await searches every recorded call,
        // so the replies may arrive in either order.
        NetSDK.sendControlDevMsg(GW, "M1", "14", "11", "1");
        assertNotNull(calls.await("MiniGatewayWifiSetting"));
        assertNotNull(calls.await("DeviceData"));
        // The control command must have set endpoint 14 of M1 to 1 on the GatewayServer side.
        assertEquals("1", GatewayServer.epData(GW, "M1", "14"));
    }

    @Test
    public void brokerNotAnsweringIsAFailedLogin() throws Exception {
        Calls calls = new Calls();
        NetSDK.init(calls.callback);
        MqttConnectionInfo nowhere = broker();
        // Only the host differs from the working settings, so the failure comes from the address
        // alone.
        nowhere.host = "127.0.0.2";
        NetSDK.connect(GW, Calls.password(GW), Calls.phone(), nowhere);
        assertNotNull(calls.await("ConnectGateway", c -> (int) c[1] == -1));
        // Besides the -1, no ConnectGateway call may have reported 0 at any point.
        assertTrue(calls.all("ConnectGateway").stream().noneMatch(c -> (int) c[1] == 0));
        assertFalse(ConnectionManager.getInstance().isConnected(GW));

        MQPushConnection push = new MQPushConnection();
        push.setConnectionInfo(nowhere);
        // Connecting MQPushConnection directly to the same host on the MQTT port also returns -1.
        assertEquals(-1, push.connect(nowhere.host, StandIns.MQTT_PORT));
    }
}
