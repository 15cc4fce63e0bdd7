/*
 * Exercises the account screens: log in, the permission prompt, registering, resetting the
 * password by SMS code, changing it and the settings tab. Each test creates its own user with
 * newUser, whose password is "pw" plus the phone, as several assertions rely on. Screens are built
 * directly or reached by clicking a view and taking the next started activity. Results are checked
 * both on screen (toasts, texts, finishing) and in CloudStore and the saved preferences. The SMS
 * tests advance the main looper's clock to walk the 60-second countdown.
 */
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import standin.CloudStore;

/** Log in, permissions, register, reset and change the password, the settings tab. */
public class AccountTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view with the given id on from and returns the activity that the click started.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        return next(from, screen);
    }

    @Test
    public void logInStoresTheAccountAndLogsIntoTuyaAndCamera() {
        String phone = newUser();
        TuyaCloud.addAccount("T" + phone, "T" + phone);
        // The Tuya device is named with a lower-case "t" plus the phone, so its presence after
        // login proves the Tuya login loaded this account's devices.
        TuyaCloud.addDevice("T" + phone, "t" + phone, "灯", "{\"1\":true}");
        CameraCloud.addCamera("I" + phone, "{\"sid\":\"c" + phone + "\"}");
        login(phone);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(phone, BaseUitls.getString(app, "userKey", ""));
        assertEquals(String.valueOf(CloudStore.userByName(phone).id), BaseUitls.getString(app, "userid", ""));
        // The saved access token must resolve to the same user in CloudStore.
        assertEquals(CloudStore.userByName(phone), CloudStore.userOfToken(BaseUitls.getString(app, "access_token", "")));
        assertTrue(waitUntil(() -> TuyaUser.getDeviceInstance().getDev("t" + phone) != null));
        ITHKDeviceManager cameras = new ITHKDeviceManager(app);
        // A one-element array so the listener lambda can write the status; -1 means no reply yet.
        int[] status = {-1};
        cameras.setGetDeivceListListener(s -> status[0] = s);
        cameras.getDeviceListPage(1, 10);
        // Status 0 with the camera's sid in the list shows that the camera login went through.
        assertTrue(waitUntil(() -> status[0] == 0 && cameras.deviceListJsonChar.contains("c" + phone)));
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPassword() {
        String phone = newUser();
        LoginActivity login = build(LoginActivity.class, null);
        type(login, R.id.m_edituser, phone);
        login.findViewById(R.id.btn_login).performClick();
        // Phone filled and password empty gives 请输入密码; the next case empties the phone.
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
        // A failed login saves nothing under userValue.
        assertEquals("", BaseUitls.getString(login, "userValue", ""));
    }

    @Test
    public void permissionsAlwaysDeniedLeadToTheAppSettings() {
        LoginActivity login = build(LoginActivity.class, null);
        // The first PermissionActivity started is skipped; the request examined is on the second
        // one.
        next(login, PermissionActivity.class);
        PermissionActivity ask = next(login, PermissionActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(ask).getLastRequestedPermission();
        assertEquals(7, asked.requestedPermissions.length);
        // -1 is PackageManager.PERMISSION_DENIED, given for all seven permissions.
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1, -1, -1, -1, -1, -1, -1});
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings;
        // Drains the activities started for result until the one with request code 300, the
        // settings screen.
        do {
            settings = shadowOf(login).getNextStartedActivityForResult();
        } while (settings.requestCode != 300);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // Returning from the settings screen produces the toast asserted next.
        shadowOf(login).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals("重新请求权限成功可以正常使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void register() {
        RegisterActivity reg = open(build(LoginActivity.class, null), R.id.tv_register, RegisterActivity.class);
        // "137" plus the user count plus one as eight digits, so three users give 13700000004.
        String phone = String.format("137%08d", CloudStore.users.size() + 1);
        type(reg, R.id.m_edituser, phone);
        type(reg, R.id.m_editpwd, "secret");
        reg.findViewById(R.id.btn_register).performClick();
        assertTrue(waitUntil(reg::isFinishing));
        assertEquals("secret", CloudStore.userByName(phone).password);
        assertEquals(phone, BaseUitls.getString(reg, "userKey", ""));
    }

    @Test
    public void registerRefusesANonMobileOrTakenNumber() {
        String taken = newUser();
        int users = CloudStore.users.size();
        RegisterActivity reg = open(build(LoginActivity.class, null), R.id.tv_register, RegisterActivity.class);
        // A number starting 12 is refused as not a mobile number before any cloud call.
        type(reg, R.id.m_edituser, "12345678901");
        type(reg, R.id.m_editpwd, "secret");
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.m_edituser, taken);
        reg.findViewById(R.id.btn_register).performClick();
        assertTrue(toasted("该手机号已注册"));
        assertFalse(reg.isFinishing());
        assertEquals(users, CloudStore.users.size());
        // The refused registration left the taken user's password as it was.
        assertEquals("pw" + taken, CloudStore.userByName(taken).password);
    }

    @Test
    public void resetPasswordBySmsCode() {
        String phone = newUser();
        PwdBackActivity back = open(build(LoginActivity.class, null), R.id.tv_back_pwd, PwdBackActivity.class);
        type(back, R.id.edit_for_yan, phone);
        back.findViewById(R.id.tv_send_yan).performClick();
        assertTrue(toasted("验证码已发送"));
        // Sending starts a countdown on the button at 60s.
        assertEquals("60s", text(back, R.id.tv_send_yan));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After 10 seconds the label reads 50s or 51s, depending on when the ticks fall.
        assertTrue(text(back, R.id.tv_send_yan).matches("5[01]s"));
        type(back, R.id.edit_get_code, CloudStore.smsCode(phone));
        type(back, R.id.edit_reset_pwd, "new1");
        back.findViewById(R.id.btn_login).performClick();
        assertTrue(toasted("密码重置成功"));
        assertEquals("new1", CloudStore.userByName(phone).password);
        // Another 51 seconds is past the end of the countdown, so the label is back to 获取验证码.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("获取验证码", text(back, R.id.tv_send_yan));
    }

    @Test
    public void smsRefusalsStopOrHoldTheCountdownAndAWrongCodeResetsNothing() {
        String phone = newUser();
        PwdBackActivity back = open(build(LoginActivity.class, null), R.id.tv_back_pwd, PwdBackActivity.class);
        // An unregistered number fails to send, and the countdown never starts.
        type(back, R.id.edit_for_yan, "13000000000");
        back.findViewById(R.id.tv_send_yan).performClick();
        assertTrue(toasted("验证码发送失败"));
        assertEquals("获取验证码", text(back, R.id.tv_send_yan));

        type(back, R.id.edit_for_yan, phone);
        back.findViewById(R.id.tv_send_yan).performClick();
        assertTrue(toasted("验证码已发送"));
        // A second send while counting down is refused: the label becomes 重新获取 and a
        // SweetAlertDialog is shown.
        back.findViewById(R.id.tv_send_yan).performClick();
        assertTrue(waitUntil(() -> "重新获取".equals(text(back, R.id.tv_send_yan))));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);

        // A wrong code fails the reset and keeps the old password.
        type(back, R.id.edit_get_code, "x" + CloudStore.smsCode(phone));
        type(back, R.id.edit_reset_pwd, "new1");
        back.findViewById(R.id.btn_login).performClick();
        assertTrue(toasted("密码重置失败"));
        assertEquals("pw" + phone, CloudStore.userByName(phone).password);
        // A fresh screen with the right code still resets, so the failed try did not use up the
        // code.
        PwdBackActivity again = build(PwdBackActivity.class, null);
        type(again, R.id.edit_for_yan, phone);
        type(again, R.id.edit_get_code, CloudStore.smsCode(phone));
        type(again, R.id.edit_reset_pwd, "new1");
        again.findViewById(R.id.btn_login).performClick();
        assertTrue(toasted("密码重置成功"));
    }

    @Test
    public void changePasswordFromTheSettingsTab() {
        String phone = newUser();
        MainActivity main = login(phone).get();
        tab(main, 2).findViewById(R.id.re_setting_pwd).performClick();
        AlterActivity alter = next(main, AlterActivity.class);
        // The old-password field is filled in already.
        assertEquals("pw" + phone, text(alter, R.id.m_old));
        type(alter, R.id.m_old, "wrong");
        type(alter, R.id.m_new, "new2");
        alter.findViewById(R.id.btn_alter).performClick();
        assertTrue(toasted("原密码错误"));
        assertFalse(alter.isFinishing());
        type(alter, R.id.m_old, "pw" + phone);
        alter.findViewById(R.id.btn_alter).performClick();
        // Success opens the login screen and finishes the main screen; the login that follows
        // starts the main screen again.
        LoginActivity again = next(alter, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("new2", CloudStore.userByName(phone).password);
        again.findViewById(R.id.btn_login).performClick();
        started(again, MainActivity.class);
    }

    @Test
    public void settingsTabLeadsToItsScreens() {
        String phone = newUser();
        MainActivity main = login(phone).get();
        View tab = tab(main, 2);
        assertTrue(((TextView) tab.findViewById(R.id.tv_setting_user)).getText().toString().contains(phone));
        // Parallel arrays: the row at index i opens the screen at index i, whose title is the
        // string at index i.
        String[] titles = {"房间管理", "我的中控主机", "修改密码"};
        Class<?>[] screens = {RoomOperaActivity.class, MyHostActivity.class, AlterActivity.class};
        int[] rows = {R.id.re_setting_room, R.id.re_setting_host, R.id.re_setting_pwd};
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            Activity screen = next(main, screens[i].asSubclass(Activity.class));
            idle();
            assertEquals(titles[i], text(screen, R.id.tv_fu_title));
        }
    }
}
