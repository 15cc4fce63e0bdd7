/*
 * Tests SmartKUtil's provisioning against NorvoroPlug. Every callback result goes into one list in
 * arrival order, so results.get(n) is the n-th success or fail. The list is a CopyOnWriteArrayList
 * because the test reads it while waiting for callbacks.
 */
package com.norvoro.smartklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.NorvoroPlug;

/** K plug provisioning by smart config with the keep-alive answer, and through the plug's hotspot. */
@RunWith(AppTestRunner.class)
public class SmartKUtilTest extends AppTest {
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final IProvisionCallback callback = new IProvisionCallback() {
        public void success(String resultInfo) {
            results.add(resultInfo);
        }

        public void fail(String errorInfo) {
            // The fail prefix lets failures share the list with success messages without being
            // read as a success JSON.
            results.add("fail " + errorInfo);
        }
    };

    @Test
    public void provisionsByBroadcastAndHearsThePlugAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SmartKUtil.getInstance().startProvision("home", "homepass", "2", app, callback); // no BSSID yet: ends at once
        // The pause gives the first call time to end before a BSSID is set for the second call.
        Thread.sleep(500);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("a0:b1:c2:d3:e4:f5");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        SmartKUtil.getInstance().startProvision("home", "homepass", "2", app, callback);
        assertTrue(waitUntil(() -> !results.isEmpty()));
        // The success JSON carries the plug's MAC, type 3, its device password and status 1. The
        // plug must also have received the phone's BSSID and the password, plus a heartbeat time
        // stamp shaped like dddd-dd-dd-dd:dd:dd.
        assertEquals("{\"mac\":\"" + NorvoroPlug.MAC + "\",\"type\":\"3\",\"devpassword\":\"" + NorvoroPlug.DEVICE_PASSWORD
                + "\",\"status\":\"1\"}", results.get(0));
        assertEquals("a0:b1:c2:d3:e4:f5", NorvoroPlug.get().bssid);
        assertEquals("homepass", NorvoroPlug.get().password);
        assertTrue(NorvoroPlug.get().heartbeat.matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}:\\d{2}:\\d{2}"));

        SmartKUtil.getInstance().stopProvision(app, callback);
        // Runs pending main-looper work so the stop result is in the list before results.get(1) is
        // read.
        idle();
        assertEquals("{\"code\":1000,\"msg\":\"provisionStopSuccess\"}", results.get(1));

        NorvoroPlug.get().state = "transparent";
        SmartKUtil.getInstance().startProvision("home", "homepass", "2", app, callback);
        boolean answered = waitUntil(() -> results.size() > 2);
        // The plug's state is put back before asserting, so a failed assertion does not leave the
        // plug in the other state for later tests.
        NorvoroPlug.get().state = "1#hv1#";
        assertTrue(answered);
        assertTrue(results.get(2), results.get(2).contains("\"type\":\"unknown\""));
    }

    @Test
    public void setsUpAK1PlugThroughItsHotspot() {
        SmartKUtil.getInstance().startApPovision("home", "homepass", "1", RuntimeEnvironment.getApplication(), callback);
        assertTrue(waitUntil(() -> !results.isEmpty()));
        assertEquals("{\"mac\":\"" + NorvoroPlug.MAC + "\"}", results.get(0));
        // The setup string sent through the hotspot is %-separated: phone, the SSID, the password,
        // nopassword, then name followed by digits.
        assertTrue(NorvoroPlug.get().setup.matches("phone%home%homepass%nopassword%name\\d+"));
    }
}
