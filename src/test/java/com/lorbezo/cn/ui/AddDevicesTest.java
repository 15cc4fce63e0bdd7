package com.lorbezo.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;
import com.lorbezo.cn.utils.BaseUitls;
import com.solrinor.camera.control.CameraCloud;
import com.solrinor.camera.control.ITHKDeviceManager;
import com.tuya.smart.sdk.TuyaCloud;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.CloudStore;
import standin.NorvoroPlug;
import standin.XWifiDevice;

/** Adding devices from the home tab's add button, each path ending in AddSelectRoomActivity. */
public class AddDevicesTest extends AppTest {
    /**
     * These are adapter positions in the add grid, not the stored type codes: X_LAMP is position
     * 6, while the X lamp is registered with type "7" and series 5.
     */
    private static final int CAMERA = 1, TUYA_LIGHT = 2, K_PLUG = 3, X_LAMP = 6, HOST = 8, DOOR_SENSOR = 9;
    /**
     * Used for system services, permission grants and the preferences read back through BaseUitls.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The test user's login name; userId and the account names "T"+phone and "I"+phone are all
     * derived from it.
     */
    private String phone;
    private MainActivity main;

    @After
    public void clearQrCode() {
        // System properties outlive the test instance, so clearing the scan frame here stops one
        // test's QR image from leaking into the next.
        System.clearProperty("qrcode.frame");
    }

    /**
     * Looks the id up in CloudStore on every call rather than caching it, so phone must already be
     * set and registered.
     */
    private int userId() {
        return CloudStore.userByName(phone).id;
    }

    /**
     * The user has to exist before login. The door-sensor test needs to act between these two
     * steps, so it inlines them instead of calling this.
     */
    private void home() {
        phone = newUser();
        main = login(phone).get();
    }

    /** The home tab's add button, then the product type at that place of the grid. */
    private AddDevicesActivity pickType(int position) {
        main.findViewById(R.id.frag_add_device).performClick();
        AddDevicesActivity add = next(main, AddDevicesActivity.class);
        // Returns the add screen so a test can tap further types on the same screen and check each
        // started intent.
        tap(add, position);
        return add;
    }

    private static void tap(AddDevicesActivity add, int position) {
        RecyclerView grid = add.findViewById(R.id.m_add_recycer);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // grid scrolls first and idle() lets the layout pass run before the click.
        grid.scrollToPosition(position);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_room_iv).performClick();
    }

    /** The screen started no such activity (others, e.g. the login's permission screen, are skipped). */
    private static void assertNotStarted(Activity from, Class<?> screen) {
        // Drains the whole queue of started intents, so after this call a later check on the same
        // activity sees only intents started later.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertNotEquals(screen.getName(), i.getComponent().getClassName());
        }
    }

    private void wifiConnected(String ssid) {
        // Makes the phone look connected to Wi-Fi network ssid: connection info with that SSID and
        // a BSSID, empty DHCP info, and an active connected TYPE_WIFI network. Tests that need the
        // current SSID call it before login, and the camera's Wi-Fi screen is then expected to
        // show "home".
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("a0:b1:c2:d3:e4:f5");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    /** On a Wi-Fi screen: the network "home" and its password, then bind; returns the room screen it opens. */
    private static AddSelectRoomActivity joinWifi(Activity wifi) {
        type(wifi, R.id.edit_wifiname, "home");
        type(wifi, R.id.edit_wifipwd, "homepass");
        wifi.findViewById(R.id.btn_bind).performClick();
        return next(wifi, AddSelectRoomActivity.class);
    }

    /** The X lamp's guide, then its Wi-Fi screen. */
    private AddSelectRoomActivity xLamp() {
        // The X lamp opens a guide screen first; btn_jump moves on to AddXWifiActivity.
        XLeadActvity lead = next(pickType(X_LAMP), XLeadActvity.class);
        lead.findViewById(R.id.btn_jump).performClick();
        return joinWifi(next(lead, AddXWifiActivity.class));
    }

    /** Adds a room in the popup, picks it from the list, names the device and registers it. */
    private CloudStore.Device register(AddSelectRoomActivity room, String deviceName) {
        // A fresh user has no rooms, so one is made in the popup, and pickRoom then relies on it
        // being the only room.
        addRoom(room, "书房");
        assertTrue(toasted("恭喜添加成功"));
        pickRoom(room);
        assertEquals("书房", ((TextView) room.findViewById(R.id.tv_select_rom)).getText().toString());
        type(room, R.id.m_input_edit, deviceName);
        room.findViewById(R.id.btn_bind_sure).performClick();
        // Registration returns the user to MainActivity, and card checks that the device shows on
        // the home grid under its new name.
        started(room, MainActivity.class);
        card(main, deviceName);
        // The device is looked up in the user's first room, which is the one just added, and
        // exactly one device is expected there.
        List<CloudStore.Device> list = CloudStore.devicesOf(userId(), CloudStore.roomsOf(userId()).get(0).id);
        assertEquals(1, list.size());
        return list.get(0);
    }

    private void addRoom(AddSelectRoomActivity room, String name) {
        room.findViewById(R.id.re_add_room).performClick();
        typeInPopup(R.id.medit_rmname, name, R.id.btn_andy_sure);
    }

    /** Opens the room list and picks the user's only room. */
    private static void pickRoom(AddSelectRoomActivity room) {
        room.findViewById(R.id.re_select_room).performClick();
        ListView rooms = room.findViewById(R.id.lv_bus_type);
        // The room list fills asynchronously, so it waits for exactly one row; a user with two
        // rooms would fail this wait.
        assertTrue(waitUntil(() -> rooms.getAdapter().getCount() == 1));
        // The first row is built straight from the adapter and clicked, so it does not depend on
        // the ListView having laid out its children.
        rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.ll_left_main).performClick();
    }

    /** The home tab's add button opens the product types; choosing one makes the accounts once. */
    @Test
    public void choosingATypeMakesTheTuyaAndCameraAccountsOnce() {
        home();
        AddDevicesActivity add = pickType(TUYA_LIGHT);
        // The first pick creates the account "T"+phone and passes it on as "convername"; a phone
        // of 13800000001 gives "T13800000001".
        assertEquals("T" + phone, started(add, AddWifiActivity.class).getStringExtra("convername"));
        assertEquals("T" + phone, CloudStore.userByName(phone).tuname);
        tap(add, CAMERA);
        Intent lead = started(add, ILeadActivity.class);
        assertEquals("I" + phone, lead.getStringExtra("convername"));
        // The camera guide also receives "convertserice" set to "1".
        assertEquals("1", lead.getStringExtra("convertserice"));
        assertEquals("I" + phone, CloudStore.userByName(phone).ithuname);

        // Once both accounts exist, picking again passes an empty "convername", so the accounts
        // are created only once per user.
        tap(add, TUYA_LIGHT);
        assertEquals("", started(add, AddWifiActivity.class).getStringExtra("convername"));
        tap(add, CAMERA);
        assertEquals("", started(add, ILeadActivity.class).getStringExtra("convername"));
    }

    @Test
    public void tuyaLightPairsThenIsRegistered() {
        home();
        AddWifiActivity wifi = next(pickType(TUYA_LIGHT), AddWifiActivity.class);
        String devId = "tuya" + phone;
        // The pairing device is powered on before the Wi-Fi step, so binding finds it. Its id is
        // what ends up registered as the device's mac.
        TuyaCloud.powerOnForPairing(devId, "灯", "{\"1\":false,\"2\":\"white\"}");
        AddSelectRoomActivity room = joinWifi(wifi);

        CloudStore.Device d = register(room, "卧室灯");
        assertEquals(devId, d.mac);
        // The light is stored with type "2" and series 2.
        assertEquals("2", d.type);
        assertEquals(2, d.series);
    }

    @Test
    public void kPlugIsProvisionedThenRegisteredWithItsPassword() {
        // The phone has to be on Wi-Fi before login, or the plug cannot be provisioned.
        wifiConnected("home");
        home();
        AddSelectRoomActivity room = joinWifi(next(pickType(K_PLUG), AddWifiActivity.class));
        // The plug already holds the typed Wi-Fi password before anything is registered.
        assertEquals("homepass", NorvoroPlug.get().password);

        CloudStore.Device d = register(room, "插座");
        assertEquals(NorvoroPlug.MAC, d.mac);
        // The record keeps the plug's own MAC and device password, not the Wi-Fi password.
        assertEquals(NorvoroPlug.DEVICE_PASSWORD, d.pwd);
        assertEquals("3", d.type);
        assertEquals(3, d.series);
    }

    @Test
    public void xLampIsSetUpOverUdpThenRegistered() {
        home();
        AddSelectRoomActivity room = xLamp();
        assertEquals("homepass", XWifiDevice.pwd);

        CloudStore.Device d = register(room, "台灯");
        // The stored MAC has a hyphen after every pair of characters but the last, because the
        // lookahead (?!$) skips the final pair: "a1b2c3" becomes "a1-b2-c3".
        assertEquals(XWifiDevice.mac.replaceAll("(..)(?!$)", "$1-"), d.mac);
        assertEquals("7", d.type);
        assertEquals(5, d.series);
    }

    /** A factory-fresh central host's QR code, as the camera sees it. */
    private static String showQrCode() throws Exception {
        // Encodes a fresh host code as a 300x300 QR matrix and paints each module black or white
        // into a bitmap.
        String text = CloudStore.newCcuQrCode();
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Non-word characters become underscores so the code can name a file: "a:b/c" gives
        // "a_b_c.png" under target/qr.
        File png = new File("target/qr/" + text.replaceAll("\\W", "_") + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Points the scan screen's frame source at the saved PNG; clearQrCode removes the property
        // after the test.
        System.setProperty("qrcode.frame", png.getAbsolutePath());
        return text;
    }

    @Test
    public void centralHostIsBoundByScanningItsQrCode() throws Exception {
        home();
        String qr = showQrCode();
        // The permission is granted before the scan screen opens, so no request is shown; the
        // refusal test grants it only after the request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = next(pickType(HOST), ScanActivity.class);
        CloudStore.Ccu host = ccu(qr);
        // The scan screen finishing marks the bind, after which the host's owner must be this
        // user.
        assertTrue(waitUntil(scan::isFinishing));
        assertEquals(userId(), host.owner);
        // The host's ids reach the "CCUID" and "CCUIDNAME" preferences after the scan, so this
        // waits rather than reading at once.
        assertTrue(waitUntil(() -> host.kznCcuId.equals(BaseUitls.getString(app, "CCUID", ""))));
        assertEquals(host.kznDeviceId, BaseUitls.getString(app, "CCUIDNAME", ""));
    }

    @Test
    public void zigbeeDoorSensorJoinsTheHostThenIsRegistered() {
        phone = newUser();
        // Unlike home(), this test gives the host to the user before login, so the app starts with
        // a bound host.
        CloudStore.Ccu host = ccu(CloudStore.newCcuQrCode());
        host.owner = CloudStore.userByName(phone).id;
        main = login(phone).get();
        assertTrue(waitUntil(() -> host.kznCcuId.equals(BaseUitls.getString(app, "CCUID", ""))));
        // Locks on CloudStore.class, the same lock the tests take around CloudStore's maps, while
        // waiting for pushClients to hold this user's id before pairing starts.
        assertTrue(waitUntil(() -> {
            synchronized (CloudStore.class) {
                return CloudStore.pushClients.containsValue(userId());
            }
        }));
        // A door contact is put into pairing before the sensor screen opens; ScanNetActivity then
        // goes on to the room screen with no tap.
        CloudStore.pairingDevice("KONKE_ZIGBEE_DOORCONTACT");
        ScanNetActivity net = next(pickType(DOOR_SENSOR), ScanNetActivity.class);
        AddSelectRoomActivity room = next(net, AddSelectRoomActivity.class);

        CloudStore.Device d = register(room, "门磁");
        assertEquals("10", d.type);
        assertEquals(6, d.series);
        // The sensor is registered under the host's kznCcuId, and the host's joined list is left
        // empty.
        assertEquals(host.kznCcuId, d.kznCcuId);
        assertTrue(host.joined.isEmpty());
    }

    /** A camera up to AddSelectRoomActivity: the guides, the Wi-Fi, the sound wave heard by a camera in set-up mode. */
    private AddSelectRoomActivity bindCamera(String sid, String mac) {
        ILeadActivity lead = next(pickType(CAMERA), ILeadActivity.class);
        lead.findViewById(R.id.btn_next_step).performClick();
        ICloseActivity close = next(lead, ICloseActivity.class);
        close.findViewById(R.id.btn_next_step).performClick();
        IWifiActivity wifi = next(close, IWifiActivity.class);
        // The SSID field is prefilled from wifiConnected("home"), so only the password is typed.
        assertEquals("home", ((EditText) wifi.findViewById(R.id.edit_wifiname)).getText().toString());
        type(wifi, R.id.edit_wifipwd, "homepass");
        wifi.findViewById(R.id.btn_bind).performClick();
        IBindActivity bind = next(wifi, IBindActivity.class);
        CameraCloud.powerOnForBinding("{sid:'" + sid + "',macAddress:'" + mac + "',type:'1'}");
        bind.findViewById(R.id.btn_next_step).performClick();
        AddSelectRoomActivity room = next(bind, AddSelectRoomActivity.class);
        // The app's "GGG" log line that names this mac and sid can appear after the room screen
        // has opened, hence the wait.
        assertTrue(waitUntil(() -> logs("GGG", "mDevMac" + mac + " sid " + sid) > 0)); // it has found the new camera
        return room;
    }

    @Test
    public void cameraIsBoundBySoundWaveThenRegistered() {
        wifiConnected("home");
        home();
        // The sid and MAC are derived from phone, so each test's camera differs from other users'
        // cameras.
        CloudStore.Device d = register(bindCamera("s" + phone, "m" + phone), "门口");
        assertEquals("m" + phone, d.mac);
        assertEquals("1", d.type);
        assertEquals(1, d.series);
    }

    /** Mended at AddSelectRoomActivity.java:232: of several listed cameras the one not known before is the new one. */
    @Test
    public void leavingANewCameraAmongSeveralUnbindsThatCamera() {
        wifiConnected("home");
        home();
        String me = "I" + phone;
        // Three cameras are listed under the user's camera account. Camera c is then deleted
        // through the SDK, so binding c again makes it the one new camera among several.
        for (String c : new String[] {"c", "a", "b"}) {
            CameraCloud.addCamera(me, "{sid:'" + c + phone + "',macAddress:'m" + c + phone + "'}");
        }
        // -9 is a sentinel that no callback status matches, so each wait can tell that a callback
        // has arrived.
        int[] status = {-9};
        ITHKDeviceManager sdk = new ITHKDeviceManager(app);
        sdk.setDeleteDeviceListener(s -> status[0] = s);
        sdk.deleteDeviceForSid("c" + phone);
        assertTrue(waitUntil(() -> status[0] == 0));

        AddSelectRoomActivity room = bindCamera("c" + phone, "mc" + phone);
        // Leaving the room screen and confirming the dialog is what should unbind the camera that
        // was just bound.
        room.findViewById(R.id.rl_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(waitUntil(room::isFinishing));
        // The list callback adds 10, so its success shows as 10 and cannot be confused with the
        // delete's 0 still held in status[0].
        sdk.setGetDeivceListListener(s -> status[0] = s + 10);
        sdk.getDeviceListPage(1, 100);
        assertTrue(waitUntil(() -> status[0] == 10));
        // After the unbind, a and b are still listed and only c is gone.
        assertTrue(sdk.deviceListJsonChar.contains("ma" + phone) && sdk.deviceListJsonChar.contains("mb" + phone));
        assertFalse(sdk.deviceListJsonChar.contains("mc" + phone));
    }

    /** Mended at AddSelectRoomActivity.java:395: a room the cloud refuses is not reported as added (nor its type kept for the next). */
    @Test
    public void registeringChecksNameRoomAndTheCloudsAnswers() {
        home();
        // Gives a lamp MAC unique to this user, "00aabbcc" followed by the phone from its eighth
        // character on.
        XWifiDevice.mac = "00aabbcc" + phone.substring(7);
        CloudStore.User other = CloudStore.userByName(newUser());
        // Another user already owns the same lamp, stored with the hyphenated MAC, so this user's
        // bind has to be refused.
        CloudStore.addDevice(other.id, CloudStore.addRoom(other.id, "客厅", 0).id,
                XWifiDevice.mac.replaceAll("(..)(?!$)", "$1-"), "灯", "7", 5);
        // An existing room with this name makes the popup's later attempt to add it again fail.
        CloudStore.addRoom(userId(), "客厅", 0);
        AddSelectRoomActivity room = xLamp();

        type(room, R.id.m_input_edit, "台灯");
        room.findViewById(R.id.btn_bind_sure).performClick();
        // Naming the device without choosing a room gives the incomplete-information toast.
        assertEquals("信息不完全", ShadowToast.getTextOfLatestToast());
        room.findViewById(R.id.re_add_room).performClick();
        // A room type is picked before the refused name; the final check shows this type is not
        // carried over to the next room added.
        pickInPopup(7);
        typeInPopup(R.id.medit_rmname, "客厅", R.id.btn_andy_sure);
        assertTrue(toasted("房间名称已存在"));
        // The refused room was never added, so the pre-made room is still the only one to pick.
        pickRoom(room);
        room.findViewById(R.id.btn_bind_sure).performClick();
        assertTrue(toasted("设备已被其他用户绑定"));
        assertNotStarted(room, MainActivity.class);
        // The refused bind left nothing in the room and did not return to MainActivity.
        assertEquals(0, CloudStore.devicesOf(userId(), CloudStore.roomsOf(userId()).get(0).id).size());
        addRoom(room, "会客厅");
        assertTrue(toasted("恭喜添加成功"));
        // The room added next is the user's second room and has type 0, not the type picked for
        // the refused room.
        assertEquals(0, CloudStore.roomsOf(userId()).get(1).type);
    }

    @Test
    public void scanningAsksForTheCameraAndRefusesAHostBoundByAnother() throws Exception {
        home();
        CloudStore.Ccu host = ccu(showQrCode());
        // The host belongs to another new user, so scanning its code has to be refused.
        host.owner = CloudStore.userByName(newUser()).id;
        ScanActivity scan = next(pickType(HOST), ScanActivity.class);
        // idle lets the scan screen request the camera permission, which it does with request code
        // 999.
        idle();
        assertEquals(999, shadowOf(scan).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered by calling the result callback directly with the same code.
        scan.onRequestPermissionsResult(999, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(toasted("设备已经被绑定，请退出"));
        // After the refusal toast the screen stays open and the host keeps its other owner.
        assertFalse(scan.isFinishing());
        assertNotEquals(userId(), host.owner);
    }

    @Test
    public void addScreenNeedsAHostForSubDevicesAndKeepsAnExistingTuyaAccount() {
        home();
        // The Tuya account exists in TuyaCloud but not on the user record. Picking the light must
        // still pass it on and record it as tuname.
        TuyaCloud.addAccount("T" + phone, "T" + phone);
        AddDevicesActivity add = pickType(DOOR_SENSOR);
        // With no host bound, picking the door sensor only shows a toast and starts no
        // ScanNetActivity.
        assertEquals("中控主机没有绑定，请绑定中控主机", ShadowToast.getTextOfLatestToast());
        assertNotStarted(add, ScanNetActivity.class);
        tap(add, TUYA_LIGHT);
        assertEquals("T" + phone, started(add, AddWifiActivity.class).getStringExtra("convername"));
        assertEquals("T" + phone, CloudStore.userByName(phone).tuname);
    }
}
