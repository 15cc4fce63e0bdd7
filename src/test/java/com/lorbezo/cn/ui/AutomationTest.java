/*
 * Exercises the automation editors reached from the home screen's second tab. Each test prepares
 * devices, automations and scenes for a new user through SceneSteps, logs in, and drives the
 * editors with Robolectric controllers, then checks the CloudStore.Scene that is saved. Editors
 * are built from the intent their parent started, so its extras arrive as they would on a device,
 * and the test destroys them at the end. SceneSteps.pick is given the editor row to tap, the
 * device list screen, a device name, the state screen and the state button.
 */
package com.lorbezo.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.CloudStore;

public class AutomationTest extends AppTest {

    /** New automation: when the door sensor opens, switch the lamp on. */
    @Test
    public void createAutomation() {
        String phone = newUser();
        SceneSteps home = new SceneSteps(phone);
        // device returns the new device's id, which is later compared with the ids stored in the
        // automation. The string is the type and the number the series.
        int door = home.device("门磁", "10", 6);
        int lamp = home.device("台灯", "3", 3);
        ActivityController<MainActivity> main = login(phone);
        // Tab 1 holds the automation list and its sence_add button.
        tab(main.get(), 1);
        main.get().findViewById(R.id.sence_add).performClick();
        // The editor is built from the intent MainActivity started rather than run by the
        // scheduler, so the test controls its lifecycle and destroys it at the end.
        ActivityController<AutoAddSenceActivity> editor = Robolectric.buildActivity(AutoAddSenceActivity.class,
                started(main.get(), AutoAddSenceActivity.class)).setup();

        SceneSteps.pick(editor, R.id.re_top, AutoConditionActivity.class, "门磁", AutoOpenActivity.class, R.id.re_open);
        // The condition row shows the device name and the chosen state separated by a space.
        assertEquals("门磁 OPEN", ((TextView) editor.get().findViewById(R.id.edit_tv)).getText().toString());
        SceneSteps.pick(editor, R.id.re_botom, AutoActiveActivity.class, "台灯", AutoOpenActivity.class, R.id.re_open);
        assertEquals(Arrays.asList("台灯"), texts(editor.get().findViewById(R.id.lv), R.id.tv_dev_name));
        editor.get().findViewById(R.id.rl_add).performClick();
        assertTrue(waitUntil(() -> editor.get().isFinishing()));
        // The automation is read back as the first entry that scenesOf returns for this user with
        // true.
        CloudStore.Scene auto = CloudStore.scenesOf(home.user, true).get(0);
        assertEquals(door, auto.first.devId);
        assertEquals("OPEN", auto.first.opt());
        assertEquals(lamp, auto.actions.get(0).devId);
        assertEquals("OPEN", auto.actions.get(0).opt());
        // The new automation is listed on the home tab under the name of its condition device.
        row(main.get().findViewById(R.id.rv_steward), R.id.tv_auto_name, "门磁");
        editor.destroy();
    }

    /** A scene panel as the condition: its one action is a scene picked from the list. */
    @Test
    public void panelAutomationBindsAScene() {
        String phone = newUser();
        SceneSteps home = new SceneSteps(phone);
        // A scene panel is type "6", series 2; as a condition, its action is a scene rather than a
        // device.
        int panel = home.device("情景面板", "6", 2);
        ActivityController<MainActivity> main = login(phone);
        tab(main.get(), 1);
        main.get().findViewById(R.id.sence_add).performClick();
        ActivityController<AutoAddSenceActivity> editor = Robolectric.buildActivity(AutoAddSenceActivity.class,
                started(main.get(), AutoAddSenceActivity.class)).setup();
        SceneSteps.pick(editor, R.id.re_top, AutoConditionActivity.class, "情景面板", AutoOpenActivity.class, R.id.re_open);

        editor.get().findViewById(R.id.re_botom).performClick();
        ActivityController<SelectAutoActiveActivity> scenes = Robolectric.buildActivity(SelectAutoActiveActivity.class,
                started(editor.get(), SelectAutoActiveActivity.class)).setup();
        // Picking a scene closes the scene list straight away, with no state screen.
        row(scenes.get().findViewById(R.id.lv), R.id.tv_dev_name, "离家").performClick();
        assertTrue(scenes.get().isFinishing());
        scenes.destroy();
        row(editor.get().findViewById(R.id.lv), R.id.tv_dev_name, "离家");
        editor.get().findViewById(R.id.rl_add).performClick();
        assertTrue(waitUntil(() -> editor.get().isFinishing()));
        CloudStore.Scene auto = CloudStore.scenesOf(home.user, true).get(0);
        assertEquals(panel, auto.first.devId);
        // The scene picked as 离家 is stored as id 2 in bindDefaultSceneId.
        assertEquals(2, auto.bindDefaultSceneId);
        View row = row(main.get().findViewById(R.id.rv_steward), R.id.tv_auto_name, "情景面板");
        // The home card's description reads the bound scene's name followed by 场景.
        assertEquals(Arrays.asList("离家场景"), texts(row, R.id.tv_auto_dec));
        editor.destroy();
    }

    /** Long-press an automation: change its condition, add an action, save. */
    @Test
    public void editAutomation() {
        String phone = newUser();
        SceneSteps home = new SceneSteps(phone);
        int door = home.device("门磁", "10", 6);
        int water = home.device("水浸", "11", 6);
        int lamp = home.device("台灯", "3", 3);
        int plug = home.device("插座", "4", 4);
        // Prepares an automation with door as its condition and lamp as its one action; its id is
        // used later to read the same record back.
        int id = home.automation(door, lamp);
        ActivityController<MainActivity> main = login(phone);
        tab(main.get(), 1);
        RecyclerView list = main.get().findViewById(R.id.rv_steward);
        // A long press, not a tap, opens the alter editor with the automation loaded.
        row(list, R.id.tv_auto_name, "门磁").performLongClick();
        ActivityController<AlterAutoSenceAtivity> editor = Robolectric.buildActivity(AlterAutoSenceAtivity.class,
                started(main.get(), AlterAutoSenceAtivity.class)).setup();
        row(editor.get().findViewById(R.id.lv), R.id.tv_dev_name, "台灯");
        assertEquals("门磁 OPEN", ((TextView) editor.get().findViewById(R.id.edit_tv)).getText().toString());

        SceneSteps.pick(editor, R.id.re_top, AlterAutoConditionActivity.class, "水浸", AutoOpenActivity.class, R.id.re_open);
        assertEquals("水浸 OPEN", ((TextView) editor.get().findViewById(R.id.edit_tv)).getText().toString());
        // The plug is appended after the loaded lamp action, which is why it is checked at index 1
        // with CLOSE.
        SceneSteps.pick(editor, R.id.re_botom, AlterAutoActiveActivity.class, "插座", AutoOpenActivity.class, R.id.re_close);
        editor.get().findViewById(R.id.rl_add).performClick();
        assertTrue(waitUntil(() -> editor.get().isFinishing()));
        // Looked up by the original id, so the edit must update the existing record rather than
        // add a new one.
        CloudStore.Scene auto = CloudStore.scenes.get(id);
        assertEquals(water, auto.first.devId);
        assertEquals(2, auto.actions.size());
        assertEquals(plug, auto.actions.get(1).devId);
        assertEquals("CLOSE", auto.actions.get(1).opt());
        row(list, R.id.tv_auto_name, "水浸");
        editor.destroy();
    }

    /** Only the condition of a scene-panel automation changes: the loaded scene stays its action. */
    @Test
    public void conditionOnlyEditKeepsThePanelsScene() {
        String phone = newUser();
        SceneSteps home = new SceneSteps(phone);
        int panel = home.device("情景面板", "6", 2);
        // Prepares a panel automation bound to scene 2; its loaded action is shown as 离家.
        int id = home.panelAutomation(panel, 2, "CLOSE");
        ActivityController<MainActivity> main = login(phone);
        tab(main.get(), 1);
        row(main.get().findViewById(R.id.rv_steward), R.id.tv_auto_name, "情景面板").performLongClick();
        ActivityController<AlterAutoSenceAtivity> editor = Robolectric.buildActivity(AlterAutoSenceAtivity.class,
                started(main.get(), AlterAutoSenceAtivity.class)).setup();
        row(editor.get().findViewById(R.id.lv), R.id.tv_dev_name, "离家");

        // Only the condition's state is changed, to CLOSE; the action row is not touched.
        SceneSteps.pick(editor, R.id.re_top, AlterAutoConditionActivity.class, "情景面板", AutoOpenActivity.class, R.id.re_close);
        editor.get().findViewById(R.id.rl_add).performClick();
        assertTrue(waitUntil(() -> editor.get().isFinishing()));
        CloudStore.Scene auto = CloudStore.scenes.get(id);
        assertEquals("CLOSE", auto.first.opt());
        assertEquals(1, auto.actions.size());
        // The bound scene id and name survive a condition-only save, and there is still just one
        // action.
        assertEquals(2, auto.bindDefaultSceneId);
        assertEquals("离家", auto.bindSceneName);
        editor.destroy();
    }

    /** The editor asks for a condition first, then an action; a scene panel takes one scene; a state must be picked. */
    @Test
    public void editorRefusesIncompleteAutomations() {
        String phone = newUser();
        SceneSteps home = new SceneSteps(phone);
        home.device("情景面板", "6", 2);
        ActivityController<MainActivity> main = login(phone);
        // Built with no intent, as a blank new editor.
        ActivityController<AutoAddSenceActivity> editor = Robolectric.buildActivity(AutoAddSenceActivity.class).setup();
        editor.get().findViewById(R.id.rl_add).performClick();
        assertEquals("请您先添加条件", ShadowToast.getTextOfLatestToast());
        // The toast is reset so that the next check sees a toast shown again by the action row,
        // not the one left from saving.
        ShadowToast.reset();
        editor.get().findViewById(R.id.re_botom).performClick();
        assertEquals("请您先添加条件", ShadowToast.getTextOfLatestToast());

        editor.get().findViewById(R.id.re_top).performClick();
        ActivityController<AutoConditionActivity> devices = Robolectric.buildActivity(AutoConditionActivity.class,
                started(editor.get(), AutoConditionActivity.class)).setup();
        row(devices.get().findViewById(R.id.lv), R.id.tv_dev_name, "情景面板").performClick();
        ActivityController<AutoOpenActivity> open = Robolectric.buildActivity(AutoOpenActivity.class,
                started(devices.get(), AutoOpenActivity.class)).setup();
        // Saving the state screen with no state chosen is refused with a toast.
        open.get().findViewById(R.id.rl_add).performClick();
        assertEquals("您没有任何操作", ShadowToast.getTextOfLatestToast());
        // Both screens are destroyed without a state, so the editor still has no condition and
        // saving next asks for one again.
        open.destroy();
        devices.destroy();

        SceneSteps.pick(editor, R.id.re_top, AutoConditionActivity.class, "情景面板", AutoOpenActivity.class, R.id.re_open);
        editor.get().findViewById(R.id.rl_add).performClick();
        assertEquals("请您先添加动作", ShadowToast.getTextOfLatestToast());
        editor.get().findViewById(R.id.re_botom).performClick();
        // With a panel as the condition, the action row opens the scene list instead of a device
        // list.
        ActivityController<SelectAutoActiveActivity> scenes = Robolectric.buildActivity(SelectAutoActiveActivity.class,
                started(editor.get(), SelectAutoActiveActivity.class)).setup();
        row(scenes.get().findViewById(R.id.lv), R.id.tv_dev_name, "回家").performClick();
        scenes.destroy();
        // Once the panel has its one scene, tapping the action row again is refused, telling the
        // user to save.
        editor.get().findViewById(R.id.re_botom).performClick();
        assertEquals("情景面板只支持绑定一个场景,请点击保存", ShadowToast.getTextOfLatestToast());
        // Nothing was saved, so the user still has no automations.
        assertTrue(CloudStore.scenesOf(home.user, true).isEmpty());
        editor.destroy();
    }
}
