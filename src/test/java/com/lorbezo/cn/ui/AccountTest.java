package com.lorbezo.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;
import com.lorbezo.cn.utils.BaseUitls;
import com.solrinor.camera.control.CameraCloud;
import com.solrinor.camera.control.ITHKDeviceManager;
import com.tuya.smart.sdk.TuyaCloud;
import com.tuya.smart.sdk.TuyaUser;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import standin.CloudStore;

/** A1-A6: log in, permissions, register, reset and change the password, the settings tab. */
public class AccountTest extends AppTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    @Test
    public void logInStoresTheAccountAndLogsIntoTuyaAndCamera() {
        String phone = newUser();
        TuyaCloud.addAccount("T" + phone, "T" + phone);
        TuyaCloud.addDevice("T" + phone, "t" + phone, "灯", "{\"1\":true}");
        CameraCloud.addCamera("I" + phone, "{\"sid\":\"c" + phone + "\"}");
        ActivityController<MainActivity> main = login(phone);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(phone, BaseUitls.getString(app, "userKey", ""));
        assertEquals(String.valueOf(CloudStore.userByName(phone).id), BaseUitls.getString(app, "userid", ""));
        assertEquals(CloudStore.userByName(phone), CloudStore.userOfToken(BaseUitls.getString(app, "access_token", "")));
        assertTrue(waitUntil(() -> TuyaUser.getDeviceInstance().getDev("t" + phone) != null));
        ITHKDeviceManager cameras = new ITHKDeviceManager(app);
        int[] status = {-1};
        cameras.setGetDeivceListListener(s -> status[0] = s);
        cameras.getDeviceListPage(1, 10);
        assertTrue(waitUntil(() -> status[0] == 0 && cameras.deviceListJsonChar.contains("c" + phone)));
        main.destroy();
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPassword() {
        String phone = newUser();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        type(login, R.id.m_edituser, phone);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.m_edituser, "");
        type(login, R.id.m_editpwd, "pw" + phone);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.m_edituser, phone);
        type(login, R.id.m_editpwd, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(toasted("账号或密码错误"));
        assertFalse(login.isFinishing());
        assertEquals("", BaseUitls.getString(login, "userValue", ""));
        c.destroy();
    }

    @Test
    public void permissionsAlwaysDeniedLeadToTheAppSettings() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        Robolectric.buildActivity(PermissionActivity.class, started(login, PermissionActivity.class)).setup();
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, started(login, PermissionActivity.class)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(ask).getLastRequestedPermission();
        assertEquals(7, asked.requestedPermissions.length);
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1, -1, -1, -1, -1, -1, -1});
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings;
        do {
            settings = shadowOf(login).getNextStartedActivityForResult();
        } while (settings.requestCode != 300);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        shadowOf(login).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals("重新请求权限成功可以正常使用", ShadowToast.getTextOfLatestToast());
        c.destroy();
    }

    @Test
    public void register() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        RegisterActivity reg = open(c.get(), R.id.tv_register, RegisterActivity.class);
        String phone = String.format("137%08d", CloudStore.users.size() + 1);
        type(reg, R.id.m_edituser, phone);
        type(reg, R.id.m_editpwd, "secret");
        reg.findViewById(R.id.btn_register).performClick();
        assertTrue(waitUntil(reg::isFinishing));
        assertEquals("secret", CloudStore.userByName(phone).password);
        assertEquals(phone, BaseUitls.getString(reg, "userKey", ""));
        c.destroy();
    }

    @Test
    public void registerRefusesANonMobileOrTakenNumber() {
        String taken = newUser();
        int users = CloudStore.users.size();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        RegisterActivity reg = open(c.get(), R.id.tv_register, RegisterActivity.class);
        type(reg, R.id.m_edituser, "12345678901");
        type(reg, R.id.m_editpwd, "secret");
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.m_edituser, taken);
        reg.findViewById(R.id.btn_register).performClick();
        assertTrue(toasted("该手机号已注册"));
        assertFalse(reg.isFinishing());
        assertEquals(users, CloudStore.users.size());
        assertEquals("pw" + taken, CloudStore.userByName(taken).password);
        c.destroy();
    }

    @Test
    public void resetPasswordBySmsCode() {
        String phone = newUser();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        PwdBackActivity back = open(c.get(), R.id.tv_back_pwd, PwdBackActivity.class);
        type(back, R.id.edit_for_yan, phone);
        back.findViewById(R.id.tv_send_yan).performClick();
        assertTrue(toasted("验证码已发送"));
        assertEquals("60s", text(back, R.id.tv_send_yan));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(text(back, R.id.tv_send_yan).matches("5[01]s"));
        type(back, R.id.edit_get_code, CloudStore.smsCode(phone));
        type(back, R.id.edit_reset_pwd, "new1");
        back.findViewById(R.id.btn_login).performClick();
        assertTrue(toasted("密码重置成功"));
        assertEquals("new1", CloudStore.userByName(phone).password);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("获取验证码", text(back, R.id.tv_send_yan));
        c.destroy();
    }

    @Test
    public void smsRefusalsStopOrHoldTheCountdownAndAWrongCodeResetsNothing() {
        String phone = newUser();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        PwdBackActivity back = open(c.get(), R.id.tv_back_pwd, PwdBackActivity.class);
        type(back, R.id.edit_for_yan, "13000000000");
        back.findViewById(R.id.tv_send_yan).performClick();
        assertTrue(toasted("验证码发送失败"));
        assertEquals("获取验证码", text(back, R.id.tv_send_yan));

        type(back, R.id.edit_for_yan, phone);
        back.findViewById(R.id.tv_send_yan).performClick();
        assertTrue(toasted("验证码已发送"));
        back.findViewById(R.id.tv_send_yan).performClick();
        assertTrue(waitUntil(() -> "重新获取".equals(text(back, R.id.tv_send_yan))));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);

        type(back, R.id.edit_get_code, "x" + CloudStore.smsCode(phone));
        type(back, R.id.edit_reset_pwd, "new1");
        back.findViewById(R.id.btn_login).performClick();
        assertTrue(toasted("密码重置失败"));
        assertEquals("pw" + phone, CloudStore.userByName(phone).password);
        c.destroy();
    }

    @Test
    public void changePasswordFromTheSettingsTab() {
        String phone = newUser();
        ActivityController<MainActivity> main = login(phone);
        tab(main.get(), 2).findViewById(R.id.re_setting_pwd).performClick();
        AlterActivity alter = Robolectric.buildActivity(AlterActivity.class, started(main.get(), AlterActivity.class)).setup().get();
        assertEquals("pw" + phone, text(alter, R.id.m_old));
        type(alter, R.id.m_new, "new2");
        alter.findViewById(R.id.btn_alter).performClick();
        ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class, started(alter, LoginActivity.class)).setup();
        assertTrue(main.get().isFinishing());
        assertEquals("new2", CloudStore.userByName(phone).password);
        again.get().findViewById(R.id.btn_login).performClick();
        started(again.get(), MainActivity.class);
        main.destroy();
        again.destroy();
    }

    @Test
    public void settingsTabLeadsToItsScreens() {
        String phone = newUser();
        ActivityController<MainActivity> main = login(phone);
        View tab = tab(main.get(), 2);
        assertTrue(((TextView) tab.findViewById(R.id.tv_setting_user)).getText().toString().contains(phone));
        String[] titles = {"房间管理", "我的中控主机", "修改密码"};
        Class<?>[] screens = {RoomOperaActivity.class, MyHostActivity.class, AlterActivity.class};
        int[] rows = {R.id.re_setting_room, R.id.re_setting_host, R.id.re_setting_pwd};
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    screens[i].asSubclass(Activity.class), started(main.get(), screens[i])).setup();
            idle();
            assertEquals(titles[i], text(screen.get(), R.id.tv_fu_title));
            screen.destroy();
        }
        main.destroy();
    }
}
