/*
 * Drives the curtain motor screen against CloudStore. Setup registers a type "15" device, seeds
 * its reported switchStatus and motorPos, logs in and opens the screen from the home grid. Each
 * test then taps the close, open and pause buttons or lets go of the seek bar. It checks both the
 * state icon and what kzn reads back for the device.
 */
package com.lorbezo.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.R;

import org.junit.Before;
import org.junit.Test;

import standin.CloudStore;

/** The ZigBee curtain motor (type 15) opened from the home grid. */
public class CurtainMachineActivityTest extends AppTest {
    private CurtainMachineActivity screen;
    private CloudStore.Device motor;

    @Before
    public void openCurtain() {
        String phone = newUser();
        motor = addDevice(phone, "卧室窗帘", "15", 6);
        // The quotes stay inside the switchStatus value, while motorPos is passed bare at 80, the
        // progress the seek bar is expected to start at.
        CloudStore.reportState(motor.id, "switchStatus", "\"OPEN\"");
        CloudStore.reportState(motor.id, "motorPos", "80");
        screen = openFromHome(login(phone).get(), "卧室窗帘", CurtainMachineActivity.class);
    }

    private int shownState() {
        return icon(screen.findViewById(R.id.iv_change_state));
    }

    @Test
    public void motorOpensPausesAndCloses() {
        assertEquals(80, ((SeekBar) screen.findViewById(R.id.sb)).getProgress());
        // The icon is the opposite of the reported state: OPEN shows cur_close, and after btn_end
        // stores CLOSE it shows cur_open.
        assertEquals(R.mipmap.cur_close, shownState());
        screen.findViewById(R.id.btn_end).performClick();
        assertTrue(waitUntil(() -> shownState() == R.mipmap.cur_open));
        assertEquals("CLOSE", kzn(motor).optString("switchStatus"));
        screen.findViewById(R.id.btn_open).performClick();
        assertTrue(waitUntil(() -> shownState() == R.mipmap.cur_close));
        assertEquals("OPEN", kzn(motor).optString("switchStatus"));
        assertEquals(100, kzn(motor).optInt("motorPos"));
        // Pause leaves motorPos at 100, where the open tap put it, and only turns the icon back to
        // cur_open.
        screen.findViewById(R.id.btn_puase).performClick();
        assertTrue(waitUntil(() -> shownState() == R.mipmap.cur_open));
        assertEquals(100, kzn(motor).optInt("motorPos"));
    }

    @Test
    public void seekBarSetsThePositionAndAnOfflineMotorTellsWhy() {
        SeekBar bar = screen.findViewById(R.id.sb);
        bar.setProgress(40);
        // Setting progress in code fires no touch callbacks, so the listener's stop-tracking
        // callback is invoked directly to make the screen send position 40.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertTrue(waitUntil(() -> kzn(motor).optInt("motorPos") == 40));

        // The shared device object is flipped offline, so the open tap is refused with a toast and
        // motorPos stays at 40.
        motor.online = 0;
        screen.findViewById(R.id.btn_open).performClick();
        assertTrue(toasted("失败描述： 设备离线"));
        assertEquals(40, kzn(motor).optInt("motorPos"));
    }
}
