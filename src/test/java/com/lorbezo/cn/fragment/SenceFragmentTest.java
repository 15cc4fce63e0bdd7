/*
 * Checks the scenes tab of the main screen: the gallery of default scenes and the automation list.
 * SceneSteps seeds CloudStore for a new user with devices, default scenes and automations, and
 * each test then logs in and switches to tab 1. Taps are checked by their effect in CloudStore,
 * such as a device's isStatus or a scene's removal. Detail screens are built from the intent the
 * list starts, and their delete button removes the automation.
 */
package com.lorbezo.cn.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;
import com.lorbezo.cn.ui.AutoDisplayActivity;
import com.lorbezo.cn.ui.AutoPanelDisplayActivity;
import com.lorbezo.cn.ui.SceneSteps;

import org.junit.Test;

import java.util.Arrays;

import standin.CloudStore;

/** The scenes tab: the scene gallery and the automation list. */
public class SenceFragmentTest extends AppTest {

    /** The gallery shows the four default scenes; tapping one runs it in the cloud. */
    @Test
    public void galleryShowsTheFourDefaultScenesAndATapRunsOne() {
        String phone = newUser();
        SceneSteps home = new SceneSteps(phone);
        // device returns the CloudStore id, used below as the key into CloudStore.devices.
        int lamp = home.device("台灯", "3", 3);
        // Gives default scene 1 an action that switches the lamp to state 1.
        home.defaultScene(1, lamp, 1);
        MainActivity main = login(phone).get();
        tab(main, 1);
        RecyclerView gallery = main.findViewById(R.id.id_recyclerview_horizontal);
        // Four tiles, in the order 回家, 离家, 起床, 休息.
        assertTrue(waitUntil(() -> gallery.getAdapter().getItemCount() == 4));
        assertEquals(Arrays.asList("回家", "离家", "起床", "休息"), texts(gallery, R.id.id_index_gallery_item_text));
        SceneSteps.tile(main, "回家").performClick();
        assertTrue(waitUntil(() -> CloudStore.devices.get(lamp).isStatus == 1));
    }

    /** The automation list shows the condition and the actions; one is shown, then deleted. */
    @Test
    public void automationIsListedShownThenDeleted() {
        String phone = newUser();
        SceneSteps home = new SceneSteps(phone);
        int door = home.device("门磁", "10", 6);
        // The automation is triggered by the door sensor and acts on the two devices created
        // inline.
        int scene = home.automation(door, home.device("台灯", "3", 3), home.device("插座", "4", 4));
        MainActivity main = login(phone).get();
        tab(main, 1);
        RecyclerView list = main.findViewById(R.id.rv_steward);
        View row = row(list, R.id.tv_auto_name, "门磁");
        // The row's description joins the action device names, each followed by a space.
        assertEquals(Arrays.asList("台灯 插座 "), texts(row, R.id.tv_auto_dec));
        row.performClick();
        Intent shown = started(main, AutoDisplayActivity.class);
        assertEquals(scene, shown.getIntExtra("scene_id", 0));
        // started only returns the intent, so the detail screen is built from it to go on.
        AutoDisplayActivity display = build(AutoDisplayActivity.class, shown);
        ListView actions = display.findViewById(R.id.lv);
        row(actions, R.id.tv_dev_name, "插座");
        // One state per action row: 开 for the first and 关 for the second.
        assertEquals(Arrays.asList("开", "关"), texts(actions, R.id.tv_state));
        display.findViewById(R.id.re_schedul).performClick();
        // Deleting finishes the detail screen; the scene is then gone from CloudStore, and the
        // list on the main screen empties.
        assertTrue(waitUntil(display::isFinishing));
        assertFalse(CloudStore.scenes.containsKey(scene));
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 0));
    }

    @Test
    public void panelAutomationShowsItsSceneThenIsDeleted() {
        String phone = newUser();
        SceneSteps home = new SceneSteps(phone);
        int panel = home.device("情景面板", "6", 2);
        // Links panel key 1 with the OPEN state to a scene; the row describes it as 回家场景.
        int scene = home.panelAutomation(panel, 1, "OPEN");
        MainActivity main = login(phone).get();
        tab(main, 1);
        View row = row(main.findViewById(R.id.rv_steward), R.id.tv_auto_name, "情景面板");
        assertEquals(Arrays.asList("回家场景"), texts(row, R.id.tv_auto_dec));
        row.performClick();
        // next yields the started screen itself, where the delete row is clicked directly.
        AutoPanelDisplayActivity display = next(main, AutoPanelDisplayActivity.class);
        row(display.findViewById(R.id.lv), R.id.tv_dev_name, "回家场景");
        display.findViewById(R.id.re_schedul).performClick();
        assertTrue(waitUntil(() -> !CloudStore.scenes.containsKey(scene)));
    }
}
