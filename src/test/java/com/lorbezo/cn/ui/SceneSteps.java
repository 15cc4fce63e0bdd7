package com.lorbezo.cn.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.CloudStore;

/** Steps the scene tests share: the user's home in the cloud stand-in, picking a device and its state for an editor. */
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
