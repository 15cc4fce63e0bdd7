/*
 * Tests the screens of a registered camera: its home card, its operate screen, the info settings,
 * the alarm switches and the alarm hours. home() stores a camera device for a new user and lists
 * the same camera in CameraCloud, then logs in. Every test starts there, directly or through
 * alarmSettings(), because the phone, sid and device fields it sets are read by alarm() and by the
 * assertions. Camera-side state is read back as JSON from CameraCloud, and app-side state from the
 * CloudStore record.
 */
package com.lorbezo.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;
import com.solrinor.camera.control.CameraCloud;
import com.solrinor.camera.control.ITHKDeviceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStore;

/** A camera's card in the home grid, its screen, settings, alarm switches and alarm hours. */
public class CameraScreensTest extends AppTest {
    private String phone;
    private String sid;
    private CloudStore.Device device;

    /** A camera as the add-camera flow leaves it (bound in the camera cloud, registered in a room); then home. */
    private MainActivity home() {
        phone = newUser();
        sid = "s" + phone;
        // Type "1", series 1 matches what the add-camera flow registers for a camera.
        device = addDevice(phone, "门口", "1", 1);
        // The camera is listed under "I"+phone, the camera account name the add flow gives this
        // user, with the same MAC as the device record.
        CameraCloud.addCamera("I" + phone, "{sid:'" + sid + "',macAddress:'" + device.mac + "'}");
        return login(phone).get();
    }

    /** Taps the bottom of the camera's card in the home grid, as a person does. */
    private SolrinorOperateActivity openCamera(MainActivity main) {
        tapDevice(main, "门口");
        return next(main, SolrinorOperateActivity.class);
    }

    private IInfoActivity settings(SolrinorOperateActivity cam) {
        cam.findViewById(R.id.re_setting).performClick();
        return next(cam, IInfoActivity.class);
    }

    private String alarm(String key) {
        // optString returns "" for a key that is not in alarmDic, so an alarm field that was never
        // set reads as empty.
        return CameraCloud.camera(sid).optJSONObject("alarmDic").optString(key);
    }

    @Test
    public void cameraCardShowsTheCameraAndHandsItsIdsToTheSettings() {
        SolrinorOperateActivity cam = openCamera(home());
        assertEquals("门口", ((TextView) cam.findViewById(R.id.tv_fu_title)).getText().toString());
        FrameLayout video = cam.findViewById(R.id.fl_video);
        // The video view's first child carries the device name as its content description.
        assertEquals("门口", video.getChildAt(0).getContentDescription());
        cam.findViewById(R.id.re_setting).performClick();
        Intent settings = started(cam, IInfoActivity.class);
        // The -1 defaults make a missing extra fail the check instead of matching by chance.
        assertEquals(CloudStore.userByName(phone).id, settings.getIntExtra("userid", -1));
        assertEquals(device.id, settings.getIntExtra("deviceid", -1));
        assertEquals(sid, settings.getStringExtra("sid"));
    }

    @Test
    public void settingsRenameRemarkAndFavourite() {
        IInfoActivity info = settings(openCamera(home()));
        info.findViewById(R.id.re_rename).performClick();
        typeInPopup(R.id.tv_content2, "大门", R.id.btn_sure);
        assertTrue(toasted("恭喜你，修改设备名称成功"));
        // The check reads the device object returned at setup, so the rename must update that
        // record in place.
        assertEquals("大门", device.name);
        assertEquals("大门", ((TextView) info.findViewById(R.id.tv_rename)).getText().toString());

        info.findViewById(R.id.re_center_6).performClick();
        typeInPopup(R.id.tv_remark, "前门", R.id.btn_sure_remark);
        TextView remark = info.findViewById(R.id.tv_beiname);
        // The remark label updates asynchronously, hence the wait before the camera-side remark is
        // checked.
        assertTrue(waitUntil(() -> "前门".contentEquals(remark.getText())));
        assertEquals("前门", CameraCloud.camera(sid).optString("remark"));

        info.findViewById(R.id.re_add_recommad).performClick();
        // The camera starts as a common device, so the first tap removes it (isCommon 0) and the
        // second adds it back (1).
        assertTrue(toasted("移除常用成功"));
        assertEquals(0, device.isCommon);
        info.findViewById(R.id.re_add_recommad).performClick();
        assertTrue(toasted("添加常用成功"));
        assertEquals(1, device.isCommon);
    }

    @Test
    public void removingTheCameraUnbindsItAndEmptiesHome() {
        MainActivity main = home();
        IInfoActivity info = settings(openCamera(main));
        info.findViewById(R.id.re_remove_dev).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        started(info, MainActivity.class);
        assertTrue(toasted("删除成功"));
        // The record goes at once, while the home grid empties later, which is why only the grid
        // is awaited.
        assertFalse(CloudStore.devices.containsKey(device.id));
        assertTrue(waitUntil(() -> gridNames(main).isEmpty()));
        ITHKDeviceManager sdk = new ITHKDeviceManager(main);
        int[] status = {-9};
        // status starts at the -9 sentinel, and 0 marks a successful list call, after which the
        // listed JSON must no longer hold the sid.
        sdk.setGetDeivceListListener(s -> status[0] = s);
        sdk.getDeviceListPage(1, 100);
        assertTrue(waitUntil(() -> status[0] == 0));
        assertFalse(sdk.deviceListJsonChar.contains(sid));
    }

    private SolrinorAlarmSetActivity alarmSettings() {
        SolrinorOperateActivity cam = openCamera(home());
        cam.findViewById(R.id.re_alarm).performClick();
        return next(cam, SolrinorAlarmSetActivity.class);
    }

    @Test
    public void alarmAndAlarmSoundSwitchOnAndOff() {
        SolrinorAlarmSetActivity set = alarmSettings();
        CheckBox alarm = set.findViewById(R.id.ck_plice);
        CheckBox sound = set.findViewById(R.id.ck_plice_voice);
        // Both switches start unchecked, matching an alarmDic with no alarm set.
        assertFalse(alarm.isChecked() || sound.isChecked());
        alarm.performClick();
        assertTrue(waitUntil(() -> "1".equals(alarm("alarmStatus"))));
        assertTrue(toasted("恭喜你，操作成功"));
        sound.performClick();
        assertTrue(waitUntil(() -> "1".equals(alarm("alarmSoundStatus"))));
        alarm.performClick();
        assertTrue(waitUntil(() -> "0".equals(alarm("alarmStatus"))));
        // Switching the alarm off leaves the sound setting at "1".
        assertEquals("1", alarm("alarmSoundStatus"));
    }

    @Test
    public void alarmHoursAreSetAndShown() {
        SolrinorAlarmSetActivity set = alarmSettings();
        TextView time = set.findViewById(R.id.tv_time);
        // With no hours set, the label shows the whole day, "0-24".
        assertEquals("0-24", time.getText().toString());
        set.findViewById(R.id.re_plice).performClick();
        Intent request = started(set, SolrinorSetTimeActivity.class);
        SolrinorSetTimeActivity hours = build(SolrinorSetTimeActivity.class, request);
        // Eight steps up from 0 give a start of 8; four steps down from 24 give an end of 20, the
        // values checked after saving.
        for (int i = 0; i < 8; i++) {
            hours.findViewById(R.id.tv_start_add).performClick();
        }
        for (int i = 0; i < 4; i++) {
            hours.findViewById(R.id.tv_end_subtract).performClick();
        }
        hours.findViewById(R.id.tv_store).performClick();
        assertTrue(waitUntil(hours::isFinishing));
        assertEquals("8", alarm("alarmStartTime"));
        assertEquals("20", alarm("alarmEndTime"));
        // hours was built on its own, so its result is handed back to the alarm screen by hand,
        // which then shows "8-20".
        shadowOf(set).receiveResult(request, shadowOf(hours).getResultCode(), shadowOf(hours).getResultIntent());
        assertEquals("8-20", time.getText().toString());
    }

    @Test
    public void settingsRefuseEmptyNamesAndShowTheCloudsRefusal() {
        IInfoActivity info = settings(openCamera(home()));
        info.findViewById(R.id.re_rename).performClick();
        // A single space is refused like an empty name.
        typeInPopup(R.id.tv_content2, " ", R.id.btn_sure);
        assertEquals("设备名称不能为空", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.re_center_6).performClick();
        typeInPopup(R.id.tv_remark, "", R.id.btn_sure_remark);
        assertEquals("设备名称不能为空", ShadowToast.getTextOfLatestToast());
        // The refused remark never reached the camera, which still has an empty remark.
        assertEquals("", CameraCloud.camera(sid).optString("remark"));

        synchronized (CloudStore.class) {
            // The record is removed under the CloudStore lock, so the rename and removal that
            // follow are refused by the cloud.
            CloudStore.devices.remove(device.id);
        }
        info.findViewById(R.id.re_rename).performClick();
        typeInPopup(R.id.tv_content2, "大门", R.id.btn_sure);
        assertTrue(toasted("修改失败 设备不存在"));
        // After the refused rename, the label keeps the old name.
        assertEquals("门口", ((TextView) info.findViewById(R.id.tv_rename)).getText().toString());
        info.findViewById(R.id.re_remove_dev).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(toasted("删除失败"));
    }

    @Test
    public void anOfflineCameraRefusesAlarmChanges() {
        SolrinorAlarmSetActivity set = alarmSettings();
        // With the camera offline, the switch fails with a toast and alarmStatus stays "0".
        CameraCloud.setOnline(sid, false);
        set.findViewById(R.id.ck_plice).performClick();
        assertTrue(toasted("失败"));
        assertEquals("0", alarm("alarmStatus"));
        set.findViewById(R.id.re_plice).performClick();
        SolrinorSetTimeActivity hours = next(set, SolrinorSetTimeActivity.class);
        hours.findViewById(R.id.tv_start_add).performClick();
        hours.findViewById(R.id.tv_store).performClick();
        assertTrue(toasted("设备不在线"));
        // The hours screen stays open after the offline refusal, and the start hour on the camera
        // is unchanged.
        assertFalse(hours.isFinishing());
        assertEquals("0", alarm("alarmStartTime"));
    }

    @Test
    public void alarmHoursStayWithinTheDay() {
        SolrinorAlarmSetActivity set = alarmSettings();
        set.findViewById(R.id.re_plice).performClick();
        SolrinorSetTimeActivity hours = next(set, SolrinorSetTimeActivity.class);
        // From 0 and 24, one step outward leaves both values where they were.
        hours.findViewById(R.id.tv_start_subtract).performClick();
        hours.findViewById(R.id.tv_end_add).performClick();
        assertEquals("0", ((TextView) hours.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("24", ((TextView) hours.findViewById(R.id.tv_end)).getText().toString());
        // Twenty-five steps each way from 0 and 24 stop at 24 and 0, so each value is held within
        // 0 to 24 and the start may end up past the end.
        for (int i = 0; i < 25; i++) {
            hours.findViewById(R.id.tv_start_add).performClick();
            hours.findViewById(R.id.tv_end_subtract).performClick();
        }
        assertEquals("24", ((TextView) hours.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("0", ((TextView) hours.findViewById(R.id.tv_end)).getText().toString());
    }
}
