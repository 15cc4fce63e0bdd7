/*
 * Each test starts with a gateway holding the lamp D1 and the door D2, and ends with
 * disconnectAll. Tests drive NetSDK and CfgNetSDK, then check either the callbacks recorded by
 * Calls, read by argument position, or the values GatewayServer reports as stored. login() is the
 * precondition for most tests.
 */
package cc.talletro.ihome.wan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cc.talletro.ihome.wan.core.ConnectionManager;
import cc.talletro.ihome.wan.core.Packet;
import cc.talletro.ihome.wan.entity.DeviceEPInfo;
import cc.talletro.ihome.wan.entity.DeviceInfo;
import cc.talletro.ihome.wan.entity.GatewayInfo;
import cc.talletro.ihome.wan.sdk.CfgNetSDK;
import cc.talletro.ihome.wan.util.TalletroCloudURLManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorbezo.cn.AppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import standin.GatewayServer;

/** The gateway SDK in socket mode against the stand-in gateway server (DES lines on TCP) and its cloud (ACS). */
public class GatewaySocketTest extends AppTest {
    private static final String GW = "A1B2C3D4E5F6";
    private Calls calls;

    /**
     * Runs before every test, giving NetSDK a new recorder so callbacks from earlier tests are not
     * seen.
     */
    @Before
    public void connect() throws Exception {
        GatewayServer.addGateway(GW, "test gateway");
        GatewayServer.addDevice(GW, "D1", "11", "lamp", "1", "14", "11", "0");
        GatewayServer.addDevice(GW, "D2", "03", "door", "2", "14", "03", "0");
        calls = new Calls();
        NetSDK.init(calls.callback);
    }

    @After
    public void disconnect() {
        NetSDK.disconnectAll();
    }

    /**
     * Uses the password derived from the last six characters of GW and blocks until ConnectGateway
     * reports 0; otherwise the assertion fails once the ten-second wait runs out.
     */
    private void login() throws Exception {
        NetSDK.connect(GW, Calls.password(GW), Calls.phone());
        assertNotNull(calls.await("ConnectGateway", c -> (int) c[1] == 0));
    }

    @Test
    public void initSearchConnectDisconnect() throws Exception {
        assertTrue(NetSDK.isValid());
        JSONArray found = NetSDK.search();
        // search returns a JSON array, and the check is on its text, looking for the exact gwID
        // pair.
        assertTrue(found.toString(), found.toString().contains("\"gwID\":\"" + GW + "\""));

        login();
        assertTrue(ConnectionManager.getInstance().isConnected(GW));
        JSONObject unanswered = new JSONObject(); // a device the gateway lacks: no reply comes
        unanswered.put("cmd", "12");
        unanswered.put("gwID", GW);
        unanswered.put("devID", "none");
        // sendPacketCallBack blocks until a reply comes, so it runs on its own thread and must
        // still be waiting after 200 ms.
        FutureTask<Packet> waiting = new FutureTask<>(() -> ConnectionManager.getInstance()
                .sendPacketCallBack(GW, new Packet(Packet.ACTION_WRITE, unanswered)));
        new Thread(waiting).start();
        Thread.sleep(200);
        assertFalse(waiting.isDone());
        NetSDK.disconnectAll();
        NetSDK.sendRefreshDevListMsg(GW, null); // logged out: dropped
        assertFalse(ConnectionManager.getInstance().isConnected(GW));
        // get waits at most two seconds, so a TimeoutException here means the waiting request was
        // not ended by the disconnect.
        assertNull("the disconnect ends the request still waiting", waiting.get(2, TimeUnit.SECONDS));
    }

    @Test
    public void registerLoginAndHeartbeatOverDesLines() throws Exception {
        // The MD5 of 000000 is not the MD5 of D4E5F6, so this login is refused.
        NetSDK.connect(GW, Calls.password("000000"), Calls.phone());
        assertNotNull("wrong password answered 13", calls.await("ConnectGateway", c -> (int) c[1] == 13));
        assertFalse(ConnectionManager.getInstance().isConnected(GW));

        login();
        // Index 3 is the callback's third argument, a GatewayInfo; await returns the first
        // ConnectGateway call with 0.
        GatewayInfo info = (GatewayInfo) calls.await("ConnectGateway", c -> (int) c[1] == 0)[3];
        assertEquals("0", info.getData());
        assertEquals("127.0.0.1", info.getGwSerIP());
        JSONObject heartbeat = new JSONObject();
        heartbeat.put("cmd", "00");
        // A reply must come back on the logged-in connection for this packet.
        assertNotNull(ConnectionManager.getInstance().sendPacketCallBack(GW, new Packet(Packet.ACTION_WRITE, heartbeat)));
    }

    @Test
    public void deviceListArrivesWhileARequestWaits() throws Exception {
        login();
        // The refresh is sent without waiting, then a second request waits for its own reply,
        // which must carry the same cmd even though device-list messages arrive in between.
        NetSDK.sendRefreshDevListMsg(GW, null);
        JSONObject combined = new JSONObject();
        combined.put("cmd", "49");
        combined.put("gwID", GW);
        Packet reply = ConnectionManager.getInstance().sendPacketCallBack(GW, new Packet(Packet.ACTION_WRITE, combined));
        assertEquals("49", reply.getJsonObject().getString("cmd"));

        Object[] lamp = calls.await("DeviceUp", c -> "D1".equals(((DeviceInfo) c[1]).getDevID()));
        assertNotNull(calls.await("DeviceUp", c -> "D2".equals(((DeviceInfo) c[1]).getDevID())));
        assertEquals("lamp", ((DeviceInfo) lamp[1]).getName());
        // Position 2 is a set of DeviceEPInfo, here read by its first element; position 3 is true
        // for these first reports.
        assertEquals("11", ((DeviceEPInfo) ((Set<?>) lamp[2]).iterator().next()).getEpType());
        assertEquals(true, lamp[3]);

        NetSDK.sendRefreshDevListMsg(GW, "D1");
        // Refreshing only D1 adds one more DeviceUp with false in position 3, making three in all.
        assertNotNull(calls.await("DeviceUp", c -> c[3].equals(false)));
        assertEquals(3, calls.all("DeviceUp").size());
    }

    @Test
    public void commandsReachTheGateway() throws Exception {
        login();
        NetSDK.sendControlDevMsg(GW, "D1", "14", "11", "100");
        Object[] data = calls.await("DeviceData", c -> "D1".equals(c[2]));
        // The value must appear both in the DeviceData callback (endpoint at position 4, device at
        // 2) and in the endpoint data GatewayServer stores.
        assertEquals("100", ((DeviceEPInfo) data[4]).getEpData());
        assertEquals("100", GatewayServer.epData(GW, "D1", "14"));

        // These commands go out without waiting; the checks below then wait on callbacks or read
        // back the values GatewayServer stored under its own keys.
        CfgNetSDK.setGatewayInfo(GW, "1", null, "hall", "3", null, null, null);
        CfgNetSDK.sendControlGroupDevices(GW, "g1", "1", "on");
        CfgNetSDK.sendSetCombindMsg(GW, "1", "b1", "pair", "3", "D1", "D2");
        CfgNetSDK.sendCommonDeviceConfigMsg(GW, "D1", "1", null, null, "k1", "long text");
        NetSDK.sendMiniGatewayWifiSettingMsg(GW, "1", "set", null);
        NetSDK.sendChangeGwPwdMsg(GW, Calls.password(GW), "new");
        assertNotNull(calls.await("GatewayData", c -> (int) c[1] == 0));
        assertNotNull(calls.await("MiniGatewayWifiSetting"));
        assertEquals("hall", GatewayServer.stored(GW, "gwName"));
        assertEquals("3", GatewayServer.stored(GW, "gwRoomID"));
        assertTrue(GatewayServer.stored(GW, "50").contains("\"group\":\"g1\""));
        // Position 4 of SetCombindDevInfo must carry the value pair that was sent.
        assertEquals("pair", calls.await("SetCombindDevInfo")[4]);
        assertEquals("long text", GatewayServer.stored(GW, "406/D1/k1"));
        assertEquals("new", GatewayServer.stored(GW, "gwPwd"));

        CfgNetSDK.sendSetTimeZoneConfigMsg(GW, "Asia/Shanghai", "1700000000");
        CfgNetSDK.sendGetTimeZoneConfigMsg(GW);
        // Only the answer to the get request, which has get in position 2, is used; its JSON must
        // report the zone set just before.
        Object[] zone = calls.await("getTimezonConfigMsg", c -> "get".equals(c[2]));
        assertEquals("Asia/Shanghai", ((JSONObject) zone[3]).getString("zoneID"));
        // No HandleException callback may have been recorded while any of these commands ran.
        assertTrue(calls.all("HandleException").isEmpty());
    }

    /** The data-service address looked up with an encrypted POST to the ACS stand-in. */
    @Test
    public void dataServiceAddressComesFromTheCloud() throws Exception {
        login();
        assertEquals("127.0.0.1:33006", TalletroCloudURLManager.getBaseUrl(GW));
        assertEquals("http://127.0.0.1:33006/acs/gateway/queryDeviceData", TalletroCloudURLManager.getDeviceInfoURL(GW));
    }
}
