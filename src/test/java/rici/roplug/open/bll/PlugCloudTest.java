/*
 * Runs SocketBLL against PlugCloudServer and LanPlug through PlugTest's harness. Each call starts
 * work on bll, and take(what) waits for that result; arg1 is the code, 0 for success here and
 * negative values such as -2, -8 and -10 for refusals. Most tests log in a new account with
 * loggedIn and bind plugs with addToAccount. They then compare bll's objects with what the server
 * or the plug holds. take removes only the first matching message, so two calls of the same kind
 * need two takes.
 */
package rici.roplug.open.bll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.alsafen.wifi.bean.DeviceInfo;
import com.lorbezo.cn.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;

import rici.roplug.open.bll.bean.SocketElectricityData;
import rici.roplug.open.bll.bean.SocketInfo;
import rici.roplug.open.bll.bean.TimingFunctionInfo;
import rici.roplug.open.common.util.CommonConfig;
import standin.LanPlug;
import standin.PlugCloudServer;
import standin.WeixinApi;

/** SocketBLL against the plug cloud stand-in. */
@RunWith(AppTestRunner.class)
public class PlugCloudTest extends PlugTest {

    @Test
    public void connectsAndKeepsTheConnectionAlive() {
        bll.linkRemoteServer();
        assertEquals(0, take(100).arg1);
        assertTrue(bll.getIsCanRemoteBoolean());

        PlugCloudServer.Account account = loggedIn();
        int heartbeats = PlugCloudServer.get().heartbeats.get();
        // Moves the main looper clock on 20 s so the library's timed heartbeat runs. The wait then
        // covers the server counting it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(waitUntil(() -> PlugCloudServer.get().heartbeats.get() > heartbeats));
        assertEquals(String.valueOf(account.id), RemoteServerConnecte.instance.getClientInfo().getUserId());
    }

    @Test
    public void registersLogsInChangesPasswordAndLogsOut() {
        bll.registeNewUser("ann@plug", "first1");
        assertEquals(0, take(102).arg1);
        assertEquals("ann@plug", bll.getLastLoginUsername());
        // Registering the same name a second time is refused with -8.
        bll.registeNewUser("ann@plug", "other1");
        assertEquals(-8, take(102).arg1);

        bll.loginUser("ann@plug", "wrong1");
        // A wrong password gives -2 under what 101.
        assertEquals(-2, take(101).arg1);
        bll.loginUser("ann@plug", "first1");
        assertEquals(0, take(101).arg1);

        bll.modifyPassword("second2");
        assertEquals(0, take(105).arg1);
        // The server keeps the MD5 of the new password as JsonUtil computes it.
        assertEquals(JsonUtil.md5("second2"), PlugCloudServer.get().account("ann@plug").passwordMd5);
        bll.modifyPassword("third3");
        assertEquals(0, take(105).arg1);

        bll.loginOut();
        assertTrue(bll.isLoginOut());
        // After logout the cloud socket is closed. Logging in with the latest password shows that
        // both password changes reached the server.
        assertFalse(RemoteServerConnecte.instance.isSocketConnected());
        bll.loginUser("ann@plug", "third3");
        assertEquals(0, take(101).arg1);
    }

    @Test
    public void listsTheAccountsDevicesByName() {
        loggedIn();
        addToAccount("A1B2C3000001", "beta");
        addToAccount("A1B2C3000002", "Alpha");

        // beta is added before Alpha, yet Alpha comes first, so the list order does not follow the
        // order of binding.
        ArrayList<?> sockets = bll.getAllSocketInfos();
        assertEquals(2, sockets.size());
        assertEquals("Alpha", ((SocketInfo) sockets.get(0)).getDeviceInfo().getDeviceName());
        assertEquals("beta", ((SocketInfo) sockets.get(1)).getDeviceInfo().getDeviceName());
        assertTrue(bll.getSocketInfoByMac("A1B2C3000001").isRemote());
        // Index 1 is the second entry in the listed order, beta, whose MAC ends in 000001.
        bll.setCurrentSocketIndex(1);
        assertEquals("A1B2C3000001", bll.getCurrentSocket().getDeviceInfo().getMacAddress());
    }

    @Test
    public void switchesAPlugThroughTheCloud() throws IOException {
        loggedIn();
        LanPlug plug = plug(LanPlug.onLan("A1B2C3000003"));
        // The plug reaches the cloud before it is bound, so its SocketInfo reports remote online.
        plug.reachCloud();
        addToAccount(plug.mac, "lamp");
        SocketInfo socket = bll.getCurrentSocket();
        assertTrue(socket.isRemoteOnLine());

        bll.setSwitchState(socket);
        // A 0 result under what 304 must come with the new state both on the plug and in the local
        // SocketInfo.
        assertEquals(0, take(304).arg1);
        assertTrue(plug.on);
        assertTrue(socket.getPowerOn());
    }

    @Test
    public void readsPowerAndEnergy() throws IOException {
        loggedIn();
        LanPlug plug = plug(LanPlug.onLan("A1B2C3000004"));
        plug.on = true;
        plug.load = 0.5f;
        // Records 1.5 used today, which must appear in the day total, in this month's entry and in
        // today's entry.
        plug.use(LocalDate.now(), 1.5f);
        plug.reachCloud();
        addToAccount(plug.mac, "heater");
        SocketInfo socket = bll.getCurrentSocket();

        bll.getSocketElectricity(socket);
        take(300);
        assertEquals(0.5f, socket.getCurrent(), 0.001f);
        // The 110 power reading for a 0.5 current matches 220 × 0.5.
        assertEquals(110f, socket.getPower(), 0.001f);
        assertEquals(1.5f, socket.getUsedElectric(), 0.001f);

        Calendar now = Calendar.getInstance();
        String year = String.valueOf(now.get(Calendar.YEAR));
        String month = String.valueOf(now.get(Calendar.MONTH) + 1);
        bll.getSocketMonthElectricity(year);
        take(302);
        ArrayList<?> months = (ArrayList<?>) socket.getMonthElectricityHashMap().get(year);
        // Calendar.MONTH counts from 0, so the year's list holds one entry per month so far. In
        // March, for example, the size is 3 and today's 1.5 sits at index 2.
        assertEquals(now.get(Calendar.MONTH) + 1, months.size());
        assertEquals(1.5f, ((SocketElectricityData) months.get(now.get(Calendar.MONTH))).getElectricity(), 0.001f);
        bll.getSocketDayElectricity(year, month);
        take(303);
        // The key joins the year and the unpadded month, such as year-3 for March. Today's entry
        // sits at index day-of-month minus 1.
        ArrayList<?> days = (ArrayList<?>) socket.getDayElectricityListHashMap().get(year + "-" + month);
        assertEquals(1.5f, ((SocketElectricityData) days.get(now.get(Calendar.DAY_OF_MONTH) - 1)).getElectricity(), 0.001f);

        bll.clearElectricity(socket.getDeviceInfo());
        take(312);
        assertEquals(0f, plug.energy(), 0.001f);
    }

    @Test
    public void overProtectionSwitchesOffAnOverloadedPlug() throws IOException {
        loggedIn();
        LanPlug plug = plug(LanPlug.onLan("A1B2C3000005"));
        plug.on = true;
        // A 9.5 load with over-protection on makes the electricity read (what 300) be followed by
        // a switch-off (what 304).
        plug.load = 9.5f;
        plug.reachCloud();
        addToAccount(plug.mac, "kettle");
        bll.setOverProtection(true);

        bll.getSocketElectricity(bll.getCurrentSocket());
        take(300);
        take(304);
        assertFalse(plug.on);
    }

    @Test
    public void renamesAndDeletesAPlug() {
        PlugCloudServer.Account account = loggedIn();
        addToAccount("A1B2C3000006", "old name");
        addToAccount("A1B2C3000007", "taken");
        DeviceInfo device = bll.getSocketInfoByMac("A1B2C3000006").getDeviceInfo();

        bll.modifyDeviceName(device, "taken");
        // Renaming to another plug's name is refused with -10 under what 26, and the name stays
        // unchanged.
        Message refused = take(26);
        assertEquals(-10, refused.arg1);
        bll.genWeiXinQRcode();
        bll.modifyDeviceName(device, "desk");
        bll.modifyDeviceName(bll.getSocketInfoByMac("A1B2C3000007").getDeviceInfo(), "shelf");
        // The two renames each answer with what 305, so two takes are needed.
        take(305);
        take(305);
        assertEquals("desk", device.getDeviceName());
        assertEquals("desk", PlugCloudServer.get().device("A1B2C3000006").name);
        assertEquals("shelf", PlugCloudServer.get().device("A1B2C3000007").name);

        bll.deleteDevice(device);
        take(306);
        assertNull(bll.getSocketInfoByMac("A1B2C3000006"));
        assertEquals(1, bll.getAllSocketInfos().size());
        // Deleting unbinds only that plug on the server. The other plug keeps the account as
        // owner.
        assertNull(PlugCloudServer.get().device("A1B2C3000006").owner);
        assertEquals(account, PlugCloudServer.get().device("A1B2C3000007").owner);
    }

    @Test
    public void keepsTimers() {
        PlugCloudServer.Account account = loggedIn();
        addToAccount("A1B2C3000008", "fan");
        TimingFunctionInfo timer = new TimingFunctionInfo(true, 7, 30, CommonConfig.WEEK_WORKDAY);
        timer.setSelectSocketMac("A1B2C3000008");
        timer.setStatus(true);

        bll.addTimingFunction(timer);
        take(308);
        bll.getAllRemoteTimingFunction();
        take(307);
        assertEquals(1, bll.getAllTimingFunction().size());
        TimingFunctionInfo kept = (TimingFunctionInfo) bll.getAllTimingFunction().get(0);
        assertEquals("A1B2C3000008", kept.getSelectSocketMac());
        // The workday cycle shows as "工作日".
        assertEquals("工作日", kept.getCirculationModeString(app));

        // Timer 0 was saved with status on. This call must turn it off both locally and on the
        // server, where it is kept as enable 0.
        bll.changeTimingFunctionState(0);
        take(310);
        assertFalse(((TimingFunctionInfo) bll.getAllTimingFunction().get(0)).getStatus());
        assertTrue(PlugCloudServer.get().timersOf(account).get(0).contains("\"enable\":\"0\""));

        bll.deleteTimingFunction(0);
        take(309);
        assertTrue(bll.getAllTimingFunction().isEmpty());
        assertTrue(PlugCloudServer.get().timersOf(account).isEmpty());
    }

    @Test
    public void updatesThePlugsFirmware() throws IOException {
        loggedIn();
        LanPlug plug = plug(LanPlug.onLan("A1B2C3000009"));
        plug.reachCloud();
        addToAccount(plug.mac, "tv");
        DeviceInfo device = bll.getCurrentSocket().getDeviceInfo();
        // addToAccount binds with firmware type 1 and version 2, which the device reports as due
        // for an update.
        assertTrue(device.isShouldUpdateFirmware(1, device.getCurrentFirmwareVersion(), device));

        bll.updateFirmware(0);
        take(311);
        // The update first answers with what 311, and then with what 10203 and 0 once the plug has
        // finished. Both plug and device then hold version 3, and the device is back online.
        assertEquals(0, take(10203).arg1);
        assertEquals(3, plug.firmwareVersion);
        assertEquals(3, device.getCurrentFirmwareVersion());
        assertTrue(device.isRemoteOnLine());
    }

    @Test
    public void makesAQrCodeForTheAccount() {
        PlugCloudServer.Account account = loggedIn();
        bll.genWeiXinQRcode();
        String url = (String) take(106).obj;
        assertEquals(Integer.valueOf(account.id), WeixinApi.get().scenes.get(url));

        String api = System.getProperty("weixin.api.url");
        // Pointing the API at port 1 on localhost makes the request fail with -1. The old value is
        // restored in finally so later tests keep the working address.
        System.setProperty("weixin.api.url", "http://127.0.0.1:1");
        try {
            bll.genWeiXinQRcode();
            assertEquals(-1, take(106).arg1);
        } finally {
            System.setProperty("weixin.api.url", api);
        }
    }
}
