/*
 * Runs device Wi-Fi provisioning for a SwitchDeviceState as a chain of messages on a supplied
 * Looper; the sleeps and socket calls block that thread. Code 1 sets up and starts the SCLibrary
 * session with the stored SSID, password and BSSID, and schedules code 4 after timeoutMs to exit
 * it. Code 2 steps through the access point list, joining each one and posting code 3. Code 3
 * sends the encrypted Wi-Fi details over TCP to the gateway and posts code 2 again. When the list
 * runs out, the original network is joined again and mainHandler gets code 4.
 */
package com.alsafen.wifi;

import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.realtek.newsimpleconfiglib.SCLibrary;
import com.alsafen.wifi.util.L;
import com.alsafen.wifi.util.WifiUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class SwitchStateHandler extends Handler {
    /**
     * Position in getApList for the code 2 walk; it is only ever incremented.
     */
    private int connectIndex = 0;
    private SwitchDeviceState state;

    SwitchStateHandler(SwitchDeviceState state, Looper looper) {
        super(looper);
        this.state = state;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Counts failed connect attempts in case 3.
        int num = 0;
        switch (msg.what) {
            case 0:
                // 判断设备是否获取到IP
                List scStaInfoList = new ArrayList();
                state.scLibrary.rtk_sc_get_connected_sta_info(scStaInfoList);
                String ip = ((HashMap) scStaInfoList.get(0)).get("IP").toString();
                if (!ip.equals("0.0.0.0")) {
                    L.d("Client Got IP:" + ip);
                }
                break;
            case 1:
                // 发送broadcast
                long timeout = state.timeoutMs;
                L.d("00000000000000000000");
                state.scLibrary.rtk_sc_reset();
                // When no pin is stored, a fixed default pin is set before the stored pin is
                // applied.
                if (state.getPin() == null) {
                    state.scLibrary.rtk_sc_set_default_pin("57289961");
                }
                state.scLibrary.rtk_sc_set_pin(state.getPin());
                state.scLibrary.rtk_sc_set_ssid(state.wifiName);
                state.scLibrary.rtk_sc_set_password(state.wifiPassword);
                state.scLibrary.rtk_sc_set_bssid(state.wifiAddress);
                int mLocalIP = state.scLibrary.WifiGetIpInt();
                // These are static fields of SCLibrary, so the timing values apply to the whole
                // process, not only to this state.
                SCLibrary.OldModeConfigTimeMs = 120000;
                SCLibrary.TotalConfigTimeMs = 120000;
                SCLibrary.PacketSendTimeIntervalMs = 0;
                SCLibrary.ProfileSendTimeIntervalMs = 400;
                SCLibrary.ProfileSendRounds = 1;
                SCLibrary.EachPacketSendCounts = 1;
                state.StartConfig();
                // Polls the local IP up to 200 more times with no delay and stops at the first
                // non-zero value. If every poll returns 0, rtk_sc_set_ip gets 0.
                int t = 200;
                while (t > 0) {
                    if (mLocalIP != 0) {
                        break;
                    }
                    mLocalIP = state.scLibrary.WifiGetIpInt();
                    t--;
                }
                state.scLibrary.rtk_sc_set_ip(mLocalIP);
                state.scLibrary.rtk_sc_start();
                // Schedules the end of this configuration session timeoutMs from now.
                Message msgInfo = state.stateHandler.obtainMessage();
                msgInfo.what = 4;
                state.stateHandler.sendMessageDelayed(msgInfo, timeout);
                break;
            case 2:
                // 连接对应的wifi的SSID
                if (connectIndex < state.getApList().size()) {
                    state.unusedName = state.getApList().get(connectIndex);
                    String wifiName = state.unusedName;
                    // Each access point is joined with the shared apPassword after the current
                    // network id is disconnected.
                    WifiConfiguration wifi = state.setWifiParams(wifiName, state.apPassword);
                    state.wifiConfigure.disconnectWifi(state.wifiConfigure.getNetworkId());
                    boolean flag = state.wifiConfigure.addNetwork(wifi);
                    L.d("connect " + wifiName + " success? " + flag);
                    // When addNetwork fails this entry is skipped and case 2 is posted again, so the
                    // walk goes on to the next entry.
                    if (flag) {
                        Message wifiMessge = state.stateHandler.obtainMessage();
                        wifiMessge.what = 3;
                        wifiMessge.sendToTarget();
                        connectIndex++;
                    } else {
                        connectIndex++;
                        Message nextMessge = state.stateHandler.obtainMessage();
                        nextMessge.what = 2;
                        nextMessge.sendToTarget();
                    }
                } else {
                    // Waits 3 s, joins the saved configuration for wifiName again if one exists,
                    // then waits 5 s more before sending mainHandler code 4. All of this blocks
                    // this handler's thread.
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    WifiConfiguration existConfig = state.wifiConfigure.IsExsits(state.wifiName);
                    if (existConfig != null) {
                        state.wifiConfigure.disconnectWifi(state.wifiConfigure.getNetworkId());
                        boolean res = state.wifiConfigure.addNetwork(existConfig);
                        L.d("reconnected  success? " + res);
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message workMessge = new Message();
                    workMessge.what = 4;
                    state.mainHandler.sendMessage(workMessge);
                }
                break;
            case 3:
                // 通过对应的AP网关建立socket发送自己的wifi账号和密码给设备
                Boolean isSuccess = false;
                state.socket = new Socket();
                state.socketAddress = new InetSocketAddress(state.gatewayAddress, state.port);
                // Retries on a fresh Socket after each failure, sleeping intervalMs in between.
                // With retryCount 3, the fourth pass breaks after three failures and nothing is
                // sent.
                while (!state.socket.isConnected()) {
                    try {
                        if (num >= state.retryCount) {
                            break;
                        }
                        state.socket.connect(state.socketAddress, state.timeoutMs);
                        L.d("connected success");
                        isSuccess = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        try {
                            Thread.sleep(state.intervalMs);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        num++;
                        L.d("timeout:" + num);
                        state.socket = new Socket();
                        state.socketAddress = new InetSocketAddress(
                                state.gatewayAddress, state.port);
                    }
                }
                if (isSuccess) {
                    try {
                        // The details go out as one encrypted string built by buildWifiInfo, and
                        // the finally block closes the socket whether or not the write worked.
                        state.outputStream = new DataOutputStream(state.socket.getOutputStream());
                        state.outputStream.writeBytes(WifiUtil.getInstance()
                                .encrypt(state.buildWifiInfo(state.wifiName, state.wifiPassword)));
                        state.outputStream.flush();
                        L.d("sendWifiInfo");
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            state.socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Code 2 is posted after success or failure. connectIndex was already advanced in
                // case 2, so a failed connection still moves on to the next access point.
                Message message = state.stateHandler.obtainMessage();
                message.what = 2;
                message.sendToTarget();
                break;
            case 4:
                // 停止配置
                L.d("WIFI_MESSAGE_SCAN_AP_FINISH");
                // Exit errors are logged, and the flow continues either way.
                try {
                    state.scLibrary.rtk_sc_exit();
                } catch (Exception e) {
                    e.printStackTrace();
                    L.d("Exception ==  " + e.toString());
                }
                try {
                    // Waits 15 s on this thread before telling mainHandler with code 4 that
                    // configuration is done.
                    Thread.sleep(1000 * 15);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message finishMessage = state.mainHandler.obtainMessage();
                finishMessage.what = 4;
                state.mainHandler.sendMessage(finishMessage);
                break;
            default:
                break;
        }
    }
}
