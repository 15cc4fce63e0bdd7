/*
 * Drives the scene editor ManualActivity the way a user reaches it, by long-pressing a scene tile
 * on MainActivity's tab 1. Each test seeds a user's devices and scenes through SceneSteps and
 * CloudStore, logs in, builds the editor from the intent MainActivity recorded, operates it, and
 * then checks what CloudStore holds. The cases are: creating a scene on a free tile, adding an
 * action to an existing one, a save refused because the scene is gone, a save refused for having
 * no action, and a deletion that frees the tile.
 */
package com.lorbezo.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.CloudStore;

public class ManualActivityTest extends AppTest {

    /** Long-press a scene tile, pick a device and what it does, back in the editor, save. */
    @Test
    public void createSceneFromTheGallery() {
        String phone = newUser();
        SceneSteps home = new SceneSteps(phone);
        int lamp = home.device("台灯", "3", 3);
        ActivityController<MainActivity> main = login(phone);
        tab(main.get(), 1);
        View tile = SceneSteps.tile(main.get(), "回家");
        tile.performLongClick();
        // Robolectric only records the started intent, so the editor is built from it here and
        // setup runs its lifecycle.
        ActivityController<ManualActivity> manual = Robolectric.buildActivity(ManualActivity.class,
                started(main.get(), ManualActivity.class)).setup();

        SceneSteps.pick(manual, R.id.re_center, ConditionActivity.class, "台灯", SenceOpenActivity.class, R.id.re_open);
        assertEquals(Arrays.asList("台灯"), texts(manual.get().findViewById(R.id.lv), R.id.tv_dev_name));
        manual.get().findViewById(R.id.rl_add).performClick();
        assertTrue(waitUntil(() -> manual.get().isFinishing()));
        CloudStore.Scene scene = CloudStore.scenesOf(home.user, false).get(0);
        assertEquals("回家", scene.name);
        // The 回家 tile maps to default scene slot 1, the same slot editSceneAddsAnAction passes to
        // defaultScene.
        assertEquals(1, scene.defaultSceneId);
        assertEquals(lamp, scene.actions.get(0).devId);
        manual.destroy();

        // A short tap on the now-bound tile runs the scene, and its one action turns the lamp's
        // status to 1.
        tile.performClick();
        assertTrue(waitUntil(() -> CloudStore.devices.get(lamp).isStatus == 1));
    }

    @Test
    public void editSceneAddsAnAction() {
        String phone = newUser();
        SceneSteps home = new SceneSteps(phone);
        int lamp = home.device("台灯", "3", 3);
        int plug = home.device("插座", "4", 4);
        int id = home.defaultScene(1, lamp, 1);
        ActivityController<MainActivity> main = login(phone);
        tab(main.get(), 1);
        SceneSteps.tile(main.get(), "回家").performLongClick();
        Intent edit = started(main.get(), ManualActivity.class);
        // The editor learns which scene to load from the scene_id extra; a free tile passes 0, as
        // the last test shows.
        assertEquals(id, edit.getIntExtra("scene_id", 0));
        ActivityController<ManualActivity> manual = Robolectric.buildActivity(ManualActivity.class, edit).setup();
        row(manual.get().findViewById(R.id.lv), R.id.tv_dev_name, "台灯");

        SceneSteps.pick(manual, R.id.re_center, ConditionActivity.class, "插座", SenceOpenActivity.class, R.id.re_close);
        // Rows follow the action order: the lamp's existing action first, then the plug's new
        // close action.
        assertEquals(Arrays.asList("开", "关"), texts(manual.get().findViewById(R.id.lv), R.id.tv_state));
        // With the scene removed from CloudStore, the save is refused with a toast and the editor
        // stays open. Putting the same object back lets the second save succeed.
        CloudStore.Scene gone = CloudStore.scenes.remove(id);
        manual.get().findViewById(R.id.rl_add).performClick();
        assertTrue(toasted("场景不存在") && !manual.get().isFinishing());
        CloudStore.scenes.put(id, gone);
        manual.get().findViewById(R.id.rl_add).performClick();
        assertTrue(waitUntil(() -> manual.get().isFinishing()));
        CloudStore.Scene scene = CloudStore.scenes.get(id);
        assertEquals(2, scene.actions.size());
        assertEquals(plug, scene.actions.get(1).devId);
        assertEquals("CLOSE", scene.actions.get(1).opt());
        manual.destroy();
    }

    /** Saving with no action is refused; deleting the scene frees its tile, which opens an empty editor again. */
    @Test
    public void emptySceneIsRefusedAndDeletedSceneFreesItsTile() {
        String phone = newUser();
        SceneSteps home = new SceneSteps(phone);
        int id = home.defaultScene(2, home.device("台灯", "3", 3), 0);
        ActivityController<MainActivity> main = login(phone);
        tab(main.get(), 1);
        View tile = SceneSteps.tile(main.get(), "起床");
        tile.performLongClick();
        ActivityController<ManualActivity> empty = Robolectric.buildActivity(ManualActivity.class,
                started(main.get(), ManualActivity.class)).setup();
        // The 起床 tile has no scene, so the editor opens empty and its save is refused.
        empty.get().findViewById(R.id.rl_add).performClick();
        assertEquals("没有任何操作", ShadowToast.getTextOfLatestToast());
        empty.destroy();

        View leave = SceneSteps.tile(main.get(), "离家");
        leave.performLongClick();
        ActivityController<ManualActivity> manual = Robolectric.buildActivity(ManualActivity.class,
                started(main.get(), ManualActivity.class)).setup();
        manual.get().findViewById(R.id.re_bootommm).performClick();
        assertTrue(waitUntil(() -> manual.get().isFinishing()));
        assertFalse(CloudStore.scenes.containsKey(id));
        manual.destroy();
        leave.performLongClick();
        // getIntExtra defaults to -1 here, so a result of 0 shows the extra is sent with value 0
        // once the deleted scene's tile is free.
        assertEquals(0, started(main.get(), ManualActivity.class).getIntExtra("scene_id", -1));
    }
}
