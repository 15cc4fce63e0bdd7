/*
 * Brings new devices onto the user's WiFi. The constructor reads the current BSSID, builds a
 * WifiConfigure and starts a HandlerThread with a SwitchStateHandler; start then picks the path
 * from the scan results WifiManager already holds, posting 2 when any SSID begins with RiCiConsole
 * and 1 otherwise. The handler carries out the steps and reports to mainHandler with 4, while the
 * fields here hold the WiFi to join, the hotspot password, gateway, port and the timeout and retry
 * settings.
 */
package com.alsafen.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.alsafen.wifi.util.SystemArgument;
import com.alsafen.wifi.util.WifiUtil;
import com.realtek.newsimpleconfiglib.SCLibrary;

import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import rici.roplug.open.common.util.NetUtil;

/**
 * 让新设备加入WiFi。附近有设备热点(RiCiConsole...)时逐个连上热点，经热点网关把WiFi名称和密码发给设备；
 * 没有热点时用 SimpleConfig 发出WiFi信息。步骤在 SwitchStateHandler 里执行，结束后给 mainHandler 发 4。
 */
public class SwitchDeviceState {
    /** 待配置设备的热点名称前缀 */
    static final String DEVICE_AP_SSID = "RiCiConsole";
    /** 连上设备热点后设备的地址 */
    static final String DEVICE_AP_GATEWAY = "192.168.4.1";

    SCLibrary scLibrary = new SCLibrary();
    WifiConfigure wifiConfigure = null;
    Handler stateHandler = null;
    Handler mainHandler = null;
    Socket socket = null;
    InetSocketAddress socketAddress = null;
    DataOutputStream outputStream = null;

    String wifiName = null;
    String wifiPassword = null;
    /** 要加入的WiFi的BSSID */
    String wifiAddress = null;
    String apPassword = SystemArgument.getInstance().DEFAULT_LINK_PASSWORD;
    /** 正在配置的设备热点 */
    String unusedName = null;
    /**
     * The system property plug.lan.host, when set, replaces the hotspot gateway.
     */
    String gatewayAddress = System.getProperty("plug.lan.host", DEVICE_AP_GATEWAY);
    int port = NetUtil.SERVER_SOCKET_PORT;
    int timeoutMs = 10 * 1000;
    int retryCount = 3;
    int intervalMs = 1000;

    private String pin = null;
    private WifiManager wifiManager = null;

    public SwitchDeviceState(Context context, String wifiName, String wifiPassword, Handler mainHandler) {
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
        this.mainHandler = mainHandler;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiConfigure = new WifiConfigure(context);
        wifiAddress = WifiUtil.getBSSID(context);
        HandlerThread stateThread = new HandlerThread("switch_device_state");
        stateThread.start();
        stateHandler = new SwitchStateHandler(this, stateThread.getLooper());
    }

    /** 有设备热点时走热点配置(2)，否则走 SimpleConfig(1) */
    public void start() {
        // getScanResults returns the last scan and does not start one, so a hotspot missing from
        // that scan sends the flow down the SimpleConfig path.
        stateHandler.sendEmptyMessage(getApList().isEmpty() ? 1 : 2);
    }

    String getPin() {
        return pin;
    }

    /** SimpleConfig 前让手机连上要配置的WiFi */
    void StartConfig() {
        WifiConfiguration config = wifiConfigure.IsExsits(wifiName);
        // A saved network with the same name is reused as it is; otherwise a new WPA-PSK entry is
        // built from the given name and password.
        wifiConfigure.addNetwork(config != null ? config : setWifiParams(wifiName, wifiPassword));
    }

    /** 附近的设备热点 */
    List<String> getApList() {
        List<String> apList = new ArrayList<String>();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                // One hotspot name can show up in several scan results, so repeats are skipped;
                // results with a null SSID are ignored.
                if (scanResult.SSID != null && scanResult.SSID.startsWith(DEVICE_AP_SSID) && !apList.contains(scanResult.SSID)) {
                    apList.add(scanResult.SSID);
                }
            }
        }
        return apList;
    }

    WifiConfiguration setWifiParams(String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects ASCII SSIDs and keys inside double quotes; bare values would
        // be read as hex.
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + password + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        return config;
    }

    /** 发给设备的WiFi信息：client_ap_info#名称#密码# */
    String buildWifiInfo(String ssid, String password) {
        String regularex = SystemArgument.getInstance().REGULAREX;
        // For WiFi Home with password 12345678 this gives client_ap_info#Home#12345678#, the
        // password field ending with the separator too.
        return SystemArgument.getInstance().TCP_CLIENT_AP_INFO + regularex + ssid + regularex + password + regularex;
    }
}
