/*
 * Exercises the infrared and RF remote screens reached through a K2 plug's module icons. Each test
 * calls remotes first, which creates a user and a plug with both modules, logs in, opens the list
 * screen and keeps the plug in a field for later checks. Helpers add remotes through the add
 * popup, open them by row, and press keys until the screen stops reporting that its keys are still
 * loading. learnThenSend then checks the learning popup, the stored key state and the order the
 * plug sends. Stored remotes are read back from CloudStore by send type: 1 for infrared and 2 for
 * RF.
 */
package com.lorbezo.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.CloudServer;
import standin.CloudStore;

/** The infrared and RF remotes of a K2 plug, reached from the home grid. */
public class RemotesTest extends AppTest {
    /**
     * Set by remotes and read by the helpers and assertions that follow, so every test must call
     * remotes first.
     */
    private CloudStore.Device plug;

    /** A new user with a K2 plug holding the IR and RF modules logs in and taps the plug's module icon. */
    private <T extends Activity> T remotes(Class<T> list) {
        String phone = newUser();
        plug = addDevice(phone, "K2插座", "5", 5);
        // Both modules are attached, so either list icon can be reached from the same setup.
        CloudStore.plugModules(plug.id, "ir_module", "rf_module");
        K2DevControlActivty k2 = openFromHome(login(phone).get(), "K2插座", K2DevControlActivty.class);
        // iv_environment leads to the infrared list and iv_human to the RF list; the icon is
        // clicked only after it becomes visible.
        View icon = k2.findViewById(list == InfraredActivity.class ? R.id.iv_environment : R.id.iv_human);
        assertTrue(waitUntil(() -> icon.getVisibility() == View.VISIBLE));
        icon.performClick();
        return next(k2, list);
    }

    /** Adds a remote on a list screen: the type icon at this place of the popup (-1: the one shown as chosen), a name;
     *  waits for the list to show a named one. */
    private static void addRemote(Activity list, int type, String name) {
        list.findViewById(R.id.rl_add).performClick();
        // A negative type leaves the popup's preselected type in place.
        if (type >= 0) {
            pickInPopup(type);
        }
        typeInPopup(R.id.medit_rmname, name, R.id.btn_andy_sure);
        // A blank name, including " " since it is trimmed, waits for nothing, because such an add
        // is refused and no row appears.
        assertTrue(name.trim().isEmpty() || waitUntil(() -> names(list).contains(name)));
    }

    private static List<String> names(Activity list) {
        return texts(list.findViewById(R.id.lv), R.id.tv_dev_name);
    }

    private static View row(Activity list, String name) {
        return row(list.findViewById(R.id.lv), R.id.tv_dev_name, name);
    }

    private <T extends Activity> T openRemote(Activity list, String name, Class<T> screen) {
        row(list, name).findViewById(R.id.ll_click).performClick();
        return next(list, screen);
    }

    /** Taps a key as a person does: again while the screen says its keys are not loaded yet. */
    private static void press(Runnable tap) {
        assertTrue(waitUntil(() -> {
            // Resetting before each tap keeps a toast from an earlier attempt from counting. If a
            // tap shows no toast, the latest text is null and the loop ends.
            ShadowToast.reset();
            tap.run();
            return !"操作太快等待片刻".equals(ShadowToast.getTextOfLatestToast());
        }));
    }

    private static void touch(View key) {
        // A down and an up event 80 ms apart at the same point. The TV OK key is driven this way
        // instead of with performClick.
        long t = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The key learns while the full-screen popup shows; afterwards the next press sends its code through the plug. */
    private void learnThenSend(CloudStore.Remote remote, String type, Runnable tap) {
        press(tap);
        // The first press starts learning, which shows the full-screen popup; the key is checked
        // for status 1 only after the popup closes.
        PopupWindow learning = popup();
        assertTrue(learning.isShowing());
        assertTrue(waitUntil(() -> !learning.isShowing()));
        CloudStore.Key key = remote.keys.get(type);
        assertEquals(1, key.status);
        assertTrue(waitUntil(() -> logs("LLL", "\"type\":\"" + type + "\",\"status\":1") > 0)); // the keys reloaded
        press(tap);
        // The second press must send the learned key's order through the plug, which records it in
        // sentOrders.
        assertTrue(waitUntil(() -> plug.sentOrders.contains(key.order)));
    }

    private CloudStore.Remote stored(int sendType, String name) {
        // Waits because the add completes after the popup closes. sendType 1 holds infrared
        // remotes and 2 holds RF ones, as the tests below use them.
        assertTrue(waitUntil(() -> CloudStore.remotesOf(plug.userId, sendType).stream().anyMatch(r -> r.name.equals(name))));
        return CloudStore.remotesOf(plug.userId, sendType).stream().filter(r -> r.name.equals(name)).findFirst().get();
    }

    @Test
    public void infraredRemotesAreAddedRenamedDeletedAndOpened() {
        InfraredActivity list = remotes(InfraredActivity.class);
        addRemote(list, -1, "客厅空调");
        addRemote(list, 1, "电视");
        assertTrue(waitUntil(() -> names(list).equals(List.of("客厅空调", "电视"))));
        // Popup places map to types. The preselected first icon gives 1 and place 1 gives 2, so
        // the infrared type is place plus one. Later tests open place 0 as an air conditioner, 1
        // as a TV and 2 as a fan.
        assertEquals(1, stored(1, "客厅空调").type);
        assertEquals(2, stored(1, "电视").type);

        // A long press opens the rename popup; the delete button below asks for confirmation in a
        // second popup.
        row(list, "客厅空调").findViewById(R.id.ll_click).performLongClick();
        typeInPopup(R.id.tv_content2, "卧室空调", R.id.btn_sure);
        assertTrue(waitUntil(() -> names(list).get(0).equals("卧室空调")));
        row(list, "电视").findViewById(R.id.btn_delete).performClick();
        popup().getContentView().findViewById(R.id.btn_sure).performClick();
        assertTrue(waitUntil(() -> names(list).equals(List.of("卧室空调"))));
        assertEquals(List.of("卧室空调"), CloudStore.remotesOf(plug.userId, 1).stream().map(r -> r.name).toList());

        ACInfoActivity ac = openRemote(list, "卧室空调", ACInfoActivity.class);
        assertEquals("卧室空调", ((TextView) ac.findViewById(R.id.tv_fu_title)).getText().toString());
    }

    @Test
    public void airConditionerKeyIsLearnedThenSent() {
        InfraredActivity list = remotes(InfraredActivity.class);
        addRemote(list, 0, "空调");
        ACInfoActivity ac = openRemote(list, "空调", ACInfoActivity.class);
        learnThenSend(stored(1, "空调"), "ac_on", ac.findViewById(R.id.btn_on)::performClick);
    }

    @Test
    public void tvDirectionKeyIsLearnedThenSent() {
        InfraredActivity list = remotes(InfraredActivity.class);
        addRemote(list, 1, "电视机");
        TVInfoActivity tv = openRemote(list, "电视机", TVInfoActivity.class);
        learnThenSend(stored(1, "电视机"), "tv_ok", () -> touch(tv.findViewById(R.id.btn_ok)));
    }

    @Test
    public void fanKeyIsLearnedAndSendingFailsWhilePlugIsOffline() {
        InfraredActivity list = remotes(InfraredActivity.class);
        addRemote(list, 2, "风扇");
        AirfanInfoActivity fan = openRemote(list, "风扇", AirfanInfoActivity.class);
        learnThenSend(stored(1, "风扇"), "wind_low", fan.findViewById(R.id.btn_low)::performClick);
        // Marking the plug offline makes the next send fail: the toast appears and sentOrders
        // keeps only the one order sent while online.
        plug.online = 0;
        press(fan.findViewById(R.id.btn_low)::performClick);
        assertTrue(toasted("命令失败"));
        assertEquals(1, plug.sentOrders.size());
    }

    /** The add popup's rules: the type shown as chosen after a cancel is the one added; an empty name is refused. */
    @Test
    public void addPopupKeepsTheChosenTypeAfterCancelAndRefusesAnEmptyName() {
        InfraredActivity list = remotes(InfraredActivity.class);
        list.findViewById(R.id.rl_add).performClick();
        // Place 1 would add type 2, but after the cancel the preselected add still stores type 1.
        pickInPopup(1);
        popup().getContentView().findViewById(R.id.btn_andy_cancle).performClick();
        addRemote(list, -1, "书房空调");
        assertEquals(1, stored(1, "书房空调").type);

        // " " trims to empty, so the add is refused, the popup stays open and the stored list is
        // unchanged.
        addRemote(list, 0, " ");
        assertEquals("设备名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(popup().isShowing());
        assertEquals(List.of("书房空调"), CloudStore.remotesOf(plug.userId, 1).stream().map(r -> r.name).toList());
    }

    @Test
    public void rfRemotesAreListedAndOpenedByType() {
        RFActivity list = remotes(RFActivity.class);
        addRemote(list, -1, "大门");
        addRemote(list, 1, "窗帘");
        addRemote(list, 2, "车库");
        assertTrue(waitUntil(() -> names(list).equals(List.of("大门", "窗帘", "车库"))));
        // RF places map to types 4, 5 and 6, that is, place plus four.
        assertEquals(List.of(4, 5, 6), CloudStore.remotesOf(plug.userId, 2).stream().map(r -> r.type).toList());
        assertTrue(CloudStore.remotesOf(plug.userId, 1).isEmpty());

        // Drains every start recorded so far, so the null check below only sees what the 车库 tap
        // starts.
        while (shadowOf(list).getNextStartedActivity() != null) {
            idle();
        }
        row(list, "车库").findViewById(R.id.ll_click).performClick();
        // Type 6 only shows a toast and starts no screen, while type 4 opens the door sensor
        // screen.
        assertEquals("攻城狮正在构建产品,敬请期待", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        openRemote(list, "大门", FwDooeSensorActivity.class);
    }

    @Test
    public void rfCurtainKeyIsLearnedThenSent() {
        RFActivity list = remotes(RFActivity.class);
        addRemote(list, 1, "窗帘");
        FwCurtainInfoActivity curtain = openRemote(list, "窗帘", FwCurtainInfoActivity.class);
        learnThenSend(stored(2, "窗帘"), "curt_stop", curtain.findViewById(R.id.btn_stop)::performClick);
    }

    @Test
    public void doorSensorIsPairedAndItsLogShown() throws Exception {
        RFActivity list = remotes(RFActivity.class);
        addRemote(list, 0, "大门");
        FwDooeSensorActivity door = openRemote(list, "大门", FwDooeSensorActivity.class);
        // Pairing marks the dc_on key learned, hides the top_center view and gives the log list
        // its adapter.
        press(door.findViewById(R.id.btn_bind)::performClick);
        View top = door.findViewById(R.id.top_center);
        RecyclerView log = door.findViewById(R.id.tracerv);
        assertTrue(waitUntil(() -> top.getVisibility() == View.GONE && log.getAdapter() != null));
        CloudStore.Remote remote = stored(2, "大门");
        assertEquals(1, remote.keys.get("dc_on").status);
        assertEquals(remote.doorLog.size(), log.getAdapter().getItemCount());

        // Adds a close event that only appears after a pull to refresh. The newest event is first,
        // both in doorLog and in the list.
        CloudStore.doorEvent(remote.id, false);
        pull(door.findViewById(R.id.swip));
        assertTrue(waitUntil(() -> log.getAdapter().getItemCount() == remote.doorLog.size()
                && log.findViewHolderForAdapterPosition(0) != null));
        View first = log.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("门磁被关闭", ((TextView) first.findViewById(R.id.accept_time_tv)).getText().toString());
        Object newest = ((List<?>) remote.doorLog).get(0);
        assertTrue(newest.toString().contains(((TextView) first.findViewById(R.id.accept_station_tv)).getText()));

        // ROUTES is a static field of CloudServer, so the removed route is put back in finally to
        // keep it for later tests. put returns the previous handler, which is the one restored.
        java.lang.reflect.Field field = CloudServer.class.getDeclaredField("ROUTES");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Object> routes = (Map<String, Object>) field.get(null);
        // With no handler for the history query, the refresh must still end rather than leave the
        // spinner running.
        Object logRoute = routes.put("/api/remote/queryMcHistory", null);
        try {
            SwipeRefreshLayout swip = door.findViewById(R.id.swip);
            pull(swip);
            assertTrue(swip.isRefreshing());
            assertTrue(waitUntil(() -> !swip.isRefreshing()));
        } finally {
            routes.put("/api/remote/queryMcHistory", logRoute);
        }
    }
}
