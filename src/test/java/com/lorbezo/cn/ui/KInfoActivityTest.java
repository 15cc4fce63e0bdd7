/*
 * Drives the settings screens reached through rl_add on a device's screen. Each change is checked
 * in the CloudStore device and on the home grid of the MainActivity kept in main. Tests rename a K
 * plug and toggle its favourite flag, refuse a blank name, report a failed delete, and delete a
 * curtain motor so the grid drops it.
 */
package com.lorbezo.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStore;

/** The settings of a K plug (KInfoActivity) and of a ZigBee device (KokenInfoActivity): rename, favourite, delete. */
public class KInfoActivityTest extends AppTest {

    /**
     * Set by open() so a test can read the home grid after changes made on a later screen.
     */
    private ActivityController<MainActivity> main;

    /** Home grid → the K plug's screen → its settings (rl_add). */
    private KInfoActivity open(String phone, String plug) {
        main = login(phone);
        HomeDeviceInfoActivity plugScreen = openFromHome(main.get(), plug, HomeDeviceInfoActivity.class);
        plugScreen.findViewById(R.id.rl_add).performClick();
        return next(plugScreen, KInfoActivity.class);
    }

    @Test
    public void renamesAndFavoursAKPlugAndTheHomeGridFollows() {
        String phone = newUser();
        CloudStore.Device plug = addDevice(phone, "插座一", "3", 3);
        KInfoActivity a = open(phone, "插座一");

        a.findViewById(R.id.re_rename).performClick();
        // Polling the grid makes the test wait for the new name to reach the home screen, not just
        // the store.
        typeInPopup(R.id.tv_content2, "卧室插座", R.id.btn_sure);
        assertTrue(waitUntil(() -> gridNames(main.get()).contains("卧室插座")));
        assertEquals("卧室插座", plug.name);
        assertEquals("卧室插座", ((TextView) a.findViewById(R.id.tv_fu_title)).getText().toString());

        a.findViewById(R.id.re_add_recommad).performClick();
        // Clearing isCommon empties the grid, so here the grid lists only favourites; a second tap
        // restores the plug and sets isCommon back to 1.
        assertTrue(waitUntil(() -> gridNames(main.get()).isEmpty()));
        assertEquals(0, plug.isCommon);
        assertEquals("移除常用成功", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.re_add_recommad).performClick();
        assertTrue(waitUntil(() -> gridNames(main.get()).contains("卧室插座")));
        assertEquals(1, plug.isCommon);
    }

    @Test
    public void refusesAnEmptyNameAndTellsOfAFailedDelete() {
        String phone = newUser();
        CloudStore.Device plug = addDevice(phone, "插座三", "4", 3);
        KInfoActivity a = open(phone, "插座三");

        a.findViewById(R.id.re_rename).performClick();
        // A single space is refused as empty, and the rename popup stays open.
        typeInPopup(R.id.tv_content2, " ", R.id.btn_sure);
        assertEquals("设备名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(popup().isShowing());

        // The entry is removed while holding the CloudStore class monitor, so the map change does
        // not interleave with other code synchronized on that class; the delete then has no device
        // and fails, leaving the name unchanged.
        synchronized (CloudStore.class) {
            CloudStore.devices.remove(plug.id);
        }
        a.findViewById(R.id.re_remove_dev).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(toasted("删除失败"));
        assertEquals("插座三", plug.name);
    }

    @Test
    public void deletesACurtainMotorAndTheHomeGridDropsIt() {
        String phone = newUser();
        CloudStore.Device motor = addDevice(phone, "窗帘", "15", 6);
        addDevice(phone, "插座二", "3", 3);
        // This local shadows the main field, because the curtain path does not go through open().
        ActivityController<MainActivity> main = login(phone);
        CurtainMachineActivity curtain = openFromHome(main.get(), "窗帘", CurtainMachineActivity.class);
        curtain.findViewById(R.id.rl_add).performClick();
        KokenInfoActivity screen = next(curtain, KokenInfoActivity.class);

        screen.findViewById(R.id.re_remove_dev).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // A successful delete leads on to MainActivity, which started() looks for here.
        started(screen, MainActivity.class);
        assertFalse(CloudStore.devices.containsKey(motor.id));
        // Only the motor goes: the grid ends with just the other plug.
        assertTrue(waitUntil(() -> gridNames(main.get()).equals(java.util.List.of("插座二"))));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
