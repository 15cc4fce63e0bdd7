/*
 * Tests the LAN side of SocketBLL with LanPlug plugs: Wi-Fi setup through a plug's hotspot,
 * searching for and binding a plug found on the LAN, and the local IP lookup. Each plug is
 * registered through plug(), so PlugTest stops it after the test.
 */
package rici.roplug.open.bll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.lorbezo.cn.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowScanResult;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import rici.roplug.open.bll.bean.SocketInfo;
import rici.roplug.open.common.util.NetUtil;
import standin.LanPlug;
import standin.PlugCloudServer;

/** New plugs on the LAN, set up and bound to the account. */
@RunWith(AppTestRunner.class)
public class PlugLanTest extends PlugTest {

    @Test
    public void setsUpANewPlugsWifiThroughItsHotspotAndFindsIt() throws IOException {
        LanPlug plug = plug(LanPlug.awaitingSetup("A1B2C30000A1"));
        // The scan offers a single network, RiCiConsole_A1, as the plug's hotspot. scanDevice must
        // send the home network's name and password to it.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(List.of(
                ShadowScanResult.newInstance("RiCiConsole_A1", "02:00:00:00:00:a1", "[WPA2-PSK]", -40, 2412)));

        bll.scanDevice("我家home", "homepass");
        assertTrue(waitUntil(() -> plug.ssid != null));
        // The SSID mixes non-ASCII and ASCII characters, and the plug must receive it unchanged.
        assertEquals("我家home", plug.ssid);
        assertEquals("homepass", plug.wifiPassword);

        // arg1 1 under what 5 reports one plug found. That plug must be marked new and named with
        // a roplug_ prefix.
        assertEquals(1, take(5).arg1);
        SocketInfo socket = bll.getSocketInfoByMac(plug.mac);
        assertTrue(socket.getDeviceInfo().isDeviceNewState());
        assertTrue(socket.getDeviceInfo().getDeviceName().startsWith("roplug_"));
    }

    @Test
    public void bindsAPlugFoundOnTheLanToTheAccount() throws IOException {
        bll.initDbHelper(app);
        LanPlug plug = plug(LanPlug.onLan("A1B2C30000A2"));
        bll.searchAllDevice(700);
        assertEquals(1, take(5).arg1);
        PlugCloudServer.Account account = loggedIn();
        SocketInfo socket = bll.getSocketInfoByMac(plug.mac);
        // The password check only runs after the plug has received reply_tick_pkt#1# from the
        // library.
        assertTrue(waitUntil(() -> plug.received.contains("reply_tick_pkt#1#")));

        bll.checkLoginPassword(socket.getDeviceInfo(), "examplepass");
        assertEquals(0, take(16).arg1);
        assertTrue(socket.getDeviceInfo().isLocalOnLine());

        bll.addNewDevice(socket.getDeviceInfo());
        // Binding answers with what 104 and then the device list with what 103. The plug must hold
        // the account id as its bound user, and the server must record the account as owner.
        assertEquals(0, take(104).arg1);
        take(103);
        assertTrue(socket.getDeviceInfo().isRemoteOnLine());
        assertEquals(String.valueOf(account.id), plug.boundUser);
        assertEquals(account, PlugCloudServer.get().device(plug.mac).owner);
    }

    @Test
    public void theLocalAddressOfAWifiWithoutOneComesBack() throws Exception {
        // The lookup runs on a daemon thread with a 5 s limit, so a call that blocks fails the
        // test instead of hanging it. The Wi-Fi info from PlugTest has no IP address, so the
        // expected result is 0.0.0.0.
        FutureTask<String> ip = new FutureTask<>(() -> NetUtil.getLocalIpAddress(app));
        Thread asking = new Thread(ip);
        asking.setDaemon(true);
        asking.start();
        assertEquals("0.0.0.0", ip.get(5, TimeUnit.SECONDS));
    }
}
