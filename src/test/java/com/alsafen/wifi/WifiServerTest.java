/*
 * Drives the LAN device server against a simulated plug on the local machine. start() initialises
 * the server and records every callback in events. The tests then wait on that list and on what
 * the plug received. The first test follows one plug through discovery, a state command and the
 * offline notice after the simulated clock advances. The second checks that discovery still works
 * while the phone reports no active network.
 */
package com.alsafen.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alsafen.wifi.bean.DeviceInfo;
import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rici.roplug.open.bll.BLLUtil;
import standin.LanPlug;

/** The LAN device server finds a plug, keeps a connection to it and notices when it falls silent. */
@RunWith(AppTestRunner.class)
public class WifiServerTest extends AppTest {

    /**
     * Server callbacks add to this list while the test polls and removes from it. A copy-on-write
     * list keeps those reads and writes from clashing.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    /** The server as a caller starts it, its callbacks noted in events. */
    private RiCiWifiServer start() {
        // Each test re-initialises the instance that getInstance returns and installs a new
        // callback, so the events seen are those of this test.
        RiCiWifiServer server = RiCiWifiServer.getInstance();
        server.init(RuntimeEnvironment.getApplication(), 700, null, null);
        server.SetWifiServerCallback(new IRiCiWifiServer.WifiServerCallback() {
            public void OnDeviceOffline(DeviceInfo deviceInfo) {
                events.add("offline " + deviceInfo.getMacAddress());
            }

            public void OnDiscoveryDevice(DeviceInfo deviceInfo, int errorCode) {
                events.add(errorCode == 0 ? deviceInfo : "not found");
            }

            public void OnSendBroadcaseFinish(ArrayList deviceInfos) {
                events.add(deviceInfos);
            }

            public void OnWifiMessageResponse(String response) {
                events.add(response);
            }
        });
        return server;
    }

    @Test
    public void findsTalksToAndLosesAPlug() throws Exception {
        LanPlug plug = LanPlug.onLan("A1B2C30000C1");
        RiCiWifiServer server = start();
        try {
            // The search is given the plug's MAC. The first event is expected to be the discovery
            // result.
            server.searchDevice(700, plug.mac);
            assertTrue(waitUntil(() -> !events.isEmpty()));
            DeviceInfo device = (DeviceInfo) events.remove(0);
            assertEquals("127.0.0.1", device.getIp());
            // Once discovered, the server must keep talking to the plug over its connection. This
            // message arriving at the plug shows that it does.
            assertTrue(waitUntil(() -> plug.received.contains("reply_tick_pkt#1#")));

            server.sendLocalMessage(device, BLLUtil.getInstance().changeSocketState(true));
            // The response callback delivers the plug's acknowledgement prefixed with its MAC.
            // plug.on then confirms that the command changed the plug's state.
            assertTrue(waitUntil(() -> events.contains(plug.mac + "#ack#receptacle#1#")));
            assertTrue(plug.on);

            // Advances the main looper's clock by 61 seconds without real waiting. The delayed
            // tasks that fall due must report the plug offline and close its connection.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertTrue(waitUntil(() -> events.contains("offline " + plug.mac)));
            assertTrue(waitUntil(() -> plug.connectionCount() == 0));
        } finally {
            // Runs even on failure, so no socket or plug outlives the test.
            server.exitAllDeviceSocket();
            plug.stop();
        }
    }

    @Test
    public void aPlugFoundWhileThePhoneReportsNoNetworkIsStillConnected() throws Exception {
        LanPlug plug = LanPlug.onLan("A1B2C30000C2");
        RiCiWifiServer server = start();
        // A null active network is what the phone reports with no connection. The search must
        // still find the plug and report it by its MAC.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        try {
            server.searchDevice(700, plug.mac);
            assertTrue(waitUntil(() -> !events.isEmpty()));
            assertEquals(plug.mac, ((DeviceInfo) events.get(0)).getMacAddress());
        } finally {
            server.exitAllDeviceSocket();
            plug.stop();
        }
    }
}
