package com.lorbezo.cn.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.CloudStore;

/** Steps the scene tests share: the user's home and scenes in the cloud stand-in, a gallery tile, picking for an editor. */
public final class SceneSteps extends AppTest {
    public final int user;
    public final int room;

    public SceneSteps(String phone) {
        user = CloudStore.userByName(phone).id;
        room = CloudStore.addRoom(user, "客厅", 0).id;
    }

    public int device(String name, String type, int series) {
        return CloudStore.addDevice(user, room, "mac-" + user + "-" + name, name, type, series).id;
    }

    public int scene(String json) {
        return CloudStore.addScene(user, json);
    }

    /** The default scene of that place (1 回家, 2 离家, ...), switching the device on (1) or off (0); returns its id. */
    public int defaultScene(int place, int device, int status) {
        return scene("{\"scene_name\":\"" + CloudStore.DEFAULT_SCENES[place - 1] + "\",\"icon_id\":" + place
                + ",\"default_scene_id\":" + place + ",\"actions\":[" + action(0, device, status) + "]}");
    }

    /** An automation: when the door opens, the first device goes on and the others off; returns its id. */
    public int automation(int door, int on, int... off) {
        StringBuilder actions = new StringBuilder(action(0, on, 1));
        for (int i = 0; i < off.length; i++) {
            actions.append(',').append(action(i + 1, off[i], 0));
        }
        return scene("{\"scene_name\":\"管家\",\"house_keeper\":\"1\",\"first_action\":{\"devid\":" + door
                + ",\"devOpt\":{\"action\":\"MotorOpt\",\"actionArg\":{\"opt\":\"OPEN\"}}},\"actions\":[" + actions + "]}");
    }

    /** A scene panel's automation: its button (OPEN) runs the default scene of that place; returns its id. */
    public int panelAutomation(int panel, int place, String opt) {
        return scene("{\"scene_name\":\"" + CloudStore.DEFAULT_SCENES[place - 1] + "场景\",\"house_keeper\":\"1\","
                + "\"bind_scene_id\":0,\"bind_default_scene_id\":" + place + ",\"first_action\":{\"devid\":" + panel
                + ",\"devOpt\":{\"action\":\"PANEL\",\"actionArg\":{\"opt\":\"OPEN\"}}},\"actions\":[{\"index\":0,"
                + "\"devid\":682,\"devOpt\":{\"action\":\"PANEL\",\"actionArg\":{\"opt\":\"" + opt + "\"}}}]}");
    }

    /** The picture of that scene's tile in the scenes tab's gallery (once the gallery shows it). */
    public static View tile(MainActivity main, String scene) {
        return row(main.findViewById(R.id.id_recyclerview_horizontal), R.id.id_index_gallery_item_text, scene)
                .findViewById(R.id.id_index_gallery_item_image);
    }

    private static String action(int index, int device, int status) {
        return "{\"index\":" + index + ",\"devid\":" + device
                + ",\"devOpt\":{\"action\":\"doSwitch\",\"actionArg\":{\"is_status\":\"" + status + "\"}}}";
    }

    /**
     * Hands the intent to the editor still open under the screen that started it, as the system does for a
     * singleTask activity (the manifest's launch mode; Robolectric does not apply launch modes itself).
     */
    private static <T extends Activity> void reopen(ActivityController<T> editor, Intent intent) {
        try {
            ActivityInfo info = editor.get().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        assertEquals(editor.get().getComponentName(), intent.getComponent());
        editor.newIntent(intent);
    }

    /**
     * In the editor: taps trigger, picks the device in the list screen it opens, taps state and saves in the next
     * screen, which re-starts the editor with the choice; closes the two pickers as the re-start does.
     */
    public static <T extends Activity> void pick(ActivityController<T> editor, int trigger, Class<? extends Activity> list,
                                                 String device, Class<? extends Activity> open, int state) {
        editor.get().findViewById(trigger).performClick();
        ActivityController<? extends Activity> devices = Robolectric.buildActivity(list, started(editor.get(), list)).setup();
        row(devices.get().findViewById(R.id.lv), R.id.tv_dev_name, device).performClick();
        ActivityController<? extends Activity> choose = Robolectric.buildActivity(open, started(devices.get(), open)).setup();
        choose.get().findViewById(state).performClick();
        choose.get().findViewById(R.id.rl_add).performClick();
        Intent back = started(choose.get(), editor.get().getClass());
        choose.destroy();
        devices.destroy();
        reopen(editor, back);
    }
}
