/*
 * Tests the lamp screens against TuyaCloud and the Tuya SDK objects. home() registers a lamp in
 * both CloudStore and TuyaCloud with the given data points, logs in, and waits until the SDK knows
 * the device. Screens are driven by clicks and touch(), and results are read back from dps() and
 * from icons on the screen and the home grid. A lamp with a sixth data point opens the line
 * screen. Other tests cover an older screen, an offline lamp, the info screen, and a type 7 lamp
 * that rechecks its online state on resume.
 */
package com.lorbezo.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;
import com.tuya.smart.sdk.TuyaCloud;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.CloudStore;

public class LampScreensTest extends AppTest {
    private CloudStore.Device device;
    private String devId;

    /** A new user whose Tuya lamp (those data points) is in the living room, logged in and its lamp known to the SDK. */
    MainActivity home(String dps) {
        String phone = newUser();
        device = addDevice(phone, "台灯", "2", 2);
        // The lamp's mac serves as its Tuya device id, so dps() and the TuyaCloud calls use devId.
        devId = device.mac;
        // The user's Tuya account name is "T" plus the phone, and the same name is registered in
        // TuyaCloud as both account and password.
        CloudStore.userByName(phone).tuname = "T" + phone;
        TuyaCloud.addAccount("T" + phone, "T" + phone);
        TuyaCloud.addDevice("T" + phone, devId, "台灯", dps);
        MainActivity main = login(phone).get();
        // Polling the SDK until it holds the lamp keeps tests from opening a screen before the
        // device is known there.
        assertTrue(waitUntil(() -> TuyaUser.getDeviceInstance().getDev(devId) != null));
        return main;
    }

    Map<String, Object> dps() {
        return TuyaCloud.device(devId).getDps();
    }

    /** A finger put down on the view at (x, y) of its size and lifted there. */
    static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // x and y are fractions of the view's size: 0.5 on a 200-pixel-wide view gives 100.
        float px = x * view.getWidth();
        float py = y * view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        // All three events share down time t and are 50 ms apart, so the view receives one
        // complete gesture at a single point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, px, py, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, px, py, 0));
    }

    /** The colour lamp's screen switches, colours and dims it; the home grid shows its new state. */
    @Test
    public void colourLampSwitchesColoursDimsAndShowsItsStateAtHome() {
        MainActivity main = home("{\"1\":false,\"2\":\"white\",\"3\":25,\"4\":0,\"5\":\"ff0000\"}");
        TDevContorlActivity lamp = openFromHome(main, "台灯", TDevContorlActivity.class);
        ImageView power = lamp.findViewById(R.id.iv_dev_contol);
        power.performClick();
        assertTrue(waitUntil(() -> icon(power) == R.mipmap.app_t_switchon));
        assertEquals(true, dps().get("1"));
        assertEquals(R.mipmap.app_t_on, gridIcon(main, "台灯"));

        // A touch at the colour view's right edge, halfway down, stores a colour in point 6 and
        // switches point 2 to scene.
        touch(lamp.findViewById(R.id.colorv), 1f, 0.5f);
        assertTrue(waitUntil(() -> "ff00000168ffff".equals(dps().get("6"))));
        assertEquals("scene", dps().get("2"));

        SeekBar light = lamp.findViewById(R.id.sb_light);
        // The brightness bar switches point 2 back to white and stores its progress plus 25 in
        // point 3, so a progress of 100 is sent as 125.
        touch(light, 0.5f, 0.5f);
        assertTrue(waitUntil(() -> "white".equals(dps().get("2"))));
        assertEquals(light.getProgress() + 25, dps().get("3"));

        lamp.findViewById(R.id.btn_ban).performClick();
        assertTrue(waitUntil(() -> "scene_3".equals(dps().get("2"))));

        SeekBar warmth = lamp.findViewById(R.id.sb_bri);
        touch(warmth, 0.8f, 0.5f);
        // The warmth bar's progress is sent unchanged as point 4.
        assertTrue(waitUntil(() -> Integer.valueOf(warmth.getProgress()).equals(dps().get("4"))));
    }

    @Test
    public void lampOfSixDataPointsOpensTheLineScreen() {
        MainActivity main = home("{\"1\":true,\"2\":\"white\",\"3\":25,\"4\":0,\"5\":\"ff0000\",\"6\":\"\"}");
        TDevContorlLineActivity lamp = openFromHome(main, "台灯", TDevContorlLineActivity.class);
        ImageView power = lamp.findViewById(R.id.iv_dev_contol);
        // Point 1 is true in the seeded data, so the screen opens showing the open icon.
        assertEquals(R.mipmap.k_device_open_andy, icon(power));
        power.performClick();
        assertTrue(waitUntil(() -> icon(power) == R.mipmap.k_device_close_andy));
        assertEquals(false, dps().get("1"));
        assertEquals(R.mipmap.app_t_off, gridIcon(main, "台灯"));
        lamp.findViewById(R.id.btn_yue).performClick();
        assertTrue(toasted("成功"));
        assertEquals("scene", dps().get("2"));
        assertEquals("0052ff0168ffff", dps().get("6"));
    }

    @Test
    public void olderLampScreenSwitchesAndDims() {
        MainActivity main = home("{\"1\":false,\"2\":\"white\",\"3\":25,\"4\":0}");
        // The older screen is built from an intent carrying the user id, name, mac and current
        // state, not opened from the grid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TOprerateActivity.class)
                .putExtra("userid", device.userId).putExtra("devicename", "台灯").putExtra("devimac", devId)
                .putExtra("devicestate", false);
        ActivityController<TOprerateActivity> screen = Robolectric.buildActivity(TOprerateActivity.class, intent).setup();
        TOprerateActivity lamp = screen.get();
        ImageView power = lamp.findViewById(R.id.iv_dev_contol);
        power.performClick();
        assertTrue(waitUntil(() -> icon(power) == R.mipmap.app_t_switchon));
        assertEquals(true, dps().get("1"));
        assertEquals(R.mipmap.app_t_on, gridIcon(main, "台灯"));
        lamp.findViewById(R.id.btn_xiu).performClick();
        // btn_xiu sets point 2 to colour; the brightness touch below must set it back to white.
        assertTrue(waitUntil(() -> "colour".equals(dps().get("2"))));
        SeekBar light = lamp.findViewById(R.id.sb);
        touch(light, 0.3f, 0.5f);
        // This screen also adds 25 to the bar's progress for point 3.
        assertTrue(waitUntil(() -> Integer.valueOf(light.getProgress() + 25).equals(dps().get("3"))));
        assertEquals("white", dps().get("2"));
        SeekBar warmth = lamp.findViewById(R.id.sb2);
        touch(warmth, 0.6f, 0.5f);
        assertTrue(waitUntil(() -> Integer.valueOf(warmth.getProgress()).equals(dps().get("4"))));
        screen.close();
    }

    @Test
    public void lampOfflineRefusesAndKeepsItsIcon() {
        MainActivity main = home("{\"1\":false,\"2\":\"white\"}");
        TDevContorlActivity lamp = openFromHome(main, "台灯", TDevContorlActivity.class);
        // The lamp goes offline only after its screen opened, so the tap is refused with a toast
        // and neither the icon nor point 1 changes.
        TuyaCloud.setOnline(devId, false);
        ImageView power = lamp.findViewById(R.id.iv_dev_contol);
        power.performClick();
        assertTrue(toasted("失败"));
        assertEquals(R.mipmap.app_t_switchoff, icon(power));
        assertEquals(false, dps().get("1"));
    }

    @Test
    public void lampInfoRenamesFavouritesAndDeletes() {
        MainActivity main = home("{\"1\":false,\"2\":\"white\"}");
        TDevContorlActivity lamp = openFromHome(main, "台灯", TDevContorlActivity.class);
        lamp.findViewById(R.id.rl_add).performClick();
        TInfoActivity info = next(lamp, TInfoActivity.class);

        info.findViewById(R.id.re_rename).performClick();
        typeInPopup(R.id.tv_content2, "床头灯", R.id.btn_sure);
        TextView title = info.findViewById(R.id.tv_fu_title);
        assertTrue(waitUntil(() -> "床头灯".equals(title.getText().toString())));
        assertEquals("床头灯", device.name);

        info.findViewById(R.id.re_add_recommad).performClick();
        assertTrue(toasted("移除常用成功"));
        assertEquals(0, device.isCommon);

        info.findViewById(R.id.re_remove_dev).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // This confirm button's id comes from the SweetAlert library's R class, not the app's.
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        started(info, MainActivity.class);
        // Deleting removes the lamp from both TuyaCloud and CloudStore.
        assertNull(TuyaCloud.device(devId));
        assertFalse(CloudStore.devices.containsKey(device.id));
    }

    @Test
    public void xLampSwitchesWhenOnlineOnly() {
        String phone = newUser();
        // A type 7 device opens XDevContorlActivity, built here from the started intent so the
        // test can pause and resume it.
        CloudStore.Device x = addDevice(phone, "射灯", "7", 5);
        MainActivity main = login(phone).get();
        tapDevice(main, "射灯");
        ActivityController<XDevContorlActivity> screen = Robolectric.buildActivity(XDevContorlActivity.class,
                started(main, XDevContorlActivity.class)).setup();
        XDevContorlActivity lamp = screen.get();
        ImageView power = lamp.findViewById(R.id.iv_dev_contol);
        // The screen logs its online state under tag GGG; waiting for that line shows the first
        // check finished before the tap.
        assertTrue(waitUntil(() -> logs("GGG", "online 1") > 0));
        power.performClick();
        assertTrue(waitUntil(() -> icon(power) == R.mipmap.k_device_open_andy));
        assertEquals(1, x.isStatus);
        x.online = 0;
        // Pausing and resuming makes the screen check online state again, which the "online 0" log
        // line then confirms.
        screen.pause().resume();
        assertTrue(waitUntil(() -> logs("GGG", "online 0") > 0));
        power.performClick();
        // Offline, the tap only toasts and isStatus stays 1.
        assertEquals("设备离线", ShadowToast.getTextOfLatestToast());
        assertEquals(1, x.isStatus);
        screen.close();
    }
}
