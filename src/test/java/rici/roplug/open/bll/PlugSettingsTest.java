/*
 * Checks SocketBLL's preferences and the DBUtil database in one pass. Defaults and writes go
 * through bll and are read back through bll, and the first-open flag is also read straight from
 * SharedPreferences. Then device, user and timer rows are written and read through DBUtil, with
 * the same number 5 passed to each add and get.
 */
package rici.roplug.open.bll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alsafen.wifi.bean.DeviceInfo;
import com.lorbezo.cn.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import rici.roplug.open.bll.bean.TimingFunctionInfo;
import rici.roplug.open.bll.bean.UserInfo;
import rici.roplug.open.common.util.CommonConfig;
import rici.roplug.open.db.DBUtil;

/** The library's settings (preferences) and its local database. */
@RunWith(AppTestRunner.class)
public class PlugSettingsTest extends PlugTest {

    @Test
    public void keepsSettingsAndTheLocalDatabase() {
        assertTrue(bll.getIsFirstOpenBoolean());
        // A fresh library reports a first open and a billing price of 1.25.
        assertEquals("1.25", bll.getAutoBillingPrice(app));
        bll.setIsFirstOpenBoolean(false);
        bll.setAutoLogin(true);
        bll.setWifiPassword("cloud-7", "wifi-pass");
        bll.setAutoBillingPrice(app, "0.6");
        // The default of true makes a missing key fail, so false proves the flag was written under
        // IS_FIRST_OPEN_KEY_KEY.
        assertFalse(app.getSharedPreferences(SocketBLL.SYSTEM_PERFERENCE_NAME, Context.MODE_PRIVATE)
                .getBoolean(SocketBLL.IS_FIRST_OPEN_KEY_KEY, true));
        assertTrue(bll.getAutoLogin());
        assertEquals("wifi-pass", bll.getWifiPassword("cloud-7"));
        assertEquals("0.6", bll.getAutoBillingPrice(app));

        DBUtil db = bll.initDbHelper(app);
        DeviceInfo device = new DeviceInfo("A1B2C30000B1", "127.0.0.1", 0, 700);
        device.setDeviceName("desk");
        db.addNewDevice(device, 5);
        device.setAutoLink(true);
        // The change goes through bll but must show in the database returned by initDbHelper.
        bll.updateDeviceAutoLink(device);
        assertTrue(((DeviceInfo) db.getAllDeviceInfos(5).get(0)).getIsAutoLink());

        UserInfo user = new UserInfo();
        user.setLoginName("ann");
        user.setLoginPassword("pw");
        user.setRememberPassword(true);
        db.addNewUserInfo(user);
        assertTrue(db.getUserInfoByUserName("ann").isRememberPassword());

        TimingFunctionInfo timer = new TimingFunctionInfo(true, 6, 0, CommonConfig.WEEK_ALL);
        // The fixed id 42 lets the timer be updated and then deleted by id. Both calls must return
        // true, and the list must end empty.
        timer.setId(42);
        db.addTimingFunction(timer, 5);
        timer.setHour(7);
        assertTrue(db.updateTimingFunction(timer));
        assertEquals(7, ((TimingFunctionInfo) db.getAllTimingFunction(5).get(0)).getHour());
        assertTrue(db.deleteTimingFunctionById(42));
        assertTrue(db.getAllTimingFunction(5).isEmpty());
    }
}
