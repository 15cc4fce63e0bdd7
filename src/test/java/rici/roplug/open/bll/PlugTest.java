package rici.roplug.open.bll;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsafen.wifi.bean.DeviceInfo;
import com.lorbezo.cn.AppTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.LanPlug;
import standin.PlugCloudServer;

/** The plug library as a caller starts it: a fresh SocketBLL with a handler that keeps what the library sends. */
public abstract class PlugTest extends AppTest {
    private static int accounts;
    protected Application app;
    protected SocketBLL bll;
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    private final List<LanPlug> plugs = new CopyOnWriteArrayList<>();

    @Before
    public void startLibrary() {
        SocketBLL.mSocketBLL = null;
        SocketBLL.dataBaseUtil = null;
        RemoteServerConnecte.instance = null;
        app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        shadowOf(wifi).setBSSID("a0:b1:c2:d3:e4:f5");
        shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        bll = SocketBLL.getInstance();
        bll.initDanausBLL(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        });
    }

    @After
    public void closeConnections() throws IOException {
        bll.exitAllDeviceSocket();
        for (LanPlug plug : plugs) {
            plug.stop();
        }
    }

    /** A plug on the LAN for this test, unplugged after it. */
    protected LanPlug plug(LanPlug plug) {
        plugs.add(plug);
        return plug;
    }

    /**
     * Waits (up to 20 s) for the next message with this what, and takes it. Meanwhile the clock runs as real time
     * does, so that the library's delayed work (search rounds, timers) is done.
     */
    protected Message take(int what) {
        for (int ran = 0; messages.stream().noneMatch(m -> m.what == what) && ran < 20000; ran += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no message " + what, messages.stream().anyMatch(m -> m.what == what));
        Message message = messages.stream().filter(m -> m.what == what).findFirst().get();
        messages.remove(message);
        return message;
    }

    /** A new account on the plug cloud, logged in; returns it. */
    protected PlugCloudServer.Account loggedIn() {
        String name = "user" + (++accounts) + "@plug";
        bll.registeNewUser(name, "secret1");
        take(102);
        bll.loginUser(name, "secret1");
        assertTrue(take(101).arg1 == 0);
        return PlugCloudServer.get().account(name);
    }

    /** Binds a plug to the account through the cloud (command 2101) and lists the devices again. */
    protected void addToAccount(String mac, String name) {
        DeviceInfo device = new DeviceInfo(mac, null, 0, 700);
        device.setDeviceName(name);
        device.setFiremwareType(1);
        device.setCurrentFirmwareVersion(2);
        bll.addNewDevice(device);
        take(104);
        bll.getAllDevice();
        take(103);
    }
}
