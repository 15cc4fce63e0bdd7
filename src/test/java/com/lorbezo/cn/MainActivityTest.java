/*
 * Logs in a fresh account through the login screen for each test and checks what the main screen
 * does afterwards. The checks cover tab switching, a panel automation fired by device reports, the
 * push channel's binding, pings, alarms and reconnection, and the gateway login with its devices.
 * They also cover the stored CCU id, network loss and return, repeat Tuya logins and the double
 * back press. Accounts, devices, rooms and scenes are set up directly in CloudStore or TuyaCloud
 * before login() is called. Asynchronous results are awaited through waitUntil on logs, on store
 * fields or on the popup. The push tests go through loginWithPush, which waits for the previous
 * push channel to close first.
 */
package com.lorbezo.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbezo.cn.talletro.HandleCallBack;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.CommonUtils;
import com.lorbezo.cn.utils.RxApi;
import com.tuya.smart.sdk.TuyaCloud;
import com.tuya.smart.sdk.TuyaUser;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import de.greenrobot.event.EventBus;
import standin.CloudStore;
import standin.PushServer;

/** The main screen after login: tabs, automation panels, push channel, gateway, CCU id, city, network, Tuya, leaving. */
public class MainActivityTest extends AppTest {
    private ActivityController<MainActivity> main;

    /**
     * Looks up the account's numeric id in CloudStore, which the device, room and scene helpers
     * need.
     */
    private static int userId(String phone) {
        return CloudStore.userByName(phone).id;
    }

    @Test
    public void tabsSwitchTheirFragments() {
        String phone = newUser();
        main = login(phone);
        MainActivity m = main.get();
        TabLayout tabs = m.findViewById(R.id.tabain);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页 场景 设置", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        // The first child of the TabLayout is the strip of tab views. Clicking those views taps a
        // tab the way a person does, rather than calling select().
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        String[] shown = new String[1];
        // The order 1, 2, 0 means each click changes the tab, and the loop ends back on the home
        // tab.
        for (int tab : new int[] {1, 2, 0}) {
            strip.getChildAt(tab).performClick();
            idle();
            for (Fragment f : m.getSupportFragmentManager().getFragments()) {
                if (!f.isHidden()) {
                    shown[0] = f.getTag();
                    assertTrue(f.getView().isShown());
                }
            }
            // Whichever fragment is left unhidden must carry the tag of the tab just clicked, and
            // its view must be on screen.
            assertEquals(String.valueOf(tab), shown[0]);
        }
        Fragment settings = m.getSupportFragmentManager().findFragmentByTag("2");
        // The settings page labels the account with the phone number that was used to log in.
        assertEquals("账号 " + phone, ((TextView) settings.getView().findViewById(R.id.tv_setting_user)).getText());
    }

    @Test
    public void panelButtonOnTuyaRunsItsAutomation() {
        String phone = newUser();
        int uid = userId(phone);
        String panelMac = "tp" + phone;
        int room = CloudStore.addRoom(uid, "客厅", 1).id;
        int panel = CloudStore.addDevice(uid, room, panelMac, "情景面板", "6", 2).id;
        CloudStore.Device lamp = CloudStore.addDevice(uid, room, "k" + phone, "台灯", "3", 3);
        // The scene's first_action watches the panel for Switch OPEN. Its only action switches the
        // lamp on, setting is_status to 1.
        CloudStore.addScene(uid, "{\"scene_name\":\"面板开灯\",\"icon_id\":1,\"house_keeper\":\"1\","
                + "\"first_action\":{\"devid\":" + panel + ",\"devOpt\":{\"action\":\"Switch\",\"actionArg\":{\"opt\":\"OPEN\"}}},"
                + "\"actions\":[{\"index\":0,\"devid\":" + lamp.id + ",\"devOpt\":{\"action\":\"doSwitch\",\"actionArg\":{\"is_status\":\"1\"}}}]}");
        TuyaCloud.addAccount("T" + phone, "T" + phone);
        // The panel is registered in TuyaCloud under the same MAC as in CloudStore, so reports on
        // that MAC reach the app's panel listener.
        TuyaCloud.addDevice("T" + phone, panelMac, "情景面板", "{\"1\":false}");

        main = login(phone);
        assertTrue(waitUntil(() -> logs("PLAN", panelMac) > 0)); // the panel's automation is listed: its listener is on
        TuyaCloud.report(panelMac, "{\"1\":false}");
        // A false report must not run the automation. The wait's result is ignored and only gives
        // the app time to act, so the lamp can be checked to still be off.
        waitUntil(() -> logs("PLAN", "面板执行") > 0);
        assertEquals(0, lamp.isStatus);
        TuyaCloud.report(panelMac, "{\"1\":true}");
        assertTrue(waitUntil(() -> lamp.isStatus == 1));
    }

    /**
     * Reverse lookup in CloudStore.pushClients: returns the first client id bound to this user, or
     * null before any binding. It locks CloudStore.class like the other CloudStore helpers.
     */
    private static String pushClientOf(int uid) {
        synchronized (CloudStore.class) {
            for (java.util.Map.Entry<String, Integer> c : CloudStore.pushClients.entrySet()) {
                if (c.getValue() == uid) {
                    return c.getKey();
                }
            }
            return null;
        }
    }

    /** Logs in once the last main screen's push channel has closed (one channel per app). */
    private static ActivityController<MainActivity> loginWithPush(String phone) {
        assertTrue(waitUntil(() -> CommonUtils.ctxs == null));
        return login(phone);
    }

    /** The push channel binds and answers pings; an alarm pushed on it shows the home tab's popup. */
    @Test
    public void pushChannelBindsAnswersPingsAndShowsTheAlarmPopup() {
        String phone = newUser();
        int uid = userId(phone);
        CloudStore.Device door = CloudStore.addDevice(uid, CloudStore.addRoom(uid, "卧室", 2).id, "dc" + phone, "门磁", "10", 6);
        main = loginWithPush(phone);
        assertTrue(waitUntil(() -> pushClientOf(uid) != null));
        // Pong count is taken after binding. A later increase shows the app answered a ping on
        // this channel.
        int pongs = PushServer.pongs();
        assertTrue(waitUntil(() -> PushServer.pongs() > pongs));

        CloudStore.triggerAlarm(door.id);
        assertTrue(waitUntil(() -> popup() != null && popup().isShowing()));
        View pop = popup().getContentView();
        // The alarm text is split on spaces. Its fields 3 and 4, joined by a space, must equal the
        // popup's time.
        String[] alarm = door.alarms.get(0).split(" ");
        assertEquals("卧室", ((TextView) pop.findViewById(R.id.tv_room)).getText().toString());
        assertEquals("门磁 门被打开", ((TextView) pop.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(alarm[3] + " " + alarm[4], ((TextView) pop.findViewById(R.id.tv_time)).getText().toString());

        // A ping and an alarm arrive as two JSON objects in one write with no separator, so the
        // app must split them. The second alarm reuses fields 1 to 4 with another room, and the
        // popup switching to that room shows it was handled.
        PushServer.pushAll("{\"type\":\"ping\"}{\"type\":\"push\",\"pushMsgType\":\"AlarmNotifyEvent\",\"pushMsg\":{\"msg\":\"书房 "
                + String.join(" ", alarm[1], alarm[2], alarm[3], alarm[4]) + "\"}}");
        assertTrue(waitUntil(() -> "书房".equals(
                ((TextView) popup().getContentView().findViewById(R.id.tv_room)).getText().toString())));
    }

    @Test
    public void pushChannelReconnectsAfterADropInASecondLogin() {
        String phone = newUser();
        int uid = userId(phone);
        // The first main screen is closed at once, so the channel tested below belongs to the
        // second login.
        loginWithPush(phone).close();
        main = loginWithPush(phone);
        assertTrue(waitUntil(() -> pushClientOf(uid) != null));
        String first = pushClientOf(uid);
        PushServer.dropAll();
        // After the drop, the channel must be gone and a message 14 must be waiting on the main
        // handler.
        assertTrue(waitUntil(() -> CommonUtils.ctxs == null && MainActivity.myHandler.hasMessages(14)));
        // Running three simulated seconds lets that delayed message fire. The app must then bind
        // again under a client id different from the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(waitUntil(() -> pushClientOf(uid) != null && !first.equals(pushClientOf(uid))));
    }

    @Test
    public void gatewayConnectsAndItsDevicesReachTheMainScreen() {
        main = login(newUser());
        assertTrue(waitUntil(() -> logs("WWW", "登录成功") > 0));
        // The gateway login and its two devices are read from the app's WWW log. The current
        // gateway info must then hold this gateway id.
        assertTrue(waitUntil(() -> logs("WWW", "name 门磁 devID D0000002") > 0 && logs("WWW", "name 客厅灯 devID D0000001") > 0));
        assertEquals("DC16EB8ECDC1", HandleCallBack.currentGatewayInfo.getGwID());
    }

    /** With no central host bound the id kept is NOBIND (after a binding: AddDevicesTest's QR code test). */
    @Test
    public void ccuIdIsFetchedAtLogin() {
        main = login(newUser());
        MainActivity m = main.get();
        // The CCUID preference must become NOBIND, and the CCUIDNAME preference must hold the text
        // CCUIDNAME.
        assertTrue(waitUntil(() -> "NOBIND".equals(BaseUitls.getString(m, "CCUID", ""))));
        assertEquals("CCUIDNAME", BaseUitls.getString(m, "CCUIDNAME", ""));
    }

    @Test
    public void lostNetworkIsNoticedAndItsReturnIsQuiet() {
        main = login(newUser());
        MainActivity m = main.get();
        ConnectivityManager cm = (ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored for the quiet-return half of the
        // test.
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Changing the shadow alone notifies no one, so the connectivity broadcast is sent by
        // hand. idle() then runs the receiver.
        m.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("网络不给力，请检查网络设置。", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isNetConnect());

        int toasts = ShadowToast.shownToastCount();
        shadowOf(cm).setActiveNetworkInfo(net);
        m.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(m.isNetConnect());
        // The toast count is unchanged after the network returns, which shows the return produced
        // no toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void tuyaLogsInAgainWhenTheSessionIsLost() {
        String phone = newUser();
        String lamp = "tl" + phone;
        CloudStore.userByName(phone).tuname = "T" + phone; // the Tuya account the add-device screen made
        TuyaCloud.addAccount("T" + phone, "T" + phone);
        TuyaCloud.addDevice("T" + phone, lamp, "彩灯", "{\"1\":true}");
        main = login(phone);
        assertTrue(waitUntil(() -> TuyaUser.getDeviceInstance().getDev(lamp) != null));
        // Destroying the device instance stands for a lost session. The event posted next must
        // make the app log in again until the lamp is known once more.
        TuyaUser.getDeviceInstance().onDestroy();
        RxBus.getDefault().post(1013, new RxApi("API", "LOGININ")); // as the home tab does for a device Tuya lacks
        assertTrue(waitUntil(() -> TuyaUser.getDeviceInstance().getDev(lamp) != null));
    }

    @Test
    public void withoutTuyaAccountNoLoginLoop() throws InterruptedException {
        main = login(newUser());
        assertTrue(waitUntil(() -> logs("GGG", "涂鸦登录失败") > 0));
        // The number of failed Tuya logins is taken before the re-login event is posted.
        int failures = logs("GGG", "涂鸦登录失败");
        RxBus.getDefault().post(1013, new RxApi("API", "LOGININ"));
        // Gives the app 25 rounds of main-looper work about 20 ms apart, roughly half a second.
        // The failure count must stay the same, meaning the event started no new login attempt.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(failures, logs("GGG", "涂鸦登录失败"));
    }

    @Test
    public void backTwiceLeaves() {
        main = login(newUser());
        MainActivity m = main.get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        m.dispatchKeyEvent(back);
        // The first back press only shows the toast, and the screen stays open.
        assertEquals(m.getString(R.string.exit_click_again), ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        m.dispatchKeyEvent(back);
        assertTrue(m.isFinishing());
        // Taking the finished screen through pause, stop and destroy must leave it unregistered
        // from EventBus.
        main.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(m));
    }
}
