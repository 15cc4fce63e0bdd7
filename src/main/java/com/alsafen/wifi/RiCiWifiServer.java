/*
 * Singleton that carries out the LAN device service by handing work on: scanDevice gives
 * provisioning to a new SwitchDeviceState, searches are posted as messages to the handler made in
 * init, and live connections are kept in connectedDevices keyed by MAC. init must run before any
 * scan or search, because it sets the context and creates serverHandler, which both paths use.
 * Sending, deleting and closing all look up or walk connectedDevices, so a device missing from the
 * map is simply ignored.
 */
package com.alsafen.wifi;

import android.content.Context;
import android.os.Handler;

import com.alsafen.wifi.bean.DeviceInfo;

import java.util.HashMap;

/**
 * 局域网设备服务(单例)。事件都在调用 init 的线程上由 ServerHandler 处理后交给 listener。
 */
public class RiCiWifiServer implements IRiCiWifiServer {

    /**
     * volatile makes the double-checked creation in getInstance hand a fully built object to other
     * threads.
     */
    private static volatile RiCiWifiServer instance = null;

    WifiServerCallback listener = null;
    SendWifiBroadcast wifiBroadcast = null;
    Context context = null;
    Handler serverHandler = null;
    DeviceInfo currentDevice = null;
    /** 已连上的设备，按MAC地址 */
    HashMap<String, WifiConnecte> connectedDevices = new HashMap<String, WifiConnecte>();

    private int deviceType;
    /**
     * Stays -1 until setCurrentUserId is called.
     */
    private int currentUserId = -1;
    private String wifiName;
    private String wifiPassword;

    public static RiCiWifiServer getInstance() {
        if (instance == null) {
            synchronized (RiCiWifiServer.class) {
                if (instance == null) {
                    instance = new RiCiWifiServer();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context, int deviceType, String wifiName, String wifiPassword) {
        this.context = context;
        this.deviceType = deviceType;
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
        // Built here rather than in the constructor, so the handler belongs to the thread that
        // calls init; a second init replaces it.
        serverHandler = new ServerHandler(this);
    }

    @Override
    public void SetWifiServerCallback(WifiServerCallback callback) {
        listener = callback;
    }

    @Override
    public void scanDevice(String wifiName, String wifiPassword) {
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
        // The new WiFi is stored first so this object keeps the latest values; each call builds a
        // fresh SwitchDeviceState that reports back through serverHandler.
        new SwitchDeviceState(context, this.wifiName, this.wifiPassword, serverHandler).start();
    }

    @Override
    public void searchAllDevice(int deviceType) {
        searchDevice(deviceType, null);
    }

    /** deviceType 小于0时搜索本服务的设备类型 */
    @Override
    public void searchDevice(int deviceType, String macAddress) {
        // Posts message 6 with the type as arg1 and the MAC as obj, null meaning all devices;
        // after init with type 3, searchDevice(-1, null) posts type 3.
        serverHandler.obtainMessage(6, deviceType < 0 ? this.deviceType : deviceType, 0, macAddress).sendToTarget();
    }

    void genDeviceSocket(DeviceInfo deviceInfo) {
        WifiConnecte wifiConnecte = new WifiConnecte(context, deviceInfo);
        wifiConnecte.setActivityHandler(serverHandler);
        wifiConnecte.genSocket();
    }

    void connectDiscoveredDevice(DeviceInfo deviceInfo) {
        WifiConnecte wifiConnecte = new WifiConnecte(context, deviceInfo);
        wifiConnecte.setActivityHandler(serverHandler);
        wifiConnecte.genSocketResponse();
    }

    @Override
    public void sendLocalMessage(DeviceInfo deviceInfo, String message) {
        // A MAC with no live connection drops the message without notice.
        WifiConnecte wifiConnecte = connectedDevices.get(deviceInfo.getMacAddress());
        if (wifiConnecte != null) {
            wifiConnecte.sendSocketMessage(message);
        }
    }

    @Override
    public void deleteDevice(DeviceInfo deviceInfo) {
        WifiConnecte wifiConnecte = connectedDevices.remove(deviceInfo.getMacAddress());
        if (wifiConnecte != null) {
            // The entry is removed before closing, so later sends for this MAC are dropped; the
            // timeout is cancelled before the socket is closed.
            wifiConnecte.cancelTimeout();
            wifiConnecte.exitCurrentSocket();
        }
    }

    @Override
    public void exitAllDeviceSocket() {
        for (WifiConnecte wifiConnecte : connectedDevices.values()) {
            wifiConnecte.cancelTimeout();
            wifiConnecte.exitCurrentSocket();
        }
        // Cleared after the loop, since removing entries while walking values() would throw
        // ConcurrentModificationException.
        connectedDevices.clear();
    }

    @Override
    public void setCurrentUserId(int userId) {
        currentUserId = userId;
    }

    @Override
    public int getCurrentUserId() {
        return currentUserId;
    }
}
