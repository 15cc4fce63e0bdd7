/*
 * Tests the rooms and central hosts screens opened from tab 2 of MainActivity. Rooms and hosts are
 * created straight in CloudStore before login. The tests then act on list rows and popups and
 * check that changes reach CloudStore as well as the lists, including the room list of the home
 * tab. A refused unbind is provoked by clearing the host's owner before the tap.
 */
package com.lorbezo.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.HomeBeanLeft;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.CloudStore;

/** Rooms and central hosts, from the settings tab. */
public class RoomHostTest extends AppTest {

    private static View shown() {
        // Fails fast when no popup is open, instead of reading the content of a closed one.
        assertTrue(popup().isShowing());
        return popup().getContentView();
    }

    @Test
    public void renameAndDeleteRoomsByLongPress() {
        String phone = newUser();
        int user = CloudStore.userByName(phone).id;
        int hall = CloudStore.addRoom(user, "客厅", 0).id;
        int bed = CloudStore.addRoom(user, "卧室", 1).id;
        ActivityController<MainActivity> main = login(phone);
        ListView home = main.get().findViewById(R.id.lv_left);
        // The home list has one more entry than the user's two rooms, and item 1 is the first
        // room, as the rename check below reads it.
        assertTrue(waitUntil(() -> home.getAdapter().getCount() == 3));
        tab(main.get(), 2).findViewById(R.id.re_setting_room).performClick();
        RoomOperaActivity c = next(main.get(), RoomOperaActivity.class);
        ListView rooms = c.findViewById(R.id.lv_room);
        assertTrue(waitUntil(() -> rooms.getChildCount() == 2));
        assertEquals(List.of("客厅", "卧室"), texts(rooms, R.id.tv_name));

        // A long press on a row's ll_right opens the popup with the rename and delete choices.
        rooms.getChildAt(0).findViewById(R.id.ll_right).performLongClick();
        shown().findViewById(R.id.ll_alter_name).performClick();
        typeInPopup(R.id.tv_content2, "大客厅", R.id.btn_sure);
        assertTrue(waitUntil(() -> "大客厅".equals(CloudStore.rooms.get(hall).name)));
        assertTrue(waitUntil(() -> texts(rooms, R.id.tv_name).get(0).equals("大客厅")));
        // The rename also updates the home tab's room list, which was loaded before the settings
        // screen opened.
        assertTrue(waitUntil(() -> "大客厅".equals(((HomeBeanLeft.RspBean) home.getAdapter().getItem(1)).getRoom_name())));

        rooms.getChildAt(1).findViewById(R.id.ll_right).performLongClick();
        shown().findViewById(R.id.ll_delete).performClick();
        assertTrue(waitUntil(() -> rooms.getChildCount() == 1));
        assertFalse(CloudStore.rooms.containsKey(bed));
        // Deleting 卧室 drops the home list back to 2 entries.
        assertTrue(waitUntil(() -> home.getAdapter().getCount() == 2));
    }

    @Test
    public void hostsShowTheirStateUnbindAndRefresh() throws ReflectiveOperationException {
        String phone = newUser();
        int user = CloudStore.userByName(phone).id;
        CloudStore.Ccu on = bind(user);
        CloudStore.Ccu off = bind(user);
        // An offline host is listed with 离线 and an online one with 在线, in the order they were
        // bound.
        off.online = false;
        ActivityController<MainActivity> main = login(phone);
        tab(main.get(), 2).findViewById(R.id.re_setting_host).performClick();
        MyHostActivity c = next(main.get(), MyHostActivity.class);
        ListView hosts = c.findViewById(R.id.mlv);
        assertTrue(waitUntil(() -> texts(hosts, R.id.tv_online).equals(List.of("在线", "离线"))));
        assertEquals(List.of(on.kznDeviceId, off.kznDeviceId), texts(hosts, R.id.tv_host));

        // Unbinding removes the row and clears the host's owner to 0 in CloudStore.
        hosts.getChildAt(0).findViewById(R.id.re_nobind).performClick();
        assertTrue(waitUntil(() -> hosts.getChildCount() == 1));
        assertEquals(0, on.owner);

        // Bound after the list loaded, this host shows only after a pull to refresh, listed after
        // the remaining one.
        CloudStore.Ccu added = bind(user);
        pull(c.findViewById(R.id.swip));
        assertTrue(waitUntil(() -> hosts.getChildCount() == 2));
        assertEquals(List.of(off.kznDeviceId, added.kznDeviceId), texts(hosts, R.id.tv_host));
    }

    @Test
    public void aRefusedUnbindKeepsTheHost() {
        String phone = newUser();
        CloudStore.Ccu ccu = bind(CloudStore.userByName(phone).id);
        ActivityController<MainActivity> main = login(phone);
        tab(main.get(), 2).findViewById(R.id.re_setting_host).performClick();
        MyHostActivity c = next(main.get(), MyHostActivity.class);
        ListView hosts = c.findViewById(R.id.mlv);
        assertTrue(waitUntil(() -> hosts.getChildCount() == 1));
        // Clearing the owner before the tap makes the unbind fail with the 中控主机不存在 toast, so the
        // row stays.
        ccu.owner = 0;
        hosts.getChildAt(0).findViewById(R.id.re_nobind).performClick();
        assertTrue(toasted("中控主机不存在"));
        assertEquals(1, hosts.getChildCount());
    }

    /** A new central host bound to the user, as its QR code scan would bind it. */
    private static CloudStore.Ccu bind(int user) {
        // The host is made from a new QR code and given to the user by setting owner directly,
        // without a scan.
        CloudStore.Ccu ccu = ccu(CloudStore.newCcuQrCode());
        ccu.owner = user;
        return ccu;
    }
}
