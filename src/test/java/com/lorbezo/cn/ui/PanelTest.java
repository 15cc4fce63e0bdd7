package com.lorbezo.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.CloudStore;

/**
 * The panel screens. Nothing in the app starts ShortcutActivity except PanelOpenActivity (reached only from it or
 * from ShortSenceActivity), and nothing starts ShortSenceActivity: they are opened here with the extras HomeFragment
 * gives the scene panel's screen (type 18). HomeFragment opens ShortcutSenceActivity for type 18.
 */
public class PanelTest extends AppTest {

    /** Buttons of a shortcut panel are bound to switching the lamp on (a tap then switches it) and to its motor command for a curtain. */
    @Test
    public void bindPanelButtonsToASwitchAndToAMotorCommand() {
        String phone = newUser();
        SceneSteps home = new SceneSteps(phone);
        int panel = home.device("快捷面板", "19", 6);
        int lamp = home.device("台灯", "3", 3);
        int curtain = home.device("窗帘", "15", 6);
        login(phone);
        ActivityController<ShortcutActivity> shortcut = Robolectric.buildActivity(ShortcutActivity.class,
                panelIntent(ShortcutActivity.class, home, panel)).setup();

        SceneSteps.pick(shortcut, R.id.btn_iv_1, PanelActiveActivity.class, "台灯", PanelOpenActivity.class, R.id.re_open);
        TextView first = shortcut.get().findViewById(R.id.tv_dev_name_1);
        assertTrue(waitUntil(() -> "台灯".equals(first.getText().toString())));
        CloudStore.Action bound = CloudStore.panels.get(panel).get(1);
        assertEquals(lamp, bound.devId);
        assertEquals("OPEN", bound.opt());
        shortcut.get().findViewById(R.id.btn_iv_1).performClick();
        assertTrue(waitUntil(() -> CloudStore.devices.get(lamp).isStatus == 1));

        SceneSteps.pick(shortcut, R.id.btn_iv_3, PanelActiveActivity.class, "窗帘", PanelOpenActivity.class, R.id.re_pause);
        TextView third = shortcut.get().findViewById(R.id.tv_dev_name_3);
        assertTrue(waitUntil(() -> "窗帘".equals(third.getText().toString())));
        bound = CloudStore.panels.get(panel).get(3);
        assertEquals(curtain, bound.devId);
        assertEquals("MotorOpt", bound.action);
        assertEquals("STOP", bound.opt());
        shortcut.destroy();
    }

    /** ShortSenceActivity shows the panel's bindings; long-press a bound button, edit: the device list for it. */
    @Test
    public void shortSenceShowsBindingsAndEditsOne() {
        String phone = newUser();
        SceneSteps home = new SceneSteps(phone);
        int panel = home.device("快捷面板", "19", 6);
        CloudStore.bindPanel(home.user, panel, 2, home.device("插座", "4", 4), "{\"action\":\"doSwitch\",\"is_status\":\"0\"}");
        login(phone);
        ShortSenceActivity panelScreen = build(ShortSenceActivity.class, panelIntent(ShortSenceActivity.class, home, panel));
        TextView second = panelScreen.findViewById(R.id.tv_dev_name_2);
        assertTrue(waitUntil(() -> "插座".equals(second.getText().toString())));

        panelScreen.findViewById(R.id.btn_iv_2).performLongClick();
        idle();
        panelScreen.mPopupWindow.getContentView().findViewById(R.id.btn_edit).performClick();
        Intent edit = started(panelScreen, PanelActiveActivity.class);
        assertEquals(panel, edit.getIntExtra("panel_devId", 0));
        assertEquals(2, edit.getIntExtra("button_id", 0));
    }

    /** The scene panel on the home grid opens its screen; its first button runs the scene 回家. */
    @Test
    public void scenePanelRunsASceneByName() {
        String phone = newUser();
        SceneSteps home = new SceneSteps(phone);
        home.device("情景屏", "18", 6);
        int lamp = home.device("台灯", "3", 3);
        home.defaultScene(1, lamp, 1);
        openFromHome(login(phone).get(), "情景屏", ShortcutSenceActivity.class).findViewById(R.id.btn_iv_1).performClick();
        assertTrue(waitUntil(() -> CloudStore.devices.get(lamp).isStatus == 1));
    }

    private static Intent panelIntent(Class<?> screen, SceneSteps home, int panel) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("userid", home.user)
                .putExtra("devicename", "快捷面板").putExtra("deviceid", panel).putExtra("iscommon", 1);
    }
}
