/*
 * Declares the LAN device service: setup with a device type and WiFi, bringing new devices onto
 * that WiFi, searching for one or all devices, messaging connected devices, and the callback that
 * reports offline devices, search results and incoming messages.
 */
package com.alsafen.wifi;

import android.content.Context;

import com.alsafen.wifi.bean.DeviceInfo;

import java.util.ArrayList;

/**
 * 局域网设备服务：为设备配置WiFi，搜索设备，与设备保持连接并收发消息。
 */
public interface IRiCiWifiServer {

    interface WifiServerCallback {
        /** 设备心跳超时，连接已断开 */
        void OnDeviceOffline(DeviceInfo deviceInfo);

        /** 搜索指定设备的结果，errorCode 0 表示已连上设备 */
        void OnDiscoveryDevice(DeviceInfo deviceInfo, int errorCode);

        /** 搜索全部设备结束，deviceInfos 为找到的设备 */
        void OnSendBroadcaseFinish(ArrayList deviceInfos);

        /** 设备发来的消息，格式为 设备MAC#消息 */
        void OnWifiMessageResponse(String response);
    }

    /** deviceType 为要服务的设备类型，wifiName/wifiPassword 为设备要加入的WiFi */
    void init(Context context, int deviceType, String wifiName, String wifiPassword);

    void SetWifiServerCallback(WifiServerCallback callback);

    /** 让附近的新设备加入这个WiFi，完成后重新搜索全部设备 */
    void scanDevice(String wifiName, String wifiPassword);

    /**
     * Looks for every device of the given type; the list arrives through OnSendBroadcaseFinish.
     */
    void searchAllDevice(int deviceType);

    /**
     * Looks for one device by MAC; the outcome arrives through OnDiscoveryDevice.
     */
    void searchDevice(int deviceType, String macAddress);

    void sendLocalMessage(DeviceInfo deviceInfo, String message);

    /** 断开并移除与设备的连接 */
    void deleteDevice(DeviceInfo deviceInfo);

    void exitAllDeviceSocket();

    void setCurrentUserId(int userId);

    int getCurrentUserId();
}
