/*
 * Robolectric tests for device screens opened from the home list. Each test makes a new user in
 * CloudStore with one device, logs in, opens that device's screen and checks what it shows against
 * the data CloudStore holds for that device. home sets the device field, so home must run before
 * the field is read. The refresh tests change CloudStore's data, pull the swipe-refresh view and
 * wait for the list to grow by exactly one row. Each wait sits inside assertTrue, so a condition
 * that never holds fails the test at that point.
 */
package com.lorbezo.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daivd.chart.core.LineChart;
import com.daivd.chart.data.LineData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import standin.CloudStore;

public class SensorScreensTest extends AppTest {

    /**
     * Returns -1 when there is no adapter, so an unset adapter is not mistaken for an empty list,
     * and a wait for a row count cannot pass before the list has an adapter.
     */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Set by home. Tests read its id to act on the device, and its environment readings or alarms
     * to compare with the screen.
     */
    private CloudStore.Device device;

    /** A new user with one device of that type, logged in. */
    MainActivity home(String name, String type, int series) {
        String phone = newUser();
        device = addDevice(phone, name, type, series);
        return login(phone).get();
    }

    /** A JSON value the stand-in keeps (its Gson classes are not the sandbox's). */
    static JsonObject json(Object standIn) {
        return JsonParser.parseString(standIn.toString()).getAsJsonObject();
    }

    /** The K2 plug's screen, once its module icons are loaded. */
    static K2DevControlActivty k2(MainActivity main) {
        K2DevControlActivty k2 = openFromHome(main, "K2插座", K2DevControlActivty.class);
        ImageView human = k2.findViewById(R.id.iv_human);
        // Waits for the human module's icon to become kk_person_plug, so callers work on a loaded
        // screen. If it never loads, the test fails here rather than in the caller.
        assertTrue(waitUntil(() -> icon(human) == R.mipmap.kk_person_plug));
        return k2;
    }

    @Test
    public void chartShowsTheEnvironmentModuleReadings() {
        MainActivity main = home("K2插座", "5", 3);
        K2DevControlActivty k2 = k2(main);
        k2.findViewById(R.id.iv_environment).performClick();
        ChartActivity chart = next(k2, ChartActivity.class);
        LineChart line = chart.findViewById(R.id.lineChart);
        List<?> readings = device.environment;
        assertTrue(waitUntil(() -> line.getChartData() != null));
        assertEquals(24, line.getChartData().getCharXDataList().size());
        assertEquals(json(readings.get(23)).get("hour").getAsString(), line.getChartData().getCharXDataList().get(23));
        LineData temperature = line.getChartData().getColumnDataList().get(0);
        assertEquals("°C", temperature.getUnit());
        assertEquals(json(readings.get(0)).get("temperature").getAsDouble(), temperature.getChartYDataList().get(0), 0.001);

        // The tab strip's first child holds the tab views, and its second tab switches the chart
        // to humidity.
        TabLayout tabs = chart.findViewById(R.id.tabains);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // This compares references, so the wait ends only when a new LineData object replaces the
        // temperature one.
        assertTrue(waitUntil(() -> line.getChartData().getColumnDataList().get(0) != temperature));
        LineData humidity = line.getChartData().getColumnDataList().get(0);
        assertEquals("RH%", humidity.getUnit());
        assertEquals(json(readings.get(5)).get("humidity").getAsDouble(), humidity.getChartYDataList().get(5), 0.001);
    }

    @Test
    public void humanSensorLogShowsSightingsAndRefreshes() throws Exception {
        MainActivity main = home("K2插座", "5", 3);
        K2DevControlActivty k2 = k2(main);
        k2.findViewById(R.id.iv_human).performClick();
        HumPoliceActivity log = next(k2, HumPoliceActivity.class);
        RecyclerView list = log.findViewById(R.id.tracerv);
        // The log first shows 8 rows. detectHuman adds one sighting, which appears only after the
        // pull to refresh.
        assertTrue(waitUntil(() -> rows(list) == 8));
        CloudStore.detectHuman(device.id);
        pull(log.findViewById(R.id.swip));
        assertTrue(waitUntil(() -> rows(list) == 9));
    }

    @Test
    public void sirenShowsAlarmHistoryAndRefreshes() throws Exception {
        MainActivity main = home("烟感", "12", 6);
        SirenActivity siren = openFromHome(main, "烟感", SirenActivity.class);
        RecyclerView list = siren.findViewById(R.id.tracerv);
        // The alarm history first shows 5 rows, and triggerAlarm plus a refresh must bring it to
        // 6.
        assertTrue(waitUntil(() -> rows(list) == 5));
        CloudStore.triggerAlarm(device.id);
        pull(siren.findViewById(R.id.swip));
        assertTrue(waitUntil(() -> rows(list) == 6));
        // RecyclerView creates its rows only when laid out, so the list is measured at 720 px wide
        // with an unspecified height (spec 0) and laid out before getChildAt(0) is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 720, list.getMeasuredHeight());
        TextView time = list.getChildAt(0).findViewById(R.id.accept_station_tv);
        // The row shows only the last part of the stored alarm string after a space, so row 0 must
        // match alarms.get(0).
        assertTrue(device.alarms.get(0).endsWith(" " + time.getText()));
    }

    @Test
    public void lockOpensWithItsPasswordOnly() throws Exception {
        MainActivity main = home("门锁", "16", 6);
        SmartLockActivity lock = openFromHome(main, "门锁", SmartLockActivity.class);
        EditText pwd = lock.findViewById(R.id.edit_lock_pwd);
        // A wrong code is tried first and must give "开锁失败". Only 123456 gives "开锁成功" and leaves
        // kzn(device) reporting on.
        pwd.setText("654321");
        lock.findViewById(R.id.tv_sure).performClick();
        assertTrue(toasted("开锁失败"));
        pwd.setText("123456");
        lock.findViewById(R.id.tv_sure).performClick();
        assertTrue(toasted("开锁成功"));
        assertTrue(kzn(device).optBoolean("on"));
    }

    @Test
    public void testScreenUnlocksLock616AndShowsTheCurtainCommand() throws Exception {
        String phone = newUser();
        int uid = CloudStore.userByName(phone).id;
        // The device is created with the fixed id 616 because the assertions below expect
        // TestKokenActivity's buttons to act on device 616.
        CloudStore.Device lock616 = CloudStore.addDevice(616, uid, CloudStore.addRoom(uid, "门厅", 1).id, "lock" + uid,
                "大门", "16", 6);
        login(phone);
        ActivityController<TestKokenActivity> test = Robolectric.buildActivity(TestKokenActivity.class).setup();
        test.get().findViewById(R.id.btn_kotln).performClick();
        assertTrue(toasted("开锁成功"));
        assertTrue(kzn(lock616).optBoolean("on"));
        test.get().findViewById(R.id.btn_kotln2).performClick();
        // The curtain command is read from the latest log entry under tag UUU. Its actionArg is a
        // JSON string inside the JSON, so it is parsed a second time.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UUU");
        JsonObject curtain = JsonParser.parseString(logs.get(logs.size() - 1).msg).getAsJsonObject();
        assertEquals(616, curtain.get("devid").getAsInt());
        assertEquals("MotorOpt", curtain.get("action").getAsString());
        assertEquals("STOP", JsonParser.parseString(curtain.get("actionArg").getAsString()).getAsJsonObject()
                .get("opt").getAsString());
        test.close();
    }
}
