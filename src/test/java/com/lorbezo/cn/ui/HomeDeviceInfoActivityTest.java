/*
 * Exercises the K plug screen reached from the home grid, against CloudStore devices whose fields
 * the tests set and read directly. The static helpers fill the timer popup, wait for list rows and
 * seed timers. K2DevControlActivtyTest imports setTimer, child and timer, so changes to them
 * affect both classes. Tests cover switching, adding, editing, disabling and deleting timers, and
 * the refusals for a timer with no days and for an offline plug.
 */
package com.lorbezo.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.KTimeList;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStore;

/** A K plug's screen from the home grid: on/off and its timers. */
public class HomeDeviceInfoActivityTest extends AppTest {
    private static HomeDeviceInfoActivity open(CloudStore.Device plug, String phone) {
        return openFromHome(login(phone).get(), plug.name, HomeDeviceInfoActivity.class);
    }

    /** In the timer popup: the start and end time on the picker (an end hour below 0: the end left as shown), the days ticked, then 确定. */
    static void setTimer(int startH, int startM, int endH, int endM, int... days) {
        View pop = popup().getContentView();
        TimePicker picker = pop.findViewById(R.id.kk_timepicker);
        // The left field is tapped first so the picker's hour and minute go to the start time; the
        // right field is tapped the same way before the end time is set.
        pop.findViewById(R.id.re_time_left_bg).performClick();
        picker.setHour(startH);
        picker.setMinute(startM);
        if (endH >= 0) {
            pop.findViewById(R.id.re_time_right_bg).performClick();
            picker.setHour(endH);
            picker.setMinute(endM);
        }
        // Days are view ids clicked in the order given; passing none leaves every day unticked,
        // the case the refusal test uses.
        for (int day : days) {
            pop.findViewById(day).performClick();
        }
        pop.findViewById(R.id.btn_sure).performClick();
    }

    /**
     * Polls until the list has more than i rows laid out, because getChildAt sees only rows
     * currently on screen; a timeout fails the calling test through assertTrue.
     */
    static View child(ListView list, int i) {
        assertTrue(waitUntil(() -> list.getChildCount() > i));
        return list.getChildAt(i);
    }

    /**
     * Seeds an enabled timer, with both its open and close ends enabled, straight into the
     * device's list so the screen finds it when it loads; open and close are full date-time
     * strings and repeat is a comma-separated day list.
     */
    static CloudStore.Timer timer(CloudStore.Device plug, String id, String open, String close, String repeat) {
        CloudStore.Timer t = new CloudStore.Timer();
        t.timerId = id;
        t.timerEnable = "y";
        t.openEnable = "y";
        t.openTime = open;
        t.closeEnable = "y";
        t.closeTime = close;
        t.repeat = repeat;
        plug.timers.add(t);
        return t;
    }

    @Test
    public void switchesThePlugOffAndAddsATimer() {
        String phone = newUser();
        CloudStore.Device plug = addDevice(phone, "台灯插座", "3", 3);
        plug.isStatus = 1;
        HomeDeviceInfoActivity a = open(plug, phone);
        ImageView power = a.findViewById(R.id.iv_dev_contol);
        assertTrue(waitUntil(() -> icon(power) == R.mipmap.k_device_open_andy));
        assertTrue(waitUntil(() -> a.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE));

        power.performClick();
        assertTrue(waitUntil(() -> icon(power) == R.mipmap.k_device_close_andy));
        assertEquals(0, plug.isStatus);

        a.findViewById(R.id.btn_dev_time).performClick();
        // Ticking weeks_one and weeks_seven stores repeat "1,2" and the row reads 周日 周一, so the
        // seventh box maps to 1 and the first to 2; weeks_six becomes "7" in the next test.
        setTimer(7, 30, 8, 45, R.id.kk_dialog_weeks_one, R.id.kk_dialog_weeks_seven);
        assertTrue(waitUntil(() -> plug.timers.size() == 1));
        CloudStore.Timer t = plug.timers.get(0);
        // Only the time part is checked, because the date prefix is not pinned.
        assertTrue(t.openTime, t.openTime.endsWith("-07:30:00"));
        assertTrue(t.closeTime, t.closeTime.endsWith("-08:45:00"));
        assertEquals("1,2", t.repeat);
        assertEquals("y", t.timerEnable);
        View row = child(a.findViewById(R.id.kk_timerList), 0);
        assertEquals("07:30", ((TextView) row.findViewById(R.id.kk_item_time_begintext)).getText().toString());
        assertEquals("重复 ： 周日 周一", ((TextView) row.findViewById(R.id.kk_item_time_repeat)).getText().toString());
    }

    @Test
    public void editsDisablesAndDeletesATimer() {
        String phone = newUser();
        CloudStore.Device plug = addDevice(phone, "风扇插座", "4", 3);
        timer(plug, "17", "2026-01-05-07:30:00", "2026-01-05-08:00:00", "2");
        HomeDeviceInfoActivity a = open(plug, phone);
        ListView list = a.findViewById(R.id.kk_timerList);

        child(list, 0).performClick();
        // The popup shows the seeded 07:30 as 7:30 without a leading zero, while list rows show
        // padded times such as 21:05.
        assertEquals("7:30", ((TextView) popup().getContentView().findViewById(R.id.tv_start)).getText().toString());
        // End hour -1 keeps the seeded 08:00 close time. The id staying 17 and the count staying 1
        // show that an edit replaces timer 17 instead of adding one. Its repeat "2" becomes "7".
        setTimer(21, 5, -1, 0, R.id.kk_dialog_weeks_six);
        assertTrue(waitUntil(() -> texts(list, R.id.kk_item_time_begintext).equals(List.of("21:05"))));
        assertTrue(plug.timers.get(0).openTime.endsWith("-21:05:00"));
        assertTrue(plug.timers.get(0).closeTime.endsWith("-08:00:00"));
        assertEquals(1, plug.timers.size());
        assertEquals("17", plug.timers.get(0).timerId);
        assertEquals("7", plug.timers.get(0).repeat);

        CheckBox enable = child(list, 0).findViewById(R.id.kk_item_time_endcheck);
        assertTrue(enable.isChecked());
        enable.performClick();
        // The adapter item's flag is polled, not just the checkbox, so the wait ends only after
        // the screen has taken in the change.
        assertTrue(waitUntil(() -> "n".equals(((KTimeList.RspBean) list.getAdapter().getItem(0)).getTimerEnable())));
        assertEquals("n", plug.timers.get(0).timerEnable);

        // A long press opens the delete confirmation dialog whose confirm button is tapped next.
        child(list, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(waitUntil(() -> plug.timers.isEmpty() && list.getAdapter().getCount() == 0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingAfterLeavingAnEditAddsANewTimer() {
        String phone = newUser();
        CloudStore.Device plug = addDevice(phone, "床头插座", "3", 3);
        timer(plug, "17", "2026-01-05-07:30:00", "2026-01-05-08:00:00", "2");
        HomeDeviceInfoActivity a = open(plug, phone);

        child(a.findViewById(R.id.kk_timerList), 0).performClick();
        // An edit popup is opened and dismissed first, checking that btn_dev_time afterwards adds
        // a second timer while timer 17 keeps its 07:30 open time.
        popup().dismiss();
        a.findViewById(R.id.btn_dev_time).performClick();
        setTimer(18, 0, 23, 0, R.id.kk_dialog_weeks_two);
        assertTrue(waitUntil(() -> plug.timers.size() == 2));
        assertEquals("2026-01-05-07:30:00", plug.timers.get(0).openTime);
        assertTrue(plug.timers.get(1).openTime.endsWith("-18:00:00"));
        a.findViewById(R.id.btn_dev_time).performClick();
        // With the end left as shown, the third timer's close time ends in 00:00:00, so a fresh
        // add popup shows midnight as its end, not the 23:00 entered before.
        setTimer(0, 0, -1, 0, R.id.kk_dialog_weeks_three);
        assertTrue(waitUntil(() -> plug.timers.size() == 3));
        assertTrue(plug.timers.get(2).closeTime, plug.timers.get(2).closeTime.endsWith("-00:00:00"));
    }

    @Test
    public void refusesATimerWithoutDaysAndSwitchingAnOfflinePlug() {
        String phone = newUser();
        CloudStore.Device plug = addDevice(phone, "阳台插座", "3", 3);
        plug.online = 0;
        HomeDeviceInfoActivity a = open(plug, phone);

        a.findViewById(R.id.btn_dev_time).performClick();
        // No day ids are passed, so 确定 is refused with a toast; the empty timer list checked at
        // the end shows nothing was stored.
        setTimer(7, 0, 8, 0);
        assertEquals("信息不全", ShadowToast.getTextOfLatestToast());

        // iv_no_data becoming visible shows the empty timer list has loaded before the power
        // button is tapped.
        assertTrue(waitUntil(() -> a.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE));
        a.findViewById(R.id.iv_dev_contol).performClick();
        assertTrue(toasted("设备离线"));
        assertEquals(0, plug.isStatus);
        assertTrue(plug.timers.isEmpty());
    }
}
