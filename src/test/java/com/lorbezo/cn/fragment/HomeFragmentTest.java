/*
 * Drives the home tab of the main screen against the CloudStore, TuyaCloud and CameraCloud classes
 * that each test seeds first. A test calls user to create an account with one room and a Tuya
 * account, then adds devices with device. open logs in and keeps the controller in main, which the
 * lookup helpers read. Checks cover the weather row, the room list, grid icons and battery states,
 * and which screen a card's name bar opens with which extras. They also cover switching by icon
 * and by voice, adding rooms and running scenes. Voice input and the located city go through
 * system properties, which clearSettings removes after each test; most checks poll with waitUntil
 * instead of asserting at once.
 */
package com.lorbezo.cn.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;
import com.lorbezo.cn.ui.CurtainMachineActivity;
import com.lorbezo.cn.ui.HomeDeviceInfoActivity;
import com.lorbezo.cn.ui.K2DevControlActivty;
import com.lorbezo.cn.ui.ShortcutSenceActivity;
import com.lorbezo.cn.ui.SirenActivity;
import com.lorbezo.cn.ui.SmartLockActivity;
import com.lorbezo.cn.ui.SolrinorOperateActivity;
import com.lorbezo.cn.ui.TDevContorlActivity;
import com.lorbezo.cn.ui.TDevContorlLineActivity;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.ui.XDevContorlActivity;
import com.solrinor.camera.control.CameraCloud;
import com.tuya.smart.sdk.TuyaCloud;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStore;

/**
 * The home tab: rooms on the left, the devices of the chosen room on the right. Its add button opens
 * the product types in AddDevicesTest, its alarm popup is in MainActivityTest, the colour lamp's tile in LampScreensTest.
 */
public class HomeFragmentTest extends AppTest {
    /**
     * Set by open and read by view, bound, card and shows, so those helpers only work after open
     * has run.
     */
    private ActivityController<MainActivity> main;
    private String phone;
    /**
     * Numeric CloudStore id of the user created by user, used for rooms, devices, scenes and the
     * intent extras checked in tap.
     */
    private int uid;
    /**
     * Id of the room user creates; device puts every device it makes into it.
     */
    private int room;

    @After
    public void clearSettings() {
        // System properties are global to the JVM, so without clearing them a city or utterance
        // set in one test would still be set in the next.
        System.clearProperty("baidu.location.city");
        System.clearProperty("baidu.speech.text");
    }

    /** A new user with a room 客厅 and accounts at the Tuya and camera clouds. */
    private void user() {
        phone = newUser();
        // The account is looked up by its phone name to get the numeric id the other CloudStore
        // calls take.
        uid = CloudStore.userByName(phone).id;
        // The last argument is the room type: this room gets 0, while the bedrooms other tests add
        // get 1.
        room = CloudStore.addRoom(uid, "客厅", 0).id;
        // The Tuya account's name and password are both "T" plus the phone, the same name later
        // passed to TuyaCloud.addDevice.
        TuyaCloud.addAccount("T" + phone, "T" + phone);
    }

    private CloudStore.Device device(String name, String type, int series) {
        // The mac is "M", the uid, "-" and the name, so uid 5 and 台灯 give "M5-台灯"; it stays unique
        // only while device names differ within a test.
        return CloudStore.addDevice(uid, room, "M" + uid + "-" + name, name, type, series);
    }

    private MainActivity open() {
        // login returns the controller rather than the activity, and main.get() is read afresh by
        // each helper.
        main = login(phone);
        return main.get();
    }

    private View view(int id) {
        return main.get().findViewById(id);
    }

    private View bound(String name) {
        return bound(main.get(), name);
    }

    private View card(String name) {
        return card(main.get(), name);
    }

    private boolean shows(String name, int iconRes) {
        // Polls until the grid icon of the named device equals the given resource; the result is
        // waitUntil's, so callers assert on it.
        return waitUntil(() -> gridIcon(main.get(), name) == iconRes);
    }

    private void say(String words) {
        // The utterance is set before btn_start is clicked, so it is in place when the voice flow
        // starts; a later say overwrites it and clearSettings removes it.
        System.setProperty("baidu.speech.text", words);
        view(R.id.btn_start).performClick();
    }

    /** The city the main screen locates fills the weather row and is kept. */
    @Test
    public void weatherRowShowsTheLocatedCity() {
        user();
        // Set before open so the city is already in place when the main screen starts.
        System.setProperty("baidu.location.city", "北京市");
        open();
        // Only the temperature is polled; once it shows, the other weather fields are asserted
        // directly.
        assertTrue(waitUntil(() -> "19°".equals(((TextView) view(R.id.frag_home_temp)).getText().toString())));
        assertEquals("北京市", ((TextView) view(R.id.tv_location)).getText().toString());
        // The located city is also saved in preferences under the key shanghaiCity.
        assertEquals("北京市", BaseUitls.getString(main.get(), "shanghaiCity", ""));
        assertEquals("35%", ((TextView) view(R.id.tv_water)).getText().toString());
        assertEquals("75", ((TextView) view(R.id.frag_home_pm)).getText().toString());
        assertEquals("98", ((TextView) view(R.id.tv_opm)).getText().toString());
    }

    /** The common room and the user's rooms on the left; picking one shows its devices. */
    @Test
    public void roomListShowsTheRoomsAndPickingOneShowsItsDevices() {
        user();
        device("台灯", "3", 3);
        int bedroom = CloudStore.addRoom(uid, "卧室", 1).id;
        // isCommon 0 keeps the bed lamp off the first room's grid, which bound("床头灯") returning
        // null confirms.
        CloudStore.addDevice(uid, bedroom, "M" + uid + "-bed", "床头灯", "3", 3).isCommon = 0;
        open();
        card("台灯");
        assertEquals(null, bound("床头灯"));
        ListView left = (ListView) view(R.id.lv_left);
        // Three rows: the common entry first, then 客厅 and 卧室. The icons show the first row open
        // and the other two closed.
        assertTrue(waitUntil(() -> left.getCount() == 3));
        int[] icons = {R.mipmap.app_iv_recomand_open, R.mipmap.app_iv_livingroom_close, R.mipmap.app_iv_masterroom_close};
        for (int i = 0; i < 3; i++) {
            assertEquals(icons[i], icon(left.getAdapter().getView(i, null, left).findViewById(R.id.iv_img)));
        }
        // The row view for position 2 is inflated afresh with a null convertView, and clicking its
        // ll_left_main picks the bedroom.
        left.getAdapter().getView(2, null, left).findViewById(R.id.ll_left_main).performClick();
        card("床头灯");
        // Waits for the grid to drop the first room's device after the switch.
        assertTrue(waitUntil(() -> bound("台灯") == null));
        assertEquals("卧室", ((TextView) view(R.id.tv_title)).getText().toString());
    }

    @Test
    public void gridShowsEachDevicesState() {
        user();
        // isStatus 1 gives 台灯 the on icon; online 0 gives 风扇 the off icon.
        device("台灯", "3", 3).isStatus = 1;
        device("风扇", "4", 3).online = 0;
        CloudStore.Device lock = device("门锁", "16", 6);
        CloudStore.reportState(lock.id, "on", "true");
        // A power of 15 makes the lock card show iv_power with the battery_low icon.
        CloudStore.reportState(lock.id, "power", "15");
        // The Tuya device shares the mac of the CloudStore device, and its dp "1" value true is
        // what gives 彩灯 the on icon.
        TuyaCloud.addDevice("T" + phone, device("彩灯", "2", 2).mac, "彩灯", "{\"1\":true,\"2\":\"white\"}");
        open();
        card("台灯");
        assertTrue(shows("彩灯", R.mipmap.app_t_on));
        assertEquals(R.mipmap.app_k_mini_on, gridIcon(main.get(), "台灯"));
        assertEquals(R.mipmap.app_k_mini_off, gridIcon(main.get(), "风扇"));
        assertEquals(R.mipmap.app_wl_lock_on, gridIcon(main.get(), "门锁"));
        ImageView battery = card("门锁").findViewById(R.id.iv_power);
        assertEquals(View.VISIBLE, battery.getVisibility());
        assertEquals(R.mipmap.battry_low, icon(battery));
    }

    @Test
    public void aStatePushRedrawsTheGridPastItsCache() {
        user();
        CloudStore.Device lock = device("门锁", "16", 6);
        open();
        // Waiting for the off icon first means the grid has been drawn once, so the next change
        // must come from the push and not from the first load.
        assertTrue(shows("门锁", R.mipmap.app_wl_lock_off));
        // Waits until a push client is registered for this uid, so the following report has a
        // client to go to.
        assertTrue(waitUntil(() -> CloudStore.pushClients.containsValue(uid)));
        CloudStore.reportState(lock.id, "on", "true");
        assertTrue(shows("门锁", R.mipmap.app_wl_lock_on));
        // The lock goes offline before the next report; the only card in the grid, child 0, then
        // hides its battery icon.
        lock.online = 0;
        CloudStore.reportState(lock.id, "on", "false");
        RecyclerView grid = (RecyclerView) view(R.id.lv_right);
        assertTrue(waitUntil(() -> grid.getChildAt(0).findViewById(R.id.iv_power).getVisibility() == View.INVISIBLE));
    }

    /** Taps the card's name bar and returns the screen it opens, checking the extras every screen reads. */
    private Intent tap(CloudStore.Device d, Class<?> screen) {
        // re_bottom is the name bar of the card; tapping the icon (item_room_iv) switches the
        // device instead.
        card(d.name).findViewById(R.id.re_bottom).performClick();
        Intent next = started(main.get(), screen);
        // The camera screen takes its ids as strings, checked at the end of the test, so the int
        // extras are skipped for it.
        if (screen != SolrinorOperateActivity.class) {
            assertEquals(uid, next.getIntExtra("userid", 0));
            assertEquals(d.id, next.getIntExtra("deviceid", 0));
            assertEquals(d.name, next.getStringExtra("devicename"));
            // iscommon is 1 for every device created through device in these tests.
            assertEquals(1, next.getIntExtra("iscommon", 0));
        }
        return next;
    }

    @Test
    public void tappingADeviceOpensTheScreenOfItsKind() {
        user();
        CloudStore.Device k = device("插座", "3", 3);
        CloudStore.Device k2 = device("K2", "5", 3);
        // isStatus 1 is passed on as the devstate extra 1, while the X lamp's default passes 0.
        k2.isStatus = 1;
        CloudStore.Device cam = device("门口", "0", 1);
        CloudStore.Device lamp = device("彩灯", "2", 2);
        CloudStore.Device strip = device("灯带", "6", 2);
        CloudStore.Device x = device("X灯", "7", 5);
        CloudStore.Device door = device("门磁", "10", 6);
        CloudStore.Device curtain = device("窗帘", "15", 6);
        // The JSON string "OPEN" arrives as the boolean extra switchStatus true, and motorPos 40
        // as an int.
        CloudStore.reportState(curtain.id, "switchStatus", "\"OPEN\"");
        CloudStore.reportState(curtain.id, "motorPos", "40");
        CloudStore.Device lock = device("门锁", "16", 6);
        // The lock's power 70 is passed under the extra name motorPos, as the assertion below
        // shows.
        CloudStore.reportState(lock.id, "power", "70");
        CloudStore.Device panel = device("面板", "18", 6);
        CloudStore.reportState(panel.id, "power", "66");
        // dp "1" true and false become the devicestate extras of the lamp and the strip.
        TuyaCloud.addDevice("T" + phone, lamp.mac, "彩灯", "{\"1\":true,\"2\":\"white\",\"3\":25,\"4\":255,\"5\":\"ff0000\"}");
        TuyaCloud.addDevice("T" + phone, strip.mac, "灯带", "{\"1\":false,\"2\":\"white\",\"3\":25,\"4\":255,\"5\":\"ff0000\",\"6\":\"scene\"}");
        // The camera account name is "I" plus the phone, and sid "SID" plus the device id ties the
        // camera to the CloudStore device by its mac.
        CameraCloud.addCamera("I" + phone, "{\"sid\":\"SID" + cam.id + "\",\"macAddress\":\"" + cam.mac + "\",\"name\":\"门口\"}");
        open();

        tap(k, HomeDeviceInfoActivity.class);
        Intent i = tap(k2, K2DevControlActivty.class);
        assertEquals(k2.kid, i.getStringExtra("kid"));
        assertEquals(1, i.getIntExtra("devstate", 0));
        i = tap(x, XDevContorlActivity.class);
        assertEquals(0, i.getIntExtra("devstate", 1));
        i = tap(lamp, TDevContorlActivity.class);
        assertEquals(lamp.mac, i.getStringExtra("devimac"));
        assertTrue(i.getBooleanExtra("devicestate", false));
        i = tap(strip, TDevContorlLineActivity.class);
        assertEquals(strip.mac, i.getStringExtra("devimac"));
        assertFalse(i.getBooleanExtra("devicestate", true));
        tap(door, SirenActivity.class);
        i = tap(curtain, CurtainMachineActivity.class);
        assertTrue(i.getBooleanExtra("switchStatus", false));
        assertEquals(40, i.getIntExtra("motorPos", 0));
        assertEquals(70, tap(lock, SmartLockActivity.class).getIntExtra("motorPos", 0));
        assertEquals(66, tap(panel, ShortcutSenceActivity.class).getIntExtra("power", 0));
        i = tap(cam, SolrinorOperateActivity.class);
        assertEquals("SID" + cam.id, i.getStringExtra("sid"));
        assertEquals(String.valueOf(cam.id), i.getStringExtra("deviceid"));
        assertEquals("门口", i.getStringExtra("devicename"));
        assertEquals(String.valueOf(uid), i.getStringExtra("userid"));
        assertEquals("0", i.getStringExtra("alarmStatus"));
    }

    @Test
    public void tappingAnIconSwitchesTheDevice() {
        user();
        CloudStore.Device plug = device("台灯", "3", 3);
        CloudStore.Device lamp = device("彩灯", "2", 2);
        CloudStore.Device cam = device("门口", "1", 1);
        CloudStore.Device siren = device("警报", "17", 6);
        CloudStore.reportState(siren.id, "on", "true");
        TuyaCloud.addDevice("T" + phone, lamp.mac, "彩灯", "{\"1\":true,\"2\":\"colour\"}");
        CameraCloud.addCamera("I" + phone, "{\"sid\":\"SID" + cam.id + "\",\"macAddress\":\"" + cam.mac + "\"}");
        open();
        // Tapping the icon of a device whose state is 0 turns it on both in the grid and in
        // CloudStore.
        card("台灯").findViewById(R.id.item_room_iv).performClick();
        assertTrue(shows("台灯", R.mipmap.app_k_mini_on));
        assertEquals(1, plug.isStatus);
        assertTrue(shows("彩灯", R.mipmap.app_t_on));
        // The colour lamp starts in mode "colour"; the tap sets dp "1" to false and dp "2" to
        // "white".
        card("彩灯").findViewById(R.id.item_room_iv).performClick();
        assertTrue(shows("彩灯", R.mipmap.app_t_off));
        assertEquals(false, TuyaCloud.device(lamp.mac).getDps().get("1"));
        assertEquals("white", TuyaCloud.device(lamp.mac).getDps().get("2"));
        card("门口").findViewById(R.id.item_room_iv).performClick();
        // Tapping a camera's icon starts a stream for its sid.
        assertTrue(CameraCloud.streams.contains("SID" + cam.id));
        // The siren reported on; tapping it ends in a toast containing 成功.
        card("警报").findViewById(R.id.item_room_iv).performClick();
        assertTrue(toasted("成功"));
    }

    @Test
    public void anOfflineDeviceIsNotSwitched() {
        user();
        CloudStore.Device plug = device("台灯", "3", 3);
        plug.online = 0;
        CloudStore.Device lamp = device("彩灯", "2", 2);
        TuyaCloud.addDevice("T" + phone, lamp.mac, "彩灯", "{\"1\":false}");
        // Only the Tuya cloud marks the lamp offline, while the plug is offline through its
        // CloudStore field; both must give the same toast.
        TuyaCloud.setOnline(lamp.mac, false);
        open();
        card("台灯").findViewById(R.id.item_room_iv).performClick();
        assertTrue(toasted("设备离线"));
        // Clears earlier toasts so the second check cannot pass on the first toast.
        ShadowToast.reset();
        card("彩灯").findViewById(R.id.item_room_iv).performClick();
        assertTrue(toasted("设备离线"));
        // Neither refused tap changed any stored state.
        assertEquals(0, plug.isStatus);
        assertEquals(false, TuyaCloud.device(lamp.mac).getDps().get("1"));
    }

    private PopupWindow addRoomPopup() {
        // The add button has the id ll_left_main, the same id each room row uses, so it is
        // searched among the list's siblings rather than with findViewById.
        ViewGroup column = (ViewGroup) view(R.id.lv_left).getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i).getId() == R.id.ll_left_main) {
                column.getChildAt(i).performClick();
            }
        }
        assertTrue(popup().isShowing());
        return popup();
    }

    @Test
    public void addARoomFromThePopup() {
        user();
        open();
        ListView left = (ListView) view(R.id.lv_left);
        // Two rows before adding: the common entry and the room made by user.
        assertTrue(waitUntil(() -> left.getCount() == 2));
        View popup = addRoomPopup().getContentView();
        // Picking preset 1 fills the name field with app_masterbedroom and gives the new room type
        // 1.
        pickInPopup(1);
        String name = RuntimeEnvironment.getApplication().getString(R.string.app_masterbedroom);
        assertEquals(name, ((EditText) popup.findViewById(R.id.medit_rmname)).getText().toString());
        popup.findViewById(R.id.btn_andy_sure).performClick();
        assertTrue(waitUntil(() -> left.getCount() == 3));
        // Index 1 is the new room, after the one user created.
        CloudStore.Room added = CloudStore.roomsOf(uid).get(1);
        assertEquals(name, added.name);
        assertEquals(1, added.type);

        addRoomPopup();
        // A typed name that is not a preset gives type 0.
        typeInPopup(R.id.medit_rmname, "会客厅", R.id.btn_andy_sure);
        assertTrue(waitUntil(() -> left.getCount() == 4));
        assertEquals(0, CloudStore.roomsOf(uid).get(2).type);
    }

    @Test
    public void aRoomNeedsAName() {
        user();
        open();
        PopupWindow popup = addRoomPopup();
        // A single space is refused like an empty name; the popup stays open and no room is added.
        typeInPopup(R.id.medit_rmname, " ", R.id.btn_andy_sure);
        assertTrue(toasted("房间名称不能为空"));
        assertTrue(popup.isShowing());
        assertEquals(1, CloudStore.roomsOf(uid).size());
    }

    @Test
    public void voiceSwitchesTheNamedDevice() {
        user();
        CloudStore.Device plug = device("台灯", "3", 3);
        open();
        // Waits for the grid before speaking.
        card("台灯");
        say("打开台灯");
        assertTrue(shows("台灯", R.mipmap.app_k_mini_on));
        assertEquals(1, plug.isStatus);
    }

    @Test
    public void voiceRunsAScene() {
        user();
        CloudStore.Device plug = device("台灯", "3", 3);
        // default_scene_id 1 is the scene that the phrase 我回家了 runs; its one action switches the
        // plug on.
        CloudStore.addScene(uid, "{\"default_scene_id\":1,\"icon_id\":1,\"actions\":[{\"devid\":"
                + plug.id + ",\"devOpt\":{\"action\":\"doSwitch\",\"actionArg\":{\"is_status\":\"1\"}}}]}");
        open();
        say("我回家了");
        assertTrue(waitUntil(() -> plug.isStatus == 1));
        // The spoken confirmation is read from the activity's static text-to-speech object.
        assertTrue(waitUntil(() -> "回家场景打开".equals(shadowOf(MainActivity.tts).getLastSpokenText())));
    }

    @Test
    public void turnOnAllOfAKindSwitchesOnlyThatKindAndOffTheRoomSwitchesAll() {
        user();
        CloudStore.Device lamp = device("台灯", "3", 3);
        CloudStore.Device fan = device("风扇", "4", 3);
        CloudStore.Device tuya = device("吊灯", "2", 2);
        TuyaCloud.addDevice("T" + phone, tuya.mac, "吊灯", "{\"1\":false}");
        open();
        card("台灯");
        // Switches on the Tuya lamp and the type "3" 台灯 but leaves the type "4" 风扇 off.
        say("打开全部灯");
        assertTrue(waitUntil(() -> Boolean.TRUE.equals(TuyaCloud.device(tuya.mac).getDps().get("1"))));
        assertTrue(shows("台灯", R.mipmap.app_k_mini_on));
        assertEquals(1, lamp.isStatus);
        assertEquals(0, fan.isStatus);
        // Turning the room off reaches both the Tuya lamp and the plug.
        say("关闭当前房间");
        assertTrue(waitUntil(() -> Boolean.FALSE.equals(TuyaCloud.device(tuya.mac).getDps().get("1"))));
        assertTrue(shows("台灯", R.mipmap.app_k_mini_off));
    }

    @Test
    public void voiceNamesADeviceOutsideTheRoomOrNone() {
        user();
        int bedroom = CloudStore.addRoom(uid, "卧室", 1).id;
        CloudStore.Device other = CloudStore.addDevice(uid, bedroom, "M" + uid + "-bed", "床头灯", "3", 3);
        other.isCommon = 0;
        open();
        // A named device is found even when it is not in the shown room.
        say("打开床头灯");
        assertTrue(waitUntil(() -> other.isStatus == 1));
        // A name that matches no device ends in the xpower_home_voice_reg_error toast.
        say("打开冰箱");
        assertTrue(toasted(RuntimeEnvironment.getApplication().getString(R.string.xpower_home_voice_reg_error)));
    }

    @Test
    public void sceneSwitchesTheCameraAlarm() {
        user();
        CloudStore.Device cam = device("门口", "0", 1);
        CameraCloud.addCamera("I" + phone, "{\"sid\":\"SID" + cam.id + "\",\"macAddress\":\"" + cam.mac + "\"}");
        CloudStore.addScene(uid, "{\"scene_name\":\"布防\",\"icon_id\":2,\"actions\":[{\"devid\":"
                + cam.id + ",\"devOpt\":{\"action\":\"doSwitch\",\"actionArg\":{\"is_status\":\"1\"}}}]}");
        open();
        // Tab 1 is the scene tab, whose gallery holds four default scenes; this scene makes five,
        // at index 4.
        tab(main.get(), 1);
        assertTrue(waitUntil(() -> view(R.id.id_recyclerview_horizontal) != null
                && ((RecyclerView) view(R.id.id_recyclerview_horizontal)).getAdapter().getItemCount() == 5));
        RecyclerView gallery = (RecyclerView) view(R.id.id_recyclerview_horizontal);
        // The tile is created and bound by hand rather than taken from the laid-out list, so index
        // 4 can be clicked even when it is off screen.
        RecyclerView.ViewHolder tile = gallery.getAdapter().createViewHolder(gallery, 0);
        gallery.getAdapter().bindViewHolder(tile, 4);
        tile.itemView.findViewById(R.id.id_index_gallery_item_image).performClick();
        // Running the scene sets alarmStatus "1" in the camera's alarmDic.
        assertTrue(waitUntil(() -> "1".equals(CameraCloud.camera("SID" + cam.id).optJSONObject("alarmDic").optString("alarmStatus"))));
    }
}
