/*
 * Exercises the K2 plug screen, whose tabs hold fragments for the extras, the power charts and the
 * timers. page() finds a fragment's view by searching the activity's fragments and their child
 * fragments. drawn() reads back what a line chart plotted. Tests switch the plug and its four
 * extras, and compare the day and month charts with the device's stored electricity. They also
 * reuse the timer helpers from HomeDeviceInfoActivityTest and close the screen early to check it
 * is destroyed cleanly.
 */
package com.lorbezo.cn.ui;

import static com.lorbezo.cn.ui.HomeDeviceInfoActivityTest.child;
import static com.lorbezo.cn.ui.HomeDeviceInfoActivityTest.setTimer;
import static com.lorbezo.cn.ui.HomeDeviceInfoActivityTest.timer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;
import com.lorbezo.cn.fragment.DayFragment;
import com.lorbezo.cn.fragment.KOtherFragment;
import com.lorbezo.cn.fragment.KSetTimeFragment;
import com.lorbezo.cn.fragment.MouthFragment;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudStore;

/** A K2 plug's screen from the home grid: on/off, the extras, the power charts, the timers. */
public class K2DevControlActivtyTest extends AppTest {
    /**
     * Set by open and openToClose; page() reads it, so one of them must run first.
     */
    private K2DevControlActivty screen;

    private K2DevControlActivty open(String phone, CloudStore.Device plug) {
        return screen = openFromHome(login(phone).get(), plug.name, K2DevControlActivty.class);
    }

    /** As open(), for a test that closes the screen itself. */
    private ActivityController<K2DevControlActivty> openToClose(String phone, CloudStore.Device plug) {
        // The activity is built from the intent the home grid started, instead of through
        // openFromHome, so the test keeps the controller and can drive pause, stop and destroy
        // itself.
        MainActivity main = login(phone).get();
        tapDevice(main, plug.name);
        ActivityController<K2DevControlActivty> k2 = Robolectric.buildActivity(K2DevControlActivty.class,
                started(main, K2DevControlActivty.class)).setup();
        screen = k2.get();
        return k2;
    }

    private View page(Class<? extends Fragment> page) {
        // The copied list is walked by index while each fragment's child fragments are appended to
        // it, giving a breadth-first search without recursion. The first instance of the class
        // returns its view; running out of fragments raises an AssertionError.
        List<Fragment> shown = new ArrayList<>(screen.getSupportFragmentManager().getFragments());
        for (int i = 0; i < shown.size(); i++) {
            if (page.isInstance(shown.get(i))) {
                return shown.get(i).getView();
            }
            shown.addAll(shown.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }

    /** The values a chart drew, "label=value" each. */
    private static String drawn(View page) {
        LineChart chart = page.findViewById(R.id.chart1);
        LineData data = chart.getData();
        StringBuilder b = new StringBuilder();
        // A chart with no data yet yields an empty string, so callers can poll it; entries come
        // from the first data set, each labelled by the x-axis label at the same index.
        for (int i = 0; data != null && i < data.getDataSets().get(0).getEntryCount(); i++) {
            b.append(chart.getXAxis().getFormattedLabel(i)).append('=')
                    .append(data.getDataSets().get(0).getEntryForIndex(i).getY()).append(' ');
        }
        return b.toString();
    }

    @Test
    public void switchesThePlugAndItsExtras() {
        String phone = newUser();
        CloudStore.Device plug = addDevice(phone, "K2插座", "5", 3);
        plug.light = plug.usb = plug.wifiBridge = plug.chargeProtect = 1;
        K2DevControlActivty a = open(phone, plug);
        TabLayout tabs = a.findViewById(R.id.mtab);
        assertEquals("功能 电量 定时", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());

        a.findViewById(R.id.iv_dev_contol).performClick();
        assertTrue(waitUntil(() -> icon(a.findViewById(R.id.iv_dev_contol)) == R.mipmap.k_device_open_andy));
        assertEquals(1, plug.isStatus);

        View extras = page(KOtherFragment.class);
        int[] views = {R.id.iv_light, R.id.iv_usb, R.id.iv_protect, R.id.iv_wifi};
        int[] on = {R.mipmap.k2_light_open, R.mipmap.k2_usb_open, R.mipmap.k2_protect_open, R.mipmap.k2_wifi_open};
        int[] off = {R.mipmap.k2_light_close, R.mipmap.k2_usb_close, R.mipmap.k2_protect_close, R.mipmap.k2_wifi_close};
        // The main looper is advanced two seconds so that delayed posts on the main thread have
        // run before the extras' icons are polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 4; i++) {
            ImageView v = extras.findViewById(views[i]);
            // The icon id is copied to a local because the lambda can capture only effectively
            // final values, and i changes each pass.
            int shown = on[i];
            // All four extras were seeded as 1, so each must show its on icon before its tap
            // switches it off.
            assertTrue(waitUntil(() -> icon(v) == shown));
            v.performClick();
        }
        // The four flags sum to 0 only once every tap has been stored as off.
        assertTrue(waitUntil(() -> plug.light + plug.usb + plug.chargeProtect + plug.wifiBridge == 0));
        for (int i = 0; i < 4; i++) {
            ImageView v = extras.findViewById(views[i]);
            int shown = off[i];
            assertTrue(waitUntil(() -> icon(v) == shown));
        }
    }

    @Test
    public void drawsTheDayAndMonthPowerCharts() {
        String phone = newUser();
        CloudStore.Device plug = addDevice(phone, "电量插座", "5", 3);
        K2DevControlActivty a = open(phone, plug);
        LocalDate today = LocalDate.now();
        // tailMap includes its start key, so the first day of the month is counted in this sum.
        double month = plug.electricity.tailMap(today.withDayOfMonth(1)).values().stream().mapToDouble(d -> d).sum();

        // Splitting on spaces drops the trailing empty piece, so 7 pieces means 7 plotted points;
        // the next check shows the last one is today.
        assertTrue(waitUntil(() -> drawn(page(DayFragment.class)).split(" ").length == 7));
        assertTrue(drawn(page(DayFragment.class)), drawn(page(DayFragment.class)).endsWith(
                today.toString().substring(5) + "=" + plug.electricity.get(today).floatValue() + " "));

        a.findViewById(R.id.iv_right).performClick();
        // The month chart plots six points. The last is labelled year-month without zero padding
        // and valued at this month's sum rounded to two decimals: a sum of 3.456 becomes 345.6,
        // rounds to 346 and shows 3.46.
        assertTrue(waitUntil(() -> drawn(page(MouthFragment.class)).split(" ").length == 6));
        assertTrue(drawn(page(MouthFragment.class)), drawn(page(MouthFragment.class)).endsWith(today.getYear() + "-"
                + today.getMonthValue() + "=" + (float) (Math.round(month * 100) / 100.0) + " "));
        // The right arrow swaps the visible page: the month chart is shown and the day chart
        // hidden.
        assertTrue(page(MouthFragment.class).isShown() && !page(DayFragment.class).isShown());
    }

    @Test
    public void addsEditsAndDeletesTimers() {
        String phone = newUser();
        CloudStore.Device plug = addDevice(phone, "定时插座", "5", 3);
        timer(plug, "17", "2026-01-05-07:30:00", "2026-01-05-08:00:00", "2");
        open(phone, plug);
        View timers = page(KSetTimeFragment.class);
        ListView list = timers.findViewById(R.id.kk_timerList);

        // Opening and dismissing an edit first checks that btn_dev_time then adds a new timer and
        // leaves timer 17 unchanged.
        child(list, 0).performClick();
        popup().dismiss();
        timers.findViewById(R.id.btn_dev_time).performClick();
        // weeks_five is stored as repeat "6", one above its box number.
        setTimer(18, 0, 23, 30, R.id.kk_dialog_weeks_five);
        assertTrue(waitUntil(() -> plug.timers.size() == 2 && list.getAdapter().getCount() == 2));
        assertEquals("2026-01-05-07:30:00", plug.timers.get(0).openTime);
        assertEquals("6", plug.timers.get(1).repeat);

        child(list, 0).performClick();
        // Row 0 is timer 17 again. End hour -1 keeps its 08:00 close time, and weeks_one plus
        // weeks_two store "2,3".
        setTimer(6, 15, -1, 0, R.id.kk_dialog_weeks_one, R.id.kk_dialog_weeks_two);
        assertTrue(waitUntil(() -> texts(list, R.id.kk_item_time_begintext).contains("06:15")));
        assertEquals(2, plug.timers.size());
        // The edited timer is looked up by id, so this check does not depend on the store's order.
        CloudStore.Timer edited = plug.timers.stream().filter(t -> t.timerId.equals("17")).findFirst().get();
        assertEquals("2,3", edited.repeat);
        assertTrue(edited.closeTime, edited.closeTime.endsWith("-08:00:00"));

        // Deleting the second row must shrink both the store and the adapter to one timer.
        child(list, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(toasted("恭喜你，删除定时成功"));
        assertEquals(1, plug.timers.size());
        assertEquals(1, list.getAdapter().getCount());
        timers.findViewById(R.id.btn_dev_time).performClick();
        // After a delete, a fresh add popup with the end left as shown stores a 00:00:00 close
        // time.
        setTimer(0, 0, -1, 0, R.id.kk_dialog_weeks_three);
        assertTrue(waitUntil(() -> plug.timers.size() == 2));
        assertTrue(plug.timers.get(1).closeTime, plug.timers.get(1).closeTime.endsWith("-00:00:00"));
    }

    @Test
    public void aSecondWifiBridgeSwitchWithinSecondsIsRefused() {
        String phone = newUser();
        CloudStore.Device plug = addDevice(phone, "桥接插座", "5", 3);
        // openToClose keeps the controller so the screen can be destroyed at the end of the test.
        ActivityController<K2DevControlActivty> k2 = openToClose(phone, plug);
        ImageView wifi = page(KOtherFragment.class).findViewById(R.id.iv_wifi);

        wifi.performClick();
        assertTrue(waitUntil(() -> icon(wifi) == R.mipmap.k2_wifi_open));
        // A second tap straight after the first is refused with a toast; wifiBridge stays 1 and
        // the icon stays on.
        wifi.performClick();
        assertTrue(toasted("大哥，操作频率太快，请等待片刻..."));
        assertEquals(1, plug.wifiBridge);
        assertEquals(R.mipmap.k2_wifi_open, icon(wifi));

        // After destroy, sixteen seconds of main-looper time let any queued work run; the test
        // passes only if nothing throws and the activity reports destroyed.
        k2.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(screen.isDestroyed());
    }

    @Test
    public void leavingBeforeTheExtrasLoadDoesNotCrash() {
        String phone = newUser();
        CloudStore.Device plug = addDevice(phone, "K2插座", "5", 3);
        ActivityController<K2DevControlActivty> k2 = openToClose(phone, plug);

        // The screen is destroyed right after setup, before the two seconds of looper time that
        // the extras test waits for the page to load.
        k2.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(k2.get().isDestroyed());
    }
}
