/*
 * Handles messages for a RiCiWifiServer on the thread that created this handler, reading and
 * writing the server's listener, connectedDevices map, currentDevice and wifiBroadcast. Search
 * results (5) get a socket per device before the listener is told. A discovery (7) either opens a
 * connection or reports one that already exists. Socket results (8, 9) record successful
 * connections by MAC address. A heartbeat timeout (13) closes and drops the connection before the
 * device is reported offline. Codes 4 and 6 start a LAN scan or a new private broadcast, and 12
 * passes received text to the listener.
 */
package com.alsafen.wifi;

import android.os.Handler;
import android.os.Message;

import com.alsafen.wifi.bean.DeviceInfo;
import com.alsafen.wifi.util.L;

import java.util.ArrayList;

import rici.roplug.open.bll.bean.SendRemoteInfo;

final class ServerHandler extends Handler {
    private RiCiWifiServer server;

    public ServerHandler(RiCiWifiServer server) {
        super();
        this.server = server;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only a SendRemoteInfo payload is kept here; the cases below read msg.obj directly.
        SendRemoteInfo aParam = null;
        if (msg.obj != null) {
            if (msg.obj instanceof SendRemoteInfo) {
                aParam = (SendRemoteInfo) msg.obj;
            }
        }
        switch (msg.what) {
            case 4:
                // 扫描局域网所有设备
                server.searchAllDevice(-1);
                break;
            case 5:
                // 处理搜索结果
                if (server.listener != null) {
                    if (msg.obj != null && msg.obj instanceof ArrayList<?>) {
                        // The cast is unchecked: the list elements are taken to be DeviceInfo, and
                        // a different element type would fail inside the loop.
                        ArrayList<DeviceInfo> deviceInfos = (ArrayList<DeviceInfo>) msg.obj;
                        for (DeviceInfo info : deviceInfos) {
                            server.genDeviceSocket(info);
                        }
                        server.listener.OnSendBroadcaseFinish(deviceInfos);
                    }
                }
                break;
            case 6:
                // 发送广播
                server.wifiBroadcast = new SendWifiBroadcast(server.context);
                server.wifiBroadcast.setWifiServerHandler(server.serverHandler);
                if (msg.obj == null) {
                    server.wifiBroadcast.sendWifiBoradcasePrivate(msg.arg1, null);
                } else {
                    server.wifiBroadcast.sendWifiBoradcasePrivate(msg.arg1, String.valueOf(msg.obj));
                }
                break;
            case 7:
                // device discovered
                L.d("WIFI_MESSAGE_DISCOVER_DEVICE");
                if (server.listener != null) {
                    if (msg.obj != null && msg.obj instanceof DeviceInfo) {
                        server.currentDevice = (DeviceInfo) msg.obj;
                        // A MAC address already in connectedDevices is reported with status 0 at
                        // once, without connecting again.
                        if (!server.connectedDevices.containsKey(server.currentDevice.getMacAddress())) {
                            server.connectDiscoveredDevice(server.currentDevice);
                        } else {
                            server.listener.OnDiscoveryDevice(server.currentDevice, 0);
                        }
                    } else {
                        // A missing or non-DeviceInfo payload reports status 1 with whatever
                        // currentDevice was left from before, which can be null.
                        server.listener.OnDiscoveryDevice(server.currentDevice, 1);
                    }
                }
                break;
            case 8:
                // socket created
                if (msg.arg1 == 0) {
                    if (msg.obj != null && msg.obj instanceof WifiConnecte) {
                        WifiConnecte wifiConnecte = (WifiConnecte) msg.obj;
                        L.d("WIFI_MESSAGE_GEN_NEW_SOCKET   wifiConnecteHashMap put");
                        // Keyed by MAC address, so a second socket for the same device replaces
                        // the earlier entry.
                        server.connectedDevices
                                .put(wifiConnecte.getDeviceInfo().getMacAddress(), wifiConnecte);
                    }
                }
                break;
            case 9:
                // socket created for a discovered device
                if (msg.arg1 == 0) {
                    if (msg.obj != null && msg.obj instanceof WifiConnecte) {
                        WifiConnecte wifiConnecte = (WifiConnecte) msg.obj;
                        server.connectedDevices
                                .put(wifiConnecte.getDeviceInfo().getMacAddress(), wifiConnecte);
                    }
                }
                // Reported whether or not the socket opened: arg1 is 0 on success and 1 on
                // failure, as set by SocketHandler.
                server.listener.OnDiscoveryDevice(server.currentDevice, msg.arg1);
                break;
            case 12:
                // message received from a device
                if (server.listener != null) {
                    if (msg.obj != null) {
                        server.listener.OnWifiMessageResponse(String.valueOf(msg.obj));
                    }
                }
                break;
            case 13:
                // heartbeat timed out, device offline
                if (server.listener != null) {
                    if (msg.obj != null && msg.obj instanceof DeviceInfo) {
                        DeviceInfo deviceInfo = (DeviceInfo) msg.obj;
                        WifiConnecte wifiConnecte = server.connectedDevices.
                            get(deviceInfo.getMacAddress());
                        if (wifiConnecte != null) {
                            // The connection is closed before the entry is removed, so later
                            // messages for this MAC find no connection in the map.
                            wifiConnecte.exitCurrentSocket();
                            server.connectedDevices.remove(deviceInfo.getMacAddress());
                        }
                        server.listener.OnDeviceOffline((DeviceInfo) msg.obj);
                    }
                }
                break;
            default:
                break;
        }
    }
}
